/*
 * Robolectric UI tests for the personal screens: the message list and its unread badge on the home
 * screen, the feedback form, the question list, and visit evaluations. Each test logs in through
 * the inherited login helper when it needs a user, opens a screen, drives its views and uses
 * waitFor to hold until the server's asynchronous replies have reached the views. It then checks
 * both the screen and the records held by the shared `server`. The private helpers at the end read
 * the home badge, find an evaluation tab's list, collect the five rating bars, find a shown
 * message row by title and fetch user 1101's latest feedback record.
 */
package com.valrevan.ebao;

import static ebao.server.StubServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.home.HomeActivity;
import com.valrevan.ebao.ui.knowledge.MyAshActivity;
import com.valrevan.ebao.ui.knowledge.QuestionDetailActivity;
import com.valrevan.ebao.ui.mine.FeedBackActivity;
import com.valrevan.ebao.ui.mine.MessageActivity;
import com.valrevan.ebao.ui.mine.MyQuestionActivity;
import com.valrevan.ebao.ui.mine.PjActivity;
import com.valrevan.ebao.ui.mine.WdpjActivity;
import com.valrevan.ebao.view.AutoListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs 29-32: messages, feedback, my questions, evaluations (seed user 1101 陈静). */
public class PersonalTest extends AppTestCase {

    @Test
    public void openingAnUnreadMessageMarksItReadAndLowersTheCount() {
        login("13800001101", "pass1101");
        // Before any message is opened, this user has two unread messages, so the badge on a
        // freshly launched home screen reads "2".
        assertEquals("2", unreadCount());

        MessageActivity screen = launch(MessageActivity.class, null);
        AutoListView list = (AutoListView) screen.findViewById(R.id.listview);
        // Rows arrive asynchronously, so the test waits for them before shownTitle searches the
        // attached row views.
        waitFor(() -> count(list) > 1);
        TextView title = shownTitle(list, "消息01");
        int unreadColor = title.getCurrentTextColor();
        // The title view sits two levels below the row view, so its grandparent is the row that is
        // clicked. Position 1 is the index these tests use for the first data row (see
        // getChildAt(1) below).
        list.performItemClick((View) title.getParent().getParent(), 1, 0);
        // The row is looked up again on each check rather than reusing `title`, so the check reads
        // whichever view currently shows that message. The read state is detected by the title
        // becoming disabled.
        waitFor(() -> !shownTitle(list, "消息01").isEnabled());
        // The test compares against the colour captured before the click, so it only needs the
        // colour to change, not to take a particular value.
        assertTrue(unreadColor != shownTitle(list, "消息01").getCurrentTextColor());

        // The server record must also be flagged read ("1"), not just the view. The unread badge
        // on a newly launched home screen then drops from 2 to 1.
        assertEquals("1", str(server.find("messages", "tm_msg_id", "M110101"), "read_flag"));
        assertEquals("1", unreadCount());
    }

    @Test
    public void secondPageOfMessagesFollowsTheFirstAndTheWelcomeStaysLast() {
        login("13800001101", "pass1101");
        MessageActivity screen = launch(MessageActivity.class, null);
        AutoListView list = (AutoListView) screen.findViewById(R.id.listview);
        // The first page holds 31 entries. The footer's "load more" click fetches the next page,
        // which adds exactly one more entry.
        waitFor(() -> count(list) == 31);
        assertEquals("加载更多", footer(list).getText().toString());
        footer(list).performClick();
        waitFor(() -> count(list) == 32);

        // The expected order is the 31 numbered messages, with %02d padding (for example i = 5
        // gives "消息05"), followed by the welcome message as the last row.
        List<String> expected = new ArrayList<>();
        for (int i = 1; i <= 31; i++) {
            expected.add(String.format("消息%02d", i));
        }
        expected.add("杭州医保欢迎您");
        assertEquals(expected, titles(list));
    }

    @Test
    public void feedbackIsStoredWithThePhoneDetails() {
        login("13800001101", "pass1101");
        FeedBackActivity screen = launch(FeedBackActivity.class, null);
        ((EditText) screen.findViewById(R.id.contentTv)).setText("希望增加夜间门诊查询");
        // The counter shows the typed length over the 500 limit: the ten characters typed give
        // "10/500".
        assertEquals("10/500", ((TextView) screen.findViewById(R.id.totalTv)).getText().toString());
        screen.findViewById(R.id.submitBtn).performClick();
        // Submission is asynchronous, so the test waits for the success toast before it reads the
        // stored record.
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject advice = lastAdvice();
        assertEquals("希望增加夜间门诊查询", str(advice, "content"));
        // Besides the content, the record carries the device model and OS release from Build, app
        // version "1.0" and OS type "1". The screen size is stored as WIDTHxHEIGHT, for example
        // "1080x1920".
        assertEquals(Build.MODEL, str(advice, "phone_model"));
        assertEquals(Build.VERSION.RELEASE, str(advice, "phone_sys_ver"));
        assertEquals("1.0", str(advice, "app_ver"));
        assertEquals("1", str(advice, "phone_os_type_id"));
        assertTrue(str(advice, "phone_screen").matches("\\d+x\\d+"));
    }

