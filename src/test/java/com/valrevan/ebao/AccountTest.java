/*
 * Robolectric tests that drive the account screens end to end against the StubServer started by
 * AppTestCase. They cover registration by ID card, net account or email; the identity review used
 * when the phone differs from the record; forgotten password; phone binding; password change; and
 * account cancellation. Each test types into the real views, taps buttons and uses waitFor to idle
 * the main looper until the server's answer arrives, then checks toasts, finished screens and the
 * users the server stores. SMS and captcha codes are read from the server rather than predicted,
 * and wrong() derives a six-digit code that cannot match.
 */
package com.valrevan.ebao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valrevan.ebao.account.AccountManagerActicity;
import com.valrevan.ebao.account.BigImageActivity;
import com.valrevan.ebao.account.BinderPhoneActicity;
import com.valrevan.ebao.account.ChangePhoneActicity;
import com.valrevan.ebao.account.ForgetPwdActicity;
import com.valrevan.ebao.account.LoginActivity;
import com.valrevan.ebao.account.ModifyPwdActicity;
import com.valrevan.ebao.account.RegisterActicity;
import com.valrevan.ebao.account.UserInfoVerifyActivity;
import com.valrevan.ebao.account.support.UserHelper;
import com.valrevan.ebao.application.MyApplication;
import com.valrevan.ebao.hangzhou.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ebao.server.StubServer;

public class AccountTest extends AppTestCase {

