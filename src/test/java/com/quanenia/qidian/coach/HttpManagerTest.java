/*
 * Calls RequestManager and HttpManager directly and checks which of the three callbacks each
 * request ends in. Answer records every callback in order and keeps the last result; its await
 * polls until something arrives, so comparing the whole list also proves that exactly one callback
 * ran.
 */
package com.quanenia.qidian.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quanenia.qidian.coach.http.HttpManager;
import com.quanenia.qidian.coach.manager.RequestManager;
import com.quanenia.qidian.coach.request.RequestCallBack;
import com.quanenia.qidian.coach.request.RequestMode;
import com.quanenia.qidian.coach.request.RequestParam;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HttpManagerTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Records which callbacks ran, on the main thread. */
    private static class Answer implements RequestCallBack<JSONObject> {
        final List<String> calls = new ArrayList<>();
        JSONObject result;

        @Override
        public void onResult(JSONObject r) {
            result = r;
            calls.add("result");
        }

        @Override
        public void onError() {
            calls.add("error");
        }

        @Override
        public void onReLogin() {
            calls.add("relogin");
        }

        List<String> await() {
            assertTrue(AppDriver.waitUntil(() -> !calls.isEmpty()));
            return calls;
        }
    }

    @Test
    public void refusedConnectionIsAnErrorAnd401AskForLoginAgain() throws Exception {
        // Opening and at once closing a socket yields a port nothing listens on, so connections to
        // it are refused.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // The previous proxy port is kept and restored in finally, so the requests after this one
        // reach the stub again.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(closed));
        Answer refused = new Answer();
        try {
            RequestManager.getInstance(context).login(AppDriver.PHONE, AppDriver.PASSWORD, refused);
            // A refused connection must end in onError alone, not onReLogin.
            assertEquals(Arrays.asList("error"), refused.await());
        } finally {
            System.setProperty("http.proxyPort", port);
        }

        // No session stored: the server answers 401.
        Answer unknown = new Answer();
        // The failed login stored no session, and the stub's 401 must turn into onReLogin rather
        // than onError.
        RequestManager.getInstance(context).getVideo(20, unknown);
        assertEquals(Arrays.asList("relogin"), unknown.await());
    }

    @Test
    public void getParamsFollowTheQueryTheUrlHolds() throws Exception {
        Answer login = new Answer();
        // A real login supplies the sessionId that the coach message request sends.
        RequestManager.getInstance(context).login(AppDriver.PHONE, AppDriver.PASSWORD, login);
        login.await();
        // The URL already carries size=10, so sessionId, coachPhone and page must be joined to
        // that query rather than start a second one.
        RequestParam param = new RequestParam()
                .setUrl("http://203.0.113.10:8082/app/user/coach/getCoachMessage?size=10")
                .setRequestMode(RequestMode.GET)
                .addParam("sessionId", login.result.getString("sessionId"))
                .addParam("coachPhone", AppDriver.PHONE)
                .addParam("page", 2);
        Answer page = new Answer();
        HttpManager.getInstance(context).getJsonObjectResponse(param, page);
        assertEquals(Arrays.asList("result"), page.await());
        assertEquals(2, page.result.getInt("totalPage"));
        assertEquals(3, page.result.getJSONArray("messageList").length());
    }
}
