package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend, which can't be had here. It answers the app's API paths on
 * 127.0.0.1 ports 443 (https, with the certificate that make-cert.sh makes) and 80 (http), routing
 * on the path alone, since the app reaches the same path under several hosts. Its data is held in
 * memory, loaded from stubs/backend/data.json at each start(), and every answer is computed from
 * that data and the request's params. Errors come back as {"error":{"code":..,"text":..}}.
 */
public final class BackendStandIn {

    public static final String DATA_FILE = "stubs/backend/data.json";
    private static final String KEY_STORE = "target/backend/keystore.p12";
    private static final String STOP_PROPERTY = "backend.stand-in.stop";

    private static BackendStandIn running;

    /** The data, as loaded and then changed by requests. Tests may change it too. */
    public final JSONObject data;
    /** token -> hostid, made by a login. */
    private final Map<String, String> sessions = new HashMap<>();
    /** Uploaded images by "Duniqid/kind/num", with their size in bytes. */
    public final Map<String, Integer> uploads = new HashMap<>();
    /** Map points by Duniqid. */
    public final Map<String, String> mapPoints = new HashMap<>();
    /** Push tokens by keyid. */
    public final Map<String, String> pushTokens = new HashMap<>();
    /** hostid by the keyid of the device that logged in. */
    private final Map<String, String> devices = new HashMap<>();

    private BackendStandIn(JSONObject data) {
        this.data = data;
    }

