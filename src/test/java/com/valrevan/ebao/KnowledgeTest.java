/*
 * Exercises the knowledge screens against the stub server: guides, terms, search across all kinds,
 * questions, drug and service directories, favourites and the home carousel. Tests reach screens
 * either by launching them with extras or by tapping through the home knowledge tab, then open
 * details with the list-tapping open helper. assertPage waits for a detail's web view to load a
 * path and fetches that same URL from the server to confirm its heading. Favourite changes are
 * checked twice: on the star's selected state and toast, and in the server's favourites list
 * through kept, keptCount and storeIds.
 */
package com.valrevan.ebao;

import static ebao.server.StubServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrevan.ebao.account.LoginActivity;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.home.HomeActivity;
import com.valrevan.ebao.request.CommonRequestConfig;
import com.valrevan.ebao.ui.knowledge.DirectorySearchActivity;
import com.valrevan.ebao.ui.knowledge.DrugActivity;
import com.valrevan.ebao.ui.knowledge.DrugDetailActivity;
import com.valrevan.ebao.ui.knowledge.MyFavActivity;
import com.valrevan.ebao.ui.knowledge.QuestionActivity;
import com.valrevan.ebao.ui.knowledge.QuestionDetailActivity;
import com.valrevan.ebao.ui.knowledge.YLServiceActivity;
import com.valrevan.ebao.ui.knowledge.YLServiceDetailActivity;
import com.valrevan.ebao.ui.knowledge.ZNActivity;
import com.valrevan.ebao.ui.knowledge.ZNDetailActivity;
import com.valrevan.ebao.ui.knowledge.ZsJsActivity;
import com.valrevan.ebao.ui.knowledge.ZsJsDetailActivity;
import com.valrevan.ebao.ui.knowledge.ZsSearchResultActivity;
import com.valrevan.ebao.ui.news.NewsDetailActivity;
import com.valrevan.ebao.view.AutoListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 22-28: guides, terms, search, questions, directories, favourites, news. Favourites change
 * state: seed user 1801 吴磊 (four kept items) for the list, 1802 何军 for keeping and removing.
 */
public class KnowledgeTest extends AppTestCase {

    @Test
    public void guidesSearchOpensTheArticleAndTheStarKeepsAndRemovesIt() {
        // A seeded user whose favourites this test may add to and remove from.
        login("13800001802", "pass1802");
        Bundle extras = new Bundle();
        // The title resource and the type key choose which list of guides the screen shows.
        extras.putInt("resid", R.string.zs_zn);
        extras.putString("type", "FILE_TYPE2");
        ZNActivity screen = launch(ZNActivity.class, extras);
        AutoListView list = (AutoListView) screen.findViewById(R.id.listview);
        waitFor(() -> count(list) == 5);
        assertEquals("办事指南", textOf(screen.findViewById(R.id.tv_title)).trim());
        assertEquals("新生儿参保登记办理指南", titles(list).get(0));

        // The search helper narrows the five guides to the one whose title matches.
        search(screen, "备案");
        waitFor(() -> count(list) == 1);
        assertEquals("异地就医备案办理指南", titles(list).get(0));

        ZNDetailActivity detail = open(screen, list, 0, ZNDetailActivity.class);
        View star = detail.findViewById(R.id.rightBtn);
        // The star only shows once the detail has loaded; it starts unselected because this user
        // has not kept the guide.
        waitFor(() -> star.getVisibility() == View.VISIBLE);
        assertFalse(star.isSelected());
        assertPage(detail, "/html/knowledge/K201.html", "异地就医备案办理指南");

        // The first tap keeps the guide as store type 1 on the server, the second removes it, each
        // with its own toast.
        star.performClick();
        waitFor(star::isSelected);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(kept("1802", "1", "K201"));

        star.performClick();
        waitFor(() -> !star.isSelected());
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertNull(kept("1802", "1", "K201"));

        // a link tapped in the guide opens in the screen's own page view
        WebView web = (WebView) detail.findViewById(R.id.webview);
        String link = CommonRequestConfig.BASE_URL + "/html/knowledge/K202.html";
        // The client returning true for a guide link, with that link as the last loaded URL, means
        // it opened in this same web view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void keepingAsksForALoginFirstThenTheStarShowsWhatThatUserKeeps() {
        // No login here: the detail is launched with only the guide's id.
        Bundle extras = new Bundle();
        extras.putString("id", "K104");
        ZNDetailActivity detail = launch(ZNDetailActivity.class, extras);
        View star = detail.findViewById(R.id.rightBtn);
        waitFor(() -> star.getVisibility() == View.VISIBLE);
        assertFalse(star.isSelected());

        // Keeping without a login starts the login screen for a result with REQUEST_COLLECT.
        star.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(CommonRequestConfig.REQUEST_COLLECT, asked.requestCode);

        // After the login result the keep finishes without another tap, and the star turns
        // selected.
        loginFor(detail, asked, "13800001802", "pass1802");
        waitFor(star::isSelected);
        assertNotNull(kept("1802", "1", "K104"));
    }

