package com.app.collection;

import java.io.Serializable;

/**
 * Serializable holder of one image string, used for Product.gallery entries.
 */
public class Image implements Serializable {
    public String image;
}
