package com.bratevio.avanzalargorecorrido;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.bratevio.avanzalargorecorrido.AvanzaMainActivityTest.esperar;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import org.robolectric.RuntimeEnvironment;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bratevio.avanzalargorecorrido.LocalizaBus.MapaLocalizaBus;
import com.bratevio.avanzalargorecorrido.RecargaBilletes.RecargaVirtual;
import com.bratevio.avanzalargorecorrido.TiemposLlegada.InfoLineas;
import com.bratevio.avanzalargorecorrido.utils.TextSliderView;
import com.bratevio.avanzalargorecorrido.ws.RestClient;
import com.daimajia.slider.library.SliderLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The recharge and locate sections as AvanzaMainActivity opens them (notices from stubs/server.py). */
@RunWith(RobolectricTestRunner.class)
public class RecargaLocalizaTest {

    private static final String BASE = RestClient.urlBase;
    private AvanzaMainActivity activity;

    @After
    public void restaurar() {
        RestClient.urlBase = BASE;
    }

    private void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private Fragment actual() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void pulsar(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private String mensaje() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private void abrir(int seccion) {
        activity = Robolectric.buildActivity(AvanzaMainActivity.class).setup().get();
        pulsar(seccion);
    }

    @Test
    public void recargaShowsOnlyValidNoticeAndOpensItsLink() throws Exception {
        abrir(R.id.btn_recarga);
        esperar(() -> activity.getPublicidadActual() != null);
        ArrayList<TextSliderView> avisos = activity.getPublicidadActual();
        assertEquals(1, avisos.size());
        assertEquals("Recarga tu tarjeta desde el móvil", avisos.get(0).getTitle());
        SliderLayout slider = activity.findViewById(R.id.slider);
        assertEquals(View.VISIBLE, slider.getVisibility());
        assertEquals(avisos.get(0), slider.getCurrentSlider());
        avisos.get(0).getView().performClick();
        assertEquals(Uri.parse("http://www.soria.es/"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void recargaWithServerDownShowsPlaceholder() throws Exception {
        RestClient.urlBase = "http://127.0.0.1:1/";
        abrir(R.id.btn_recarga);
        SliderLayout slider = activity.findViewById(R.id.slider);
        esperar(() -> slider.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.sin_mensajes), slider.getCurrentSlider().getDescription());
        assertEquals(null, activity.getPublicidadActual());
    }

    @Test
    public void noticesFailingAfterLeavingRechargeAreDropped() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            RestClient.urlBase = "http://127.0.0.1:" + s.getLocalPort() + "/";
            abrir(R.id.btn_recarga);
            Thread.sleep(300);
            RestClient.urlBase = BASE;
            pulsar(R.id.btn_tiempos);
        }
        Thread.sleep(300);
        idle();
        assertTrue(actual() instanceof InfoLineas);
        assertEquals(null, activity.getPublicidadActual());
    }

    @Test
    public void physicalCardWithoutNfcAlerts() {
        ShadowNfcAdapter.setNfcHardwareExists(false);
        abrir(R.id.btn_recarga);
        pulsar(R.id.recargaFisicaLayout);
        assertEquals(activity.getString(R.string.no_nfc), mensaje());
    }

    /** A separate test: the NFC service, once made, keeps the adapter it found. */
    @Test
    public void physicalCardWithNfcOffAlertsAndWithNfcOnOpensCardReader() {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        abrir(R.id.btn_recarga);
        NfcAdapter nfc = ((NfcManager) activity.getSystemService(Context.NFC_SERVICE)).getDefaultAdapter();
        shadowOf(nfc).setEnabled(false);
        pulsar(R.id.recargaFisicaLayout);
        assertEquals(activity.getString(R.string.desactivado_nfc), mensaje());

        shadowOf(nfc).setEnabled(true);
        pulsar(R.id.recargaFisicaLayout);
        assertEquals(com.taldeno.avanza_lib.MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private void accionSnackbar(String texto) {
        idle();
        TextView accion = activity.coordinatorLayout.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals(texto, accion.getText().toString());
        accion.performClick();
        idle();
    }

    @Test
    public void virtualRechargeDownloadsAndOpensPdfThroughProvider() throws Exception {
        // On a device public Downloads lies under the external storage root; Robolectric keeps two roots.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        abrir(R.id.btn_recarga);
        pulsar(R.id.recargaVirtualLayout);
        assertTrue(actual() instanceof RecargaVirtual);
        WebView web = activity.findViewById(R.id.webView);
        assertEquals("https://booking.coachline.example/user/bonos.php", shadowOf(web).getLastLoadedUrl());

        String disposicion = "attachment; filename=\"bono.pdf\"";
        shadowOf(web).getDownloadListener().onDownloadStart("https://booking.coachline.example/bono", "", disposicion, "application/pdf", 10);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(web).getDownloadListener().onDownloadStart("https://booking.coachline.example/bono", "", disposicion, "application/pdf", 10);
        accionSnackbar(activity.getString(R.string.descargar));

        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        long id = 0;
        DownloadManager.Request peticion = shadowOf(dm).getRequest(id);
        assertEquals(Uri.parse("https://booking.coachline.example/bono"), shadowOf(peticion).getUri());
        shadowOf(peticion).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        File pdf = new File(shadowOf(peticion).getDestination().getPath());
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), pdf.getParentFile());
        assertTrue(pdf.getName().matches("bono\\d{14}\\.pdf"));
        pdf.getParentFile().mkdirs();
        assertTrue(pdf.createNewFile());

        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        accionSnackbar(activity.getString(R.string.abrir));
        Intent abierto = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://com.bratevio.avanzalargorecorrido.pdf/downloads/" + pdf.getName()), abierto.getData());
        assertEquals("application/pdf", abierto.getType());

        // a header with no file name: named from the URL and type; its failure offers nothing to open
        shadowOf(web).getDownloadListener().onDownloadStart("https://booking.coachline.example/bono2", "", "attachment", "application/pdf", 10);
        accionSnackbar(activity.getString(R.string.descargar));
        DownloadManager.Request segunda = shadowOf(dm).getRequest(1);
        assertTrue(new File(shadowOf(segunda).getDestination().getPath()).getName().matches("bono2\\d{14}\\.pdf"));
        assertEquals(1, receptoresDescarga());
        shadowOf(segunda).setStatus(DownloadManager.STATUS_FAILED);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L));
        idle();
        assertEquals(null, activity.coordinatorLayout.findViewById(com.google.android.material.R.id.snackbar_action));

