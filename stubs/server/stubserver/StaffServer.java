/*
 * Stand-in for the staff server behind http://www.errand-service.example/ (api.php and attachs/),
 * which can't be had here: written from the app's calls, working on its own state, which starts from
 * staff.json beside it. It listens on 127.0.0.1 and answers for any host, so the JVM's proxy setting
 * (http.proxyHost/http.proxyPort) points the app at it. SMS codes are printed, not sent; new orders
 * come from lines on standard input or from addOrder().
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StaffServer {

    /** 3x5 pixel digits 0-9, row by row, for the image code. */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111",
            "111001111001111", "101101111001001", "111100111001111", "111100111101111", "111001001001001",
            "111101111101111", "111101111001111"};
    private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern SESSION = Pattern.compile("SID=(\\w+)");

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final JsonObject staff;
    private final String password;
    private BigDecimal money;
    private final Map<String, String> imageCodes = new HashMap<>();
    private final Set<String> checkedSessions = new HashSet<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> attachs = new HashMap<>();
    private final List<Long> orders = new ArrayList<>();
    private String lastImageCode;
    private JsonObject position;

    public StaffServer(int port) throws IOException {
        JsonObject start = new JsonParser().parse(new InputStreamReader(
                StaffServer.class.getResourceAsStream("staff.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        staff = start.getAsJsonObject("staff");
        money = new BigDecimal(start.get("money").getAsString());
        password = start.get("pswd").getAsString();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** A new order comes in now. */
    public synchronized void addOrder() {
        long now = System.currentTimeMillis() / 1000;
        orders.add(orders.isEmpty() ? now : Math.max(now, orders.get(orders.size() - 1) + 1));
    }

    /** The code shown by the last image that magic/verify gave. */
    public synchronized String lastImageCode() {
        return lastImageCode;
    }

    /** The SMS code last sent to the mobile. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The last position that staff/entry/position kept. */
    public synchronized JsonObject position() {
        return position;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange);
        if (path.startsWith("/attachs/")) {
            byte[] file;
            synchronized (this) {
                file = attachs.get(path.substring("/attachs/".length()));
            }
            send(exchange, file == null ? 404 : 200, "image/jpeg", file == null ? new byte[0] : file);
            return;
        }
        if (!path.equals("/api.php") || !"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        Map<String, String> fields = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()), fields, files);
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                fields.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        Matcher cookie = SESSION.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
        String session;
        if (cookie.find()) {
            session = cookie.group(1);
        } else {
            session = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
            exchange.getResponseHeaders().add("Set-Cookie", "SID=" + session + "; Path=/");
        }
        String api = String.valueOf(fields.get("API"));
        if (api.equals("magic/verify")) {
            send(exchange, 200, "image/png", imageCode(session));
            return;
        }
        JsonObject reply;
        String json = fields.get("data");
        if (!api.startsWith("magic/") && !staff.get("token").getAsString().equals(fields.get("TOKEN"))) {
            reply = error("登录已失效，请重新登录");
        } else if (json == null || json.isEmpty()) {
            reply = answer(api, new JsonObject(), files, session);
        } else {
            JsonElement data;
            try {
                data = new JsonParser().parse(json);
            } catch (RuntimeException e) {
                data = null;
            }
            reply = data == null || !data.isJsonObject() ? error("data不是JSON对象") : answer(api, data.getAsJsonObject(), files, session);
        }
        send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private synchronized JsonObject answer(String api, JsonObject in, Map<String, byte[]> files, String session) {
        JsonObject out = new JsonObject();
        switch (api) {
            case "staff/account/index":
                return ok(staff.deepCopy());
            case "staff/account/update_name":
                if (text(in, "name").trim().isEmpty()) {
                    return error("姓名不能为空");
                }
                staff.addProperty("name", text(in, "name").trim());
                return ok(out);
            case "staff/account/sex":
                if (!text(in, "sex").matches("[12]")) {
                    return error("性别只能是1或2");
                }
                staff.addProperty("sex", text(in, "sex"));
                return ok(out);
            case "magic/sendsms": {
                String mobile = text(in, "mobile");
                if (!mobile.matches("\\d{11}")) {
                    return error("手机号必须是11位数字");
                }
                // A wrong image code is answered as a missing one: no SMS, and the app asks again.
                if (in.has("img_code")) {
                    if (text(in, "img_code").equalsIgnoreCase(String.valueOf(imageCodes.get(session)))) {
                        checkedSessions.add(session);
                    } else {
                        checkedSessions.remove(session);
                    }
                }
                if (!checkedSessions.contains(session)) {
                    out.addProperty("sms_code", "1");
                    return ok(out);
                }
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, code);
                System.out.println("SMS to " + mobile + ": " + code);
                out.addProperty("sms_code", "0");
                return ok(out);
            }
            case "staff/account/update_mobile": {
                String mobile = text(in, "mobile");
                if (smsCodes.get(mobile) == null || !smsCodes.get(mobile).equals(text(in, "sms_code"))) {
                    return error("短信验证码不正确");
                }
                smsCodes.remove(mobile);
                staff.addProperty("mobile", mobile);
                return ok(out);
            }
            case "staff/account/verify": {
                byte[] photo = files.get("photo");
                if (text(in, "id_name").isEmpty() || text(in, "id_number").isEmpty() || photo == null || photo.length == 0) {
                    return error("请填写姓名、身份证号并上传照片");
                }
                String name = "verify_" + Long.toHexString(random.nextLong() & Long.MAX_VALUE) + ".jpg";
                attachs.put(name, photo);
                JsonObject verify = new JsonObject();
                verify.addProperty("verify", "0");
                verify.addProperty("id_name", text(in, "id_name"));
                verify.addProperty("id_number", text(in, "id_number"));
                verify.addProperty("id_photo", name);
                staff.add("verify", verify);
                return ok(out);
            }
            case "staff/money/tixian": {
                JsonObject account = staff.getAsJsonObject("account_info");
                out.addProperty("accountMoney", money.toPlainString());
                out.addProperty("accountTitle", text(account, "account_title"));
                out.addProperty("accountName", text(account, "account_name"));
                out.addProperty("accountNumber", text(account, "account_number"));
                return ok(out);
            }
            case "staff/money/sure_tixian": {
                if (!password.equals(text(in, "pswd"))) {
                    return error("提现密码错误");
                }
                BigDecimal amount;
                try {
                    amount = new BigDecimal(text(in, "money"));
                } catch (NumberFormatException e) {
                    return error("提现金额不正确");
                }
                if (amount.signum() <= 0 || amount.compareTo(money) > 0) {
                    return error("提现金额须大于0且不超过余额" + money.toPlainString());
                }
                money = money.subtract(amount);
                return ok(out);
            }
            case "staff/entry/position": {
                if (!in.has("lng") || !in.has("lat")) {
                    return error("缺少lng或lat");
                }
                long since;
                try {
                    in.get("lng").getAsDouble();
                    in.get("lat").getAsDouble();
                    since = in.has("dateline") ? in.get("dateline").getAsLong() : Long.MIN_VALUE;
                } catch (RuntimeException e) {
                    return error("lng、lat、dateline须是数字");
                }
                position = in;
                int count = 0;
                for (long time : orders) {
                    count += time > since ? 1 : 0;
                }
                out.addProperty("new_order", String.valueOf(count));
                out.addProperty("dateline", String.valueOf(orders.isEmpty() ? 0 : orders.get(orders.size() - 1)));
                return ok(out);
            }
            default:
                return error("未知接口：" + api);
        }
    }

    /** A fresh image code for the session, as a PNG that shows it. */
    private synchronized byte[] imageCode(String session) throws IOException {
        String code = String.format("%04d", random.nextInt(10000));
        imageCodes.put(session, code);
        checkedSessions.remove(session);
        lastImageCode = code;
        int scale = 6;
        BufferedImage image = new BufferedImage((code.length() * 4 + 1) * scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                int cx = x / scale - 1, cy = y / scale - 1;
                boolean on = cx >= 0 && cx % 4 < 3 && cy >= 0 && cy < 5
                        && DIGITS[code.charAt(cx / 4) - '0'].charAt(cy * 3 + cx % 4) == '1';
                image.setRGB(x, y, on ? 0x0D47A1 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", "0");
        reply.addProperty("message", "");
        reply.add("data", data);
        return reply;
    }

    private static JsonObject error(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", "1");
        reply.addProperty("message", message);
        return reply;
    }

    /** Splits a multipart body into its text fields and its files, bytes kept as they came. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
        String all = "\r\n" + new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("\r\n--" + boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(headerEnd < 0 ? "" : part.substring(0, headerEnd));
            if (!name.find()) {
                continue;
            }
            byte[] content = part.substring(headerEnd + 4).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, headerEnd).contains("filename=")) {
                files.put(name.group(1), content);
            } else {
                fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Starts the stand-in alone on the given port; each line typed on standard input is a new order. */
    public static void main(String[] args) throws IOException {
        StaffServer server = new StaffServer(Integer.parseInt(args[0]));
        System.out.println("Staff server stand-in on 127.0.0.1:" + server.port() + "; type a line for a new order");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        while (in.readLine() != null) {
            server.addOrder();
            System.out.println("new order added");
        }
    }
}
