/*
 * Declares the server endpoints as a Retrofit interface, so each method becomes an HTTP POST to a
 * path relative to the Retrofit base URL. All but one method send a caller-built JSON string as
 * the body and get the raw response text back as a String, which callers parse themselves.
 * updateProfile instead sends a multipart form.
 */
package com.app.rest;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Every method returns Call<String>, so the Retrofit instance needs a converter that handles plain
 * String bodies and responses. Each Call can run only once, so a retry needs a clone.
 */
public interface ApiInterface {
    //login & otp
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("signup")
    Call<String> login(@Body String stringEntity);

    /**
     * Method names do not always match server paths. login posts to "signup", and this method
     * posts to "verifyotp".
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("verifyotp")
    Call<String> otp(@Body String stringEntity);

    /**
     * As with the other JSON endpoints, the caller must build the whole request object as text.
     * Retrofit passes the string through unchanged.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("home")
    Call<String> home(@Body String stringEntity);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("productByCategory")
    Call<String> productByCategory(@Body String stringEntity);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("addtocart")
    Call<String> addToCart(@Body String stringEntity);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("updatequantity")
    Call<String> updatequantity(@Body String stringEntity);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("usercart")
    Call<String> userCart(@Body String stringEntity);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("cancelrequest")
    Call<String> cancelRequest(@Body String stringEntity);

    //orders list
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("orders")
    Call<String> orders(@Body String stringEntity);

    /**
     * The path string must match the server exactly as written. Changing its spelling calls a
     * different endpoint.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("coupan_check")
    Call<String> coupan_check(@Body String stringEntity);

    /**
     * These four address calls list, add, update and remove addresses. Their Java names and server
     * paths use different naming styles, for example userAddAddress posts to "user_addAddress".
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("userAddressList")
    Call<String> userAddressList(@Body String stringEntity);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("user_addAddress")
    Call<String> userAddAddress(@Body String stringEntity);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("user_updateAddress")
    Call<String> userUpdateAddress(@Body String stringEntity);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("user_removeAddress")
    Call<String> user_removeAddress(@Body String stringEntity);

    /**
     * placeorder returns the server's reply as raw text, with no typed result.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("placeorder")
    Call<String> placeorder(@Body String stringEntity);

    //my profile
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("profile")
    Call<String> profile(@Body String stringEntity);

    //update profile
    @Multipart
    @POST("updateProfile")
    Call<String> updateProfile(@Part("userId") RequestBody userId,
                               @Part("username") RequestBody username,
                               @Part("email") RequestBody email,
                               @Part MultipartBody.Part file,
                               @Part("device_name") RequestBody deviceName,
                               @Part("device_token") RequestBody deviceToken);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("userLogout")
    Call<String> userLogout(@Body String stringEntity);

}
