// Stand-in for the shop's backend (/shangjia.php/api/...): a loopback HTTP server holding its state in memory, seeded from seed.json.
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendServer {
    private static final int PAGE = 10;
    private static final String API = "/shangjia.php/api/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final JsonObject db;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> outbox = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final Random random = new Random();
    private Map<String, String> q;
    private Map<String, byte[]> uploads;
    private String msg;

    /** A refused request: code 0 with this message. */
    private static class No extends RuntimeException {
        No(String m) { super(m); }
    }

    private BackendServer(int port) throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("seed.json");
        db = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (String k : new String[]{"orders", "sold", "money"}) {
            for (JsonElement e : a(k)) {
                JsonObject o = e.getAsJsonObject();
                o.addProperty("time", LocalDate.now().minusDays(o.get("ago").getAsInt()) + " " + s(o, "at"));
            }
        }
        for (JsonElement e : a("orders")) stamp(e.getAsJsonObject(), "SJ", e.getAsJsonObject());
        for (JsonElement e : a("sold")) stamp(e.getAsJsonObject(), "KQ", e.getAsJsonObject());
        for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("images").entrySet()) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.decode(e.getValue().getAsString()).getRGB();
            for (int i = 0; i < 64 * 64; i++) img.setRGB(i % 64, i / 64, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            files.put(e.getKey(), out.toByteArray());
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", x -> {
            try {
                handle(x);
            } finally {
                x.close();
            }
        });
        http.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** The last code "sent" to this phone, or null. */
    public synchronized String lastCode(String phone) { return outbox.get(phone); }

    public static void main(String[] args) {
        BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in backend on 127.0.0.1:" + b.getPort());
        for (JsonObject o : b.where("employees", null, null, false))
            System.out.println("employee " + s(o, "name") + " (role " + s(o, "role") + "): phone " + s(o, "mobile") + ", password " + s(o, "password"));
        for (JsonObject o : b.where("members", null, null, false))
            System.out.println("member id " + s(o, "id") + " " + s(o, "name") + ": phone " + s(o, "mobile") + ", card " + s(o, "card_sn") + ", coins " + s(o, "coin"));
        for (JsonObject o : b.where("sold", "status", "1", false))
            System.out.println("voucher to write off: YYN-voucher-" + s(o, "member_id") + "-" + s(o, "id"));
    }

    private synchronized void handle(HttpExchange x) throws IOException {
        String[] target = x.getRequestURI().toString().split("\\?", 2);
        String path = target[0].replaceAll("/+", "/");
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = x.getRequestBody().read(chunk)) > 0; ) buf.write(chunk, 0, n);
        byte[] out;
        if (!path.startsWith(API)) {
            out = files.get(path.substring(1));
            if (out == null) {
                x.sendResponseHeaders(404, -1);
                return;
            }
            x.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "image/jpeg");
        } else {
            q = new HashMap<>();
            uploads = new HashMap<>();
            form(target.length > 1 ? target[1] : null);
            String type = x.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) multipart(buf.toByteArray(), type);
            else form(new String(buf.toByteArray(), StandardCharsets.ISO_8859_1));
            JsonObject r = new JsonObject();
            msg = "成功";
            try {
                JsonElement data = api(path.substring(API.length()));
                if (data == null) {
                    x.sendResponseHeaders(404, -1);
                    return;
                }
                r.addProperty("code", 1);
                r.add("data", data);
            } catch (RuntimeException e) {
                msg = e instanceof No ? e.getMessage() : "参数错误";
                r.addProperty("code", 0);
                r.addProperty("data", "");
            }
            r.addProperty("msg", msg);
            out = GSON.toJson(r).getBytes(StandardCharsets.UTF_8);
            x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        x.sendResponseHeaders(200, out.length);
        x.getResponseBody().write(out);
    }

    private void form(String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            String[] p = kv.split("=", 2);
            q.put(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
        }
    }

    private void multipart(byte[] body, String type) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher m = Pattern.compile("; name=\"([^\"]*)\"").matcher(part);
            if (h < 0 || !m.find() || m.start() > h) continue;
            String v = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            byte[] bytes = v.getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, h).contains("filename=")) uploads.put(m.group(1), bytes);
            else q.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    /** Answers one API request from the state; returns data, or null for an unknown path. */
    private JsonElement api(String name) {
        switch (name) {
            case "Employee/login_v2": {
                String[] u = decode(p("str")).split("-", 2);
                JsonObject e = find("employees", "mobile", u[0]);
                if (e == null || u.length < 2 || !u[1].equals(s(e, "password"))) throw new No("手机号或密码错误");
                JsonObject sj = find("sellers", "id", s(e, "seller_id"));
                msg = "登录成功";
                return obj("employee_id", e.get("id"), "name", s(e, "name"), "mobile", s(e, "mobile"), "avatar", s(e, "avatar"),
                        "sex", e.get("sex"), "role", e.get("role"), "sj_seller_id", sj.get("id"), "sj_name", s(sj, "name"),
                        "logo", s(sj, "logo"), "sj_yqm", s(sj, "yqm"));
            }
            case "Mobile/sendMobileCode": {
                need("employees", "mobile", p("mobile"), "该手机号未注册");
                String code = String.format("%06d", random.nextInt(1000000));
                outbox.put(p("mobile"), code);
                System.out.println("[SMS to " + p("mobile") + "] 验证码 " + code);
                msg = "验证码已发送";
                return str("");
            }
            case "Employee/forgetPasswordCode": {
                String[] u = decode(p("str")).split("-");
                if (u.length < 2 || !u[1].equals(outbox.get(u[0]))) throw new No("验证码错误");
                outbox.remove(u[0]);
                verified.add(u[0]);
                msg = "验证成功";
                return str("");
            }
            case "Employee/resetPassword": {
                JsonObject e = need("employees", "mobile", p("mobile"), "用户不存在");
                String password = p("password");
                if ("1".equals(p("type")) && !p("oldPass").equals(s(e, "password"))) throw new No("原密码错误");
                if (!"1".equals(p("type")) && !verified.remove(p("mobile"))) throw new No("请先验证手机号");
                e.addProperty("password", password);
                msg = "密码已修改";
                return str("");
            }
            case "Employee/personalModify": {
                JsonObject e = need("employees", "id", p("id"), "用户不存在");
                JsonObject other = find("employees", "mobile", q.get("mobile"));
                if (other != null && other != e) throw new No("该手机号已被使用");
                for (String k : new String[]{"name", "mobile"}) if (q.containsKey(k)) e.addProperty(k, q.get(k));
                if (q.containsKey("sex")) e.addProperty("sex", Integer.valueOf(p("sex")));
                msg = "修改成功";
                return str("");
            }
            case "Employee/avatarUpload": {
                JsonObject e = need("employees", "id", p("id"), "用户不存在");
                if (uploads.get("avatar") == null) throw new No("请选择图片");
                String path = "upload/avatar/" + s(e, "id") + "_" + files.size() + ".jpg";
                files.put(path, uploads.get("avatar"));
                e.addProperty("avatar", path);
                return str(path);
            }
            case "Employee/getEmployeeList":
                return page(where("employees", "seller_id", p("seller_id"), false),
                        e -> obj("employee_id", e.get("id"), "name", s(e, "name"), "role", role(e), "mobile", s(e, "mobile")));
            case "Employee/getRoleType":
                return a("roles");
            case "Seller/addEmployee": {
                need("sellers", "id", p("seller_id"), "商家不存在");
                need("roles", "id", p("role"), "请选择员工职位");
                if (find("employees", "mobile", p("mobile")) != null) throw new No("该手机号已是员工");
                JsonObject e = obj("id", next("employees"), "seller_id", Integer.valueOf(p("seller_id")), "name", p("name"), "mobile", p("mobile"),
                        "password", s(db, "new_password"), "sex", 1, "role", Integer.valueOf(p("role")), "avatar", "");
                a("employees").add(e);
                msg = "添加成功";
                return e.get("id");
            }
            case "Seller/delEmployee":
                a("employees").remove(need("employees", "id", p("id"), "员工不存在"));
                msg = "删除成功";
                return str("");
            case "Seller/indexCount": {
                String day = LocalDate.now().toString();
                double[] t = new double[4];
                for (JsonObject o : where("orders", "seller_id", p("seller_id"), false)) {
                    for (int i = 0; i < 2; i++) {
                        if (s(o, "time").startsWith(i == 0 ? day : day.substring(0, 8))) {
                            t[2 * i] += d(o, "sum");
                            t[2 * i + 1] += d(o, "benifit");
                        }
                    }
                }
                return obj("today_sum", r2(t[0]), "today_benifit", r2(t[1]), "month_sum", r2(t[2]), "month_benifit", r2(t[3]));
            }
            case "Seller/customerList": {
                List<JsonObject> l = new ArrayList<>();
                String month = LocalDate.now().toString().substring(0, 8);
                for (JsonElement me : a("members")) {
                    double[] t = new double[3];
                    int n = 0;
                    for (JsonObject o : where("orders", "seller_id", p("seller_id"), false)) {
                        if (!s(o, "member_id").equals(s(me.getAsJsonObject(), "id"))) continue;
                        n++;
                        t[0] += s(o, "time").startsWith(month) ? d(o, "sum") : 0;
                        t[1] += d(o, "sum");
                        t[2] += d(o, "benifit");
                    }
                    if (n > 0) l.add(obj("name", s(me.getAsJsonObject(), "name"), "month_total", m2(t[0]), "sum", m2(t[1]), "benifit", m2(t[2]), "order_count", n));
                }
                return page(l, o -> o);
            }
            case "Seller/accountBook": {
                List<JsonObject> l = where("orders", "seller_id", p("seller_id"), true);
                if ("2".equals(p("role"))) l.removeIf(o -> !s(o, "employee_id").equals(p("employee_id")));
                return page(l, o -> {
                    JsonObject e = find("employees", "id", s(o, "employee_id"));
                    return obj("id", o.get("id"), "sum", o.get("sum"), "benifit", m2(d(o, "benifit")), "time", s(o, "time"),
                            "role", e == null ? "" : role(e), "operator", s(e, "name"));
                });
            }
            case "Seller/accountBookContent": {
                JsonObject o = need("orders", "id", p("id"), "订单不存在");
                JsonObject pr = find("products", "pid", s(o, "product_id"));
                return obj("order_no", s(o, "order_no"), "time", s(o, "time"), "type", s(pr, "name"), "ratio", s(pr, "discount_ratio") + "折",
                        "sum", o.get("sum"), "benifit", o.get("benifit"), "undiscount", o.get("undiscount"), "payed", m2(payed(o)));
            }
            case "Product/getSellerProduct": {
                JsonArray r = new JsonArray();
                where("products", "seller_id", p("seller_id"), false).forEach(r::add);
                return r;
            }
            case "Member/getCoinByMemberId_v2":
                return new JsonPrimitive(r2(d(need("members", "id", p("id"), "会员不存在"), "coin")));
            case "Ordersj/buildOrder_v2": {
                JsonObject m = need("members", "id", p("member_id"), "会员不存在");
                JsonObject sj = need("sellers", "id", p("seller_id"), "商家不存在");
                JsonObject pr = find("products", "pid", p("product_id"));
                if (pr == null || !s(pr, "seller_id").equals(s(sj, "id"))) throw new No("请选择折扣类型");
                double sum = Double.parseDouble(p("sum")), ben = Double.parseDouble(p("benifit"));
                if (sum < d(pr, "limit")) throw new No("满" + s(pr, "limit") + "元可用");
                if (ben < 0 || ben > sum) throw new No("优惠金额有误");
                if (ben > d(m, "coin") + 1e-9) throw new No("会员余额不足");
                m.addProperty("coin", r2(d(m, "coin") - ben));
                JsonObject o = obj("id", next("orders"), "seller_id", sj.get("id"), "employee_id", Integer.valueOf(p("employee_id")),
                        "member_id", m.get("id"), "product_id", pr.get("pid"), "sum", sum, "benifit", ben,
                        "undiscount", Double.parseDouble(q.getOrDefault("undiscount", "0")), "time", now());
                a("orders").add(stamp(o, "SJ", o));
                sj.addProperty("money", r2(d(sj, "money") + ben));
                a("money").add(obj("id", next("money"), "seller_id", sj.get("id"), "type", 1, "detail", "会员抵用-" + s(m, "name"), "money", ben, "time", now()));
                msg = "交易成功";
                return obj("benifit", m2(ben), "type", s(pr, "name"), "time", s(o, "time"), "order_no", s(o, "order_no"), "sum", m2(sum),
                        "discount_ratio", s(pr, "discount_ratio"), "payed", m2(payed(o)), "undiscount", m2(d(o, "undiscount")));
            }
            case "Voucher/checkMember":
                return need("members", "mobile", p("mobile"), "该手机号不是会员").get("id");
            case "Voucher/getMemBerByCard":
                return need("members", "card_sn", p("card_sn"), "会员卡不存在").get("id");
            case "Voucher/getProducts": {
                double x = Double.parseDouble(q.getOrDefault("x", "0")), y = Double.parseDouble(q.getOrDefault("y", "0"));
                List<JsonObject> l = new ArrayList<>();
                for (JsonElement e : a("vouchers")) {
                    JsonObject v = e.getAsJsonObject();
                    if (q.containsKey("voucher_type") && !s(v, "voucher_type").equals(p("voucher_type"))) continue;
                    double la1 = Math.toRadians(y), la2 = Math.toRadians(d(v, "lat")), dl = Math.toRadians(d(v, "lng") - x);
                    double km = 6371 * Math.acos(Math.min(1, Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dl)));
                    JsonObject c = v.deepCopy();
                    c.addProperty("juli", m2(km));
                    l.add(c);
                }
                l.sort(Comparator.comparingDouble(c -> d(c, "juli")));
                return page(l, o -> o);
            }
            case "Voucher/buy": {
                JsonObject sj = need("sellers", "id", p("seller_id"), "商家不存在");
                JsonObject m = need("members", "id", p("member"), "会员不存在");
                List<JsonObject> l = new ArrayList<>();
                double pay = 0;
                for (String id : p("products").split("-")) {
                    l.add(need("vouchers", "id", id, "卡券商品不存在"));
                    pay += d(l.get(l.size() - 1), "price");
                }
                if (pay > d(sj, "money") + 1e-9) throw new No("账户余额不足");
                sj.addProperty("money", r2(d(sj, "money") - pay));
                JsonObject first = null;
                for (JsonObject v : l) {
                    JsonObject o = obj("id", next("sold"), "seller_id", sj.get("id"), "employee_id", Integer.valueOf(p("employee_id")),
                            "member_id", m.get("id"), "product_id", v.get("id"), "status", 1, "time", now());
                    a("sold").add(stamp(o, "KQ", first == null ? o : first));
                    if (first == null) first = o;
                    a("money").add(obj("id", next("money"), "seller_id", sj.get("id"), "type", 2, "detail", "购买卡券-" + s(v, "product_name"), "money", v.get("price"), "time", now()));
                }
                msg = "购买成功";
                return str(s(first, "order_no"));
            }
            case "Voucher/moneyDetail":
                return page(where("sold", "seller_id", p("seller_id"), true), o -> {
                    JsonObject v = find("vouchers", "id", s(o, "product_id"));
                    return obj("id", o.get("id"), "sn", s(o, "sn"), "product_name", s(v, "product_name"), "price", s(v, "face_value"), "pay", s(v, "price"),
                            "time", s(o, "time"), "status", o.get("status"), "order_no", s(o, "order_no"),
                            "mobile", s(find("members", "id", s(o, "member_id")), "mobile"), "operator", s(o, "operator"), "seller_name", s(o, "seller_name"));
                });
            case "Voucher/confirmVoucher_v3": {
                JsonObject o = find("sold", "id", p("voucher_id"));
                if (o == null || !s(o, "member_id").equals(p("member_id"))) throw new No("卡券不存在");
                if (o.get("status").getAsInt() != 1) throw new No("该卡券已核销");
                o.addProperty("status", 2);
                o.addProperty("operator", s(need("employees", "id", p("employee_id"), "员工不存在"), "name"));
                o.addProperty("seller_name", s(need("sellers", "id", p("seller_id"), "商家不存在"), "name"));
                msg = "核销成功";
                return str("");
            }
            case "Voucher/money":
                return str(m2(d(need("sellers", "id", p("seller_id"), "商家不存在"), "money")));
            case "Voucher/chongzhiDetail":
                return page(where("money", "seller_id", p("seller_id"), true),
                        o -> obj("detail", s(o, "detail"), "type", o.get("type"), "money", m2(d(o, "money")), "ctime", s(o, "time")));
            case "Member/news":
                return page(where("news", null, null, true),
                        o -> obj("id", o.get("id"), "title", s(o, "title"), "description", s(o, "description"), "add_time", s(o, "time")));
            case "Member/news_content": {
                JsonObject o = need("news", "id", p("id"), "消息不存在");
                return str("<h3>" + s(o, "title") + "</h3><p>" + s(o, "time") + "</p>" + s(o, "content"));
            }
            case "Member/aboutUsSJ":
                return db.get("about");
            case "Member/ad_sj":
                return a("ads");
            case "Version/getNewVersion":
                return db.get("version");
            default:
                return null;
        }
    }

    private String p(String k) {
        String v = q.get(k);
        if (v == null || v.isEmpty()) throw new No("缺少参数" + k);
        return v;
    }

    private static String decode(String b64) {
        return new String(Base64.getMimeDecoder().decode(b64), StandardCharsets.UTF_8);
    }

    private JsonArray a(String k) { return db.getAsJsonArray(k); }

    private JsonObject find(String k, String f, String v) {
        for (JsonElement e : a(k)) if (s(e.getAsJsonObject(), f).equals(v)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject need(String k, String f, String v, String refusal) {
        JsonObject o = find(k, f, v);
        if (o == null) throw new No(refusal);
        return o;
    }

    /** Objects of list k whose field f is v (all for a null f); newest first when asked. */
    private List<JsonObject> where(String k, String f, String v, boolean newest) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a(k)) if (f == null || s(e.getAsJsonObject(), f).equals(v)) l.add(e.getAsJsonObject());
        if (newest) l.sort(Comparator.comparing((JsonObject o) -> s(o, "time")).thenComparing(o -> d(o, "id")).reversed());
        return l;
    }

    /** Page p (from 1) of l, each item passed through f. */
    private JsonArray page(List<JsonObject> l, Function<JsonObject, JsonObject> f) {
        int p = q.containsKey("p") ? Math.max(1, Integer.parseInt(p("p"))) : 1;
        JsonArray r = new JsonArray();
        for (int i = (p - 1) * PAGE; i < Math.min(l.size(), p * PAGE); i++) r.add(f.apply(l.get(i)));
        return r;
    }

    private int next(String k) {
        int max = 0;
        for (JsonElement e : a(k)) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    private String role(JsonObject e) { return s(find("roles", "id", s(e, "role")), "role"); }

    /** Gives o its order number (that of first, for a purchase of several) and, for a sold voucher, its sn. */
    private static JsonObject stamp(JsonObject o, String prefix, JsonObject first) {
        o.addProperty("order_no", prefix + s(first, "time").replaceAll("\\D", "") + s(first, "id"));
        if (prefix.equals("KQ")) o.addProperty("sn", "V" + (100000 + o.get("id").getAsInt()));
        return o;
    }

    private static double payed(JsonObject o) { return r2(d(o, "sum") - d(o, "benifit") + d(o, "undiscount")); }

    private static String now() { return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(LocalDateTime.now()); }

    private static String s(JsonObject o, String f) {
        JsonElement e = o == null ? null : o.get(f);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double d(JsonObject o, String f) { return o.get(f).getAsDouble(); }

    private static double r2(double v) { return Math.round(v * 100) / 100.0; }

    private static String m2(double v) { return String.format(Locale.ROOT, "%.2f", v); }

    private static JsonElement str(String v) { return new JsonPrimitive(v); }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else o.addProperty((String) kv[i], String.valueOf(v));
        }
        return o;
    }
}
