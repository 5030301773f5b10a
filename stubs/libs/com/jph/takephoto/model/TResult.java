// Stand-in for TakePhoto's model.TResult (com.jph.takephoto, not served here): the pictures of
// one pick.
package com.jph.takephoto.model;

import java.util.ArrayList;

/**
 * 一次选图的结果
 */
public class TResult {

    private final ArrayList<TImage> images;

    public TResult(ArrayList<TImage> images) {
        this.images = images;
    }

    public ArrayList<TImage> getImages() {
        return images;
    }
}
