package com.bratevio.avanzalargorecorrido.ws;

import com.bratevio.avanzalargorecorrido.Entities.Aviso;

import java.util.ArrayList;

/**
 * Descarga los avisos tal como estan guardados; quien los recibe filtra los vigentes.
 */
public class AvisosREST {

    public interface OnGetAvisosCallback {
        void onGetAvisos(ArrayList<Aviso> avisos);
        void onGetAvisosError(int errorCode);
        void onGetAvisosErrorConexion();
    }

    public static void getAvisos(final OnGetAvisosCallback callback) {
        RestClient.getLista("avisos", Aviso::new, callback::onGetAvisos, callback::onGetAvisosError, callback::onGetAvisosErrorConexion);
    }
}
