package com.bratevio.avanzalargorecorrido.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratevio.avanzalargorecorrido.Entities.Aviso;
import com.bratevio.avanzalargorecorrido.Entities.Linea;
import com.bratevio.avanzalargorecorrido.Entities.Parada;
import com.bratevio.avanzalargorecorrido.Entities.Trayecto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/** Each client against the stub server (stubs/server.py with stubs/data.json) on RestClient.urlBase. */
@RunWith(RobolectricTestRunner.class)
public class RestClientsTest {

    /** Waits for the callback, which comes from the client's thread: a list, "error N" or "conexion". */
    @SuppressWarnings("unchecked")
    private static <T> T esperar(Consumer<CompletableFuture<Object>> llamada) throws Exception {
        CompletableFuture<Object> f = new CompletableFuture<>();
        llamada.accept(f);
        return (T) f.get(20, TimeUnit.SECONDS);
    }

    private static LineasREST.OnGetLineasCallback lineas(CompletableFuture<Object> f) {
        return new LineasREST.OnGetLineasCallback() {
            public void onGetLineas(ArrayList<Linea> l) { f.complete(l); }
            public void onGetLineasErrorConexion() { f.complete("conexion"); }
            public void onGetLineasError(int e) { f.complete("error " + e); }
        };
    }

    private static TrayectosREST.OnGetTrayectosCallback trayectos(CompletableFuture<Object> f) {
        return new TrayectosREST.OnGetTrayectosCallback() {
            public void onGetTrayectos(ArrayList<Trayecto> t) { f.complete(t); }
            public void onGetTrayectosErrorConexion() { f.complete("conexion"); }
            public void onGetTrayectosError() { f.complete("error"); }
        };
    }

    private static TiemposLlegadaREST.OnGetTiemposLlegadaCallback tiempos(CompletableFuture<Object> f) {
        return new TiemposLlegadaREST.OnGetTiemposLlegadaCallback() {
            public void onGetTiemposLlegada(String xml) { f.complete(xml); }
            public void onGetTiemposLlegadaErrorConexion() { f.complete("conexion"); }
            public void onGetTiemposLlegadaError(int e) { f.complete("error " + e); }
        };
    }

    @Test
    public void lineasParsedIntoEntities() throws Exception {
        ArrayList<Linea> l = esperar(f -> LineasREST.getLineas(lineas(f)));
        assertEquals(3, l.size());
        assertEquals("1", l.get(0).getIdLinea());
        assertEquals("Hospital - Campus", l.get(0).getNombre());
        assertEquals("#1565c0", l.get(1).getColor());
    }

    @Test
    public void paradasParsedWithCoordinatesAndLines() throws Exception {
        ArrayList<Parada> p = esperar(f -> ParadasREST.getParadas(new ParadasREST.OnGetParadasCallback() {
            public void onGetParadas(ArrayList<Parada> paradas) { f.complete(paradas); }
            public void onGetParadasErrorConexion() { f.complete("conexion"); }
            public void onGetParadasError(int e) { f.complete("error " + e); }
        }));
        assertEquals(10, p.size());
        assertEquals("Plaza Mariano Granados", p.get(0).getNombre());
        assertEquals(41.7637, p.get(0).getLatitud(), 1e-9);
        assertEquals(-2.4681, p.get(0).getLongitud(), 1e-9);
        assertEquals("1|2", p.get(0).getCorrespondenciasString());
    }

    @Test
    public void trayectosOfALineAndUnknownLineError() throws Exception {
        ArrayList<Trayecto> t = esperar(f -> TrayectosREST.getTrayectos("3", trayectos(f)));
        assertEquals(2, t.size());
        assertEquals("31", t.get(0).getIdTrayecto());
        assertEquals("3", t.get(0).getIdLinea());
        assertEquals("San Saturio - Los Pajaritos", t.get(0).getNombre());
        ArrayList<Parada> paradas = t.get(0).getParadas();
        assertEquals(4, paradas.size());
        assertEquals("Plaza Mayor", paradas.get(1).getNombre());
        assertEquals(2, paradas.get(1).getOrder());
        assertEquals("2|3", paradas.get(1).getCorrespondenciasString());
        assertEquals("error", esperar(f -> TrayectosREST.getTrayectos("99", trayectos(f))));
    }

    @Test
    public void avisosServedAsStored() throws Exception {
        ArrayList<Aviso> a = esperar(f -> AvisosREST.getAvisos(new AvisosREST.OnGetAvisosCallback() {
            public void onGetAvisos(ArrayList<Aviso> avisos) { f.complete(avisos); }
            public void onGetAvisosError(int e) { f.complete("error " + e); }
            public void onGetAvisosErrorConexion() { f.complete("conexion"); }
        }));
        assertEquals(3, a.size());
        Aviso vigente = a.get(1);
        assertEquals("Recarga tu tarjeta desde el móvil", vigente.getTitle_es());
        assertEquals("2020-01-01 00:00:00", vigente.getInicio());
        assertEquals("2099-12-31 23:59:59", vigente.getFin());
        assertEquals("www.soria.es", vigente.getUrl());
        assertEquals("", vigente.getImagen());
        assertEquals("2024-03-31 23:59:59", a.get(0).getFin());
        assertEquals("2098-06-01 00:00:00", a.get(2).getInicio());
    }

    @Test
    public void tiemposLlegadaXmlAndUnknownStop404() throws Exception {
        String xml = esperar(f -> TiemposLlegadaREST.getTiemposLlegada(1, tiempos(f)));
        // Stop 1: both routes of line 1 (around the clock) and of line 2
        assertEquals(4, xml.split("<estimacion>").length - 1);
        assertTrue(xml, xml.matches("(?s).*<linea>1</linea><destino>Campus Duques de Soria</destino>"
                + "<primero>\\d+ minutos\\.</primero><primeroflags>RAMPA</primeroflags><segundo>\\d+ minutos\\.</segundo>.*"));
        assertTrue(xml, xml.contains("<linea>2</linea><destino>Estación de tren</destino>"));
        assertEquals("error 404", esperar(f -> TiemposLlegadaREST.getTiemposLlegada(99, tiempos(f))));
    }

    @Test
    public void noServerReachesErrorConexion() throws Exception {
        String base = RestClient.urlBase;
        int puerto;
        try (ServerSocket s = new ServerSocket(0)) {
            puerto = s.getLocalPort();
        }
        RestClient.urlBase = "http://127.0.0.1:" + puerto + "/";
        try {
            assertEquals("conexion", esperar(f -> LineasREST.getLineas(lineas(f))));
        } finally {
            RestClient.urlBase = base;
        }
    }
}
