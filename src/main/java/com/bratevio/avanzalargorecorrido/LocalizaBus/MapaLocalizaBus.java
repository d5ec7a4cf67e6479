/*
 * Shows a map for a bus position. The coordinates string given to newInstance travels through the
 * fragment arguments into a child MapFragment created in bus mode, which fills the layout's map
 * container. A layers button forwards taps to that child map. Each view creation also logs a
 * screen event through the host activity, so the host must be an AvanzaMainActivity.
 */
package com.bratevio.avanzalargorecorrido.LocalizaBus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bratevio.avanzalargorecorrido.AvanzaMainActivity;
import com.bratevio.avanzalargorecorrido.R;
import com.bratevio.avanzalargorecorrido.utils.MapFragment;
import com.google.firebase.analytics.FirebaseAnalytics;

public class MapaLocalizaBus extends Fragment {

    private AvanzaMainActivity activity;
    public static final String TAG = "MapaLocalizaBusFragment";

    public static final String ARGUMENT_TAG_COORDS = "ARGUMENT_TAG_COORDS";

    private MapFragment mMapFragment;
    private String coords;


    public MapaLocalizaBus() {
        // Requires empty public constructor
        setHasOptionsMenu(true);
    }

    /**
     * Only this factory stores the coordinates under ARGUMENT_TAG_COORDS. A fragment built with
     * the bare constructor has no arguments, so onCreateView would fail at getArguments().
     */
    public static MapaLocalizaBus newInstance(String coords) {
        MapaLocalizaBus fragment = new MapaLocalizaBus();
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT_TAG_COORDS, coords);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Cached here because onCreateView uses it later for analytics. The cast throws if the
        // fragment is hosted by any other activity.
        activity = (AvanzaMainActivity) getActivity();


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.mapa_paradas, container, false);

        coords = getArguments().getString(ARGUMENT_TAG_COORDS);

		mMapFragment = MapFragment.newInstance(MapFragment.MODE_BUS, coords);
		// Using the child fragment manager ties the map to this fragment's lifecycle. Replacing,
		// rather than adding, means a recreated view does not stack a second map in R.id.map.
		getChildFragmentManager().beginTransaction().replace(R.id.map, mMapFragment).commit();

        ImageView btn_change_layers = view.findViewById(R.id.btn_change_layers);
        btn_change_layers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Runs on the same mMapFragment instance created just above for this view.
                mMapFragment.cambioCapaMapa();

            }
        });


        // Logged as SELECT_CONTENT with TAG as both item id and name and "trackScreen" as content
        // type. It fires on every view creation, including returns from the back stack.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, TAG);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "trackScreen");
        activity.getFirebase().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

		return view;

    }

}
