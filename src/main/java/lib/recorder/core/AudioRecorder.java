package lib.recorder.core;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone (16-bit mono PCM) into one output file as a WAV file, on a background
 * thread. start() begins, or after pause() continues the same file; the header sizes are brought
 * up to date on every pause and stop, so the file plays at any of those points. Listener callbacks
 * arrive on the main thread.
 */
public class AudioRecorder {

    public interface RecordListener {
        /**
         * About every 100 ms of recorded time: elapsed recorded time in ms, and the average power
         * of that stretch in dB above the smallest sample step (silence 0, full scale about 90).
         */
        void onProgress(double elapsed, double averagePower);

        /** The maximum duration was reached; recording has stopped and the file is complete. */
        void onComplete();

        /** Peak sample value (0..32767) of the stretch last reported by onProgress. */
        void onAmplitude(int amplitude);

        void onStart();

        void onStop();

        void onPause();

        void onResume();
    }

    public static final String TAG = "AudioRecorder";
    public static final int[] SAMPLE_RATES = {44100, 16000};
    public static final int HEADER_SIZE = 44;
    public static final long PROGRESS_INTERVAL_MS = 100;

    public static final int IDLE = 0;
    public static final int RECORDING = 1;
    public static final int PAUSED = 2;
    public static final int STOPPED = 3;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Object lock = new Object();
    public String outputFile;
    /** Maximum recorded time in seconds; 0 means no limit. */
    public int maxDuration;
    public RecordListener listener;
    public volatile int state = IDLE;
    public int sampleRate;
    /** Samples written to the file so far, over all segments. */
    public volatile long samples;
    public AudioRecord audioRecord;
    public RandomAccessFile out;
    public Thread worker;

    public void setOutputFile(String path) {
        this.outputFile = path;
    }

    public void setMaxDuration(int seconds) {
        this.maxDuration = seconds;
    }

    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a new recording, or continues a paused one at the end of the same file. Does nothing
     * while recording, without an output file, or when the microphone can't be opened.
     */
    public void start() {
        synchronized (lock) {
            if (state == RECORDING || outputFile == null) {
                return;
            }
            boolean resuming = state == PAUSED;
            AudioRecord record = openMicrophone(resuming ? sampleRate : 0);
            if (record == null) {
                Log.e(TAG, "microphone unavailable");
                return;
            }
            try {
                out = new RandomAccessFile(outputFile, "rw");
                if (!resuming || out.length() < HEADER_SIZE) {
                    // A new recording, or the paused file was removed meanwhile: start afresh.
                    out.setLength(0);
                    samples = 0;
                    writeHeader();
                }
                out.seek(out.length());
                record.startRecording();
            } catch (IOException | IllegalStateException e) {
                Log.e(TAG, "start failed", e);
                record.release();
                closeFile();
                return;
            }
            audioRecord = record;
            state = RECORDING;
            worker = new Thread(this::recordLoop, TAG);
            worker.start();
            post(resuming ? RecordListener::onResume : RecordListener::onStart);
        }
    }

    /**
     * Pauses; the file so far is complete and start() continues it.
     */
    public void pause() {
        synchronized (lock) {
            if (state != RECORDING) {
                return;
            }
            state = PAUSED;
        }
        haltWorker(1000);
        synchronized (lock) {
            finishFile();
        }
        post(RecordListener::onPause);
    }

    /**
     * Stops recording (or a paused recording) and completes the file.
     *
     * @param waitSeconds how long at most to wait for the recording thread to write what it has
     *                    read before the file is closed
     */
    public void stop(int waitSeconds) {
        synchronized (lock) {
            if (state != RECORDING && state != PAUSED) {
                return;
            }
            state = STOPPED;
        }
        haltWorker(waitSeconds * 1000L);
        synchronized (lock) {
            finishFile();
        }
        post(RecordListener::onStop);
    }

    /**
     * Stops and deletes the output file.
     */
    public void cancel() {
        stop(1);
        if (outputFile != null && new File(outputFile).exists() && !new File(outputFile).delete()) {
            Log.e(TAG, "could not delete " + outputFile);
        }
    }

