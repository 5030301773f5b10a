// Stand-in for TakePhoto's model.TImage (com.jph.takephoto, not served here): one picked picture,
// its copy in the app's files and the compressed copy.
package com.jph.takephoto.model;

import java.io.Serializable;

/**
 * 一张选取的图片
 */
public class TImage implements Serializable {

    private final String originalPath;
    private final String compressPath;

    public TImage(String originalPath, String compressPath) {
        this.originalPath = originalPath;
        this.compressPath = compressPath;
    }

    /**
     * 原图在应用目录中的路径
     */
    public String getOriginalPath() {
        return originalPath;
    }

    /**
     * 压缩图路径
     */
    public String getCompressPath() {
        return compressPath;
    }
}
