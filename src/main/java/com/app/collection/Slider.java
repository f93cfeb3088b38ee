/*
 * One slider entry, with an id and an image string.
 */
package com.app.collection;

public class Slider {
    public String id;
    public String image;
}
