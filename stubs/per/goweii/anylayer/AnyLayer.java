// Stand-in for the AnyLayer dialog library (per.goweii.anylayer.AnyLayer): a small replacement that
// inflates the layout into a full-size layer over the activity's content (android.R.id.content),
// with background colour, gravity, content animations, tap-outside and back-key handling, and
// removes the layer again on dismiss().
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class AnyLayer {

    public interface IDataBinder {
        void bind(AnyLayer layer);
    }

    public interface OnLayerClickListener {
        void onClick(AnyLayer layer, View v);
    }

    final Activity activity;
    int layoutId, backgroundColor, gravity = -1;
    boolean cancelableOnTouchOutside, cancelableOnClickKeyBack = true, dismissing;
    long animDuration = 300;
    LayerManager.IAnim anim;
    IDataBinder binder;
    final List<Object[]> clicks = new ArrayList<>();
    FrameLayout layer;
    View content;

    AnyLayer(Activity activity) {
        this.activity = activity;
    }

    public static AnyLayer with(Activity activity) {
        return new AnyLayer(activity);
    }

    public AnyLayer contentView(int layoutId) { this.layoutId = layoutId; return this; }

    public AnyLayer cancelableOnTouchOutside(boolean cancel) { cancelableOnTouchOutside = cancel; return this; }

    public AnyLayer cancelableOnClickKeyBack(boolean cancel) { cancelableOnClickKeyBack = cancel; return this; }

    public AnyLayer backgroundColorInt(int color) { backgroundColor = color; return this; }

    public AnyLayer gravity(int gravity) { this.gravity = gravity; return this; }

    public AnyLayer defaultContentAnimDuration(long ms) { animDuration = ms; return this; }

    public AnyLayer contentAnim(LayerManager.IAnim anim) { this.anim = anim; return this; }

    public AnyLayer bindData(IDataBinder binder) { this.binder = binder; return this; }

    public AnyLayer onClick(int id, OnLayerClickListener listener) { clicks.add(new Object[]{id, listener, false}); return this; }

    public AnyLayer onClickToDismiss(int id, OnLayerClickListener listener) { clicks.add(new Object[]{id, listener, true}); return this; }

    public AnyLayer onClickToDismiss(int id) { return onClickToDismiss(id, null); }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return content == null ? null : (V) content.findViewById(id);
    }

    public void show() {
        ViewGroup parent = activity.findViewById(android.R.id.content);
        layer = new FrameLayout(activity) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // While the layer holds the focus, the back key belongs to it, not to the screen.
                if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) return super.dispatchKeyEvent(event);
                if (event.getAction() == KeyEvent.ACTION_UP && cancelableOnClickKeyBack) dismiss();
                return true;
            }
        };
        layer.setFocusableInTouchMode(true);
        layer.setBackgroundColor(backgroundColor);
        layer.setClickable(true);
        layer.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) dismiss();
        });
        content = LayoutInflater.from(activity).inflate(layoutId, layer, false);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) content.getLayoutParams();
        if (gravity != -1 || lp.gravity == -1) lp.gravity = gravity == -1 ? Gravity.CENTER : gravity;
        content.setClickable(true); // taps on the content do not count as outside
        layer.addView(content, lp);
        parent.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layer.requestFocus();
        if (binder != null) binder.bind(this);
        for (Object[] click : clicks) {
            View v = content.findViewById((Integer) click[0]);
            if (v == null) continue;
            v.setOnClickListener(view -> {
                if (click[1] != null) ((OnLayerClickListener) click[1]).onClick(this, view);
                if ((Boolean) click[2]) dismiss();
            });
        }
        Animator in = anim == null ? null : anim.inAnim(content);
        if (in != null) in.setDuration(animDuration).start();
    }

    public void dismiss() {
        if (layer == null || dismissing) return;
        dismissing = true;
        Animator out = anim == null ? null : anim.outAnim(content);
        if (out == null) {
            remove();
            return;
        }
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                remove();
            }
        });
        out.setDuration(animDuration).start();
    }

    void remove() {
        if (layer.getParent() != null) ((ViewGroup) layer.getParent()).removeView(layer);
    }
}
