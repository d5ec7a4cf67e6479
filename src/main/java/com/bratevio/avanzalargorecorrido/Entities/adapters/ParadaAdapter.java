/*
 * Renders Parada rows with a name, a bus-stop image and a tap callback. tipo is fixed at
 * construction and decides whether the image takes the colour of lineaselected.
 */
package com.bratevio.avanzalargorecorrido.Entities.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevio.avanzalargorecorrido.Entities.Linea;
import com.bratevio.avanzalargorecorrido.Entities.Parada;
import com.bratevio.avanzalargorecorrido.R;

import java.util.ArrayList;

public class ParadaAdapter extends ArrayAdapter<Parada> {
    /**
     * These are the values accepted for tipo; only TYPE_SINOPTICO changes the rendering here.
     */
    public static final int TYPE_SINOPTICO = 0;
    public static final int TYPE_FAVORITO = 1;
    public static final int TYPE_PARADA_CERCANA = 2;

    public interface OnParadaSelected {
        void OnParadaSelected(Parada parada);
    }

    private OnParadaSelected callback;
    /**
     * Rows are read by position from the list given to the constructor.
     */
    private ArrayList<Parada> items;
    private Linea lineaselected;
    private boolean estado;
    private TextView corresp;
    private final int tipo;

    public ParadaAdapter(Context context,int tipo, Linea linea, int textViewResourceId, ArrayList<Parada> mitems, OnParadaSelected callback) {
        super(context, textViewResourceId, mitems);
        this.items = mitems;
        this.lineaselected = linea;
        this.callback = callback;
        this.tipo = tipo;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        final Parada parada;

        // A null entry returns convertView untouched, and that may itself be null.
        parada = items.get(position);
        if (parada != null) {
            // Every type inflates and fills a fresh row; only TYPE_SINOPTICO colours its icon
            // with the selected line.
            v = LayoutInflater.from(getContext()).inflate(R.layout.row_info_paradas, null);
            TextView nombre = (TextView) v.findViewById(R.id.text);
            nombre.setText(parada.getNombre());
            LinearLayout icono = (LinearLayout) v.findViewById(R.id.fila);
            // The content description joins id and name, so id 12 and name Plaza give "12 -
            // Plaza"; the row's view id is also set to the stop id.
            icono.setContentDescription(parada.getId() + " - " + parada.getNombre());
            v.setId(parada.getId());
            ImageView iconoparada = (ImageView) v.findViewById(R.id.icono2);
            iconoparada.setImageResource(R.drawable.bus_stop);
            if(tipo == TYPE_SINOPTICO) {
                // lineaselected must be non-null here and its colour must be a string
                // Color.parseColor accepts, or this throws.
                iconoparada.setBackgroundColor(Color.parseColor(lineaselected.getColor()));
            }
            nombre.setTextColor(Color.parseColor("#000000"));
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap forwards this row's Parada to the callback, if one was given.
                    if (callback != null) callback.OnParadaSelected(parada);
                }
            });
        }

        return v;

    }


}