    @Test
    public void feedbackRefusals() {
        // No user is logged in yet, so submitting shows the login prompt toast instead of sending
        // anything.
        FeedBackActivity screen = launch(FeedBackActivity.class, null);
        EditText content = (EditText) screen.findViewById(R.id.contentTv);
        View submit = screen.findViewById(R.id.submitBtn);
        content.setText("意见");
        submit.performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        login("13800001101", "pass1101");
        screen = launch(FeedBackActivity.class, null);
        content = (EditText) screen.findViewById(R.id.contentTv);
        submit = screen.findViewById(R.id.submitBtn);
        TextView total = (TextView) screen.findViewById(R.id.totalTv);
        // The advice count is taken before the refused attempts so that the assertion after the
        // over-limit click can prove nothing was stored.
        int adviceCount = server.list("advices").size();
        // Submit stays disabled both for empty content and for content made only of spaces.
        assertFalse(submit.isEnabled());
        content.setText("   ");
        assertFalse(submit.isEnabled());

        // 501 characters is one over the limit. The counter reads "501/500" in the limit colour,
        // and a click is refused with a toast while the server list stays the same size.
        String text = "长".repeat(501);
        content.setText(text);
        assertEquals("501/500", total.getText().toString());
        assertEquals(screen.getResources().getColor(R.color.limit_count_color), total.getCurrentTextColor());
        submit.performClick();
        assertEquals("最多支持输入500个字符", ShadowToast.getTextOfLatestToast());
        assertEquals(adviceCount, server.list("advices").size());

        // Dropping one character leaves 500, wrapped in two spaces for a length of 502. It is
        // accepted, so the limit applies to the trimmed text, and the stored content trims to
        // exactly 500.
        content.setText(" " + text.substring(1) + " ");
        submit.performClick();
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(500, str(lastAdvice(), "content").trim().length());
    }

