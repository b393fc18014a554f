/*
 * Downloads an update file and starts its installation, with two separate paths. startFile clears
 * old .apk files from the storage directory and rejects a target name that escapes it. It then
 * streams the body through Retrofit and writes it with FileUtil.writeFile on a computation thread.
 * downloadApkThread copies a file over HttpURLConnection to external storage, reports progress and
 * signals mHandler, which launches the installer. That path shares mSavePath, apkName,
 * cancelUpdate and progressListener with the outer instance. A single instance is reached through
 * getInstance.
 */
package com.project.core.function.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.project.core.net.AbstractObserver;
import com.project.core.net.DefaultRetrofit;
import com.project.core.net.DownloadProgressListener;
import com.dalnonia.bledevicelibrary.utils.FileUtil;
import com.project.core.util.Logger;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.ResponseBody;

public class DownloadManger {
    /* 下载中 */
    private static final int DOWNLOAD = 1;
    /* 下载结束 */
    private static final int DOWNLOAD_FINISH = 2;
    /* 保存apk路径 */
    private String mSavePath;
    /* 是否终止下载 */
    private boolean cancelUpdate;

    private String downloadUrl;
    private Context mContext;

    /* 更新进度条 */
    private Handler mHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that creates the instance,
        // which is the first caller of getInstance, and it throws if that thread has no looper.
        // DOWNLOAD messages fall to default and are ignored.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_FINISH:
                    // 安装文件
                    File apkfile = new File(mSavePath + "/" + apkName);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // NEW_TASK is required because mContext may not be an activity when
                    // startActivity is called.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
                    mContext.startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Default name used by downloadApkThread and by the install handler. startFile uses its own
     * apkName parameter instead.
     */
    private String apkName = "Smartmirror.apk";

    private DownloadProgressListener progressListener;

    /**
     * 单例模式内部类方法
     */
    private static class DownloadMangerFactory {
        /**
         * Created when the holder class first loads, on the first getInstance call. The JVM
         * guarantees that this happens once and is thread-safe.
         */
        static DownloadManger mDownloadManger = new DownloadManger();
    }

    private DownloadManger() {

    }

    public static DownloadManger getInstance() {
        return DownloadManger.DownloadMangerFactory.mDownloadManger;
    }

