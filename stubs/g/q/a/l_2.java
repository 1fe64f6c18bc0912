// Stand-in for SwipeRecyclerView's (com.yanzhenjie.recyclerview) menu item, under the shortened
// name the code uses: a small replacement holding what one swipe-menu button shows.
package g.q.a;

import android.content.Context;
import android.graphics.Typeface;

public class l_2 {
    public int background, text, textColor = 0xFF000000, textSize, width, height;
    public Typeface typeface;

    public l_2(Context context) {
    }

    /** Background drawable resource. */
    public l_2 a(int drawableRes) { background = drawableRes; return this; }

    public l_2 c(int textRes) { text = textRes; return this; }

    public l_2 d(int color) { textColor = color; return this; }

    public l_2 a(Typeface typeface) { this.typeface = typeface; return this; }

    /** Text size in sp. */
    public l_2 e(int sp) { textSize = sp; return this; }

    /** Width in px. */
    public l_2 b(int px) { width = px; return this; }

    /** Height in px; 0 or less fills the row. */
    public l_2 f(int px) { height = px; return this; }
}
