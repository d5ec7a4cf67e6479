package com.bratevio.avanzalargorecorrido.ws;

import com.bratevio.avanzalargorecorrido.Entities.Parada;

import java.util.ArrayList;

/**
 * Descarga todas las paradas del servidor.
 */
public class ParadasREST {

    public interface OnGetParadasCallback {
        void onGetParadas(ArrayList<Parada> paradas);
        void onGetParadasErrorConexion();
        void onGetParadasError(int errorcode);
    }

    public static void getParadas(final OnGetParadasCallback callback) {
        RestClient.getLista("paradas", Parada::new, callback::onGetParadas, callback::onGetParadasError, callback::onGetParadasErrorConexion);
    }
}
