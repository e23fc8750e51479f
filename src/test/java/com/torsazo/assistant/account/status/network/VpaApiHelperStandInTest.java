package com.torsazo.assistant.account.status.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torsazo.assistant.account.status.network.model.CheckTokenResponse;
import com.torsazo.stubs.backend.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's own Retrofit helper (VpaApiHelper, OkHttp 3) reaches the backend stand-in at
 * https://passport.example/ through the hosts file and the build's trust store: a session that a
 * later log-in of the same account replaced is reported as kicked out, with the new platform.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VpaApiHelperStandInTest {

    @Test
    public void checkToken_reportsSessionKickedByLaterLogin() {
        BackendStandIn backend = BackendStandIn.start();
        String first = backend.registerAndLogIn("kick@mail.example", "5f4dcc3b5aa765d61d8327deb882cf99", "android");
        backend.registerAndLogIn("kick@mail.example", "5f4dcc3b5aa765d61d8327deb882cf99", "ios");

        CheckTokenResponse r = VpaApiHelper.getInstance().checkToken(first, "android").toBlocking().single();

        assertEquals(0, r.errCode);
        assertTrue(r.result.isKicked);
        assertEquals("ios", r.result.newPlatform);
    }

    @Test
    public void checkToken_unknownTokenIsAnError() {
        BackendStandIn.start();

        CheckTokenResponse r = VpaApiHelper.getInstance().checkToken("no-such-token", "android").toBlocking().single();

        assertFalse(r.errCode == 0);
    }
}
