/*
 * Stand-in for the app store's ad service (service.adnet.example) and push service
 * (push.adnet.example), and for the image and APK files their replies point at. An ad service
 * can't be had and is not rebuilt: this plain stand-in answers the paths that the store's request
 * client (com.jalmetix.ads.HttpAdService) posts to, from the small made-up catalogue
 * stubs/adstub/catalogue.json. It decrypts the form fields key and p as the client encrypts them
 * (DES/CBC, the code's placeholder key), pages lists by pagenum, filters search by keyword, and
 * keeps in memory the comments, favourites, feedback and reports it is sent. Icons, banners,
 * screenshots and APKs are generated placeholders: solid-colour PNGs, and a small zip served
 * with HTTP Range support (the downloader resumes from saved block positions). Pushes fall due a
 * few seconds after the push rule is handed out, so the app's own push cycle receives them.
 */
import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdServiceStub {
    static final String SERVICE = "service.adnet.example";
    static final String PUSH = "push.adnet.example";
    static final String FILES = "http://" + SERVICE + "/files/";
    static final String PREFIX = "adservice/normal/";
    /** Items per page of every paged list. */
    public static final int PAGE = 5;
    /** Every request received, as "path decrypted-p", in order (reports, shares, feedback included; ranged file requests as "files/path bytes=from-to"). */
    public static final List<String> RECEIVED = new CopyOnWriteArrayList<>();
    private static JSONObject catalogue;
    private static final Map<String, JSONObject> APPS = new HashMap<>();
    private static final List<JSONObject> COMMENTS = new CopyOnWriteArrayList<>();
    private static final Set<String> FAVOURITES = new LinkedHashSet<>();
    private static final Map<String, byte[]> FILE_CACHE = new HashMap<>();
    private static int requests;
    /** When the push rule was last handed out (0: not yet): each push falls due the catalogue's "after" seconds later. */
    private static long ruleAt;
    /** Bytes an APK is sent in at a time, 30 ms apart (0: in one piece); a test may set it to pause a download midway. */
    public static volatile int apkChunk;

    private AdServiceStub() {
    }

    /** Loads the catalogue afresh (dropping what earlier requests kept) and registers both hosts. */
    public static synchronized void install() throws IOException, JSONException {
        catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "adstub", "catalogue.json")), StandardCharsets.UTF_8));
        APPS.clear();
        COMMENTS.clear();
        FAVOURITES.clear();
        RECEIVED.clear();
        ruleAt = 0;
        apkChunk = 0;
        JSONArray apps = catalogue.getJSONArray("apps");
        for (int i = 0; i < apps.length(); i++) {
            APPS.put(apps.getJSONObject(i).getString("adid"), apps.getJSONObject(i));
        }
        JSONArray comments = catalogue.getJSONArray("comments");
        for (int i = 0; i < comments.length(); i++) {
            COMMENTS.add(comments.getJSONObject(i));
        }
        StubServer.route(SERVICE, AdServiceStub::handle);
        StubServer.route(PUSH, AdServiceStub::handle);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.startsWith("files/")) {
            file(exchange, path.substring(6));
            return;
        }
        Map<String, String> form = StubServer.form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (exchange.getRequestURI().getRawQuery() != null) {
            form.putAll(StubServer.form(exchange.getRequestURI().getRawQuery()));
        }
        JSONObject reply;
        try {
            JSONObject p = decrypt(form);
            RECEIVED.add(path + " " + p);
            int page = Math.max(1, Integer.parseInt(form.getOrDefault("pagenum", "1").trim()));
            reply = answer(exchange.getRequestURI().getHost(), path, p, page);
        } catch (Exception e) {
            reply = result("101001", "请求无法处理: " + e);
        }
        if (reply == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        send(exchange, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static synchronized JSONObject answer(String host, String path, JSONObject p, int page) throws JSONException {
        boolean push = PUSH.equals(host);
        if (path.startsWith(PREFIX)) {
            path = path.substring(PREFIX.length());
        }
        JSONObject r = result("100", "成功");
        r.put("reqid", "r" + (++requests));
        switch (push ? "push:" + path : path) {
            case "appstore2/menu/getContainCateNewPicMenuListNew.do": {
                List<JSONObject> menus = list(catalogue.getJSONArray("menus"), null);
                r.put("menus", new JSONArray(menus));
                String first = "";
                for (JSONObject menu : menus) {
                    menu.put("menuicon", image("menu" + menu.getString("menuid"), 48, 48)).put("menuicondown", image("menu" + menu.getString("menuid") + "-down", 48, 48));
                }
                for (JSONObject menu : menus) {
                    if (menu.getInt("menuorderno") == 0 && !"0".equals(menu.getString("menuparentid"))) {
                        first = menu.getString("menuid");
                        break;
                    }
                }
                return menuAds(r, first, page);
            }
            case "appstore2/ads/getAdListByMenuNew.do":
                return menuAds(r, arg(p, "menuid"), page);
            case "appstore2/ads/getAdDetail.do": {
                JSONObject app = APPS.get(arg(p, "adid"));
                if (app == null) {
                    return result("101002", "无此应用");
                }
                JSONObject detail = item(app, "");
                detail.put("content", app.getString("content")).put("appdevelop", app.getString("appdevelop"));
                detail.put("appshare", "推荐一个应用：" + app.getString("appname") + " " + detail.getString("applink"));
                String shot = image(app.getString("adid") + "-shot", 240, 400);
                detail.put("imageurl", shot + "§" + shot.replace("-shot", "-shot2"));
                r.put("detail", detail);
                List<JSONObject> first = new ArrayList<>(); // the newest comments, shown on the detail page
                for (int i = COMMENTS.size() - 1; i >= 0 && first.size() < PAGE; i--) {
                    if (COMMENTS.get(i).getString("adid").equals(app.getString("adid"))) {
                        first.add(COMMENTS.get(i));
                    }
                }
                r.put("comments", new JSONArray(first));
                String cates = String.valueOf(app.optJSONArray("cates"));
                return r.put("concern", new JSONArray(items(a -> !a.optString("adid").equals(app.optString("adid")) && String.valueOf(a.optJSONArray("cates")).equals(cates), "")));
            }
            case "appstore2/ads/comment/getAdCommentList.do": {
                String adid = arg(p, "adid");
                List<JSONObject> comments = new ArrayList<>();
                float stars = 0;
                for (int i = COMMENTS.size() - 1; i >= 0; i--) {
                    if (COMMENTS.get(i).getString("adid").equals(adid)) {
                        comments.add(COMMENTS.get(i));
                        stars += Float.parseFloat(COMMENTS.get(i).getString("star"));
                    }
                }
                String average = comments.isEmpty() ? "0" : String.format(Locale.ROOT, "%.1f", stars / comments.size());
                for (int i = 0; i < comments.size(); i++) {
                    comments.set(i, new JSONObject(comments.get(i).toString()).put("averstar", average).put("datasize", String.valueOf(comments.size())));
                }
                return paged(r.put("averstar", average), "comments", comments, page);
            }
            case "appstore2/ads/comment/addAdComment.do": {
                if (!APPS.containsKey(arg(p, "adid"))) {
                    return result("101002", "无此应用");
                }
                String name = p.optJSONObject("bp") == null ? "" : arg(p.optJSONObject("bp"), "username");
                COMMENTS.add(new JSONObject().put("adid", arg(p, "adid")).put("star", arg(p, "star")).put("content", arg(p, "content"))
                        .put("name", name.isEmpty() ? "网友" : name).put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
                return r;
            }
            case "appstore2/ads/getAdStowList.do": {
                List<JSONObject> stored = new ArrayList<>();
                for (String adid : FAVOURITES) {
                    stored.add(item(APPS.get(adid), ""));
                }
                return paged(r, "list", stored, page);
            }
            case "appstore2/ads/adStowOperate.do":
                if (!APPS.containsKey(arg(p, "adid"))) {
                    return result("101002", "无此应用");
                }
                if ("1".equals(arg(p, "status"))) {
                    FAVOURITES.add(arg(p, "adid"));
                } else {
                    FAVOURITES.remove(arg(p, "adid"));
                }
                return r;
            case "appstore2/adcate/getMenuAdCategories.do": {
                String menuid = arg(p, "menuid");
                List<JSONObject> cates = list(catalogue.getJSONArray("categories"), c -> c.optString("menuid").equals(menuid));
                for (JSONObject cate : cates) {
                    cate.put("appicon", image("cate" + cate.getString("keyid"), 72, 72));
                }
                return paged(r, "list", cates, page);
            }
            case "appstore2/ads/getCateAdList.do":
                return paged(r, "list", items(a -> has(a, "cates", arg(p, "keyid")), ""), page);
            case "appstore2/ads/getAdListBySubject.do":
                return paged(r, "list", items(a -> has(a, "subjects", arg(p, "keyid")), ""), page);
            case "appstore2/adsearchkey/getDefaultKeys.do":
                return paged(r, "list", list(catalogue.getJSONArray("hotkeys"), null), page);
            case "appstore2/ads/searchAds.do": {
                String key = arg(p, "key").trim().toLowerCase();
                return paged(r, "list", items(a -> !key.isEmpty() && (a.optString("appname") + " " + a.optString("slogan")).toLowerCase().contains(key), ""), page);
            }
            case "appstore2/ads/getAdsForBannerNew.do": {
                List<JSONObject> cells = new ArrayList<>();
                JSONArray ids = catalogue.getJSONArray("uxbanner");
                for (int i = 0; i < ids.length(); i++) {
                    cells.add(item(APPS.get(ids.getString(i)), "").put("recomtime", "5000").put("recomimagenum", "3"));
                }
                return paged(r, "list", cells, 1);
            }
            case "appstore2/feedback/addFeedback.do":
            case "rpt/clickRpt.do":
            case "rpt/showRpt.do":
            case "rpt/termoptRpt2.do":
            case "share2/addShare.do":
            case "push:rpt/clickRpt.do":
            case "push:rpt/showRpt.do":
            case "push:push/alive/sendHeart.do":
                return r;
            case "push:push/rule/new/getPushRule.do": {
                JSONObject rule = catalogue.getJSONObject("push");
                ruleAt = System.currentTimeMillis();
                return r.put("gaping", rule.getString("gaping")).put("stime", rule.getString("stime")).put("etime", rule.getString("etime"))
                        .put("servicetime", time(ruleAt)).put("tid", "T" + Math.abs(p.toString().hashCode()));
            }
            case "push:push/ads/new/getPushAds.do": {
                JSONObject rule = catalogue.getJSONObject("push");
                String since = arg(p, "servicetime");
                List<JSONObject> ads = new ArrayList<>(); // the pushes due now that the app has not had yet
                for (JSONObject ad : list(rule.getJSONArray("ads"), a -> ruleAt > 0 && pushAt(a) <= System.currentTimeMillis() && (since.isEmpty() || time(pushAt(a)).compareTo(since) > 0))) {
                    JSONObject app = APPS.get(ad.getString("adid"));
                    JSONObject pushed = item(app, "").put("content", app.getString("content")).put("appdevelop", app.getString("appdevelop"))
                            .put("bigicon", image(ad.getString("adid") + "-big", 480, 200)).put("biglink", "").put("imageurl", "");
                    for (String k : new String[] {"adclicktype", "appicontype", "clearflag", "clickflag", "voiceflag"}) {
                        pushed.put(k, ad.getString(k));
                    }
                    ads.add(pushed.put("gaping", rule.getString("gaping")).put("servicetime", now()));
                }
                r.put("gaping", rule.getString("gaping")).put("stime", rule.getString("stime")).put("etime", rule.getString("etime")).put("servicetime", now());
                return paged(r, "list", ads, 1);
            }
            default:
                return null;
        }
    }

    /** A menu's first-view content: banners and recommended apps on page 1, and a page of its list. */
    private static JSONObject menuAds(JSONObject r, String menuid, int page) throws JSONException {
        List<JSONObject> banners = new ArrayList<>();
        List<JSONObject> recommended = new ArrayList<>();
        if (page == 1) {
            for (JSONObject banner : list(catalogue.getJSONArray("banners"), b -> b.optString("menuid").equals(menuid))) {
                String adid = banner.getString("adid");
                JSONObject item = item(APPS.get(adid), menuid).put("adclicktype", banner.getString("adclicktype"))
                        .put("recomicon", image(adid + "-banner", 480, 200)).put("recomtime", "5000").put("recomimagenum", "2")
                        .put("p_recomid", "80" + banners.size()).put("keyid", banner.optString("keyid", "0"));
                if ("2".equals(banner.getString("adclicktype"))) {
                    item.put("applink", image(adid + "-poster", 480, 800));
                } else if ("3".equals(banner.getString("adclicktype"))) {
                    item.put("applink", FILES + "page/" + adid + ".html");
                }
                banners.add(item);
            }
            JSONArray ids = catalogue.getJSONObject("recommended").optJSONArray(menuid);
            for (int i = 0; ids != null && i < ids.length(); i++) {
                recommended.add(item(APPS.get(ids.getString(i)), menuid));
            }
        }
        r.put("recom_banner", new JSONArray(banners)).put("recom_app", new JSONArray(recommended));
        paged(r, "list", items(a -> has(a, "menus", menuid), menuid), page);
        if (page > 1 || banners.isEmpty() && recommended.isEmpty()) {
            return r;
        }
        return result(r, recommended.isEmpty() ? "200" : banners.isEmpty() ? "300" : "100");
    }

    /** One app as a list row, under the column names of the client's cache (adid, appname, applink, ...). */
    private static JSONObject item(JSONObject app, String menuid) throws JSONException {
        String adid = app.getString("adid");
        int comments = 0;
        for (JSONObject c : COMMENTS) {
            comments += c.getString("adid").equals(adid) ? 1 : 0;
        }
        JSONObject item = new JSONObject().put("adid", adid).put("reqid", "r" + requests).put("menuid", menuid).put("admodtime", "2013-08-15 10:00:00");
        for (String k : new String[] {"appname", "slogan", "apppackagename", "appversion", "appstar", "appdownloadnum", "sharenum"}) {
            item.put(k, app.getString(k));
        }
        item.put("appcode", app.getInt("appcode")).put("score", app.getString("appstar")).put("comnum", String.valueOf(comments))
                .put("favnum", String.valueOf(app.getInt("favnum") + (FAVOURITES.contains(adid) ? 1 : 0)));
        item.put("appicon", image(adid, 72, 72)).put("applink", FILES + "apk/" + app.getString("apppackagename") + ".apk")
                .put("appsize", String.valueOf(apk(app.getString("apppackagename")).length));
        return item.put("adclicktype", "1").put("p_recomid", "0").put("keyid", "0");
    }

    private static List<JSONObject> items(Predicate<JSONObject> filter, String menuid) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject app : list(catalogue.getJSONArray("apps"), filter)) {
            items.add(item(app, menuid));
        }
        return items;
    }

    private static List<JSONObject> list(JSONArray array, Predicate<JSONObject> filter) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = new JSONObject(array.getJSONObject(i).toString());
            if (filter == null || filter.test(o)) {
                list.add(o);
            }
        }
        return list;
    }

    private static boolean has(JSONObject app, String field, String value) {
        JSONArray values = app.optJSONArray(field);
        for (int i = 0; values != null && i < values.length(); i++) {
            if (values.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** Puts page number page of all under key, and the total in datasize; an empty page is "no data". */
    private static JSONObject paged(JSONObject r, String key, List<JSONObject> all, int page) throws JSONException {
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) {
            rows.put(all.get(i));
        }
        r.put(key, rows).put("datasize", String.valueOf(all.size()));
        return rows.length() == 0 ? result(r, "101002") : r;
    }

    private static JSONObject result(String code, String msg) {
        try {
            return new JSONObject().put("result", code).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject result(JSONObject r, String code) throws JSONException {
        String msg = code.equals("100") ? "成功" : code.equals("101002") ? "无数据" : code.equals("200") ? "无app推荐位数据记录" : "无横幅banner推荐位数据记录";
        return r.put("result", code).put("msg", msg);
    }

    /** A string field of the request body; the client URL-encodes most values. */
    private static String arg(JSONObject p, String key) {
        try {
            return URLDecoder.decode(p.optString(key, ""), "UTF-8");
        } catch (Exception e) {
            return p.optString(key, "");
        }
    }

    private static String now() {
        return time(System.currentTimeMillis());
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static long pushAt(JSONObject ad) {
        return ruleAt + 1000 * ad.optLong("after");
    }

    /**
     * key = DES(appkey + token, placeholder key); p = DES(json, token without "g" + "0000"), both in
     * the client's Base64 (a space after every 60 characters, "+" sent as "@").
     */
    private static JSONObject decrypt(Map<String, String> form) throws Exception {
        String token = des(form.get("key"), "YOUR_KEY").replace("g", "");
        return new JSONObject(des(form.get("p"), token.substring(token.length() - 4) + "0000"));
    }

    private static String des(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DES"), new IvParameterSpec(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}));
        return new String(cipher.doFinal(Base64.getDecoder().decode(text.replace('@', '+').replaceAll("\\s", ""))), StandardCharsets.UTF_8);
    }

    private static String image(String name, int width, int height) {
        return FILES + "img/" + width + "x" + height + "/" + name + ".png";
    }

    /** files/img/WxH/name.png, files/apk/package.apk, files/page/name.html; GET with Range, or HEAD. */
    private static void file(HttpExchange exchange, String path) throws IOException {
        Matcher img = Pattern.compile("img/(\\d+)x(\\d+)/([^/]+)\\.png").matcher(path);
        byte[] body;
        String type;
        if (img.matches()) {
            body = png(Math.min(1000, Integer.parseInt(img.group(1))), Math.min(1000, Integer.parseInt(img.group(2))), img.group(3).hashCode());
            type = "image/png";
        } else if (path.startsWith("apk/") && path.endsWith(".apk") && path.indexOf('/', 4) < 0) {
            body = apk(path.substring(4, path.length() - 4));
            type = "application/vnd.android.package-archive";
        } else if (path.startsWith("page/")) {
            body = ("<html><body><p>" + path.substring(5) + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html;charset=UTF-8";
        } else {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        Matcher range = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
        if (!range.matches()) {
            send(exchange, 200, type, body);
            return;
        }
        RECEIVED.add("files/" + path + " " + range.group());
        int from = Integer.parseInt(range.group(1));
        int to = range.group(2).isEmpty() ? body.length - 1 : Math.min(body.length - 1, Integer.parseInt(range.group(2)));
        if (from > to) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
            exchange.sendResponseHeaders(416, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        byte[] part = new byte[to - from + 1];
        System.arraycopy(body, from, part, 0, part.length);
        send(exchange, 206, type, part);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            int step = type.endsWith("archive") && apkChunk > 0 ? apkChunk : Math.max(1, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = 0; i < body.length; i += step) {
                    out.write(body, i, Math.min(step, body.length - i));
                    out.flush();
                    Thread.sleep(step < body.length ? 30 : 0);
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
    }

    /** A placeholder APK: a zip holding one generated payload entry, 60 to 250 KB by package. */
    private static synchronized byte[] apk(String pkg) {
        return FILE_CACHE.computeIfAbsent(pkg, name -> {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                    zip.setLevel(Deflater.NO_COMPRESSION);
                    zip.putNextEntry(new ZipEntry("payload.bin"));
                    byte[] payload = new byte[60 * 1024 + Math.floorMod(name.hashCode(), 190 * 1024)];
                    for (int i = 0; i < payload.length; i++) {
                        payload[i] = (byte) (i * 31 + name.length());
                    }
                    zip.write(payload);
                    zip.closeEntry();
                }
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** A solid-colour RGB PNG; the colour is taken from seed. */
    private static byte[] png(int width, int height, int seed) throws IOException {
        byte[] raw = new byte[(width * 3 + 1) * height];
        for (int i = 0; i < raw.length; i++) {
            int x = i % (width * 3 + 1);
            raw[i] = x == 0 ? 0 : (byte) (0x40 + (seed >> (8 * ((x - 1) % 3)) & 0x7f));
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            data.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(width);
        h.writeInt(height);
        h.write(new byte[] {8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", data.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        d.write(name);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