    /**
     * Does nothing when the storage path is null or empty. Otherwise it removes every .apk file in
     * that directory before any network work, so an earlier download is gone even if this one
     * fails.
     */
    public void startFile(String url, Context context, String apkName, DownloadProgressListener listener) {
        String downloadPath = FileUtil.getStoragePath();

        if (downloadPath != null && !downloadPath.equals("")) {
            deleteFile(FileUtil.getStoragePath());
            File file = new File(FileUtil.getStoragePath() + "/" + apkName);
            // Rejects a name that resolves outside the storage directory, such as ../x.apk, before
            // any request is made.
            if (!isInsideDirectory(new File(FileUtil.getStoragePath()), file)) {
                Logger.e("DownloadManger", "下载apk文件 文件名无效 name =>" + apkName);
                return;
            }

            Logger.e("ConfirmBuyPresenter", "下载apk文件 name =>" + apkName);
            Logger.e("ConfirmBuyPresenter", "下载apk文件 url =>" + url);

            // The listener goes to the request factory and is not used here, so progress reporting
            // depends on that factory.
            DownloadService service = DefaultRetrofit.createHttpDownloadRequest(DownloadService.class, listener);
            // map wraps the response in a DownloadModel that holds its declared length and its
            // live byte stream. observeOn moves onNext to a computation thread, so the blocking
            // write runs there.
            service.downloadApk(url).unsubscribeOn(Schedulers.io())
                    .map(new Function<ResponseBody, DownloadModel>() {
                        @Override
                        public DownloadModel apply(ResponseBody responseBody) throws Exception {
                            DownloadModel downloadModel = new DownloadModel();
                            // OkHttp reports -1 when the server sends no length, and that value is
                            // passed on to writeFile unchanged.
                            downloadModel.setTotalLength(responseBody.contentLength());
                            downloadModel.setInputStream(responseBody.byteStream());
                            return downloadModel;
                        }
                    })
                    .observeOn(Schedulers.computation())
                    .subscribe(new AbstractObserver<DownloadModel>(context) {
                        @Override
                        public void onNext(DownloadModel downloadModel) {
                            super.onNext(downloadModel);
                            try {
                                if (downloadModel == null) {
                                    Logger.e("DownloadManger", "下载apk文件 DownloadModel=null");
                                    return;
                                }
                                // Writes the whole stream into the checked target file. An
                                // IOException is logged and not rethrown.
                                FileUtil.writeFile(downloadModel.getInputStream(), file, downloadModel.getTotalLength(), context);
                            } catch (IOException e) {
                                Logger.e("DownloadManger", "下载apk文件 异常 e=>" + e.toString());
                                e.printStackTrace();

                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The superclass handling runs first, and then the failure is logged.
                            // No file is written on this path.
                            super.onError(e);
                            Logger.e("DownloadManger", "下载apk文件 网络错误");

                        }
                    });
        }
    }


    /**
     * Compares canonical paths, which resolve .. and symbolic links. The separator is appended so
     * that a sibling with a shared prefix fails: base /s/dl and target /s/dl2/a.apk do not match
     * /s/dl/. The directory itself also fails, because /s/dl lacks the trailing separator. Any
     * IOException counts as outside.
     */
    private static boolean isInsideDirectory(File directory, File file) {
        try {
            String base = directory.getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes only regular files ending in .apk that sit directly in path. listFiles gives null
     * when path is not a readable directory, and that case deletes nothing. The result of each
     * delete is ignored.
     */
    public static void deleteFile(String path) {
        Logger.d("DownloadManger", "下载新的apk之前先删除本地apk");

        File directory = new File(path);
        File[] files = directory.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; ++i) {
                if (files[i].isFile()&& files[i].getName().endsWith(".apk")) {
                    files[i].delete();
                }
            }
        }
    }

    /**
     * HTTP copy path that works apart from startFile. It reads and writes the outer instance's
     * fields.
     */
    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                // 判断SD卡是否存在
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    // 获得存储卡的路径
                    String sdpath = Environment.getExternalStorageDirectory() + "/";
                    // Sets the shared mSavePath that the DOWNLOAD_FINISH handler later reads.
                    mSavePath = sdpath + "Smartmirror";
                    Logger.d("downloadApkThread", "downloadUrl=" + downloadUrl);
                    URL url = new URL(downloadUrl);
                    // 创建连接
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.connect();
                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 创建输入流
                    InputStream is = conn.getInputStream();

                    File file = new File(mSavePath);
                    // 判断文件目录是否存在
                    if (!file.exists()) {
                        // mkdir creates only the Smartmirror folder itself, under the storage root
                        // that was checked as mounted.
                        file.mkdir();
                    }
                    Logger.d("downloadApkThread", "mSavePath=" + mSavePath);
                    Logger.d("downloadApkThread", "apkName=" + apkName);
                    File apkFile = new File(mSavePath, apkName);
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    // 缓存
                    byte buf[] = new byte[1024];
                    // count accumulates the bytes read. With a length of 400 and a count of 100,
                    // the listener receives 25 as current against a fixed total of 100.
                    int count = 0;
                    // 写入到文件中
                    do {
                        int numread = is.read(buf);
                        count += numread;
                        // 更新进度
                        mHandler.sendEmptyMessage(DOWNLOAD);

                        if (progressListener != null) {
                            progressListener.progress(100L, (int) (((float) count / length) * 100));
                        }

                        // read returns -1 at the end of the stream, which ends the loop and
                        // triggers installation through DOWNLOAD_FINISH.
                        if (numread <= 0) {
                            // 下载完成
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        // 写入文件
                        fos.write(buf, 0, numread);
                    } while (!cancelUpdate);// 点击取消就停止下载.
                    // Reached on finish or on cancel. A cancel sends no DOWNLOAD_FINISH, so the
                    // partial file is not installed.
                    fos.close();
                    is.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
