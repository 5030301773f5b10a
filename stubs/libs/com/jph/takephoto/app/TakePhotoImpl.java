// Stand-in for TakePhoto's app.TakePhotoImpl (com.jph.takephoto, not served here): starts the
// camera (ACTION_IMAGE_CAPTURE into a file of the app) or the gallery (ACTION_GET_CONTENT), copies
// each picture into the app's cache dir, writes a JPEG-compressed copy, and reports to the listener.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍照、选图的实现
 */
public class TakePhotoImpl implements TakePhoto {

    private static final int REQUEST_CAPTURE = 0x3101;
    private static final int REQUEST_PICK = 0x3102;
    /**
     * 压缩图最长边
     */
    private static final int MAX_SIDE = 1280;
    private static final String KEY_CAPTURE_PATH = "takephoto_capture_path";
    private static final String KEY_LIMIT = "takephoto_limit";

    private final Activity activity;
    private final TakeResultListener listener;
    private int limit = 1;
    private File captureFile;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Unlike TakePhoto, whose onPickFromCapture takes the output Uri from the caller, this stub
     * creates its own temporary file in the cache directory.
     */
    @Override
    public void onPickFromCapture() {
        try {
            captureFile = newFile(".jpg");
        } catch (IOException e) {
            listener.takeFail(new TResult(new ArrayList<TImage>()), "无法创建图片文件");
            return;
        }
        limit = 1;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
        start(intent, REQUEST_CAPTURE, "没有可用的相机");
    }

    @Override
    public void onPickMultiple(int limit) {
        this.limit = Math.max(limit, 1);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (this.limit > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        start(intent, REQUEST_PICK, "没有可用的相册");
    }

    private void start(Intent intent, int requestCode, String failMsg) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(new TResult(new ArrayList<TImage>()), failMsg);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(KEY_CAPTURE_PATH);
            captureFile = path == null ? null : new File(path);
            limit = savedInstanceState.getInt(KEY_LIMIT, 1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (captureFile != null) {
            outState.putString(KEY_CAPTURE_PATH, captureFile.getAbsolutePath());
        }
        outState.putInt(KEY_LIMIT, limit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        ArrayList<TImage> images = new ArrayList<>();
        TResult result = new TResult(images);
        try {
            if (requestCode == REQUEST_CAPTURE) {
                if (captureFile.length() == 0) {
                    listener.takeFail(result, "拍照失败");
                    return;
                }
                images.add(toImage(captureFile));
            } else {
                List<Uri> uris = getUris(data);
                if (uris.isEmpty()) {
                    listener.takeFail(result, "没有选择图片");
                    return;
                }
                for (int i = 0; i < uris.size() && i < limit; i++) {
                    images.add(toImage(copyToFile(uris.get(i))));
                }
            }
        } catch (IOException e) {
            listener.takeFail(result, "图片处理失败：" + e.getMessage());
            return;
        }
        listener.takeSuccess(result);
    }

    private List<Uri> getUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    private File copyToFile(Uri uri) throws IOException {
        File file = newFile(".jpg");
        InputStream in = activity.getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

    /**
     * Every picture goes through compressFile here, whereas TakePhoto compresses only after
     * onEnableCompress has been called.
     */
    private TImage toImage(File original) throws IOException {
        return new TImage(original.getAbsolutePath(), compressFile(original));
    }

    /**
     * 按最长边缩小后以 JPEG 写出压缩图
     */
    private String compressFile(File original) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(original.getAbsolutePath(), options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(original.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("不是有效的图片");
        }
        File file = newFile("_compress.jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }

    private File newFile(String suffix) throws IOException {
        File dir = new File(activity.getCacheDir(), "takephoto");
        dir.mkdirs();
        return File.createTempFile("IMG_" + System.currentTimeMillis(), suffix, dir);
    }
}
