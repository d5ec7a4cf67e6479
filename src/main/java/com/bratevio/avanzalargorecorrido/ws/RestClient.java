package com.bratevio.avanzalargorecorrido.ws;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.IntConsumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared GET of the REST clients. Each request runs on its own thread; the body, the HTTP error
 * status or the connection failure reaches the caller from that thread.
 */
public class RestClient {

    /**
     * Base URL of the coach company's server. Its default is the stub server on this machine
     * (stubs/server.py); the system property avanza.server points it elsewhere.
     */
    public static String urlBase = System.getProperty("avanza.server", "http://127.0.0.1:8093/");

    static void get(final String ruta, final Consumer<String> respuesta, final IntConsumer error, final Runnable errorConexion) {
        new Thread(() -> {
            int estado;
            String cuerpo = null;
            try {
                HttpURLConnection conexion = (HttpURLConnection) new URL(urlBase + ruta).openConnection();
                conexion.setConnectTimeout(10000);
                conexion.setReadTimeout(15000);
                estado = conexion.getResponseCode();
                if (estado == HttpURLConnection.HTTP_OK) {
                    try (InputStream in = conexion.getInputStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                        cuerpo = new String(out.toByteArray(), StandardCharsets.UTF_8);
                    }
                }
                conexion.disconnect();
            } catch (IOException e) {
                errorConexion.run();
                return;
            }
            if (cuerpo == null) {
                error.accept(estado);
            } else {
                respuesta.accept(cuerpo);
            }
        }).start();
    }

    /**
     * A JSON array answer, each object built with the entity's own JSON constructor. An answer
     * that is no JSON array is a service error.
     */
    static <T> void getLista(String ruta, final Function<JSONObject, T> entidad, final Consumer<ArrayList<T>> respuesta, final IntConsumer error, Runnable errorConexion) {
        get(ruta, cuerpo -> {
            ArrayList<T> lista = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(cuerpo);
                for (int i = 0; i < array.length(); i++) {
                    lista.add(entidad.apply(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                error.accept(HttpURLConnection.HTTP_OK);
                return;
            }
            respuesta.accept(lista);
        }, error, errorConexion);
    }
}
