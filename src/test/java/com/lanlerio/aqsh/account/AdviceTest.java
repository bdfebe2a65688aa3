/*
 * Drives the feedback screen opened from home's "more" menu through its checks and one successful
 * send, reading what CloudServer received. An empty opinion and a malformed phone each put an
 * error on their own field and send no addOpinionInfo request. The accepted send must carry the
 * typed fields plus the login name and the server's user id for that account. Afterwards the form
 * clears the opinion but keeps the phone.
 */
package com.lanlerio.aqsh.account;

import android.app.Activity;
import android.widget.TextView;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.fun.advice.view.AdviceActivity;
import com.lanlerio.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sending feedback from the home screen's "more" menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdviceTest {

    @Test
    public void badFieldsRefusedThenFeedbackReachesServer() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g36");
        String account = server.lastParams("userLogin").get("loginname");
        AccountRun.more(home, R.string.advice);
        Activity advice = AppRun.next();
        assertTrue(advice instanceof AdviceActivity);
        // Counted before the first tap, so the later equality proves the two refused taps sent
        // nothing, whatever requests came earlier.
        int before = server.requests("addOpinionInfo").size();

        submit(advice);
        assertEquals(advice.getString(R.string.advice_content_cannot_be_empty), AccountRun.error(advice, R.id.advice_et_content));
        AccountRun.type(advice, R.id.advice_et_content, "The map could show the school.");
        AccountRun.type(advice, R.id.advice_et_phone, "phone");
        submit(advice);
        assertEquals(advice.getString(R.string.advice_phone_format_error), AccountRun.error(advice, R.id.advice_et_phone));
        assertEquals(before, server.requests("addOpinionInfo").size());

        AccountRun.type(advice, R.id.advice_et_phone, "13800000000");
        AccountRun.type(advice, R.id.advice_et_email, "mum@example.com");
        AppRun.shot(advice, "account-advice");
        submit(advice);
        // The toast appears only after the server replies, so the test polls for it instead of
        // asserting at once.
        AppRun.await(() -> "Received".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> sent = server.lastParams("addOpinionInfo");
        assertEquals("The map could show the school.", sent.get("opinion"));
        assertEquals("mum@example.com", sent.get("email"));
        assertEquals("13800000000", sent.get("tel"));
        assertEquals(account, sent.get("loginname"));
        assertEquals(server.account(account).get("id"), sent.get("userid"));
        assertEquals("", ((TextView) advice.findViewById(R.id.advice_et_content)).getText().toString());
        assertEquals("13800000000", ((TextView) advice.findViewById(R.id.advice_et_phone)).getText().toString());
    }

    /** Taps submit, which takes one tap per half second. */
    private static void submit(Activity advice) throws Exception {
        // Waiting past half a second since the last tap keeps the screen's tap guard from
        // swallowing this click when submits follow each other closely.
        Thread.sleep(600);
        advice.findViewById(R.id.submit).performClick();
        AppRun.idle();
    }
}
