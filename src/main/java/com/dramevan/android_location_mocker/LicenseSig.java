/*
 * Checks an Ed25519 signature over a JSON payload against a built-in public key. verify parses the
 * JSON and takes out the base64 sig field. It rejects a server_ts too far from the device clock,
 * then rebuilds the rest as canonical JSON, with sorted keys and PHP-style escaping, and verifies
 * the signature over its UTF-8 bytes. The result label is kept in the static lastFailReason; any
 * exception makes verify return false.
 */
package com.dramevan.android_location_mocker;

import android.util.Base64;

import basics.Failures;
import basics.Outcome;

import collections.CollectionJoins;
import collections.CollectionSizes;
import collections.IntValueIterator;

import java.security.MessageDigest;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import jvmsupport.Checks;

import net.i2p.crypto.eddsa.EdDSAEngine;
import net.i2p.crypto.eddsa.EdDSAPublicKey;
import net.i2p.crypto.eddsa.spec.EdDSANamedCurveTable;
import net.i2p.crypto.eddsa.spec.EdDSAPublicKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

import ranges.Ranges;

import sequences.IteratorSequences;
import sequences.SequenceOps;

import text.TextCharsets;

public final class LicenseSig {
    /**
     * Allowed difference, in seconds, between server_ts and the device clock; 300 seconds is five
     * minutes.
     */
    private static final long MAX_SKEW_SECONDS = 300;
    /**
     * Base64 text, without line wrapping, of the raw public key bytes that verify passes to
     * EdDSAPublicKeySpec.
     */
    private static final String PUBKEY_B64 = "LyLyjSXyYngsNBsryGFdY5cZy/DAzaR18eHw9aqF9uI=";

    public static final LicenseSig INSTANCE = new LicenseSig();

    /**
     * Holds one of ok, sig_missing, ts_skew or sig_invalid after each verify call.
     */
    private static String lastFailReason = "ok";

    private LicenseSig() {
    }

    /**
     * Decodes a new byte array on every call.
     */
    public final byte[] pubkeyBytes() {
        return Base64.decode(PUBKEY_B64, Base64.NO_WRAP);
    }

