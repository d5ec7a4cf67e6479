package com.bratevio.avanzalargorecorrido;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bratevio.avanzalargorecorrido.TiemposLlegada.InfoLineas;
import com.bratevio.avanzalargorecorrido.ws.RestClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The screens as AvanzaMainActivity joins them, against the stub server (stubs/server.py). */
@RunWith(RobolectricTestRunner.class)
public class AvanzaMainActivityTest {

    private static final String BASE = RestClient.urlBase;
    private AvanzaMainActivity activity;

    @After
    public void restaurar() {
        RestClient.urlBase = BASE;
    }

    /** Idles the main looper in short steps until the callback posted from the client's thread has landed. */
    private void esperar(BooleanSupplier hecho) throws InterruptedException {
        for (int i = 0; i < 300 && !hecho.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(hecho.getAsBoolean());
    }

    private Fragment actual() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private ListView lista(int id) {
        return actual().requireView().findViewById(id);
    }

    private ListView lineas() throws InterruptedException {
        activity = Robolectric.buildActivity(AvanzaMainActivity.class).setup().get();
        esperar(() -> lista(R.id.listaLineas).getAdapter() != null);
        return lista(R.id.listaLineas);
    }

    @Test
    public void startShowsLinesScreen() throws Exception {
        ListView l = lineas();
        assertTrue(actual() instanceof InfoLineas);
        assertEquals(3, l.getAdapter().getCount());
        TextView fila = l.getAdapter().getView(0, null, l).findViewById(R.id.text);
        assertEquals("Hospital - Campus", fila.getText().toString());
    }
}
