package com.taldeno.avanza_lib;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.os.Bundle;
import android.widget.TextView;

import java.io.IOException;

/**
 * Inicio de la librería: pide acercar la tarjeta, la recibe por NFC (foreground dispatch), lee sus
 * 64 bloques y muestra sus datos.
 */
public class MainActivity extends Activity {
    private NfcAdapter nfcAdapter;
    private TextView texto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.appContext = getApplicationContext();
        setContentView(R.layout.card_main);
        texto = (TextView) findViewById(R.id.texto_tarjeta);
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);
        nfcAdapter.enableForegroundDispatch(this, pi, new IntentFilter[]{new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)}, new String[][]{{MifareClassic.class.getName()}});
    }

    @Override
    protected void onPause() {
        super.onPause();
        nfcAdapter.disableForegroundDispatch(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag != null) leerTarjeta(tag);
    }

    private void leerTarjeta(Tag tag) {
        byte[] bin = new byte[1024];
        MifareClassic mfc = MifareClassic.get(tag);
        try {
            mfc.connect();
            for (int b = 0; b < 64; b++) {
                if (b % 4 == 0) mfc.authenticateSectorWithKeyA(b / 4, MifareClassic.KEY_DEFAULT);
                System.arraycopy(mfc.readBlock(b), 0, bin, b * 16, 16);
            }
        } catch (IOException e) {
            AppLog.log("Error leyendo la tarjeta: " + e);
            texto.setText(R.string.error_lectura);
            return;
        } finally {
            try { mfc.close(); } catch (IOException ignored) { }
        }
        CardManager tarjeta = new CardManager();
        tarjeta.load(bin);
        if (tarjeta.checkHeader() == 0 && tarjeta.checkCardFormat() == 1) {
            texto.setText(R.string.acerque_tarjeta);
            HtmlDialog dialog = new HtmlDialog(this);
            dialog.loadHtml(CardPages.buildFullPage(tarjeta.reader));
            dialog.setPositiveButton(R.string.aceptar, null);
            dialog.show();
        } else {
            texto.setText(R.string.tarjeta_vacia);
        }
    }
}
