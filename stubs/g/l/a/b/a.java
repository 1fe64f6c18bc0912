// Stand-in for the Banner library's (com.ms.banner) page click listener, under the shortened name
// the code uses: a small replacement interface called with the pages and the tapped position.
package g.l.a.b;

import java.util.List;

public interface a {
    void a(List list, int position);
}
