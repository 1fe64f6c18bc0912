// Stand-in for a speech-recognition service: no served package recognises speech offline, so this
// small replacement describes the audio it is given instead. It reads a PCM WAV file (8 or 16 bit;
// a file without a RIFF header is read as 16-bit mono 16 kHz PCM), measures the level of each 20 ms
// window and reports, in a Chinese sentence, the duration, the number of spans louder than the
// silence threshold, their total and the longest one. A missing, empty or unreadable file, or one
// without samples, throws IOException.
package speech;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

public class SpeechService {
    static final int THRESHOLD = 800;   // mean absolute 16-bit level counted as sound
    static final int MIN_GAP = 15;      // windows of quiet (300 ms) that end a span
    static final int MIN_SPAN = 5;      // windows of sound (100 ms) that make a span

    public static String recognize(File audio) throws IOException {
        if (audio == null || !audio.isFile()) throw new FileNotFoundException("录音文件不存在: " + audio);
        byte[] data = Files.readAllBytes(audio.toPath());
        if (data.length == 0) throw new IOException("录音文件为空");
        ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        int rate = 16000, channels = 1, bits = 16, start = 0, end = data.length;
        if (data.length >= 12 && new String(data, 0, 4, StandardCharsets.US_ASCII).equals("RIFF")
                && new String(data, 8, 4, StandardCharsets.US_ASCII).equals("WAVE")) {
            start = -1;
            for (int pos = 12; pos + 8 <= data.length; ) {
                String id = new String(data, pos, 4, StandardCharsets.US_ASCII);
                long size = buf.getInt(pos + 4) & 0xffffffffL;
                if (id.equals("fmt ") && pos + 24 <= data.length) {
                    channels = Math.max(1, buf.getShort(pos + 10));
                    rate = buf.getInt(pos + 12);
                    bits = buf.getShort(pos + 22);
                    if (buf.getShort(pos + 8) != 1 || (bits != 8 && bits != 16) || rate <= 0) {
                        throw new IOException("不支持的音频编码");
                    }
                } else if (id.equals("data")) {
                    start = pos + 8;
                    end = size == 0 || start + size > data.length ? data.length : (int) (start + size);
                    break;
                }
                if (pos + 8 + size > data.length) break;
                pos += 8 + size + (size & 1);
            }
            if (start < 0) throw new IOException("录音文件没有音频数据");
        }
        int frameBytes = channels * bits / 8;
        int frames = (end - start) / frameBytes;
        if (frames == 0) throw new IOException("录音文件没有音频数据");

        int window = Math.max(1, rate / 50);
        boolean[] loud = new boolean[(frames + window - 1) / window];
        for (int w = 0; w < loud.length; w++) {
            long sum = 0;
            int n = Math.min(window, frames - w * window) * channels;
            for (int i = 0; i < n; i++) {
                int at = start + w * window * frameBytes + i * bits / 8;
                sum += Math.abs(bits == 16 ? buf.getShort(at) : ((data[at] & 0xff) - 128) * 256);
            }
            loud[w] = sum / n >= THRESHOLD;
        }
        // A span runs from a loud window to the last loud one before MIN_GAP quiet windows.
        int spans = 0, voiced = 0, longest = 0;
        for (int i = 0; i < loud.length; ) {
            if (!loud[i]) {
                i++;
                continue;
            }
            int last = i;
            for (int j = i, gap = 0; j < loud.length && gap < MIN_GAP; j++) {
                if (loud[j]) {
                    last = j;
                    gap = 0;
                } else {
                    gap++;
                }
            }
            int length = last - i + 1;
            if (length >= MIN_SPAN) {
                spans++;
                voiced += length;
                longest = Math.max(longest, length);
            }
            i = last + 1;
        }
        double seconds = frames / (double) rate, windowSeconds = window / (double) rate;
        if (spans == 0) {
            return String.format(Locale.CHINA, "这段录音时长%.1f秒，没有检测到明显的说话声。", seconds);
        }
        return String.format(Locale.CHINA, "这段录音时长%.1f秒，共检测到%d段说话声，有声部分约%.1f秒，最长的一段约%.1f秒。",
                seconds, spans, voiced * windowSeconds, longest * windowSeconds);
    }
}
