/*
 * One saved address, with its pincode, type and a default_address string.
 */
package com.app.collection;

public class UserAddress {

    public String id;
    public String address;
    public String pincode;
    public String type;
    public String default_address;

}
