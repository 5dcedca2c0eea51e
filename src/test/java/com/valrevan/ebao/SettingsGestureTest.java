/*
 * Drives the settings screen and the gesture-lock screens against the stub server under
 * Robolectric, covering the push switch, logout, and setting, changing, verifying, turning off and
 * forgetting a gesture. Each test logs in through AppTestCase, launches a screen, and then acts on
 * it with view clicks or with touch strokes built by draw. The tests check shared state in two
 * places: the server's users and sessions, and the gesture password that SpUtils keeps per phone
 * number. Much of the work is posted to the main looper, so the tests wait or idle it before each
 * assertion.
 */
package com.valrevan.ebao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jl.application.AndroidApplication;
import com.jl.util.SpUtils;
import com.valrevan.ebao.account.LoginActivity;
import com.valrevan.ebao.account.support.LoginHelper;
import com.valrevan.ebao.gesture.ui.GestureEditActivity;
import com.valrevan.ebao.gesture.ui.GestureVerifyActivity;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.ui.index.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;
import ebao.server.StubServer;

public class SettingsGestureTest extends AppTestCase {
    /**
     * The server session for this phone belongs to user id 1001, as gestureUnlocksAndLogsInAgain
     * checks.
     */
    private static final String USER = "13800000001";

    @Test
    public void pushSwitchIsReadAndSetOnServerAndPushFollows() {
        login("13800001701", "pass1701");
        // The switch is stored as off before the screen opens, so the first wait shows that the
        // screen takes its state from the server.
        server.findUser("1701").addProperty("push_switch", "false");
        SettingActivity settings = launch(SettingActivity.class, null);
        View push = settings.findViewById(R.id.cb_push);
        waitFor(() -> !push.isSelected());
        // JPush's stopped flag follows the server value, and each click below flips both.
        assertTrue(JPushInterface.isPushStopped(settings));

        push.performClick();
        waitFor(push::isSelected);
        assertEquals("true", StubServer.str(server.findUser("1701"), "push_switch"));
        assertFalse(JPushInterface.isPushStopped(settings));

        push.performClick();
        waitFor(() -> !push.isSelected());
        assertEquals("false", StubServer.str(server.findUser("1701"), "push_switch"));
        assertTrue(JPushInterface.isPushStopped(settings));
    }

