/*
 * Represents one route of a line: ids, name, start and end times, frequency, the ordered stops and
 * the map points of its path. The full constructor trims both times with formatearhora. The JSON
 * constructor builds each stop through Parada's JSON constructor, then sorts the stops by their
 * order value. In the JSON path, times, frequency and points stay null.
 */
package com.bratevio.avanzalargorecorrido.Entities;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Trayecto implements Serializable {

    private String id_linea;
    private String id_trayecto;
    private String nombre;
    private String hora_inicio;
    private String hora_fin;
    private String frecuencia;
    /**
     * Starts empty so the JSON constructor can add to it; the full constructor and setParadas
     * replace it, even with null.
     */
    ArrayList<Parada> paradas=new ArrayList<Parada>();
    private ArrayList<LatLng> puntos;

    public Trayecto(String id_linea, String id_trayecto, String nombre, String hora_inicio, String hora_fin, String frecuencia, ArrayList<LatLng> puntos, ArrayList<Parada> paradas) {

        this.id_linea = id_linea;
        this.id_trayecto = id_trayecto;
        this.nombre = nombre;
        // formatearhora calls split on its argument, so a null time throws here.
        this.hora_inicio =formatearhora(hora_inicio);
        this.hora_fin = formatearhora(hora_fin);
        this.frecuencia = frecuencia;
        this.puntos=puntos;
        this.paradas=paradas;
    }

    public Trayecto(JSONObject trayecto){
        try {
            // Unlike "name" and "id", "id_linea" is required: if it is absent, the catch leaves
            // every field unset except the empty stop list.
            id_linea=trayecto.getString("id_linea");
            if(!trayecto.isNull("name")){ nombre=trayecto.getString("name");}
            if(!trayecto.isNull("id")){ id_trayecto=trayecto.getString("id");}

            if(!trayecto.isNull("stops")){
                JSONArray stops=trayecto.getJSONArray("stops");

                for(int i=0;stops.length()>i;i++) {
                    JSONObject parada = (JSONObject) stops.get(i);
                    // Parada's constructor swallows its own errors, so a malformed stop is still
                    // added, for example with order 0.
                    Parada nuevaParada=new Parada(parada);
                    paradas.add(nuevaParada);
                }

                // Collections.sort is stable, so stops with equal order keep their JSON order. A
                // missing or null order counts as 0 and sorts before positive ones.
                Collections.sort(paradas, new ComparatorParadas());

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getIdTrayecto(){
        return id_trayecto;
    }

    public String getIdLinea(){
        return  id_linea;
    }

    public String getNombre() {
        return nombre;
    }

    public String getHoraInicio(){
        return hora_inicio;
    }

    public String getHoraFin() {
        return hora_fin;
    }
    public String getFrecuencia() {return frecuencia;}

    // Recorta "hh:mm:ss" a "hh:mm"
    public String formatearhora(String hora){
        String horas[]=hora.split(":");
        String horafinal;
        if (horas.length>2){
            horafinal=horas[0]+":"+horas[1];
        }else{
            horafinal=hora;
        }
        return horafinal;
    }

    public ArrayList<Parada> getParadas() {
        return paradas;
    }

    public void setParadas(ArrayList<Parada> paradas) {
        this.paradas = paradas;
    }

    private class ComparatorParadas implements Comparator<Parada> {

        @Override
        public int compare(Parada parada, Parada t1) {

            // Ascending by order: comparing orders 1 and 3 gives -2, so the stop with order 1
            // comes first.
            return (parada.getOrder() - t1.getOrder());
        }
    }

    public ArrayList<LatLng> getPuntos(){return puntos;}
    public void setPuntos(ArrayList<LatLng> puntos){this.puntos=puntos;}
}
