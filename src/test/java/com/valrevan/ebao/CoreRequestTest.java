/*
 * Checks that a POST sent through BaseActivity.loadForPost to a port with no listener reaches the
 * screen's handleError as a NoConnectionError, shows the user a toast, and starts no other screen.
 */
package com.valrevan.ebao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.jl.request.RequestParams;
import com.valrevan.app.vo.security.UserInfo;
import com.valrevan.ebao.base.BaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** BaseActivity.loadForPost when the server cannot be reached (every screen's requests rest on it). */
public class CoreRequestTest extends AppTestCase {

    /** A plain screen that keeps the errors its requests deliver. */
    public static class Host extends BaseActivity {
        /**
         * Filled by handleError; the test waits until it holds at least one error and checks only
         * the first.
         */
        final List<VolleyError> errors = new ArrayList<>();

        @Override
        public void handleError(int flag, VolleyError error) {
            errors.add(error);
        }
    }

    @Test
    public void noConnectionIsToldInWords() throws Exception {
        int port;
        // Binding port 0 lets the OS choose a free port, and closing the socket at once leaves
        // that port with no listener, so the request below fails to connect.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Host host = launch(Host.class, null);
        host.loadForPost(7, "http://127.0.0.1:" + port + "/ebao123/personal/userinfo.htm", new RequestParams(),
                UserInfo.class, (flag, info) -> { });
        waitFor(() -> !host.errors.isEmpty());
        assertTrue(host.errors.get(0) instanceof NoConnectionError);
        assertEquals("网络连接失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
        // A connection failure must not take the user to any other screen.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
