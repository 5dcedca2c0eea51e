/*
 * Drives the insurance screens under Robolectric against the stub server: each test logs in a
 * seeded user, launches or opens a screen, waits for the fetched data to reach the views, and
 * compares the shown text with literal values or with records read back from the server's lists.
 * Private helpers turn gestures into calls: pick taps a filter tab and an entry of its popup,
 * setDate fills the date popup through its picker dialog, and loadMore pages a list. slices
 * captures a pie chart's arcs by drawing it on a recording Canvas, and checkStatistic combines
 * shown, slices and the colour resources to test one statistic tab. popupText reads whichever
 * explanation popup is showing.
 */
package com.valrevan.ebao;

import static ebao.server.StubServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.github.mikephil.charting.charts.PieChart;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.request.CommonRequestConfig;
import com.valrevan.ebao.ui.index.AccountQueryActivity;
import com.valrevan.ebao.ui.index.CostStatisticActivity;
import com.valrevan.ebao.ui.index.JZRankingActivity;
import com.valrevan.ebao.ui.index.PayTypeRankingActivity;
import com.valrevan.ebao.ui.index.StatementMessageActivity;
import com.valrevan.ebao.ui.index.TreatmentQueryActivity;
import com.valrevan.ebao.ui.index.WdjyjlActivity;
import com.valrevan.ebao.ui.knowledge.ZsJsDetailActivity;
import com.valrevan.ebao.ui.mine.FamilyAgreementActivity;
import com.valrevan.ebao.view.AutoListView;
import com.valrevan.ebao.view.ExpandTabView;
import com.valrevan.ebao.view.FirstConditionView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Jobs 13-17: personal account, insurance status, visit records and settlement, cost statistics
 * with sharing, rankings (seed user 1001 张伟; 1005 赵强 blocked; 1081 刘洋 residents' insurance and
 * paging; 1082 马杰 without visits).
 */
public class InsuranceTest extends AppTestCase {

