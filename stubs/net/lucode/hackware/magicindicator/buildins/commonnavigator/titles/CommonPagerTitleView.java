// Stand-in for the MagicIndicator library's (net.lucode.hackware.magicindicator) tab title view,
// with the shortened member names the code uses: a small replacement, a FrameLayout tab title
// whose subclass answers the four pager callbacks: a(index, total) selected, b(index, total)
// deselected, a(index, total, percent, leftToRight) leaving, b(...) entering.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class CommonPagerTitleView extends FrameLayout {

    public CommonPagerTitleView(Context context) {
        super(context);
    }

    public abstract void a(int index, int totalCount);

    public abstract void b(int index, int totalCount);

    public abstract void a(int index, int totalCount, float leavePercent, boolean leftToRight);

    public abstract void b(int index, int totalCount, float enterPercent, boolean leftToRight);
}
