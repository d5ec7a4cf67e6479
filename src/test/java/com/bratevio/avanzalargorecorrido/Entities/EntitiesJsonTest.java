package com.bratevio.avanzalargorecorrido.Entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EntitiesJsonTest {

    @Test
    public void lineaReadsFieldsAndFallsBackToRed() throws Exception {
        Linea linea = new Linea(new JSONObject("{\"id\":\"L1\",\"name\":\"Soria - Madrid\",\"color\":\"#00ff00\",\"fontcolor\":\"#000000\"}"));
        assertEquals("L1", linea.getIdLinea());
        assertEquals("Soria - Madrid", linea.getNombre());
        assertEquals("#00ff00", linea.getColor());
        assertEquals("#ffffff", linea.getFontColor());
        assertEquals("#ff0000", new Linea(new JSONObject("{\"id\":\"L2\",\"color\":null}")).getColor());
        assertNull(new Linea(new JSONObject("{\"name\":\"sin id\"}")).getNombre());
    }

    @Test
    public void paradaReadsCoordinatesLinesAndOrder() throws Exception {
        Parada parada = new Parada(new JSONObject("{\"id\":7,\"name\":\"Plaza Mayor\",\"latitude\":41.76,\"longitude\":-2.46,"
                + "\"lineas\":[{\"id\":\"L1\"},{\"id\":\"L3\"}],\"order\":4}"));
        assertEquals(7, parada.getId());
        assertEquals(41.76, parada.getLatitud(), 1e-9);
        assertEquals(-2.46, parada.getLongitud(), 1e-9);
        assertEquals("L1|L3", parada.getCorrespondenciasString());
        assertEquals(4, parada.getOrder());

        Parada sinLongitud = new Parada(new JSONObject("{\"id\":8,\"latitude\":41.7,\"order\":null}"));
        assertEquals(0.0, sinLongitud.getLatitud(), 0);
        assertEquals(0, sinLongitud.getOrder());
    }

    @Test
    public void paradaWithoutOrderEndsTheParse() throws Exception {
        Parada parada = new Parada(new JSONObject("{\"id\":9,\"name\":\"Estacion\",\"lineas\":[{\"id\":\"L2\"}]}"));
        assertEquals("Estacion", parada.getNombre());
        assertEquals(Arrays.asList("L2"), parada.getCorrespondencias());
        assertEquals(0, parada.getOrder());
    }

    @Test
    public void trayectoSortsStopsByOrderAndNeedsIdLinea() throws Exception {
        Trayecto trayecto = new Trayecto(new JSONObject("{\"id\":\"T1\",\"id_linea\":\"L1\",\"name\":\"Ida\",\"stops\":["
                + "{\"id\":3,\"name\":\"C\",\"order\":3},{\"id\":1,\"name\":\"A\",\"order\":1},{\"id\":2,\"name\":\"B\",\"order\":2}]}"));
        assertEquals("T1", trayecto.getIdTrayecto());
        assertEquals("Ida", trayecto.getNombre());
        assertEquals(Arrays.asList("A", "B", "C"), Arrays.asList(trayecto.getParadas().get(0).getNombre(),
                trayecto.getParadas().get(1).getNombre(), trayecto.getParadas().get(2).getNombre()));
        assertNull(new Trayecto(new JSONObject("{\"id\":\"T2\",\"name\":\"Vuelta\"}")).getNombre());
    }

    @Test
    public void noticeIconHasRedBackground() {
        ImageView icono = new TiempoLlegada("1", "Campus", "5 minutos.", false).generarIconoAviso(RuntimeEnvironment.getApplication());
        assertEquals(Color.RED, ((ShapeDrawable) icono.getBackground()).getPaint().getColor());
    }
}
