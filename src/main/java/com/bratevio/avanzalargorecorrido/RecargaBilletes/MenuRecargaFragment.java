/*
 * Builds the top-up menu. One option checks NFC and opens the library's MainActivity for physical
 * cards, the other pushes the RecargaVirtual screen through the host activity, and a slider shows
 * notices. Notices are fetched through AvisosREST. After a successful fetch, the resulting slide
 * views are cached on the host with setPublicidadActual, and later view creations reuse that cache
 * instead of fetching again. Fetch callbacks switch to the UI thread and do nothing once the
 * fragment is detached. An empty or failed result shows one placeholder slide with auto-cycling
 * stopped.
 */
package com.bratevio.avanzalargorecorrido.RecargaBilletes;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.daimajia.slider.library.SliderLayout;
import com.bratevio.avanzalargorecorrido.AvanzaMainActivity;
import com.bratevio.avanzalargorecorrido.Entities.Aviso;
import com.bratevio.avanzalargorecorrido.R;
import com.bratevio.avanzalargorecorrido.utils.AndroidUtils;
import com.bratevio.avanzalargorecorrido.utils.TextSliderView;
import com.bratevio.avanzalargorecorrido.ws.AvisosREST;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.taldeno.avanza_lib.MainActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

public class MenuRecargaFragment extends Fragment {

    /**
     * Set in onCreate and read by the click handlers and fetch callbacks. The fragment therefore
     * relies on being hosted by an AvanzaMainActivity.
     */
    private AvanzaMainActivity activity;
    public static final String TAG = "MenuRecargaFragment";

    private LinearLayout tarjetasFisicas;
    private LinearLayout tarjetasVituales;

    private SliderLayout sliderShow;
    /**
     * Reassigned for every accepted notice, so after the loop it only refers to the last slide
     * created.
     */
    TextSliderView textSliderView2;
    /**
     * The list handed to the host as the cache. In the cached branch it is replaced by the host's
     * own list.
     */
    private ArrayList<TextSliderView> array_slider = new ArrayList<>();


    public MenuRecargaFragment() {
        // Requires empty public constructor
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        activity = (AvanzaMainActivity) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.recarga_menu_fragment, container, false);

        tarjetasFisicas = (LinearLayout) view.findViewById(R.id.recargaFisicaLayout);
        tarjetasVituales = (LinearLayout) view.findViewById(R.id.recargaVirtualLayout);

        // Maps the three checkNFC codes. -1 (no adapter, or an error) and 0 (switched off) each
        // show an alert; only 1 opens the card reader screen.
        tarjetasFisicas.setOnClickListener(view12 -> {
            int status = checkNFC();
            if (status == -1) {
                AndroidUtils.alert(R.string.aviso, R.string.no_nfc, getActivity());
            } else if (status == 0) {
                AndroidUtils.alert(R.string.aviso, R.string.desactivado_nfc, getActivity());
            } else {
                startActivity(new Intent(getActivity(), MainActivity.class));
            }
        });

        tarjetasVituales.setOnClickListener(view1 -> {
            RecargaVirtual rv = new RecargaVirtual();
            // Swaps in a fresh RecargaVirtual through the host, which owns the fragment
            // transaction.
            activity.transitionToFragment(rv, RecargaVirtual.TAG, true, false);
        });

        sliderShow = (SliderLayout) view.findViewById(R.id.slider);
        // Sets the interval between slides to 6000 ms.
        sliderShow.setDuration(6000);

