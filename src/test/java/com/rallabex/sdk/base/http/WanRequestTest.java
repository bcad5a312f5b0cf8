/*
 * Exercises the request layer through WanRequestHelper and WanRequest against the test server.
 * Every success or error string is collected in answers, and onHttpEnd calls are counted in ends.
 * answer(n) blocks until n results have arrived and returns the nth; settle lets queued work
 * finish, so the asserts after it would also catch late or extra calls. The tests cover dropping a
 * repeated request to one path, empty data and GET calls, and logging the user out on an expired
 * token.
 */
package com.rallabex.sdk.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.rallabex.sdk.base.callback.HttpCallback;
import com.rallabex.sdk.base.impl.LoginImpl;
import com.rallabex.sdk.base.utils.JsonUtils;
import com.rallabex.sdk.base.utils.SpUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import testsupport.SdkTest;

public class WanRequestTest extends SdkTest {

    private final List<String> answers = new ArrayList<>();
    /**
     * Counts onHttpEnd calls; every finished call, whether it succeeded or failed, is expected to
     * add one.
     */
    private int ends;
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private final HttpCallback callback = new HttpCallback() {
        @Override
        public void onHttpSuccess(String data) {
            answers.add(data);
        }

        @Override
        public void onHttpError(String msg) {
            answers.add(msg);
        }

        @Override
        public void onHttpEnd() {
            ends++;
        }
    };

    /**
     * n is 1-based: answer(2) waits for two entries and returns answers.get(1).
     */
    private String answer(final int n) throws Exception {
        waitUntil("answer " + n, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answers.size() >= n;
            }
        });
        return answers.get(n - 1);
    }

    @Test
    public void secondRequestToOnePathWithinThreeSecondsIsDropped() throws Exception {
        WanRequestHelper.getHistoryAccount(host, callback);
        WanRequestHelper.getHistoryAccount(host, callback);
        answer(1);
        // Without settle a late second answer could arrive after the size check; the assert shows
        // the repeat within three seconds produced no callback at all.
        settle();
        assertEquals(1, answers.size());
    }

    @Test
    public void emptyDataAndGetEndTheCall() throws Exception {
        // The server's data field for /game/init becomes the JSON string "", which the client
        // reports as null data.
        server.rawData.put("/game/init", "\"\"");
        WanRequestHelper.init(host, null, callback);
        assertEquals("data error：json value of data is null", answer(1));
        // a GET goes out as one: the stand-in answers it with a page, not the envelope
        WanRequest.getInstance().get(host, Api.BASE_URL + "/game/init", callback);
        assertTrue(answer(2).startsWith("local error"));
        settle();
        // Both calls ended in an error, yet each still called onHttpEnd once, giving 2.
        assertEquals(2, ends);
    }

    @Test
    public void expiredTokenLogsTheUserOut() throws Exception {
        WanRequestHelper.quickRegister(host, callback);
        String login = answer(1);
        LoginImpl.getInstance().setUserInfoToken(JsonUtils.getStringValue(login, "token"));
        SpUtil.put("token", JsonUtils.getStringValue(login, "remember_token"));
        // Tokens expire only after login, so the next authenticated request gets the token error.
        server.expireTokens();
        WanRequestHelper.payCheckIdentify(host, callback);
        assertEquals("token invaild", answer(2));
        // Idles the main looper past two seconds so the delayed logout runs before the toast and
        // the cleared tokens are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", LoginImpl.getInstance().getUserToken());
        assertEquals("", LoginImpl.getInstance().getUserInfoToken());
    }
}
