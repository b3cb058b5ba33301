// Stand-in for U-Share's SHARE_MEDIA (com.umeng.socialize.bean, not served): the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA
}
