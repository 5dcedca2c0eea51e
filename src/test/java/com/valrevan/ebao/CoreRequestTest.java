package com.valrevan.ebao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.jl.application.AndroidApplication;
import com.jl.request.RequestError;
import com.jl.request.RequestManager;
import com.jl.request.RequestParams;
import com.valrevan.app.vo.security.UserInfo;
import com.valrevan.ebao.account.LoginActivity;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.request.CommonRequestConfig;
import com.valrevan.ebao.request.LoginRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Issue 2's core: LoginRequest and BaseActivity.loadForPost against the stand-in. */
public class CoreRequestTest extends AppTestCase {

    /** A plain screen that keeps what its requests deliver, answers and errors alike. */
    public static class Host extends BaseActivity {
        final List<Object> got = new ArrayList<>();

        @Override
        public void handleError(int flag, VolleyError error) {
            got.add(error);
        }

        void post(String url) {
            loadForPost(7, url, new RequestParams(), UserInfo.class, (flag, info) -> got.add(flag + ":" + info.getUser_id()));
        }
    }

    private static Object login(String password) {
        List<Object> got = new ArrayList<>();
        LoginRequest<UserInfo> request = new LoginRequest<>(CommonRequestConfig.LOGIN, UserInfo.class, got::add, got::add);
        request.setParams(Map.of("username", "13800000001", "password", password));
        RequestManager.addRequest(request, "core");
        waitFor(() -> !got.isEmpty());
        return got.get(0);
    }

    @Test
    public void loginRequestStoresTheCookieOnlyForTheRightPassword() {
        AndroidApplication.setCookie("JSESSIONID=old");
        RequestError wrong = (RequestError) login("wrong");
        assertEquals(1, wrong.getCode());
        assertEquals("用户名或密码错误", wrong.getMessage());
        assertEquals("JSESSIONID=old", AndroidApplication.getCookie());

        UserInfo info = (UserInfo) login("pass1234");
        assertEquals("张伟", info.getReal_name());
        String token = AndroidApplication.getCookie().split(";")[0].split("=")[1];
        assertEquals("1001", server.sessions.get(token).userId);
    }

    @Test
    public void userInfoWithoutTheCookieOpensTheLoginScreenAndWithItArrives() {
        Host host = launch(Host.class, null);
        host.post(CommonRequestConfig.USERINFO);
        waitFor(() -> !host.got.isEmpty());
        assertEquals(1000, ((RequestError) host.got.get(0)).getCode());
        ShadowActivity.IntentForResult next = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1000, next.requestCode);
        assertNull(ShadowToast.getTextOfLatestToast());

        host.got.clear();
        login("pass1234");
        host.post(CommonRequestConfig.USERINFO);
        waitFor(() -> !host.got.isEmpty());
        assertEquals("7:1001", host.got.get(0));
    }

    @Test
    public void noConnectionIsToldInWords() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Host host = launch(Host.class, null);
        host.post("http://127.0.0.1:" + port + "/ebao123/personal/userinfo.htm");
        waitFor(() -> !host.got.isEmpty());
        assertTrue(host.got.get(0) instanceof NoConnectionError);
        assertEquals("网络连接失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
