package com.taldeno.avanza_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CardLibTest {

    @Test
    public void avanzaappStartsCrashReporting() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof Avanzaapp);
        assertEquals(R.string.msg_acra_dialog, ACRA.getConfig().resDialogText());
        assertEquals("RML", ACRA.getErrorReporter().getCustomData("Aplicacion"));
    }

    @Test
    public void databaseQueriesOverTheStoredTables() {
        AppConfig.appContext = RuntimeEnvironment.getApplication();
        CardDbAdapter db = new CardDbAdapter(AppConfig.appContext).open();
        db.insertTarjeta("4111111111111111", "123", "07", "29", "", 1);
        db.insertTarjeta("5500000000000004", "456", "01", "30", "Mía", 1);
        db.insertTitulo(15, "Bonobús", 1, 10, 30, 1, 0, 1, 10, 0, 0, 2);
        db.insertTitulo(15, "Bonobús joven", 2, 20, 30, 1, 1, 1, 20, 0, 0, 2);
        db.insertDatoGeneral("perBlanqueo", "7");
        db.insertPerfil(2, "/perfiles/joven");
        db.close();

        ArrayList<CardRecord> tarjetas = DatabaseQueries.getCards();
        assertEquals("4111111111111111", tarjetas.get(0).getPan());
        assertEquals("Tarjeta 1", tarjetas.get(0).getAlias());
        assertEquals("456", DatabaseQueries.getCard(2).getCvv());
        assertEquals("5500000000000004", DatabaseQueries.getLastCard().getPan());
        SQLiteDatabase raw = SQLiteDatabase.openDatabase(AppConfig.appContext.getDatabasePath("mobilis").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = raw.rawQuery("SELECT PAN, CVV FROM tarjetas WHERE _id=1", null);
        c.moveToFirst();
        assertNotEquals("4111111111111111", c.getString(0));
        assertEquals("4111111111111111", AppLog.decrypt(c.getString(0)));
        assertFalse(c.getString(1).contains("123"));
        c.close();
        raw.close();

        assertTrue(DatabaseQueries.getDatabaseInfo().startsWith("nTítulos: 2\nDatosGenerales: 1\nPerfiles: 1"));
        assertEquals("Bonobús", DatabaseQueries.getTitleData(15, 2));
        assertEquals("20", DatabaseQueries.getTitleData(15, 2, 4));
        assertEquals(7, DatabaseQueries.getBlankingPeriod());
        assertEquals("/perfiles/joven", DatabaseQueries.getProfileRoute(2));
        assertTrue(DatabaseQueries.hasProfile(2) && !DatabaseQueries.hasProfile(1));

        assertEquals("16", DatabaseQueries.getTitleData(16, 2));
        assertEquals("0", DatabaseQueries.getTitleData(16, 4));
        assertEquals("15", DatabaseQueries.getTitleData(15, 3, 2));
        assertEquals(0, DatabaseQueries.getDbVersion());
        assertEquals("", DatabaseQueries.getInitPrice());
    }

    @Test
    public void offerAdapterRowsShowDescriptionAndPrice() {
        Parametros p = new Parametros();
        p.setDescription("10 viajes");
        p.setPrice(1250);
        ArrayList<Parametros> items = new ArrayList<>();
        items.add(p);
        Application app = RuntimeEnvironment.getApplication();
        View row = new OfferAdapter(app, items).getView(0, null, new FrameLayout(app));
        assertEquals("10 viajes", ((TextView) row.findViewById(R.id.texto_of)).getText().toString());
        assertEquals("12,50 €", ((TextView) row.findViewById(R.id.precio_of)).getText().toString());
    }

    /** A 3GPP SMS-DELIVER PDU carrying body in UCS-2. */
    private static Intent sms(String body) {
        byte[] ud = body.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        pdu.writeBytes(new byte[]{4, (byte) 0x81, 0x21, 0x43, 0x00, 0x08, 0x62, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00});
        pdu.write(ud.length);
        pdu.writeBytes(ud);
        return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp");
    }

    @Test
    public void smsReceiverKeepsOnlyABodyMatchingTheCondition() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(SMSBroadcastReceiver.class.getName(), app.getPackageManager().queryBroadcastReceivers(sms(""), 0).get(0).activityInfo.name);
        AppConfig.smsBody = "";
        AppConfig.smsCondition = "código \\d{6}";
        new SMSBroadcastReceiver().onReceive(app, sms("Su código 123456 confirma la recarga"));
        assertEquals("Su código 123456 confirma la recarga", AppConfig.smsBody);
        new SMSBroadcastReceiver().onReceive(app, sms("Su código 12 no vale"));
        assertEquals("Su código 123456 confirma la recarga", AppConfig.smsBody);
    }

    @Test
    public void mifareTransactionRoundTrip() {
        String s = "04A1B2C3,REF-9,1,0,1700000000000,2,4|00112233445566778899AABBCCDDEEFF|FFEEDDCCBBAA99887766554433221100,5||0A";
        MifareTransaction t = new MifareTransaction(s);
        assertEquals(s, t.serialize("|", ","));
        assertEquals(5, t.blocks.get(1).blockNumber);
        assertEquals("", t.blocks.get(1).blockAr);
        assertEquals("0A", t.blocks.get(1).blockG);
    }

    @Test
    public void htmlCheckDialogReportsItsCheckbox() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HtmlCheckDialog builder = new HtmlCheckDialog(activity, 0);
        builder.loadHtml("<p>Aviso</p>");
        AlertDialog dialog = builder.show();
        assertFalse(builder.isSkipChecked());
        ((CheckBox) dialog.findViewById(R.id.skip2)).performClick();
        assertTrue(builder.isSkipChecked());
    }
}
