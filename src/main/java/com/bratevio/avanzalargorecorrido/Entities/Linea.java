/*
 * Holds one transit line: its id, name, colors and its Trayecto routes, built field by field or
 * from JSON. The JSON constructor fills only id, name and colors. Routes and the route counts are
 * attached afterwards through setTrayectos and setTrayectosNull. generarIconoLinea turns the id
 * and colors into a colored square TextView.
 */
package com.bratevio.avanzalargorecorrido.Entities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Linea implements Serializable {
    private String id_linea;
    private String label;
    private String nombre;
    private String color;
    private String fontcolor;
    private String tipo;
    private int numtrayectos;
    private int numtrayectosnull;
    /**
     * Package-private and null after the no-argument and JSON constructors until setTrayectos is
     * called.
     */
    ArrayList<Trayecto> trayectos;

    public Linea() {

    }

    /**
     * A JSONException, such as a missing "id", is printed and swallowed, leaving later fields
     * unset; label and tipo are never filled here.
     */
    public Linea (JSONObject linea){
        try {
            id_linea=linea.getString("id");
            if(!linea.isNull("name")){nombre=linea.getString("name");}
            // isNull is also true for an absent key, so a missing or null color falls back to red.
            if(!linea.isNull("color")){color=linea.getString("color");}else{color="#ff0000";}
            fontcolor="#ffffff";
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public Linea(String id_linea, String label, String nombre, String color,String fontcolor, String tipo, ArrayList<Trayecto> trayectos) {
        this.id_linea = id_linea;
        this.label=label;
        this.nombre = nombre;
        this.color = color;
        this.tipo = tipo;
        this.fontcolor = fontcolor;
        this.trayectos = trayectos;
    }
    public String getIdLinea() {
        return id_linea;
    }
    public String getLabel() {
        return label;
    }
    public String getNombre() {
        return nombre;
    }
    public String getColor() {
        return color;
    }
    public String getFontColor() {
        return fontcolor;
    }
    public String getTipo() {
        return tipo;
    }

    public ArrayList<Trayecto> getTrayectos(){return trayectos;}
    public void setTrayectos(ArrayList<Trayecto> trayectos){this.trayectos=trayectos;}
    /**
     * Parameter order is (null count, total count), the reverse of the field order.
     */
    public void setTrayectosNull(int numerotrayectosnull, int numtrayectos){
        this.numtrayectos=numtrayectos;
        this.numtrayectosnull=numerotrayectosnull;
    }
    public int getNumeroTrayectos(){
        return this.numtrayectos;
    }
    public int getNumeroTrayectosNull(){return this.numtrayectosnull;}

    public TextView generarIconoLinea(Context context, int tamanoIcono)
    {
        TextView txtIcono = new TextView(context);
        // Square of tamanoIcono-2 px plus 2 px side margins, so each icon takes tamanoIcono+2 px
        // across a row.
        LinearLayout.LayoutParams lpIcono = new LinearLayout.LayoutParams(tamanoIcono-2, tamanoIcono-2);
        lpIcono.setMargins(2, 0, 2, 0);
        txtIcono.setLayoutParams(lpIcono);
        txtIcono.setGravity(Gravity.CENTER);
        // Unlike the icon methods in Parada and TiempoLlegada, no try block surrounds parseColor
        // here, so an invalid color string throws out of this method.
        txtIcono.setTextColor(Color.parseColor(fontcolor));
        txtIcono.setText(id_linea);
        // Integer division: for tamanoIcono 90 the text is 90/3-5 = 25 px.
        txtIcono.setTextSize(TypedValue.COMPLEX_UNIT_PX,((tamanoIcono/3)-5));
        ShapeDrawable rectangulo = new ShapeDrawable();
        rectangulo.getPaint().setColor(Color.parseColor(color));
        txtIcono.setBackgroundDrawable(rectangulo);
        return txtIcono;
    }
}
