/*
 * Static helpers for app file storage on Android. They build app directories on external storage,
 * write a streamed download and open an APK installer, delete and copy single files or whole
 * trees, zip a directory, parse names, read files into bytes, split byte arrays and measure and
 * format sizes. initPath fills the shared storagePath, which the crash, video and video-cache
 * getters build on, so it must run before them. delFile sends a path to deleteFile or
 * deleteDirectoryAll, and the overwrite variants of the copy methods use it to clear an existing
 * target. zipFiles opens the archive and drives the two recursive zip helpers, which name entries
 * through getEntryName relative to the source directory.
 */
package com.dalnonia.bledevicelibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.project.core.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.ref.SoftReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 文件管理工具类
 */
public class FileUtil {

    public static String FILE_PROVIDER = "com.sog.sogiot.fileProvider";
    /**
     * Folder name used by both BasePath and initPath; BasePath is computed once at class load, so
     * reassigning this later changes only what initPath builds.
     */
    public static String FileName = "qlink";
    /**
     * Shared by the three directory getters below; each call overwrites it with the path it just
     * built.
     */
    private static String crashPath;
    /**
     * 根目录存储
     */
    public static final String BasePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
            File.separator + FileName + File.separator;
    /**
     * 父目录
     */
    public static final File parentPath = Environment.getExternalStorageDirectory();

    /**
     * 存储目录
     */
    public static String storagePath = "";

    /**
     * 自定义文件存储路径
     */
    public static String initPath() {
        // Lazy initialisation: only the first call with an empty storagePath builds and creates
        // the folder, and later calls return the cached value even if FileName has changed. mkdir
        // creates only the last path level and its result is ignored.
        if (storagePath.equals("")) {
            storagePath = parentPath.getAbsolutePath() + "/" + FileName;
            File f = new File(storagePath);
            if (!f.exists()) {
                f.mkdir();
            }
        }
        return storagePath;
    }

    /**
     * crash根目录存储路径
     */
    public static String getCrashPath() {
        // If initPath has not run, storagePath is empty and this resolves to "/crash/" at the
        // file-system root; after initPath on a typical device it is something like
        // "/storage/emulated/0/qlink/crash/", always with a trailing separator.
        crashPath = createNewFile(storagePath + File.separator + "crash"
                + File.separator);
        return crashPath;
    }

    /**
     * video根目录存储路径
     */
    public static String getVideoPath() {
        // Same pattern as getCrashPath with a "video" subfolder; the result also lands in
        // crashPath.
        crashPath = createNewFile(storagePath + File.separator + "video"
                + File.separator);
        return crashPath;
    }

    /**
     * videoCache根目录存储路径
     */
    public static String getVideoCachePath() {
        // Same pattern with a "videoCache" subfolder.
        crashPath = createNewFile(storagePath + File.separator + "videoCache"
                + File.separator);
        return crashPath;
    }


    /**
     * Returns "" until initPath has been called.
     */
    public static String getStoragePath() {
        return storagePath;
    }

    /**
     * Despite the name, creates directories (every missing level through mkdirs) rather than a
     * file, and returns the input unchanged whether or not creation succeeded.
     */
    public static String createNewFile(String path) {
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        return path;
    }

    private static SoftReference softRef;

