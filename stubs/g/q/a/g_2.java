// Stand-in for SwipeRecyclerView's (com.yanzhenjie.recyclerview) menu click listener, under the
// shortened name the code uses: a small replacement interface called with the menu bridge and the
// row's adapter position.
package g.q.a;

public interface g_2 {
    void a(MenuBridge bridge, int position);
}