    /**
     * Account screen: both year pairs of balances, the historical-account term page, and the
     * family-sharing entry.
     */
    @Test
    public void personalAccountShowsBothYearsAndItsTermsOpenTheirExplanations() {
        login("13800000001", "pass1234");
        AccountQueryActivity a = launch(AccountQueryActivity.class, null);
        // The year field fills only after the account answer arrives, so the wait comes before any
        // assertion; the year shown must be the current calendar year.
        waitFor(() -> !text(a, R.id.yearTv).isEmpty());
        assertEquals(String.valueOf(LocalDate.now().getYear()), text(a, R.id.yearTv));
        // Amounts carry two decimals and the 元 suffix; the first pair is the current year, the
        // his* pair the historical account.
        assertEquals("1260.50元", text(a, R.id.totalTv));
        assertEquals("481.30元", text(a, R.id.expendTv));
        assertEquals("3560.80元", text(a, R.id.hisTotalTv));
        assertEquals("1800.00元", text(a, R.id.hisExpendTv));

        // Tapping the historical-account label opens the term detail screen, whose web view then
        // loads the term's page.
        a.findViewById(R.id.hisTv).performClick();
        ZsJsDetailActivity term = open(a, ZsJsDetailActivity.class);
        WebView web = term.findViewById(R.id.webview);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The expected URL is the server's base URL plus the html_title of the knowledge record
        // titled 历年账户, so it follows the server data rather than a fixed path.
        assertEquals(server.baseUrl + str(server.find("knowledge", "title", "历年账户"), "html_title"),
                shadowOf(web).getLastLoadedUrl());

        // Only the started intent's target class is checked; the agreement screen itself is never
        // built.
        a.findViewById(R.id.family_share).performClick();
        assertEquals(FamilyAgreementActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Employee branch of the status screen: base data, normal benefits, the status-record rows and
     * the contact lines.
     */
    @Test
    public void insuranceStatusShowsBaseDataStatusRecordsAndContacts() {
        login("13800000001", "pass1234");
        TreatmentQueryActivity a = launch(TreatmentQueryActivity.class, null);
        waitFor(() -> !text(a, R.id.nameTv).isEmpty());
        assertEquals("姓名：张伟", text(a, R.id.nameTv));
        assertEquals("性别：男", text(a, R.id.sexTv));
        assertEquals("社保卡号：330102198001011234", text(a, R.id.idCardTv));
        assertEquals("参保状态：正常参保", text(a, R.id.stateTv));
        assertEquals("缴费种类：职工医保", text(a, R.id.typeTv));
        assertEquals("参保单位：杭州明远科技有限公司", text(a, R.id.joinOrgTv));
        assertEquals("缴费基数：8560.00元", text(a, R.id.jfBaseTv));
        // The benefit status shows without a label, and the kind-of-insurance line stays hidden
        // for this employee record.
        assertEquals("正常", text(a, R.id.dyStateTv));
        assertEquals(View.GONE, a.findViewById(R.id.xzTv).getVisibility());
        // textOf gathers the texts under the records layout, so one string can be searched for
        // each expected place name.
        String records = textOf(a.findViewById(R.id.stateLayout));
        assertEquals(4, ((ViewGroup) a.findViewById(R.id.stateLayout)).getChildCount());
        assertTrue(records.contains("签约定点") && records.contains("转上海市") && records.contains("转杭州市中医院"));
        // Splitting on the heading plus a newline gives one more piece than there are such
        // headings, so the expression counts the heading lines.
        assertEquals("the second 签约转诊 row has no heading of its own", 1, records.split("签约转诊\n").length - 1);
        assertEquals("联系电话：0571-88001234", text(a, R.id.phoneTv));
        assertEquals("手机号码：13800000001", text(a, R.id.mobileTv));
        assertEquals("已开通医保短信提醒", text(a, R.id.smsTv));
    }

    /** The other branches: blocked benefits with their reason on a tap, and residents' insurance. */
    @Test
    public void blockedBenefitsShowTheirReasonAndResidentsSeeTheirKindOfInsurance() {
        // A second seeded user whose benefits are blocked; the reason only appears after tapping
        // the status.
        login("13800000005", "zq123456");
        TreatmentQueryActivity a = launch(TreatmentQueryActivity.class, null);
        waitFor(() -> !text(a, R.id.nameTv).isEmpty());
        TextView state = a.findViewById(R.id.dyStateTv);
        assertEquals("封锁 至本年度末", state.getText().toString());
        Spanned link = (Spanned) state.getText();
        // The first two characters of the status carry a ClickableSpan, and calling its onClick
        // with the status view acts as a tap on that word.
        link.getSpans(0, 2, ClickableSpan.class)[0].onClick(state);
        // popupText gives the text of the popup that the span opened, or "" if none is showing.
        assertEquals("单位欠缴医疗保险费，补缴到账后恢复待遇", popupText());

        // Logging in again switches the user for the next launched screen, here a residents'
        // insurance record.
        login("13800001081", "pass1081");
        TreatmentQueryActivity b = launch(TreatmentQueryActivity.class, null);
        waitFor(() -> !text(b, R.id.nameTv).isEmpty());
        assertEquals("险种：城乡居民基本医疗保险", text(b, R.id.xzTv));
        assertEquals("个人应缴：460.00元", text(b, R.id.ownerTv));
        assertEquals("社保卡号：未领卡", text(b, R.id.idCardTv));
        // Every employee-only view must be GONE for the resident: unit, contribution base, last
        // time, status records and the SMS line.
        for (int id : new int[]{R.id.joinOrgTv, R.id.jfBaseTv, R.id.lastTimeTv, R.id.stateLayout, R.id.smsTv}) {
            assertEquals(View.GONE, b.findViewById(id).getVisibility());
        }
    }

    /**
     * Visit records: default newest-first order, the three filter tabs combined, sorting by
     * amount, then the settlement of a row.
     */
    @Test
    public void visitRecordsFilterSortAndOpenTheirSettlement() {
        login("13800000001", "pass1234");
        WdjyjlActivity a = launch(WdjyjlActivity.class, null);
        AutoListView list = a.findViewById(R.id.listview);
        // Seven visits of the logged-in user fill the list before any filter.
        waitFor(() -> count(list) == 7);
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            dates.add(cell(list, i, R.id.item_jyjl_time));
        }
        // The copy is sorted in reverse string order; equality proves the list already arrived in
        // that order.
        List<String> newestFirst = new ArrayList<>(dates);
        newestFirst.sort((x, y) -> y.compareTo(x));
        assertEquals(newestFirst, dates);

        // Third tab, third entry: keeps only the one 零星报销 visit, and that tab's label then shows
        // the chosen entry.
        pick(a, 2, 2);
        waitFor(() -> count(list) == 1);
        assertEquals("杭州市中医院", cell(list, 0, R.id.item_jyjl_hosp));
        assertEquals("零星报销", cell(list, 0, R.id.item_jyjl_type1));
        assertEquals("3200.00元", cell(list, 0, R.id.item_jyjl_money));
        assertEquals("零星报销", ((TextView) ((ViewGroup) a.findViewById(R.id.expandtab_view)).getChildAt(2)).getText().toString());
        // Entry 1 of the first tab combined with the active third-tab filter leaves nothing; the
        // empty text shows while the filter bar stays visible so the choice can still be changed.
        pick(a, 0, 1);
        waitFor(() -> count(list) == 0);
        assertTrue(textOf(a.findViewById(android.R.id.content)).contains("暂无数据"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.expandtab_view).getVisibility());
        // Back to entry 0 of the first tab gives one row again, showing that the third-tab filter
        // was still applied.
        pick(a, 0, 0);
        waitFor(() -> count(list) == 1);
        // Clearing the third tab restores all seven; then entry 3 of the first tab leaves the two
        // pharmacy purchases.
        pick(a, 2, 0);
        waitFor(() -> count(list) == 7);
        pick(a, 0, 3);
        waitFor(() -> count(list) == 2);
        assertEquals("药店购药", cell(list, 1, R.id.item_jyjl_type));
        assertEquals(Arrays.asList("96.80元", "152.30元"), Arrays.asList(cell(list, 0, R.id.item_jyjl_money), cell(list, 1, R.id.item_jyjl_money)));
        pick(a, 0, 0);
        waitFor(() -> count(list) == 7);
        // Entry 1 of the second tab sorts by amount, largest first: 12680.00 in row 0, 3200.00 in
        // row 1, 58.00 in the last row, 6.
        pick(a, 1, 1);
        waitFor(() -> "12680.00元".equals(cell(list, 0, R.id.item_jyjl_money)));
        assertEquals("3200.00元", cell(list, 1, R.id.item_jyjl_money));
        assertEquals("58.00元", cell(list, 6, R.id.item_jyjl_money));

        // Adapter position 1 is the row whose settlement totals 12680.00, that is the first data
        // row after the list's header.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        StatementMessageActivity s = open(a, StatementMessageActivity.class);
        waitFor(() -> !text(s, R.id.totalTv).isEmpty());
        assertEquals("杭州市中医院(三级甲等)", text(s, R.id.hospTv));
        assertEquals("12680.00", text(s, R.id.totalTv));
        assertEquals(View.VISIBLE, s.findViewById(R.id.hospLayout).getVisibility());
        // The three payments add up to the total: 2060.00 + 9120.00 + 1500.00 = 12680.00.
        assertEquals(":11820.00", text(s, R.id.lzfyTv));
        assertEquals("现金支付：2060.00元", text(s, R.id.xjTv));
        assertEquals("统筹基金支付：9120.00元", text(s, R.id.jjTv));
        assertEquals("个人账户支付：1500.00元", text(s, R.id.zhTv));
        assertEquals(View.GONE, s.findViewById(R.id.qfLayout).getVisibility());
    }

    /** Each underlined term of a settlement shows its explanation in a popup under its own row. */
    @Test
    public void settlementTermsShowTheirExplanationUnderTheirRow() {
        // The settlement is launched directly with treat_id and treat_type extras, without going
        // through the records list.
        login("13800000001", "pass1234");
        Bundle b = new Bundle();
        b.putString("treat_id", "T1001");
        b.putString("treat_type", "1");
        StatementMessageActivity s = launch(StatementMessageActivity.class, b);
        waitFor(() -> !text(s, R.id.totalTv).isEmpty());
        for (int id : new int[]{R.id.lzfyLinkTv, R.id.zfLinkTv, R.id.zlLinkTv}) {
            TextView term = s.findViewById(id);
            term.performClick();
            // Each term's explanation is the content of the knowledge record whose title equals
            // the term's text.
            String explanation = str(server.find("knowledge", "title", term.getText().toString()), "content");
            waitFor(() -> explanation.equals(popupText()));
            int[] at = new int[2];
            term.getLocationInWindow(at);
            View popup = popup().getContentView().getRootView();
            // The popup's window y must be the term's top in the window plus its height plus 5,
            // e.g. a term at y 300 with height 40 gives 345.
            assertEquals(term.getText().toString(), at[1] + term.getHeight() + 5,
                    ((WindowManager.LayoutParams) popup.getLayoutParams()).y);
            // Dismissing is needed so that the next term's wait reads its own popup and not the
            // previous one.
            popup().dismiss();
        }
    }

    /** The date popup narrows the records to a range; an end before the start is refused. */
    @Test
    public void dateRangeNarrowsTheRecordsAndAnEndBeforeTheStartIsRefused() {
        // Date-range filter on the records, then the refusal of an end date earlier than the
        // start.
        login("13800000001", "pass1234");
        WdjyjlActivity a = launch(WdjyjlActivity.class, null);
        AutoListView list = a.findViewById(R.id.listview);
        waitFor(() -> count(list) == 7);
        // The start is the settlement date of visit T1002; LocalDate.parse accepts only ISO text,
        // so string comparison below follows date order.
        LocalDate from = LocalDate.parse(str(server.find("visits", "treat_id", "T1002"), "settlement_date"));
        // Counts this user's visits on or after the start, straight from the server list, as the
        // number of rows the filter must leave.
        long expected = server.list("visits").asList().stream().map(v -> (JsonObject) v)
                .filter(v -> "1001".equals(str(v, "user_id")) && str(v, "settlement_date").compareTo(from.toString()) >= 0)
                .count();

        // The right button opens the date popup, whose two date fields and query button are
        // reached through popup().
        a.findViewById(R.id.rightBtn).performClick();
        setDate(R.id.dateTv1, from);
        setDate(R.id.dateTv2, LocalDate.now());
        popup().getContentView().findViewById(R.id.queryBtn).performClick();
        waitFor(() -> count(list) == expected);
        // Proves the range really narrowed the seven records, so the wait above did not pass
        // trivially.
        assertTrue(expected < 7);

        // On January 1 no end date of this year lies before today, so the rest of the test is
        // skipped.
        assumeTrue("no day of this year lies before Jan 1", LocalDate.now().getDayOfYear() > 1);
        a.findViewById(R.id.rightBtn).performClick();
        setDate(R.id.dateTv1, LocalDate.now());
        setDate(R.id.dateTv2, LocalDate.now().withDayOfYear(1));
        popup().getContentView().findViewById(R.id.queryBtn).performClick();
        // The refusal shows a toast, keeps the content visible and leaves the previously filtered
        // row count unchanged.
        assertEquals("截止日期不能小于开始日期", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.contentLayout).getVisibility());
        assertEquals(expected, count(list));
    }

