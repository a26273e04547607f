package com.dramevan.android_location_mocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.util.Base64;

import androidkeystore.AndroidKeyStoreStandIn;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LicenseTicketTest {
    private static final LicenseTicket TICKETS = LicenseTicket.INSTANCE;
    private static final LicenseVerifier VERIFIER = LicenseVerifier.INSTANCE;

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void installKeystore() {
        AndroidKeyStoreStandIn.install();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("ggps_license", Context.MODE_PRIVATE);
    }

    @Test
    public void storedTicketValidatesUntilClearedOrExpired() throws Exception {
        long expireAtMs = System.currentTimeMillis() + 60_000L;
        assertTrue(TICKETS.store(context, "ABC-123", expireAtMs));
        assertEquals(new LicenseTicket.Ticket("ABC-123", VERIFIER.deviceId(context), expireAtMs), TICKETS.validate(context));

        TICKETS.clear(context);
        assertNull(TICKETS.validate(context));

        assertTrue(TICKETS.store(context, "ABC-123", System.currentTimeMillis() - 1));
        assertNull(TICKETS.validate(context));
    }

    @Test
    public void blankCodeOrNonPositiveExpiryIsRefused() throws Exception {
        assertFalse(TICKETS.store(context, "  ", System.currentTimeMillis() + 60_000L));
        assertFalse(TICKETS.store(context, "ABC-123", 0));
        assertNull(TICKETS.read(context));
    }

    @Test
    public void changedTicketReadsAsNull() throws Exception {
        assertTrue(TICKETS.store(context, "ABC-123", System.currentTimeMillis() + 60_000L));
        // Re-encrypts the ticket with a later expiry, keeping its MAC.
        String[] stored = prefs().getString("ticket", null).split(":");
        byte[] iv = Base64.decode(stored[0], Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, VERIFIER.keystoreKey(), new GCMParameterSpec(128, iv));
        String[] parts = new String(cipher.doFinal(Base64.decode(stored[1], Base64.NO_WRAP)), StandardCharsets.UTF_8).split("\u0001");
        assertEquals(4, parts.length);
        parts[2] = String.valueOf(Long.parseLong(parts[2]) + 1);
        cipher.init(Cipher.ENCRYPT_MODE, VERIFIER.keystoreKey());
        byte[] changed = cipher.doFinal(String.join("\u0001", parts).getBytes(StandardCharsets.UTF_8));
        prefs().edit().putString("ticket", Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":"
                + Base64.encodeToString(changed, Base64.NO_WRAP)).commit();

        assertNull(TICKETS.read(context));
    }

    @Test
    public void cacheKeepsValuesAndReportsChangedOnesOnce() {
        assertTrue(TICKETS.cachePut(context, "plan", "pro|2026"));
        assertEquals("pro|2026", TICKETS.cacheGet(context, "plan"));
        assertEquals(Collections.emptyList(), VERIFIER.pollSecurityEvents(context));

        String stored = prefs().getString("plan", null);
        prefs().edit().putString("plan", "max" + stored.substring(3)).commit();
        assertNull(TICKETS.cacheGet(context, "plan"));
        assertEquals(Arrays.asList("cache_hmac_mismatch"), VERIFIER.pollSecurityEvents(context));
        assertEquals(Collections.emptyList(), VERIFIER.pollSecurityEvents(context));

        TICKETS.cacheRemove(context, "plan");
        assertNull(TICKETS.cacheGet(context, "plan"));
    }

    @Test
    public void selfSignFailsForAnotherCertificateOrNone() {
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.signingInfo = null;
        assertFalse(VERIFIER.selfSignOk(context));

        SigningInfo signingInfo = new SigningInfo();
        shadowOf(signingInfo).setSignatures(new Signature[]{new Signature(new byte[]{1, 2, 3})});
        info.signingInfo = signingInfo;
        assertFalse(VERIFIER.selfSignOk(context));
        assertEquals(Arrays.asList("apk_sign_mismatch"), VERIFIER.pollSecurityEvents(context));
    }
}
