package com.valrevan.ebao;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrevan.ebao.account.LoginActivity;
import com.valrevan.ebao.application.MyApplication;
import com.valrevan.ebao.hangzhou.R;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
        signIn(launch(LoginActivity.class, null), name, password);
    }

    /** Logs in on the login screen a screen asked for, then hands the login screen's result back to it. */
    protected static void loginFor(Activity screen, ShadowActivity.IntentForResult asked, String name, String password) {
        LoginActivity login = signIn(Robolectric.buildActivity(LoginActivity.class, asked.intent).setup().get(), name, password);
        shadowOf(screen).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    private static LoginActivity signIn(LoginActivity screen, String name, String password) {
        type(screen, R.id.userNameTv, name);
        type(screen, R.id.pwdTv, password);
        screen.findViewById(R.id.loginBtn).performClick();
        waitFor(screen::isFinishing);
        return screen;
    }

    /** All the text a view tree shows, one string (what a person reads on the screen). */
    protected static String textOf(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The text the view with that id shows. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Starts the screen the given one has just opened, from the intent it sent. */
    protected static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Types the text in the screen's search field and presses the keyboard's search key. */
    protected static void search(Activity screen, String text) {
        EditText field = (EditText) screen.findViewById(R.id.searchEt);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The number of data rows of a list (header and footer views left out). */
    protected static int count(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The first non-empty line each data row of a list shows, top to bottom. */
    protected static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            String row = textOf(list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list));
            out.add(row.trim().split("\\s*\n")[0]);
        }
        return out;
    }

    /** The list's last view: the "load more" line of an AutoListView. */
    protected static TextView footer(ListView list) {
        return (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /** The session token of a stored Set-Cookie header (its first name=value pair). */
    protected static String token(String cookie) {
        return cookie.split(";")[0].split("=")[1];
    }

    /** Taps send: the captcha dialog opens with the picture the stand-in drew. */
    protected static Dialog captcha(View send) {
        Dialog before = ShadowDialog.getLatestDialog();
        send.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.imgcodeEt) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(((ImageView) d.findViewById(R.id.image_code)).getDrawable());
        return d;
    }

    /** Types the code the stand-in keeps in the captcha's session and confirms. */
    protected static void answer(Dialog captcha) {
        ((TextView) captcha.findViewById(R.id.imgcodeEt)).setText(
                server.sessions.get(token(MyApplication.getValidateCookie())).captcha);
        captcha.findViewById(R.id.tv_ok).performClick();
    }

    /** A six-digit code other than the one given. */
    protected static String wrong(String code) {
        return code.equals("111111") ? "222222" : "111111";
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
