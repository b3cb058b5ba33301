/*
 * Request manager that hands out GlideRequest builders instead of plain RequestBuilders, so every
 * chain started from it keeps the narrowed type. as creates each builder. The superclass asBitmap,
 * asGif, asDrawable, asFile and load methods reach that overridden as, which lets each override
 * here cast the result safely. setRequestOptions makes sure the stored default options are
 * GlideOptions before they reach new requests.
 */
package com.alsavo.wecall.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequests extends RequestManager {
    /**
     * The lifecycle pauses and resumes this manager's requests, and the tree node links it to
     * managers of child screens.
     */
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                         @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Each call builds a new builder bound to this manager and its context; the casts in the
     * methods below hold because the superclass routes its typed builders through here.
     */
    @NonNull
    @CheckResult
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(
            @NonNull Class<ResourceType> resourceClass) {
        /**
         * 设置Transcode 类型 将返回类型设置为ResourceType
         */
        return new GlideRequest<ResourceType>(glide, this, resourceClass, context);
    }

    @NonNull
    @Override
    public GlideRequests applyDefaultRequestOptions(
            @NonNull RequestOptions arg0) {
        // Holds this manager's monitor while the superclass merges the defaults, the same lock
        // that any synchronized method on this object takes.
        synchronized (GlideRequests.this) {
            return (GlideRequests) super.applyDefaultRequestOptions(arg0);
        }
    }

    @NonNull
    @Override
    public GlideRequests setDefaultRequestOptions(
            @NonNull RequestOptions arg0) {
        synchronized (GlideRequests.this) {
            // Unlike applyDefaultRequestOptions, which merges into the current defaults, this
            // replaces them.
            return (GlideRequests) super.setDefaultRequestOptions(arg0);
        }
    }

    @NonNull
    @Override
    public GlideRequests addDefaultRequestListener(
            RequestListener<Object> arg0) {
        // The listener is added for every request this manager starts after the call.
        return (GlideRequests) super.addDefaultRequestListener(arg0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> asDrawable() {
        /**
         * 设置加载Drawable 也可设置为其他类型 如gif
         */
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Bitmap arg0) {
        // Every load overload starts from the Drawable builder, so loads give Drawable results
        // unless asBitmap, asGif or asFile is called first.
        return (GlideRequest<Drawable>) super.load(arg0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Drawable arg0) {
        return (GlideRequest<Drawable>) super.load(arg0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable String arg0) {
        return (GlideRequest<Drawable>) super.load(arg0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Uri arg0) {
        return (GlideRequest<Drawable>) super.load(arg0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable File arg0) {
        return (GlideRequest<Drawable>) super.load(arg0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@RawRes @DrawableRes @Nullable Integer arg0) {
        return (GlideRequest<Drawable>) super.load(arg0);
    }

    @Deprecated
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable URL arg0) {
        return (GlideRequest<Drawable>) super.load(arg0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable byte[] arg0) {
        return (GlideRequest<Drawable>) super.load(arg0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Object arg0) {
        return (GlideRequest<Drawable>) super.load(arg0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> downloadOnly() {
        // downloadOnly gives a File request with no model yet, while download below also sets the
        // model.
        return (GlideRequest<File>) super.downloadOnly();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> download(@Nullable Object arg0) {
        return (GlideRequest<File>) super.download(arg0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        /**
         * 设置GlideRequests配置
         */
        if (requestOptions instanceof GlideOptions) {
            // GlideOptions are stored as they are; any other RequestOptions are first copied into
            // a new GlideOptions, so the stored defaults are always GlideOptions.
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new GlideOptions().apply(requestOptions));
        }
    }
}
