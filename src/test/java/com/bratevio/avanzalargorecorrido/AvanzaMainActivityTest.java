package com.bratevio.avanzalargorecorrido;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bratevio.avanzalargorecorrido.Entities.Estimacion;
import com.bratevio.avanzalargorecorrido.Entities.Parada;
import com.bratevio.avanzalargorecorrido.Entities.TiempoLlegada;
import com.bratevio.avanzalargorecorrido.Entities.adapters.EstimacionAdapter;
import com.bratevio.avanzalargorecorrido.Entities.adapters.ParadaAdapter;
import com.bratevio.avanzalargorecorrido.TiemposLlegada.FichaParada;
import com.bratevio.avanzalargorecorrido.TiemposLlegada.InfoLineas;
import com.bratevio.avanzalargorecorrido.TiemposLlegada.InfoTrayectos;
import com.bratevio.avanzalargorecorrido.TiemposLlegada.ListaParadas;
import com.bratevio.avanzalargorecorrido.TiemposLlegada.MapaParadas;
import com.bratevio.avanzalargorecorrido.utils.AndroidUtils;
import com.bratevio.avanzalargorecorrido.utils.MapFragment;
import com.bratevio.avanzalargorecorrido.utils.SimpleScannerActivity;
import com.bratevio.avanzalargorecorrido.utils.xmlParseTiemposLlegada;
import com.bratevio.avanzalargorecorrido.ws.RestClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/** The screens as AvanzaMainActivity joins them, against the stub server (stubs/server.py). */
@RunWith(RobolectricTestRunner.class)
public class AvanzaMainActivityTest {

    private static final String BASE = RestClient.urlBase;
    private ActivityController<AvanzaMainActivity> controller;
    private AvanzaMainActivity activity;

    @After
    public void restaurar() {
        RestClient.urlBase = BASE;
    }

    /** Idles the main looper in short steps until the callback posted from the client's thread has landed. */
    static void esperar(BooleanSupplier hecho) throws InterruptedException {
        for (int i = 0; i < 300 && !hecho.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(hecho.getAsBoolean());
    }

    private Fragment actual() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private <T extends View> T vista(Fragment f, int id) {
        return f.requireView().findViewById(id);
    }

    /** Waits for the list with that id on the current screen to get its adapter. */
    private ListView lista(int id) throws InterruptedException {
        esperar(() -> actual().getView() != null && vista(actual(), id) != null && ((ListView) vista(actual(), id)).getAdapter() != null);
        return vista(actual(), id);
    }

    private View fila(ListView l, int i) {
        return l.getAdapter().getView(i, null, l);
    }

    private String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private ListView abrir() throws InterruptedException {
        controller = Robolectric.buildActivity(AvanzaMainActivity.class).setup();
        activity = controller.get();
        return lista(R.id.listaLineas);
    }

    private AlertDialog alerta(int mensaje) throws InterruptedException {
        String esperado = activity.getString(mensaje);
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && esperado.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** From the lines screen: line 1, its first route, the route's stop tabs. */
    private ListView paradasDeRuta() throws InterruptedException {
        fila(abrir(), 0).performClick();
        fila(lista(R.id.listatrayectos), 0).performClick();
        esperar(() -> activity.getSupportFragmentManager().findFragmentById(R.id.flContentTabs) instanceof ListaParadas);
        Fragment tab = activity.getSupportFragmentManager().findFragmentById(R.id.flContentTabs);
        esperar(() -> tab.getView() != null);
        return vista(tab, R.id.listatrayectos);
    }

    private void estaFicha(String parada) throws InterruptedException {
        esperar(() -> actual() instanceof FichaParada && actual().getView() != null);
        assertEquals(parada, texto(actual().requireView(), R.id.nombreparada));
    }

    @Test
    public void startShowsLinesScreenWithSectionsAndLanguageMenu() throws Exception {
        abrir();
        assertTrue(actual() instanceof InfoLineas);
        assertEquals("Tiempos de llegada", texto(activity.findViewById(R.id.navegacion), R.id.btn_tiempos));
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.btn_tiempos)).getMenu();
        activity.onCreateOptionsMenu(menu);
        assertEquals(Arrays.asList("Español", "English", "Català"), Arrays.asList(menu.getItem(0).getTitle().toString(),
                menu.getItem(1).getTitle().toString(), menu.getItem(2).getTitle().toString()));
    }

