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
    public View getView(int editorID, View rawBody, final ViewGroup editor) {
        // Every call inflates a new row from rowl_ofertas.
        View rowView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.rowl_ofertas, editor, false);
        TextView txtView = (TextView) rowView.findViewById(R.id.texto_of);
        TextView txtPrecio = (TextView) rowView.findViewById(R.id.precio_of);
        // editorID is the row position in items.
        Parametros item = (Parametros) items.get(editorID);
        txtView.setText(item.getDescription());
        AppLog.log("MySimpleArrayAdapterOf::Precio: " + item.getIndex());
        AppLog.log("MySimpleArrayAdapterOf::PrecioN: " + item.getCode());
        // The price shown comes from getCode, formatted by AppLog.formatAmount with a euro sign
        // appended. getIndex is only logged.
        txtPrecio.setText(new StringBuilder(String.valueOf(AppLog.formatAmount(item.getCode() + ""))).append(" €").toString());
        return rowView;
    }
}
