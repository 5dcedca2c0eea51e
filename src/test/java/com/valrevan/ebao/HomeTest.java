/*
 * Exercises the home and knowledge tabs, login, and the tiles that need a login, all against the
 * stub server. Each test launches or builds HomeActivity or LoginActivity and waits for server
 * data to appear. It then clicks views and checks the intent Robolectric records as the next
 * started activity, using click, assertOpens and bundleOf. Login state is read from LoginHelper,
 * UserHelper, the application cookie and the server's session table. The unread count is computed
 * from the server's message list.
 */
package com.valrevan.ebao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jl.application.AndroidApplication;
import com.valrevan.ebao.account.LoginActivity;
import com.valrevan.ebao.account.support.LoginHelper;
import com.valrevan.ebao.account.support.UserHelper;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.home.HomeActivity;
import com.valrevan.ebao.ui.index.AccountQueryActivity;
import com.valrevan.ebao.ui.index.CostStatisticActivity;
import com.valrevan.ebao.ui.index.FindDrugStoreActivity;
import com.valrevan.ebao.ui.index.FindHospitalActivity;
import com.valrevan.ebao.ui.index.FindOrgActivity;
import com.valrevan.ebao.ui.index.TreatmentQueryActivity;
import com.valrevan.ebao.ui.index.WdjyjlActivity;
import com.valrevan.ebao.ui.knowledge.DirectorySearchActivity;
import com.valrevan.ebao.ui.knowledge.QuestionActivity;
import com.valrevan.ebao.ui.knowledge.ZNActivity;
import com.valrevan.ebao.ui.knowledge.ZNDetailActivity;
import com.valrevan.ebao.ui.knowledge.ZsJsActivity;
import com.valrevan.ebao.ui.knowledge.ZsJsDetailActivity;
import com.valrevan.ebao.ui.knowledge.ZsSearchResultActivity;
import com.valrevan.ebao.ui.mine.MessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import ebao.server.StubServer;

/** Jobs 1-4: the home tab, the knowledge tab, login, the home tab logged in. */
public class HomeTest extends AppTestCase {
    /**
     * Captions in carousel order. Their count is also the expected number of pages and of
     * indicator dots.
     */
    private static final List<String> CAPTIONS = Arrays.asList("医保电子凭证全面上线", "异地就医直接结算范围扩大",
            "家庭共济政策解读", "年度医保缴费开始啦");

    @Test
    public void homeTabShowsTheCarouselTheTilesAndALoginLink() {
        HomeActivity home = launch(HomeActivity.class, null);
        // The home tab is the fragment tagged index, and its tiles are looked up in that
        // fragment's view.
        View index = home.getSupportFragmentManager().findFragmentByTag("index").getView();
        ViewPager pager = (ViewPager) index.findViewById(R.id.viewpager);
        // Waits for the adapter and also for a decoded bitmap, since picture returns null until a
        // page holds one.
        waitFor(() -> pager.getAdapter() != null && picture(pager) != null);
        assertEquals(640, picture(pager).getBitmap().getWidth());
        assertEquals(CAPTIONS.size(), pager.getAdapter().getCount());
        assertEquals(CAPTIONS.size(), ((LinearLayout) index.findViewById(R.id.ll_points)).getChildCount());
        TextView caption = (TextView) index.findViewById(R.id.tv_image_description);
        // Walks the pages backwards so that every setCurrentItem, including the one to page 0, is
        // a real page change that updates the caption.
        for (int i = CAPTIONS.size() - 1; i >= 0; i--) {
            pager.setCurrentItem(i);
            assertEquals(CAPTIONS.get(i), caption.getText().toString());
        }
        String shown = textOf(index);
        // Logged out, the header begins with the login link and the title, and the tiles that need
        // a login are absent.
        assertTrue(shown, shown.startsWith("登录\n杭州医保\n"));
        assertFalse(shown, shown.contains("消息") || shown.contains("个人账户查询"));

        assertOpens(home, index, R.id.hospLayout, FindHospitalActivity.class);
        assertOpens(home, index, R.id.drugstoreLayout, FindDrugStoreActivity.class);
        assertOpens(home, index, R.id.orgLayout, FindOrgActivity.class);
        assertOpens(home, index, R.id.leftTv, LoginActivity.class);
    }

