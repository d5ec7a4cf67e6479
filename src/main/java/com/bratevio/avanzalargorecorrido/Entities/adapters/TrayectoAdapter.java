/*
 * Lists Trayecto entries by name and hands the tapped one to OnTrayectoSelected. The Linea passed
 * in is kept in lineaselected but is not read when drawing rows.
 */
package com.bratevio.avanzalargorecorrido.Entities.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bratevio.avanzalargorecorrido.Entities.Linea;
import com.bratevio.avanzalargorecorrido.Entities.Trayecto;
import com.bratevio.avanzalargorecorrido.R;

import java.util.ArrayList;

public class TrayectoAdapter extends ArrayAdapter<Trayecto> {

    public interface OnTrayectoSelected {
        void OnTrayectoSelected(Trayecto trayecto);
    }

    private OnTrayectoSelected callback;
    private ArrayList<Trayecto> items;
    private Linea lineaselected;

    /**
     * Rows come from mitems by position, and the same list is given to ArrayAdapter for counting.
     */
    public TrayectoAdapter(Context context, Linea linea, ArrayList<Trayecto> mitems, OnTrayectoSelected callback) {
        super(context, R.layout.row_view_trayecto, mitems);
        this.items = mitems;
        this.lineaselected = linea;
        this.callback = callback;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        final Trayecto trayecto;

        // For a null entry the incoming convertView is returned as is, possibly null.
        trayecto = items.get(position);
        if (trayecto != null) {
            // Non-null entries always get a newly inflated row, so convertView is never reused.
            v = LayoutInflater.from(getContext()).inflate(R.layout.row_view_trayecto, null);
            TextView nombre = (TextView) v.findViewById(R.id.text);
            nombre.setText(trayecto.getNombre());
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a callback the tap is ignored.
                    if (callback != null) callback.OnTrayectoSelected(trayecto);
                }
            });
        }

        return v;

    }
}
