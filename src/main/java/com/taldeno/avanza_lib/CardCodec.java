package com.taldeno.avanza_lib;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Campos de bits y fechas de la tarjeta. Una fecha empaquetada son 16 bits aaaaaaammmmddddd
 * (año de dos cifras, mes, día); con años hasta 31 cabe en 14 bits.
 */
class CardCodec {
    static final int EDAD_JOVEN = 26;   // la condición joven dura hasta cumplir esta edad

    /** count bits desde la posición firstBit (1 = bit alto del byte 0), alineados a la derecha. */
    static byte[] extractBits(byte[] data, int firstBit, int count) {
        byte[] r = new byte[(count + 7) / 8];
        for (int i = 0; i < count; i++) {
            int p = firstBit - 1 + i, q = r.length * 8 - count + i;
            if ((data[p >> 3] >> (7 - (p & 7)) & 1) != 0) r[q >> 3] |= 0x80 >>> (q & 7);
        }
        return r;
    }

    static short bytesToShort(byte[] data) {
        return (short) AppLog.bytesToLong(data);
    }

    /** {año de dos cifras, mes, día} */
    static int[] unpackDate(int d) {
        return new int[]{d >> 9 & 0x7f, d >> 5 & 0x0f, d & 0x1f};
    }

    /** dd/mm/aaaa en el siglo 2000; una fecha vacía (0) da "". */
    static String formatDate(int d) {
        if (d == 0) return "";
        int[] f = unpackDate(d);
        return AppLog.twoDigits(f[2]) + "/" + AppLog.twoDigits(f[1]) + "/" + (2000 + f[0]);
    }

    static byte[] swapNibbles(byte[] data) {
        byte[] r = new byte[data.length];
        for (int i = 0; i < data.length; i++) r[i] = (byte) ((data[i] & 0x0f) << 4 | (data[i] & 0xff) >> 4);
        return r;
    }

    /** Dígitos BCD en texto; un nibble mayor que 9 lanza NumberFormatException. */
    static String toDecimalString(byte[] bcd) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bcd) {
            for (int n : new int[]{(b & 0xff) >> 4, b & 0x0f}) {
                if (n > 9) throw new NumberFormatException("BCD: " + n);
                sb.append(n);
            }
        }
        return sb.toString();
    }

    /** 1 mientras el titular no ha cumplido EDAD_JOVEN años (siglo como en CardPages), si no 0. */
    static int checkYouthExpiry(int packedBirthDate) {
        if (packedBirthDate == 0) return 0;
        int[] f = unpackDate(packedBirthDate);
        int anio = f[0] + (f[0] > AppLog.getYear(null) - 2000 - 4 ? 1900 : 2000);
        Calendar fin = new GregorianCalendar(anio + EDAD_JOVEN, f[1] - 1, f[2]);
        return Calendar.getInstance().before(fin) ? 1 : 0;
    }
}
