/*
 * Flutter plugin that routes method-channel calls from Dart to licence checks, ticket and cache
 * storage, and Android's test location provider. onAttachedToEngine must run first: it keeps the
 * application context and registers this object as the channel handler, and onMethodCall relies on
 * both. Detaching unregisters the handler but keeps the context. Any exception thrown inside a
 * branch becomes an "error" reply carrying its message. A position is mocked only when
 * LicenseTicket.validate returns a ticket, and stopping removes the GPS test provider again.
 */
package com.dramevan.android_location_mocker;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the security checks and the GPS mocking to the Dart side over the "android_location_mocker"
 * method channel.
 */
public final class LocationMockerPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private static final String CHANNEL = "android_location_mocker";
    /**
     * Because the test provider takes the GPS provider's own name, it is added, fed and removed
     * under that name.
     */
    private static final String MOCK_PROVIDER = LocationManager.GPS_PROVIDER;

    private MethodChannel channel;
    private Context context;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL);
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // The handler is cleared before the reference is dropped, so later messages on the channel
        // no longer reach this instance.
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        try {
            switch (call.method) {
                case "deviceId":
                    result.success(LicenseVerifier.INSTANCE.deviceId(context));
                    break;
                case "selfSignOk":
                    result.success(LicenseVerifier.INSTANCE.selfSignOk(context));
                    break;
                case "pollSecurityEvents":
                    result.success(LicenseVerifier.INSTANCE.pollSecurityEvents(context));
                    break;
                case "verifySignature": {
                    Map<String, Object> answer = new HashMap<>();
                    // The reason is read from LicenseSig right after verify, so that it describes
                    // this call's outcome; the two calls must stay in this order.
                    answer.put("ok", LicenseSig.INSTANCE.verify(call.argument("json")));
                    answer.put("reason", LicenseSig.INSTANCE.getLastFailReason());
                    result.success(answer);
                    break;
                }
                case "storeTicket":
                    // Any Number is accepted because Dart integers can arrive as Integer or Long.
                    // A missing expireAtMs makes longValue throw, and the catch turns that into an
                    // "error" reply.
                    result.success(LicenseTicket.INSTANCE.store(context, call.argument("code"),
                            call.<Number>argument("expireAtMs").longValue()));
                    break;
                case "validateTicket":
                    // When no valid ticket exists, ticketMap passes null through, so Dart receives
                    // null.
                    result.success(ticketMap(LicenseTicket.INSTANCE.validate(context)));
                    break;
                case "clearTicket":
                    LicenseTicket.INSTANCE.clear(context);
                    result.success(null);
                    break;
                case "cachePut":
                    result.success(LicenseTicket.INSTANCE.cachePut(context, call.argument("key"), call.argument("value")));
                    break;
                case "cacheGet":
                    result.success(LicenseTicket.INSTANCE.cacheGet(context, call.argument("key")));
                    break;
                case "cacheRemove":
                    LicenseTicket.INSTANCE.cacheRemove(context, call.argument("key"));
                    result.success(null);
                    break;
                case "setMockLocation":
                    // Mocking needs a valid licence ticket.
                    if (LicenseTicket.INSTANCE.validate(context) == null) {
                        result.error("unlicensed", "no valid licence ticket", null);
                        break;
                    }
                    // Both coordinates must be present; a missing one throws inside the try and
                    // comes back as an "error" reply.
                    setMockLocation(call.<Number>argument("latitude").doubleValue(), call.<Number>argument("longitude").doubleValue());
                    result.success(true);
                    break;
                case "stopMock":
                    locationManager().removeTestProvider(MOCK_PROVIDER);
                    result.success(true);
                    break;
                default:
                    result.notImplemented();
            }
        } catch (Exception e) {
            // One error code covers every failure, including a missing argument or a test-provider
            // call that the system refuses; only the message tells them apart.
            result.error("error", e.getMessage(), null);
        }
    }

    /**
     * Flattens the ticket into a plain map so the channel can carry it; null stays null.
     */
    private static Map<String, Object> ticketMap(LicenseTicket.Ticket ticket) {
        if (ticket == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("code", ticket.code);
        map.put("deviceId", ticket.deviceId);
        map.put("expireAtMs", ticket.expireAtMs);
        return map;
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private void setMockLocation(double latitude, double longitude) {
        LocationManager manager = locationManager();
        // The provider must exist before it is enabled and given a location. The flags declare no
        // network, satellite, cell or cost requirement, and support for altitude, speed and
        // bearing.
        manager.addTestProvider(MOCK_PROVIDER, false, false, false, false, true, true, true, Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
        manager.setTestProviderEnabled(MOCK_PROVIDER, true);
        Location location = new Location(MOCK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Accuracy, wall-clock time and elapsed realtime are all set because
        // setTestProviderLocation refuses an incomplete Location.
        location.setAccuracy(1f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        manager.setTestProviderLocation(MOCK_PROVIDER, location);
    }
}
