// Stand-in for the AnyLayer library (per.goweii.anylayer) LayerManager: a small replacement holding
// the animation contract a layer's content runs when shown and dismissed.
package per.goweii.anylayer;

import android.animation.Animator;
import android.view.View;

public class LayerManager {

    public interface IAnim {
        Animator inAnim(View content);

        Animator outAnim(View content);
    }
}
