/*
 * A serializable product record. ProductAdapter treats a null, empty or "0" sale_price as no sale.
 */
package com.app.collection;

import java.io.Serializable;
import java.util.List;

public class Product implements Serializable {

    public String id;
    public String name;
    public String image;
    public String description;
    public String quantity;
    public String incart;
    public List<Image> gallery;
    public String mrp_price;
    public String sale_price;
    public String category_id;
    public String category;
    public List<Variation> variation;
    /**
     * productIncart is an int; quantity and cartQuantity are strings.
     */
    public int productIncart;
    public String productVId;
    public String cartQuantity;
    public String discount_price;
    public String productType;
    public String offerText;
}
