/*
 * Backs a searchable list of Linea rows. getView renders a name and a 45 dp icon from filteredData
 * and reports taps through OnLineaSelected, while ItemFilter builds a subset of lineas and
 * publishResults swaps it into filteredData. lineas stays the full source list, so each new filter
 * starts from everything rather than narrowing the previous result.
 */
package com.bratevio.avanzalargorecorrido.Entities.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevio.avanzalargorecorrido.Entities.Linea;
import com.bratevio.avanzalargorecorrido.R;

import java.util.ArrayList;
import java.util.List;

public class LineaAdapter extends ArrayAdapter<Linea> implements Filterable {

    public interface OnLineaSelected {
        void onLineaSelected(Linea linea);
    }
    private ItemFilter mFilter = new ItemFilter();
    private OnLineaSelected callback;
    private Context mContext;
    /**
     * filteredData begins as the same list as lineas; after a filter run it is a new ArrayList
     * holding only the matches.
     */
    private ArrayList<Linea> lineas, filteredData = null;


    public LineaAdapter(Context context, int textViewResourceId, ArrayList<Linea> mlineas, OnLineaSelected callback) {
        super(context, textViewResourceId, mlineas);
        this.callback = callback;
        mContext = context;
        lineas = mlineas;
        this.filteredData = mlineas;

    }


    @Override
    public int getCount() {
        return filteredData.size();
    }

    @Override
    public Linea getItem(int position) {
        return filteredData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v;
        final Linea linea;

        v = LayoutInflater.from(getContext()).inflate(R.layout.row_view_infolineas, null);
        // Reads from filteredData so positions agree with getCount after filtering.
        linea = filteredData.get(position);

        if (linea != null) {
            TextView nombre = (TextView) v.findViewById(R.id.text);
            LinearLayout icono = (LinearLayout) v.findViewById(R.id.icono);
            nombre.setText(linea.getNombre());
            // The icon edge is 45 dp converted to pixels for the current display, for example 90
            // px at density 2.0.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getContext().getResources().getDisplayMetrics());
            icono.addView(linea.generarIconoLinea(getContext(), size));

        }
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The click sends the Linea captured for this row; with no callback the tap does
               // nothing.
               if (callback!= null) callback.onLineaSelected(linea);
            }
        });

        return v;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Matching is a case-insensitive substring test, and constraint must be non-null
            // because toString is called on it. An empty string matches every name, which restores
            // the full list.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            final List<Linea> list = lineas;

            int count = list.size();
            final ArrayList<Linea> nlist = new ArrayList<Linea>(count);

            Linea linea;

            for (int i = 0; i < count; i++) {
                linea = list.get(i);
                if (linea.getNombre().toLowerCase().contains(filterString)) {
                    nlist.add(linea);
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; replacing the list and then notifying redraws the view with
            // the matches, so a filter of "nor" keeps a name such as "Norte".
            filteredData = (ArrayList<Linea>) results.values;
            notifyDataSetChanged();
        }

    }
}
