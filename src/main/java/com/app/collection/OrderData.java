/*
 * One line item of an order; OrderAdapter lists its product_name and quantity.
 */
package com.app.collection;

public class OrderData {
    public String price;
    public String product_name;
    public String quantity;
    public String product_image;
    public String order_date;
    public String order_status;

}
