package com.taldeno.avanza_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBasicTagTechnology;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CardReadTest.TarjetaMifare.class)
public class CardReadTest {

    /** The card in the phone's field: serves the blocks of the test's dump. */
    @Implements(MifareClassic.class)
    public static class TarjetaMifare extends ShadowBasicTagTechnology {
        static byte[] dump;

        @Implementation
        protected boolean authenticateSectorWithKeyA(int sector, byte[] key) { return true; }

        @Implementation
        protected byte[] readBlock(int block) { return Arrays.copyOfRange(dump, block * 16, block * 16 + 16); }
    }

    /** Writes value into count bits from firstBit (1 = high bit of the block's first byte). */
    static void put(byte[] d, int block, int firstBit, int count, long value) {
        for (int i = 0; i < count; i++) {
            int p = block * 128 + firstBit - 1 + i;
            d[p >> 3] &= (byte) ~(0x80 >>> (p & 7));
            if ((value >> (count - 1 - i) & 1) != 0) d[p >> 3] |= (byte) (0x80 >>> (p & 7));
        }
    }

    static int fecha(int yy, int mm, int dd) { return yy << 9 | mm << 5 | dd; }

    static byte[] tarjeta() {
        byte[] d = new byte[1024];
        put(d, 0, 1, 32, 1234567);
        put(d, 1, 1, 40, 9876543210L);
        put(d, 1, 41, 16, 'A' << 8 | 'V');
        put(d, 1, 57, 8, 3);
        put(d, 4, 19, 14, fecha(29, 12, 31));
        put(d, 4, 33, 16, fecha(85, 6, 15));
        put(d, 4, 65, 16, 4321);
        put(d, 5, 1, 4, 10);
        put(d, 5, 5, 24, 17 << 16 | 0xF2 << 8 | 2);
        put(d, 5, 53, 8, 33);
        put(d, 5, 114, 1, 1);
        put(d, 6, 1, 32, 1250);
        put(d, 10, 45, 1, 1);
        put(d, 8, 1, 16, 17 << 8 | 0x3A);
        put(d, 9, 1, 16, fecha(24, 3, 4));
        put(d, 16, 1, 8, 99);
        put(d, 14, 1, 8, 21);
        put(d, 18, 1, 16, 555);
        System.arraycopy("12345678Z".getBytes(StandardCharsets.US_ASCII), 0, d, 22 * 16, 9);
        System.arraycopy("ANA PEREZ".getBytes(StandardCharsets.US_ASCII), 0, d, 24 * 16, 9);
        put(d, 28, 73, 8, 9);
        put(d, 36, 17, 16, 777);
        return d;
    }

    static CardReader lector(byte[] dump) {
        CardManager cm = new CardManager();
        cm.load(dump);
        return cm.reader;
    }

    @After
    public void interruptores() {
        AppConfig.showAdvanceSale = AppConfig.showAllTitles = AppConfig.showRawDates = 0;
    }

