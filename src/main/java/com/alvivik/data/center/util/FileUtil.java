/*
 * Turns local image paths into multipart parts for an upload. It makes one part per path, each
 * under the form field "file" and using the file's own name as the filename.
 */
package com.alvivik.data.center.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 图片路径转为上传用的文件参数，每个文件一个 "file" 参数
     *
     * @param filePaths 本地图片路径
     */
    public static List<MultipartBody.Part> setMultipartBody(List<String> filePaths) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (String path : filePaths) {
            File file = new File(path);
            RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
            parts.add(MultipartBody.Part.createFormData("file", file.getName(), body));
        }
        return parts;
    }
}
