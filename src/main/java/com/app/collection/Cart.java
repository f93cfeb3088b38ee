/*
 * A serializable cart entry, with its product fields as strings and a list of Variation options.
 * productIncart is an int.
 */
package com.app.collection;

import java.io.Serializable;
import java.util.List;

public class Cart implements Serializable {
    public String id;
    public String name;
    public String titleUrl;
    public String quantity;
    public String image;
    public String description;
    public String sortDescription;
    public String category;
    public String category_id;
    public String mrp_price;
    public String sale_price;
    public String size;
    public String color;
    public String color_code;
    public String status;
    public String cid;
    public String type;
    public String createdby;
    public String popularItem;
    public String productVId;
    /**
     * The only int field here; quantity and prices stay as strings.
     */
    public int productIncart;
    public String discount_price;
    public String create_date;
    public String update_date;
    public List<Variation> variation;
}
