// Stand-in for the MagicIndicator library's (net.lucode.hackware.magicindicator) tab title view: a
// small replacement, a FrameLayout tab title whose subclass answers the four pager callbacks
// onSelected, onDeselected, onLeave and onEnter.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class CommonPagerTitleView extends FrameLayout {

    public CommonPagerTitleView(Context context) {
        super(context);
    }

    public abstract void onSelected(int index, int totalCount);

    public abstract void onDeselected(int index, int totalCount);

    public abstract void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    public abstract void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