    @Test
    public void aStaleStarTakesAlreadyKeptAndAlreadyRemovedAsDone() {
        login("13800001802", "pass1802");
        Bundle extras = new Bundle();
        extras.putString("id", "K203");
        // Two screens of the same guide, each with its star unselected.
        ZNDetailActivity first = launch(ZNDetailActivity.class, extras);
        ZNDetailActivity second = launch(ZNDetailActivity.class, extras);
        View star1 = first.findViewById(R.id.rightBtn);
        View star2 = second.findViewById(R.id.rightBtn);
        waitFor(() -> star1.getVisibility() == View.VISIBLE && star2.getVisibility() == View.VISIBLE);

        star1.performClick();
        waitFor(star1::isSelected);
        // The second star is stale; the server answers 已经收藏 and the star still turns selected,
        // while keptCount shows no duplicate row.
        star2.performClick();
        waitFor(star2::isSelected);
        assertEquals("已经收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(1, keptCount("1802", "K203"));

        star1.performClick();
        waitFor(() -> !star1.isSelected());
        // Removal behaves the same way: 已经取消收藏, selected state cleared, and no row left.
        star2.performClick();
        waitFor(() -> !star2.isSelected());
        assertEquals("已经取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(0, keptCount("1802", "K203"));
    }

    @Test
    public void termsListOpensATerm() {
        HomeActivity home = knowledgeTab();
        home.findViewById(R.id.zs_js).performClick();
        ZsJsActivity screen = open(home, ZsJsActivity.class);
        AutoListView list = (AutoListView) screen.findViewById(R.id.listview);
        // Ten terms, 统筹基金 first; index 1 opens the 起付线 page.
        waitFor(() -> count(list) == 10);
        assertEquals("统筹基金", titles(list).get(0));

        ZsJsDetailActivity detail = open(screen, list, 1, ZsJsDetailActivity.class);
        assertPage(detail, "/html/knowledge/K309.html", "起付线");
    }

    @Test
    public void searchAllFindsEveryKindAndOpensEachInItsOwnScreen() {
        HomeActivity home = knowledgeTab();
        home.findViewById(R.id.zs_search).performClick();
        ZsSearchResultActivity screen = open(home, ZsSearchResultActivity.class);
        AutoListView list = (AutoListView) screen.findViewById(R.id.listview);
        // Before any query the search screen lists 21 items of all kinds.
        waitFor(() -> count(list) == 21);

        search(screen, "账户");
        waitFor(() -> count(list) == 4);
        // Results mix kinds, a guide first and then terms, and each kind opens its own detail
        // screen.
        assertEquals(List.of("家庭共济使用个人账户历年资金的规定", "历年账户", "当年账户", "个人账户"), titles(list));

        ZNDetailActivity guide = open(screen, list, 0, ZNDetailActivity.class);
        assertPage(guide, "/html/knowledge/K106.html", "家庭共济使用个人账户历年资金的规定");
        ZsJsDetailActivity term = open(screen, list, 2, ZsJsDetailActivity.class);
        assertEquals("当年账户", textOf(term.findViewById(R.id.tv_title)).trim());
        assertPage(term, "/html/knowledge/K302.html", "当年账户");
    }

    @Test
    public void questionsSearchOpensTheAnswer() {
        HomeActivity home = knowledgeTab();
        home.findViewById(R.id.zs_hd).performClick();
        QuestionActivity screen = open(home, QuestionActivity.class);
        AutoListView list = (AutoListView) screen.findViewById(R.id.listview);
        waitFor(() -> count(list) == 8);
        assertEquals("职工医保个人账户余额可以给家人用吗？", titles(list).get(0));

        search(screen, "社保卡");
        waitFor(() -> count(list) == 1);
        QuestionDetailActivity detail = open(screen, list, 0, QuestionDetailActivity.class);
        String page = assertPage(detail, "/html/question/Q4.html", "社保卡丢了怎么办？");
        // The question page must contain the answer text stored as r_content of question Q4.
        assertTrue(page.contains(str(server.find("questions", "doc_q_id", "Q4"), "r_content")));
    }

    @Test
    public void drugDirectoryPagesSearchesAndKeepsADrug() {
        login("13800001802", "pass1802");
        HomeActivity home = knowledgeTab();
        home.findViewById(R.id.zs_ml).performClick();
        DirectorySearchActivity directory = open(home, DirectorySearchActivity.class);
        directory.findViewById(R.id.drugTv).performClick();
        DrugActivity screen = open(directory, DrugActivity.class);
        AutoListView list = (AutoListView) screen.findViewById(R.id.listview);
        // The drug directory pages 30 rows; the footer adds the last two, and afterwards reads
        // 已加载全部.
        waitFor(() -> count(list) == 30);
        footer(list).performClick();
        waitFor(() -> count(list) == 32);
        assertEquals(List.of("板蓝根颗粒", "六味地黄丸"), titles(list).subList(30, 32));
        assertEquals("已加载全部", footer(list).getText().toString());

        search(screen, "阿莫西林");
        // Two drugs match the search; index 1 is the combination product shown below.
        waitFor(() -> count(list) == 2);
        DrugDetailActivity detail = open(screen, list, 1, DrugDetailActivity.class);
        View star = detail.findViewById(R.id.rightBtn);
        waitFor(() -> star.getVisibility() == View.VISIBLE);
        assertEquals("阿莫西林克拉维酸钾", text(detail, R.id.drugTv));
        assertEquals("阿莫西林克拉维酸钾片(0.375g*12片)", text(detail, R.id.goodsTv));
        assertEquals("片剂", text(detail, R.id.typeTv));
        assertEquals("限二线用药", text(detail, R.id.remarkTv));

        star.performClick();
        waitFor(star::isSelected);
        // A kept drug is stored as store type 2 with the drug's id as target.
        assertNotNull(kept("1802", "2", "D002"));
    }

    @Test
    public void serviceDirectorySearchesAndKeepsAService() {
        login("13800001802", "pass1802");
        DirectorySearchActivity directory = launch(DirectorySearchActivity.class, null);
        directory.findViewById(R.id.directoryTv).performClick();
        YLServiceActivity screen = open(directory, YLServiceActivity.class);
        AutoListView list = (AutoListView) screen.findViewById(R.id.listview);
        // Twelve services before the search, four after it; index 3 opens the ultrasound service.
        waitFor(() -> count(list) == 12);

        search(screen, "检查");
        waitFor(() -> count(list) == 4);
        YLServiceDetailActivity detail = open(screen, list, 3, YLServiceDetailActivity.class);
        View star = detail.findViewById(R.id.rightBtn);
        waitFor(() -> star.getVisibility() == View.VISIBLE);
        assertEquals("彩色多普勒超声检查", text(detail, R.id.nameTv));
        assertEquals("乙类", text(detail, R.id.typeTv));
        // The remark row is hidden for this service.
        assertEquals(View.GONE, detail.findViewById(R.id.remarkLayout).getVisibility());

        star.performClick();
        waitFor(star::isSelected);
        // A kept service is also stored as store type 2, like a drug.
        assertNotNull(kept("1802", "2", "S010"));
    }

    @Test
    public void favouritesOpenTheKeptDrugAndRemoveOneSeveralOrAll() {
        login("13800001801", "pass1801");
        HomeActivity home = knowledgeTab();
        // The knowledge fragment's own right button opens the favourites screen.
        home.getSupportFragmentManager().findFragmentByTag("knowledge").getView().findViewById(R.id.rightBtn).performClick();
        MyFavActivity screen = open(home, MyFavActivity.class);
        AutoListView list = (AutoListView) screen.findViewById(R.id.listview);
        waitFor(() -> count(list) == 4);
        assertEquals(List.of("新生儿参保登记办理指南", "板蓝根颗粒", "血常规检查", "起付线"), titles(list));
        // The detail screen each kept item opens; the kept term opens ZNDetailActivity as well.
        Class<?>[] kinds = {ZNDetailActivity.class, DrugDetailActivity.class, YLServiceDetailActivity.class, ZNDetailActivity.class};
        for (int i = 0; i < 4; i++) {
            // Child 0 is the list header, so data row i is child and position i + 1; each tap
            // starts its detail for a result.
            list.performItemClick(list.getChildAt(i + 1), i + 1, 0);
            Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(kinds[i].getName(), intent.getComponent().getClassName());
        }

        list.performItemClick(list.getChildAt(2), 2, 0);
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        // Builds the drug detail from the captured intent so its star can be used.
        DrugDetailActivity drug = Robolectric.buildActivity(DrugDetailActivity.class, opened.intent).setup().get();
        View star = drug.findViewById(R.id.rightBtn);
        waitFor(() -> star.getVisibility() == View.VISIBLE);
        assertEquals("板蓝根颗粒(10g*20袋)", text(drug, R.id.goodsTv));
        assertTrue(star.isSelected());
        star.performClick();
        waitFor(() -> !star.isSelected());
        assertNull(kept("1801", "2", "D031"));
        drug.finish();
        // Handing the finished detail's result back removes the unkept drug from the list at once,
        // checked without waiting.
        shadowOf(screen).receiveResult(opened.intent, shadowOf(drug).getResultCode(), shadowOf(drug).getResultIntent());
        assertEquals(List.of("新生儿参保登记办理指南", "血常规检查", "起付线"), titles(list));

        // The right button switches to delete mode, showing the delete bar and a check box in each
        // row.
        screen.findViewById(R.id.rightBtn).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.delLayout).getVisibility());
        waitFor(() -> list.getChildAt(2).findViewById(R.id.check_box).getVisibility() == View.VISIBLE);
        // Checking the first and third data rows makes the delete button read 删除(2).
        list.getChildAt(1).findViewById(R.id.check_box).performClick();
        list.getChildAt(3).findViewById(R.id.check_box).performClick();
        TextView delete = (TextView) screen.findViewById(R.id.delBtn);
        assertEquals("删除(2)", delete.getText().toString());
        delete.performClick();
        waitFor(() -> count(list) == 1);
        assertEquals(List.of("血常规检查"), titles(list));
        // Only the service's favourite, store id F1802, is left on the server.
        assertEquals(List.of("F1802"), storeIds("1801"));

        // Select-all checks the one remaining row, so the button reads 删除(1) and deleting empties
        // both the list and the server.
        screen.findViewById(R.id.allBtn).performClick();
        assertEquals("删除(1)", delete.getText().toString());
        delete.performClick();
        waitFor(() -> count(list) == 0);
        assertTrue(storeIds("1801").isEmpty());
        assertTrue(textOf(screen.getWindow().getDecorView()).contains("暂无数据"));
    }

