/*
 * Drives the family-account transfer screens against the shared stub server: the agreement gate
 * and its menu, a full transfer seen from both sides, paging of the history list, and the refusals
 * for bad recipients, amounts and codes. Screens are started with launch or Robolectric
 * controllers, and the intent each click starts is read from the activity's shadow. Tests that act
 * as a user call login first. The transfer tests then read balances straight from server.findUser
 * to prove whether money moved. Private helpers drive the relation popup, the captcha dialog and
 * the date wheels.
 */
package com.valrevan.ebao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valrevan.ebao.application.MyApplication;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.model.HistoryRecordEntity;
import com.valrevan.ebao.ui.mine.FamilyAgreementActivity;
import com.valrevan.ebao.ui.mine.FamilyShareActivity;
import com.valrevan.ebao.ui.mine.FamilyUseTipActivity;
import com.valrevan.ebao.ui.mine.HistoryDetailActivity;
import com.valrevan.ebao.ui.mine.HistoryRecordActivity;
import com.valrevan.ebao.ui.mine.InputInfoFirstActivity;
import com.valrevan.ebao.ui.mine.TransferInputInfoSecondActivity;
import com.valrevan.ebao.ui.mine.TransferPeopleHistoryActivity;
import com.valrevan.ebao.ui.wheel.WheelView;
import com.valrevan.ebao.view.AutoListView;
import com.valrevan.ebao.view.CustomProgressDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import ebao.server.StubServer;

public class FamilyTest extends AppTestCase {

    @Test
    public void agreementOpensTheMenu() throws Exception {
        FamilyAgreementActivity agreement = launch(FamilyAgreementActivity.class, null);
        // Robolectric's WebView records the URL it was given but renders nothing, so the next line
        // reads the bundled asset directly to check the agreement text.
        assertEquals("file:///android_asset/familyAccount.html",
                shadowOf((android.webkit.WebView) agreement.findViewById(R.id.mWebView)).getLastLoadedUrl());
        assertTrue(new String(agreement.getAssets().open("familyAccount.html").readAllBytes(), "UTF-8").contains("家庭账户共济服务协议"));
        // The confirm controls are used only after the test sees them shown.
        waitFor(() -> agreement.findViewById(R.id.select_family_text).getVisibility() == View.VISIBLE);
        agreement.findViewById(R.id.select_image).performClick();
        agreement.findViewById(R.id.sure).performClick();
        // Confirming with the box ticked starts the menu and finishes the agreement screen, so the
        // agreement is not left on the back stack.
        assertEquals(FamilyShareActivity.class.getName(), started(agreement).getComponent().getClassName());
        assertTrue(agreement.isFinishing());

        FamilyShareActivity menu = launch(FamilyShareActivity.class, null);
        // started() pops each intent, so every assertion here sees only the intent from the click
        // just before it.
        menu.findViewById(R.id.family_transfer_charge).performClick();
        assertEquals(InputInfoFirstActivity.class.getName(), started(menu).getComponent().getClassName());
        menu.findViewById(R.id.family_history).performClick();
        assertEquals(HistoryRecordActivity.class.getName(), started(menu).getComponent().getClassName());
        menu.findViewById(R.id.use_tip).performClick();
        FamilyUseTipActivity tip = open(menu, FamilyUseTipActivity.class);
        assertTrue(textOf(tip.findViewById(R.id.contentLayout)).contains("划转对象限本人的子女、配偶或父母"));
    }

    @Test
    public void agreementNotTickedIsRefused() {
        FamilyAgreementActivity agreement = launch(FamilyAgreementActivity.class, null);
        agreement.findViewById(R.id.sure).performClick();
        assertEquals("您未同意协议", ShadowToast.getTextOfLatestToast());
        // Two taps tick the box and then untick it, so this confirm is refused like the first:
        // nothing starts and the screen stays open.
        agreement.findViewById(R.id.select_image).performClick();
        agreement.findViewById(R.id.select_image).performClick();
        agreement.findViewById(R.id.sure).performClick();
        assertNull(started(agreement));
        assertFalse(agreement.isFinishing());
    }