    @Test
    public void knowledgeTabListsTheLatestArticlesAndItsTilesOpenTheKnowledgeScreens() {
        HomeActivity home = launch(HomeActivity.class, null);
        // Switching to the second tab adds the knowledge fragment and hides the index fragment's
        // view rather than removing it.
        home.findViewById(R.id.rb2).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("knowledge") != null);
        View knowledge = home.getSupportFragmentManager().findFragmentByTag("knowledge").getView();
        assertEquals(View.GONE, home.getSupportFragmentManager().findFragmentByTag("index").getView().getVisibility());
        ListView list = (ListView) knowledge.findViewById(R.id.listview);
        waitFor(() -> list.isShown() && list.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("统筹基金", "新生儿参保登记办理指南", "家庭共济使用个人账户历年资金的规定", "起付线",
                "规定病种认定办理指南"), titles(list));

        // A term row opens the term detail and a guide row opens the guide detail. Each passes its
        // id inside a Bundle extra named bundle.
        list.performItemClick(null, 0, 0);
        Bundle term = bundleOf(shadowOf(home).getNextStartedActivity(), ZsJsDetailActivity.class);
        assertEquals("K310", term.getString("id"));
        assertEquals("统筹基金", term.getString("title"));
        list.performItemClick(null, 1, 0);
        assertEquals("K205", bundleOf(shadowOf(home).getNextStartedActivity(), ZNDetailActivity.class).getString("id"));

