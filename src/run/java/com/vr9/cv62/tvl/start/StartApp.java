package com.vr9.cv62.tvl.start;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: launches the app's launcher activity under Robolectric and follows the steps given in
 * the system property start.steps, separated by ';':
 * tap:ID[#n][*K] (K quick taps), touch:X,Y (dp), type:ID=TEXT, back, swipe:ID[#n] (drag the n-th row
 * of a list left), home, return, notify (tap the latest notification), wait:MS, launch (the launcher
 * activity again, as from the app's icon), open:CLASS[?KEY=VALUE&...] (one activity of the app by an
 * intent; CLASS in full or under com.vr9.cv62.tvl; VALUE 125L a long, 720 an int, @TYPE/NAME a
 * resource id, else a string).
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

    private static void run(Host host, String step) throws Exception {
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.substring(verb.length()).replaceFirst("^:", "");
        String[] times = arg.split("\\*");
        String name = times[0].contains("#") ? times[0].substring(0, times[0].indexOf('#')) : times[0];
        int n = times[0].contains("#") ? Integer.parseInt(times[0].substring(times[0].indexOf('#') + 1)) : 1;
        switch (verb) {
            case "tap":
                // A person's pace: the app's guards against double taps read the wall clock.
                for (int k = 0; k < (times.length > 1 ? Integer.parseInt(times[1]) : 1); k++) {
                    Thread.sleep(k == 0 ? 600 : 100);
                    host.tap(name, n);
                }
                break;
            case "touch":
                host.touch(Float.parseFloat(arg.split(",")[0]), Float.parseFloat(arg.split(",")[1]));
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
            case "home":
                host.home();
                break;
            case "return":
                host.toFront();
                break;
            case "notify":
                host.tapNotification();
                break;
            case "launch":
                host.launch();
                break;
            case "open":
                host.start(intent(host, arg));
                break;
            case "wait":
                host.waitMs(Long.parseLong(arg));
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** The intent of an open: step: CLASS?KEY=VALUE&KEY=VALUE..., each value as the type the screen reads. */
    private static Intent intent(Host host, String arg) {
        String name = arg.split("\\?", 2)[0];
        Intent intent = new Intent();
        for (String full : new String[]{name, "com.vr9.cv62.tvl." + name}) {
            try {
                if (Activity.class.isAssignableFrom(Class.forName(full))) {
                    intent.setClassName(host.app, full);
                    break;
                }
            } catch (ClassNotFoundException e) {
                // try the name under com.vr9.cv62.tvl
            }
        }
        if (intent.getComponent() == null) {
            throw new IllegalArgumentException("no activity " + name + " in the app");
        }
        for (String pair : arg.contains("?") ? arg.substring(arg.indexOf('?') + 1).split("&") : new String[0]) {
            String key = pair.substring(0, pair.indexOf('='));
            String value = pair.substring(pair.indexOf('=') + 1);
            if (value.matches("\\d+L")) {
                intent.putExtra(key, Long.parseLong(value.substring(0, value.length() - 1)));
            } else if (value.matches("\\d+")) {
                intent.putExtra(key, Integer.parseInt(value));
            } else if (value.matches("@\\w+/\\w+")) {
                int id = host.app.getResources().getIdentifier(value.substring(1), null, host.app.getPackageName());
                if (id == 0) {
                    throw new IllegalArgumentException("no resource " + value + " in the app");
                }
                intent.putExtra(key, id);
            } else {
                intent.putExtra(key, value);
            }
        }
        return intent;
    }
}
