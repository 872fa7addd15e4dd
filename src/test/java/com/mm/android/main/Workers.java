package com.mm.android.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Map;

/** Waits for the app's worker threads on their state instead of for a fixed time. */
public final class Workers {
    private Workers() {
    }

    /** Runs the main looper, bounded, until no other thread runs the app's or a stand-in's code and nothing is due. */
    public static void await() throws InterruptedException {
        // Quiet on three looks in a row: a task handed to a worker a moment ago may not have started yet.
        for (int i = 0, quiet = 0; i < 500 && quiet < 3; i++) {
            // Any busy look resets the count, so the loop ends after three quiet looks in a row,
            // or after 500 looks, at least five seconds.
            quiet = busy() ? 0 : quiet + 1;
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean busy() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            // Skips the calling thread, whose own stack holds com.mm. classes while it waits and
            // would otherwise always count as busy.
            if (thread.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : thread.getValue()) {
                String name = frame.getClassName();
                if (name.startsWith("com.mm.") || name.startsWith("com.cloud.") || name.startsWith("com.company.")) {
                    return true;
                }
            }
        }
        return !shadowOf(Looper.getMainLooper()).isIdle();
    }
}
