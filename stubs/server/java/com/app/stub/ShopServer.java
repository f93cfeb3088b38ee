// Stand-in for the shop's backend REST server, used by the tests and the README start command.
package com.app.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ShopServer {

    // ---- catalogue, read from catalog.json ----
    static class Catalog {
        List<Slider> sliders = new ArrayList<>();
        List<Category> categories = new ArrayList<>();
        List<Product> products = new ArrayList<>();
        Map<String, String> coupons = new LinkedHashMap<>();
    }
    static class Slider { String id, image; }
    static class Category { String id, name, image; }
    static class Product {
        String id, name, image, description, category_id, productVId, quantity, productType;
        String mrp_price, sale_price, discount_price, offerText;
        List<String> gallery = new ArrayList<>();
        List<Variation> variations = new ArrayList<>();
    }
    static class Variation {
        String variationId, variationQuantity, variationSize, variationPrice, variationSalePrice, variationDiscountPrice;
    }

    // ---- state ----
    public static class User {
        public String id, username = "", email = "", mobileno, image = "", otp, deviceName = "", deviceToken = "";
        public final List<Address> addresses = new ArrayList<>();
        public final List<CartLine> cart = new ArrayList<>();
        public final List<Order> orders = new ArrayList<>();
    }
    public static class Address { public String id, address, pincode, type, defaultAddress; }
    public static class CartLine { public String cid, productId, variationId, size; public int quantity; }
    public static class Order {
        public String id, uniqid, userId, paymentMethod, username, phone, address, shopAddress, date, status, orderType;
        public String coupon, percentage, totalMRP, subTotalPrice, totalPrice;
        public final List<OrderItem> items = new ArrayList<>();
    }
    public static class OrderItem { public String productName, quantity, price, image; }

    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }
    static final class Part { String name, filename; byte[] data; }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final Object lock = new Object();
    private final Catalog catalog;
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final ExecutorService executor;
    private final Path uploads;
    public final Map<String, User> users = new LinkedHashMap<>();
    private int nextUserId = 1, nextAddressId = 1, nextCartId = 1, nextOrderId = 1, nextUpload = 1;

    private ShopServer(int port) throws IOException {
        catalog = loadCatalog();
        uploads = Files.createTempDirectory("shop-uploads");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "shop-server"); t.setDaemon(true); return t; });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static ShopServer start(int port) throws IOException {
        ShopServer s = new ShopServer(port);
        s.server.start();
        return s;
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        try (java.util.stream.Stream<Path> files = Files.list(uploads)) {
            for (Path p : (Iterable<Path>) files::iterator) Files.deleteIfExists(p);
            Files.deleteIfExists(uploads);
        } catch (IOException ignored) { }
    }

    public static void main(String[] args) throws IOException {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(s.baseUrl());
    }

    // ---- read accessors for tests ----
    public String otpFor(String mobileno) {
        synchronized (lock) { User u = byMobile(mobileno); return u == null ? null : u.otp; }
    }

    public String userIdFor(String mobileno) {
        synchronized (lock) { User u = byMobile(mobileno); return u == null ? null : u.id; }
    }

    /** Total item count (sum of quantities) in the user's cart; -1 for an unknown user. */
    public int cartItems(String userId) {
        synchronized (lock) {
            User u = users.get(userId);
            return u == null ? -1 : u.cart.stream().mapToInt(l -> l.quantity).sum();
        }
    }

    public String orderStatus(String orderId) {
        synchronized (lock) {
            for (User u : users.values()) for (Order o : u.orders) if (o.id.equals(orderId)) return o.status;
            return null;
        }
    }

    public Path uploadsDir() { return uploads; }

    // ---- http ----
    private static Catalog loadCatalog() throws IOException {
        InputStream in = ShopServer.class.getResourceAsStream("/catalog.json");
        if (in == null) in = Files.newInputStream(Paths.get("stubs/server/catalog.json"));
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return GSON.fromJson(r, Catalog.class);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/uploads/")) {
                serveUpload(ex, path.substring("/uploads/".length()));
                return;
            }
            String name = path.replaceAll("^/+|/+$", "");
            JsonObject out;
            int http = 200;
            try {
                if (!"POST".equals(ex.getRequestMethod())) throw new Fail(405, "Use POST.");
                synchronized (lock) {
                    out = dispatch(name, ex.getRequestHeaders().getFirst("Content-Type"), body);
                }
            } catch (Fail f) {
                out = result(f.code, f.getMessage(), null);
                if (f.code == 404) http = 404;
            }
            send(ex, http, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(result(500, String.valueOf(e), null)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    /** Uploaded profile pictures, else the catalogue's pictures (stubs/server/images). */
    private void serveUpload(HttpExchange ex, String file) throws IOException {
        Path p = uploads.resolve(file).normalize();
        InputStream in = file.isEmpty() || file.contains("/") || file.contains("\\") || !p.startsWith(uploads) ? null
                : Files.isRegularFile(p) ? Files.newInputStream(p) : ShopServer.class.getResourceAsStream("/images/" + file);
        if (in == null) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file);
        try (InputStream picture = in) {
            send(ex, 200, type == null ? "application/octet-stream" : type, picture.readAllBytes());
        }
    }

    private static JsonObject result(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("responseCode", code);
        o.addProperty("responseMessage", message);
        o.add("responseData", data == null ? new JsonObject() : data);
        return o;
    }

    private static JsonObject ok(String message, JsonElement data) { return result(200, message, data); }

    private static Fail fail(String message) { return new Fail(400, message); }

    private JsonObject dispatch(String name, String contentType, byte[] body) {
        if (name.equals("updateProfile")) return updateProfile(parseMultipart(contentType, body));
        JsonObject in;
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            in = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            throw fail("Invalid request.");
        }
        switch (name) {
            case "signup": return signup(in);
            case "verifyotp": return verifyOtp(in);
            case "home": return home(in);
            case "productByCategory": return productByCategory(in);
            case "addtocart": return addToCart(in);
            case "updatequantity": return updateQuantity(in);
            case "usercart": return ok("Cart details.", cartData(user(in, "userId")));
            case "cancelrequest": return cancelRequest(in);
            case "orders": return orders(in);
            case "coupan_check": return couponCheck(in);
            case "userAddressList": return ok("Address list.", addressData(user(in, "user_id")));
            case "user_addAddress": return addAddress(in);
            case "user_updateAddress": return updateAddress(in);
            case "user_removeAddress": return removeAddress(in);
            case "placeorder": return placeOrder(in);
            case "profile": {
                User u = user(in, "userId");
                JsonObject d = profileJson(u);
                d.add("addressList", addressList(u));
                return ok("Profile details.", d);
            }
            case "userLogout": {
                User u = user(in, "userId");
                u.deviceToken = "";
                JsonObject d = new JsonObject();
                d.addProperty("status", "success");
                return ok("Logged out successfully.", d);
            }
            default: throw new Fail(404, "Unknown path: " + name);
        }
    }

    // ---- helpers ----
    private static String str(JsonObject in, String key) {
        JsonElement e = in.get(key);
        if (e == null || e.isJsonNull()) return "";
        return (e.isJsonPrimitive() ? e.getAsString() : e.toString()).trim();
    }

    private User user(JsonObject in, String key) {
        User u = users.get(str(in, key));
        if (u == null) throw fail("User not found.");
        return u;
    }

    private User byMobile(String mobileno) {
        for (User u : users.values()) if (u.mobileno.equals(mobileno)) return u;
        return null;
    }

    private String url(String image) {
        return image == null || image.isEmpty() ? "" : image.startsWith("http") ? image : baseUrl() + "uploads/" + image;
    }

    private static BigDecimal money(String s) {
        try { return new BigDecimal(s.trim()); } catch (RuntimeException e) { return BigDecimal.ZERO; }
    }

    /** Money as text: at most 2 decimals, no trailing zeros ("380", "342.5"). */
    private static String fmt(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static BigDecimal unitPrice(Variation v) {
        BigDecimal sale = money(v.variationSalePrice == null ? "" : v.variationSalePrice);
        return sale.signum() != 0 ? sale : money(v.variationPrice);
    }

    private Product product(String id) {
        for (Product p : catalog.products) if (p.id.equals(id)) return p;
        return null;
    }

    private String categoryName(String id) {
        for (Category c : catalog.categories) if (c.id.equals(id)) return c.name;
        return "";
    }

    /** The product's own size as variation 0, followed by its extra variations. */
    private static List<Variation> sizes(Product p) {
        Variation own = new Variation();
        own.variationId = p.productVId;
        own.variationQuantity = p.quantity;
        own.variationSize = p.productType;
        own.variationPrice = p.mrp_price;
        own.variationSalePrice = p.sale_price;
        own.variationDiscountPrice = p.discount_price;
        List<Variation> all = new ArrayList<>();
        all.add(own);
        if (p.variations != null) all.addAll(p.variations);
        return all;
    }

    private static Variation size(Product p, String variationId) {
        if (variationId.isEmpty()) return sizes(p).get(0);
        for (Variation v : sizes(p)) if (v.variationId.equals(variationId)) return v;
        return null;
    }

    private static int quantity(JsonObject in) {
        try {
            int q = Integer.parseInt(str(in, "quantity"));
            if (q >= 0) return q;
        } catch (NumberFormatException ignored) { }
        throw fail("Invalid quantity.");
    }

    // ---- users ----
    private JsonObject loginUser(User u) {
        JsonObject o = profileJson(u);
        o.addProperty("otp", u.otp == null ? "" : u.otp);
        o.addProperty("userExist", true);
        return o;
    }

    private JsonObject profileJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("username", u.username);
        o.addProperty("email", u.email);
        o.addProperty("mobileno", u.mobileno);
        o.addProperty("image", u.image);
        o.addProperty("imageUrl", baseUrl() + "uploads/");
        return o;
    }

    private JsonObject signup(JsonObject in) {
        String mobile = str(in, "mobileno"), name = str(in, "username");
        if (mobile.isEmpty()) throw fail("Please enter mobile number.");
        User u = byMobile(mobile);
        if (u == null) {
            if (name.isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("mobileno", mobile);
                o.addProperty("userExist", false);
                return ok("User not registered.", o);
            }
            u = new User();
            u.id = String.valueOf(nextUserId++);
            u.username = name;
            u.mobileno = mobile;
            users.put(u.id, u);
        }
        u.deviceName = str(in, "device_name");
        u.deviceToken = str(in, "device_token");
        u.otp = String.valueOf(1000 + random.nextInt(9000));
        return ok("OTP sent successfully.", loginUser(u));
    }

    private JsonObject verifyOtp(JsonObject in) {
        User u = byMobile(str(in, "mobileno"));
        if (u == null) throw fail("User not found.");
        if (u.otp == null || !u.otp.equals(str(in, "otp"))) throw fail("Invalid OTP.");
        u.otp = null; // an otp is good for one sign-in
        if (u.username.isEmpty()) u.username = str(in, "username");
        JsonObject o = loginUser(u);
        o.add("addressList", addressList(u));
        return ok("Login successful.", o);
    }

    // ---- catalogue answers ----
    private JsonObject productJson(Product p, User u) {
        List<Variation> sizes = sizes(p);
        // the user's line of this product whose size comes last in the list is the one shown as in cart
        CartLine shown = null;
        int shownIndex = -1;
        for (CartLine l : u.cart) {
            if (!l.productId.equals(p.id)) continue;
            for (int i = 0; i < sizes.size(); i++)
                if (sizes.get(i).variationId.equals(l.variationId) && i > shownIndex) { shown = l; shownIndex = i; }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("name", p.name);
        o.addProperty("image", url(p.image));
        o.addProperty("description", p.description);
        o.addProperty("quantity", p.quantity);
        JsonArray gallery = new JsonArray();
        if (p.gallery != null) for (String g : p.gallery) {
            JsonObject img = new JsonObject();
            img.addProperty("image", url(g));
            gallery.add(img);
        }
        o.add("gallery", gallery);
        o.addProperty("mrp_price", p.mrp_price);
        o.addProperty("sale_price", p.sale_price);
        o.addProperty("discount_price", p.discount_price);
        o.addProperty("category_id", p.category_id);
        o.addProperty("category", categoryName(p.category_id));
        JsonArray variation = new JsonArray();
        if (sizes.size() > 1) for (int i = 0; i < sizes.size(); i++) {
            JsonObject v = GSON.toJsonTree(sizes.get(i)).getAsJsonObject();
            v.addProperty("productIncart", i == shownIndex ? 1 : 0);
            variation.add(v);
        }
        o.add("variation", variation);
        o.addProperty("productVId", p.productVId);
        o.addProperty("cartQuantity", shown == null ? "0" : String.valueOf(shown.quantity));
        o.addProperty("productType", p.productType);
        o.addProperty("offerText", p.offerText == null ? "" : p.offerText);
        o.addProperty("productIncart", shownIndex == 0 ? 1 : 0);
        return o;
    }

    private JsonObject home(JsonObject in) {
        User u = user(in, "userId");
        JsonObject d = new JsonObject();
        d.add("sliders", imagesTree(catalog.sliders));
        d.add("categories", imagesTree(catalog.categories));
        JsonArray products = new JsonArray();
        for (Product p : catalog.products) products.add(productJson(p, u));
        d.add("products", products);
        d.addProperty("cartCount", String.valueOf(u.cart.size()));
        return ok("Home data.", d);
    }

    private JsonArray imagesTree(List<?> items) {
        JsonArray a = GSON.toJsonTree(items).getAsJsonArray();
        for (JsonElement e : a) e.getAsJsonObject().addProperty("image", url(str(e.getAsJsonObject(), "image")));
        return a;
    }

    private JsonObject productByCategory(JsonObject in) {
        User u = user(in, "userId");
        String cat = str(in, "category_id");
        if (categoryName(cat).isEmpty()) throw fail("Category not found.");
        JsonArray list = new JsonArray();
        for (Product p : catalog.products) if (p.category_id.equals(cat)) list.add(productJson(p, u));
        JsonObject d = new JsonObject();
        d.add("productsList", list);
        return ok("Product list.", d);
    }

    // ---- cart ----
    // Prices come from the catalogue; the prices the app sends along are ignored.
    // cartCount is the number of cart lines (one per product size), not the total item count.
    private JsonObject addToCart(JsonObject in) {
        User u = user(in, "userId");
        Product p = product(str(in, "product_id"));
        if (p == null) throw fail("Product not found.");
        Variation v = size(p, str(in, "variation_id"));
        if (v == null) throw fail("Product size not found.");
        int q = quantity(in);
        CartLine line = null;
        for (CartLine l : u.cart) if (l.productId.equals(p.id) && l.variationId.equals(v.variationId)) line = l;
        String msg;
        if (q == 0) {
            if (line != null) u.cart.remove(line);
            msg = "Product removed from cart.";
        } else {
            if (line == null) {
                line = new CartLine();
                line.cid = String.valueOf(nextCartId++);
                line.productId = p.id;
                line.variationId = v.variationId;
                u.cart.add(line);
            }
            String size = str(in, "product_size");
            line.size = size.isEmpty() ? v.variationQuantity + " " + v.variationSize : size;
            line.quantity = q;
            msg = "Cart updated successfully.";
        }
        JsonObject d = new JsonObject();
        d.addProperty("cartCount", String.valueOf(u.cart.size()));
        return ok(msg, d);
    }

    private JsonObject updateQuantity(JsonObject in) {
        User u = user(in, "userId");
        String cid = str(in, "card_id");
        CartLine line = null;
        for (CartLine l : u.cart) if (l.cid.equals(cid)) line = l;
        if (line == null) throw fail("Cart item not found.");
        int q = quantity(in);
        if (q == 0) u.cart.remove(line); else line.quantity = q;
        return ok(q == 0 ? "Product removed from cart." : "Cart updated successfully.", cartData(u));
    }

    private BigDecimal cartTotal(User u) {
        BigDecimal total = BigDecimal.ZERO;
        for (CartLine l : u.cart)
            total = total.add(unitPrice(size(product(l.productId), l.variationId)).multiply(BigDecimal.valueOf(l.quantity)));
        return total;
    }

    private JsonObject cartData(User u) {
        JsonArray lines = new JsonArray();
        for (CartLine l : u.cart) {
            Product p = product(l.productId);
            Variation v = size(p, l.variationId);
            JsonObject o = new JsonObject();
            o.addProperty("id", p.id);
            o.addProperty("cid", l.cid);
            o.addProperty("name", p.name);
            o.addProperty("image", url(p.image));
            o.addProperty("description", p.description);
            o.addProperty("category_id", p.category_id);
            o.addProperty("category", categoryName(p.category_id));
            o.addProperty("quantity", String.valueOf(l.quantity));
            o.addProperty("mrp_price", v.variationPrice);
            o.addProperty("sale_price", v.variationSalePrice);
            o.addProperty("discount_price", v.variationDiscountPrice);
            o.addProperty("productVId", v.variationId);
            o.addProperty("type", l.size);
            o.addProperty("productIncart", 1);
            o.add("variation", new JsonArray());
            lines.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("cartData", lines);
        d.addProperty("cartTotal", fmt(cartTotal(u)));
        return d;
    }

    private String couponPercent(String code) {
        for (Map.Entry<String, String> c : catalog.coupons.entrySet())
            if (c.getKey().equalsIgnoreCase(code.trim())) return c.getValue();
        return null;
    }

    private static BigDecimal applyPercent(BigDecimal amount, String percent) {
        return amount.subtract(amount.multiply(money(percent)).divide(BigDecimal.valueOf(100)));
    }

    private JsonObject couponCheck(JsonObject in) {
        String code = str(in, "coupan");
        if (code.isEmpty()) throw fail("Please enter coupon code.");
        String percent = couponPercent(code);
        if (percent == null) throw fail("Invalid coupon code.");
        JsonObject d = new JsonObject();
        d.addProperty("subTotalPrice", fmt(applyPercent(money(str(in, "sub_total")), percent)));
        d.addProperty("percentage", percent + "%");
        return ok("Coupon applied successfully.", d);
    }

    // ---- orders ----
    private JsonObject placeOrder(JsonObject in) {
        User u = user(in, "userId");
        if (u.cart.isEmpty()) throw fail("Your cart is empty.");
        Address a = address(u, str(in, "address_id"));
        String code = str(in, "couponCode"), percent = code.isEmpty() ? null : couponPercent(code);
        Order o = new Order();
        o.id = String.valueOf(nextOrderId++);
        o.uniqid = "ORD" + o.id;
        o.userId = u.id;
        o.paymentMethod = str(in, "paymentmethod");
        o.username = u.username;
        o.phone = u.mobileno;
        o.address = a.address.replace("~", ", ");
        o.shopAddress = str(in, "shop_address");
        o.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        o.status = "Pending";
        o.orderType = str(in, "ordertype");
        BigDecimal mrp = BigDecimal.ZERO;
        for (CartLine l : u.cart) {
            Product p = product(l.productId);
            Variation v = size(p, l.variationId);
            mrp = mrp.add(money(v.variationPrice).multiply(BigDecimal.valueOf(l.quantity)));
            OrderItem item = new OrderItem();
            item.productName = p.name;
            item.quantity = String.valueOf(l.quantity);
            item.price = fmt(unitPrice(v));
            item.image = p.image;
            o.items.add(item);
        }
        BigDecimal sub = cartTotal(u);
        o.coupon = percent == null ? "" : code.toUpperCase(Locale.ROOT);
        o.percentage = percent == null ? "" : percent + "%";
        o.totalMRP = fmt(mrp);
        o.subTotalPrice = fmt(sub);
        o.totalPrice = fmt(percent == null ? sub : applyPercent(sub, percent));
        u.orders.add(o);
        u.cart.clear();
        JsonObject d = new JsonObject();
        d.addProperty("order_id", o.id);
        d.addProperty("order_uniqid", o.uniqid);
        return ok("Your order has been placed successfully.", d);
    }

    private JsonObject orders(JsonObject in) {
        User u = user(in, "userId");
        JsonArray list = new JsonArray();
        for (int i = u.orders.size() - 1; i >= 0; i--) {
            Order o = u.orders.get(i);
            JsonObject j = new JsonObject();
            j.addProperty("order_id", o.id);
            j.addProperty("order_uniqid", o.uniqid);
            j.addProperty("user_id", o.userId);
            j.addProperty("payment_method", o.paymentMethod);
            j.addProperty("username", o.username);
            j.addProperty("email", u.email);
            j.addProperty("phone", o.phone);
            j.addProperty("address", o.address);
            j.addProperty("shopaddress", o.shopAddress);
            j.addProperty("order_date", o.date);
            j.addProperty("status", o.status);
            j.addProperty("ordertype", o.orderType);
            j.addProperty("coupon", o.coupon);
            j.addProperty("percentage", o.percentage);
            j.addProperty("totalMRP", o.totalMRP);
            j.addProperty("subTotalPrice", o.subTotalPrice);
            j.addProperty("totalPrice", o.totalPrice);
            j.addProperty("amount", o.totalPrice);
            JsonArray items = new JsonArray();
            for (OrderItem it : o.items) {
                JsonObject x = new JsonObject();
                x.addProperty("price", it.price);
                x.addProperty("product_name", it.productName);
                x.addProperty("quantity", it.quantity);
                x.addProperty("product_image", url(it.image));
                x.addProperty("order_date", o.date);
                x.addProperty("order_status", o.status);
                items.add(x);
            }
            j.add("orderData", items);
            list.add(j);
        }
        JsonObject d = new JsonObject();
        d.add("userOrderDetails", list);
        return ok(list.size() == 0 ? "No orders found." : "Order list.", d);
    }

    private JsonObject cancelRequest(JsonObject in) {
        User u = user(in, "userId");
        String id = str(in, "orderId"), uniq = str(in, "orderUniqid");
        for (Order o : u.orders) {
            if (id.isEmpty() ? o.uniqid.equals(uniq) : o.id.equals(id)) {
                o.status = "Cancel Rrequest";
                return ok("Cancel request sent successfully.", new JsonObject());
            }
        }
        throw fail("Order not found.");
    }

    // ---- addresses ----
    private Address address(User u, String id) {
        for (Address a : u.addresses) if (a.id.equals(id)) return a;
        throw fail("Address not found.");
    }

    private static JsonArray addressList(User u) {
        JsonArray list = new JsonArray();
        for (Address a : u.addresses) {
            JsonObject o = new JsonObject();
            o.addProperty("id", a.id);
            o.addProperty("address", a.address);
            o.addProperty("pincode", a.pincode);
            o.addProperty("type", a.type);
            o.addProperty("default_address", a.defaultAddress);
            list.add(o);
        }
        return list;
    }

    private static JsonObject addressData(User u) {
        JsonObject d = new JsonObject();
        d.add("addressList", addressList(u));
        return d;
    }

    private static void makeDefault(User u, Address def) {
        if (def == null && !u.addresses.isEmpty()) def = u.addresses.get(0);
        for (Address a : u.addresses) a.defaultAddress = a == def ? "1" : "0";
    }

    private JsonObject addAddress(JsonObject in) {
        User u = user(in, "user_id");
        Address a = new Address();
        a.type = str(in, "type");
        a.address = str(in, "address");
        a.pincode = str(in, "pincode");
        if (a.type.isEmpty() || a.address.isEmpty() || a.pincode.isEmpty()) throw fail("Please fill all address fields.");
        a.id = String.valueOf(nextAddressId++);
        a.defaultAddress = u.addresses.isEmpty() ? "1" : "0";
        u.addresses.add(a);
        return ok("Address added successfully.", addressData(u));
    }

    private JsonObject updateAddress(JsonObject in) {
        User u = user(in, "userId");
        Address a = address(u, str(in, "address_id"));
        if (!str(in, "type").isEmpty()) a.type = str(in, "type");
        if (!str(in, "address").isEmpty()) a.address = str(in, "address");
        if (!str(in, "pincode").isEmpty()) a.pincode = str(in, "pincode");
        if (str(in, "default_address").equals("1")) makeDefault(u, a);
        return ok("Address updated successfully.", addressData(u));
    }

    private JsonObject removeAddress(JsonObject in) {
        User u = user(in, "user_id");
        Address a = address(u, str(in, "address_id"));
        u.addresses.remove(a);
        if ("1".equals(a.defaultAddress)) makeDefault(u, null);
        return ok("Address removed successfully.", addressData(u));
    }

    // ---- profile (multipart) ----
    private JsonObject updateProfile(Map<String, Part> parts) {
        JsonObject in = new JsonObject();
        for (Part p : parts.values()) if (p.filename == null) in.addProperty(p.name, new String(p.data, StandardCharsets.UTF_8));
        User u = user(in, "userId");
        if (in.has("username")) {
            if (str(in, "username").isEmpty()) throw fail("Please enter your name.");
            u.username = str(in, "username");
        }
        if (in.has("email")) u.email = str(in, "email");
        Part file = parts.get("file");
        if (file != null && file.filename != null && file.data.length > 0) {
            String safe = Paths.get(file.filename.replace('\\', '/')).getFileName().toString().replaceAll("[^A-Za-z0-9._-]", "_");
            String stored = "u" + u.id + "_" + (nextUpload++) + "_" + safe;
            try {
                Files.write(uploads.resolve(stored), file.data);
            } catch (IOException e) {
                throw new Fail(500, "Could not save the picture.");
            }
            u.image = stored;
        }
        return ok("Profile updated successfully.", profileJson(u));
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=(\"([^\"]+)\"|[^;\\s]+)");

    static Map<String, Part> parseMultipart(String contentType, byte[] body) {
        Matcher bm = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (!bm.find()) throw fail("Expected multipart/form-data.");
        String boundary = bm.group(2) != null ? bm.group(2) : bm.group(1);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new HashMap<>();
        int pos = indexOf(body, delim, 0);
        if (pos < 0) throw fail("Malformed multipart body.");
        pos += delim.length;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int headStart = pos + 2; // skip CRLF after the boundary
            int headEnd = indexOf(body, crlf2, headStart);
            if (headEnd < 0) throw fail("Malformed multipart body.");
            int end = indexOf(body, next, headEnd + 4);
            if (end < 0) throw fail("Malformed multipart body.");
            String headers = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            Part p = new Part();
            p.data = Arrays.copyOfRange(body, headEnd + 4, end);
            for (String h : headers.split("\r\n")) {
                if (!h.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) continue;
                String v = h.substring(h.indexOf(':') + 1);
                Matcher n = NAME.matcher(v), f = FILENAME.matcher(v);
                if (n.find()) p.name = n.group(1);
                if (f.find()) p.filename = f.group(1);
            }
            if (p.name != null) parts.put(p.name, p);
            pos = end + next.length;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
