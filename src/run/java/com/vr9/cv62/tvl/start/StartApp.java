package com.vr9.cv62.tvl.start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: launches the app's launcher activity under Robolectric and follows the steps given in
 * the system property start.steps, separated by ';':
 * tap:ID[#n], type:ID=TEXT, back, swipe:ID[#n] (drag the n-th row of a list left), wait:MS.
 * start.wav names a WAV file for the microphone (silence without it); start.out the folder for the
 * PNG screens. After the start and after each step it prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String wav = System.getProperty("start.wav", "");
        File out = new File(System.getProperty("start.out", "target"));
        out.mkdirs();
        Device.install(wav.isEmpty() ? null : new File(wav));
        Host host = new Host().launch();
        host.report(new File(out, "screen-0.png"));
        String[] steps = System.getProperty("start.steps", "").split(";");
        int index = 0;
        for (String step : steps) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            index++;
            System.out.println();
            System.out.println("step " + index + ": " + step);
            run(host, step);
            host.report(new File(out, "screen-" + index + ".png"));
        }
    }

    private static void run(Host host, String step) throws InterruptedException {
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.substring(verb.length()).replaceFirst("^:", "");
        String name = arg.contains("#") ? arg.substring(0, arg.indexOf('#')) : arg;
        int n = arg.contains("#") ? Integer.parseInt(arg.substring(arg.indexOf('#') + 1)) : 1;
        switch (verb) {
            case "tap":
                // A person's pace: the app's guards against double taps read the wall clock.
                Thread.sleep(600);
                host.tap(name, n);
                break;
            case "type":
                host.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                break;
            case "back":
                host.back();
                break;
            case "swipe":
                host.swipe(name, n);
                break;
            case "wait":
                host.waitMs(Long.parseLong(arg));
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }
}
