/*
 * Plain serializable category record, with id, name and image as strings.
 */
package com.app.collection;

import java.io.Serializable;

public class Category implements Serializable {
    public String id;
    public String name;
    public String image;
}
