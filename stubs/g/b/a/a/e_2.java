// Stand-in for the utility library's (blankj utilcode) array helper, under the shortened name the
// code uses: a small replacement sorting an array in place with a comparator.
package g.b.a.a;

import java.util.Arrays;
import java.util.Comparator;

public class e_2 {
    public static <T> void a(T[] array, Comparator<? super T> comparator) {
        if (array != null && array.length > 1) Arrays.sort(array, comparator);
    }
}
