package com.bratevio.avanzalargorecorrido.ws;

import com.bratevio.avanzalargorecorrido.Entities.Trayecto;

import java.util.ArrayList;

/**
 * Descarga los trayectos de una linea.
 */
public class TrayectosREST {

    public interface OnGetTrayectosCallback {
        void onGetTrayectos(ArrayList<Trayecto> trayectos);
        void onGetTrayectosErrorConexion();
        void onGetTrayectosError();
    }

    public static void getTrayectos(String idLinea, final OnGetTrayectosCallback callback) {
        RestClient.getLista("lineas/" + idLinea + "/trayectos", Trayecto::new, callback::onGetTrayectos, errorcode -> callback.onGetTrayectosError(), callback::onGetTrayectosErrorConexion);
    }
}
