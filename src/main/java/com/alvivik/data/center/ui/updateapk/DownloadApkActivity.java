/*
 * Downloads a new app package and hands it to the system installer. init reads the
 * VersionUpdateBean passed as the "version" extra, shows its name and notes, and starts download
 * to a file named by version code in the app's files directory. OkHttp runs the request on a
 * background thread, so every progress or state update is posted back through runOnUiThread.
 * install runs on the UI thread only after the whole body has been written. onDestroy cancels the
 * call so that leaving the screen stops the transfer.
 */
package com.alvivik.data.center.ui.updateapk;

import android.content.Intent;
import android.net.Uri;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvivik.data.center.R;
import com.alvivik.data.center.base.BaseSjzxSiteActivity;
import com.alvivik.data.center.ui.updateapk.bean.VersionUpdateBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载新版本安装包：按 VersionUpdateBean 的下载地址下载到应用文件目录，并显示下载进度
 */
public class DownloadApkActivity extends BaseSjzxSiteActivity {

    private ProgressBar progressDownload;
    private TextView tvDownloadProgress;
    private TextView tvDownloadState;
    /**
     * Kept so that onDestroy can cancel the request while it is still running.
     */
    private Call downloadCall;

    @Override
    public int getLayoutID() {
        return R.layout.activity_download_apk;
    }

    @Override
    public void init() {
        progressDownload = findViewById(R.id.progress_download);
        tvDownloadProgress = findViewById(R.id.tv_download_progress);
        tvDownloadState = findViewById(R.id.tv_download_state);
        TextView tvVersionName = findViewById(R.id.tv_download_version);
        TextView tvUpdateMessage = findViewById(R.id.tv_download_message);

        VersionUpdateBean versionInfo = (VersionUpdateBean) getIntent().getSerializableExtra("version");
        if (versionInfo == null) {
            // Without version info the screen keeps its empty layout and nothing is downloaded.
            return;
        }
        tvVersionName.setText("新版本 v" + versionInfo.getVersionName());
        tvUpdateMessage.setText(versionInfo.getUpdateMessage());
        // Example: version code 25 gives files/sjzx_25.apk; downloading the same version again
        // overwrites that file.
        File apkFile = new File(getFilesDir(), "sjzx_" + versionInfo.getVersionCode() + ".apk");
        download(versionInfo.getDownloadUrl(), apkFile);
    }

    @Override
    protected void initToolbar() {
        new TitleBuilder(mContext).setShowToolbar(true).setTitle("版本更新").setShowBackEnable(true).build();
    }

    /**
     * 下载安装包到 apkFile
     */
    private void download(String url, final File apkFile) {
        tvDownloadState.setText("正在下载...");
        Request request = new Request.Builder().url(url).build();
        downloadCall = new OkHttpClient().newCall(request);
        downloadCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Called on an OkHttp worker thread, so the message goes through showState.
                showState("下载失败，请稍后重试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    showState("下载失败，请稍后重试");
                    return;
                }
                // contentLength is -1 when the server sends no length; then no percentage is shown
                // until the final 100.
                long total = body.contentLength();
                long current = 0;
                InputStream is = body.byteStream();
                OutputStream os = new FileOutputStream(apkFile);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                        current += len;
                        if (total > 0) {
                            // Multiplying before dividing keeps the long math exact: 4096 of 8192
                            // bytes gives 4096*100/8192 = 50.
                            showProgressValue((int) (current * 100 / total));
                        }
                    }
                } catch (IOException e) {
                    // A read or write error stops here, and install is skipped.
                    showState("下载失败，请稍后重试");
                    return;
                } finally {
                    // Both streams are closed on every path, including the early return above.
                    os.close();
                    is.close();
                }
                // Sets the bar to 100 even when the length was unknown.
                showProgressValue(100);
                showState("下载完成：" + apkFile.getAbsolutePath());
                // The installer is started on the UI thread, and only after the file is complete.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        install(apkFile);
                    }
                });
            }
        });
    }

    /**
     * 交给系统安装器安装
     */
    private void install(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package-archive MIME type makes the system pick the installer for this file URI.
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void showProgressValue(final int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDownload.setProgress(progress);
                tvDownloadProgress.setText(progress + "%");
            }
        });
    }

    private void showState(final String state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvDownloadState.setText(state);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Still null if init returned before download, for example when the extra was missing.
        if (downloadCall != null) {
            downloadCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void afterReloginAction(List<Integer> requestIds) {

    }
}
