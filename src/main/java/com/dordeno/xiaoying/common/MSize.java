/*
 * A plain holder of a pixel width and height; the no-argument constructor leaves both at 0.
 */
package com.dordeno.xiaoying.common;

/**
 * A width and height in pixels.
 */
public class MSize {

    public int width;
    public int height;

    public MSize() {
    }

    public MSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + " x " + height;
    }
}