        // leaving the screen releases the receiver
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals(0, receptoresDescarga());
    }

    private long receptoresDescarga() {
        return shadowOf(activity.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.getIntentFilter().hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).count();
    }

    /** Opens the Localiza section and picks one of Localizar's three choices. */
    private void localizar(int opcion) {
        abrir(R.id.btn_localiza);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, opcion, opcion);
        idle();
    }

    private void assertMapa(String coords) {
        assertTrue(actual() instanceof MapaLocalizaBus);
        assertEquals(coords, actual().requireArguments().getString(MapaLocalizaBus.ARGUMENT_TAG_COORDS));
    }

    @Test
    public void currentPositionThenLastPositionOpenMap() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        localizar(2);
        assertEquals(activity.getString(R.string.no_anteriores), mensaje());

        localizar(0);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(41.765);
        fix.setLongitude(-2.468);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
        assertMapa("41.765<>-2.468");

        localizar(2);
        assertMapa((double) 41.765f + "<>" + (double) -2.468f);
    }

    @Test
    public void deniedPermissionReachesErrorCallback() {
        localizar(0);
        assertEquals(activity.getString(R.string.no_posicion), mensaje());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    /** Geocoder answers from the list set here (Robolectric's ShadowGeocoder keeps one per instance). */
    @Implements(Geocoder.class)
    public static class GeocoderDatos {
        static List<Address> direcciones = Collections.emptyList();

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected void getFromLocationName(String nombre, int max, Geocoder.GeocodeListener listener) {
            listener.onGeocode(direcciones);
        }
    }

    private void direccion(String texto) {
        localizar(1);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((AutoCompleteTextView) ((ViewGroup) d.findViewById(R.id.custom)).getChildAt(0)).setText(texto);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    @Config(shadows = GeocoderDatos.class)
    public void typedAddressGeocodedOpensMap() {
        direccion("");
        assertEquals(activity.getString(R.string.dirvacia), mensaje());

        Address a = new Address(null);
        a.setLatitude(41.7640);
        a.setLongitude(-2.4649);
        GeocoderDatos.direcciones = Collections.singletonList(a);
        direccion("Plaza Mayor, Soria");
        assertMapa("41.764<>-2.4649");
    }
}
