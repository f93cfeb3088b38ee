/*
 * One order record with all amounts as strings. OrderAdapter picks address or shopaddress by
 * ordertype and sets the cancel button from status. It compares totalPrice with totalMRP and lists
 * each orderData item.
 */
package com.app.collection;

import java.util.List;

public class Orders {
    public String order_id;
    public String user_id;
    public String order_uniqid;
    public String shipping;
    public String payment_method;
    public String username;
    public String email;
    public String phone;
    public String address;
    public String shopaddress;
    public String amount;
    public String order_date;
    public String status;
    public String ordertype;
    public String shippingCharge;
    public String coupon;
    public String percentage;
    public String totalMRP;
    public String subTotalPrice;
    public String totalPrice;
    public List<OrderData> orderData;
}
