/*
 * Stand-in for Glide's entry point, seen under its shortened name com.a.a.c_2. It hands on to the
 * real Glide 4.8.0: a(Fragment) and a(FragmentActivity) are Glide.with, then a(String) is load,
 * a(e) is apply and a(ImageView) is into.
 */
package com.a.a;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.a.a.g.e;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public class c_2 {
    private final RequestManager manager;
    private RequestBuilder<Drawable> request;

    private c_2(RequestManager manager) {
        this.manager = manager;
    }

    public static c_2 a(Fragment fragment) {
        return new c_2(Glide.with(fragment));
    }

    public static c_2 a(FragmentActivity activity) {
        return new c_2(Glide.with(activity));
    }

    public c_2 a(String path) {
        request = manager.load(path);
        return this;
    }

    public c_2 a(e options) {
        request = request.apply(options);
        return this;
    }

    public void a(ImageView view) {
        request.into(view);
    }
}
