/*
 * Decides whether the user has paid access and runs purchases through PayUtil. Access comes from
 * three stored sources: a one-day trial start time ("freeDay"), an expiry timestamp for timed
 * memberships ("buy_pro_time"), and a permanent "isVip" flag kept in SPUtils. When
 * CommonUtil.needCheck() returns false, hasAccess and checkVip grant access without looking at
 * them. On success, a membership purchase logs an analytics event, records the membership with
 * saveVipPurchase and shows the success dialog. Type codes are shared by the per-type methods: 0
 * permanent, 1 six months, 2 three months, anything else one year.
 */
package app.pay;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.vr9.cv62.tvl.base.BaseActivity;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import app.ui.helper.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class VipHelper {
    /** 分钟价格 */
    public static String getMinutesPrice() {
        return BFYConfig.getOtherParamsForKey("minutes_price", "1");
    }

    /** 是否是vip */
    public static boolean isProActive() {
        // A stored 0 (or an absent key) means no timed membership was ever bought.
        if (PreferenceUtil.getLong("buy_pro_time", 0) == 0) {
            return false;
        } else {
            Date dtime = new Date(PreferenceUtil.getLong("buy_pro_time", 0));
            Date ctime = new Date(System.currentTimeMillis());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(ctime);
            // Both times are cut to the start of their hour, and integer division drops the
            // remainder, so access ends at an hour boundary. Expiry 15:40 and now 13:20 give 15:00
            // − 13:00 = 2 h, which is true; expiry 13:50 and now 13:10 give 0, which is false.
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(dtime);
            calendar1.set(Calendar.MINUTE, 0);
            calendar1.set(Calendar.SECOND, 0);
            calendar1.set(Calendar.MILLISECOND, 0);
            int hour = (int) ((calendar1.getTime().getTime() - calendar.getTime().getTime()) / (3600 * 1000));
            return hour>0;
        }
    }

    public static boolean checkVip() {

        // With checks off, every user counts as VIP; otherwise only the permanent flag is read,
        // not the trial or a timed membership.
        if(!CommonUtil.needCheck()){
            return true;
        }
        boolean isVip  ;
        isVip = SPUtils.getInstance().getBoolean("isVip", false);
        return isVip;
    }

    /** 是否是vip，或vip免费使用阶段 */
    public static boolean hasAccess() {

         if(!CommonUtil.needCheck()){
             return true;
         }
        //免费试用
        if (PreferenceUtil.getLong("freeDay", 0) != 0 && (PreferenceUtil.getLong("freeDay", 0) + 24 * 60 * 60 * 1000) > new Date().getTime()) {
            return true;
        }
        // 会员
        if (isProActive()) {
            return true;
        }
        boolean isVip  ;
        isVip = SPUtils.getInstance().getBoolean("isVip", false);
        return isVip;
    }
    /**
     * 购买会员
     */
    public static void payVip(BaseActivity activity, int type, String position) {
        // Sets a fixed permanent-VIP goods info first, then the goods info for the chosen type.
        PayUtil.setGoodInfo("VoiceRecorderPro_vip", "专业录音机_VIP");
        PayUtil.setGoodInfo(getVipGoodsId(type), getVipGoodsName(type));
        PayUtil.pay(activity, getVipPrice(false, type), () -> {
            // A position outside the three listed logs no event, but the purchase is still saved
            // and the dialog still shown.
            switch (position) {
                case "弹窗":
                    activity.tecentAnalyze("011_1.0.0_paid7");
                    break;
                case "首页":
                    activity.tecentAnalyze("014_1.0.0_paid10");
                    break;
                case "设置":
                    activity.tecentAnalyze("017_1.0.0_paid13");
                    break;
            }
            saveVipPurchase(type);
            // back = true makes the dialog's confirm button finish this activity before firing
            // successListener.
            DialogHelper.showPaySuccessDialog(activity, true);
        });
    }

    /** 保存购买会员信息 */
    public static void saveVipPurchase(int vipType) {
         // Type 0 sets only the permanent flag. Every other type recalculates and overwrites the
         // expiry timestamp and leaves isVip untouched.
         if (vipType != 0) {
                        //保存为持续时间会员
                        PreferenceUtil.put("buy_pro_time", calcExpireTime(vipType));
                    } else {
                        //保存为永久会员

                        SPUtils.getInstance().put("isVip",true);
                    }
    }

    /** 计算会员购买过期时间 */
    public static long calcExpireTime(int vipType) {
        // The base is the stored expiry while it is still active, so a renewal extends the current
        // term, and the current time otherwise. When nothing is stored, the getLong default (now)
        // supplies the base.
        Date time = (isProActive() || PreferenceUtil.getLong("buy_pro_time", 0) == 0) ? new Date(PreferenceUtil.getLong("buy_pro_time", System.currentTimeMillis())) : new Date(System.currentTimeMillis());
        Calendar instance = Calendar.getInstance();
        instance.setTime(time);
        if (vipType == 1) {
            instance.add(Calendar.MONTH, 6);
        } else if (vipType == 2) {
            instance.add(Calendar.MONTH, 3);
        } else {
            instance.add(Calendar.YEAR, 1);
        }
        // Rounding down to the hour matches isProActive's hour-level comparison: a base of 14:25
        // plus three months yields 14:00 on that later day.
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        return instance.getTime().getTime();
    }

    public static String getVipGoodsId(int vipType) {
        switch (vipType) {
            case 0:
                return "VoiceRecorderPro_vip";

            case 1:
                // Timed goods ids end with the purchase time to the second, so each timed purchase
                // gets a distinct id, while the permanent id stays fixed.
                return "VoiceRecorderPro_vip_six_month" + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss"));
            case 2:
                return "VoiceRecorderPro_vip_three_month" + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss"));
            default:
                return "VoiceRecorderPro_vip_year" + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss"));
        }
    }

    /**
     * 购买分钟
     * @param minutesPrice 分钟价格
     */
    public static void payOnce(BaseActivity activity, String minutesPrice) {
        // The millisecond timestamp gives each single purchase a distinct goods id.
        PayUtil.setGoodInfo("VoiceRecorderPro_minutes" + new Date().getTime(), "专业录音机_单次转写");
        PayUtil.pay(activity, minutesPrice, () -> {
            activity.tecentAnalyze("008_1.0.0_paid4");
            // The activity is finished before the listener runs, and the listener is cleared after
            // one call; this path saves no VIP state.
            activity.finish();

            if (successListener != null) {
                successListener.onSuccess();
                successListener = null;
            }
        });
    }

    /**支付成功接口*/
    public interface PaySuccessListener {
        void onSuccess();
    }
    /**
     * A single static slot shared with DialogHelper's success dialog. Assigning it replaces any
     * earlier listener, and whichever success path runs first consumes it.
     */
    public static PaySuccessListener successListener;


    /**
     * 购买会员价格
     */
    public static String getVipPrice(boolean origin, int type) {
        // All eight prices are read on each call from one JSON string in the remote config; a
        // missing key yields whatever CommonUtil.getJsonValue returns for it.
        String priceJson = BFYConfig.getOtherParamsForKey("priceJson", "");
        String permanent_origin_price = CommonUtil.getJsonValue("permanent_origin_price", priceJson);
        String permanent_price = CommonUtil.getJsonValue("permanent_price", priceJson);
        String six_month_origin_price = CommonUtil.getJsonValue("six_month_origin_price", priceJson);
        String six_month_price = CommonUtil.getJsonValue("six_month_price", priceJson);
        String three_month_origin_price = CommonUtil.getJsonValue("three_month_origin_price", priceJson);
        String three_month_price = CommonUtil.getJsonValue("three_month_price", priceJson);
        String one_year_price = CommonUtil.getJsonValue("one_year_price", priceJson);
        String one_year_origin_price = CommonUtil.getJsonValue("one_year_origin_price", priceJson);
        switch (type) {
            case 0:
                // payVip passes origin = false, so the non-origin value is the amount actually
                // charged; true selects the origin price instead.
                return !origin ? permanent_price : permanent_origin_price;
            case 1:
                return !origin ? six_month_price : six_month_origin_price;
            case 2:
                return !origin ? three_month_price : three_month_origin_price;
            default:
                return !origin ? one_year_price : one_year_origin_price;

        }
    }

    /**
     * Names follow the same type codes as getVipGoodsId and getVipPrice.
     */
    public static String getVipGoodsName(int vipType) {
        switch (vipType) {
            case 0:
                return "专业录音机_VIP";
            case 1:
                return "专业录音机_VIP_6个月";
            case 2:
                return "专业录音机_VIP_3个月";
            default:
                return "专业录音机_VIP_1年";
        }
    }

}