    // Quotes and escapes a string the way PHP's json_encode does
    final String phpString(String str) {
        StringBuilder sb = new StringBuilder(str.length() + 2);
        sb.append('\"');
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char charAt = str.charAt(i);
            // Quote, backslash and the five named controls get short escapes. Any other char below
            // space becomes backslash-u plus four lowercase hex digits, so char 31 becomes
            // backslash-u-001f. Everything else, non-ASCII included, is copied as is.
            String formatted = charAt == '\"' ? "\\\"" : charAt == '\\' ? "\\\\" : charAt == '\b' ? "\\b" : charAt == '\t' ? "\\t" : charAt == '\n' ? "\\n" : charAt == '\f' ? "\\f" : charAt == '\r' ? "\\r" : (Checks.compare(charAt, ' ') >= 0) ? String.valueOf(charAt) : String.format("\\u%04x", Arrays.copyOf(new Object[]{Integer.valueOf(charAt)}, 1));
            Checks.checkNotNullExpressionValue(formatted, "format(...)");
            sb.append(formatted);
        }
        sb.append('\"');
        String sb2 = sb.toString();
        Checks.checkNotNullExpressionValue(sb2, "sb.toString()");
        return sb2;
    }

    // Whole numbers below 1e15 are written without a fractional part
    private final String phpNumber(double d) {
        // A finite value equal to its floor and below 1e15 in magnitude prints as a long, so 3.0
        // gives 3 and -2.0 gives -2. A value such as 2.5, NaN, Infinity or 1.0E15 keeps the
        // Double.toString form.
        return (!((d > Math.floor(d) ? 1 : (d == Math.floor(d) ? 0 : -1)) == 0) || Double.isInfinite(d) || Math.abs(d) >= 1.0E15d) ? String.valueOf(d) : String.valueOf((long) d);
    }

    // Serialises a JSON value canonically (sorted object keys) so the signed bytes are reproducible
    final String canonical(Object obj) {
        try {
            if (obj == null) {
                return "null";
            }
            if (obj instanceof JSONObject) {
                Iterator<String> keys = ((JSONObject) obj).keys();
                Checks.checkNotNullExpressionValue(keys, "v.keys()");
                // Keys are sorted in natural String order, and each is written as quoted key,
                // colon and canonical value, with no spaces. For example {"b":1,"a":true} becomes
                // {"a":true,"b":1}.
                return "{" + SequenceOps.joinToString(SequenceOps.sorted(IteratorSequences.asSequence(keys)), ",", null, null, 0, null, (String k) -> {
                    LicenseSig sig = LicenseSig.INSTANCE;
                    Checks.checkNotNullExpressionValue(k, "k");
                    return sig.phpString(k) + ":" + sig.canonical(((JSONObject) obj).opt(k));
                }, 30, null) + "}";
            }
            if (obj instanceof JSONArray) {
                JSONArray jSONArray = (JSONArray) obj;
                // Elements are canonicalised recursively in index order and joined as [a,b] with
                // no spaces.
                Iterable indices = Ranges.until(0, jSONArray.length());
                ArrayList arrayList = new ArrayList(CollectionSizes.collectionSizeOrDefault(indices, 10));
                Iterator it = indices.iterator();
                while (it.hasNext()) {
                    arrayList.add(INSTANCE.canonical(jSONArray.get(((IntValueIterator) it).nextInt())));
                }
                return CollectionJoins.joinToString(arrayList, ",", "[", "]", 0, null, null, 56, null);
            }
            if (obj instanceof Boolean) {
                return String.valueOf(((Boolean) obj).booleanValue());
            }
            // Integer and Long print as plain digits, Double and Float go through phpNumber, and
            // any other value, strings included, is quoted with phpString.
            if (!((obj instanceof Integer) ? true : obj instanceof Long)) {
                return obj instanceof Double ? phpNumber(((Number) obj).doubleValue()) : obj instanceof Float ? phpNumber(((Number) obj).floatValue()) : phpString(obj.toString());
            }
            return obj.toString();
        } catch (Throwable thrown) {
            // Checked exceptions such as JSONException from the array read come out unchecked, so
            // they reach verify's catch.
            throw rethrow(thrown);
        }
    }

    public final boolean enabled() {
        // Checking counts as on whenever the key string is non-empty.
        return PUBKEY_B64.length() > 0;
    }

    public final String getLastFailReason() {
        return lastFailReason;
    }

    public final boolean verify(String dataJson) {
        Checks.checkNotNullParameter(dataJson, "dataJson");
        // The reason stays sig_missing when the payload has no sig or an empty one.
        lastFailReason = enabled() ? "sig_missing" : "ok";
        if (!enabled()) {
            return true;
        }
        Object outcome;
        Outcome.Companion companion = Outcome.COMPANION;
        try {
            JSONObject jSONObject = new JSONObject(dataJson);
            String optString = jSONObject.optString("sig", "");
            Checks.checkNotNullExpressionValue(optString, "sigB64");
            boolean verify = false;
            if (!(optString.length() == 0)) {
                // sig is removed before canonicalising because the signature covers every other
                // field but not itself.
                jSONObject.remove("sig");
                // A missing or non-positive server_ts skips the skew check. With a clock of
                // 1000000 s, server_ts 999600 is 400 s off and gives ts_skew, while 999800 is 200
                // s off and goes on to verification.
                long optLong = jSONObject.optLong("server_ts", -1L);
                String str;
                // A server timestamp too far from the local clock is rejected
                if (optLong > 0 && Math.abs((System.currentTimeMillis() / 1000) - optLong) > MAX_SKEW_SECONDS) {
                    str = "ts_skew";
                } else {
                    String canonical = canonical(jSONObject);
                    EdDSAPublicKey ed25519 = new EdDSAPublicKey(new EdDSAPublicKeySpec(Base64.decode(PUBKEY_B64, Base64.NO_WRAP), EdDSANamedCurveTable.getByName("Ed25519")));
                    // EdDSAEngine needs a SHA-512 digest for Ed25519.
                    Signature edDSAEngine = new EdDSAEngine(MessageDigest.getInstance("SHA-512"));
                    edDSAEngine.initVerify(ed25519);
                    byte[] bytes = canonical.getBytes(TextCharsets.UTF_8);
                    Checks.checkNotNullExpressionValue(bytes, "getBytes(...)");
                    edDSAEngine.update(bytes);
                    // The flag 2 equals Base64.NO_WRAP; a malformed sig string throws here and
                    // ends in the catch.
                    verify = edDSAEngine.verify(Base64.decode(optString, 2));
                    str = verify ? "ok" : "sig_invalid";
                }
                lastFailReason = str;
            }
            // Without a sig this wraps false, with the reason still sig_missing.
            outcome = Outcome.of(Boolean.valueOf(verify));
        } catch (Throwable th) {
            Outcome.Companion failureCompanion = Outcome.COMPANION;
            outcome = Outcome.of(Failures.createFailure(th));
        }
        // A thrown error, such as unparsable JSON, counts as false and leaves the reason at
        // sig_missing, since no other reason is set before the throw.
        Boolean result = (Boolean) (Outcome.isFailure(outcome) ? Boolean.FALSE : outcome);
        boolean booleanValue = result.booleanValue();
        // Ensures a false result is never reported with the reason ok.
        if (!booleanValue && Checks.areEqual(lastFailReason, "ok")) {
            lastFailReason = "sig_invalid";
        }
        return booleanValue;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a caller write throw rethrow(t) while the original Throwable is
        // thrown unchanged; no RuntimeException is ever returned.
        throw (T) thrown;
    }
}
