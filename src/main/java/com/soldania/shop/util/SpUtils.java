/*
 * Persists values in the private SharedPreferences file "cmpp_data", which is opened through
 * CmppApp.getInstance() on every call. putValue stores strings as AES ciphertext in uppercase hex,
 * keyed from the fixed seed "cmpp_mark", and getString decrypts them. Other primitive types are
 * stored as they are, and putObject and getObject pass objects through Java serialization plus
 * Base64. Each write is finished by EditorCompat, which uses apply() when reflection finds it and
 * commit() otherwise.
 */
package com.soldania.shop.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.util.Base64;

import com.soldania.shop.app.CmppApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class SpUtils {

    private static class EditorCompat {
        /**
         * Looked up once, when EditorCompat is first used; stays null if Editor has no public
         * apply().
         */
        private static final Method applyMethod = loadApplyMethod();

        private static Method loadApplyMethod() {
            Method m = null;

            try {
                Class[] parameterTypes = new Class[0];
                m = Editor.class.getMethod("apply", parameterTypes);
            } catch (NoSuchMethodException e) {
                ;
            }

            return m;
        }

        // Uses apply() when available, otherwise falls back to commit()
        public static void apply(Editor editor) {
            try {
                if (applyMethod != null) {
                    // Any failure of the reflective call, including an exception thrown inside
                    // apply(), falls through to commit() below.
                    applyMethod.invoke(editor, new Object[0]);
                    return;
                }
            } catch (IllegalArgumentException e) {
                ;
            } catch (IllegalAccessException e) {
                ;
            } catch (InvocationTargetException e) {
                ;
            }

            editor.commit();
        }
    }

    public static void putValue(String key, Object object) {
        // Mode 0 is Context.MODE_PRIVATE, so this call and getBoolean open the same file.
        SharedPreferences sp = CmppApp.getInstance().getSharedPreferences("cmpp_data", 0);
        Editor editor = sp.edit();
        if (object instanceof String) {
            try {
                String str = (String) object;
                // If encryption throws, this key is left unchanged, but the editor is still
                // applied below.
                editor.putString(key, encrypt("cmpp_mark", str));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (object instanceof Integer) {
            editor.putInt(key, ((Integer) object).intValue());
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) object).booleanValue());
        } else if (object instanceof Float) {
            editor.putFloat(key, ((Float) object).floatValue());
        } else if (object instanceof Long) {
            editor.putLong(key, ((Long) object).longValue());
        } else {
            // Other types are stored as plain toString() text; getString then tries to decrypt it
            // and, when that throws, returns the stored text unchanged.
            editor.putString(key, object.toString());
        }
        EditorCompat.apply(editor);

    }

    public static void putObject(String key, Object object) {
        SharedPreferences sp = CmppApp.getInstance().getSharedPreferences("cmpp_data", 0);
        Editor editor = sp.edit();
        // A null object deletes the key, so getObject later returns null for it.
        if (object == null) {
            editor.remove(key);
        } else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = null;

            try {
                oos = new ObjectOutputStream(baos);
                oos.writeObject(object);
                // Flag 0 is Base64.DEFAULT, which can add line breaks; getObject decodes with the
                // same flag.
                String encoded = new String(Base64.encode(baos.toByteArray(), 0));
                editor.putString(key, encoded);
            } catch (IOException e) {
                // NotSerializableException is an IOException, so an unserializable object leaves
                // the key as it was.
                e.printStackTrace();
            } finally {
                try {
                    baos.close();
                    if (oos != null) {
                        oos.close();
                    }
                } catch (IOException e) {
                    ;
                }

            }
        }
        EditorCompat.apply(editor);
    }

    public static String getString(String key) {
        SharedPreferences sp = CmppApp.getInstance().getSharedPreferences("cmpp_data", 0);
        String value = null;

        try {
            // Null for a missing key; a non-string value makes getString throw ClassCastException,
            // which is caught and also yields null.
            value = sp.getString(key, null);
            if (value != null && !"".equals(value)) {
                // If decryption throws, value keeps the raw stored text, so callers get that text
                // rather than null.
                value = decrypt("cmpp_mark", value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    public static void remove(String key) {
        SharedPreferences sp = CmppApp.getInstance().getSharedPreferences("cmpp_data", 0);
        Editor editor = sp.edit();
        editor.remove(key);

        EditorCompat.apply(editor);
    }

    public static boolean getBoolean(String name) {
        SharedPreferences preferences = CmppApp.getInstance().getSharedPreferences("cmpp_data", Context.MODE_PRIVATE);
        // Defaults to false; unlike the other readers, this one does not catch the
        // ClassCastException thrown when the key holds another type.
        return preferences.getBoolean(name, false);
    }

    public static Object getObject(String key) {
        SharedPreferences sp = CmppApp.getInstance().getSharedPreferences("cmpp_data", 0);
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;

        try {
            // Missing keys default to "", which returns null below without decoding.
            String encoded = sp.getString(key, "");
            if (encoded != null && !"".equals(encoded)) {
                byte[] base64 = Base64.decode(encoded.getBytes(), 0);
                bais = new ByteArrayInputStream(base64);
                ois = new ObjectInputStream(bais);
                return ois.readObject();
            }

            return null;
        } catch (Exception e) {
            // Bad Base64, a class that can't be loaded and a non-string value all end here and
            // give null.
            e.printStackTrace();
            LogUtil.logError("TEST", "SpUtils", "getObject", "e---"+e.getMessage());
        } finally {
            try {
                if (bais != null) {
                    bais.close();
                }

                if (ois != null) {
                    ois.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return null;
    }

    public static String decrypt(String seed, String content) throws Exception {
        // A seed or content that is blank by StringUtils.isBlank, which also counts the text
        // "null", gives null without touching the cipher.
        if (!StringUtils.isBlank(seed) && !StringUtils.isBlank(content)) {
            byte[] raw = generateAesKey(seed.getBytes());
            byte[] encrypted = hexToBytes(content);
            byte[] result = aesDecrypt(raw, encrypted);
            return new String(result);
        } else {
            return null;
        }
    }

    /**
     * Builds a 128-bit (16-byte) AES key from a SecureRandom seeded with keyBytes. encrypt and
     * decrypt both call this with the same seed, and decryption only succeeds if both derive the
     * same key. The random source's provider differs below SDK 17 and from 17 up.
     */
    @SuppressLint("TrulyRandom")
    private static byte[] generateAesKey(byte[] keyBytes) throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom secureRandom = null;
        if (Build.VERSION.SDK_INT >= 17) {
            secureRandom = SecureRandom.getInstance("SHA1PRNG", new PrngProvider());
        } else {
            secureRandom = SecureRandom.getInstance("SHA1PRNG");
        }
        secureRandom.setSeed(keyBytes);
        kgen.init(128, secureRandom);
        SecretKey secretKey = kgen.generateKey();
        return secretKey.getEncoded();
    }

    private static byte[] aesDecrypt(byte[] raw, byte[] encrypted) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] original = cipher.doFinal(encrypted);
        return original;
    }

    private static void appendHexByte(StringBuffer sb, byte b) {
        // Writes the high nibble, then the low one; masking with 15 after the shift drops sign
        // extension, so byte -1 gives "FF" and 0x3A gives "3A".
        sb.append("0123456789ABCDEF".charAt(b >> 4 & 15)).append("0123456789ABCDEF".charAt(b & 15));
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        } else {
            StringBuffer sb = new StringBuffer(bytes.length * 2);
            for (int i = 0; i < bytes.length; ++i) {
                appendHexByte(sb, bytes[i]);
            }
            return sb.toString();
        }
    }

    public static byte[] hexToBytes(String hexString) {
        if (StringUtils.isBlank(hexString)) {
            return null;
        }
        // Two characters make each byte and an odd last character is ignored: "0AFF" gives {10,
        // -1}, since Integer.valueOf("FF", 16) is 255 and byteValue() wraps it. Non-hex text
        // throws NumberFormatException.
        byte[] byteArray = new byte[hexString.length() / 2];
        for (int k = 0; k < byteArray.length; ++k) {
            String byteString = hexString.substring(2 * k, 2 * k + 2);
            byteArray[k] = Integer.valueOf(byteString, 16).byteValue();
        }
        return byteArray;
    }

    public static String encrypt(String seed, String cleartext) throws Exception {
        byte[] rawKey = generateAesKey(seed.getBytes());
        // getBytes() here and new String() in decrypt both use the platform default charset.
        byte[] result = aesEncrypt(rawKey, cleartext.getBytes());
        return bytesToHex(result);
    }

    private static byte[] aesEncrypt(byte[] raw, byte[] clear) throws Exception {
        if (raw != null && clear != null) {

            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, skeySpec);
            return cipher.doFinal(clear);
        } else {
            return null;
        }
    }
}