        // Must run after sliderShow is bound, because both branches of getPublicidad add slides to
        // it.
        getPublicidad();


        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, TAG);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "trackScreen");
        activity.getFirebase().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);


        return view;

    }


    // -1: no NFC hardware, 0: NFC disabled, 1: NFC enabled
    private int checkNFC() {

        // Any exception, such as a null activity from requireNonNull or a null manager, falls
        // through to -1. It is reported exactly like missing NFC hardware.
        try {
            NfcManager manager = (NfcManager) Objects.requireNonNull(getActivity()).getSystemService(Context.NFC_SERVICE);
            NfcAdapter adapter = manager.getDefaultAdapter();
            if (adapter != null) {

                if (adapter.isEnabled()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * The host's cached list decides the path. When it is null, notices are fetched and filtered
     * by date. Otherwise the already built slide views are re-added, and no network call is made.
     */
    private void getPublicidad() {


        if(activity.getPublicidadActual() == null) {

            // Empties the slider and hides it until a reply arrives, so the user never sees a
            // half-built carousel.
            sliderShow.removeAllSliders();
            sliderShow.setVisibility(View.GONE);

            AvisosREST.getAvisos(new AvisosREST.OnGetAvisosCallback() {

                @Override
                public void onGetAvisos(ArrayList<Aviso> lista_avisos) {

                    // The callback may arrive off the main thread, and views are touched below. A
                    // reply that lands after the user left this screen is dropped.
                    activity.runOnUiThread(() -> {
                        if (!isAdded()) return;

                        sliderShow.setVisibility(View.VISIBLE);
                        // Counts the accepted notices, which decides below between the
                        // placeholder, a fixed single slide or cycling.
                        int avisos_validos = 0;
                        for (int i = 0; lista_avisos.size() > i; i++) {
                            final Aviso a = lista_avisos.get(i);

                            String inicio = a.getInicio();
                            // Both bounds are parsed with the same year-month-day
                            // hour:minute:second pattern, so the notice strings must match it.
                            Date date_inicio = activity.SimpleDateFormatFromString(inicio, "yyyy-MM-dd HH:mm:ss");

                            String fin = a.getFin();
                            Date date_fin = activity.SimpleDateFormatFromString(fin, "yyyy-MM-dd HH:mm:ss");

                            Date d = new Date();

                            // Only notices whose validity period contains the current date
                            if (date_inicio.compareTo(d) * d.compareTo(date_fin) >= 0) {
                                // The test works on the signs of the two comparisons. With the
                                // start before now and now before the end, the product is negative
                                // times negative, which is positive, so the notice is accepted. A
                                // start still ahead gives positive times negative, which is
                                // rejected. If now equals either bound the product is 0, so both
                                // bounds count as inside.
                                avisos_validos++;

                                textSliderView2 = new TextSliderView(getContext());
                                // An empty image string leaves a text-only slide.
                                if (!a.getImagen().equals("")) {
                                    textSliderView2.image(a.getImagen());
                                }
                                // Carriage returns and newlines each become a space, so "A\r\nB"
                                // shows as "A  B" on one line.
                                textSliderView2.description(a.getText_es().trim().replace("\r", " ").replace("\n", " "));
                                textSliderView2.setTitle(a.getTitle_es());
                                // A notice with an empty URL makes a slide that ignores taps.
                                textSliderView2.setOnSliderClickListener(slider -> {
                                    if (!a.getUrl().equals("")) {
                                        if (a.getUrl().contains("http://")) {
                                            irEnlace(a.getUrl());
                                        } else if (a.getUrl().contains("https://")) {
                                            irEnlace(a.getUrl());
                                        } else {
                                            irEnlace("http://" + a.getUrl() + "/");
                                        }
                                    }
                                });

                                // The same view goes into the slider and into the list that
                                // becomes the cache.
                                sliderShow.addSlider(textSliderView2);
                                array_slider.add(textSliderView2);
                            }

                        }

                        // The placeholder is also put into the cached list. A later view then
                        // shows it from the cache rather than fetching again.
                        if (avisos_validos == 0) {
                            TextSliderView a1 = sinTuits();
                            sliderShow.addSlider(a1);
                            array_slider.add(a1);
                            sliderShow.stopAutoCycle();
                        }

                        // With exactly one slide there is nothing to cycle through.
                        if (avisos_validos == 1)
                            sliderShow.stopAutoCycle();

                        // Storing the list makes every later call of getPublicidad take the cached
                        // branch.
                        activity.setPublicidadActual(array_slider);

                    });

                }

                @Override
                public void onGetAvisosError(int errorCode) {
                    // The error paths show the placeholder but store no cache, so the next view
                    // creation fetches again.
                    activity.runOnUiThread(() -> {
                        if (!isAdded()) return;
                        sliderShow.setVisibility(View.VISIBLE);
                        sliderShow.addSlider(sinTuits());
                        sliderShow.stopAutoCycle();
                    });
                }

                @Override
                public void onGetAvisosErrorConexion() {
                    activity.runOnUiThread(() -> {
                        if (!isAdded()) return;
                        sliderShow.setVisibility(View.VISIBLE);
                        sliderShow.addSlider(sinTuits());
                        sliderShow.stopAutoCycle();
                    });
                }
            });
        }else{
            // Re-adds the same slide view objects built by the earlier fetch, including their
            // click listeners.
            array_slider = activity.getPublicidadActual();
            if(array_slider.size() > 0) {
                int in = 0;
                for (; array_slider.size() > in; in++) {
                    sliderShow.addSlider(array_slider.get(in));
                }
                // After the loop, in equals the list size, so only a single cached slide stops
                // auto-cycling.
                if (in == 1)
                    sliderShow.stopAutoCycle();

            }else{
                // An empty cached list still gets the placeholder, so the slider is never blank.
                sliderShow.addSlider(sinTuits());
                sliderShow.stopAutoCycle();
            }
        }

    }


    private void irEnlace(String enlace){
        // Hands the link to whichever app handles ACTION_VIEW for that URI.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(enlace));
        startActivity(i);
    }


    private TextSliderView sinTuits(){
        // The placeholder slide's title and message come from string resources. It has no image
        // and no click handler.
        TextSliderView a = new TextSliderView(getContext());
        a.description(getResources().getString(R.string.sin_mensajes));
        a.setTitle(getResources().getString(R.string.incidencias));
        return a;
    }



}
