package com.bratevio.avanzalargorecorrido.ws;

/**
 * Descarga el XML de tiempos de llegada de una parada, que lee xmlParseTiemposLlegada.
 */
public class TiemposLlegadaREST {

    public interface OnGetTiemposLlegadaCallback {
        void onGetTiemposLlegada(String xml);
        void onGetTiemposLlegadaErrorConexion();
        void onGetTiemposLlegadaError(int errorcode);
    }

    public static void getTiemposLlegada(int idParada, final OnGetTiemposLlegadaCallback callback) {
        RestClient.get("paradas/" + idParada + "/tiempos", callback::onGetTiemposLlegada, callback::onGetTiemposLlegadaError, callback::onGetTiemposLlegadaErrorConexion);
    }
}