    private static String leer(ActivityController<MainActivity> c, byte[] dump) {
        TarjetaMifare.dump = dump;
        Bundle nfcA = new Bundle();
        nfcA.putShort("sak", (short) 0x08);
        nfcA.putByteArray("atqa", new byte[]{4, 0});
        Tag tag = Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{1, 8}, new Bundle[]{nfcA, new Bundle()}, 0L);
        c.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        return ((TextView) c.get().findViewById(R.id.texto_tarjeta)).getText().toString();
    }

    @Test
    public void mainActivityReadsTheTappedCardAndShowsItsPage() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(c.get(), shadowOf(NfcAdapter.getDefaultAdapter(c.get())).getEnabledActivity());
        assertSame(c.get().getApplicationContext(), AppConfig.appContext);
        leer(c, tarjeta());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String html = shadowOf((WebView) shadowOf(dialog).getView()).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains(">0000 0123 4567<") && html.contains(">AV9876543210<") && html.contains(">12,50 €<"));
        assertTrue(html.contains(">31/12/2029<") && html.contains("Bolsillo 2"));

        assertEquals(c.get().getString(R.string.tarjeta_vacia), leer(c, new byte[1024]));
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void pagesShowEverySectionAndFollowTheSwitches() {
        CardReader r = lector(tarjeta());
        String full = CardPages.buildFullPage(r);
        for (String s : new String[]{">4321<", "Código Título 1</th><td>17<", "Estado Título 1</th><td>2<", "Estado T&iacute;tulo 1</th><td>10<",
                ">04/03/2024<", "Código Título</th><td>21<", "Origen</th><td>555<", "RECARGA", "Histórico 5"})
            assertTrue(s, full.contains(s));
        assertFalse(full.contains("Venta anticipada") || full.contains("Bolsillo 3") || full.contains("Código Título 3") || full.contains(">" + fecha(24, 3, 4) + "<"));

        AppConfig.showAdvanceSale = AppConfig.showAllTitles = AppConfig.showRawDates = 1;
        full = CardPages.buildFullPage(r);
        assertTrue(full.contains("Venta anticipada: viaje 5") && full.contains("Importe</th><td>777<"));
        assertTrue(full.contains("Bolsillo 4") && full.contains("Código T&iacute;tulo 3</th><td>99<") && full.contains("Código Título 3</th><td>33<"));
        assertTrue(full.contains("<table class=\"fila extra\"><tr><th>Fecha inicial</th><td>" + fecha(24, 3, 4) + "<"));

        String resumen = CardPages.buildSummaryPage(r);
        assertTrue(resumen.contains(">12345678Z<") && resumen.contains(">ANA PEREZ<") && resumen.contains(">0000 0123 4567<"));
        assertTrue(CardPages.buildValidationsPage(r).contains(">12,50 €<") && CardPages.buildWalletPage(r).contains(">12,50 €<"));
        assertTrue(CardPages.buildConsumptionPage(r).contains("Origen</th><td>555<") && CardPages.buildPocketsPage(r).contains("Bolsillo 4"));
        assertTrue(CardPages.buildHistoryPage(r).contains("RECARGA") && CardPages.buildAdvanceSalePage(r).contains(">777<"));
    }

    private static String nacido(int packed) {
        byte[] d = tarjeta();
        put(d, 4, 33, 16, packed);
        return CardPages.buildSummaryPage(lector(d));
    }

    @Test
    public void birthDateCenturyAndYouthCondition() {
        int y = Calendar.getInstance().get(Calendar.YEAR) - 2000;
        String page = nacido(fecha(y - 3, 1, 1));
        assertTrue(page, page.contains(">01/01/19" + (y - 3) + "<") && page.contains(">caducada<"));
        page = nacido(fecha(y - 4, 1, 1));
        assertTrue(page, page.contains(">01/01/20" + (y - 4) + "<") && page.contains(">activa<"));
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -CardCodec.EDAD_JOVEN);
        assertTrue(nacido(fecha(c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))).contains(">caducada<"));
        c.add(Calendar.DAY_OF_MONTH, 1);
        assertTrue(nacido(fecha(c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))).contains(">activa<"));
    }

    @Test
    public void readCardInfoAndCreateEntry() {
        CardManager cm = new CardManager();
        cm.load(tarjeta());
        DateRecord info = cm.readCardInfo();
        assertEquals(fecha(29, 12, 31), info.expiry);
        assertEquals(1234567, info.timestamp);
        assertEquals(10, info.activeTitles);
        assertEquals(1, info.blacklistBit);
        assertEquals(1, info.unblockBit);
        Entry e = cm.createEntry(cm.reader.getPocket1(), info, 500, "01020304");
        assertEquals(17, e.titleCode);
        assertEquals(1234567, e.timestamp);
        assertEquals(500, e.value);
        assertEquals("01020304", e.uid);
        assertSame(cm.reader.getPocket1(), e.deviceState);
    }
}
