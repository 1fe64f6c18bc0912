// Stand-in for SwipeRecyclerView's (com.yanzhenjie.recyclerview) menu creator, under the shortened
// name the code uses: a small replacement interface filling the menus of the row at a position.
package g.q.a;

public interface k_2 {
    void a(SwipeMenu leftMenu, SwipeMenu rightMenu, int position);
}
