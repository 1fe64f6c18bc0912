// Stand-in for the AnyLayer library (per.goweii.anylayer) AnimHelper: a small replacement making
// the fade and slide-from-bottom animators with the platform's ObjectAnimator.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimHelper {

    public static Animator createAlphaInAnim(View v) {
        return ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
    }

    public static Animator createAlphaOutAnim(View v) {
        return ObjectAnimator.ofFloat(v, View.ALPHA, v.getAlpha(), 0f);
    }

    public static Animator createBottomAlphaInAnim(View v) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(createAlphaInAnim(v), ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, offset(v), 0f));
        return set;
    }

    public static Animator createBottomAlphaOutAnim(View v) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(createAlphaOutAnim(v), ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, v.getTranslationY(), offset(v)));
        return set;
    }

    static float offset(View v) {
        return Math.max(v.getHeight(), v.getResources().getDisplayMetrics().heightPixels / 4f);
    }
}
