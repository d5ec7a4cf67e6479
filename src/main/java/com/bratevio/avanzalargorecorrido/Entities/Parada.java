/*
 * Models one stop as an OrmLite table row keyed by id_parada, storing the name, coordinates and
 * two string lists serialized into single columns. distancia, order and favorita are not
 * persisted. order comes from JSON or setOrder and drives the stop sort in Trayecto.
 * correspondencias holds the line ids read from the JSON "lineas" array. getCorrespondenciasString
 * joins those ids, and generarIconoLineaCorrespondencia draws a small colored label for one line.
 */
package com.bratevio.avanzalargorecorrido.Entities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable
public class   Parada implements Serializable {
    /**
     * id = true makes this the table's primary key, so two stops with the same id map to one row.
     */
    @DatabaseField(columnName = "id_parada", id = true)
    private int id_parada;
    @DatabaseField(columnName = "nombre")
    private String nombre;
    @DatabaseField(columnName = "longitud")
    private double longitud;
    @DatabaseField(columnName = "latitud")
    private double latitud;
    private double distancia;
    /**
     * DataType.SERIALIZABLE stores each whole list as one serialized value. Both lists start empty
     * so the JSON constructor can append straight away.
     */
    @DatabaseField(columnName = "correspondencias", dataType = DataType.SERIALIZABLE)
    private ArrayList<String> correspondencias=new ArrayList<>();
    @DatabaseField(columnName = "filtros", dataType = DataType.SERIALIZABLE)
    private ArrayList<String> filtros =new ArrayList<>();
    private int order;
    private boolean favorita;

    /**
     * Used to rebuild rows; the list fields keep their empty initial values until loaded.
     */
    public Parada() {

    }

    public Parada(int id_parada, String nombre, double longitud, double latitud, double distancia, ArrayList<String> correspondencias, ArrayList<String> filtros) {

        this.id_parada = id_parada;
        this.nombre = nombre;
        this.longitud = longitud;
        this.latitud = latitud;
        this.distancia=distancia;

        // Null lists become empty ones so getCorrespondenciasString and callers can iterate
        // without null checks.
        if(correspondencias==null)
        {
            this.correspondencias=new ArrayList<>();
        }
        else{
            this.correspondencias=correspondencias;
        }
        if(filtros==null)
        {
            this.filtros=new ArrayList<>();
        }
        else{
            this.filtros=filtros;
        }
    }

    /**
     * A JSONException is printed and swallowed, so only fields read before the failing key are
     * set. For example, a missing "order" key keeps name and lines but leaves order at 0.
     */
    public Parada(JSONObject parada){
        try {
            id_parada=parada.getInt("id");
            if(!parada.isNull("name")){nombre=parada.getString("name");}

            // Coordinates are read only as a pair; if either is null or absent, both stay 0.0.
            if(!parada.isNull("longitude") && !parada.isNull("latitude")) {
                longitud=parada.getDouble("longitude");
                latitud=parada.getDouble("latitude");
            }

            if(!parada.isNull("lineas")){

                JSONArray lineas=parada.getJSONArray("lineas");

                for(int j=0; j<lineas.length(); j++){
                    JSONObject linea=lineas.getJSONObject(j);
                    correspondencias.add(linea.getString("id"));
                }

            }

            // getString turns a JSON null into the text "null", which maps to 0 here; an absent
            // key makes getString throw instead, ending in the catch.
            if(!parada.getString("order").equals("null")){order=parada.getInt("order");}else{order=0;}


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isFavorita() {
        return favorita;
    }

    public void setFavorita(boolean favorita) {
        this.favorita = favorita;
    }

    public int getId() {

        return id_parada;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public double getLongitud() {
        return longitud;
    }

    public void setLongitud(double longitud) {
        this.longitud = longitud;
    }

    public double getLatitud() {
        return latitud;
    }

    public void setLatitud(double latitud) {
        this.latitud = latitud;
    }

    public double getDistancia(){
        return distancia;
    }

    public ArrayList<String> getCorrespondencias() {
        return correspondencias;
    }

    public void setCorrespondencias(ArrayList<String> correspondencias) {
        this.correspondencias = correspondencias;
    }

    /**
     * Joins ids with "|", e.g. ["1","C2","5"] gives "1|C2|5", and an empty list gives "". The
     * first element is detected by the builder still being empty, so ["", "A"] gives "A" with no
     * leading separator.
     */
    public String getCorrespondenciasString(){
        StringBuilder stringDeLineas=new StringBuilder();
        for(int i=0; i<correspondencias.size(); i++){
            if(stringDeLineas.toString().equals(""))
            {
                stringDeLineas= new StringBuilder(correspondencias.get(i));
            }else{
                stringDeLineas.append("|");
                stringDeLineas.append(correspondencias.get(i));
            }
        }
        return stringDeLineas.toString();
    }

    public ArrayList<String> getFiltros() {
        return filtros;
    }

    public void setFiltros(ArrayList<String> filtros) {
        this.filtros = filtros;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }


    /**
     * Icon size is 30 dp converted to pixels. sentido picks red when true and grey when false,
     * regardless of the line's own color.
     */
    public TextView generarIconoLineaCorrespondencia(Context context, String numero, boolean sentido)
    {
        int tamanoIcono=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,30,context.getResources().getDisplayMetrics());
        String color;
        if (sentido) {
            color="#ff0000";
        }else{
            color="#bbbbbb";
        }

        TextView txtIcono = new TextView(context);
        LinearLayout.LayoutParams lpIcono = new LinearLayout.LayoutParams(tamanoIcono - 2, tamanoIcono - 2);
        lpIcono.setMargins(2, 0, 2, 0);
        txtIcono.setLayoutParams(lpIcono);
        txtIcono.setGravity(Gravity.CENTER);
        txtIcono.setTextColor(Color.parseColor("#ffffff"));
        txtIcono.setText(numero);
        // At density 3.0 the icon is 90 px, so the text is 90/3-5 = 25 px.
        txtIcono.setTextSize(TypedValue.COMPLEX_UNIT_PX,((tamanoIcono/3)-5));
        txtIcono.setMaxLines(1);

        // Any failure while building the background is printed, and the icon is returned without
        // one.
        try {
            ShapeDrawable rectangulo = new ShapeDrawable();
            rectangulo.getPaint().setColor(Color.parseColor(color));
            txtIcono.setBackground(rectangulo);
        }catch (Exception e){
            e.printStackTrace();
        }
        return txtIcono;
    }

    /**
     * Prints the stop name wherever a Parada is shown as text; null if no name was set.
     */
    @Override
    public String toString(){
        return getNombre();
    }
}
