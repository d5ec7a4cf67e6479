/*
 * Shows one journey's stops on a map for its line by hosting a MapFragment as a child fragment.
 * onCreateView reads the line and journey from the arguments and creates the map in MODE_LINEA
 * with the journey's stops. It inserts that map into the map container, then wires a button that
 * asks the map to switch layers. A screen-view analytics event is logged each time the view is
 * built.
 */
package com.bratevio.avanzalargorecorrido.TiemposLlegada;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bratevio.avanzalargorecorrido.AvanzaMainActivity;
import com.bratevio.avanzalargorecorrido.Entities.Linea;
import com.bratevio.avanzalargorecorrido.Entities.Parada;
import com.bratevio.avanzalargorecorrido.Entities.Trayecto;
import com.bratevio.avanzalargorecorrido.R;
import com.bratevio.avanzalargorecorrido.utils.MapFragment;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Objects;

public class MapaParadas extends Fragment {

    public static final String ARGUMENT_TAG_TRAYECTO = "ARGUMENT_TAG_TRAYECTO";
    public static final String ARGUMENT_TAG_LINEA = "ARGUMENT_TAG_LINEA";

    public static final String TAG = "RoutesJourneyStopsMapFragment";

    private AvanzaMainActivity activity;

    private Linea selectedLinea;
    private Trayecto selectedTrayecto;

    /**
     * Kept so that the layer button reaches the same child map that was committed into the
     * container.
     */
    private MapFragment mMapFragment;

    public MapaParadas() {

        //Para la caja de configuracion
        setHasOptionsMenu(true);
    }

    /**
     * The line and the journey go into the arguments Bundle as Serializable values, under the two
     * keys above.
     */
    public static MapaParadas newInstance(Trayecto trayecto, Linea linea) {
        MapaParadas fragment = new MapaParadas();
        Bundle b = new Bundle();
        b.putSerializable(ARGUMENT_TAG_LINEA, linea);
        b.putSerializable(ARGUMENT_TAG_TRAYECTO, trayecto);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        activity = (AvanzaMainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.mapa_paradas, viewGroup, false);

        // requireNonNull throws if there is no arguments Bundle. A missing journey entry is
        // tolerated on the next lines.
        selectedLinea = (Linea) Objects.requireNonNull(getArguments()).getSerializable(ARGUMENT_TAG_LINEA);
        selectedTrayecto = (Trayecto) getArguments().getSerializable(ARGUMENT_TAG_TRAYECTO);

        // With no journey, null is passed as the stop list instead of failing here. The line is
        // passed either way.
        ArrayList<Parada> array = selectedTrayecto != null ? selectedTrayecto.getParadas() : null;
        mMapFragment = MapFragment.newInstance(MapFragment.MODE_LINEA, array, null, selectedLinea);
        // The child manager ties the map to this fragment's lifecycle, and replace removes any
        // fragment already in the map container.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.map, mMapFragment);
        ft.commit();

        ImageView btn_cambioCapa = rootview.findViewById(R.id.btn_change_layers);
        // Each tap is delegated to the child map; this fragment keeps no layer state of its own.
        btn_cambioCapa.setOnClickListener(view -> mMapFragment.cambioCapaMapa());

        // Firebase
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, TAG);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "trackScreen");
        activity.getFirebase().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        return rootview;
    }
}
