/*
 * Supplies list rows for Estimacion items, each showing arrival minutes, a destination and a small
 * coloured badge built by generarIconoLinea. Count and item lookups read filteredData, while
 * getView reads lineas. The constructor points both at the same list, so positions line up as long
 * as neither is reassigned.
 */
package com.bratevio.avanzalargorecorrido.Entities.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevio.avanzalargorecorrido.Entities.Estimacion;
import com.bratevio.avanzalargorecorrido.R;

import java.util.ArrayList;

public class EstimacionAdapter extends ArrayAdapter<Estimacion> implements Filterable {

    private Context mContext;
    private ArrayList<Estimacion> lineas, filteredData = null;

    public EstimacionAdapter(Context context,ArrayList<Estimacion> mlineas) {
        super(context, R.layout.row_view_tiempollegada, mlineas);
        mContext=context;
        this.lineas = mlineas;
        this.filteredData = mlineas;

    }

    @Override
    public int getCount() {
        return filteredData.size();
    }

    @Override
    public Estimacion getItem(int position) {
        return filteredData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v;
        final Estimacion estimacion;

        // A new row is inflated on every call and convertView is ignored, so the icon container
        // starts empty and addView never stacks a second badge.
        v = LayoutInflater.from(getContext()).inflate(R.layout.row_view_tiempollegada, null);
        estimacion = lineas.get(position);

        TextView minutos = (TextView) v.findViewById(R.id.minutos2);
        TextView destino = (TextView) v.findViewById(R.id.destino);

        LinearLayout icono = (LinearLayout) v.findViewById(R.id.icono);
        minutos.setText(Integer.toString(estimacion.getMinutosLlegada()));
        destino.setText(estimacion.getDestino());
        icono.addView(generarIconoLinea(estimacion.getIcono(), getContext(), true));


        return v;
    }

    public TextView generarIconoLinea(String idlinea, Context context, boolean estado) {
        TextView tv;
        // The badge edge is 30 dp in pixels: at density 2.0 size is 60, giving a 58 by 58 px badge
        // with 2 px side margins and text of 60 / 3 - 5 = 15 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        String color;

        // estado chooses the fill, true for the red and false for the grey; getView always passes
        // true.
        if (estado) {
            color = "#ff0000";
        } else {
            color = "#bbbbbb";

        }
        tv = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size - 2, size - 2);
        params.setMargins(2, 0, 2, 0);
        tv.setLayoutParams(params);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#ffffff"));
        tv.setText(idlinea);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (size / 3) - 5);
        tv.setMaxLines(1);
        // If building or colouring the background throws, the trace is printed and the badge is
        // returned without a background.
        try {
            ShapeDrawable sd = new ShapeDrawable();
            sd.getPaint().setColor(Color.parseColor(color));
            tv.setBackgroundDrawable(sd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tv;
    }

    }
