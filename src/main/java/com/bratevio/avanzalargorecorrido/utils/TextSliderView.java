/*
 * Slider page for the image slider library that adds a title to the base slide. getView fills the
 * row_publicidad layout with title and description, hides its progress bar and hands the view and
 * its ImageView to the base class's bindEventAndShow.
 */
package com.bratevio.avanzalargorecorrido.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.bratevio.avanzalargorecorrido.R;

public class TextSliderView extends BaseSliderView {
    private String title;

    public TextSliderView(Context context) {
        super(context);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public View getView() {
        // A new view is inflated on every call, with no parent.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.row_publicidad, null);
        ImageView target = (ImageView) v.findViewById(R.id.daimajia_slider_image);
        TextView description = (TextView) v.findViewById(R.id.description);
        TextView name = (TextView) v.findViewById(R.id.title);
        ProgressBar loader = (ProgressBar) v.findViewById(R.id.loading_bar);
        name.setText(getTitle());
        loader.setVisibility(View.GONE);
        // The description gets a trailing line break.
        description.setText(getDescription() + "\n");
        bindEventAndShow(v, target);
        return v;
    }
}
