package com.draverel.savefile.custom;

import com.bumptech.glide.request.RequestOptions;

/**
 * The RequestOptions type GlideRequests keeps as its default options.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
