/*
 * Stand-in for Glide's request options, seen under the shortened name com.a.a.g.e: Glide 4.8.0's
 * own RequestOptions, with a(int) as placeholder and e() as centerCrop.
 */
package com.a.a.g;

import com.bumptech.glide.request.RequestOptions;

public class e extends RequestOptions {

    public e a(int placeholderId) {
        placeholder(placeholderId);
        return this;
    }

    public e e() {
        centerCrop();
        return this;
    }
}