    /**
     * Starts the stand-in with fresh data from DATA_FILE, or, when it already runs in this class
     * loader, resets its data. A copy that runs in another class loader (another Robolectric
     * sandbox) is stopped first, so that this one holds the ports.
     */
    public static synchronized BackendStandIn start() throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
        if (running != null) {
            running = new BackendStandIn(data);
            return running;
        }
        Object other = System.getProperties().get(STOP_PROPERTY);
        if (other instanceof Runnable) ((Runnable) other).run();
        BackendStandIn backend = new BackendStandIn(data);
        InetAddress local = InetAddress.getByName("127.0.0.1");
        HttpServer http = HttpServer.create(new InetSocketAddress(local, 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        http.createContext("/", BackendStandIn::serve);
        https.createContext("/", BackendStandIn::serve);
        http.start();
        https.start();
        System.getProperties().put(STOP_PROPERTY, (Runnable) () -> {
            http.stop(0);
            https.stop(0);
        });
        running = backend;
        return backend;
    }

    private static SSLContext sslContext() throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            keyStore.load(in, pass);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, pass);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        try {
            Map<String, String> params = readParams(exchange);
            String path = exchange.getRequestURI().getPath();
            BackendStandIn backend;
            synchronized (BackendStandIn.class) {
                backend = running;
            }
            JSONObject answer;
            synchronized (backend) {
                answer = backend.answer(path.substring(path.lastIndexOf('/') + 1), params);
            }
            if (answer == null) {
                status = 404;
                body = new byte[0];
            } else {
                body = asciiJson(answer).getBytes(StandardCharsets.US_ASCII);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The app reads answers in the platform charset, so everything past ASCII is escaped. */
    private static String asciiJson(JSONObject json) {
        StringBuilder text = new StringBuilder();
        for (char c : json.toString().toCharArray()) {
            if (c < 0x80) text.append(c);
            else text.append(String.format("\\u%04x", (int) c));
        }
        return text.toString();
    }

    /** Form-encoded params, or the fields of a multipart upload (a file part gives its size). */
    private static Map<String, String> readParams(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(bytes);
        }
        Map<String, String> params = new HashMap<>();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) readForm(query, params);
        if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String text = bytes.toString(StandardCharsets.ISO_8859_1);
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (split < 0 || name < 0 || name > split) continue;
                String key = part.substring(name + 6, part.indexOf('"', name + 6));
                String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                boolean file = part.substring(0, split).contains("filename=");
                params.put(key, file ? String.valueOf(value.length())
                        : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else {
            readForm(bytes.toString(StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void readForm(String form, Map<String, String> params) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static JSONObject error(String code, String text) throws JSONException {
        return new JSONObject().put("error", new JSONObject().put("code", code).put("text", text));
    }

    private static JSONObject result(String result) throws JSONException {
        return new JSONObject().put("result", result);
    }

    /** The user that hostid and token stand for, or null. */
    private JSONObject user(Map<String, String> params) throws JSONException {
        String hostId = sessions.get(String.valueOf(params.get("token")));
        if (hostId == null || !hostId.equals(params.get("hostid"))) return null;
        return find(data.getJSONArray("users"), "hostid", hostId);
    }

    private static JSONObject find(JSONArray items, String key, String value) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).optString(key).equals(value)) return items.getJSONObject(i);
        }
        return null;
    }

    /** The items of data's array whose key has the value. */
    private List<JSONObject> select(String array, String key, String value) throws JSONException {
        List<JSONObject> selected = new ArrayList<>();
        JSONArray all = data.getJSONArray(array);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString(key).equals(value)) selected.add(all.getJSONObject(i));
        }
        return selected;
    }

    private List<JSONObject> sites(String hostId) throws JSONException {
        return select("sites", "hostid", hostId);
    }

    /** The site's mails, newest first. */
    private List<JSONObject> mails(String siteId) throws JSONException {
        List<JSONObject> mails = select("mails", "siteid", siteId);
        mails.sort((a, b) -> Long.compare(b.optLong("rseq"), a.optLong("rseq")));
        return mails;
    }

    private int unread(List<JSONObject> mails) {
        int count = 0;
        for (JSONObject mail : mails) if (!"1".equals(mail.optString("rdread"))) count++;
        return count;
    }

    private int unanswered() throws JSONException {
        JSONArray items = data.getJSONObject("research").getJSONArray("items");
        int count = 0;
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if ("1".equals(item.getString("enqstatus")) && "0".equals(item.getString("enqanswer"))) count++;
        }
        return count;
    }

    /** A mail as the app reads it, with every field filled, in list position rorder. */
    private static JSONObject mailOut(JSONObject mail, int rorder) throws JSONException {
        JSONObject out = new JSONObject();
        for (String key : new String[] {"rdgrouplist", "rdimgurl", "rdlinkurl", "rdlinkstr", "rdenqueteurl",
                "rdaddress", "cms", "rlablecolor", "rlabelname", "remindd", "rattach", "cmsmp_url"}) {
            out.put(key, "");
        }
        for (java.util.Iterator<String> keys = mail.keys(); keys.hasNext(); ) {
            String key = keys.next();
            out.put(key, mail.get(key));
        }
        out.put("rorder", rorder);
        if (!out.has("linklist")) out.put("linklist", new JSONArray());
        return out;
    }

    /** The site that the params name, if it belongs to the user. */
    private JSONObject site(JSONObject user, Map<String, String> params) throws JSONException {
        for (JSONObject site : sites(user.getString("hostid"))) {
            if (site.getString("siteid").equals(params.get("siteid"))) return site;
        }
        return null;
    }

    /** The site's mails whose rseq the params list as rseq[0], rseq[1] ... */
    private List<JSONObject> listedMails(JSONObject site, Map<String, String> params) throws JSONException {
        List<String> rseqs = new ArrayList<>();
        for (int i = 0; params.containsKey("rseq[" + i + "]"); i++) rseqs.add(params.get("rseq[" + i + "]"));
        List<JSONObject> listed = new ArrayList<>();
        for (JSONObject mail : mails(site.getString("siteid"))) {
            if (rseqs.contains(mail.getString("rseq"))) listed.add(mail);
        }
        return listed;
    }

    private JSONObject answer(String endpoint, Map<String, String> params) throws JSONException {
        switch (endpoint) {
            case "health.php":
                return data.getJSONObject("maintenance");
            case "mente.php":
                return new JSONObject().put("message", data.getString("errorMessage"));
            case "putPushTokun.php": {
                pushTokens.put(params.get("keyid"), String.valueOf(params.get("registration_id")));
                JSONObject answer = result("1");
                String hostId = devices.get(params.get("keyid"));
                return hostId == null ? answer : answer.put("hostid", hostId);
            }
            case "chkLoginAuth.php": {
                JSONObject user = find(data.getJSONArray("users"), "mailadr", String.valueOf(params.get("mailadr")));
                if (user == null || !user.getString("passwd").equals(params.get("passwd"))) {
                    return error("903", "メールアドレスまたはパスワードが正しくありません。");
                }
                if (!user.getBoolean("active")) return error("402", "このアカウントは退会済みです。");
                return login(user, params).put("option1", user.getString("option1"));
            }
            case "chkLoginAuthWeb.php": {
                JSONObject user = find(data.getJSONArray("users"), "Dses", String.valueOf(params.get("Dses")));
                if (user == null || !user.getBoolean("active")) return error("903", "ログインできませんでした。");
                return login(user, params).put("mailadr", user.getString("mailadr")).put("passwd", user.getString("passwd"));
            }
            case "setLogout.php": {
                if (user(params) == null) return error("910", "ログインしてください。");
                sessions.remove(params.get("token"));
                return result("1");
            }
            case "getOPGinfo.php": {
                JSONObject index = data.getJSONObject("index");
                return new JSONObject().put("opg", index.getString("opg")).put("opgurl", index.getString("opgurl"));
            }
            case "getWebviewMenu.php": {
                JSONArray menu = data.getJSONObject("webviewMenus").optJSONArray(String.valueOf(params.get("wmid")));
                return new JSONObject().put("menulist", menu == null ? new JSONArray() : menu);
            }
            case "putApliLog.php":
                return result("1");
            default:
                break;
        }
        JSONObject user = user(params);
        boolean logsOut = endpoint.equals("getIndex.php") || endpoint.equals("getMailDetail.php")
                || endpoint.equals("getResearch.php");
        if (user == null) return error(logsOut ? "906" : "910", "ログインしてください。");
        String hostId = user.getString("hostid");
        switch (endpoint) {
            case "getIndex.php":
                return index(user, params);
            case "getTopNotice.php":
                return new JSONObject().put("user_work", String.valueOf(unanswered()));
            case "getFooterInfo.php": {
                int unread = 0;
                for (JSONObject site : sites(hostId)) unread += unread(mails(site.getString("siteid")));
                JSONObject footer = new JSONObject(data.getJSONObject("footer").toString());
                return footer.put("readcount", String.valueOf(unread)).put("answercount", String.valueOf(unanswered()));
            }
            case "getMail.php":
                return mailList(user, params);
            case "getMailDetail.php":
                return mailDetail(user, params);
            case "setMailRead.php":
            case "setMailDelete.php": {
                JSONObject site = site(user, params);
                if (site == null) return error("904", "グループが見つかりません。");
                JSONArray all = data.getJSONArray("mails");
                for (JSONObject mail : listedMails(site, params)) {
                    if (endpoint.equals("setMailRead.php")) {
                        mail.put("rdread", "1");
                    } else {
                        for (int i = all.length() - 1; i >= 0; i--) if (all.getJSONObject(i) == mail) all.remove(i);
                    }
                }
                return result("1");
            }
            case "setMailMark.php":
            case "setMailRemind.php": {
                JSONObject site = site(user, params);
                String rseq = endpoint.equals("setMailMark.php") ? params.get("maillist[0][rseq]") : params.get("rseq");
                JSONObject mail = mail(site, rseq);
                if (mail == null) return error("905", "お知らせが見つかりません。");
                if (endpoint.equals("setMailMark.php")) mail.put("rdmark", params.get("maillist[0][rdmark]"));
                else mail.put("remindd", "0".equals(params.get("status")) ? "" : String.valueOf(params.get("date")));
                return result("1");
            }
            case "delGroup.php":
                return deleteGroups(hostId, params);
            case "getResearch.php":
                return research(params);
            case "getAdvDetail.php":
            case "setAdvInfo.php":
                return adv(endpoint, params);
            case "setMapInfo.php":
                if (params.get("lat") == null || params.get("lon") == null) return error("907", "位置を指定してください。");
                mapPoints.put(String.valueOf(params.get("Duniqid")), params.get("lat") + ":" + params.get("lon") + ":" + params.get("size"));
                return new JSONObject();
            case "setUploadImage.php": {
                String key = params.get("Duniqid") + "/" + params.get("kind") + "/" + params.get("num");
                if ("2".equals(params.get("status"))) {
                    uploads.remove(key);
                } else if (params.get("data") == null) {
                    return error("908", "画像がありません。");
                } else {
                    uploads.put(key, Integer.parseInt(params.get("data")));
                }
                return new JSONObject();
            }
            default:
                return null;
        }
    }

    private JSONObject login(JSONObject user, Map<String, String> params) throws JSONException {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user.getString("hostid"));
        if (params.get("keyid") != null) devices.put(params.get("keyid"), user.getString("hostid"));
        return new JSONObject().put("hostid", user.getString("hostid")).put("token", token);
    }

    private JSONObject index(JSONObject user, Map<String, String> params) throws JSONException {
        JSONObject answer = new JSONObject(data.getJSONObject("index").toString());
        answer.put("hostid", user.getString("hostid")).put("option1", user.getString("option1"))
                .put("lang", String.valueOf(params.get("lang")));
        JSONArray list = new JSONArray();
        for (JSONObject site : sites(user.getString("hostid"))) {
            JSONObject item = new JSONObject(site.toString());
            item.put("readcount", String.valueOf(unread(mails(site.getString("siteid")))));
            item.put("maillist", mailPage(site, "", false, ""));
            list.put(item);
        }
        return answer.put("list", list);
    }

    /** The getMail answer: a page of the site's mails by lastseq, kind (1: starred) and search. */
    private JSONObject mailList(JSONObject user, Map<String, String> params) throws JSONException {
        JSONObject site = site(user, params);
        if (site == null) return error("904", "グループが見つかりません。");
        String search = params.get("search") == null ? "" : params.get("search");
        return new JSONObject().put("maillist",
                mailPage(site, String.valueOf(params.get("lastseq")), "1".equals(params.get("kind")), search));
    }

    /** A page of the site's mails, newest first, older than lastSeq (if any), starred only or all, matching search. */
    private JSONObject mailPage(JSONObject site, String lastSeq, boolean starred, String search) throws JSONException {
        JSONObject page = new JSONObject();
        int position = 0;
        for (JSONObject mail : mails(site.getString("siteid"))) {
            if (page.length() == data.getInt("mailPageSize")) break;
            if (starred && !"1".equals(mail.getString("rdmark"))) continue;
            if (!mail.getString("rdtitle").contains(search) && !mail.getString("rdtext").contains(search)) continue;
            position++;
            if (!lastSeq.isEmpty() && !lastSeq.equals("null") && mail.getLong("rseq") >= Long.parseLong(lastSeq)) continue;
            // rorder is the mail's place in the whole list, so that pages sort after each other
            page.put(String.valueOf(page.length()), mailOut(mail, position));
        }
        return page;
    }

    /** The site's mail with this rseq, or null (also for no site). */
    private JSONObject mail(JSONObject site, String rseq) throws JSONException {
        if (site == null) return null;
        for (JSONObject mail : mails(site.getString("siteid"))) {
            if (mail.getString("rseq").equals(rseq)) return mail;
        }
        return null;
    }

    private JSONObject mailDetail(JSONObject user, Map<String, String> params) throws JSONException {
        JSONObject mail = mail(site(user, params), params.get("rseq"));
        if (mail == null) return error("905", "お知らせが見つかりません。");
        return mailOut(mail, 1).put("rdtext_notag", mail.getString("rdtext").replaceAll("<[^>]*>", ""));
    }

    /** Removes each listed site (sitelist[i], i may skip) from the user: 503 when one is not theirs, 504 when none is listed. */
    private JSONObject deleteGroups(String hostId, Map<String, String> params) throws JSONException {
        List<JSONObject> gone = new ArrayList<>();
        for (String key : params.keySet()) {
            if (!key.startsWith("sitelist[") || !key.endsWith("][siteid]")) continue;
            String prefix = key.substring(0, key.length() - "[siteid]".length());
            JSONObject site = null;
            for (JSONObject candidate : sites(hostId)) {
                if (candidate.getString("siteid").equals(params.get(key))
                        && candidate.getString("groupid").equals(params.get(prefix + "[groupid]"))) {
                    site = candidate;
                }
            }
            if (site == null) return result("503");
            gone.add(site);
        }
        if (gone.isEmpty()) return result("504");
        JSONArray all = data.getJSONArray("sites");
        for (int i = all.length() - 1; i >= 0; i--) if (gone.contains(all.getJSONObject(i))) all.remove(i);
        return result("ok");
    }

    private JSONObject research(Map<String, String> params) throws JSONException {
        JSONObject research = data.getJSONObject("research");
        JSONObject answer = new JSONObject(research.toString());
        answer.remove("items");
        JSONArray items = research.getJSONArray("items");
        JSONArray list = new JSONArray();
        String lastSeq = params.get("lastseq") == null ? "" : params.get("lastseq");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (lastSeq.isEmpty() || item.getLong("enqid") < Long.parseLong(lastSeq)) list.put(item);
        }
        return answer.put("researchlist", list);
    }

    /** An ad's detail, or kind 1 (points got), 2 / 3 (bookmark on / off) or 4 (stars) for it. */
    private JSONObject adv(String endpoint, Map<String, String> params) throws JSONException {
        JSONObject ad = find(data.getJSONArray("ads"), "adid", String.valueOf(params.get("adid")));
        if (ad == null) return error("909", "広告が見つかりません。");
        if (endpoint.equals("getAdvDetail.php")) return ad;
        if (!ad.getString("adpasswd").equals(params.get("adpasswd"))) return error("909", "広告が見つかりません。");
        switch (String.valueOf(params.get("adkind"))) {
            case "1":
                if (ad.getInt("adgetflg") != 0) return error("911", "ポイントは取得済みです。");
                ad.put("adgetflg", 1);
                break;
            case "2":
            case "3":
                ad.put("admark", params.get("adkind").equals("2") ? 1 : 0);
                break;
            case "4":
                ad.put("adstarcnt", Integer.parseInt(params.get("adstarcnt")));
                break;
            default:
                return error("912", "種別が正しくありません。");
        }
        return new JSONObject();
    }
}
