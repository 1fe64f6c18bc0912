// Stand-in for the Banner library's (com.ms.banner) page click listener: a small replacement
// interface called with the pages and the tapped position.
package com.ms.banner.listener;

import java.util.List;

public interface OnBannerClickListener {
    void onBannerClick(List datas, int position);
}
