package com.bratevio.avanzalargorecorrido.Entities;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notice shown in the recharge menu's slider. Start and end are "yyyy-MM-dd HH:mm:ss"; a missing
 * image or link is "".
 */
public class Aviso implements Serializable {
    private String title_es;
    private String text_es;
    private String imagen = "";
    private String url = "";
    private String inicio;
    private String fin;

    public Aviso(JSONObject aviso) {
        try {
            title_es = aviso.getString("title_es");
            text_es = aviso.getString("text_es");
            if (!aviso.isNull("image")) {imagen = aviso.getString("image");}
            if (!aviso.isNull("url")) {url = aviso.getString("url");}
            inicio = aviso.getString("start");
            fin = aviso.getString("end");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getTitle_es() {
        return title_es;
    }
    public String getText_es() {
        return text_es;
    }
    public String getImagen() {
        return imagen;
    }
    public String getUrl() {
        return url;
    }
    public String getInicio() {
        return inicio;
    }
    public String getFin() {
        return fin;
    }
}
