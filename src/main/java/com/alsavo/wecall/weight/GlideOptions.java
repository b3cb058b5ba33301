package com.alsavo.wecall.weight;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options class Glide's annotation processor generates for MyAppGlideModule (written by hand,
 * as the processor is not run). No extension options are declared, so it adds nothing to
 * RequestOptions; GlideRequests stores its options in this type.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