    /**
     * Opens the microphone at the given rate, or (0) at the first rate the device accepts.
     */
    public AudioRecord openMicrophone(int rate) {
        for (int candidate : rate > 0 ? new int[]{rate} : SAMPLE_RATES) {
            int minBuffer = AudioRecord.getMinBufferSize(candidate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            // Room for at least 200 ms.
            int bufferSize = Math.max(minBuffer, candidate * 2 / 5);
            try {
                AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, candidate,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                if (record.getState() == AudioRecord.STATE_INITIALIZED) {
                    sampleRate = candidate;
                    return record;
                }
                record.release();
            } catch (IllegalArgumentException | SecurityException e) {
                Log.e(TAG, "AudioRecord at " + candidate + " Hz", e);
            }
        }
        return null;
    }

    /**
     * Runs on the worker thread: reads 20 ms blocks, appends them to the file and reports
     * progress and level; stops by itself at the maximum duration.
     */
    public void recordLoop() {
        AudioRecord record = audioRecord;
        RandomAccessFile file = out;
        short[] buffer = new short[sampleRate / 50];
        byte[] bytes = new byte[buffer.length * 2];
        long maxSamples = maxDuration > 0 ? (long) maxDuration * sampleRate : Long.MAX_VALUE;
        long reportEvery = sampleRate * PROGRESS_INTERVAL_MS / 1000;
        long nextReport = samples + reportEvery;
        double sumSquares = 0;
        long windowSamples = 0;
        int peak = 0;
        boolean reachedMax = samples >= maxSamples;
        try {
            while (state == RECORDING && !reachedMax) {
                int read = record.read(buffer, 0, buffer.length);
                if (read < 0) {
                    Log.e(TAG, "read error " + read);
                    break;
                }
                if (read == 0) {
                    Thread.sleep(10);
                    continue;
                }
                read = (int) Math.min(read, maxSamples - samples);
                for (int i = 0; i < read; i++) {
                    short s = buffer[i];
                    bytes[2 * i] = (byte) s;
                    bytes[2 * i + 1] = (byte) (s >> 8);
                    sumSquares += (double) s * s;
                    peak = Math.max(peak, Math.abs((int) s));
                }
                file.write(bytes, 0, read * 2);
                samples += read;
                windowSamples += read;
                reachedMax = samples >= maxSamples;
                if (samples >= nextReport || reachedMax) {
                    double rms = Math.sqrt(sumSquares / windowSamples);
                    double power = rms > 1 ? 20 * Math.log10(rms) : 0;
                    double elapsed = samples * 1000.0 / sampleRate;
                    int amplitude = Math.min(peak, Short.MAX_VALUE);
                    post(l -> {
                        l.onProgress(elapsed, power);
                        l.onAmplitude(amplitude);
                    });
                    nextReport = samples + reportEvery;
                    sumSquares = 0;
                    windowSamples = 0;
                    peak = 0;
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "write failed", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (reachedMax) {
            synchronized (lock) {
                // pause() or stop() may have taken over meanwhile; they then finish the file.
                if (state != RECORDING) {
                    return;
                }
                state = STOPPED;
                finishFile();
            }
            post(RecordListener::onStop);
            post(RecordListener::onComplete);
        }
    }

    /**
     * Waits up to timeoutMs for the worker, which ends once the state leaves RECORDING, to finish writing.
     */
    public void haltWorker(long timeoutMs) {
        Thread thread = worker;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(Math.max(timeoutMs, 1));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Releases the microphone, writes the final sizes into the header and closes the file.
     */
    public void finishFile() {
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
            }
            audioRecord.release();
            audioRecord = null;
        }
        if (out != null) {
            try {
                writeHeader();
            } catch (IOException e) {
                Log.e(TAG, "header update failed", e);
            }
            closeFile();
        }
        worker = null;
    }

    public void closeFile() {
        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException ignored) {
        }
        out = null;
    }

    /**
     * Writes the 44-byte WAV header for the samples recorded so far at the start of the file.
     */
    public void writeHeader() throws IOException {
        long dataSize = samples * 2;
        byte[] h = new byte[HEADER_SIZE];
        putText(h, 0, "RIFF");
        putInt(h, 4, (int) (36 + dataSize));
        putText(h, 8, "WAVE");
        putText(h, 12, "fmt ");
        putInt(h, 16, 16);
        putShort(h, 20, 1);
        putShort(h, 22, 1);
        putInt(h, 24, sampleRate);
        putInt(h, 28, sampleRate * 2);
        putShort(h, 32, 2);
        putShort(h, 34, 16);
        putText(h, 36, "data");
        putInt(h, 40, (int) dataSize);
        out.seek(0);
        out.write(h);
        out.seek(out.length());
    }

    public static void putText(byte[] b, int at, String text) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) text.charAt(i);
        }
    }

    public static void putInt(byte[] b, int at, int value) {
        putShort(b, at, value);
        putShort(b, at + 2, value >> 16);
    }

    public static void putShort(byte[] b, int at, int value) {
        b[at] = (byte) value;
        b[at + 1] = (byte) (value >> 8);
    }

    public interface Call {
        void on(RecordListener listener);
    }

    /** Runs a listener callback on the main thread, with the listener set at that time. */
    public void post(Call call) {
        mainHandler.post(() -> {
            if (listener != null) {
                call.on(listener);
            }
        });
    }
}
