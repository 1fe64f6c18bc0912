// Stand-in for the maker's billing SDK (bafenyipaylib PayUtil): a small replacement that always
// answers unpaid. No payment service is reachable here, so pay() never reports success and the
// order check finds no order; nothing grants access.
package com.bafenyi.zh.bafenyipaylib;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class PayUtil {
    static String goodsId, goodsName;

    public interface PaySuccessListener {
        void onSuccess();
    }

    public static void setGoodInfo(String id, String name) {
        goodsId = id;
        goodsName = name;
    }

    /** Starts a payment of price yuan for the current goods; unpaid here, so success never comes. */
    public static void pay(Activity activity, String price, PaySuccessListener onSuccess) {
        Log.i("PayUtil", "pay " + goodsId + " (" + goodsName + ") " + price + ": unpaid");
        Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
    }

    /** Looks for a paid but undelivered order of the goods; there is none here. */
    public static void checkOrderForHome(Context app, Activity activity, String appId, String appSecret, String id,
                                         String name, String price, boolean vip, PaySuccessListener onFound) {
        Log.i("PayUtil", "order check " + id + " (" + name + ") " + price + ": no order");
    }
}
