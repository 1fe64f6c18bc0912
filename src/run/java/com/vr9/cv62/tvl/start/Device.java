package com.vr9.cv62.tvl.start;

import android.media.AudioRecord;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Plays the device for the app under Robolectric: the microphone and the media player.
 * The microphone hands out samples as the (Robolectric) clock advances, like a real one does in
 * real time: from a WAV file when one is given, silence otherwise. MediaPlayer is told each file's
 * real duration, read from its WAV header.
 */
public final class Device {

    private Device() {
    }

    /** Installs the microphone (wav may be null: silence) and the media durations. */
    public static void install(File wav) throws IOException {
        short[] samples = wav == null ? new short[0] : readSamples(wav);
        ShadowAudioRecord.setSourceProvider(record -> new Microphone(record, samples));
        DataSource.setFileDescriptorTransform((fd, offset) -> pathOf(fd));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationMs(keyOf(source)), 0));
    }

    /** Duration in ms of a WAV file, from its header; 0 when it is no WAV. */
    public static int durationMs(String path) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] header = new byte[44];
            if (file.read(header) < 44 || header[0] != 'R' || header[8] != 'W') {
                return 0;
            }
            ByteBuffer buffer = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            int byteRate = buffer.getInt(28);
            long dataSize = Math.min(buffer.getInt(40) & 0xffffffffL, file.length() - 44);
            return byteRate <= 0 ? 0 : (int) (dataSize * 1000 / byteRate);
        } catch (IOException e) {
            return 0;
        }
    }

    /** 16-bit samples of a PCM WAV file (its data chunk). */
    static short[] readSamples(File wav) throws IOException {
        ByteBuffer buffer = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        int pos = 12;
        while (pos + 8 <= buffer.limit()) {
            int size = buffer.getInt(pos + 4);
            if (buffer.get(pos) == 'd' && buffer.get(pos + 1) == 'a') {
                int end = Math.min(buffer.limit(), pos + 8 + size);
                short[] samples = new short[(end - pos - 8) / 2];
                for (int i = 0; i < samples.length; i++) {
                    samples[i] = buffer.getShort(pos + 8 + i * 2);
                }
                return samples;
            }
            pos += 8 + size;
        }
        throw new IOException("no data chunk in " + wav);
    }

    private static String pathOf(FileDescriptor fd) {
        try {
            Field field = FileDescriptor.class.getDeclaredField("fd");
            field.setAccessible(true);
            return Files.readSymbolicLink(Paths.get("/proc/self/fd/" + field.getInt(fd))).toString();
        } catch (ReflectiveOperationException | IOException | RuntimeException e) {
            return String.valueOf(fd);
        }
    }

    private static String keyOf(DataSource source) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            return (String) field.get(source);
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }

    /** Hands out as many samples as the clock has advanced since the first read (at most 50 ms of waiting). */
    static final class Microphone implements ShadowAudioRecord.AudioRecordSource {
        private final AudioRecord record;
        private final short[] samples;
        private long startMs = -1;
        private long delivered;

        Microphone(AudioRecord record, short[] samples) {
            this.record = record;
            this.samples = samples;
        }

        @Override
        public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
            int n = due(size);
            for (int i = 0; i < n; i++) {
                long index = delivered + i;
                buffer[offset + i] = index < samples.length ? samples[(int) index] : 0;
            }
            delivered += n;
            return n;
        }

        private int due(int size) {
            long waitUntil = System.currentTimeMillis() + 50;
            while (true) {
                long now = SystemClock.uptimeMillis();
                if (startMs < 0) {
                    startMs = now;
                }
                long available = (now - startMs) * record.getSampleRate() * record.getChannelCount() / 1000 - delivered;
                if (available > 0) {
                    return (int) Math.min(size, available);
                }
                if (System.currentTimeMillis() > waitUntil) {
                    return 0;
                }
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return 0;
                }
            }
        }
    }
}
