package com.bratevio.avanzalargorecorrido.ws;

import com.bratevio.avanzalargorecorrido.Entities.Linea;

import java.util.ArrayList;

/**
 * Descarga todas las lineas del servidor.
 */
public class LineasREST {

    public interface OnGetLineasCallback {
        void onGetLineas(ArrayList<Linea> lineas);
        void onGetLineasErrorConexion();
        void onGetLineasError(int errorcode);
    }

    public static void getLineas(final OnGetLineasCallback callback) {
        RestClient.getLista("lineas", Linea::new, callback::onGetLineas, callback::onGetLineasError, callback::onGetLineasErrorConexion);
    }
}