    /**
     * Cost statistics: the pay-source tab, the visit-kind tab, then sharing to the sina entry of
     * the share dialog.
     */
    @Test
    public void costStatisticsShowBothSumsAsPieChartsAndShare() {
        login("13800000001", "pass1234");
        CostStatisticActivity a = launch(CostStatisticActivity.class, null);
        waitFor(() -> a.findViewById(R.id.chart1) != null);
        // Both tabs split the same year's costs: 481.30 + 1800.00 + 13020.00 + 2692.30 and 344.50
        // + 12680.00 + 249.10 + 1520.00 + 3200.00 each make 17993.60.
        checkStatistic(a, 1, new String[]{"当年账户", "历年账户", "统筹基金", "个人现金"},
                new String[]{"481.30", "1800.00", "13020.00", "2692.30"});
        a.findViewById(R.id.btn_2).performClick();
        checkStatistic(a, 2, new String[]{"门诊", "住院", "药店购药", "规定病种", "透析治疗-单病种"},
                new String[]{"344.50", "12680.00", "249.10", "1520.00", "3200.00"});

        View share = a.findViewById(R.id.rightBtn);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_sina_lay).performClick();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The started intent wraps the ACTION_SEND intent in EXTRA_INTENT, and the shared text
        // ends with the download link built on BASE_URL.
        Intent sent = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("哈哈！羡慕我吧，快来使用吧！ " + CommonRequestConfig.BASE_URL + "/appdownloadfile/apkdownload.jsp",
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Tapping a tile opens a ranking of that year's visits for the tile's kind, largest amount
     * first.
     */
    @Test
    public void aStatisticsTileOpensThatYearsCostsOfItsKindLargestFirst() {
        login("13800000001", "pass1234");
        CostStatisticActivity a = launch(CostStatisticActivity.class, null);
        waitFor(() -> a.findViewById(R.id.chart1) != null);
        tile(shown(a), "统筹基金").performClick();
        PayTypeRankingActivity pay = open(a, PayTypeRankingActivity.class);
        AutoListView payList = pay.findViewById(R.id.listview);
        waitFor(() -> count(payList) == 3);
        assertEquals("统筹基金费用排名", text(pay, R.id.tv_title));
        assertEquals("杭州市中医院", cell(payList, 0, R.id.item_fypm_hosp));
        assertEquals("总费用：12680.00元", cell(payList, 0, R.id.item_fypm_allspend));
        // The three fund amounts add up to the tile's 13020.00: 9120.00 + 2880.00 + 1020.00.
        assertEquals(Arrays.asList("统筹基金：9120.00元", "统筹基金：2880.00元", "统筹基金：1020.00元"), Arrays.asList(
                cell(payList, 0, R.id.item_fypm_spend), cell(payList, 1, R.id.item_fypm_spend), cell(payList, 2, R.id.item_fypm_spend)));

        a.findViewById(R.id.btn_2).performClick();
        // Waiting for the last name of the second tab ensures its tiles exist before searching
        // them.
        waitFor(() -> textOf(a.findViewById(R.id.realtabcontent)).contains("透析治疗-单病种"));
        tile(shown(a), "药店购药").performClick();
        JZRankingActivity kind = open(a, JZRankingActivity.class);
        AutoListView kindList = kind.findViewById(R.id.listview);
        waitFor(() -> count(kindList) == 2);
        assertEquals("药店购药费用排名", text(kind, R.id.tv_title));
        // The two pharmacy amounts add up to that tile's 249.10: 152.30 + 96.80.
        assertEquals("152.30元", cell(kindList, 0, R.id.amountTv));
        assertEquals("96.80元", cell(kindList, 1, R.id.amountTv));
    }

    /** 35 visits of 刘洋 (1081): the records and the ranking give 30 rows, "more" adds the last 5. */
    @Test
    public void recordsAndRankingsLoadMorePages() {
        // Adds 35 same-day outpatient visits for user 1081; the lock guards the shared server
        // data, and the check on T1081-0 keeps a second run from adding them twice.
        synchronized (server.data) {
            if (server.find("visits", "treat_id", "T1081-0") == null) {
                for (int i = 0; i < 35; i++) {
                    JsonObject v = new JsonObject();
                    v.addProperty("treat_id", "T1081-" + i);
                    v.addProperty("user_id", "1081");
                    v.addProperty("settlement_date", LocalDate.now().toString());
                    v.addProperty("treat_type_id", "1");
                    v.addProperty("treat_type", "门诊");
                    v.addProperty("ent_name", "拱墅区湖墅街道社区卫生服务中心");
                    // The amounts run from 100.00 for i = 0 up to 134.00 for i = 34.
                    v.addProperty("amount", (100 + i) + ".00");
                    v.addProperty("cash_pay", (100 + i) + ".00");
                    v.addProperty("settlement_type_id", "1");
                    v.addProperty("settlement_type", "实时结算");
                    server.list("visits").add(v);
                }
            }
        }
        login("13800001081", "pass1081");
        WdjyjlActivity records = launch(WdjyjlActivity.class, null);
        loadMore(records.findViewById(R.id.listview));

        Bundle b = new Bundle();
        b.putString("title", "门诊");
        b.putString("type", "1");
        JZRankingActivity rank = launch(JZRankingActivity.class, b);
        AutoListView list = rank.findViewById(R.id.listview);
        loadMore(list);
        // The ranking sorts by amount descending: row 0 is 134.00, row 29 is 134 - 29 = 105.00,
        // and the second page starts at 104.00 and ends at 100.00 in row 34.
        assertEquals("134.00元", cell(list, 0, R.id.amountTv));
        assertEquals("105.00元", cell(list, 29, R.id.amountTv));
        assertEquals("104.00元", cell(list, 30, R.id.amountTv));
        assertEquals("100.00元", cell(list, 34, R.id.amountTv));
    }

    /** Without visits this year both screens show their no-result view; the record filters go. */
    @Test
    public void withoutVisitsRecordsAndStatisticsShowTheirNoResultViews() {
        // This user has no visits; the records screen hides its filters and date button, and
        // statistics show their own no-result text.
        login("13800001082", "pass1082");
        WdjyjlActivity records = launch(WdjyjlActivity.class, null);
        waitFor(() -> textOf(records.findViewById(android.R.id.content)).contains("暂无就医记录"));
        assertEquals(View.GONE, records.findViewById(R.id.expandtab_view).getVisibility());
        assertEquals(View.GONE, records.findViewById(R.id.rightBtn).getVisibility());

        CostStatisticActivity stats = launch(CostStatisticActivity.class, null);
        waitFor(() -> textOf(stats.findViewById(android.R.id.content)).contains("暂无费用统计数据"));
        // The share button only needs to be other than VISIBLE, so either GONE or INVISIBLE
        // passes.
        assertTrue(stats.findViewById(R.id.rightBtn).getVisibility() != View.VISIBLE);
    }

    /** Not logged in: the server answers 1000 and the login screen opens; backing out closes the screen, logging in shows the data. */
    @Test
    public void notLoggedInOpensTheLoginScreen() {
        // Launched while not logged in, the screen asks for a login with request code 1000; a
        // cancelled result finishes the screen.
        AccountQueryActivity a = launch(AccountQueryActivity.class, null);
        ShadowActivity.IntentForResult asked = loginAsked(a);
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertTrue(a.isFinishing());

        TreatmentQueryActivity b = launch(TreatmentQueryActivity.class, null);
        asked = loginAsked(b);
        // loginFor completes the login and hands back the result, after which the same screen
        // loads the data without relaunching.
        loginFor(b, asked, "13800000001", "pass1234");
        waitFor(() -> "姓名：张伟".equals(text(b, R.id.nameTv)));
    }

    /**
     * Waits for the screen to start a screen for a result, consumes that start and checks its
     * request code is 1000.
     */
    private static ShadowActivity.IntentForResult loginAsked(Activity a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1000, asked.requestCode);
        return asked;
    }