    @Test
    public void linesListedFromServer() throws Exception {
        ListView l = abrir();
        assertEquals(3, l.getAdapter().getCount());
        View fila = fila(l, 1);
        assertEquals("Las Casas - Estación de tren", texto(fila, R.id.text));
        assertEquals("2", ((TextView) ((LinearLayout) fila.findViewById(R.id.icono)).getChildAt(0)).getText().toString());
    }

    @Test
    public void linesConnectionErrorAlertsAndGoesBack() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            RestClient.urlBase = "http://127.0.0.1:" + s.getLocalPort() + "/";
        }
        activity = Robolectric.buildActivity(AvanzaMainActivity.class).setup().get();
        alerta(R.string.imposibleConectar).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linesServiceErrorAlertsAndStays() throws Exception {
        RestClient.urlBase = BASE + "sin-servicio/";
        activity = Robolectric.buildActivity(AvanzaMainActivity.class).setup().get();
        alerta(R.string.imposibleConectarLineasRest).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void stopPickedInSearchOpensItsDetail() throws Exception {
        abrir();
        AutoCompleteTextView buscar = vista(actual(), R.id.buscar_parada);
        esperar(() -> buscar.getAdapter() != null);
        ListView desplegable = new ListView(activity);
        desplegable.setAdapter(buscar.getAdapter());
        int pos = 0;
        while (!((Parada) buscar.getAdapter().getItem(pos)).getNombre().equals("Plaza Mayor")) pos++;
        buscar.getOnItemClickListener().onItemClick(desplegable, null, pos, pos);
        estaFicha("Plaza Mayor");
    }

    private void escanear(String texto) throws Exception {
        activity.findViewById(R.id.irQR).performClick();
        Intent pedido = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimpleScannerActivity.class.getName(), pedido.getComponent().getClassName());
        SimpleScannerActivity escaner = Robolectric.buildActivity(SimpleScannerActivity.class, pedido).setup().get();
        escaner.barcodeResult(new BarcodeResult(new Result(texto, null, null, BarcodeFormat.QR_CODE), null));
        assertTrue(escaner.isFinishing());
        shadowOf(activity).receiveResult(pedido, shadowOf(escaner).getResultCode(), shadowOf(escaner).getResultIntent());
    }

    @Test
    public void scannedQrOpensValidUrlAndAlertsInvalidOne() throws Exception {
        abrir();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        escanear("www.soria.es/paradas/4");
        Intent ver = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ver.getAction());
        assertEquals("http://www.soria.es/paradas/4", ver.getDataString());
        escanear("parada 4");
        alerta(R.string.qr_incorrecto);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tappedLineShowsItsRoutes() throws Exception {
        fila(abrir(), 0).performClick();
        ListView rutas = lista(R.id.listatrayectos);
        assertTrue(actual() instanceof InfoTrayectos);
        assertEquals("Hospital - Campus", texto(actual().requireView(), R.id.texto));
        assertEquals(2, rutas.getAdapter().getCount());
        assertEquals("Campus - Hospital", texto(fila(rutas, 1), R.id.text));
    }

    @Test
    public void routeListTabShowsStopsAndTapOpensDetail() throws Exception {
        ListView paradas = paradasDeRuta();
        assertEquals(5, paradas.getAdapter().getCount());
        assertEquals("Los Pajaritos", texto(fila(paradas, 1), R.id.text));
        fila(paradas, 1).performClick();
        estaFicha("Los Pajaritos");
    }

    @Test
    public void routeMapTabDrawsStopsInfoWindowTapAndLayers() throws Exception {
        View tabs = paradasDeRuta().getRootView();
        tabs.findViewById(R.id.btn_mapa).performClick();
        esperar(() -> activity.getSupportFragmentManager().findFragmentById(R.id.flContentTabs) instanceof MapaParadas);
        MapaParadas mapa = (MapaParadas) activity.getSupportFragmentManager().findFragmentById(R.id.flContentTabs);
        esperar(() -> mapa.getChildFragmentManager().findFragmentById(R.id.map) instanceof MapFragment);
        MapFragment mapFragment = (MapFragment) mapa.getChildFragmentManager().findFragmentById(R.id.map);
        shadowOf(getMainLooper()).idle();

        GoogleMap map = mock(GoogleMap.class);
        ArrayList<Marker> marcas = new ArrayList<>();
        when(map.addMarker(any())).thenAnswer(i -> {
            marcas.add(mock(Marker.class));
            return marcas.get(marcas.size() - 1);
        });
        try (MockedStatic<CameraUpdateFactory> c = mockStatic(CameraUpdateFactory.class);
             MockedStatic<BitmapDescriptorFactory> b = mockStatic(BitmapDescriptorFactory.class)) {
            mapFragment.onMapReady(map);
        }
        ArgumentCaptor<MarkerOptions> opciones = ArgumentCaptor.forClass(MarkerOptions.class);
        verify(map, times(5)).addMarker(opciones.capture());
        assertEquals("Los Pajaritos", opciones.getAllValues().get(1).getSnippet());

        ArgumentCaptor<GoogleMap.InfoWindowAdapter> ventana = ArgumentCaptor.forClass(GoogleMap.InfoWindowAdapter.class);
        verify(map).setInfoWindowAdapter(ventana.capture());
        View contenido = ventana.getValue().getInfoContents(marcas.get(1));
        assertEquals("Los Pajaritos", texto(contenido, R.id.nombreparada));
        LinearLayout correspondencias = contenido.findViewById(R.id.contenedorCorrespondencias);
        assertEquals("1", ((TextView) correspondencias.getChildAt(0)).getText().toString());

        mapa.requireView().findViewById(R.id.btn_change_layers).performClick();
        androidx.appcompat.app.AlertDialog capas = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        capas.getListView().performItemClick(null, 1, 1);
        verify(map).setMapType(GoogleMap.MAP_TYPE_SATELLITE);

        ArgumentCaptor<GoogleMap.OnInfoWindowClickListener> toque = ArgumentCaptor.forClass(GoogleMap.OnInfoWindowClickListener.class);
        verify(map).setOnInfoWindowClickListener(toque.capture());
        toque.getValue().onInfoWindowClick(marcas.get(1));
        estaFicha("Los Pajaritos");

        // stops drawn again keep their info windows; a map of no stops leaves the camera alone
        Parada nueva = new Parada(99, "Nueva", -2.47, 41.77, 0, new ArrayList<>(), new ArrayList<>());
        MapFragment vacio = MapFragment.newInstance(MapFragment.MODE_LINEA, new ArrayList<>());
        activity.getSupportFragmentManager().beginTransaction().add(vacio, "vacio").commitNow();
        try (MockedStatic<CameraUpdateFactory> c = mockStatic(CameraUpdateFactory.class);
             MockedStatic<BitmapDescriptorFactory> b = mockStatic(BitmapDescriptorFactory.class)) {
            mapFragment.pintarParadas(new ArrayList<>(Arrays.asList(nueva)));
            vacio.onMapReady(mock(GoogleMap.class));
        }
        assertEquals("Nueva", texto(ventana.getValue().getInfoContents(marcas.get(5)), R.id.nombreparada));
    }

    @Test
    public void stopDetailListsArrivalTimesFromServer() throws Exception {
        fila(paradasDeRuta(), 3).performClick();
        estaFicha("Plaza Mariano Granados");
        ListView tiempos = lista(R.id.listaTiempos);
        // stop 1 is on four routes of lines 1 and 2: first and second arrival of each
        assertEquals(8, tiempos.getAdapter().getCount());
        for (int i = 0; i < 8; i++) {
            View fila = fila(tiempos, i);
            assertTrue(texto(fila, R.id.minutos2), texto(fila, R.id.minutos2).matches("\\d+ min|Sin estimación"));
            assertTrue(Arrays.asList("Campus Duques de Soria", "Hospital Santa Bárbara", "Estación de tren", "Polígono Las Casas")
                    .contains(texto(fila, R.id.destino)));
        }
    }

    @Test
    public void arrivalTimesParserMarksNoEstimateAndDiverted() throws Exception {
        abrir();
        String xml = "<estimaciones><estimacion><linea>1</linea><destino>Campus</destino><primero>Without estimate</primero>"
                + "<primeroflags>RAMPA</primeroflags><segundo>20 minutos.</segundo><segundoflags></segundoflags></estimacion>"
                + "<estimacion><linea>2</linea><destino>Estación</destino><primero>5 minutos.</primero>"
                + "<primeroflags>DESVIADA</primeroflags><segundo>Sin estimación</segundo></estimacion>"
                + "<estimacion><linea>9</linea><destino>Otra</destino><primero>3 minutos.</primero></estimacion></estimaciones>";
        ArrayList<TiempoLlegada> t = new ArrayList<>();
        new xmlParseTiemposLlegada(xml, activity, activity, t::addAll);
        assertEquals(4, t.size());
        assertEquals(Arrays.asList("Sin estimación", "20 min", "DESVIADA", "Sin estimación"), Arrays.asList(
                t.get(0).getPrimero(), t.get(1).getPrimero(), t.get(2).getPrimero(), t.get(3).getPrimero()));
        assertTrue(t.get(0).isFlags());
        assertFalse(t.get(1).isFlags());
    }

    @Test
    public void languageMenuShowsScreenInEnglish() throws Exception {
        abrir();
        shadowOf(activity).clickMenuItem(R.id.idioma_en);
        shadowOf(getMainLooper()).idle();
        activity = controller.get();
        esperar(() -> activity.findViewById(R.id.btn_tiempos) != null);
        assertEquals("Arrival times", ((TextView) activity.findViewById(R.id.btn_tiempos)).getText().toString());
        assertEquals("Search a stop by name", ((TextView) activity.findViewById(R.id.buscar_parada)).getHint().toString());

        // a stop's detail keeps working after the recreation: the lines and stops are kept in the saved state
        fila(paradasDeRuta(), 3).performClick();
        estaFicha("Plaza Mariano Granados");
        lista(R.id.listaTiempos);
        shadowOf(activity).clickMenuItem(R.id.idioma_ca);
        shadowOf(getMainLooper()).idle();
        activity = controller.get();
        estaFicha("Plaza Mariano Granados");
        assertEquals(8, lista(R.id.listaTiempos).getAdapter().getCount());
        assertEquals("Temps d'arribada", ((TextView) activity.findViewById(R.id.btn_tiempos)).getText().toString());
    }

    @Test
    public void estimacionAdapterRows() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        EstimacionAdapter adapter = new EstimacionAdapter(a, new ArrayList<>(Arrays.asList(
                new Estimacion(4, "Campus", "1"), new Estimacion(12, "Estación de tren", "2"))));
        View fila = adapter.getView(1, null, null);
        assertEquals("12", texto(fila, R.id.minutos2));
        assertEquals("Estación de tren", texto(fila, R.id.destino));
        assertEquals("2", ((TextView) ((LinearLayout) fila.findViewById(R.id.icono)).getChildAt(0)).getText().toString());
    }

    @Test
    public void favouriteStopRowsShowAndReportTheirStop() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Parada plaza = new Parada(7, "Plaza Mayor", -2.46, 41.76, 0, new ArrayList<>(), new ArrayList<>());
        ArrayList<Parada> elegidas = new ArrayList<>();
        View fila = new ParadaAdapter(a, ParadaAdapter.TYPE_FAVORITO, null, R.layout.row_info_paradas,
                new ArrayList<>(Arrays.asList(plaza)), elegidas::add).getView(0, null, null);
        assertEquals("Plaza Mayor", texto(fila, R.id.text));
        fila.performClick();
        assertEquals(Arrays.asList(plaza), elegidas);
    }

    @Test
    public void timeDifferenceIgnoresDeviceTimeZone() {
        TimeZone zona = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
        try {
            Date inicio = new Date(100000), fin = new Date(10000);
            assertEquals(Arrays.asList(0, 1, 30), Arrays.asList(AndroidUtils.getTimeDifference(inicio, fin, Calendar.HOUR_OF_DAY),
                    AndroidUtils.getTimeDifference(inicio, fin, Calendar.MINUTE), AndroidUtils.getTimeDifference(inicio, fin, Calendar.SECOND)));
        } finally {
            TimeZone.setDefault(zona);
        }
    }

    /** Rotates while the request that pedir starts waits on a socket that never answers; it fails afterwards. */
    private void girarConPeticionPendiente(Runnable pedir) throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            RestClient.urlBase = "http://127.0.0.1:" + s.getLocalPort() + "/";
            pedir.run();
            Thread.sleep(300);
            RestClient.urlBase = BASE;
            controller.recreate();
            activity = controller.get();
        }
        Thread.sleep(300);
    }

    @Test
    public void repliesLandingAfterRotationAreDroppedAndScreensLoadAgain() throws Exception {
        // on a device an exception on the client's thread ends the app
        ArrayList<Throwable> caidas = new ArrayList<>();
        Thread.UncaughtExceptionHandler previo = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((hilo, e) -> caidas.add(e));
        try {
            girarConPeticionPendiente(() -> controller = Robolectric.buildActivity(AvanzaMainActivity.class).setup());
            ListView lineas = lista(R.id.listaLineas);
            assertEquals(3, lineas.getAdapter().getCount());
            girarConPeticionPendiente(() -> {
                fila(lineas, 0).performClick();
                shadowOf(getMainLooper()).idle();
            });
            assertEquals(2, lista(R.id.listatrayectos).getAdapter().getCount());
            assertEquals(new ArrayList<>(), caidas);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previo);
        }
    }
}
