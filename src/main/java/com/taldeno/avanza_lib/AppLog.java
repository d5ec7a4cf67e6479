package com.taldeno.avanza_lib;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Registro y utilidades de texto, bytes y cifrado de la librería.
 */
class AppLog {
    private static final String TAG = "AvanzaLib";
    // Clave AES de los datos de tarjeta guardados; ECB para que un mismo PAN cifre siempre igual
    private static final SecretKeySpec CLAVE = new SecretKeySpec("avanza_lib.clave".getBytes(StandardCharsets.UTF_8), "AES");

    static void log(String msg) {
        Log.d(TAG, msg);
    }

    /** Texto "etiqueta: 0A 1B ..." con los len primeros bytes; también se registra. */
    static String dumpBytes(byte[] data, int len, String label) {
        StringBuilder sb = new StringBuilder(label).append(":");
        for (int i = 0; i < len; i++) sb.append(String.format(" %02X", data[i]));
        log(sb.toString());
        return sb.toString();
    }

    /** Los 16 bytes de un bloque tal como se leen de la tarjeta (copia). */
    static byte[] decodeBlock(byte[] block) {
        return block.clone();
    }

    /** Big-endian, sin signo. */
    static long bytesToLong(byte[] data) {
        long v = 0;
        for (byte b : data) v = (v << 8) | (b & 0xff);
        return v;
    }

    /** Año del calendario dado, o el actual con null. */
    static int getYear(Calendar cal) {
        return (cal == null ? Calendar.getInstance() : cal).get(Calendar.YEAR);
    }

    static String twoDigits(int n) {
        return String.format("%02d", n);
    }

    /** Una fila etiqueta/valor; flag 1 marca las filas extra con el valor en bruto. */
    static String tableRow(String label, String value, int flag) {
        return "<table class=\"" + (flag == 1 ? "fila extra" : "fila") + "\"><tr><th>" + label + "</th><td>" + value + "</td></tr></table>";
    }

    static byte[] hexToBytes(String hex) {
        byte[] r = new byte[hex.length() / 2];
        for (int i = 0; i < r.length; i++) r[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return r;
    }

    /** 4 bytes big-endian: el índice 3 es el byte menos significativo. */
    static byte[] toBytes(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    /** Céntimos a euros con coma: "1250" da "12,50". */
    static String formatAmount(String cents) {
        long c = Long.parseLong(cents.trim());
        return (c < 0 ? "-" : "") + Math.abs(c) / 100 + "," + twoDigits((int) (Math.abs(c) % 100));
    }

    static String encrypt(String text) {
        return new String(Base64.encode(cifrar(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP), StandardCharsets.US_ASCII);
    }

    static String decrypt(String text) {
        return new String(cifrar(Cipher.DECRYPT_MODE, Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private static byte[] cifrar(int mode, byte[] data) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(mode, CLAVE);
            return c.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Primera coincidencia de la expresión en el texto, o "". */
    static String findMatch(String text, String pattern) {
        Matcher m = Pattern.compile(pattern).matcher(text);
        return m.find() ? m.group() : "";
    }
}