        // Three tiles open list screens, each passing its own type value in the bundle.
        assertEquals("FILE_TYPE1", bundleOf(click(home, knowledge, R.id.zs_fg), ZNActivity.class).getString("type"));
        assertEquals("FILE_TYPE2", bundleOf(click(home, knowledge, R.id.zs_zn), ZNActivity.class).getString("type"));
        assertEquals("FILE_TYPE3", bundleOf(click(home, knowledge, R.id.zs_js), ZsJsActivity.class).getString("type"));
        assertOpens(home, knowledge, R.id.zs_hd, QuestionActivity.class);
        assertOpens(home, knowledge, R.id.zs_ml, DirectorySearchActivity.class);
        assertOpens(home, knowledge, R.id.zs_search, ZsSearchResultActivity.class);
    }

    @Test
    public void loginChecksThePasswordAndRemembersTheNamesForTheDropDown() {
        // Three logins under two different names, both accepted for the same user, leave two
        // remembered entries, with the last one used prefilled.
        login("zhangwei", "pass1234");
        login("13800000001", "pass1234");
        login("zhangwei", "pass1234");
        assertTrue(LoginHelper.getInstance().isLogin());
        assertEquals("张伟", UserHelper.getInstance().getUserInfo().getReal_name());
        // The token in the app's cookie maps to a server session for user 1001.
        assertEquals("1001", server.sessions.get(token(AndroidApplication.getCookie())).userId);

        LoginActivity again = launch(LoginActivity.class, null);
        AutoCompleteTextView name = (AutoCompleteTextView) again.findViewById(R.id.userNameTv);
        assertEquals("zhangwei", name.getText().toString());
        // A click opens the drop-down with both remembered names, the most recent first.
        name.performClick();
        assertTrue(name.isPopupShowing());
        assertEquals(2, name.getAdapter().getCount());
        assertEquals("zhangwei\n", textOf(name.getAdapter().getView(0, null, null)));
        assertEquals("13800000001\n", textOf(name.getAdapter().getView(1, null, null)));
        // Typing 138 filters the list down to the one name that starts with it.
        name.setText("138");
        waitFor(() -> name.getAdapter().getCount() == 1);
        assertEquals("13800000001\n", textOf(name.getAdapter().getView(0, null, null)));
    }

    @Test
    public void loginRefusesAnEmptyFieldAndAWrongPassword() {
        // A preset cookie lets the test show that a failed login leaves it untouched.
        AndroidApplication.setCookie("JSESSIONID=old");
        LoginActivity screen = launch(LoginActivity.class, null);
        TextView name = (TextView) screen.findViewById(R.id.userNameTv);
        TextView password = (TextView) screen.findViewById(R.id.pwdTv);
        View button = screen.findViewById(R.id.loginBtn);
        password.setText("pass1234");
        // Empty fields are refused on the device, so these toasts are checked without waiting.
        button.performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        name.setText("13800000001");
        password.setText("");
        button.performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // A wrong password is refused by the server. The screen stays open, no login state or user
        // name is stored, and the cookie keeps its old value.
        password.setText("pass12345");
        button.performClick();
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertFalse(LoginHelper.getInstance().isLogin());
        assertEquals("", UserHelper.getInstance().getUserName());
        assertEquals("JSESSIONID=old", AndroidApplication.getCookie());
    }

    @Test
    public void loggedInTheHomeTabShowsTheUnreadCountAndOpensTheTilesThatNeedALogin() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        View index = home.getSupportFragmentManager().findFragmentByTag("index").getView();
        // Logging in while the home screen is stopped, then restarting it, checks that the screen
        // switches to the logged-in layout when it returns.
        controller.pause().stop();
        login("13800000001", "pass1234");
        controller.restart().resume();

        TextView count = (TextView) index.findViewById(R.id.msgTv);
        waitFor(count::isShown);
        // The badge must equal the server's count of this user's unread messages.
        assertEquals(unread("1001"), count.getText().toString());
        assertFalse(index.findViewById(R.id.leftTv).isShown());
        assertTrue(index.findViewById(R.id.zhcxLayout).isShown());
        assertOpens(home, index, R.id.messageLayout, MessageActivity.class);
        assertOpens(home, index, R.id.cbcxLayout, TreatmentQueryActivity.class);
        assertOpens(home, index, R.id.zhcxLayout, AccountQueryActivity.class);
        assertOpens(home, index, R.id.jzjlLayout, WdjyjlActivity.class);
        assertOpens(home, index, R.id.fytjLayout, CostStatisticActivity.class);
    }

    @Test
    public void aTileThatNeedsALoginAsksForItThenOpensItsScreen() {
        HomeActivity home = launch(HomeActivity.class, null);
        home.findViewById(R.id.jzjlLayout).performClick();
        // A gated tile starts LoginActivity for a result instead of opening its screen.
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
        // Once loginFor completes the login, home starts the screen of the tile that was tapped.
        loginFor(home, asked, "13800000001", "pass1234");
        assertEquals(WdjyjlActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The picture the carousel's current page shows once it has come from the server, or null. */
    private static BitmapDrawable picture(ViewPager pager) {
        // Returns the first attached page holding a BitmapDrawable. Pages still without a
        // downloaded image are skipped.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView page = (ImageView) pager.getChildAt(i);
            if (page.getDrawable() instanceof BitmapDrawable) {
                return (BitmapDrawable) page.getDrawable();
            }
        }
        return null;
    }

    private static Intent click(Activity screen, View root, int id) {
        root.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void assertOpens(Activity screen, View root, int id, Class<?> target) {
        assertEquals(target.getName(), click(screen, root, id).getComponent().getClassName());
    }

    private static Bundle bundleOf(Intent intent, Class<?> target) {
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent.getBundleExtra("bundle");
    }

    /**
     * Counts the messages addressed to the user whose read_flag is 0, and returns the count as
     * text to compare with the badge.
     */
    private static String unread(String userId) {
        int n = 0;
        for (JsonElement e : server.list("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (userId.equals(StubServer.str(m, "tm_user_id")) && "0".equals(StubServer.str(m, "read_flag"))) {
                n++;
            }
        }
        return String.valueOf(n);
    }
}
