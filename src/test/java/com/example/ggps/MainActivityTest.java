/*
 * Drives the plugin end to end. Each test launches MainActivity with Robolectric, takes its
 * Flutter engine's messenger, and sends calls on the plugin's channel. It then reads the reply's
 * value, error code or not-implemented flag. The location manager shadow is replaced so that the
 * pushed location can be inspected.
 */
package com.example.ggps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.location.LocationManager;

import androidkeystore.AndroidKeyStoreStandIn;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The app's start: launches MainActivity, as the host does, and plays the Dart side of the plugin's
 * channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.RecordingLocationManager.class)
public class MainActivityTest {
    private BinaryMessenger messenger;

    @Before
    public void launch() {
        AndroidKeyStoreStandIn.install();
        // last is static and outlives a test, so it is reset before every launch; otherwise an
        // earlier test's location could satisfy a later assertion.
        RecordingLocationManager.last = null;
        messenger = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine().getBinaryMessenger();
    }

    private BinaryMessenger.Reply call(String method, Map<String, Object> arguments) {
        return messenger.send("android_location_mocker", method, arguments);
    }

    @Test
    public void launchRegistersThePluginWhichAnswersDeviceId() {
        Object deviceId = call("deviceId", null).value;
        // The id has a fixed shape, the "dddk|" prefix and 56 lowercase hex digits, and the
        // failure message shows the actual value.
        assertTrue(String.valueOf(deviceId), String.valueOf(deviceId).matches("dddk\\|[0-9a-f]{56}"));
        // A second call gives the same id, so it stays stable from one call to the next.
        assertEquals(deviceId, call("deviceId", null).value);
    }

    @Test
    public void setMockLocationNeedsAStoredTicket() {
        Map<String, Object> position = new HashMap<>();
        position.put("latitude", 48.85);
        position.put("longitude", 2.35);
        // Without a stored ticket the plugin replies "unlicensed" and pushes no location.
        assertEquals("unlicensed", call("setMockLocation", position).errorCode);
        assertNull(RecordingLocationManager.last);

        Map<String, Object> ticket = new HashMap<>();
        ticket.put("code", "ABC-123");
        // An expiry an hour ahead keeps the ticket valid for the rest of the test.
        ticket.put("expireAtMs", System.currentTimeMillis() + 3_600_000L);
        assertEquals(true, call("storeTicket", ticket).value);
        assertEquals(true, call("setMockLocation", position).value);
        Location location = RecordingLocationManager.last;
        // The location is pushed under the GPS provider name with the requested coordinates, which
        // pass through unchanged, so they are compared exactly.
        assertEquals(LocationManager.GPS_PROVIDER, location.getProvider());
        assertEquals(48.85, location.getLatitude(), 0);
        assertEquals(2.35, location.getLongitude(), 0);
    }

    @Test
    public void unsignedPayloadFailsAndUnknownMethodIsNotImplemented() {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("json", "{\"code\":\"ABC\"}");
        Map<?, ?> answer = (Map<?, ?>) call("verifySignature", arguments).value;
        assertEquals(false, answer.get("ok"));
        // A payload with no sig field fails with sig_missing, yet the reply is a success that
        // carries the answer map.
        assertEquals("sig_missing", answer.get("reason"));

        BinaryMessenger.Reply reply = call("noSuchMethod", null);
        assertTrue(reply.notImplemented);
        // An unknown method is reported as not implemented, not as an error.
        assertNull(reply.errorCode);
    }

    /** Records the location handed to the test provider, which Robolectric's shadow does not keep. */
    @Implements(LocationManager.class)
    public static class RecordingLocationManager extends ShadowLocationManager {
        static Location last;

        /**
         * Only this method is overridden, so the rest of ShadowLocationManager's behaviour is
         * kept, including the provider that setMockLocation adds.
         */
        @Implementation
        protected void setTestProviderLocation(String provider, Location location) {
            last = location;
        }
    }
}
