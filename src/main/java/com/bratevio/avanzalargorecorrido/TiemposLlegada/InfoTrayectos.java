/*
 * Shows the journeys of one line, which arrives as a Serializable argument, under a header built
 * from that line's icon, name and colours. onCreateView reads the argument and draws the header.
 * cargarTrayectos then either binds the journeys the line already carries or calls updateTrayectos
 * to fetch them by line id. Both paths bind a TrayectoAdapter whose row tap opens TabParadas for
 * the chosen journey. Two analytics events are logged each time the view is built: one for the
 * screen and one naming the line.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bratevio.avanzalargorecorrido.AvanzaMainActivity;
import com.bratevio.avanzalargorecorrido.Entities.Linea;
import com.bratevio.avanzalargorecorrido.Entities.Trayecto;
import com.bratevio.avanzalargorecorrido.Entities.adapters.TrayectoAdapter;
import com.bratevio.avanzalargorecorrido.R;
import com.bratevio.avanzalargorecorrido.utils.AndroidUtils;
import com.bratevio.avanzalargorecorrido.ws.TrayectosREST;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Objects;

public class InfoTrayectos extends Fragment {

    public static final String ARGUMENT_TAG_LINEA = "ARGUMENT_TAG_LINEA";

    public static final String TAG = "InfoTrayectosFragment";

    private AvanzaMainActivity activity;

    /**
     * Set from the arguments in onCreateView. Every later method dereferences it without checking
     * for null.
     */
    private Linea selectedLinea;

    private ListView myList;

    public InfoTrayectos() {

        //Para la caja de configuracion
        setHasOptionsMenu(true);
    }

    /**
     * The Linea travels in the arguments Bundle as a Serializable, so it is available again when
     * the fragment is recreated.
     */
    public static InfoTrayectos newInstance(Linea seleclinea) {
        InfoTrayectos fragment = new InfoTrayectos();
        Bundle b = new Bundle();
        b.putSerializable(ARGUMENT_TAG_LINEA, seleclinea);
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

        View rootview = inflater.inflate(R.layout.info_trayectos, viewGroup, false);

        // Get argument
        selectedLinea = (Linea) Objects.requireNonNull(getArguments()).getSerializable(ARGUMENT_TAG_LINEA);

        myList = (ListView) rootview.findViewById(R.id.listatrayectos);

        LinearLayout contenedorIcono = (LinearLayout) rootview.findViewById(R.id.icono);
        // Converts 45dp to pixels for the icon size. On a screen with density 2.0 this passes 90.
        contenedorIcono.addView(selectedLinea.generarIconoLinea(getContext(),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, Objects.requireNonNull(getContext()).getResources().getDisplayMetrics())));

        TextView nombrelinea = (TextView) rootview.findViewById(R.id.texto);
        nombrelinea.setText(selectedLinea.getNombre());
        // Color.parseColor throws IllegalArgumentException if the line's font colour or background
        // colour is not valid colour text.
        nombrelinea.setTextColor(Color.parseColor(selectedLinea.getFontColor()));
        LinearLayout contenedor = (LinearLayout) rootview.findViewById(R.id.contenedor);
        contenedor.setBackgroundColor(Color.parseColor(selectedLinea.getColor()));

        cargarTrayectos();


        // Firebase
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, TAG);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "trackScreen");
        activity.getFirebase().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        // Firebase linea
        Bundle params2 = new Bundle();
        // This second event records which line was opened, using the line's name as the item name.
        params2.putString(FirebaseAnalytics.Param.ITEM_ID, "ConsultaLinea");
        params2.putString(FirebaseAnalytics.Param.ITEM_NAME, selectedLinea.getNombre());
        params2.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "trackEvent");
        activity.getFirebase().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params2);

        return rootview;
    }

    /**
     * Si ya hay trayectos descargados los muestra, si no descarga los trayectos vía REST
     */
    public void cargarTrayectos() {
        // Only null starts a download. An empty non-null list is bound as is and shows no rows.
        if (selectedLinea.getTrayectos() == null) {
            updateTrayectos();
        } else {
            // A row tap opens TabParadas with the tapped journey and this line.
            TrayectoAdapter adapter = new TrayectoAdapter(getActivity(), selectedLinea, selectedLinea.getTrayectos(), trayecto -> {
                TabParadas paradas = TabParadas.newInstance(trayecto, selectedLinea);
                activity.transitionToFragment(paradas, TabParadas.TAG, true, false);
            });

            myList.setAdapter(adapter);
        }
    }

    /**
     * Recarga el adaptador con los nuevos trayectos descargados
     *
     * @param trayectosdescargados trayectos recibidos del servicio
     */
    private void updateList(ArrayList<Trayecto> trayectosdescargados) {
        // Row taps behave as in cargarTrayectos, but the adapter is built over the freshly
        // downloaded list.
        TrayectoAdapter adapter = new TrayectoAdapter(getActivity(), selectedLinea, trayectosdescargados, trayecto -> {
            TabParadas paradas = TabParadas.newInstance(trayecto, selectedLinea);
            activity.transitionToFragment(paradas, TabParadas.TAG, true, false);
        });

        myList.setAdapter(adapter);
    }

    /**
     * Descarga los trayectos mediante REST
     */
    private void updateTrayectos() {
        final String primerrastreo = getString(R.string.cargando);
        // Each of the three callbacks below hides this progress indicator before doing anything
        // else.
        activity.showProgress(primerrastreo);

        // Journeys are requested by the line's id, and the reply arrives through the callback
        // methods below, posted back to the UI thread.
        TrayectosREST.getTrayectos(selectedLinea.getIdLinea(), new TrayectosREST.OnGetTrayectosCallback() {

            @Override
            public void onGetTrayectos(final ArrayList<Trayecto> trayectosdescargados) {

                // A reply that lands after the fragment left its activity is dropped.
                activity.runOnUiThread(() -> {
                    if (!isAdded()) return;
                    activity.hideProgress();

                    updateList(trayectosdescargados);
                });
            }

            @Override
            public void onGetTrayectosErrorConexion() {

                activity.runOnUiThread(() -> {
                    if (!isAdded()) return;
                    activity.hideProgress();
                    // On a connection failure, onBackPressed is given as the alert's callback to
                    // leave this screen. The other error branch only shows the alert.
                    AndroidUtils.alert(R.string.error, R.string.imposibleConectar, getActivity(), () -> activity.onBackPressed());

                });
            }

            @Override
            public void onGetTrayectosError() {

                activity.runOnUiThread(() -> {
                    if (!isAdded()) return;
                    activity.hideProgress();
                    AndroidUtils.alert(R.string.error, R.string.imposibleConectarLineasRest, getActivity());
                });
            }
        });
    }
}