    @Test
    public void gestureRowsShowOnlyForLoginType3() {
        // With this second account the gesture row is hidden while the logout row shows; for USER,
        // setGestureFromSettings finds the gesture row visible.
        login("13800000002", "pass5678");
        SettingActivity settings = launch(SettingActivity.class, null);
        assertEquals(View.GONE, settings.findViewById(R.id.gestrueLayout).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.logoutLayout).getVisibility());
    }

    @Test
    public void logoutEndsTheSession() {
        login(USER, "pass1234");
        // The cookie is kept so the server session can be looked up by its token and the cookie
        // reused after logout.
        String cookie = AndroidApplication.getCookie();
        SettingActivity settings = launch(SettingActivity.class, null);
        // The screen's opening requests must finish before the logout row is clicked.
        waitForRequests();
        settings.findViewById(R.id.logoutLayout).performClick();
        waitFor(settings::isFinishing);
        assertFalse(server.sessions.containsKey(token(cookie)));
        assertFalse(LoginHelper.getInstance().isLogin());

        // even with the old cookie, a screen that needs a login is sent to the login screen
        AndroidApplication.setCookie(cookie);
        SettingActivity again = launch(SettingActivity.class, null);
        // peekNextStartedActivity only looks, so the assertion below can still take the intent
        // with getNextStartedActivity.
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void setGestureFromSettings() {
        login(USER, "pass1234");
        // The controller is kept so that pause().resume() can later make the screen refresh the
        // switch from the saved gesture.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        waitForRequests();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.gestrueLayout).getVisibility());
        View gesture = settings.findViewById(R.id.cb_gesture);
        assertFalse(gesture.isSelected());

        gesture.performClick();
        GestureEditActivity edit = open(settings, GestureEditActivity.class);
        // Points are numbered row by row, so 1-2-3-6 is the top row and then the middle-right
        // point; the first stroke only asks for a repeat.
        draw(edit, 1, 2, 3, 6);
        assertEquals("请再次绘制手势密码", textOf(edit.findViewById(R.id.text_phone_number)).trim());
        draw(edit, 1, 2, 3, 6);
        assertTrue(edit.isFinishing());
        // The saved password is the drawn point numbers joined in order.
        assertEquals("1236", SpUtils.getGesturePwd(USER));

        controller.pause().resume();
        assertTrue(gesture.isSelected());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.modifyLayout).getVisibility());
    }

    @Test
    public void setGestureRefusesShortAndDifferentPatterns() {
        login(USER, "pass1234");
        GestureEditActivity edit = launch(GestureEditActivity.class, null);
        // Three points are one short of the four needed, so the stroke is refused and nothing is
        // stored.
        draw(edit, 1, 2, 3);
        assertEquals("至少连接4个感应点，请重新输入", textOf(edit.findViewById(R.id.text_tip)).trim());
        // The panel takes a new stroke only after the error display time has passed.
        waitOut();
        draw(edit, 1, 5, 9, 8);
        assertEquals("请再次绘制手势密码", textOf(edit.findViewById(R.id.text_phone_number)).trim());
        // This differs from the first stroke only in its last point (6 instead of 8), so the
        // screen stays open and nothing is saved.
        draw(edit, 1, 5, 9, 6);
        assertEquals("与上次绘制不一致，请重新绘制", textOf(edit.findViewById(R.id.text_tip)).trim());
        assertFalse(edit.isFinishing());
        assertEquals("", SpUtils.getGesturePwd(USER));
        waitOut();
        // The first pattern is kept after a mismatch, so one matching stroke is enough to save it.
        draw(edit, 1, 5, 9, 8);
        assertTrue(edit.isFinishing());
        assertEquals("1598", SpUtils.getGesturePwd(USER));
    }

    @Test
    public void gestureUnlocksAndLogsInAgain() {
        login(USER, "pass1234");
        String old = AndroidApplication.getCookie();
        // Dropping the server session forces the verify screen to log in again, which gives a new
        // cookie.
        server.sessions.remove(token(old));
        SpUtils.setGesturePwd(USER, "1236");
        GestureVerifyActivity verify = launch(GestureVerifyActivity.class, null);
        assertEquals("请绘制手势密码", textOf(verify.findViewById(R.id.text_phone_number)).trim());
        draw(verify, 1, 2, 3, 6);
        waitFor(verify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        String cookie = AndroidApplication.getCookie();
        assertNotEquals(old, cookie);
        assertEquals("1001", server.sessions.get(token(cookie)).userId);
    }

    @Test
    public void changeThenTurnOffGestureFromSettings() {
        login(USER, "pass1234");
        SpUtils.setGesturePwd(USER, "1236");
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        waitForRequests();
        // The modify row first asks for the current gesture and then opens the edit screen from
        // the verify screen, not from settings.
        settings.findViewById(R.id.modifyLayout).performClick();
        GestureVerifyActivity verify = open(settings, GestureVerifyActivity.class);
        assertEquals("请绘制原手势密码", textOf(verify.findViewById(R.id.text_phone_number)).trim());
        draw(verify, 1, 2, 3, 6);
        assertTrue(verify.isFinishing());
        GestureEditActivity edit = open(verify, GestureEditActivity.class);
        draw(edit, 7, 8, 9, 6);
        draw(edit, 7, 8, 9, 6);
        assertEquals("7896", SpUtils.getGesturePwd(USER));

        View gesture = settings.findViewById(R.id.cb_gesture);
        assertTrue(gesture.isSelected());
        // Clicking the switch while a gesture is set asks for the gesture, then clears the saved
        // one.
        gesture.performClick();
        GestureVerifyActivity off = open(settings, GestureVerifyActivity.class);
        draw(off, 7, 8, 9, 6);
        assertTrue(off.isFinishing());
        assertEquals("", SpUtils.getGesturePwd(USER));

        controller.pause().resume();
        assertFalse(gesture.isSelected());
        assertEquals(View.GONE, settings.findViewById(R.id.modifyLayout).getVisibility());
    }

    @Test
    public void wrongGesturesCountDownToZeroThenOfferLogin() {
        login(USER, "pass1234");
        SpUtils.setGesturePwd(USER, "1236");
        GestureVerifyActivity verify = launch(GestureVerifyActivity.class, null);
        // Five wrong strokes count the remaining tries 4, 3, 2, 1, 0 (1-4-7-8 is the left column
        // plus the bottom middle). The saved gesture survives until the count reaches 0.
        for (int left = 4; left >= 0; left--) {
            draw(verify, 1, 4, 7, 8);
            assertEquals("手势密码错误，还可以再输入" + left + "次", textOf(verify.findViewById(R.id.text_tip)).trim());
            assertEquals(left == 0 ? "" : "1236", SpUtils.getGesturePwd(USER));
            waitOut();
        }
        // When no tries are left, a dialog offers a fresh login.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_login).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(verify).getNextStartedActivity().getComponent().getClassName());

        // a gesture set afterwards counts down from 5 again
        GestureEditActivity edit = launch(GestureEditActivity.class, null);
        // Setting a new gesture resets the counter, so the next wrong stroke leaves 4 tries.
        draw(edit, 1, 2, 3, 6);
        draw(edit, 1, 2, 3, 6);
        GestureVerifyActivity next = launch(GestureVerifyActivity.class, null);
        draw(next, 1, 4, 7, 8);
        assertEquals("手势密码错误，还可以再输入4次", textOf(next.findViewById(R.id.text_tip)).trim());
    }

    @Test
    public void forgotGestureLogsOutAndGoesToLogin() {
        login(USER, "pass1234");
        String cookie = AndroidApplication.getCookie();
        SpUtils.setGesturePwd(USER, "1236");
        GestureVerifyActivity verify = launch(GestureVerifyActivity.class, null);
        verify.findViewById(R.id.text_forget_gesture).performClick();
        // The login screen is started for a result, with a flag in its "bundle" extra that asks it
        // to clear the gesture.
        ShadowActivity.IntentForResult login = shadowOf(verify).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertTrue(login.intent.getBundleExtra("bundle").getBoolean("isClearGesture"));
        // Logout finishes in the background, so the session and the gesture are checked only after
        // the wait.
        waitFor(() -> !LoginHelper.getInstance().isLogin());
        assertFalse(server.sessions.containsKey(token(cookie)));
        assertEquals("", SpUtils.getGesturePwd(USER));

        // the gesture screen waits for the login and hands its result on
        assertFalse(verify.isFinishing());
        // The verify screen stays open until the login it started reports back, then it finishes
        // with RESULT_OK.
        loginFor(verify, login, USER, "pass1234");
        assertTrue(verify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
    }

    /** Draws a pattern (points 1-9, row by row) as one touch stroke over the real gesture panel. */
    private static void draw(Activity activity, int... points) {
        // Idling first runs any pending layout, so the panel and its points have a size and a
        // position.
        shadowOf(Looper.getMainLooper()).idle();
        // The points are the panel's nine children in row order, so point n is child n - 1.
        ViewGroup panel = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.gesture_container)).getChildAt(0);
        assertTrue(panel.getWidth() > 0 && panel.getHeight() > 0);
        // Every event shares one downTime, so DOWN, the MOVEs and UP form a single stroke.
        long time = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < points.length; i++) {
            View point = panel.getChildAt(points[i] - 1);
            int[] at = new int[2];
            point.getLocationInWindow(at);
            // The event goes to the activity's window, so the point's centre is taken in window
            // coordinates.
            x = at[0] + point.getWidth() / 2f;
            y = at[1] + point.getHeight() / 2f;
            touch(activity, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
        }
        // The finger lifts at the last point's centre; with no points it would lift at (0, 0).
        touch(activity, time, MotionEvent.ACTION_UP, x, y);
        // Idling afterwards runs the panel's handling of the stroke before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(Activity activity, long downTime, int action, float x, float y) {
        // The event time is the current uptime and the meta state is 0.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        activity.dispatchTouchEvent(event);
        // The event is recycled once dispatch has returned.
        event.recycle();
    }

    /** Lets the wrong pattern's display time pass, after which the panel takes a new one. */
    private static void waitOut() {
        // Moves the main looper's clock on by one second, running every task posted for that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Waits until the progress dialog of the screen's requests is gone. */
    private static void waitForRequests() {
        // The check passes when no dialog has been shown, or when the latest one is closed.
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }
}
