// Stand-in for SwipeRecyclerView's (com.yanzhenjie.recyclerview) menu bridge: a small replacement
// telling which menu button was tapped: a() closes the menu, b() the direction (-1 right menu,
// 1 left menu), c() the button index.
package g.q.a;

public class MenuBridge {
    final Runnable close;
    final int direction, index;

    public MenuBridge(Runnable close, int direction, int index) {
        this.close = close;
        this.direction = direction;
        this.index = index;
    }

    public void a() { close.run(); }

    public int b() { return direction; }

    public int c() { return index; }
}