    /** 钱进 (1601) binds by ID card, gets the SMS code for the phone on his record and sets a password. */
    @Test
    public void registerByIdCard() {
        // Without a bundle the register screen opens at step one in its default mode.
        RegisterActicity a = launch(RegisterActicity.class, null);
        type(a, R.id.userTv, "钱进");
        // In this default mode the second field takes the ID number rather than a password.
        type(a, R.id.pwdTv, "330102199203041618");
        click(a, R.id.confirmBtn);
        // Step two's views exist only after the server accepts step one, so the test waits for the
        // phone field to appear.
        waitFor(() -> a.findViewById(R.id.phoneEt) != null);
        type(a, R.id.phoneEt, "13800001601");
        sendCode(a);
        // The SMS code is read from what the server recorded for this phone, so the test does not
        // depend on how codes are generated.
        waitFor(() -> server.lastCodes.containsKey("13800001601"));
        type(a, R.id.authcodeEt, server.lastCodes.get("13800001601"));
        type(a, R.id.password, "qj123456");
        click(a, R.id.confirmBtn);
        // The screen finishing marks a completed registration; the success toast is checked
        // afterwards.
        waitFor(a::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Logging in through the login screen proves the new password was stored.
        login("13800001601", "qj123456");
        assertEquals("钱进", UserHelper.getInstance().getUserInfo().getReal_name());
    }

    /**
     * Step 1: the ID number is checked on the phone, the net account and email by the server; step 2
     * (王芳 by email): bad phone, wrong captcha, too short a password, too short or wrong SMS code.
     * Leaving the screen while an answer is on its way ends nothing badly.
     */
    @Test
    public void registerRefusals() {
        ActivityController<RegisterActicity> screen = Robolectric.buildActivity(RegisterActicity.class).setup();
        RegisterActicity a = screen.get();
        type(a, R.id.userTv, "钱进");
        type(a, R.id.pwdTv, "330102199203041619");
        click(a, R.id.confirmBtn);
        // The toast is asserted without waitFor, so this ID number is refused inside the click
        // handler before any request is sent.
        assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());

        // rb2 switches to the net-account mode, where the server refuses a wrong password and step
        // two never appears.
        click(a, R.id.rb2);
        type(a, R.id.userTv, "wangfang");
        type(a, R.id.pwdTv, "wrong123");
        click(a, R.id.confirmBtn);
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(a.findViewById(R.id.phoneEt));

        // rb3 is the email mode; once accepted, the step counter reads "2/2".
        click(a, R.id.rb3);
        type(a, R.id.userTv, "wangfang@example.com");
        type(a, R.id.pwdTv, "wf123456");
        click(a, R.id.confirmBtn);
        waitFor(() -> a.findViewById(R.id.phoneEt) != null);
        assertEquals("2/2", text(a, R.id.rightNumber));

        type(a, R.id.phoneEt, "23800001610");
        sendCode(a);
        // The number is refused only after the captcha has been answered inside sendCode, hence
        // the wait.
        waitFor(() -> "请输入正确的手机号码".equals(ShadowToast.getTextOfLatestToast()));

        type(a, R.id.phoneEt, "13800001610");
        // The captcha dialog is opened by hand here so a wrong answer can be typed into it.
        Dialog d = captcha(a.findViewById(R.id.sendBtn));
        ((TextView) d.findViewById(R.id.imgcodeEt)).setText("0000");
        // The cookie is kept so the test can see it change: a wrong answer must load a new picture
        // under a new session.
        String first = MyApplication.getValidateCookie();
        d.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()) && !first.equals(MyApplication.getValidateCookie()));
        // After the refusal the answer field is cleared and the dialog stays open for another try.
        assertEquals("", text(d.getWindow().getDecorView(), R.id.imgcodeEt));
        assertTrue(d.isShowing());
        // answer looks up the code of the session named by the current cookie, which is the
        // refreshed one.
        answer(d);
        waitFor(() -> server.lastCodes.containsKey("13800001610"));

        // A four-character password keeps confirm disabled; an eight-character one enables it.
        type(a, R.id.password, "wf12");
        assertFalse(a.findViewById(R.id.confirmBtn).isEnabled());
        type(a, R.id.password, "wf123456");
        type(a, R.id.authcodeEt, "12345");
        click(a, R.id.confirmBtn);
        // Five digits are refused in the click handler, and confirm stays enabled for another try.
        assertEquals("请输入6位短信验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(a.findViewById(R.id.confirmBtn).isEnabled());
        // wrong() gives a six-digit code that differs from the real one, so only the server can
        // refuse it.
        type(a, R.id.authcodeEt, wrong(server.lastCodes.get("13800001610")));
        click(a, R.id.confirmBtn);
        waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // The user's stored password is still empty, showing that none of the refused attempts
        // saved anything.
        assertEquals("", StubServer.str(server.findUser("1004"), "password"));

        // leaving while the step-1 check, then the registration, are on their way
        ActivityController<RegisterActicity> other = Robolectric.buildActivity(RegisterActicity.class).setup();
        click(other.get(), R.id.rb3);
        type(other.get(), R.id.userTv, "wangfang@example.com");
        type(other.get(), R.id.pwdTv, "wf123456");
        click(other.get(), R.id.confirmBtn);
        // The latest dialog right after the tap is the progress shown while the step-one check is
        // pending.
        Dialog checking = ShadowDialog.getLatestDialog();
        other.pause().stop().destroy();
        // The screen is destroyed before the answer arrives, and the progress dialog must still
        // end up closed.
        waitFor(() -> !checking.isShowing());

        type(a, R.id.authcodeEt, server.lastCodes.get("13800001610"));
        View confirm = a.findViewById(R.id.confirmBtn);
        // The tap is followed at once by destroying the screen, so the registration answer arrives
        // after destroy.
        confirm.performClick();
        screen.pause().stop().destroy();
        // Confirm being enabled again shows the late answer was still handled, and the password
        // below shows it was stored.
        waitFor(confirm::isEnabled);
        assertEquals("wf123456", StubServer.str(server.findUser("1004"), "password"));
    }

    /**
     * 孙悦 (1602) gives a phone other than the one on her record: the review screen opens, a picked
     * photo is uploaded and shown, replaced from the big picture (an empty picture is refused), and
     * the change-phone request sent. The picture's id stays inside the app.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void identityReview() throws IOException {
        RegisterActicity reg = launch(RegisterActicity.class, null);
        type(reg, R.id.userTv, "孙悦");
        type(reg, R.id.pwdTv, "330102198807151602");
        click(reg, R.id.confirmBtn);
        waitFor(() -> reg.findViewById(R.id.phoneEt) != null);
        type(reg, R.id.phoneEt, "13800001602");
        sendCode(reg);
        // A phone other than the one on the record starts the review screen instead of sending a
        // code, so the test waits for any started screen.
        waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
        Intent review = started(reg, UserInfoVerifyActivity.class);

        // The review screen is built from the intent the register screen sent, so it receives the
        // same extras.
        UserInfoVerifyActivity v = Robolectric.buildActivity(UserInfoVerifyActivity.class, review).setup().get();
        assertTrue(textOf(v.getWindow().getDecorView()).contains("13800001602"));
        click(v, R.id.confirmBtn);
        // Confirming before any photo is uploaded is refused at once, with no request.
        assertEquals("请先上传手持身份证照片", ShadowToast.getTextOfLatestToast());

        ImageView photo = v.findViewById(R.id.mTakePhoto);
        // Tapping the empty photo opens the photo dialog, and pickPhoto answers it through the
        // album row.
        click(v, R.id.mTakePhoto);
        pickPhoto(v, "first.jpg");
        waitFor(() -> photo.getDrawable() != null);

        // Once a photo is shown, the same tap opens the big-picture screen instead of the dialog.
        click(v, R.id.mTakePhoto);
        Intent big = started(v, BigImageActivity.class);
        BigImageActivity b = Robolectric.buildActivity(BigImageActivity.class, big).setup().get();
        List<String> sent = new ArrayList<>();
        // The receiver collects the file id the big-picture screen sends back through
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(b).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getStringExtra(BigImageActivity.FILE_ID));
            }
        }, new IntentFilter(BigImageActivity.IMAGE_URL));
        // an empty picture is refused by the server: the screen stays, with no progress left up
        click(b, R.id.subBtn);
        // pickFile creates this file with no content, which the server refuses.
        pickFile(b, new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "empty.jpg"));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(b.isFinishing());
        click(b, R.id.subBtn);
        pickPhoto(b, "second.jpg");
        waitFor(b::isFinishing);
        // Idling delivers the pending local broadcast, which LocalBroadcastManager posts to the
        // main looper.
        shadowOf(Looper.getMainLooper()).idle();
        String second = sent.get(0);
        // No global broadcast was sent, so the file id travelled only through the local one.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());

        click(v, R.id.confirmBtn);
        waitFor(() -> textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("提交成功"));
        JsonObject apply = server.find("phone_applies", "user_id", "1602");
        assertEquals("13800001602", StubServer.str(apply, "new_mobile"));
        assertEquals("孙悦", StubServer.str(apply, "p_name"));
        // The stored request carries the second picture's id, so the replacement is the one
        // submitted.
        assertEquals(second, StubServer.str(apply, "image_id"));
        // A second confirm after success is refused in the app with no new request.
        click(v, R.id.confirmBtn);
        assertEquals("已提交，请不要重复提交", ShadowToast.getTextOfLatestToast());

        // Advancing three seconds of looper time runs the delayed close; afterwards both screens
        // are finishing and a new register screen has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(v.isFinishing());
        assertTrue(reg.isFinishing());
        assertNotNull(started(reg, RegisterActicity.class));
    }

    /** 冯丽 (1603): captcha, SMS code and a new password; the old one stops working. */
    @Test
    public void forgottenPassword() {
        ForgetPwdActicity a = launch(ForgetPwdActicity.class, null);
        type(a, R.id.phoneEt, "13800001603");
        sendCode(a);
        waitFor(() -> server.lastCodes.containsKey("13800001603"));
        type(a, R.id.password, "fl654321");
        // A wrong code is refused by the server, and the screen stays open.
        type(a, R.id.authcodeEt, wrong(server.lastCodes.get("13800001603")));
        click(a, R.id.confirmBtn);
        waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(a, R.id.authcodeEt, server.lastCodes.get("13800001603"));
        click(a, R.id.confirmBtn);
        waitFor(a::isFinishing);
        assertEquals("密码重设成功", ShadowToast.getTextOfLatestToast());
        // The old password no longer logs in once the reset succeeds.
        assertFalse(tryLogin("13800001603", "pass1603"));
        login("13800001603", "fl654321");
        assertEquals("冯丽", UserHelper.getInstance().getUserInfo().getReal_name());
    }

    /** An unregistered phone gets no code for a forgotten password; a bad one is refused before any request. */
    @Test
    public void forgottenPasswordRefusals() {
        ForgetPwdActicity a = launch(ForgetPwdActicity.class, null);
        type(a, R.id.phoneEt, "13800001698");
        sendCode(a);
        waitFor(() -> "该手机号码未注册".equals(ShadowToast.getTextOfLatestToast()));
        // No code was recorded for the unregistered number, so the server refused before sending
        // one.
        assertFalse(server.lastCodes.containsKey("13800001698"));

        type(a, R.id.phoneEt, "23800001698");
        type(a, R.id.authcodeEt, "123456");
        type(a, R.id.password, "abc12345");
        click(a, R.id.confirmBtn);
        // The toast is asserted without waitFor, so the bad number is caught before any request.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Bind a phone: after the captcha the code goes to the phone, and the code with a new password
     * ends in the forgotten-password reset for that phone (林慧, 1606).
     */
    @Test
    public void bindPhoneEndsInPasswordReset() {
        BinderPhoneActicity a = launch(BinderPhoneActicity.class, null);
        type(a, R.id.phoneEt, "13800001606");
        sendCode(a);
        waitFor(() -> server.lastCodes.containsKey("13800001606"));
        type(a, R.id.authcodeEt, server.lastCodes.get("13800001606"));
        type(a, R.id.password, "lh654321");
        click(a, R.id.confirmBtn);
        waitFor(a::isFinishing);
        assertEquals("密码重设成功", ShadowToast.getTextOfLatestToast());
        // The reset reached the server: the user's stored password is the new one.
        assertEquals("lh654321", StubServer.str(server.findUser("1606"), "password"));
    }

    /** 郑宇 (1604) changes his password with both kinds of the screen; change phone shows its title. */
    @Test
    public void accountManagerChangesPassword() {
        login("13800001604", "pass1604");
        AccountManagerActicity m = launch(AccountManagerActicity.class, null);
        click(m, R.id.modifyPwdLayout);
        // open asserts that the next started screen is ModifyPwdActicity and builds it from that
        // intent.
        ModifyPwdActicity p = open(m, ModifyPwdActicity.class);
        assertTrue(textOf(p.getWindow().getDecorView()).contains("zhengyu"));
        changePassword(p, "pass1604", "zy111111");
        waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("zy111111", StubServer.str(server.findUser("1604"), "password"));

        click(m, R.id.modifyNetPwdLayout);
        Intent net = started(m, ModifyPwdActicity.class);
        // The net-password entry passes flag 2 inside the "bundle" extras; the refusals test uses
        // flag 1.
        assertEquals(2, net.getBundleExtra("bundle").getInt("flag"));
        ModifyPwdActicity n = Robolectric.buildActivity(ModifyPwdActicity.class, net).setup().get();
        changePassword(n, "zy111111", "zy222222");
        // No toast is checked for this change, so the test waits on the server's stored password
        // instead.
        waitFor(() -> "zy222222".equals(StubServer.str(server.findUser("1604"), "password")));
        assertFalse(tryLogin("13800001604", "pass1604"));
        login("13800001604", "zy222222");

        click(m, R.id.changeLayout);
        assertEquals("更换手机号", text(open(m, ChangePhoneActicity.class), R.id.tv_title));
    }

    /** Old password too short or wrong, new ones that differ or are too short (张伟, unchanged). */
    @Test
    public void modifyPasswordRefusals() {
        login("13800000001", "pass1234");
        Bundle b = new Bundle();
        b.putInt("flag", 1);
        ModifyPwdActicity p = launch(ModifyPwdActicity.class, b);
        // A four-character old password is refused locally with the 6-16 length message.
        changePassword(p, "pass", "abc12345");
        assertEquals("原密码输入有误，请输入6-16位原密码", ShadowToast.getTextOfLatestToast());
        type(p, R.id.pwdEt0, "pass1234");
        type(p, R.id.pwdEt1, "abc12345");
        type(p, R.id.pwdEt2, "abc12346");
        click(p, R.id.confirmBtn);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        changePassword(p, "pass1234", "abc12");
        assertEquals("新密码须为6-16位", ShadowToast.getTextOfLatestToast());
        changePassword(p, "pass4321", "abc12345");
        // Only this case reaches the server, which refuses the wrong old password; the stored one
        // is unchanged below.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("pass1234", StubServer.str(server.findUser("1001"), "password"));
    }

    /** 黄涛 (1605) cancels his account after confirming; he can no longer log in. */
    @Test
    public void cancelAccount() {
        login("13800001605", "pass1605");
        AccountManagerActicity m = launch(AccountManagerActicity.class, null);
        click(m, R.id.logoutLayout);
        Dialog d = ShadowDialog.getLatestDialog();
        // Cancelling the confirmation leaves the manager screen open.
        d.findViewById(R.id.tv_cancel).performClick();
        assertFalse(m.isFinishing());
        click(m, R.id.logoutLayout);
        d.findViewById(R.id.tv_ok).performClick();
        // Confirming ends with the screen finishing, the stored user cleared and the login
        // refused.
        waitFor(m::isFinishing);
        assertNull(UserHelper.getInstance().getUserInfo());
        assertFalse(tryLogin("13800001605", "pass1605"));
    }

    private static void click(Activity a, int id) {
        // performClick runs the click listeners synchronously on the test thread; server answers
        // still need waitFor.
        a.findViewById(id).performClick();
    }

    private static void changePassword(ModifyPwdActicity p, String old, String pwd) {
        type(p, R.id.pwdEt0, old);
        type(p, R.id.pwdEt1, pwd);
        type(p, R.id.pwdEt2, pwd);
        click(p, R.id.confirmBtn);
    }

    /** A login through the login screen; false if the server refused it. */
    private static boolean tryLogin(String name, String password) {
        // Returns once the login screen either finishes or shows the refusal toast, whichever
        // comes first.
        LoginActivity l = launch(LoginActivity.class, null);
        type(l, R.id.userNameTv, name);
        type(l, R.id.pwdTv, password);
        click(l, R.id.loginBtn);
        waitFor(() -> l.isFinishing() || "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        return l.isFinishing();
    }

    private static void sendCode(Activity a) {
        // Opens the captcha dialog and answers it with the code the server keeps for the current
        // session.
        answer(captcha(a.findViewById(R.id.sendBtn)));
    }

    /** Picks a photo in the open photo dialog, and the gallery hands back a picture file made here. */
    private static void pickPhoto(Activity a, String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        // A 64 by 48 picture is filled with a colour derived from the name's length, so
        // "first.jpg" (9 characters) gives 0x909090 and "second.jpg" (10) gives 0xA0A0A0.
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(name.length() * 0x101010);
        try (FileOutputStream out = new FileOutputStream(f)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        pickFile(a, f);
    }

    /** Picks "from the album" in the open photo dialog, and the gallery hands back that file. */
    private static void pickFile(Activity a, File f) throws IOException {
        ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        View gallery = findText(items, "从相册选择");
        gallery.performClick();
        // The screen's pending request is taken so receiveResult can hand the file back to the
        // same request.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // createNewFile makes an empty file only when none exists, so a picture written by
        // pickPhoto is kept.
        f.createNewFile();
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    /** The next screen of that class the app started (earlier ones are skipped). */
    private static Intent started(Activity a, Class<?> type) {
        Intent i;
        // Consumes started intents in order, skips those for other classes, and fails once none
        // are left.
        while ((i = shadowOf(a).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    private static View findText(View v, String text) {
        // Searches depth-first in child order and returns the first view showing exactly this
        // text, or null.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