    @Test
    public void myQuestionsShowNoReplyAndOpenTheAskScreen() {
        MyQuestionActivity screen = launch(MyQuestionActivity.class, null);
        AutoListView list = (AutoListView) screen.findViewById(R.id.listview);
        // The count is checked with no waitFor and no login, so this screen's ten rows are present
        // as soon as it is launched.
        assertEquals(10, count(list));
        // Tapping the first row's image does two things: it shows a popup with the no-reply text
        // and it starts QuestionDetailActivity. Both are checked below.
        list.getChildAt(1).findViewById(R.id.img).performClick();
        assertTrue(popup().isShowing());
        assertEquals("暂无回复，请耐心等待", textOf(popup().getContentView()).trim());
        assertEquals(QuestionDetailActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.findViewById(R.id.subBtn).performClick();
        // The submit button opens MyAshActivity, whose title bar reads "我要提问".
        assertEquals("我要提问", text(open(screen, MyAshActivity.class), R.id.tv_title));
    }

    @Test
    public void ratingAVisitMovesItFromPendingToDone() {
        login("13800001101", "pass1101");
        // The screen is built with an ActivityController instead of launch so that the test can
        // later drive its lifecycle through pause, stop, restart, start and resume.
        ActivityController<WdpjActivity> screen = Robolectric.buildActivity(WdpjActivity.class).setup();
        WdpjActivity wdpj = screen.get();
        assertEquals("我的评价", text(wdpj, R.id.tv_title));
        // Tab "0" is the pending list; this user's single unrated visit (T1101) must appear in it
        // with its hospital name.
        AutoListView list = evalList(wdpj, "0");
        waitFor(() -> count(list) == 1);
        View row = list.getChildAt(1);
        assertTrue(textOf(row).contains("就诊医院：杭州市第一人民医院"));
        row.findViewById(R.id.btn_pingjia).performClick();

        PjActivity pj = open(wdpj, PjActivity.class);
        RatingBar[] bars = ratingBars(pj);
        // The test waits until the screen's first bar holds a rating before setting its own values
        // on the bars.
        waitFor(() -> bars[0].getRating() > 0);
        for (int i = 0; i < 5; i++) {
            // The bars get 5, 4, 3, 2, 1 in order. So rb1 (index 0) is 5 and rb5 (index 4) is 1.
            bars[i].setRating(5 - i);
        }
        ((EditText) pj.findViewById(R.id.contentTv)).setText("挂号很快");
        pj.findViewById(R.id.subBtn).performClick();
        waitFor(pj::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

        // A visit points to its evaluation through eval_id. grade "5" comes from the first bar,
        // and wait_score "1" comes from the fifth bar's rating of 1.
        JsonObject visit = server.find("visits", "treat_id", "T1101");
        JsonObject eval = server.find("evals", "eval_id", str(visit, "eval_id"));
        assertEquals("5", str(eval, "grade"));
        assertEquals("1", str(eval, "wait_score"));
        assertEquals("挂号很快", str(eval, "content"));

        // Cycling the lifecycle makes the pending list show its new state: it becomes empty and
        // the empty-state text appears.
        screen.pause().stop().restart().start().resume();
        waitFor(() -> count(list) == 0 && textOf(wdpj.getWindow().getDecorView()).contains("暂无待评价的记录"));

        // rb2 switches to the done tab. Idling the main looper lets the fragment change finish
        // before evalList looks up the fragment tagged "1".
        wdpj.findViewById(R.id.rb2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AutoListView doneList = evalList(wdpj, "1");
        waitFor(() -> count(doneList) == 1);
        assertFalse(textOf(wdpj.getWindow().getDecorView()).contains("暂无待评价的记录"));
        // Opening a done row shows PjActivity read-only: each bar keeps its saved rating and is an
        // indicator, and there is no submit button. A waiting rating of 1 shows as ">60分钟".
        doneList.getChildAt(1).performClick();
        PjActivity view = open(wdpj, PjActivity.class);
        RatingBar[] saved = ratingBars(view);
        waitFor(() -> textOf(view.findViewById(R.id.contentTv)).contains("挂号很快"));
        for (int i = 0; i < 5; i++) {
            assertEquals(5 - i, (int) saved[i].getRating());
            assertTrue(saved[i].isIndicator());
        }
        assertEquals(">60分钟", text(view, R.id.tv_right5));
        assertNull(view.findViewById(R.id.subBtn));
    }

    /** 101 visits of 周敏 (1701) to rate: the first 100 come first, scrolling to the end adds the last. */
    @Test
    public void pendingEvaluationsPageOnScrolling() {
        // The visits are added while holding the server.data lock, so no concurrent request reads
        // the list while it grows.
        synchronized (server.data) {
            for (int i = 0; i < 101; i++) {
                JsonObject v = new JsonObject();
                v.addProperty("treat_id", "T1701-" + i);
                v.addProperty("user_id", "1701");
                // Each visit gets a distinct time: minutes are i / 60 and seconds are i % 60. For
                // example, i = 75 gives "10:01:15" and the last, i = 100, gives "10:01:40".
                v.addProperty("settlement_date", String.format("2020-01-01 10:%02d:%02d", i / 60, i % 60));
                v.addProperty("treat_type_id", "1");
                v.addProperty("ent_name", "杭州市第一人民医院");
                server.list("visits").add(v);
            }
        }
        login("13800001701", "pass1701");
        WdpjActivity wdpj = launch(WdpjActivity.class, null);
        AutoListView list = evalList(wdpj, "0");
        // The first page stops at 100 rows, and the footer click loads the one remaining visit.
        waitFor(() -> count(list) == 100);
        footer(list).performClick();
        waitFor(() -> count(list) == 101);
    }

    /**
     * Launches a new home screen and returns the badge text once the badge becomes visible.
     */
    private String unreadCount() {
        HomeActivity home = launch(HomeActivity.class, null);
        TextView count = (TextView) home.findViewById(R.id.msgTv);
        waitFor(() -> count.getVisibility() == View.VISIBLE);
        return count.getText().toString();
    }

    /** The list of the evaluation tab of that type ("0" pending, "1" done). */
    private static AutoListView evalList(WdpjActivity screen, String type) {
        // The tab fragments are tagged with their type string; note that the id here is listView,
        // not listview.
        return (AutoListView) screen.getSupportFragmentManager().findFragmentByTag(type).getView().findViewById(R.id.listView);
    }

    /**
     * Index i holds rb(i + 1), so the array order matches the order used when setting and checking
     * ratings.
     */
    private static RatingBar[] ratingBars(PjActivity pj) {
        return new RatingBar[]{(RatingBar) pj.findViewById(R.id.rb1), (RatingBar) pj.findViewById(R.id.rb2),
                (RatingBar) pj.findViewById(R.id.rb3), (RatingBar) pj.findViewById(R.id.rb4),
                (RatingBar) pj.findViewById(R.id.rb5)};
    }

    /** The title view of the shown message row with this title. */
    private static TextView shownTitle(AutoListView list, String title) {
        // Only row views currently attached to the list are searched. A title that is not shown
        // yields null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = (TextView) list.getChildAt(i).findViewById(R.id.titleTV);
            if (tv != null && title.contentEquals(tv.getText())) {
                return tv;
            }
        }
        return null;
    }

    /**
     * The last matching record in list order wins. Only user 1101's records count, and null is
     * returned if that user has none.
     */
    private static JsonObject lastAdvice() {
        JsonObject last = null;
        for (JsonElement e : server.list("advices")) {
            if ("1101".equals(str(e.getAsJsonObject(), "user_id"))) {
                last = e.getAsJsonObject();
            }
        }
        return last;
    }
}
