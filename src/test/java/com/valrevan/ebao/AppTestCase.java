package com.valrevan.ebao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevan.ebao.account.LoginActivity;
import com.valrevan.ebao.hangzhou.R;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import ebao.server.StubServer;

/**
 * Base of the screen tests: starts the backend stand-in before any app class reads its address,
 * and waits for Volley's answers by idling the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static final StubServer server = StubServer.start();

    /** Idles the main looper until the condition holds (answers come from Volley's threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts a screen with its extras under "bundle", as BaseActivity.startActivity does. */
    protected static <T extends Activity> T launch(Class<T> type, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** Logs in through the real login screen, as a person does; returns once the screen has closed. */
    protected static void login(String name, String password) {
        LoginActivity activity = launch(LoginActivity.class, null);
        ((TextView) activity.findViewById(R.id.userNameTv)).setText(name);
        ((TextView) activity.findViewById(R.id.pwdTv)).setText(password);
        activity.findViewById(R.id.loginBtn).performClick();
        waitFor(activity::isFinishing);
    }

    /** All the text a view tree shows, one string (what a person reads on the screen). */
    protected static String textOf(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