    /**
     * Checks the visible statistic tab: the year total, each tile's name and amount, each slice's
     * angle and its colour resource.
     */
    private static void checkStatistic(CostStatisticActivity a, int type, String[] names, String[] amounts) {
        // Tiles are matched by name plus a newline, so the wait ends only once the tab's last tile
        // is rendered.
        waitFor(() -> textOf(a.findViewById(R.id.realtabcontent)).contains(names[names.length - 1] + "\n"));
        View shown = shown(a);
        float total = 0;
        for (String amount : amounts) {
            total += Float.parseFloat(amount);
        }
        assertEquals("今年费用总额：17993.60元", ((TextView) shown.findViewById(R.id.total_amount)).getText().toString());
        List<Slice> slices = slices((PieChart) shown.findViewById(R.id.chart1));
        Resources res = a.getResources();
        ViewGroup tiles = shown.findViewById(R.id.layout);
        assertEquals(names.length, slices.size());
        for (int i = 0; i < names.length; i++) {
            View t = tiles.getChildAt(i);
            assertEquals(names[i], ((TextView) t.findViewById(R.id.typeNameTv)).getText().toString());
            assertEquals(amounts[i], ((TextView) t.findViewById(R.id.amountTv)).getText().toString());
            // Each slice's sweep is its share of 360 degrees, e.g. 13020.00 / 17993.60 × 360 ≈
            // 260.49, to within 0.01.
            assertEquals(names[i], Float.parseFloat(amounts[i]) / total * 360, slices.get(i).sweep(), 0.01);
            // The colour is resource fyfx_<type>_<position from 1>, e.g. fyfx_1_3 for the third
            // slice of the first tab.
            int colour = res.getColor(res.getIdentifier("fyfx_" + type + "_" + (i + 1), "color", a.getPackageName()));
            assertEquals(names[i], colour, slices.get(i).colour());
        }
    }