    /** 孙浩 (1201) moves 128.36 to 孙丽 (1202), picked from the recipients used before. */
    @Test
    public void transferMovesTheMoney() {
        login("13800001201", "pass1201");
        // Built through a controller rather than launch, so the test can later pause, stop and
        // restart this same screen and make it reload the balance.
        ActivityController<InputInfoFirstActivity> first = Robolectric.buildActivity(InputInfoFirstActivity.class).setup();
        InputInfoFirstActivity a = first.get();
        // The balance arrives asynchronously. Waiting for the exact figure also fixes the starting
        // balance that the later sums depend on.
        waitFor(() -> text(a, R.id.history_account).equals("1500.00"));
        assertEquals("孙浩", text(a, R.id.name));
        assertEquals("330104197503081201", text(a, R.id.identity));
        assertEquals("13800001201", text(a, R.id.phone));

        a.findViewById(R.id.transfer_image).performClick();
        Intent pick = started(a);
        assertEquals(TransferPeopleHistoryActivity.class.getName(), pick.getComponent().getClassName());
        TransferPeopleHistoryActivity people = Robolectric.buildActivity(TransferPeopleHistoryActivity.class, pick).setup().get();
        AutoListView list = people.findViewById(R.id.history_list);
        waitFor(() -> count(list) == 1);
        // With one recipient listed, the recipient row is at position 1, which is the same row
        // offset the history test uses.
        list.performItemClick(null, 1, 0);
        assertTrue(people.isFinishing());
        // Robolectric does not pass results between activities by itself, so the picker's result
        // code and intent are handed to the first screen by hand, and that screen fills the
        // recipient fields from them.
        shadowOf(a).receiveResult(pick, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
        assertEquals("孙丽", text(a, R.id.transfer_name));
        assertEquals("330104200109091202", text(a, R.id.transfer_identity));

        a.findViewById(R.id.next).performClick();
        // Next checks the recipient with the server first, so the second screen starts only after
        // that reply.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        TransferInputInfoSecondActivity b = open(a, TransferInputInfoSecondActivity.class);
        b.findViewById(R.id.relations_relative_layout).performClick();
        pickRelation("子女");
        // The all-money link copies the whole shown balance into the amount field. The smaller
        // amount typed next overwrites it.
        b.findViewById(R.id.transfer_all_money__click_text).performClick();
        assertEquals("1500.00", text(b, R.id.transfer_money));
        type(b, R.id.transfer_money, "128.36");
        type(b, R.id.input_code, requestCode(b, "13800001201"));
        b.findViewById(R.id.submit).performClick();
        waitFor(() -> popup() != null && popup().isShowing());
        View result = popup().getContentView();
        // Sender: 1500.00 − 128.36 = 1371.64. The receiver's balance rises by the same 128.36 to
        // 208.36, which means it started at 80.00.
        assertEquals("您已成功向参保人孙丽转出金额128.36元;当前历年账户余额为1371.64元。", text(result, R.id.showText));
        assertEquals("1371.64", StubServer.str(server.findUser("1201"), "overyear_total"));
        assertEquals("208.36", StubServer.str(server.findUser("1202"), "overyear_total"));

        // Keep-transferring closes only the second screen. Cycling the first screen through pause,
        // stop and restart shows that it fetches the new balance when it comes back.
        result.findViewById(R.id.keep_transfer).performClick();
        assertTrue(b.isFinishing());
        first.pause().stop().restart().start().resume();
        waitFor(() -> text(a, R.id.history_account).equals("1371.64"));
        // Back, on the same result popup, closes the first screen as well.
        result.findViewById(R.id.back).performClick();
        waitFor(a::isFinishing);

        // The sender's history shows the row as outgoing, with direction, name and signed amount
        // on consecutive lines.
        assertTrue(textOf(todaysHistory().findViewById(R.id.history_list)).contains("转出\n孙丽\n-128.36"));
        login("13800001202", "pass1202");
        HistoryRecordActivity in = todaysHistory();
        // The receiver sees the same transfer as incoming with a plus sign.
        assertTrue(textOf(in.findViewById(R.id.history_list)).contains("转入\n孙浩\n+128.36"));
        ((AutoListView) in.findViewById(R.id.history_list)).performItemClick(null, 1, 0);
        HistoryDetailActivity d = open(in, HistoryDetailActivity.class);
        assertEquals("+128.36", text(d, R.id.money));
        // The relation the sender picked (child) is shown inverted to the receiver (parent).
        assertEquals("父母", text(d, R.id.relations));
    }

    @Test
    public void historyListsBothDirectionsAndOpensADetail() {
        login("13800000001", "pass1234");
        HistoryRecordActivity h = launch(HistoryRecordActivity.class, null);
        // Year index 100 is the current year. Month 0 and day 0 give January 1, as the next
        // assertion checks.
        pickDate(h, R.id.start_click, 100, 0, 0);
        assertEquals(LocalDate.now().getYear() + "-01-01", text(h, R.id.start_date));
        h.findViewById(R.id.search).performClick();
        AutoListView list = h.findViewById(R.id.history_list);
        // The stub data holds four transfers for this user in the range. Three of them are checked
        // by their text below.
        waitFor(() -> count(list) == 4);
        String shown = textOf(list);
        assertTrue(shown.contains("转出\n王芳\n-300.00"));
        assertTrue(shown.contains("转入\n李娜\n+50.00"));
        assertTrue(shown.contains("转出\n张小明\n-100.00"));

        // Walks adapter positions from 1, the first data row, so the test does not depend on the
        // order the server returns rows in.
        int row = 1;
        while (!"张小明".equals(((HistoryRecordEntity.HistoryTransferListEntity) list.getAdapter().getItem(row)).getName())) {
            row++;
        }
        list.performItemClick(null, row, 0);
        HistoryDetailActivity d = open(h, HistoryDetailActivity.class);
        assertEquals("-100.00", text(d, R.id.money));
        assertEquals("转出", text(d, R.id.direction));
        assertEquals("子女", text(d, R.id.relations));
        assertEquals("张小明", text(d, R.id.name));
        assertEquals("330102201005061239", text(d, R.id.identity));
        // Only the year and the time of day are fixed. The month and day come from the stub data.
        assertTrue(text(d, R.id.time).matches(LocalDate.now().getYear() + "-\\d\\d-\\d\\d 15:40:00"));
    }

    /** 45 transfers of 孙丽 (1202) last year: 40 a page, "more" adds the rest, a new search starts again at page 1. */
    @Test
    public void historyPagesAndANewSearchStartsAtPageOne() {
        int lastYear = LocalDate.now().getYear() - 1;
        // The rows are added while holding the lock on server.data, so they are not interleaved
        // with any other access that synchronizes on it.
        synchronized (server.data) {
            for (int i = 0; i < 45; i++) {
                JsonObject t = new JsonObject();
                t.addProperty("from_user_id", "1202");
                t.addProperty("to_user_id", "1201");
                t.addProperty("relation", "3");
                t.addProperty("amount", "1.00");
                // Minutes 00 to 44 give each row a distinct time, so the last one, 10:44, can be
                // looked for on the first page later.
                t.addProperty("transdate", String.format("%d-03-01 10:%02d:00", lastYear, i));
                server.list("transfers").add(t);
            }
        }
        login("13800001202", "pass1202");
        HistoryRecordActivity h = launch(HistoryRecordActivity.class, null);
        // Index 99 is last year, and month 11, day 30 is December 31, so the range covers all of
        // last year and all 45 added rows.
        pickDate(h, R.id.start_click, 99, 0, 0);
        pickDate(h, R.id.end_click, 99, 11, 30);
        assertEquals(lastYear + "-12-31", text(h, R.id.end_date));
        h.findViewById(R.id.search).performClick();
        AutoListView list = h.findViewById(R.id.history_list);
        // A page holds 40 rows and ends with a load-more footer. Clicking the footer appends the
        // remaining 5.
        waitFor(() -> count(list) == 40);
        assertEquals("加载更多", footer(list).getText().toString());
        footer(list).performClick();
        waitFor(() -> count(list) == 45);
        // A new search replaces the list with page 1 instead of appending, so the count drops back
        // to 40.
        h.findViewById(R.id.search).performClick();
        waitFor(() -> count(list) == 40);
        // The last row added (10:44) is on page 1, so the test expects the newest transfers first.
        assertTrue(textOf(list).contains(lastYear + "-03-01 10:44:00"));
    }

    @Test
    public void recipientRefusals() {
        login("13800000001", "pass1234");
        InputInfoFirstActivity a = launch(InputInfoFirstActivity.class, null);
        waitFor(() -> !text(a, R.id.history_account).isEmpty());
        // Each case is a name, an identity and the expected toast: a 17-character number that
        // fails the format check, an unknown number, a name that does not match the number, and
        // the logged-in user's own identity.
        String[][] cases = {
                {"李娜", "33010219820315432", "请输入正确的身份证号码"},
                {"李娜", "330102199901011111", "未查询到该参保人员"},
                {"王芳", "330102198203154321", "姓名与身份证号码不一致"},
                {"张伟", "330102198001011234", "不能转移给本人"},
        };
        for (String[] c : cases) {
            type(a, R.id.transfer_name, c[0]);
            type(a, R.id.transfer_identity, c[1]);
            a.findViewById(R.id.next).performClick();
            // Waits for the toast rather than reading it at once, because some of these checks
            // need a server reply.
            waitFor(() -> c[2].equals(ShadowToast.getTextOfLatestToast()));
            // A refused recipient must not move the user on to the next screen.
            assertNull(started(a));
        }
        type(a, R.id.transfer_name, "赵强");
        // An identity ending in a lowercase x is accepted, as the next screen starting proves.
        type(a, R.id.transfer_identity, "33010619900909123x");
        a.findViewById(R.id.next).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
    }

    /**
     * 张伟 (1001) to 李娜: a new captcha picture on a tap; over the shown balance, a wrong code, and over
     * the server's balance are refused; nothing moves.
     */
    @Test
    public void amountAndCodeRefusals() {
        login("13800000001", "pass1234");
        // Opened directly with the extras the first screen hands over, so the shown balance can be
        // set freely. The stale case below relies on this.
        Intent intent = new Intent(MyApplication.getInstance(), TransferInputInfoSecondActivity.class)
                .putExtra("historyLeftMoney", "3560.80")
                .putExtra("identity", "330102198203154321")
                .putExtra("name", "李娜");
        TransferInputInfoSecondActivity b = Robolectric.buildActivity(TransferInputInfoSecondActivity.class, intent).setup().get();
        TextView money = b.findViewById(R.id.transfer_money);
        TextView code = b.findViewById(R.id.input_code);
        // The amount field cuts input to two decimals: 12.345 becomes 12.34.
        money.setText("12.345");
        assertEquals("12.34", money.getText().toString());
        b.findViewById(R.id.relations_relative_layout).performClick();
        pickRelation("配偶");
        Dialog captcha = captcha(b.findViewById(R.id.get_verify_code));
        ImageView picture = captcha.findViewById(R.id.image_code);
        Drawable first = picture.getDrawable();
        // Tapping the picture fetches a new one, and the test waits until a different drawable
        // object is set.
        picture.performClick();
        waitFor(() -> picture.getDrawable() != first);
        // Refreshing the captcha must not leave a progress dialog showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof CustomProgressDialog && d.isShowing());
        }
        captcha.findViewById(R.id.tv_cancel).performClick();
        // After the cancel, requestCode opens the dialog again and returns a real SMS code for the
        // logged-in phone.
        String right = requestCode(b, "13800000001");

        // 3560.81 is one cent over the shown 3560.80. It is refused on the device, so the toast is
        // asserted without waiting.
        money.setText("3560.81");
        code.setText(right);
        b.findViewById(R.id.submit).performClick();
        assertEquals("超过可去除最大金额", ShadowToast.getTextOfLatestToast());

        // A valid amount with a wrong code reaches the server, hence the wait for its toast.
        money.setText("10");
        code.setText(wrong(right));
        b.findViewById(R.id.submit).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // With a stale shown balance of 9999.00, 3560.81 passes the local check. The server then
        // refuses it against the real 3560.80, with a message different from the local one.
        Intent stale = new Intent(intent).putExtra("historyLeftMoney", "9999.00");
        TransferInputInfoSecondActivity c = Robolectric.buildActivity(TransferInputInfoSecondActivity.class, stale).setup().get();
        c.findViewById(R.id.relations_relative_layout).performClick();
        pickRelation("配偶");
        type(c, R.id.transfer_money, "3560.81");
        type(c, R.id.input_code, right);
        c.findViewById(R.id.submit).performClick();
        waitFor(() -> "超过可转移的最大金额".equals(ShadowToast.getTextOfLatestToast()));
        // Both balances are unchanged after all the refusals.
        assertEquals("3560.80", StubServer.str(server.findUser("1001"), "overyear_total"));
        assertEquals("820.00", StubServer.str(server.findUser("1002"), "overyear_total"));
    }

