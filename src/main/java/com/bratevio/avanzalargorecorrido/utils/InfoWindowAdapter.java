/*
 * Builds Google Maps info windows for two kinds of markers, using two lookup maps that the caller
 * supplies and keeps filling. Markers found in the stop map show the stop name followed by one
 * icon per connecting line, each icon followed by a thin separator. Any other marker is looked up
 * in the notice map and shows that notice's description. getInfoWindow returns null, so the map
 * keeps its default frame and asks getInfoContents for the inner view.
 */
package com.bratevio.avanzalargorecorrido.utils;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevio.avanzalargorecorrido.Entities.Parada;
import com.bratevio.avanzalargorecorrido.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.HashMap;
import java.util.Objects;

public class InfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private final Activity mContext;
    /**
     * Holds only the most recently generated icon; it is reassigned on every loop pass.
     */
    private TextView corresp;
    private final HashMap<Marker, Parada> markers;
    private final HashMap<Marker,TextSliderView> avisos;


    public InfoWindowAdapter(Activity context, HashMap<Marker, Parada> markers, HashMap<Marker,TextSliderView> avisos) {
        this.mContext = context;
        this.markers = markers;
        this.avisos = avisos;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null makes GoogleMap draw its default bubble and call getInfoContents for the
        // contents.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View view;
        // The stop map is checked first, and everything else is treated as a notice; a marker in
        // neither map makes requireNonNull throw below.
        if(markers.containsKey(marker)){
            view = mContext.getLayoutInflater().inflate(R.layout.infowindow_mapa, null);
            Parada parada = markers.get(marker);
            TextView nombreparada = view.findViewById(R.id.nombreparada);
            nombreparada.setText(Objects.requireNonNull(parada).getNombre());

            LinearLayout contenedorCorrespondencias = view.findViewById(R.id.contenedorCorrespondencias);

            for(int i = 0; i<parada.getCorrespondencias().size(); i++) {
                String linea = parada.getCorrespondencias().get(i).toUpperCase();
                // Entries are upper-cased before the check, and empty names are skipped, so they
                // add neither an icon nor a separator.
                if (!linea.equals("")) {
                    corresp = parada.generarIconoLineaCorrespondencia(mContext, linea, true);
                    TextView separador = new TextView(mContext);

                    // The separator is 2 px wide and 80 px tall with 2 px top and bottom margins,
                    // and it follows every icon, including the last one.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(2, 80);
                    params.setMargins(0, 2, 0, 2);  // Ajustar el margen según sea necesario
                    separador.setLayoutParams(params);

                    contenedorCorrespondencias.addView(corresp);
                    contenedorCorrespondencias.addView(separador);
                }
            }
        }else {
            view = mContext.getLayoutInflater().inflate(R.layout.infowindow_aviso, null);
            TextSliderView aviso = avisos.get(marker);

            TextView nombreparada = view.findViewById(R.id.nombreparada);
            nombreparada.setText(Objects.requireNonNull(aviso).getDescription());
        }

        return view;
    }
}
