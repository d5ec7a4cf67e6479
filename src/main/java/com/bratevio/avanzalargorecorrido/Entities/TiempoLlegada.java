/*
 * Carries one arrival prediction: line, destination, first and second waiting times with flagged
 * variants, and an optional notice with title and description. Every field is mutable through
 * setters. The four-argument constructor fills only line, destination, first time and flags.
 * generarIconoLinea and generarIconoAviso build 35 dp square views, a colored line label and a
 * notice image on red.
 */
package com.bratevio.avanzalargorecorrido.Entities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevio.avanzalargorecorrido.R;

import java.io.Serializable;

public class TiempoLlegada implements Serializable {

    private String aviso_titulo;
    private String aviso_desc;
    private boolean aviso;
    private String linea;
    private String destino;
    private String primero;
    private String segundo;
    private boolean flags;
    private String primeroflags;
    private String segundoflags;
    // Background of the notice icon, the same red as an active line icon.
    private String color_aviso="#ff0000";

    public TiempoLlegada() {}

    /**
     * tiempo1 must not be null, since replace is called on it. "5 minutos." becomes "5 min".
     * segundo, the flagged times and the notice fields stay null or false until set.
     */
    public TiempoLlegada (String linea_tiempo, String destino_tiempo, String tiempo1, boolean flags)
    {
        linea=linea_tiempo;
        destino=destino_tiempo;
        primero=tiempo1.replace("minutos.","min");
        this.flags=flags;
    }
    public String getAviso_titulo() {
        return aviso_titulo;
    }
    public void setAviso_titulo(String aviso_titulo) {
        this.aviso_titulo = aviso_titulo;
    }
    public String getAviso_desc() {
        return aviso_desc;
    }
    public void setAviso_desc(String aviso_desc) {
        this.aviso_desc = aviso_desc;
    }
    public boolean isAviso() {
        return aviso;
    }
    public void setAviso(boolean aviso) {
        this.aviso = aviso;
    }
    public boolean isFlags() {
        return flags;
    }
    public void setFlags(boolean flags) {
        this.flags = flags;
    }

    public String getLinea() {
        return linea;
    }
    public void setLinea(String linea) {
        this.linea = linea;
    }
    public String getDestino() {
        return destino;
    }
    public void setDestino(String destino) {
        this.destino = destino;
    }
    public String getPrimero() {
        return primero;
    }
    public void setPrimero(String primero) {
        this.primero = primero;
    }
    public String getSegundo() {
        return segundo;
    }
    public void setSegundo(String segundo) {
        this.segundo = segundo;
    }
    public String getPrimeroflags() {
        return primeroflags;
    }
    public void setPrimeroflags(String primeroflags) {
        this.primeroflags = primeroflags;
    }
    public String getSegundoflags() {
        return segundoflags;
    }
    public void setSegundoflags(String segundoflags) {
        this.segundoflags = segundoflags;
    }


    /**
     * A 35 dp square, converted to pixels, less 2 px, with the incidence drawable on a red
     * ShapeDrawable from color_aviso. A failure while building the background is printed, and the
     * image is returned without it.
     */
    public ImageView generarIconoAviso(Context context){
        int tamanoIcono=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,35,context.getResources().getDisplayMetrics());

        ImageView image =new ImageView(context);
        LinearLayout.LayoutParams lpIcono = new LinearLayout.LayoutParams(tamanoIcono - 2, tamanoIcono - 2);
                lpIcono.setMargins(2, 0, 2, 0);
        image.setLayoutParams(lpIcono);
        image.setImageResource(R.drawable.ic_incidencia);

        try {
            ShapeDrawable rectangulo=new ShapeDrawable();
            rectangulo.getPaint().setColor(Color.parseColor(color_aviso));
            image.setBackground(rectangulo);
        }catch (Exception e){
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Shows the stored line, not a parameter, so the line must be set first. sentido chooses red
     * for true and grey for false, matching Parada's correspondence icons.
     */
    public TextView generarIconoLinea(Context context, boolean sentido)
    {
        String numero = getLinea();
        int tamanoIcono=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,35,context.getResources().getDisplayMetrics());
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
        // Float division gives larger text than in Parada and Linea: 35 dp at density 2.0 is 70
        // px, giving text of about 33.3 px.
        txtIcono.setTextSize(TypedValue.COMPLEX_UNIT_PX,(tamanoIcono/2.1f));
        // Keeps the label on a single line inside the fixed square.
        txtIcono.setMaxLines(1);

        try {
            ShapeDrawable rectangulo = new ShapeDrawable();
            rectangulo.getPaint().setColor(Color.parseColor(color));
            txtIcono.setBackground(rectangulo);
        }catch (Exception e){
            e.printStackTrace();
        }
        return txtIcono;
    }
}
