/*
 * Shows TiempoLlegada rows with an icon built by the item, its first arrival value and its
 * destination, inflating a new row for each position.
 */
package com.bratevio.avanzalargorecorrido.Entities.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevio.avanzalargorecorrido.Entities.TiempoLlegada;
import com.bratevio.avanzalargorecorrido.R;

import java.util.ArrayList;

public class TiempoLlegadaAdapter extends ArrayAdapter<TiempoLlegada> implements Filterable {

    private Context mContext;
    /**
     * Both fields refer to the caller's list. getCount and getItem use filteredData while getView
     * uses lineas, and these agree because neither is reassigned.
     */
    private ArrayList<TiempoLlegada> lineas, filteredData = null;

    private TextView nombre;

    /**
     * Holds the icon container of the most recently built row and is overwritten on each getView
     * call.
     */
    private LinearLayout icono;
    private int tipo;

    public TiempoLlegadaAdapter(Context context, ArrayList<TiempoLlegada> mlineas, int t) {
        super(context, R.layout.row_view_tiempollegada, mlineas);
        mContext = context;
        this.lineas = mlineas;
        this.filteredData = mlineas;
        this.tipo = t;
    }

    @Override
    public int getCount() {
        return filteredData.size();
    }

    @Override
    public TiempoLlegada getItem(int position) {
        return filteredData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v;
        final TiempoLlegada linea;
        // A fresh row on every call keeps the icon container empty before one badge is added.
        v = LayoutInflater.from(getContext()).inflate(R.layout.row_view_tiempollegada, null);
        linea = lineas.get(position);

        icono = (LinearLayout) v.findViewById(R.id.icono);
        TextView tiempo2 = (TextView) v.findViewById(R.id.minutos2);
        TextView destino = (TextView) v.findViewById(R.id.destino);


        // A null entry still returns the inflated row, showing its layout's default content.
        if (linea != null) {
            icono.addView(linea.generarIconoLinea(getContext(), true));
            tiempo2.setText(linea.getPrimero());
            destino.setText(linea.getDestino());
        }

        return v;
    }
}
