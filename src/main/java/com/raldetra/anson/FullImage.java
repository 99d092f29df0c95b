/*
 * Shows a single image in a new full-screen ImageView, loaded through Glide from the urls array
 * extra at the position extra, which defaults to 0.
 */
package com.raldetra.anson;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.raldetra.anson.utils.EntityUtils;

/**
 * Shows one image whole: urls[position] from the extras.
 */
public class FullImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        setContentView(image);
        String[] urls = getIntent().getStringArrayExtra("urls");
        EntityUtils.lazyImageLoad(image, urls[getIntent().getIntExtra("position", 0)]);
    }
}
