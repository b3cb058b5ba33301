/*
 * A small working stand-in for the app's backend, which cannot be had. It answers the app's
 * server calls (XML .aspx forms, the /api/Users JSON APIs, ads, sign-in, statistics, contact
 * backups, H5 pages and an OSS-like file store) from real state kept in memory, in the formats
 * the app parses. JDK only.
 *
 * Address: system property wecall.server (default 127.0.0.1:18080). Plain HTTP on that port,
 * HTTPS (self-signed certificate for 127.0.0.1 and localhost, stubs/server/wecall-test.p12,
 * password wecall-test) on port+1. Both ports serve every path.
 *
 * SMS gateway and payments are stand-ins: SMS codes and sent messages are only written to the
 * log (log(), and System.out). A new account is unpaid; no request can make it paid. Only
 * Java code (tests) can change an Account's plans, minutes or coins through its public fields.
 *
 * Ads come from stubs/server/ads.json (or the file named by system property wecall.ads, or the
 * class-path resource server/ads.json): a JSON array of {id, type, name, gotoType, gotoUrl,
 * icoUrl, descripe[, packgeName][, version]}; "{server}" in any string becomes the server
 * address. An entry with "version" is sent only to a client whose version is lower.
 */
package server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class WeCallServer {

    public static final String KEYSTORE_PASSWORD = "wecall-test";
    static final String SALT_SMS = "wewe^_^", SALT_CALL = "YOUR_VALIDATE_SALT",
            SALT_BACKUP = "VALIDATE_SALT_PLACEHOLDER";
    /** A JVM-wide slot (shared by every class loader) holding the stopper of the running server. */
    private static final String STOPPER = "wecall.server.stopper";
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"),
            SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final long CODE_LIFETIME_MS = 10 * 60 * 1000;
    private static WeCallServer shared;

    /** One account. Public fields so that test code can read them and set the paid state. */
    public static final class Account {
        public final String uid;
        public String pwd, phone, area;
        public String nickname = "", signature = "", headImage = "";
        /** Coin balance; sign-in rewards are credited here. */
        public BigDecimal coins = BigDecimal.ZERO;
        /** Call minutes left. */
        public int minutes;
        /** End of the call plan / the SMS plan; null = no plan. */
        public LocalDateTime callPlanEnd, smsPlanEnd;
        public int smsUsable, smsTotal;
        /** The hang-up ad switch. */
        public boolean hangUpAd = true;
        public final Set<LocalDate> signDays = new HashSet<>(), videoSignDays = new HashSet<>();
        public final List<Message> messages = new ArrayList<>();
        public final List<Backup> backups = new ArrayList<>();

        Account(String uid, String pwd, String phone, String area) {
            this.uid = uid;
            this.pwd = pwd;
            this.phone = phone;
            this.area = area;
        }

        public boolean callPlanActive() {
            return callPlanEnd != null && callPlanEnd.isAfter(LocalDateTime.now());
        }

        public boolean smsPlanActive() {
            return smsPlanEnd != null && smsPlanEnd.isAfter(LocalDateTime.now());
        }

        /** May call: an active call plan or minutes left. */
        public boolean canCall() {
            return callPlanActive() || minutes > 0;
        }
    }

    /** A message sent through the server's SMS service. Status 0 = sent (1 read, 3 failed, 4/5 waiting). */
    public static final class Message {
        public final long id;
        public final String receivePhone, content, voiceContent, createTime;
        public int status;

        public Message(long id, String receivePhone, String content, String voiceContent) {
            this.id = id;
            this.receivePhone = receivePhone;
            this.content = content;
            this.voiceContent = voiceContent;
            this.createTime = LocalDateTime.now().format(SECOND);
        }
    }

    /** A contact backup; details is the parsed JSON array the app sent. */
    public static final class Backup {
        public final String id;
        public String title, brand, model;
        public long time;
        public int nums;
        public Object details;

        Backup(String id) {
            this.id = id;
        }
    }

    public final String address;
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Uploaded files by name (the OSS stand-in, path /oss/NAME). */
    public final Map<String, byte[]> files = new HashMap<>();
    /** Statistic counters of click/add, by event. */
    public final Map<String, Integer> clicks = new TreeMap<>();
    public BigDecimal signReward = new BigDecimal("1"), videoReward = new BigDecimal("2");
    /** Digits of an SMS login code. */
    public int codeLength = 6;
    private final Map<String, String[]> codes = new HashMap<>();
    private final List<String> log = new ArrayList<>();
    private final List<Map<String, Object>> ads;
    private final SecureRandom random = new SecureRandom();
    private long nextUid = 10000001, nextId = 1;
    private HttpServer http;
    private HttpsServer https;
    private final Runnable stopper = this::stop;

    private WeCallServer(String address) throws IOException {
        this.address = address;
        ads = loadAds();
    }

    public static void main(String[] args) throws Exception {
        WeCallServer s = start();
        System.out.println("WeCall backend stand-in on http://" + s.address + " and https port+1");
    }

    /** Starts a new server on the configured address (stopping one still running in this JVM). */
    public static synchronized WeCallServer start() throws IOException {
        WeCallServer s = new WeCallServer(System.getProperty("wecall.server", "127.0.0.1:18080"));
        s.open();
        shared = s;
        return s;
    }

    /** The running server of this class loader, started on first use. */
    public static synchronized WeCallServer startOnce() throws IOException {
        return shared != null ? shared : start();
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        http = null;
        https = null;
        System.getProperties().remove(STOPPER, stopper);
        synchronized (WeCallServer.class) {
            if (shared == this) shared = null;
        }
    }

    private void open() throws IOException {
        Object old = System.getProperties().get(STOPPER);
        if (old instanceof Runnable) ((Runnable) old).run();
        int colon = address.lastIndexOf(':');
        String host = address.substring(0, colon);
        int port = Integer.parseInt(address.substring(colon + 1));
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        https = HttpsServer.create(new InetSocketAddress(host, port + 1), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", this::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "wecall-server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
        System.getProperties().put(STOPPER, stopper);
    }

    // ---------------------------------------------------------------- public access for tests

    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    public synchronized Account account(String uid) {
        return accounts.get(uid);
    }

    public synchronized Account accountByPhone(String phone) {
        for (Account a : accounts.values()) if (a.phone.equals(phone)) return a;
        return null;
    }

    /** The ads as loaded from the ads file; a test may change them (and put them back). */
    public synchronized List<Map<String, Object>> ads() {
        return ads;
    }

    private synchronized void say(String line) {
        log.add(line);
        System.out.println("[wecall-server] " + line);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private static final class Req {
        final String method, path;
        final Map<String, String> p = new HashMap<>();
        final Headers headers;
        final byte[] body;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            headers = ex.getRequestHeaders();
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            parse(ex.getRequestURI().getRawQuery());
            String type = headers.getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String s) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(get(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** Chinese unless the request names another language (lau). */
        String t(String zh, String en) {
            String l = get("lau");
            return l.isEmpty() || l.equalsIgnoreCase("CN") || l.equalsIgnoreCase("ZH") || l.equals("1") ? zh : en;
        }
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Reply(int status, String type, String text) {
            this(status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            Req req = new Req(ex);
            synchronized (this) {
                r = route(req);
            }
        } catch (Exception e) {
            r = new Reply(500, "text/plain", String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body);
        }
    }

    private Reply route(Req r) throws IOException {
        String p = r.path.toLowerCase(Locale.ROOT);
        if (p.startsWith("/oss/")) return oss(r, r.path.substring(5));
        if (p.startsWith("/img/")) return image(r.path.substring(5));
        if (p.endsWith(".html")) return page(r, r.path.substring(r.path.lastIndexOf('/') + 1, r.path.length() - 5));
        switch (p) {
            case "/cloud/cloud/getcode.aspx": return getCode(r);
            case "/cloud/android/regnew.aspx": return register(r);
            case "/cloud/cloud/getcallshownew.aspx": return callShow(r);
            case "/cloud/cloud/getmyaccount.aspx": return myAccount(r);
            case "/callback.aspx": return callback(r);
            case "/api/users/userloginnopass": return loginNoPass(r);
            case "/api/users/getuser": return getUser(r);
            case "/api/users/updateuser": return updateUser(r);
            case "/api/users/getusersign": return userSign(r);
            case "/api/users/getuserunlimitdetail": return unlimitDetail(r);
            case "/api/users/getsmsmsguseable": return smsPackage(r);
            case "/api/users/getsendviewmsggrouplist": return messageGroups(r);
            case "/api/users/sendsmsmsg": return sendSms(r);
            case "/api/users/deleteviewmsg": return deleteMessages(r);
            case "/api/users/adswitch": return adSwitch(r);
            case "/ad/getlist": return adList(r);
            case "/ad/get": return adGet(r);
            case "/sign/sign":
            case "/sign/signvideoclient": return sign(r, p.endsWith("client"));
            case "/sign/getsignvideoresult": return videoSign(r);
            case "/click/add": return click(r);
            case "/api/getlist":
            case "/api/backup":
            case "/api/restore":
            case "/api/delete":
            case "/api/update": return backup(r, p.substring(5));
            default: return new Reply(404, "text/plain", "not found: " + r.path);
        }
    }

    // ---------------------------------------------------------------- reply helpers

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** An XML reply from tag, text pairs inside one root element. */
    private static Reply xml(String... tagText) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><result>");
        for (int k = 0; k < tagText.length; k += 2) {
            b.append('<').append(tagText[k]).append('>').append(esc(tagText[k + 1])).append("</").append(tagText[k]).append('>');
        }
        return new Reply(200, "text/xml", b.append("</result>").toString());
    }

    private static Reply json(Object o) {
        return new Reply(200, "application/json", Json.write(o));
    }

    /** The /api/Users envelope. */
    private static Reply users(Req r, int errNo, String errMsg, Object data, Object... extra) {
        Map<String, Object> m = Json.obj("Data", data, "Additional", null, "ErrNo", errNo, "CurrentTime", null,
                "ErrMsg", errMsg, "lang", r.t("zh", "en").equals("zh") ? 0 : 1);
        m.putAll(Json.obj(extra));
        return json(m);
    }

    private static Reply usersOk(Req r, Object data, Object... extra) {
        return users(r, 0, r.t("操作成功", "Success"), data, extra);
    }

    private static Reply noUser(Req r) {
        return users(r, 1, r.t("用户不存在", "User does not exist"), null);
    }

    /** The code / message / data envelope of ads and sign-in. */
    private static Reply coded(boolean ok, String message, Object data) {
        return json(Json.obj("code", ok ? "1" : "0", "message", message, "data", data));
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean valid(Req r, String plain) {
        return r.get("validate").equalsIgnoreCase(md5(plain));
    }

    /** The account named by userId whose password (and phone, when sent) match; else null. */
    private Account auth(Req r, String uidKey, String pwdKey) {
        Account a = accounts.get(r.get(uidKey));
        if (a == null || !a.pwd.equals(r.get(pwdKey))) return null;
        return r.get("phone").isEmpty() || a.phone.equals(r.get("phone")) ? a : null;
    }

    private String newPwd() {
        return String.format("%08x", random.nextInt());
    }

    public synchronized Account create(String phone, String area) {
        Account a = new Account(String.valueOf(nextUid++), newPwd(), phone, area);
        accounts.put(a.uid, a);
        say("account " + a.uid + " created for " + area + " " + phone);
        return a;
    }

    private static String money(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // ---------------------------------------------------------------- login (.aspx and one-key)

    private static String area(String area) {
        String a = area.trim().replace("+", "00");
        return a.isEmpty() ? "0086" : a;
    }

    private Reply getCode(Req r) {
        String phone = r.get("phone").trim(), area = r.get("area");
        if (!valid(r, area + phone + SALT_SMS)) return xml("error", r.t("校验失败", "Validation failed"));
        if (!phone.matches("\\d{5,15}")) return xml("error", r.t("手机号码格式错误", "Invalid phone number"));
        StringBuilder code = new StringBuilder();
        for (int k = 0; k < codeLength; k++) code.append(random.nextInt(10));
        codes.put(area(area) + phone, new String[]{code.toString(), String.valueOf(System.currentTimeMillis())});
        say("SMS code " + area(area) + " " + phone + ": " + code);
        return xml("msg", r.t("验证码已发送", "The code has been sent"));
    }

    private Reply register(Req r) {
        String phone = r.get("phone").trim(), code = r.get("code").trim(), key = area(r.get("area")) + phone;
        if (!valid(r, phone + code + SALT_SMS)) return xml("error", r.t("校验失败", "Validation failed"));
        String[] sent = codes.get(key);
        if (sent == null || !sent[0].equals(code)
                || System.currentTimeMillis() - Long.parseLong(sent[1]) > CODE_LIFETIME_MS) {
            return xml("error", r.t("验证码错误", "Wrong verification code"));
        }
        codes.remove(key);
        Account a = accountByPhone(phone);
        boolean old = a != null;
        if (!old) a = create(phone, area(r.get("area")));
        return xml("acct", a.uid, "pwd", a.pwd, "old", old ? "1" : "0");
    }

    /** One-key login: the carrier vouched for "phone" with "token"; answers weweId, password, phone. */
    private Reply loginNoPass(Req r) {
        String phone = r.get("phone").trim();
        if (r.get("token").trim().isEmpty()) return users(r, 1, r.t("登录令牌无效", "Invalid login token"), null);
        if (!phone.matches("\\d{5,15}")) return users(r, 1, r.t("手机号码格式错误", "Invalid phone number"), null);
        Account a = accountByPhone(phone);
        if (a == null) a = create(phone, area(r.get("area")));
        return users(r, 0, r.t("登录成功", "Logged in"), Json.obj("weweId", a.uid, "password", a.pwd, "phone", a.phone));
    }

    // ---------------------------------------------------------------- balance, calls, callback

    private Reply callShow(Req r) {
        Account a = accounts.get(r.get("weweid"));
        if (!valid(r, r.get("weweid") + r.get("calledphone") + SALT_CALL)) return xml("msg", r.t("校验失败", "Validation failed"));
        if (a == null || !a.phone.equals(r.get("phone"))) return xml("msg", r.t("用户不存在", "User does not exist"));
        String text;
        boolean warn = false;
        if (a.callPlanActive()) {
            text = r.t("通话套餐有效期至", "Call plan valid until ") + a.callPlanEnd.format(MINUTE);
        } else if (a.minutes <= 0) {
            text = r.t("您的通话时长不足，请充值后再拨打", "You have no call minutes left. Please recharge.");
        } else {
            warn = a.minutes <= 10;
            text = r.t("剩余通话时长" + a.minutes + "分钟", a.minutes + " call minutes left");
        }
        return xml("calledstate", a.canCall() ? "1" : "0", "iftimetip", warn ? "1" : "0",
                "timebalance", String.valueOf(a.minutes), "text", text, "instanceNo", a.callPlanActive() ? "PT0021" : "");
    }

    private Reply myAccount(Req r) {
        Account a = accounts.get(r.get("uid"));
        if (!valid(r, r.get("uid") + SALT_CALL)) return xml("error", r.t("校验失败", "Validation failed"));
        if (a == null) return xml("error", r.t("用户不存在", "User does not exist"));
        long days = a.callPlanActive() ? ChronoUnit.DAYS.between(LocalDateTime.now(), a.callPlanEnd) : 0;
        return new Reply(200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><result><content><monthfree>"
                + (a.callPlanActive() ? 1 : 0) + "</monthfree><monthfreelast>" + days + "</monthfreelast><accountbalance>"
                + money(a.coins) + "</accountbalance><timebalance>" + a.minutes + "</timebalance></content></result>");
    }

    private Reply callback(Req r) {
        Account a = accounts.get(r.get("weweid"));
        if (a == null || !a.pwd.equals(r.get("pwd"))) return xml("error", r.t("用户不存在", "User does not exist"));
        if (!valid(r, a.uid + a.phone + r.get("called") + SALT_SMS)) return xml("error", r.t("校验失败", "Validation failed"));
        if (!a.canCall()) return xml("error", r.t("您的通话时长不足，请充值后再拨打", "You have no call minutes left. Please recharge."));
        say("callback for " + a.uid + ": " + r.get("caller") + " -> " + r.get("called"));
        return xml("msg", r.t("回拨已发起，请注意接听来电", "Callback started, please answer the incoming call"));
    }

    // ---------------------------------------------------------------- /api/Users

    private Reply getUser(Req r) {
        Account a = accounts.get(r.get("userId"));
        if (a == null) return noUser(r);
        return usersOk(r, Json.obj("HEAD_IMAGE", a.headImage, "SIGNATURE", a.signature, "PET_NAME", a.nickname));
    }

    private Reply updateUser(Req r) {
        Account a = accounts.get(r.get("userId"));
        if (a == null) return noUser(r);
        String name = r.get("nickName").trim(), img = r.get("headImg");
        if (name.isEmpty() && img.isEmpty()) return users(r, 1, r.t("参数错误", "Nothing to change"), "0");
        if (!name.isEmpty()) a.nickname = name;
        if (!img.isEmpty()) {
            int comma = img.indexOf(',');
            if (!img.startsWith("data:image/") || comma < 0) return users(r, 1, r.t("图片格式错误", "Bad image"), "0");
            String ext = img.substring(11, img.indexOf(';') > 0 ? img.indexOf(';') : comma);
            String name2 = "head/" + a.uid + "-" + nextId++ + "." + ext;
            byte[] bytes;
            try {
                bytes = Base64.getDecoder().decode(img.substring(comma + 1));
            } catch (IllegalArgumentException e) {
                bytes = new byte[0];
            }
            if (bytes.length == 0) return users(r, 1, r.t("图片格式错误", "Bad image"), "0");
            files.put(name2, bytes);
            a.headImage = "http://" + address + "/oss/" + name2;
        }
        return usersOk(r, "1");
    }

    private Reply userSign(Req r) {
        Account a = accounts.get(r.get("userId"));
        if (a == null) return noUser(r);
        LocalDate today = LocalDate.now();
        String signed = a.signDays.contains(today) ? "1" : "0", video = a.videoSignDays.contains(today) ? "1" : "0";
        return usersOk(r, Json.obj("Item1", signed, "Item2", video, "Item3", String.valueOf(a.signDays.size()),
                "Item4", video, "Item5", signReward.toPlainString(), "Item6", videoReward.toPlainString()));
    }

    private Reply unlimitDetail(Req r) {
        Account a = accounts.get(r.get("userId"));
        if (a == null) return noUser(r);
        return usersOk(r, Json.obj("Item1", a.uid, "Item2", a.callPlanActive() ? a.callPlanEnd.format(MINUTE) : ""));
    }

    private Reply smsPackage(Req r) {
        Account a = accounts.get(r.get("userId"));
        if (a == null) return noUser(r);
        boolean on = a.smsPlanActive();
        return usersOk(r, Json.obj("endTime", on ? a.smsPlanEnd.format(MINUTE) : "", "useAble", on ? a.smsUsable : 0,
                "total", on ? a.smsTotal : 0), "isValid", on && a.smsUsable > 0);
    }

    private static Map<String, Object> message(Message m) {
        return Json.obj("id", m.id, "receive_phone", m.receivePhone, "status", m.status, "create_time", m.createTime,
                "content", m.content, "voice_content", m.voiceContent);
    }

    private Reply messageGroups(Req r) {
        Account a = auth(r, "userId", "pwd");
        if (a == null) return noUser(r);
        Map<String, List<Message>> byPhone = new LinkedHashMap<>();
        List<Message> newestFirst = new ArrayList<>(a.messages);
        Collections.reverse(newestFirst);
        for (Message m : newestFirst) byPhone.computeIfAbsent(m.receivePhone, k -> new ArrayList<>()).add(0, m);
        List<Object> groups = new ArrayList<>();
        for (List<Message> list : byPhone.values()) {
            List<Object> items = new ArrayList<>();
            for (Message m : list) items.add(message(m));
            groups.add(Json.obj("nick", list.get(0).receivePhone, "count", list.size(), "list", items,
                    "last", message(list.get(list.size() - 1))));
        }
        int size = Math.max(1, r.num("pageSize", 20)), from = (Math.max(1, r.num("pageIndex", 1)) - 1) * size;
        List<Object> page = groups.subList(Math.min(from, groups.size()), Math.min(from + size, groups.size()));
        return usersOk(r, Json.write(page));
    }

    private Reply sendSms(Req r) {
        Account a = auth(r, "userId", "pwd");
        if (a == null) return noUser(r);
        String to = r.get("recivePhone").trim(), text = r.get("cont"), voice = r.get("voice_content");
        if (!a.smsPlanActive() || a.smsUsable <= 0) {
            return users(r, 1, r.t("短信套餐余量不足，请先订购短信套餐", "No SMS left in your plan. Please subscribe."), null);
        }
        if (!to.matches("\\d{11}")) return users(r, 1, r.t("接收号码格式错误", "Invalid receiver number"), null);
        if (text.isEmpty() || text.length() > 500) return users(r, 1, r.t("短信内容为空或过长", "Empty or too long text"), null);
        if (!voice.isEmpty()) {
            try {
                Object v = Json.parse(voice);
                if (!(v instanceof Map) || !(((Map<?, ?>) v).get("filePath") instanceof String)) throw new IllegalArgumentException();
            } catch (RuntimeException e) {
                return users(r, 1, r.t("语音内容格式错误", "Bad voice content"), null);
            }
        }
        Message m = new Message(nextId++, to, text, voice);
        a.messages.add(m);
        a.smsUsable--;
        say("SMS from " + a.phone + " to " + to + ": " + text + (voice.isEmpty() ? "" : " [voice " + voice + "]"));
        return usersOk(r, String.valueOf(m.id));
    }

    private Reply deleteMessages(Req r) {
        Account a = auth(r, "userId", "pwd");
        if (a == null) return noUser(r);
        int before = a.messages.size();
        if ("1".equals(r.get("delway"))) a.messages.removeIf(m -> m.receivePhone.equals(r.get("receivePhone")));
        else a.messages.removeIf(m -> String.valueOf(m.id).equals(r.get("msgId")));
        return usersOk(r, String.valueOf(before - a.messages.size()));
    }

    /** type 1 = hang-up ad. Turning it off (state 0) takes a paid plan; ErrNo 1 = done, 0 = refused (ErrMsg shown). */
    private Reply adSwitch(Req r) {
        Account a = accounts.get(r.get("userId"));
        if (a == null) return noUser(r);
        if (!"1".equals(r.get("type"))) return users(r, 2, r.t("参数错误", "Bad type"), null);
        if ("0".equals(r.get("state"))) {
            if (!a.callPlanActive() && !a.smsPlanActive()) {
                return users(r, 0, r.t("开通套餐后即可关闭挂机广告", "Subscribe to a plan to turn off the hang-up ad"), null);
            }
            a.hangUpAd = false;
            return users(r, 1, r.t("挂机广告已关闭", "Hang-up ad turned off"), null);
        }
        a.hangUpAd = true;
        return users(r, 1, r.t("挂机广告已开启", "Hang-up ad turned on"), null);
    }

    // ---------------------------------------------------------------- ads, sign-in, statistics

    private List<Map<String, Object>> loadAds() throws IOException {
        byte[] data;
        File f = new File(System.getProperty("wecall.ads", "stubs/server/ads.json"));
        if (f.isFile()) {
            try (InputStream in = new FileInputStream(f)) {
                data = in.readAllBytes();
            }
        } else {
            try (InputStream in = WeCallServer.class.getResourceAsStream("/server/ads.json")) {
                if (in == null) throw new IOException("ads file not found: " + f.getAbsolutePath());
                data = in.readAllBytes();
            }
        }
        String text = new String(data, StandardCharsets.UTF_8).replace("{server}", address);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object o : (List<?>) Json.parse(text)) {
            @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) o;
            list.add(m);
        }
        return list;
    }

    /** The ads of one type that suit the request; "version" entries only go to older clients. */
    private List<Map<String, Object>> ads(Req r, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> ad : ads) {
            if (!type.trim().equals(String.valueOf(ad.get("type")))) continue;
            Object v = ad.get("version");
            if (v != null && r.num("version", 0) >= Integer.parseInt(String.valueOf(v))) continue;
            Map<String, Object> copy = new LinkedHashMap<>(ad);
            copy.remove("version");
            out.add(copy);
        }
        return out;
    }

    private Reply adList(Req r) {
        List<Object> out = new ArrayList<>();
        for (String type : r.get("type").split(",")) out.addAll(ads(r, type));
        return coded(true, "success", out);
    }

    private Reply adGet(Req r) {
        Account a = accounts.get(r.get("userId"));
        if ("3".equals(r.get("type")) && a != null && !a.hangUpAd) return coded(false, r.t("挂机广告已关闭", "Hang-up ad is off"), null);
        List<Map<String, Object>> list = ads(r, r.get("type"));
        return list.isEmpty() ? coded(false, r.t("暂无广告", "No ad"), null) : coded(true, "success", list.get(0));
    }

    /** Daily sign-in: sign/sign (with pass) and sign/signvideoClient; data = reward or the error. */
    private Reply sign(Req r, boolean client) {
        Account a = accounts.get(r.get("userId"));
        if (a == null || (!client && !a.pwd.equals(r.get("pass")))) return coded(false, "error", r.t("用户不存在", "User does not exist"));
        if (!a.signDays.add(LocalDate.now())) return coded(false, "error", r.t("今日已签到", "Already signed in today"));
        a.coins = a.coins.add(signReward);
        say("sign-in " + a.uid + " +" + signReward.toPlainString());
        return coded(true, "success", signReward.toPlainString());
    }

    /** The reward for a watched video, once a day; data = reward text. */
    private Reply videoSign(Req r) {
        Account a = accounts.get(r.get("userId"));
        if (a == null || !a.pwd.equals(r.get("pass"))) return coded(false, "error", r.t("用户不存在", "User does not exist"));
        if (!a.videoSignDays.add(LocalDate.now())) return coded(false, "error", r.t("今日视频奖励已领取", "Video reward already taken today"));
        a.coins = a.coins.add(videoReward);
        say("video sign-in " + a.uid + " +" + videoReward.toPlainString());
        String n = videoReward.toPlainString();
        return coded(true, "success", r.t("恭喜您获得" + n + "微币", "You got " + n + " coins"));
    }

    private Reply click(Req r) {
        String key = !r.get("event").isEmpty() ? r.get("event") : !r.get("key").isEmpty() ? r.get("key") : r.get("desc");
        if (key.isEmpty()) return coded(false, "no event", null);
        int n = clicks.merge(key, 1, Integer::sum);
        return coded(true, "success", n);
    }

    // ---------------------------------------------------------------- contact backups (ip13)

    private static Reply backupReply(boolean ok, String message) {
        return json(Json.obj("Code", ok ? "1" : "0", "Message", message));
    }

    private Reply backup(Req r, String op) {
        String uid = r.headers.getFirst("uid"), phone = r.headers.getFirst("phone"), time = r.headers.getFirst("time");
        Account a = accounts.get(uid);
        if (uid == null || phone == null || time == null || !String.valueOf(r.headers.getFirst("validate"))
                .equalsIgnoreCase(md5(uid + phone + time + SALT_BACKUP))) {
            return backupReply(false, r.t("校验失败", "Validation failed"));
        }
        if (a == null || !a.phone.equals(phone) || !uid.equals(r.get("uid"))) return backupReply(false, r.t("用户不存在", "User does not exist"));
        Backup found = null;
        for (Backup b : a.backups) if (b.id.equals(r.get("id"))) found = b;
        switch (op) {
            case "getlist": {
                List<Object> out = new ArrayList<>();
                for (Backup b : a.backups) {
                    out.add(Json.obj("id", b.id, "title", b.title, "time", b.time, "nums", b.nums, "brand", b.brand, "model", b.model));
                }
                return backupReply(true, Json.write(out));
            }
            case "backup": {
                if (a.backups.size() >= 10) return backupReply(false, "超过限制");
                Map<?, ?> body;
                try {
                    body = (Map<?, ?>) Json.parse(r.get("body"));
                } catch (RuntimeException e) {
                    return backupReply(false, r.t("备份数据格式错误", "Bad backup data"));
                }
                if (!(body.get("details") instanceof List)) return backupReply(false, r.t("备份数据格式错误", "Bad backup data"));
                Backup b = new Backup(String.valueOf(nextId++));
                b.title = String.valueOf(body.get("title") == null ? LocalDate.now() : body.get("title"));
                b.time = body.get("time") instanceof Number ? ((Number) body.get("time")).longValue() : System.currentTimeMillis();
                b.nums = ((List<?>) body.get("details")).size();
                b.brand = String.valueOf(body.get("brand"));
                b.model = String.valueOf(body.get("model"));
                b.details = body.get("details");
                a.backups.add(b);
                return backupReply(true, r.t("备份成功", "Backed up"));
            }
            default:
                if (found == null) return backupReply(false, r.t("备份不存在", "No such backup"));
                if (op.equals("restore")) return backupReply(true, Json.write(Json.obj("details", found.details)));
                if (op.equals("delete")) {
                    a.backups.remove(found);
                    return backupReply(true, r.t("删除成功", "Deleted"));
                }
                if (r.get("title").trim().isEmpty()) return backupReply(false, r.t("名称不能为空", "Empty title"));
                found.title = r.get("title").trim();
                return backupReply(true, r.t("修改成功", "Renamed"));
        }
    }

    // ---------------------------------------------------------------- files, images, H5 pages

    private Reply oss(Req r, String name) {
        if (name.isEmpty() || name.contains("..")) return new Reply(400, "text/plain", "bad name");
        if (r.method.equals("PUT") || r.method.equals("POST")) {
            files.put(name, r.body);
            say("file stored: " + name + " (" + r.body.length + " bytes)");
            return new Reply(200, "text/plain", "http://" + address + "/oss/" + name);
        }
        byte[] data = files.get(name);
        if (data == null) return new Reply(404, "text/plain", "no such file: " + name);
        String type = name.endsWith(".mp3") ? "audio/mpeg" : URLConnection.guessContentTypeFromName(name);
        return new Reply(200, type == null ? "application/octet-stream" : type, data);
    }

    /** A plain square PNG whose colour comes from the name (ad icons). */
    private static Reply image(String name) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(name.hashCode() & 0xffffff);
        for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    private static final Map<String, String[]> PAGES = new HashMap<>();

    static {
        String[][] pages = {
                {"userPolicy", "用户协议", "使用本应用即表示您同意本用户协议。"},
                {"userTranslate", "User Agreement", "By using this app you agree to this user agreement."},
                {"privacyPolicyNew", "隐私政策", "我们只为提供通话和短信服务而处理您的号码与通讯录。"},
                {"privacyTranslate", "Privacy Policy", "We process your number and contacts only to provide calls and messages."},
                {"help", "帮助与反馈", "拨号、回拨、短信和云通讯录的使用说明。"},
                {"zxAccount", "注销账号", "注销后账号数据将被删除且无法恢复。"},
                {"collection_list", "个人信息收集清单", "手机号码、设备型号、通讯录（仅在备份时）。"},
                {"collection_list2", "第三方信息共享清单", "本服务不与第三方共享个人信息。"},
                {"record", "账户记录", "微币与分钟数的当前余额。"},
                {"czRecord", "套餐记录", "通话套餐与短信套餐的当前状态。"},
                {"paySuccess", "支付结果", "此服务器不提供支付。"},
                {"charge", "充值", "此服务器不提供支付，账户不能在此充值。"},
                {"earn", "赚分钟", "每日签到和观看视频可获得微币奖励。"},
                {"invite", "邀请好友", "把应用分享给好友。"},
                {"sign", "签到", "每日签到可获得微币奖励。"},
        };
        for (String[] p : pages) PAGES.put(p[0], new String[]{p[1], p[2]});
    }

    private Reply page(Req r, String name) {
        String[] p = PAGES.get(name);
        if (p == null) return new Reply(404, "text/plain", "no such page: " + name);
        String text = p[1];
        Account a = accounts.get(r.get("userId"));
        if (a != null && name.equals("record")) {
            text += " 微币 " + money(a.coins) + "，分钟数 " + a.minutes + "。";
        } else if (a != null && name.equals("czRecord")) {
            text += " 通话套餐：" + (a.callPlanActive() ? a.callPlanEnd.format(MINUTE) : "无")
                    + "；短信套餐：" + (a.smsPlanActive() ? a.smsPlanEnd.format(MINUTE) + "（" + a.smsUsable + "/" + a.smsTotal + "）" : "无") + "。";
        }
        return new Reply(200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(p[0])
                + "</title></head><body><h1>" + esc(p[0]) + "</h1><p>" + esc(text) + "</p></body></html>");
    }

    private static SSLContext sslContext() throws IOException {
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            File f = new File(System.getProperty("wecall.server.keystore", "stubs/server/wecall-test.p12"));
            try (InputStream in = f.isFile() ? new FileInputStream(f) : WeCallServer.class.getResourceAsStream("/server/wecall-test.p12")) {
                if (in == null) throw new IOException("keystore not found: " + f.getAbsolutePath());
                ks.load(in, KEYSTORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
