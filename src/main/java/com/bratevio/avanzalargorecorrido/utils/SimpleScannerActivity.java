package com.bratevio.avanzalargorecorrido.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bratevio.avanzalargorecorrido.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;

import java.util.Collections;
import java.util.List;

/**
 * Lee un codigo QR con la camara y devuelve su texto como resultado (extra Intents.Scan.RESULT).
 */
public class SimpleScannerActivity extends Activity implements BarcodeCallback {

    private DecoratedBarcodeView scannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scannerView = new DecoratedBarcodeView(this);
        scannerView.setDecoderFactory(new DefaultDecoderFactory(Collections.singletonList(BarcodeFormat.QR_CODE)));
        scannerView.setStatusText(getString(R.string.enfoca_qr));
        setContentView(scannerView);
        scannerView.decodeSingle(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scannerView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.pause();
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        setResult(RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, result.getText()));
        finish();
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {
    }
}
