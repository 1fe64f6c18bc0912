/*
 * Static file helpers. The existence check and delete use java.io.File directly, and rename and
 * size hand off to FileUtils. write and read move whole files as UTF-8 text inside
 * try-with-resources, so the streams close even on error.
 */
package lib.common.core.util;

import com.blankj.utilcode.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 文件操作
 */
public class FileUtil {

    public static boolean delete(String path) {
        File file = new File(path);
        // Returns false both when the file is absent and when deletion fails.
        return file.exists() && file.delete();
    }

    public static boolean exists(String path) {
        // A null path counts as not existing instead of throwing.
        return path != null && new File(path).exists();
    }

    /** 在同一目录下改名，newName 为带扩展名的新文件名，如 "a.mp3"；名称已被占用时不改，返回 false */
    public static boolean rename(String path, String newName) {
        return FileUtils.rename(path, newName);
    }

    /** 可读的文件大小，如 "512.000B"、"12.340KB"（三位小数），与列表另一种行的写法相同 */
    public static String getSize(String path) {
        return FileUtils.getSize(path);
    }

    /** 以 UTF-8 写入（覆盖） */
    public static void write(File file, String content) throws IOException {
        // FileOutputStream truncates an existing file, which makes this an overwrite.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** 以 UTF-8 读出全部内容 */
    public static String read(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 8 KB chunks and decodes once at the end, so a multi-byte character split
            // across chunks stays intact.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
