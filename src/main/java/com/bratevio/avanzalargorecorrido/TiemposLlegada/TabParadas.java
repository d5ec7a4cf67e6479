/*
 * Shows the stops of one journey of a line and lets the user switch between a list view and a map
 * view of them. newInstance packs the journey and the line into the fragment's arguments, and
 * onCreateView reads them back, builds one list child and one map child, and puts the list into
 * the content frame first. Two buttons then swap the same two children in and out of that frame
 * through the activity's fragment manager and recolour the selection strips under them. Each view
 * creation also logs an analytics select-content event carrying the journey name.
 */
package com.bratevio.avanzalargorecorrido.TiemposLlegada;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bratevio.avanzalargorecorrido.AvanzaMainActivity;
import com.bratevio.avanzalargorecorrido.Entities.Linea;
import com.bratevio.avanzalargorecorrido.Entities.Trayecto;
import com.bratevio.avanzalargorecorrido.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Objects;

public class TabParadas extends Fragment {

    public static final String TAG = "RoutesJourneyStopsTabsFragment";
    public static final String ARGUMENT_TAG_TRAYECTO = "ARGUMENT_TAG_TRAYECTO";
    public static final String ARGUMENT_TAG_LINEA = "ARGUMENT_TAG_LINEA";
    private LinearLayout tab;
    private AvanzaMainActivity activity;
    private LinearLayout btn_list;
    private LinearLayout btn_mapa;
    private Linea selectedLinea;
    private Trayecto selectedTrayecto;

    public TabParadas() {
        setHasOptionsMenu(true);
    }

    /**
     * Use this factory rather than the bare constructor, because onCreateView requires the
     * arguments bundle and casts both entries back to Trayecto and Linea.
     */
    public static TabParadas newInstance(Trayecto selectedTrayecto, Linea selectedLinea) {
        TabParadas fragment = new TabParadas();
        Bundle args = new Bundle();
        args.putSerializable(ARGUMENT_TAG_TRAYECTO, selectedTrayecto);
        args.putSerializable(ARGUMENT_TAG_LINEA, selectedLinea);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The host must be an AvanzaMainActivity or this cast throws; the reference is used later
        // for the fragment manager and for the analytics logger.
        activity = (AvanzaMainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tabs_paradas, container, false);
        // Fails with NullPointerException when the fragment was built without newInstance, before
        // any view work happens.
        Objects.requireNonNull(getArguments());
        selectedLinea = (Linea) getArguments().getSerializable(ARGUMENT_TAG_LINEA);
        selectedTrayecto = (Trayecto) getArguments().getSerializable(ARGUMENT_TAG_TRAYECTO);
        FrameLayout btn_mapa_select = rootView.findViewById(R.id.btn_mapa_select);
        FrameLayout btn_list_select = rootView.findViewById(R.id.btn_list_select);
        // Both children are created once per view creation and captured by the click handlers, so
        // switching tabs reuses the same two instances instead of making new ones.
        ListaParadas listaParadas = ListaParadas.newInstance(selectedTrayecto,selectedLinea);
        MapaParadas mapaparadas = MapaParadas.newInstance(selectedTrayecto,selectedLinea);
        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.flContentTabs, listaParadas)
                .commit();
        tab = rootView.findViewById(R.id.tab);
        // The tab row is hidden as soon as it is found, even though its two buttons still get
        // their listeners below.
        tab.setVisibility(View.GONE);
        btn_list = rootView.findViewById(R.id.btn_list);
        btn_list.setOnClickListener(v -> {
            Objects.requireNonNull(getContext());
            // The selected strip turns red and the other turns grey; the map listener below does
            // the mirror image, so exactly one strip is red after either click.
            btn_mapa_select.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.dark_grey_buttons_tabs));
            btn_list_select.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.rojo_soria));
            fragmentManager.beginTransaction()
                    .replace(R.id.flContentTabs, listaParadas)
                    .commit();
        });

        btn_mapa = rootView.findViewById(R.id.btn_mapa);
        btn_mapa.setOnClickListener(v -> {
            Objects.requireNonNull(getContext());
            btn_list_select.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.dark_grey_buttons_tabs));
            btn_mapa_select.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.rojo_soria));
            fragmentManager.beginTransaction()
                    .replace(R.id.flContentTabs, mapaparadas)
                    .commit();
        });

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "ConsultaTrayecto");
        // selectedTrayecto must be non-null here, or getNombre throws while the view is still
        // being built.
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, selectedTrayecto.getNombre());
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "trackEvent");
        activity.getFirebase().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        return rootView;
    }
}
