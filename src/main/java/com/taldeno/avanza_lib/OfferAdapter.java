package com.taldeno.avanza_lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists Parametros offers, one row each with its description and its price.
 */
public class OfferAdapter extends ArrayAdapter<Parametros> {
    Context context;
    ArrayList<Parametros> items;

    public OfferAdapter(Context context, ArrayList<Parametros> items) {
        // getView is overridden, so list rows come from rowl_ofertas and not from lista2.
        super(context, R.layout.lista2, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // Every call inflates a new row from rowl_ofertas.
        View rowView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.rowl_ofertas, parent, false);
        TextView txtView = (TextView) rowView.findViewById(R.id.texto_of);
        TextView txtPrecio = (TextView) rowView.findViewById(R.id.precio_of);
        Parametros item = items.get(position);
        txtView.setText(item.getDescription());
        AppLog.log("MySimpleArrayAdapterOf::Precio: " + item.getIndex());
        AppLog.log("MySimpleArrayAdapterOf::PrecioN: " + item.getPrice());
        // The price shown comes from getPrice, formatted by AppLog.formatAmount with a euro sign
        // appended. getIndex is only logged.
        txtPrecio.setText(AppLog.formatAmount(item.getPrice() + "") + " €");
        return rowView;
    }
}
