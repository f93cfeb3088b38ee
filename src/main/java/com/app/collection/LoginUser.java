/*
 * The fields of a login user as strings, with an otp string and a userExist boolean.
 */
package com.app.collection;

public class LoginUser {

    public String id;
    public String username;
    public String email;
    public String mobileno;
    public String image;
    public String imageUrl;
    public String otp;
    public boolean userExist;
}
