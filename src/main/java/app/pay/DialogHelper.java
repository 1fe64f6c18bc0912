/*
 * Builds two centered AnyLayer dialogs on a BaseActivity: a purchase-success notice and a delete
 * confirmation. Each one chains the layer builder (layout, dismiss rules, dimming and animation,
 * data binding, button handlers) and ends with show(). The success dialog's confirm button can
 * finish the activity. It then fires and clears the one-shot listener in
 * VipHelper.successListener, a static slot it shares with VipHelper.payOnce. The confirm dialog
 * returns its result through ConfirmCallback.
 */
package app.pay;

import android.animation.Animator;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.i5j9.glh.rr1.R;
import com.vr9.cv62.tvl.base.BaseActivity;

import com.blankj.utilcode.util.ImageUtils;

import jp.wasabeef.glide.transformations.BlurTransformation;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * 弹窗辅助
 */
public class DialogHelper {

    /**
     * 支付成功弹窗
     * @param activity
     * @param back      是否关闭当前页面
     */
    public static void showPaySuccessDialog(BaseActivity activity, boolean back) {
        // Posts the event before the layer is built, so it goes out even if the user never taps
        // the confirm button.
        activity.postEventBus(999, null);
        AnyLayer.with(activity)
                .contentView(R.layout.dialog_pay_success)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(ContextCompat.getColor(activity, R.color.color_000000_80))
                .gravity(Gravity.CENTER)
                .defaultContentAnimDuration(200)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View v) {
                        // The content rises from the bottom while fading in over the 200 ms
                        // default set above; outAnim plays the reverse when the dialog closes.
                        return AnimHelper.createBottomAlphaInAnim(v);
                    }

                    @Override
                    public Animator outAnim(View v) {
                        return AnimHelper.createBottomAlphaOutAnim(v);
                    }
                })
                .bindData(layer -> {
                })
                .onClickToDismiss(R.id.tv_sure, (layer, v) -> {
                    // Finishing comes first, then the listener runs and is nulled so it fires at
                    // most once. An outside tap, allowed above, dismisses the dialog without doing
                    // either step.
                    if (back) activity.finish();
                    if (VipHelper.successListener != null) {
                        VipHelper.successListener.onSuccess();
                        VipHelper.successListener = null;
                    }
                }).show();
    }

    /**
     * 删除弹窗确认回调
     */
    public interface ConfirmCallback {
        /**
         * Runs only when the confirm button is tapped; the cancel button and outside taps never
         * call it.
         */
        void onConfirm();
    }

    /**
     * Shows a confirmation dialog whose backdrop is a blurred snapshot of view and whose title is
     * del; callback may be null.
     */
    public static void showConfirmDialog(BaseActivity activity, View view, String del, DialogHelper.ConfirmCallback callback) {
        AnyLayer.with(activity)
                .contentView(R.layout.dialog_del)
                // 设置点击外部区域时是否关闭弹窗
                .cancelableOnTouchOutside(true)
                // 设置是否可通过返回键关闭弹窗
                .cancelableOnClickKeyBack(false)
                // 设置对话框的对齐方式
                .gravity(Gravity.CENTER)
                // 设置对话框进入/退出动画的默认时长
                .defaultContentAnimDuration(1000)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View v) {
                        return AnimHelper.createAlphaInAnim(v);
                    }

                    @Override
                    public Animator outAnim(View v) {
                        return AnimHelper.createAlphaOutAnim(v);
                    }
                })
                .bindData(layer -> {
                    // view is rendered to a bitmap at bind time, so its current on-screen state is
                    // what gets blurred; BlurTransformation(25, 3) blurs with radius 25 after
                    // downsampling by 3.
                    ImageView iv_bottom = layer.getView(R.id.iv_bottom);
                    // 以模糊效果显示传入的 view
                    Glide.with(activity).load(ImageUtils.view2Bitmap(view))
                            .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                            .into(iv_bottom);
                    ((TextView) layer.getView(R.id.tv_title)).setText(del);
                })
                .onClickToDismiss(R.id.tv_cancle)
                .onClickToDismiss(R.id.tv_sure, (layer, v) -> {
                    // Disabling the button before the callback stops a second tap during the 1000
                    // ms fade-out from calling it twice.
                    layer.getView(R.id.tv_sure).setClickable(false);
                    if (callback != null) {
                        callback.onConfirm();

                    }
                })
                .show();
    }
}
