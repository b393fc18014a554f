/*
 * Full-screen dialog that starts downloading an update file as soon as it is created and shows the
 * progress. When the download ends it launches the installer for an .apk or just closes for other
 * files. onCreate looks up the progress views and then calls loadFile. loadFile fixes the
 * extension, clears old .apk and .bin files and passes the URL to DownloadManger.startFile with a
 * listener. The listener throttles updates, posts them as PROGRESS_MSG messages that redraw the
 * text and ProgressView, and acts when current equals total. The back key is ignored, so only
 * completion closes the dialog.
 */
package com.project.core.function.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;

import com.project.core.R;
import com.project.core.function.download.entities.UpdateContent;
import com.project.core.net.DownloadProgressListener;
import com.dalnonia.bledevicelibrary.utils.FileUtil;
import com.project.core.util.Logger;
import com.project.core.util.PackageUtil;
import com.project.core.util.WeakHandler;
import com.project.core.util.WriteLogUtil;
import com.project.core.view.AbstractDialog;
import com.project.core.view.ProgressView;

import java.io.File;

public class UpgradeDialog extends AbstractDialog {

    private static final int PROGRESS_MSG = 0;
    private UpdateContent mUpdateContent;
    ProgressView idProgressView;
    AppCompatTextView idDownloadProgressTv;
    private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == PROGRESS_MSG) {
                Bundle data = msg.getData();
                long currentLength = data.getLong("currentLength");
                long totalLength = data.getLong("totalLength");
                // Reads both lengths from the message bundle. For example, 2,500,000 of 10,000,000
                // bytes gives (int)(0.25*100) = 25, and the text shows 25%.
                String percent = String.valueOf((int) (((float) currentLength / totalLength) * 100)) + "%";
                idDownloadProgressTv.setText(mContext.getString(R.string.face_upgrade_prgoress, percent));
                idProgressView.builderProgress(currentLength)
                        .builderTotalProgress(totalLength)
                        .invalidate();
            }
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // initView must run before loadFile, because the progress messages write to the views it
        // looks up.
        initView();
        loadFile();
    }

    private void initView() {
        idProgressView = (ProgressView) findViewById(R.id.id_progress_view);
        idDownloadProgressTv = (AppCompatTextView) findViewById(R.id.id_download_progress_tv);

    }

    public UpgradeDialog(Context context, UpdateContent updateContent) {
        super(context);
        mUpdateContent = updateContent;
    }

    /**
     * Affects only a download started by a later loadFile call. onCreate calls loadFile once.
     */
    public void setAppVersion(UpdateContent updateContent) {
        mUpdateContent = updateContent;
    }

    @Override
    public View initContentView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.upgrade_version, null);
        return view;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void onBackPressed() {
        //下载中的状态不允许物理取消升级
    }

    public void loadFile() {
        // With no content nothing downloads and the dialog stays open, since only completion
        // dismisses it.
        if (mUpdateContent == null) {
            return;
        }
        String name = mUpdateContent.getName();
        //如果名字没有apk后缀,补上。
        if (mUpdateContent.getType().equals("apk") && !name.contains(".apk")) {
            name = name + ".apk";
        }
        if (mUpdateContent.getType().equals("bin") && !name.contains(".bin")) {
            name = name + ".bin";
        }
        Logger.e("UpgradeDialog", "强制开始下载" + name);
        WriteLogUtil.getInstance().writeLog("强制开始下载" + name);
        // Copied into an effectively final local so that the anonymous listener can capture it.
        String finalFileName = name;
        // Removes old .apk and .bin files, and startFile removes the .apk files again before
        // downloading.
        deleteFile(FileUtil.getStoragePath());
        DownloadManger.getInstance().startFile(mUpdateContent.getDownPath(), getContext(), finalFileName, new DownloadProgressListener() {
            // Last progress value that was posted. 0 means nothing has been posted yet, so the
            // first callback is always shown.
            private long mLastProgress = 0;

            // A callback is skipped only when three things hold: the change since the last post is
            // under 1% of total, the download is not complete, and something was posted before.
            // With a total of 10,000,000 and a last value of 200,000, a current of 250,000 is
            // skipped (50,000 < 100,000), while 300,000 is posted.
            @Override
            public void progress(long totalLength, long currentLength) {
                // 进度变化不足1%时不刷新
                if ((currentLength - mLastProgress) < totalLength * 0.01 && totalLength != currentLength && mLastProgress != 0) {
                    return;
                }
                Logger.e("totalLength:" + totalLength + "  totalLength:" + currentLength);
                mLastProgress = currentLength;
                Bundle bundle = new Bundle();
                bundle.putLong("currentLength", currentLength);
                bundle.putLong("totalLength", totalLength);
                Message message = new Message();
                message.what = PROGRESS_MSG;
                message.setData(bundle);
                // Hands the values to mWeakHandler, whose callback updates the text and the
                // progress view.
                mWeakHandler.sendMessage(message);
                // Completion is detected only when current exactly equals total, and only a name
                // that contains .apk triggers installation.
                if (finalFileName.contains(".apk") && currentLength == totalLength) {//是apk文件且已下载完成
                    File file = new File(FileUtil.getStoragePath() + "/" + finalFileName);
                    Logger.d("FileUtil", "apk下载完成  安装");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    //Android7.0及以上安装需要使用FileProvider适配
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        String packageName = PackageUtil.getPackageName(getContext());
                        Logger.e("包名：" + packageName);
                        // The authority is the package name plus .fileProvider. It must match a
                        // declared FileProvider authority, or getUriForFile throws
                        // IllegalArgumentException.
                        Uri uri = FileProvider.getUriForFile(mContext, (packageName + ".fileProvider"), file);
                        // Read permission on the content URI lets the installer open the file.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
                    }
                    // The installer is started first, and then the dialog is dismissed.
                    mContext.startActivity(intent);
                    dismiss();
                } else if (currentLength == totalLength) {
                    // Non-apk files, such as .bin, are only saved, and the dialog closes with no
                    // further action.
                    dismiss();
                }
            }
        });

    }

    /**
     * Unlike DownloadManger.deleteFile, this also removes .bin files. Only regular files directly
     * in path are deleted, and a null listing, where path is not a readable directory, deletes
     * nothing.
     */
    public static void deleteFile(String path) {
        Logger.d("DownloadManger", "下载新的apk之前先删除本地apk");
        WriteLogUtil.getInstance().writeLog("下载新的apk之前先删除本地apk");
        File directory = new File(path);
        File[] files = directory.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; ++i) {
                if (files[i].isFile() && (files[i].getName().endsWith(".apk") || files[i].getName().endsWith(".bin"))) {
                    files[i].delete();
                }
            }
        }
    }
}
