package com.valrevan.ebao;

import android.app.Activity;

import com.valrevan.ebao.home.HomeActivity;

import org.junit.Test;

/**
 * The start command (see README): runs the stand-in server, launches the manifest's launcher
 * activity under Robolectric and prints what its first screen shows. Not part of the test suite.
 */
public class StartApp extends AppTestCase {
    @Test
    public void start() {
        System.out.println("backend stand-in at " + server.baseUrl);
        Activity home = launch(HomeActivity.class, null);
        try {
            waitFor(() -> false);
        } catch (AssertionError timedOut) {
            // shows what has arrived within the wait
        }
        System.out.println(textOf(home.getWindow().getDecorView()));
    }
}
