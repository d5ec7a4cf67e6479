package com.bratevio.avanzalargorecorrido.TiemposLlegada;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bratevio.avanzalargorecorrido.AvanzaMainActivity;
import com.bratevio.avanzalargorecorrido.Entities.Linea;
import com.bratevio.avanzalargorecorrido.Entities.Parada;
import com.bratevio.avanzalargorecorrido.Entities.Trayecto;
import com.bratevio.avanzalargorecorrido.Entities.adapters.TiempoLlegadaAdapter;
import com.bratevio.avanzalargorecorrido.R;
import com.bratevio.avanzalargorecorrido.utils.AndroidUtils;
import com.bratevio.avanzalargorecorrido.utils.xmlParseTiemposLlegada;
import com.bratevio.avanzalargorecorrido.ws.TiemposLlegadaREST;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Objects;

/**
 * Ficha de una parada: su nombre, las lineas que paran en ella y sus tiempos de llegada.
 */
public class FichaParada extends Fragment {

    public static final String ARGUMENT_TAG_LINEA = "ARGUMENT_TAG_LINEA";
    public static final String ARGUMENT_TAG_PARADA = "ARGUMENT_TAG_PARADA";
    public static final String ARGUMENT_TAG_TRAYECTO = "ARGUMENT_TAG_TRAYECTO";

    public static final String TAG = "StopTabFragment";

    private AvanzaMainActivity activity;

    private Parada selectedParada;

    private ListView listaTiempos;

    public FichaParada() {

        //Para la caja de configuracion
        setHasOptionsMenu(true);
    }

    public static FichaParada newInstance(Linea linea, Parada parada, Trayecto trayecto) {
        FichaParada fragment = new FichaParada();
        Bundle b = new Bundle();
        b.putSerializable(ARGUMENT_TAG_LINEA, linea);
        b.putSerializable(ARGUMENT_TAG_PARADA, parada);
        b.putSerializable(ARGUMENT_TAG_TRAYECTO, trayecto);
        fragment.setArguments(b);
        return fragment;
    }

    public static FichaParada newInstance(Linea linea, Parada parada) {
        return newInstance(linea, parada, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        activity = (AvanzaMainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.ficha_parada, viewGroup, false);

        selectedParada = (Parada) Objects.requireNonNull(getArguments()).getSerializable(ARGUMENT_TAG_PARADA);

        TextView nombreparada = rootview.findViewById(R.id.nombreparada);
        nombreparada.setText(selectedParada.getNombre());

        LinearLayout contenedorCorrespondencias = rootview.findViewById(R.id.contenedorCorrespondencias);
        for (String linea : selectedParada.getCorrespondencias()) {
            contenedorCorrespondencias.addView(selectedParada.generarIconoLineaCorrespondencia(getContext(), linea.toUpperCase(), true));
        }

        listaTiempos = rootview.findViewById(R.id.listaTiempos);
        cargarTiempos();

        // Firebase
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "ConsultaParada");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, selectedParada.getNombre());
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "trackEvent");
        activity.getFirebase().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        return rootview;
    }

    /**
     * Descarga los tiempos de llegada de la parada (XML) y los muestra
     */
    private void cargarTiempos() {
        activity.showProgress(getString(R.string.cargando));

        TiemposLlegadaREST.getTiemposLlegada(selectedParada.getId(), new TiemposLlegadaREST.OnGetTiemposLlegadaCallback() {
            @Override
            public void onGetTiemposLlegada(final String xml) {
                // A reply that lands after the fragment left its activity is dropped.
                activity.runOnUiThread(() -> {
                    if (!isAdded()) return;
                    activity.hideProgress();
                    new xmlParseTiemposLlegada(xml, getContext(), activity, tiemposLlegada ->
                            listaTiempos.setAdapter(new TiempoLlegadaAdapter(getActivity(), tiemposLlegada, 0)));
                });
            }

            @Override
            public void onGetTiemposLlegadaErrorConexion() {
                activity.runOnUiThread(() -> {
                    if (!isAdded()) return;
                    activity.hideProgress();
                    AndroidUtils.alert(R.string.error, R.string.imposibleConectar, getActivity(), () -> activity.onBackPressed());
                });
            }

            @Override
            public void onGetTiemposLlegadaError(final int errorcode) {
                activity.runOnUiThread(() -> {
                    if (!isAdded()) return;
                    activity.hideProgress();
                    AndroidUtils.alert(R.string.error, R.string.imposibleConectarTiemposRest, getActivity());
                });
            }
        });
    }
}