    /**
     * One drawn pie slice: its sweep angle in degrees and its paint colour.
     */
    private record Slice(float sweep, int colour) {
    }

    /** The slices the chart draws, in drawing order. */
    private static List<Slice> slices(PieChart chart) {
        List<Slice> slices = new ArrayList<>();
        // Only drawArc is overridden, so only arcs are recorded; their order is the order in which
        // the chart draws them.
        chart.draw(new Canvas() {
            @Override
            public void drawArc(RectF oval, float start, float sweep, boolean center, Paint paint) {
                slices.add(new Slice(sweep, paint.getColor()));
            }
        });
        return slices;
    }

    /**
     * Returns the first visible child of the tab frame, that is the statistic currently shown;
     * fails if none is visible.
     */
    private static View shown(CostStatisticActivity a) {
        ViewGroup frame = a.findViewById(R.id.realtabcontent);
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i).getVisibility() == View.VISIBLE) {
                return frame.getChildAt(i);
            }
        }
        throw new AssertionError("no statistic shown");
    }

    /**
     * Compares the start of each tile's text with the name plus a newline, so a name does not
     * match a longer name that begins with it.
     */
    private static View tile(View statistic, String name) {
        ViewGroup tiles = statistic.findViewById(R.id.layout);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (textOf(tiles.getChildAt(i)).startsWith(name + "\n")) {
                return tiles.getChildAt(i);
            }
        }
        throw new AssertionError("no tile " + name);
    }

    /** Waits for a first page of 30 rows, then clicks "加载更多" and waits for the 5 more. */
    private static void loadMore(AutoListView list) {
        // Both paged screens must deliver 30 rows first; the footer text changes from 加载更多 to
        // 已加载全部 once the remaining 5 arrive.
        waitFor(() -> count(list) == 30);
        assertEquals("加载更多", footer(list).getText().toString());
        footer(list).performClick();
        waitFor(() -> count(list) == 35);
        assertEquals("已加载全部", footer(list).getText().toString());
    }

    /** Opens a filter tab of the records and picks an entry, as a tap does. */
    private static void pick(WdjyjlActivity a, int tab, int item) {
        ((ExpandTabView) a.findViewById(R.id.expandtab_view)).getChildAt(tab).performClick();
        // The open tab shows its entries in a popup whose content is a FirstConditionView list.
        FirstConditionView options = (FirstConditionView) popup().getContentView();
        options.performItemClick(options.getAdapter().getView(item, null, options), item, item);
    }

    /** Taps a date of the date popup and sets it in the picker dialog. */
    private static void setDate(int id, LocalDate date) {
        // Each date field opens a DatePickerDialog; the latest dialog is the one it just opened.
        popup().getContentView().findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so LocalDate's month 1–12 is reduced by one.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the date callback before the field's text is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(date.toString(), ((TextView) popup().getContentView().findViewById(id)).getText().toString());
    }

    /** The text of one view of a list row (row 0 is the first under the header). */
    private static String cell(AutoListView list, int row, int id) {
        // Builds a fresh row view from the adapter at header count plus row, so rows off screen
        // can be read as well.
        View v = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String popupText() {
        PopupWindow p = popup();
        // Returns "" when no popup exists or it is hidden, so waits and assertions can compare
        // without a null check.
        return p == null || !p.isShowing() ? "" : ((TextView) p.getContentView().findViewById(R.id.popTv)).getText().toString();
    }
}
