package com.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.app.collection.LoginUser;
import com.app.collection.UserAddress;
import com.app.preference.LoginPreference;
import com.app.rest.ApiClient;
import com.app.stub.ShopServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test gets its own stand-in server, and the app is pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ShopServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start(0);
        ApiClient.BASE_URL = server.baseUrl();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper (where Retrofit answers) until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not met in time");
    }

    /** Lets pending answers arrive when a test expects nothing to change. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A POST to the stand-in server, as the app sends it; returns the answer's JSON. */
    protected JSONObject post(String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Puts a product size into the user's cart on the server, as the app's addtocart does. */
    protected void addToServerCart(String userId, String productId, String variationId, int quantity) throws Exception {
        post("addtocart", new JSONObject().put("userId", userId).put("product_id", productId)
                .put("variation_id", variationId).put("quantity", "" + quantity));
    }

    /** Registers a user on the server and saves it as a finished sign-in does. */
    protected LoginUser signedInUser(String mobileno, String name) throws Exception {
        post("signup", new JSONObject().put("username", name).put("mobileno", mobileno));
        JSONObject data = post("verifyotp", new JSONObject().put("username", name).put("mobileno", mobileno)
                .put("otp", server.otpFor(mobileno))).getJSONObject("responseData");
        LoginUser user = new Gson().fromJson(data.toString(), LoginUser.class);
        LoginPreference preference = new LoginPreference(context);
        preference.setLoginUserDetails(user);
        List<UserAddress> addresses = new Gson().fromJson(data.getJSONArray("addressList").toString(),
                new TypeToken<List<UserAddress>>() {
                }.getType());
        preference.setLoginUserAddress(addresses);
        return user;
    }
}
