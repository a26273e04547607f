package com.dramevan.android_location_mocker;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.text.StringsKt;

public final class LicenseTicket {

    private static final String TAG = "LicenseTicket";

    private static final String CACHE_PREFS = "ggps_license";

    private static final String SEP = "\u0001";

    private static final String K_A = "b694e8c4f8bfaf2a22a92e995c4a9174b62931880ca2a3cd7c63043a20c10e15";

    private static final String K_B = "85d8d4aa88645ecd8da51bd07ccb9138257dfb14b3386bdced91c23015b81a46";

    /** Allowed clock regression before a rollback is reported (60s). */
    private static final long ROLLBACK_TOLERANCE_MS = 60_000L;

    public static final LicenseTicket INSTANCE = new LicenseTicket();

    private LicenseTicket() {}

    public static final class Ticket {
        public final String code;
        public final String deviceId;
        public final long expireAtMs;

        public Ticket(String code, String deviceId, long expireAtMs) {
            this.code = code;
            this.deviceId = deviceId;
            this.expireAtMs = expireAtMs;
        }

        public String getDeviceId() { return deviceId; }
        public long getExpireAtMs() { return expireAtMs; }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Ticket)) {
                return false;
            }
            Ticket other = (Ticket) o;
            if (!code.equals(other.code)) {
                return false;
            }
            if (!deviceId.equals(other.deviceId)) {
                return false;
            }
            return expireAtMs == other.expireAtMs;
        }

        @Override
        public int hashCode() {
            return (code.hashCode() * 31 + deviceId.hashCode()) * 31 + Long.hashCode(expireAtMs);
        }

        @Override
        public String toString() {
            return "Ticket(code=" + code + ", deviceId=" + deviceId + ", expireAtMs=" + expireAtMs + ")";
        }
    }

    public boolean store(Context context, String code, long expireAtMs) {
        try {
            if (StringsKt.isBlank(code) || expireAtMs <= 0) {
                Log.w(TAG, "store rejected: blank code or expire<=0");
                return false;
            }
            String deviceId = LicenseVerifier.INSTANCE.deviceId(context);
            String payload = code + SEP + deviceId + SEP + expireAtMs;
            String mac = hmac(deviceId, payload);
            String value = payload + (char) 1 + mac;
            String enc = encrypt(context, value);

            SharedPreferences sp = context.getSharedPreferences(CACHE_PREFS, Context.MODE_PRIVATE);
            sp.edit().putString("ticket", enc).apply();

            // seed the monotonic floor so rollback detection starts now
            nowMonotonic(context);
            Log.w(TAG, "store ok");
            return true;
        } catch (Throwable t) {
            Log.w(TAG, "store exception: " + t.getMessage());
            return false;
        }
    }

    /**
     * Monotonic time floor = max(wallNow, floor). The floor only ever moves forward, so
     * rolling the system clock back cannot un-expire the ticket. A {@code clock_rollback}
     * security event is queued when wall time is behind the floor by more than
     * {@link #ROLLBACK_TOLERANCE_MS}.
     */
    public long nowMonotonic(Context context) throws InvalidKeyException, NoSuchAlgorithmException {
        SharedPreferences sp = context.getSharedPreferences(CACHE_PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        String deviceId = LicenseVerifier.INSTANCE.deviceId(context);
        long floor = 0L;
        String stored = sp.getString("floor", null);
        if (stored != null) {
            List<String> p = StringsKt.split(stored, new char[]{'|'}, false, 0);
            if (p.size() == 2) {
                Long f = StringsKt.toLongOrNull(p.get(0));
                floor = f != null ? f : 0L;
                byte[] sig = p.get(1).getBytes(StandardCharsets.UTF_8);
                byte[] calc = hmac(deviceId, "floor|" + floor).getBytes(StandardCharsets.UTF_8);
                if (!MessageDigest.isEqual(sig, calc)) {
                    floor = 0L; // tampered -> reset
                }
            }
        }
        if (now < floor - ROLLBACK_TOLERANCE_MS) {
            LicenseVerifier.INSTANCE.queueSecurityEvent(context, "clock_rollback");
        }
        long out = Math.max(now, floor);
        if (out > floor) {
            sp.edit().putString("floor", out + "|" + hmac(deviceId, "floor|" + out)).apply();
        }
        return out;
    }

    /** Validate current ticket: decrypt, HMAC, deviceId match, expiry (monotonic). */
    public Ticket validate(Context context) throws InvalidKeyException, NoSuchAlgorithmException {
        Ticket t = read(context);
        if (t == null) {
            Log.w(TAG, "validate: ticket unreadable");
            return null;
        }
        String deviceId = LicenseVerifier.INSTANCE.deviceId(context);
        if (!t.getDeviceId().equals(deviceId)) {
            Log.w(TAG, "validate: device mismatch");
            return null;
        }
        if (t.getExpireAtMs() <= nowMonotonic(context)) {
            Log.w(TAG, "validate: expired");
            return null;
        }
        Log.w(TAG, "validate ok");
        return t;
    }

    public Ticket read(Context context) {
        String enc;
        try {
            SharedPreferences sp = context.getSharedPreferences(CACHE_PREFS, Context.MODE_PRIVATE);
            enc = sp.getString("ticket", null);
        } catch (Throwable t) {
            enc = null;
        }
        if (enc == null) {
            Log.w(TAG, "read: no ticket");
            return null;
        }
        try {
            String value = decrypt(context, enc);
            List<String> parts = StringsKt.split(value, new String[]{SEP}, false, 0);
            if (parts.size() != 4) {
                Log.w(TAG, "read: parts!=4 size=" + parts.size());
                return null;
            }
            String code = parts.get(0);
            String deviceId = parts.get(1);
            String expire = parts.get(2);
            String mac = parts.get(3);
            String calc = hmac(deviceId, code + SEP + deviceId + SEP + expire);
            // constant-time compare on raw bytes
            byte[] mb = mac.getBytes(StandardCharsets.UTF_8);
            byte[] cb = calc.getBytes(StandardCharsets.UTF_8);
            if (!MessageDigest.isEqual(mb, cb)) {
                Log.w(TAG, "read: hmac mismatch");
                return null;
            }
            Long exp = StringsKt.toLongOrNull(expire);
            if (exp == null) {
                Log.w(TAG, "read: expire not a number");
                return null;
            }
            return new Ticket(code, deviceId, exp);
        } catch (Throwable t) {
            Log.w(TAG, "read exception: " + t.getMessage());
            return null;
        }
    }

    // --- integrity-bound offline cache -----------------------------------
    // Stores small values with an HMAC so tampering is detected on read.
    // Values may contain "|"; the MAC is split off at the last one.

    public boolean cachePut(Context context, String key, String value) {
        try {
            String deviceId = LicenseVerifier.INSTANCE.deviceId(context);
            String mac = hmac(deviceId, "cache|" + key + "|" + value);
            SharedPreferences sp = context.getSharedPreferences(CACHE_PREFS, Context.MODE_PRIVATE);
            sp.edit().putString(key, value + "|" + mac).apply();
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /** Returns the cached value, or null if missing / tampered. */
    public String cacheGet(Context context, String key) {
        try {
            SharedPreferences sp = context.getSharedPreferences(CACHE_PREFS, Context.MODE_PRIVATE);
            String stored = sp.getString(key, null);
            if (stored == null) return null;
            int i = stored.lastIndexOf('|');
            if (i <= 0) return null;
            String value = stored.substring(0, i);
            String mac = stored.substring(i + 1);
            String deviceId = LicenseVerifier.INSTANCE.deviceId(context);
            byte[] mb = mac.getBytes(StandardCharsets.UTF_8);
            byte[] cb = hmac(deviceId, "cache|" + key + "|" + value).getBytes(StandardCharsets.UTF_8);
            if (!MessageDigest.isEqual(mb, cb)) {
                LicenseVerifier.INSTANCE.queueSecurityEvent(context, "cache_hmac_mismatch");
                return null;
            }
            return value;
        } catch (Throwable t) {
            return null;
        }
    }

    public void cacheRemove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(CACHE_PREFS, Context.MODE_PRIVATE);
        sp.edit().remove(key).apply();
    }

    public void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CACHE_PREFS, Context.MODE_PRIVATE);
        sp.edit().remove("ticket").apply();
    }

    // --- crypto (AES/GCM with the keystore key from LicenseVerifier) ---

    private String encrypt(Context context, String plain) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, LicenseVerifier.INSTANCE.keystoreKey());
        byte[] out = c.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        String iv = Base64.encodeToString(c.getIV(), Base64.NO_WRAP);
        String ct = Base64.encodeToString(out, Base64.NO_WRAP);
        return iv + ":" + ct;
    }

    private String decrypt(Context context, String stored) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        List<String> p = StringsKt.split(stored, new char[]{':'}, false, 0);
        ArrayList<byte[]> dec = new ArrayList<>(p.size());
        for (String s : p) dec.add(Base64.decode(s, Base64.NO_WRAP));
        byte[] iv = dec.get(0);
        byte[] enc = dec.get(1);
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.DECRYPT_MODE, LicenseVerifier.INSTANCE.keystoreKey(), new GCMParameterSpec(128, iv));
        byte[] pt = c.doFinal(enc);
        return new String(pt, StandardCharsets.UTF_8);
    }

    // --- HMAC-SHA256, hex-encoded ---

    private String hmac(String deviceId, String payload) throws InvalidKeyException, NoSuchAlgorithmException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(hmacKey(deviceId), "HmacSHA256"));
        byte[] out = mac.doFinal(payload.getBytes(StandardCharsets.UTF_8));
        return toHex(out);
    }

    // Split HMAC key: macKey = SHA-256(pubkey || deviceId || (A XOR B))
    private byte[] hmacKey(String deviceId) throws NoSuchAlgorithmException {
        byte[] xor = new byte[32];
        byte[] a = hexToBytes(K_A);
        byte[] b = hexToBytes(K_B);
        for (int i = 0; i < 32; i++) xor[i] = (byte) (a[i] ^ b[i]);

        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(LicenseSig.INSTANCE.pubkeyBytes());
        md.update(deviceId.getBytes(StandardCharsets.UTF_8));
        md.update(xor);
        return md.digest();
    }

    private static byte[] hexToBytes(String hex) {
        int n = hex.length() / 2;
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) {
            int hi = Character.digit(hex.charAt(i * 2), 16);
            int lo = Character.digit(hex.charAt(i * 2 + 1), 16);
            out[i] = (byte) ((hi << 4) + lo);
        }
        return out;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
