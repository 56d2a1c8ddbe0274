/*
 * Sends requests through ServerData.getVersion and checks the decoded JSON answers from a Backend
 * started before each test. Each request is encoded with AndroidDes3Util. The overridden handler
 * stores the raw response in a one-element array. post waits on that slot and then decodes it. A
 * test seeds Backend.catalogue first when it needs known version fields.
 */
package sdy.com.longjiangtravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdy.com.longjiangtravel.backend.Backend;
import sdy.com.longjiangtravel.http.api.MyResponseHandler;
import sdy.com.longjiangtravel.http.api.ServerData;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;

@RunWith(RobolectricTestRunner.class)
public class ServerDataTest {
    private Backend backend;
    /**
     * A one-element array lets the anonymous handler store the response where post can read it;
     * post waits for it to become non-null, and JUnit builds a new instance for each test, so it
     * starts empty every time.
     */
    private final String[] body = new String[1];
    private MyResponseHandler handler;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        Context context = RuntimeEnvironment.getApplication();
        // Only onSuccess is overridden, and it just captures the response text for post to decode.
        handler = new MyResponseHandler(context, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                body[0] = responseString;
            }
        };
    }

    private JSONObject post(String request) throws Exception {
        // Spaces are removed from the encoded request before it is handed to getVersion with the
        // handler.
        ServerData.getVersion(handler, AndroidDes3Util.encode(request).replace(" ", ""));
        Jobs.idleUntil(() -> body[0] != null);
        return new JSONObject(AndroidDes3Util.decode(body[0]));
    }

    @Test
    public void getVersionAnswersTheDataFilesVersion() throws Exception {
        // Seeds the catalogue's version entry so the answered vercode and filesize can be compared
        // with known values.
        backend.catalogue.getJSONObject("version").put("vercode", "3.2").put("filesize", "4096");
        JSONObject answer = post("{\"action\":\"getVersion\",\"flag\":\"2\"}");
        assertEquals("0", answer.getString("result"));
        JSONObject version = answer.getJSONArray("data").getJSONObject(0);
        assertEquals("3.2", version.getString("vercode"));
        assertEquals("0", version.getString("ifupdate"));
        assertEquals("4096", version.getString("filesize"));
        assertTrue(version.getString("downloadurl").startsWith(backend.root));
    }

    @Test
    public void anUnknownActionIsRefusedWithItsMessage() throws Exception {
        JSONObject answer = post("{\"action\":\"noSuchAction\"}");
        // A result of "2" marks the refusal, and the message names the action that was refused.
        assertEquals("2", answer.getString("result"));
        assertTrue(answer.getString("message").contains("noSuchAction"));
    }
}
