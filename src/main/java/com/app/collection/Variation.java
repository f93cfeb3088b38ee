package com.app.collection;

import java.io.Serializable;

/**
 * One serializable product variant, with its own size, quantity and prices as strings, and an int
 * productIncart.
 */
public class Variation implements Serializable {
    public String variationId;
    public String variationSize;
    public String variationPrice;
    public String variationSalePrice;
    public String variationQuantity;
    public String variationDiscountPrice;
    public int productIncart;
}
