// Stand-in for the maker's ad SDK (bfy adlibrary) ad callback: a small replacement interface.
package com.bfy.adlibrary.impl;

public interface FullScreenVideoAdCallback {
    void onRewardSuccessShow();

    void error(boolean timeout, String message, int code);

    void OnClose();
}
