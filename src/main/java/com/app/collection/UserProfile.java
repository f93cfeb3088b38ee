package com.app.collection;

/**
 * The fields of a user profile: the LoginUser fields without otp and userExist.
 */
public class UserProfile {

    public String id;
    public String username;
    public String email;
    public String mobileno;
    public String image;
    public String imageUrl;
}