    /**
     * Pops the next started intent, so each call sees a new one. It returns null when nothing was
     * started.
     */
    private static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Clicks each child of the current popup whose text equals name. The popup's content must be a
     * group of TextViews.
     */
    private static void pickRelation(String name) {
        ViewGroup items = (ViewGroup) popup().getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            if (name.equals(((TextView) items.getChildAt(i)).getText().toString())) {
                items.getChildAt(i).performClick();
            }
        }
    }

    /** The captcha dialog opens, the drawn code is typed in, and the SMS code sent to the phone is returned. */
    private static String requestCode(Activity a, String phone) {
        // Removing the phone's old code first means a code from an earlier request cannot be
        // returned.
        server.lastCodes.remove(phone);
        answer(captcha(a.findViewById(R.id.get_verify_code)));
        waitFor(() -> "已发送，请查收".equals(ShadowToast.getTextOfLatestToast()));
        return server.lastCodes.get(phone);
    }

    /** Opens the date wheels from a date field, drags them to year index (100 = this year), month and day, confirms. */
    private static void pickDate(Activity a, int field, int year, int month, int day) {
        a.findViewById(field).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        drag(d.findViewById(R.id.start_year), year);
        drag(d.findViewById(R.id.start_month), month);
        drag(d.findViewById(R.id.start_day), day);
        d.findViewById(R.id.sure).performClick();
    }

    /** Drags a wheel by whole rows until the item at index is in the middle. */
    private static void drag(WheelView wheel, int index) {
        // Runs pending main-looper work so the wheel is laid out, with a height and rows, before
        // it is measured.
        shadowOf(Looper.getMainLooper()).idle();
        if (wheel.getCurrentItem() != index) {
            float y = wheel.getHeight() / 2f;
            // Moving the finger down one row height selects the row above. For example, from index
            // 100 to 99 the target is one row below the middle.
            float to = y + (wheel.getCurrentItem() - index) * wheel.getChildAt(0).getHeight();
            // A down, a move and an up at x=10, with increasing event times, make a drag. The up
            // at the target point ends it there.
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, to, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, to, 0));
        }
        // Fails unless the wheel settled exactly on the wanted row.
        assertEquals(index, wheel.getCurrentItem());
    }

    /** The logged-in user's transfer history for today (the default range). */
    private static HistoryRecordActivity todaysHistory() {
        HistoryRecordActivity h = launch(HistoryRecordActivity.class, null);
        // Searches with the default dates and waits until at least one row is listed.
        h.findViewById(R.id.search).performClick();
        AutoListView list = h.findViewById(R.id.history_list);
        waitFor(() -> count(list) > 0);
        return h;
    }
}
