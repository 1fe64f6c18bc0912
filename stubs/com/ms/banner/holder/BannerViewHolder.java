// Stand-in for the Banner library's (com.ms.banner) page holder: a small replacement interface that
// builds the view of one page.
package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

public interface BannerViewHolder<T> {
    View createView(Context context, int position, T data);
}
