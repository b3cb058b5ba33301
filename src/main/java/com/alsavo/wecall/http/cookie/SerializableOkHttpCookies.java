/*
 * Wraps an OkHttp Cookie so it can go through Java serialization. writeObject streams the wrapped
 * cookie's fields one at a time, and readObject reads them back in the same order and rebuilds a
 * Cookie with Cookie.Builder. getCookies returns the rebuilt cookie when there is one, and
 * otherwise the cookie passed to the constructor.
 */
package com.alsavo.wecall.http.cookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

/**
 * @功能描述 OkHttpClient默认不会持久化Cookie,因此需要我们自己实现Cookie的持久化
 * okhttp3的Cookie未实现{@link java.io.Serializable}接口，因此需要我们自己实现它
 */

public class SerializableOkHttpCookies implements Serializable {

    /**
     * Cookie given at construction. It is transient, so default serialization skips it and
     * writeObject streams its fields by hand instead.
     */
    private transient final Cookie cookies;
    /**
     * Set only by readObject, and holds the cookie rebuilt from the stream.
     */
    private transient Cookie clientCookies;

    public SerializableOkHttpCookies(Cookie cookie) {
        this.cookies = cookie;
    }

    public Cookie getCookies() {
        // When both fields are set, the deserialized cookie wins over the constructor one.
        Cookie bestCookies = cookies;
        if (clientCookies != null) {
            bestCookies = clientCookies;
        }
        return bestCookies;
    }

    /**
     * 序列化机制按方法名调用，所以这里的命名不可更改
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // This write order is the stream format. readObject must read name, value, expiresAt,
        // domain, path and the four flags in exactly this order and with the matching read
        // methods, or the values shift into the wrong fields.
        out.writeObject(cookies.name());
        out.writeObject(cookies.value());
        out.writeLong(cookies.expiresAt());
        out.writeObject(cookies.domain());
        out.writeObject(cookies.path());
        out.writeBoolean(cookies.secure());
        out.writeBoolean(cookies.httpOnly());
        out.writeBoolean(cookies.hostOnly());
        out.writeBoolean(cookies.persistent());
    }

    /**
     * 序列化机制按方法名调用，所以这里的命名不可更改
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        // persistent flag is read to keep the stream in step but not applied
        in.readBoolean();
        Cookie.Builder builder = new Cookie.Builder();
        builder = builder.name(name);
        builder = builder.value(value);
        builder = builder.expiresAt(expiresAt);
        // A host-only cookie is rebuilt with hostOnlyDomain so it still matches only that exact
        // host; domain() would also let it match subdomains.
        builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
        builder = builder.path(path);
        // secure() and httpOnly() take no argument and only turn the flag on, so they are called
        // only when the stored flag is true.
        builder = secure ? builder.secure() : builder;
        builder = httpOnly ? builder.httpOnly() : builder;
        clientCookies = builder.build();
    }
}
