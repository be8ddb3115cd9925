/*
 * Wraps Glide to load a URL, a drawable resource id or a file into an ImageView, through one
 * shared instance created on first use. The load, display and displayImage methods all forward to
 * the plain URL loader. Each request is started with Glide.with on the target view.
 */
package com.fenriza.commoncore.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * 图片加载（Glide）
 */
public class ImageLoader {

    private static ImageLoader instance;

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void loadImage(String url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }

    public void loadImage(String url, ImageView imageView, int placeholder, int error) {
        // Both placeholder and error are drawable resource ids. The placeholder shows while the
        // request runs, and the error drawable replaces it if loading fails.
        Glide.with(imageView).load(url).apply(new RequestOptions().placeholder(placeholder).error(error)).into(imageView);
    }

    public void load(String url, ImageView imageView) {
        loadImage(url, imageView);
    }

    public void display(String url, ImageView imageView) {
        loadImage(url, imageView);
    }

    public void displayImage(String url, ImageView imageView) {
        loadImage(url, imageView);
    }

    public void loadResource(int resId, ImageView imageView) {
        Glide.with(imageView).load(resId).into(imageView);
    }

    public void loadFile(File file, ImageView imageView) {
        Glide.with(imageView).load(file).into(imageView);
    }
}