    /**
     * 将下载的文件写入存储设备
     */
    public static void writeFile(InputStream is, File file, long totallength,
                                 Context context) throws IOException {
        // The parent directory is created first so that RandomAccessFile below can open the file;
        // file must have a parent path here.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // offset is the resume point (bytes already on disk), while curset counts only the bytes
        // written by this call.
        long offset = 0;
        int curset = 0;
        if (file != null && file.exists()) {
            // Writing starts after the existing content, so a partial earlier download is
            // continued rather than overwritten.
            offset = file.length();
        }
        if (is != null) {
            // Mode "rw" creates the file if it does not exist yet.
            RandomAccessFile outputStream = new RandomAccessFile(file, "rw");
            outputStream.seek(offset);
            // 128 KiB read buffer.
            byte[] buffer = new byte[1024 * 128];
            int byteCount = 0;
            boolean isSuccessed = false;
            Logger.d("FileUtil", "开始下载apk");
            try {
                while ((byteCount = is.read(buffer)) != -1) {
                    curset += byteCount;
                    outputStream.write(buffer, 0, byteCount);
                }
            } finally {
                is.close();
                outputStream.close();
            }
            // Success compares totallength with the bytes written in this call only, not with the
            // final file length. For a resumed download with 1000 bytes on disk and a stream of
            // 500 more, the caller must pass 500 for the install to start.
            isSuccessed = totallength == curset;
            if (isSuccessed) {
                // Only a path containing ".apk" anywhere in it triggers the installer; other
                // completed downloads are simply left on disk.
                if (file.getPath().contains(".apk")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    //兼容7.0apk安装
                    if (Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
                        // From API 24 a content URI is built through FileProvider with authority
                        // packageName + ".fileProvider"; a provider with that authority must be
                        // declared, or getUriForFile throws IllegalArgumentException.
                        Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider",
                                file);
                        // The read grant lets the installer open the content URI, which it
                        // otherwise cannot access.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        // FLAG_ACTIVITY_NEW_TASK is required because context may not be an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.parse("file://" + file.toString()),
                                "application/vnd.android.package-archive");
                    }
                    context.startActivity(intent);
                }
            } else {
                // Failures are only logged; the caller gets neither a return value nor an
                // exception for an incomplete transfer.
                Logger.d("FileUtil", "apk下载失败");
            }
        } else {
            Logger.d("FileUtil", "apk下载失败");
        }

    }

    /**
     * 获取已存在文件的长度
     */
    public static long readFile(File file) {
        // Returns 0 for a null or missing file, which is the same resume offset writeFile uses for
        // a fresh download.
        long offset = 0;
        if (file != null && file.exists()) {
            offset = file.length();
        }
        return offset;
    }

    /**
     * 删除文件夹下的所有文件
     */
    public static void deleteDirectory(String path) {
        // Removes every file under path recursively but keeps the directories themselves,
        // including path, so the tree ends up as empty folders.
        File filePath = new File(path);
        // listFiles returns null when path is not a directory or cannot be read, so the null check
        // turns those cases into a no-op.
        File[] delFiles = filePath.listFiles();
        if (delFiles != null && delFiles.length > 0) for (int i = 0; i < delFiles.length;
                                                          i++) {
            if (delFiles[i].isFile()) {
                delFiles[i].delete();
            } else {
                deleteDirectory(delFiles[i].getAbsolutePath());
            }
        }
    }

    /**
     * 删除某文件名以param结尾的文件
     */
    public static void deleteFileEndsWith(String path, String param) {
        // Only files directly inside path are checked, with no recursion into subdirectories; an
        // empty path or param returns without doing anything.
        try {
            if (TextUtils.isEmpty(path) || TextUtils.isEmpty(param)) {
                return;
            }
            File filePath = new File(path);
            File[] delFiles = filePath.listFiles();
            if (delFiles != null && delFiles.length > 0) for (int i = 0; i < delFiles.length;
                                                              i++) {
                if (delFiles[i].isFile() && delFiles[i].getName().endsWith(param)) {
                    delFiles[i].delete();
                }
            }
        } catch (Exception e) {
            Log.d("FileUtil", "删除" + path + "下以" + param + "结尾的文件异常");
        }
    }

    /**
     * 删除某文件名以param开头的文件
     */
    public static void deleteFileStartsWith(String path, String param) {
        // Mirrors deleteFileEndsWith, matching the start of each top-level file name instead of
        // its end.
        try {
            if (TextUtils.isEmpty(path) || TextUtils.isEmpty(param)) {
                return;
            }
            File filePath = new File(path);
            File[] delFiles = filePath.listFiles();
            if (delFiles != null && delFiles.length > 0) for (int i = 0; i < delFiles.length;
                                                              i++) {
                if (delFiles[i].isFile() && delFiles[i].getName().startsWith(param)) {
                    delFiles[i].delete();
                }
            }
        } catch (Exception e) {
            Log.d("FileUtil", "删除" + path + "下以" + param + "开头的文件异常");
        }
    }


    /**
     * Top-level files only; the suffix match is case-sensitive, so "IMG.JPG" is kept. Failed
     * deletions are ignored.
     */
    public static void deletePhotos(String path) {
        File filePath = new File(path);
        File[] delFiles = filePath.listFiles();
        if (delFiles != null && delFiles.length > 0) for (int i = 0; i < delFiles.length;
                                                          i++) {
            if (delFiles[i].isFile() && (delFiles[i].getName().endsWith(".jpg")
                    || delFiles[i].getName().endsWith(".png"))) {
                delFiles[i].delete();
            }
        }
    }

    /**
     * Removes top-level ".txt" files under path; results of delete are ignored.
     */
    public static void deleteCrashLog(String path) {
        File filePath = new File(path);
        File[] delFiles = filePath.listFiles();
        if (delFiles != null && delFiles.length > 0) for (int i = 0; i < delFiles.length;
                                                          i++) {
            if (delFiles[i].isFile() && delFiles[i].getName().endsWith(".txt")) {
                delFiles[i].delete();
            }
        }
    }

    /**
     * 复制单个文件
     *
     * @param pathSource 要复制的文件目录
     * @param pathTarget 要粘贴的文件目录
     * @return 如果复制成功则返回true，否则返回false
     */
    public static boolean copyFile(String pathSource, String pathTarget) {
        // Never overwrites: if pathTarget exists, the copy fails and returns false.
        return copyFileCover(pathSource, pathTarget, false);
    }

    /**
     * 复制单个文件
     *
     * @param pathSource 要复制的文件目录
     * @param pathTarget 要粘贴的文件目录
     * @param cover      如果目标文件存在，是否覆盖 true:覆盖 false：不覆盖并返回false
     * @return 如果复制成功则返回true，否则返回false
     */
    public static boolean copyFileCover(String pathSource, String pathTarget,
                                        boolean cover) {
        // Each failing check below returns false after logging, so the result tells only success
        // or failure, not the reason.
        File sourceFile = new File(pathSource);
        InputStream is = null;
        OutputStream os = null;
        if (!sourceFile.exists()) {
            Logger.d("FileUtil", "复制文件失败，源文件 " + pathSource +
                    " 不存在!");
            return false;
        }
        if (!sourceFile.isFile()) {
            Logger.d("FileUtil", "复制文件失败，源文件 " + pathSource + " 不是一个文件!");
            return false;
        }
        File desFile = new File(pathTarget);
        if (desFile.exists()) {
            // With cover, delFile clears the target first; if the target is a directory, its whole
            // tree is removed.
            if (cover) {
                Logger.d("FileUtil", "目标文件已存在，准备删除!");
                if (!delFile(pathTarget)) {
                    Logger.d("FileUtil", "删除目标文件 " + pathTarget + " 失败!");
                    return false;
                }
            } else {
                Logger.d("FileUtil", "复制文件失败，目标文件 " +
                        pathTarget + " 已存在!");
                return false;
            }
        } else {
            // Missing parent directories are created only when the target does not exist; an
            // existing target already has its parent.
            if (!desFile.getParentFile().exists()) {
                Logger.d("FileUtil", "目标文件所在的目录不存在，创建目录!");
                if (!desFile.getParentFile().mkdirs()) {
                    Logger.d("FileUtil", "创建目标文件所在的目录失败!");
                    return false;
                }
            }
        }
        int intBytelength = 0;
        try {
            is = new FileInputStream(sourceFile); // 读入原文件
            // FileOutputStream creates the target file, or truncates it if it is there.
            os = new FileOutputStream(desFile);// 复制后的文件
            // 1 KiB copy buffer.
            byte[] buffer = new byte[1024];
            while ((intBytelength = is.read(buffer)) != -1) {
                os.write(buffer, 0, intBytelength);
            }
            Logger.d("FileUtil", "复制单个文件 " +
                    pathSource + " 到" + pathTarget + "成功!");
            // The finally block still runs after this return, closing output before input; a close
            // failure is only printed and does not change the returned result.
            return true;
        } catch (Exception e) {
            Logger.d("FileUtil", "复制文件失败：" + e.getMessage());
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 复制整个目录及其子文件（夹）
     *
     * @param pathSource 要复制的目录
     * @param pathTarget 要粘贴的目录
     * @return 如果复制成功则返回true，否则返回false
     */
    public static boolean copyDirectory(String pathSource, String pathTarget) {
        // Non-overwriting form: an existing target directory makes it return false.
        return copyDirectoryCover(pathSource, pathTarget, false);
    }

    /**
     * 复制整个目录及其子文件（夹）
     *
     * @param pathSource 要复制的目录
     * @param pathTarget 要粘贴的目录
     * @param cover      如果目标目录存在，是否覆盖
     * @return 如果复制成功则返回true，否则返回false
     */
    public static boolean copyDirectoryCover(String pathSource, String pathTarget,
                                             boolean cover) {
        File source = new File(pathSource);
        if (!source.exists()) {
            Logger.d("FileUtil", "复制目录失败，源目录 " + pathSource +
                    " 不存在!");
            return false;
        }
        if (!source.isDirectory()) {
            Logger.d("FileUtil", "复制目录失败，" + pathSource +
                    " 不是一个目录!");
            return false;
        }

        // A trailing separator is added so that child targets can be built as pathTargetTemp +
        // name.
        String pathTargetTemp = pathTarget;
        if (!pathTargetTemp.endsWith(File.separator)) {
            pathTargetTemp += File.separator;
        }
        File target = new File(pathTargetTemp);
        if (target.exists()) {
            if (cover) {
                Logger.d("FileUtil", "目标目录已存在，准备删除!");
                // With cover, the whole existing target tree is removed through delFile before
                // copying.
                if (!delFile(pathTargetTemp)) {
                    Logger.d("FileUtil", "删除目录 " + pathTargetTemp + " 失败!");
                    return false;
                }
            } else {
                Logger.d("FileUtil", "目标目录复制失败，目标目录 " +
                        pathTargetTemp + " 已存在!");
                return false;
            }
        } else {
            Logger.d("FileUtil", "目标目录不存在，准备创建!");
            // Without cover, the directory must not exist yet, so mkdirs creates it together with
            // any missing parents.
            if (!target.mkdirs()) {
                Logger.d("FileUtil", "创建目标目录失败!");
                return false;
            }
        }

        boolean flag = true;
        File[] files = source.listFiles();
        // Children are copied with the non-overwriting copyFile and copyDirectory. The first
        // failure stops the loop and leaves whatever was already copied in place.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = copyFile(files[i].getAbsolutePath(),
                        pathTargetTemp + files[i].getName());
                if (!flag) {
                    break;
                }
            }
            if (files[i].isDirectory()) {
                flag = copyDirectory(files[i].getAbsolutePath(),
                        pathTargetTemp + files[i].getName());
                if (!flag) {
                    break;
                }
            }
        }

        if (!flag) {
            Logger.d("FileUtil", "复制目录 " + pathSource + " 到 " +
                    pathTarget + " 失败!");
            return false;
        } else {
            Logger.d("FileUtil", "复制目录 " + pathSource + " 到 " +
                    pathTarget + " 成功!");
            return true;
        }

    }

    /**
     * 删除文件或文件夹
     */
    public static boolean delFile(String path) {
        // A missing path counts as success, so callers can use this on paths that may or may not
        // exist.
        File file = new File(path);
        if (!file.exists()) {
            Logger.d("FileUtil", path + " 文件不存在!");
            return true;
        } else {
            if (file.isFile()) {
                return deleteFile(path);
            } else {
                return deleteDirectoryAll(path);
            }
        }
    }

    /**
     * 删除单个文件
     */
    public static boolean deleteFile(String path) {
        // Also returns true without deleting anything when path is a directory, because only
        // existing regular files are deleted.
        File file = new File(path);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                Logger.d("FileUtil", "删除文件 " + path + " 成功!");
                return true;
            } else {
                Logger.d("FileUtil", "删除文件 " + path + " 失败!");
                return false;
            }
        } else {
            Logger.d("FileUtil", path + " 文件不存在!");
            return true;
        }
    }

    /**
     * 删除目录及目录下的文件
     */
    public static boolean deleteDirectoryAll(String path) {
        // Depth-first removal: children go first because File.delete cannot remove a non-empty
        // directory. A missing path or a non-directory returns true.
        String pathTemp = path;
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!pathTemp.endsWith(File.separator)) {
            pathTemp += File.separator;
        }
        File dir = new File(pathTemp);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dir.exists() || !dir.isDirectory()) {
            Logger.d("FileUtil", pathTemp +
                    " 目录不存在!");
            return true;
        }
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dir.listFiles();
        // The first child that cannot be removed stops the loop, and the remaining children and
        // the directory itself stay on disk.
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } // 删除子目录
            else if (files[i].isDirectory()) {
                flag = deleteDirectoryAll(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            Logger.d("FileUtil", "删除目录失败!");
            return false;
        }
        // 删除当前目录
        if (dir.delete()) {
            Logger.d("FileUtil", "删除目录 " + path + " 成功!");
            return true;
        } else {
            Logger.d("FileUtil", "删除目录 " + path + " 失败!");
            return false;
        }
    }

    /**
     * 创建文件
     *
     * @param path 文件绝对路径
     */
    public static boolean createFile(String path) {
        // Returns false if anything, file or directory, already exists at path.
        File file = new File(path);
        if (file.exists()) {
            Logger.d("FileUtil", "文件 " + path + " 已存在!");
            return false;
        }
        // A trailing separator marks a directory path, which this method refuses.
        if (path.endsWith(File.separator)) {
            Logger.d("FileUtil", path + " 为目录，不能创建目录!");
            return false;
        }
        if (!file.getParentFile().exists()) {
            // 如果文件所在的目录不存在，则创建目录
            if (!file.getParentFile().mkdirs()) {
                Logger.d("FileUtil", "创建文件所在的目录失败!");
                return false;
            }
        }

        // 创建文件
        try {
            // createNewFile returns false if the file appeared between the exists check and this
            // call.
            if (file.createNewFile()) {
                Logger.d("FileUtil", path + " 文件创建成功!");
                return true;
            } else {
                Logger.d("FileUtil", path + " 文件创建失败!");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("FileUtil", path + " 文件创建失败!");
            return false;
        }

    }

    /**
     * 创建目录
     *
     * @param path 目录的绝对路径
     */
    public static boolean createDirectory(String path) {
        // A trailing separator is added before creating; the separator does not change which
        // directory is made.
        String pathTemp = path;
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!pathTemp.endsWith(File.separator)) {
            pathTemp = pathTemp + File.separator;
        }
        File dir = new File(pathTemp);
        // 如果dir对应的文件不存在，则创建
        if (!dir.exists()) {
            if (dir.mkdirs()) {
                Logger.d("FileUtil", "目录 " + pathTemp + " 创建成功!");
                return true;
            } else {
                Logger.d("FileUtil", "目录 " + pathTemp + " 创建失败!");
                return false;
            }
        } else {
            Logger.d("FileUtil", "目录 " + pathTemp + " 已存在!");
            return false;
        }
    }

    /**
     * srcFile "*" or "" archives the whole srcDir; any other value names a file or subdirectory
     * inside srcDir. A missing name falls into the directory branch, which writes nothing for a
     * non-directory.
     */
    public static void zipFiles(String srcDir, String srcFile, String zipPath) {
        if (srcDir == null) {
            Logger.d("FileUtil", "文件压缩失败，目录 " + srcDir +
                    " 不存在!");
            return;
        }

        File sourceDir = new File(srcDir);
        if (!sourceDir.exists() || !sourceDir.isDirectory()) {
            Logger.d("FileUtil", "文件压缩失败，目录 " + srcDir +
                    " 不存在!");
            return;
        }
        Logger.d("FileUtil", "文件压缩成功，目录 " + srcDir +
                " 不存在!");
        // The absolute srcDir path is the prefix stripped from every entry name, so the archive
        // holds paths relative to srcDir.
        String baseDir = sourceDir.getAbsolutePath();

        File zipFile = new File(zipPath);
        try {
            // FileOutputStream creates zipPath or truncates an existing file.
            ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
            if ("*".equals(srcFile) || "".equals(srcFile)) {
                zipDirectoryToZipFile(baseDir, sourceDir, zos);
            } else {
                File file = new File(sourceDir, srcFile);
                if (file.isFile()) {
                    zipFilesToZipFile(baseDir, file, zos);
                } else {
                    zipDirectoryToZipFile(baseDir, file, zos);
                }
            }
            // Closing writes the zip central directory, without which the archive cannot be read.
            zos.close();
            Logger.d("FileUtil", zipPath + " 文件压缩成功!");
        } catch (Exception e) {
            Logger.d("FileUtil", "文件压缩失败：" + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Recurses through dir. An empty directory gets its own entry ending in "/" so that it
     * survives in the archive; directories that hold files get no entry of their own.
     */
    public static void zipDirectoryToZipFile(String baseDir, File dir,
                                             ZipOutputStream out) {
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            // 空文件夹
            if (files.length == 0) {
                // 没有文件，不需要文件的copy
                ZipEntry entry = new ZipEntry(getEntryName(baseDir, dir));
                try {
                    out.putNextEntry(entry);
                    out.closeEntry();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            for (int i = 0; i < files.length; i++) {
                // Any path containing ".hwbk" is skipped, and for a directory so is its whole
                // subtree.
                if (!files[i].getPath().contains(".hwbk")) {
                    if (files[i].isFile()) {
                        zipFilesToZipFile(baseDir, files[i], out);
                    } else {
                        zipDirectoryToZipFile(baseDir, files[i], out);
                    }
                }
            }
        }
    }

    public static void zipFilesToZipFile(String baseDir, File fileToZip,
                                         ZipOutputStream out) {
        // 4 KiB buffer.
        byte[] buffer = new byte[1024 * 4];
        int bytesRead;
        if (fileToZip.isFile()) {
            try (FileInputStream in = new FileInputStream(fileToZip)) {
                ZipEntry entry;
                entry = new ZipEntry(getEntryName(baseDir, fileToZip));
                out.putNextEntry(entry);
                while ((bytesRead = in.read(buffer)) != -1) {
                    out.write(buffer, 0, bytesRead);
                }
                out.closeEntry();
                Logger.d("FileUtil", "添加文件 " + fileToZip.getAbsolutePath() +
                        " 到zip文件中!");
            } catch (Exception e) {
                e.printStackTrace();
                // The rethrow cuts off the rest of the recursion; the RuntimeException travels up
                // to zipFiles, whose catch logs it.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Example: baseDir "/sdcard/qlink" and file "/sdcard/qlink/crash/a.txt" give dir
     * "/sdcard/qlink/", index 0 and the entry "crash/a.txt"; a directory "/sdcard/qlink/logs"
     * gives "logs/".
     */
    private static String getEntryName(String baseDir, File file) {
        String dir = baseDir;
        if (!dir.endsWith(File.separator)) {
            dir += File.separator;
        }
        String filePath = file.getAbsolutePath();
        if (file.isDirectory()) {
            // Zip entry names use "/" for directories regardless of platform, and
            // ZipEntry.isDirectory depends on that trailing slash.
            filePath += "/";
        }
        int index = filePath.indexOf(dir);

        return filePath.substring(index + dir.length());
    }

    /**
     * 获得不带扩展名的文件名称
     */
    public static String getFileNameWithoutExtension(String fileName) {
        // Cuts at the last dot: "a.b.txt" gives "a.b" and ".bashrc" gives "". A null or empty
        // name, or one without a dot, is returned unchanged.
        String newFileName = fileName;
        if (newFileName != null && newFileName.length() > 0) {
            int i = newFileName.lastIndexOf('.');

            if (i > -1 && i < (newFileName.length())) {
                newFileName = newFileName.substring(0, i);
            }
        }
        return newFileName;
    }

    /**
     * 返回文件扩展名，没有扩展名时返回小写的文件名
     */
    public static String getFileExtension(String fileName) {
        // Returns the text after the last dot with its case kept, so "photo.JPG" gives "JPG". With
        // no dot, or a trailing dot, the whole name is lower-cased: "README" gives "readme" and
        // "name." gives "name.".
        String newFileName = fileName;
        if (newFileName != null && newFileName.length() > 0) {
            int i = newFileName.lastIndexOf('.');

            if (i > -1 && i < (newFileName.length() - 1)) {
                return newFileName.substring(i + 1);
            }
        }
        return newFileName.toLowerCase();
    }

    /**
     * Unlike deleteDirectory, this also removes the directories, including path itself at the end;
     * a single bad entry does not stop the loop.
     */
    public static void deleteDirectoryWithFile(String path) {
        File filePath = new File(path);
        File[] delFiles = filePath.listFiles();
        if (delFiles != null && delFiles.length > 0) {
            for (int i = 0; i < delFiles.length; i++) {
                // An entry whose path contains ".hwbk" is first renamed to "temp.jpg" inside path
                // and then deleted under that name; if the rename fails, the original entry is
                // deleted instead.
                if (delFiles[i].getPath().contains(".hwbk")) {
                    File temp = new File(path, "temp.jpg");
                    if (delFiles[i].renameTo(temp)) {
                        delFiles[i] = temp;
                    }
                }

                if (delFiles[i].isFile()) {
                    boolean deleted = delFiles[i].delete();
                    if (deleted) {
                        Logger.d("deleteDirectory", "true");
                    } else {
                        Logger.d("deleteDirectory ", "false");
                    }
                } else {
                    deleteDirectoryWithFile(delFiles[i].getAbsolutePath());
                }
            }
        }
        // Runs last so the directory is empty by then; the result is ignored. If path is a file,
        // listFiles returns null and this line deletes the file.
        filePath.delete();
    }

    /**
     * With external storage mounted, returns the app-specific external directory for tag;
     * otherwise returns a tag subfolder of internal files. Either way the result ends with a
     * separator and the folder is created when missing.
     */
    public static String getFilePath(final Context context, String tag) {
        // 使用getExternalFilesDir方法可以获取到 SDCard/Android/data/你的应用的包名/files/ 目录。
        String filePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            filePath = context.getExternalFilesDir(tag).getAbsolutePath() + File.separator;
        } else {
            filePath = context.getFilesDir() + File.separator + tag + File.separator;
        }

        File path = new File(filePath);
        if (!path.exists()) {
            path.mkdirs();
        }

        return filePath;
    }

    /**
     * When mounted, returns the app's external cache directory with a trailing separator;
     * otherwise returns the public Pictures directory without one, or "" if that is null.
     */
    public static String getExternalPicturesPath(final Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return context.getExternalCacheDir() + File.separator;
        } else
            return getAbsolutePath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
    }

    private static String getAbsolutePath(final File file) {
        if (null == file) {
            return "";
        }
        return file.getAbsolutePath();
    }

    /**
     * Reads the whole file into memory; returns null for a missing file or on IOException.
     */
    public static byte[] getBytesFromFile(String fileUrl) {
        byte[] ret = null;
        try {
            Logger.e("====>>", fileUrl);
            File file = new File(fileUrl);
            if (!file.exists()) {
                return null;
            }
            try (FileInputStream in = new FileInputStream(file)) {
                // 4096 is only the starting capacity; the buffer grows as data is written.
                ByteArrayOutputStream out = new ByteArrayOutputStream(4096);
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) != -1) {
                    out.write(b, 0, n);
                }
                out.close();
                ret = out.toByteArray();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 将字节数组按subSize分割成若干个子数组
     */
    public static Object[] splitAry(byte[] ary, int subSize) {
        // count is the ceiling of length / subSize. Example: 10 bytes with subSize 4 give count 3
        // and chunks of 4, 4 and 2. An empty array gives an empty result, and subSize 0 throws
        // ArithmeticException.
        int count;
        if (ary.length % subSize == 0) {
            count = ary.length / subSize;
        } else {
            count = ary.length / subSize + 1;
        }

        List<List<Byte>> subAryList = new ArrayList<List<Byte>>();
        for (int i = 0; i < count; i++) {
            int index = i * subSize;
            List<Byte> list = new ArrayList<Byte>();
            int j = 0;
            // index < ary.length cuts the last chunk short when the length is not a multiple of
            // subSize.
            while (j < subSize && index < ary.length) {
                list.add(ary[index++]);
                j++;
            }
            subAryList.add(list);
        }

        Object[] subAry = new Object[subAryList.size()];
        for (int i = 0; i < subAryList.size(); i++) {
            List<Byte> subList = subAryList.get(i);

            byte[] subAryItem = new byte[subList.size()];

            for (int j = 0; j < subList.size(); j++)
                subAryItem[j] = subList.get(j);

            // Each element is a byte[], so callers must cast the Object entries back.
            subAry[i] = subAryItem;
        }

        return subAry;
    }

    /**
     * 计算指定路径下的所有文件所占空间的大小
     */
    public static long getCacheSize(String name) {
        // A missing path is created as a directory, so it is measured as empty and yields 0. A
        // regular file goes to getFileSizes; any exception yields 0.
        try {
            File f = new File(name);
            if (!f.exists()) {
                f.mkdirs();
            }
            if (f.isDirectory()) {
                return getFileSize(f);
            } else {
                return getFileSizes(f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 计算目录下所有文件的总大小
     */
    public static long getFileSize(File f) {
        // Recursive sum of file lengths under f; directories contribute only the files they
        // contain.
        long size = 0;
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSize(flist[i]);
            } else {
                size = size + flist[i].length();
            }
        }
        return size;
    }

    /**
     * A missing file is created empty and reported as 0. Otherwise the size is the stream's
     * available() value, an int.
     */
    public static long getFileSizes(File f) {
        FileInputStream fis = null;
        long size = 0;
        try {
            if (f.exists()) {
                fis = new FileInputStream(f);
                size = fis.available();
                fis.close();
            } else {
                f.createNewFile();
                System.out.println("文件不存在");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 转换文件大小
     */
    public static String formatFileSize(long fileSize) {
        // 1 MiB (1048576) is the switch point, using integer division. Examples: 1572864 gives
        // "1.50MB", 1536 gives "1.50KB", 500 gives "0.49KB", and 0 or a negative size gives "0KB".
        // DecimalFormat follows the default locale, so the decimal mark may be a comma.
        DecimalFormat df = new DecimalFormat("0.00");
        String fileSizeString = "";
        if (fileSize > 0) {
            if (fileSize / (1024 * 1024) >= 1) {
                fileSizeString = df.format((double) fileSize / (1024 * 1024)) + "MB";
            } else {
                fileSizeString = df.format((double) fileSize / (1024)) + "KB";
            }
        } else {
            fileSizeString = "0KB";
        }

        return fileSizeString;
    }
}
