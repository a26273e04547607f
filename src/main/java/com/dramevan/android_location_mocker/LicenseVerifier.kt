/*
 * Checks that the installed APK's signing certificate hashes to a fixed value, derives a prefixed
 * device identifier, supplies an AES key held in the Android Keystore, and keeps a queue of
 * security event names in private preferences. A failed signature check in selfSignOk adds
 * "apk_sign_mismatch" to that queue, and pollSecurityEvents returns and clears whatever has built
 * up. State lives in the Keystore and in the "ggps_sec_events" preferences file, not in the object
 * itself.
 */
package com.dramevan.android_location_mocker

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64

import java.security.KeyStore
import java.security.MessageDigest

import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

import p3.i_2
import p3.t_2

object LicenseVerifier {
    private const val EVENT_PREFS = "ggps_sec_events"
    private const val PRODUCT_PREFIX = "dddk"

    // Empreinte SHA-256 attendue du certificat de signature de l'APK.
    private const val APP_SIGN_SHA256 = "8c66915eb8ea9fd4853dfd5f345d6d7674a09dd7ca522129e46dd6324888b3ef"

    private fun b64(data: ByteArray): String = Base64.encodeToString(data, Base64.NO_WRAP)
    /**
     * Each byte becomes two lowercase hex digits, with negative bytes read as unsigned: 0x0A gives
     * "0a" and -1 gives "ff", so a 32-byte digest yields 64 characters.
     */
    private fun toHex(data: ByteArray): String = data.joinToString("") { String.format("%02x", it) }

    fun selfSignOk(context: Context): Boolean {
        // When no hash can be obtained, the check fails without queuing any event.
        val current = apkSignSha256(context) ?: return false
        // Comparaison sans sortie anticipée, caractère par caractère.
        var diff = 0
        for (i in current.indices) {
            diff = diff or (current[i].code xor APP_SIGN_SHA256[i].code)
        }
        val ok = diff == 0
        if (!ok) queueSecurityEvent(context, "apk_sign_mismatch")
        return ok
    }

    /**
     * Any exception from the package lookup or the hashing becomes null through runCatching, and
     * the inner returns also leave the whole function with null.
     */
    fun apkSignSha256(context: Context): String? = runCatching {
        val pm = context.packageManager
        val pkg = context.packageName
        // API 28 and later read signers from signingInfo; older versions fall back to the
        // deprecated signatures field.
        val signArr = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val info = pm.getPackageInfo(pkg, PackageManager.GET_SIGNING_CERTIFICATES)
            info.signingInfo?.apkContentsSigners
        } else {
            @Suppress("DEPRECATION")
            val info = pm.getPackageInfo(pkg, PackageManager.GET_SIGNATURES)
            info.signatures
        } ?: return null
        val first = i_2.p(signArr) ?: return null
        val digest = MessageDigest.getInstance("SHA-256").digest(first.toByteArray())
        toHex(digest)
    }.getOrNull()

    fun deviceId(context: Context): String {
        // ANDROID_ID, or an empty string if it is absent, is joined with the build fingerprint, so
        // a change in either gives a different id.
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        val raw = "$androidId|${Build.FINGERPRINT}"
        val digest = MessageDigest.getInstance("SHA-256").digest(raw.toByteArray())
        return "$PRODUCT_PREFIX|${toHex(i_2.y(digest, 28).toByteArray())}"
    }

    fun keystoreKey(): SecretKey {
        // AndroidKeyStore must be loaded with null before its aliases can be queried.
        val ks = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        val alias = "ggps_salt_key"
        // The key is generated only on the first call; later calls fetch the same stored key by
        // alias.
        if (!ks.containsAlias(alias)) {
            val kg = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
            kg.init(
                KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build()
            )
            kg.generateKey()
        }
        return (ks.getEntry(alias, null) as KeyStore.SecretKeyEntry).secretKey
    }

    fun queueSecurityEvent(context: Context, reason: String) {
        val prefs = context.getSharedPreferences(EVENT_PREFS, Context.MODE_PRIVATE)
        // Nouvel ensemble : celui renvoyé par SharedPreferences ne doit pas être modifié.
        val next = (prefs.getStringSet("events", LinkedHashSet()) ?: LinkedHashSet()) + reason
        prefs.edit().putStringSet("events", next).apply()
    }

    fun pollSecurityEvents(context: Context): List<String> {
        val prefs = context.getSharedPreferences(EVENT_PREFS, Context.MODE_PRIVATE)
        val events: List<String> = t_2.H(prefs.getStringSet("events", LinkedHashSet()) ?: LinkedHashSet<String>())
        // The stored set is removed only when something was read, so each event is returned by a
        // single poll.
        if (events.isNotEmpty()) prefs.edit().remove("events").apply()
        return events
    }
}
