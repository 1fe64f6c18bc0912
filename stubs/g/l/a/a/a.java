// Stand-in for the Banner library's (com.ms.banner) page holder, under the shortened name the
// code uses: a small replacement interface that builds the view of one page.
package g.l.a.a;

import android.content.Context;
import android.view.View;

public interface a<T> {
    View a(Context context, int position, T data);
}
