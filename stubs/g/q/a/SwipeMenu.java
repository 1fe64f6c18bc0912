// Stand-in for SwipeRecyclerView's (com.yanzhenjie.recyclerview) swipe menu: a small replacement,
// the list of buttons a menu creator adds with a(item).
package g.q.a;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    public final List<l_2> items = new ArrayList<>();

    public void a(l_2 item) {
        items.add(item);
    }
}
