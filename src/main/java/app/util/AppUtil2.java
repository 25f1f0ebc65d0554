package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.OutputStream;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Shared helpers: text checks, map look-ups, digests, encryption and reflection on types.
 */
public final class AppUtil2 {

    /** The result text that the pay page hands back to its caller. */
    public static String payResult = "";

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }

    public static boolean isEqual(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }

    public static String getMapValue(Map<String, String> map, String key, String defaultValue) {
        if (map == null) {
            return defaultValue;
        }
        String value = map.get(key);
        return value == null ? defaultValue : value;
    }

    /** Hex of the text's SHA-256 digest, or null for null text. */
    public static String digestHex(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte part : digest) {
                builder.append(String.format("%02x", part & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            logException(e);
            return null;
        }
    }

    /**
     * AES-GCM with a key derived from the given key text: {@link Cipher#ENCRYPT_MODE} encrypts to Base64,
     * {@link Cipher#DECRYPT_MODE} decrypts it.
     * Returns null when the text does not decrypt under that key.
     */
    public static String aesCipher(int mode, String text, String key) {
        if (text == null || key == null) {
            return null;
        }
        try {
            SecretKeySpec secret = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), 16), "AES");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            if (mode == Cipher.ENCRYPT_MODE) {
                byte[] iv = new byte[12];
                new SecureRandom().nextBytes(iv);
                cipher.init(Cipher.ENCRYPT_MODE, secret, new GCMParameterSpec(128, iv));
                byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
                byte[] out = Arrays.copyOf(iv, iv.length + sealed.length);
                System.arraycopy(sealed, 0, out, iv.length, sealed.length);
                return Base64.getEncoder().encodeToString(out);
            }
            byte[] in = Base64.getDecoder().decode(text);
            cipher.init(Cipher.DECRYPT_MODE, secret, new GCMParameterSpec(128, in, 0, 12));
            return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
        } catch (Exception e) {
            logException(e);
            return null;
        }
    }

    /** The result text of the pay page: its status code, message and result data. */
    public static String formatPayResult(Object code, String text, String data) {
        return "resultStatus={" + code + "};memo={" + text + "};result={" + data + "}";
    }

    /** The result text for a page that the user left without a result. */
    public static String cancelledPayResult() {
        return formatPayResult(6001, "cancelled", "");
    }

    public static void logException(Throwable throwable) {
        Log.w("AppUtil2", throwable);
    }

    /** Screen, locale and time zone facts of the device. */
    public static Map<String, String> collectDeviceInfo(Context context) {
        Map<String, String> info = new HashMap<>();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        info.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
        info.put("density", String.valueOf(metrics.densityDpi));
        info.put("locale", Locale.getDefault().toString());
        info.put("timezone", TimeZone.getDefault().getID());
        return info;
    }

    /** Whether values of the type are written as they are: primitives, their boxes, numbers and text. */
    public static boolean isBasicType(Class<?> type) {
        return type.isPrimitive() || Number.class.isAssignableFrom(type) || type == String.class
                || type == Boolean.class || type == Character.class;
    }

    public static Class<?> getRawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            return getRawClass(((ParameterizedType) type).getRawType());
        } else if (type instanceof GenericArrayType) {
            return java.lang.reflect.Array.newInstance(getRawClass(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        return Object.class;
    }

    public static void saveBitmapAsPng(Bitmap bitmap, OutputStream outputStream) throws Exception {
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
        } finally {
            outputStream.close();
        }
    }
}
