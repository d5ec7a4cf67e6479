package com.bratevio.avanzalargorecorrido;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevio.avanzalargorecorrido.ws.RestClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;

/**
 * The README's start command (not part of the test suite): with the stub server the build starts, launches
 * AvanzaMainActivity, prints the texts the first screen shows and writes its screenshot to target/inicio.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Inicio {

    private static boolean responde() {
        try {
            new URL(RestClient.urlBase + "lineas").openStream().close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static void textos(View v, StringBuilder salida) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            salida.append(t.getText().length() > 0 ? t.getText() : t.getHint() != null ? "[" + t.getHint() + "]" : "").append('\n');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            StringBuilder hijo = new StringBuilder();
            textos(((ViewGroup) v).getChildAt(i), hijo);
            // a list row on one line
            salida.append(v instanceof ListView ? "  " + hijo.toString().trim().replace('\n', ' ') + "\n" : hijo);
        }
    }

    @Test
    public void arrancar() throws Exception {
        // the build starts the stub server (pom.xml, stub-server) beside the tests
        for (int i = 0; i < 50 && !responde(); i++) Thread.sleep(200);
        AvanzaMainActivity activity = Robolectric.buildActivity(AvanzaMainActivity.class).setup().get();
        ListView lineas = activity.findViewById(R.id.listaLineas);
        for (int i = 0; i < 300 && (activity.getParadas() == null || lineas.getChildCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View raiz = activity.getWindow().getDecorView();
        StringBuilder salida = new StringBuilder("--- first screen ---\n");
        textos(raiz, salida);
        System.out.println(salida);
        Bitmap captura = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(captura));
        File archivo = new File("target/inicio.png");
        try (FileOutputStream out = new FileOutputStream(archivo)) {
            captura.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + archivo.getAbsolutePath());
    }
}