    @Test
    public void aCarouselPictureOpensItsNews() {
        HomeActivity home = launch(HomeActivity.class, null);
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        // The wait needs an adapter with four pictures and at least one page view before a picture
        // can be tapped.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4 && pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        assertPage(open(home, NewsDetailActivity.class), "/html/news/N1.html", "医保电子凭证全面上线");
    }

    /**
     * Launches the home screen and taps the rb2 tab; the wait ends when the knowledge fragment's
     * directory entry exists.
     */
    private static HomeActivity knowledgeTab() {
        HomeActivity home = launch(HomeActivity.class, null);
        ((TextView) home.findViewById(R.id.rb2)).performClick();
        waitFor(() -> home.findViewById(R.id.zs_ml) != null);
        return home;
    }

    /** Taps data row index of the list and starts the screen it opens. */
    private static <T extends Activity> T open(Activity screen, AutoListView list, int index, Class<T> type) {
        // The data index is shifted by the list's header count to give the adapter position.
        int position = index + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        return open(screen, type);
    }

    /** Waits until the screen's web view loads the path, checks that the server serves it with the title; gives the page. */
    private static String assertPage(Activity screen, String path, String title) {
        WebView web = (WebView) screen.findViewById(R.id.webview);
        String url = CommonRequestConfig.BASE_URL + path;
        waitFor(() -> url.equals(shadowOf(web).getLastLoadedUrl()));
        // Reads the page straight from the server and requires the title as an h3 heading; an
        // IOException is rethrown as a failed assertion.
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page.contains("<h3>" + title + "</h3>"));
            return page;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the user's first favourite of this store type and target, or null when none matches.
     */
    private static JsonObject kept(String userId, String storeType, String targetId) {
        for (JsonElement e : server.list("favourites")) {
            JsonObject f = e.getAsJsonObject();
            if (userId.equals(str(f, "user_id")) && storeType.equals(str(f, "store_type")) && targetId.equals(str(f, "target_id"))) {
                return f;
            }
        }
        return null;
    }

    /**
     * Counts the user's favourites for the target whatever their store type, so duplicates of any
     * kind show up.
     */
    private static int keptCount(String userId, String targetId) {
        int n = 0;
        for (JsonElement e : server.list("favourites")) {
            JsonObject f = e.getAsJsonObject();
            n += userId.equals(str(f, "user_id")) && targetId.equals(str(f, "target_id")) ? 1 : 0;
        }
        return n;
    }

    /**
     * Collects the store ids of all the user's favourites in the server list's order.
     */
    private static List<String> storeIds(String userId) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : server.list("favourites")) {
            if (userId.equals(str(e.getAsJsonObject(), "user_id"))) {
                out.add(str(e.getAsJsonObject(), "store_id"));
            }
        }
        return out;
    }
}
