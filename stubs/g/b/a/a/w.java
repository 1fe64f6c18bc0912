// Stand-in for the utility library's (blankj utilcode) time helper, under the shortened name the
// code uses: a small replacement formatting milliseconds with the given format.
package g.b.a.a;

import java.text.DateFormat;
import java.util.Date;

public class w {
    public static String a(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }
}
