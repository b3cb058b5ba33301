/*
 * Glide app module whose only setting stops Glide from reading modules declared in the manifest.
 */
package com.alsavo.wecall.weight;

import com.bumptech.glide.module.AppGlideModule;

/**
 * 配置GlideModule
 */
public class MyAppGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        /**
         * 禁止清单解析
         */
        return false;
    }
}
