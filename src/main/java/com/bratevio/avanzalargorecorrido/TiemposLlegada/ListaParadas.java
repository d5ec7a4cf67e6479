/*
 * Lists the stops of one journey of a line, under a header with the line's icon and colours and
 * the journey's name. Both the line and the journey arrive as Serializable arguments. onCreateView
 * reads both and builds the header, then cargarParadas binds the journey's stops through a
 * ParadaAdapter in TYPE_SINOPTICO mode. No network call happens here; the stops come from the
 * journey object that was passed in. Tapping a stop opens FichaParada, passing it the line, the
 * stop and the journey.
 */
package com.bratevio.avanzalargorecorrido.TiemposLlegada;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.bratevio.avanzalargorecorrido.AvanzaMainActivity;
import com.bratevio.avanzalargorecorrido.Entities.Linea;
import com.bratevio.avanzalargorecorrido.Entities.Trayecto;
import com.bratevio.avanzalargorecorrido.Entities.adapters.ParadaAdapter;
import com.bratevio.avanzalargorecorrido.R;
import com.bratevio.avanzalargorecorrido.utils.TextViewPlus;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Objects;

public class ListaParadas extends Fragment {

    /**
     * Arguments Bundle keys under which newInstance stores the journey and the line.
     */
    public static final String ARGUMENT_TAG_TRAYECTO = "ARGUMENT_TAG_TRAYECTO";
    public static final String ARGUMENT_TAG_LINEA = "ARGUMENT_TAG_LINEA";

    public static final String TAG = "RoutesJourneyStopsListFragment";

    private AvanzaMainActivity activity;

    private Linea selectedLinea;
    private Trayecto selectedTrayecto;

    private ListView listView;
    /**
     * Holds the adapter built by cargarParadas, which replaces it on each call.
     */
    private ParadaAdapter adapter;

    public ListaParadas() {

        //Para la caja de configuracion
        setHasOptionsMenu(true);
    }

    public static ListaParadas newInstance(Trayecto trayecto, Linea linea) {
        ListaParadas fragment = new ListaParadas();
        Bundle b = new Bundle();
        b.putSerializable(ARGUMENT_TAG_TRAYECTO, trayecto);
        b.putSerializable(ARGUMENT_TAG_LINEA, linea);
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

        View rootview = inflater.inflate(R.layout.lista_paradas, viewGroup, false);

        // Both arguments are read here, before the header and cargarParadas use them.
        // requireNonNull throws if the fragment has no arguments Bundle.
        selectedLinea = (Linea) Objects.requireNonNull(getArguments()).getSerializable(ARGUMENT_TAG_LINEA);
        selectedTrayecto = (Trayecto) getArguments().getSerializable(ARGUMENT_TAG_TRAYECTO);

        listView = (ListView) rootview.findViewById(R.id.listatrayectos);

        LinearLayout contenedorIcono = (LinearLayout) rootview.findViewById(R.id.icono);
        contenedorIcono.addView(selectedLinea.generarIconoLinea(getContext(),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, Objects.requireNonNull(getContext()).getResources().getDisplayMetrics())));

        TextViewPlus nombreTray = (TextViewPlus) rootview.findViewById(R.id.texto);
        nombreTray.setText(selectedTrayecto.getNombre());
        // The text colour comes from the line, not the journey. parseColor throws if the colour
        // string is invalid.
        nombreTray.setTextColor(Color.parseColor(selectedLinea.getFontColor()));

        LinearLayout contenedor = (LinearLayout) rootview.findViewById(R.id.contenedor);
        contenedor.setBackgroundColor(Color.parseColor(selectedLinea.getColor()));

        cargarParadas();

        // Firebase
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, TAG);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "trackScreen");
        activity.getFirebase().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        return rootview;
    }

    /**
     * Muestra el array de paradas asociadas al trayecto seleccionado
     */
    public void cargarParadas() {
        // A tap passes the line and journey along with the stop, unlike the search in InfoLineas,
        // which passes null for both.
        adapter = new ParadaAdapter(getActivity(), ParadaAdapter.TYPE_SINOPTICO, selectedLinea, R.layout.row_info_paradas, selectedTrayecto.getParadas(), parada -> {

            FichaParada fichastop = FichaParada.newInstance(selectedLinea, parada, selectedTrayecto);
            activity.transitionToFragment(fichastop, FichaParada.TAG, true, false);

        });

        listView.setAdapter(adapter);

    }
}
