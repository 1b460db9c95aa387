/*
 * Checks that the team progress screen, opened from the home menu by a logged-in SM user, posts a
 * form to its WebView rather than loading a plain URL. It also checks that the same POST, sent
 * through MHtppClient, returns a page listing that user's team. The @Config annotation installs
 * the PostingWebView shadow for every WebView in the test. Shadow.extract then finds that shadow
 * on the screen's view, so the test can read the URL and body the activity posted.
 */
package com.dalsarix.garden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgressTeamActivityTest.PostingWebView.class)
public class ProgressTeamActivityTest extends ServerTest {

    /** ShadowWebView keeps no record of postUrl: this one does. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Set by postUrl and null until the activity posts; both fields hold the last call only.
         */
        String postedUrl;
        byte[] postedData;

        /**
         * Replaces the real postUrl, so nothing is loaded and only the arguments are kept for the
         * assertions.
         */
        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    @Test
    public void teamProgressPageIsPostedWithTheUsersKodeAndServed() throws Exception {
        loginAs("sm@garden.example", "sm123");
        ProgressTeamActivity activity = fromHome(ProgressTeamActivity.class, "Progress Team").get();
        PostingWebView web = Shadow.extract(activity.findViewById(R.id.webview));

        // The URL ends in the logged-in user's kode, so logging in as another user would change
        // it.
        assertEquals("http://apps.sample-host.example/Activity/PcProgressAndroid/SM001", web.postedUrl);
        // The posted bytes are decoded as UTF-8 so the body can be compared as text and sent again
        // unchanged.
        String body = new String(web.postedData, StandardCharsets.UTF_8);
        assertEquals("token=123", body);

        // the same POST as the WebView's, through MHtppClient.postData, which returns the page
        String page = new MHtppClient().postData(web.postedUrl, body);
        // The page itself is the assertion message, so a failure shows what the server actually
        // returned.
        assertTrue(page, page.contains("Progress Team Surya Mahendra (SM)"));
        assertTrue(page, page.contains(">SE001<") && page.contains(">Sari Elvina<") && page.contains(">SE002<"));
    }
}
