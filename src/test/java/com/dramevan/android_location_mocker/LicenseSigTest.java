package com.dramevan.android_location_mocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicenseSigTest {
    private static final LicenseSig SIG = LicenseSig.INSTANCE;

    private static void assertRefused(String reason, String json) {
        assertFalse(SIG.verify(json));
        assertEquals(reason, SIG.getLastFailReason());
    }

    @Test
    public void verifyRefusesMissingWrongAndSkewedSignatures() {
        String wrongSig = Base64.encodeToString(new byte[64], Base64.NO_WRAP);
        long now = System.currentTimeMillis() / 1000;
        assertRefused("sig_missing", "{\"code\":\"ABC\",\"server_ts\":" + now + "}");
        assertRefused("sig_invalid", "{\"code\":\"ABC\",\"server_ts\":" + now + ",\"sig\":\"" + wrongSig + "\"}");
        assertRefused("ts_skew", "{\"code\":\"ABC\",\"server_ts\":" + (now - 301) + ",\"sig\":\"" + wrongSig + "\"}");
    }

    @Test
    public void canonicalSortsKeysKeepsArrayOrderAndWritesPhpNumbersAndStrings() throws Exception {
        JSONObject value = new JSONObject("{\"b\":[3.0,2.5,{\"z\":1,\"a\":true}],\"a\":{\"y\":-7,\"x\":\"q\\\"\\\\\\n\\u0001\"}}");
        assertEquals("{\"a\":{\"x\":\"q\\\"\\\\\\n\\u0001\",\"y\":-7},\"b\":[3,2.5,{\"a\":true,\"z\":1}]}", SIG.canonical(value));
    }
}
