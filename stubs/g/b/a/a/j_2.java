// Stand-in for the utility library's (blankj utilcode) file helper, under the shortened name the
// code uses: a small replacement on java.io.File: list, exists, rename in place, readable size,
// delete.
package g.b.a.a;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class j_2 {

    /** The files directly in the folder; an empty list when there are none or no folder. */
    public static List<File> m(File dir) {
        List<File> files = new ArrayList<>();
        File[] all = dir == null ? null : dir.listFiles();
        if (all != null) {
            for (File f : all) if (f.isFile()) files.add(f);
        }
        return files;
    }

    public static boolean k(File file) {
        return file != null && file.exists();
    }

    /** Renames the file to newName in the same folder; false when missing or the name is taken. */
    public static boolean a(String path, String newName) {
        File file = new File(path);
        File target = new File(file.getParentFile(), newName);
        if (!file.exists() || newName.isEmpty()) return false;
        return target.getName().equals(file.getName()) || (!target.exists() && file.renameTo(target));
    }

    /** Size of the file (or folder contents) as text, e.g. "512B", "1.50KB", "2.03MB". */
    public static String b(String path) {
        double size = length(new File(path));
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return unit == 0 ? (long) size + "B" : String.format(Locale.US, "%.2f%s", size, units[unit]);
    }

    static long length(File f) {
        if (!f.isDirectory()) return f.length();
        long sum = 0;
        File[] all = f.listFiles();
        if (all != null) for (File c : all) sum += length(c);
        return sum;
    }

    /** Deletes the file, or the folder with everything in it. */
    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    static boolean delete(File f) {
        File[] all = f.listFiles();
        if (all != null) for (File c : all) delete(c);
        return f.delete() || !f.exists();
    }
}
