/*
 * Static file helpers that ask the media scanner to index a file, make or reuse a folder, and
 * clear a folder in the background. cleanUpFolder only starts a thread running
 * CleanUpFolderRunnable and returns; the runnable lists the folder, deletes plain files that are
 * old enough, and paces deletions at least 100 ms apart.
 */
package com.welderen.frame.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.welderen.frame.manage.PhoneManage;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 文件/文件夹工具类
 */
public class FileUtil {
    /**
     * 扫描文件，把最新的文件显示到前台
     * <p/>
     * 使用：FileUtil.scanFile(this, new
     * File(photoPath + fileName));
     *
     * @param context 上下文
     * @param file    文件
     */
    public static void scanFile(Context context, File file) {
        if (context == null || file == null) {
            return;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                + file.getPath())));
    }

    /**
     * 创造一个文件夹
     *
     * @param path 路径地址
     * @return File文件
     */
    public static File createFolder(String path) {
        if (path == null || path.equals("")) {
            return null;
        }
        try {
            File file = new File(path);
            // A missing path is created with all its parent folders; an existing path is returned
            // only if it is a directory, so an existing plain file such as a.txt gives null, as do
            // an empty path and any exception.
            if (!file.exists()) {
                file.mkdirs();
                return file;
            } else {
                if (!file.isDirectory()) {
                    file = null;
                }
                return file;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 清空文件夹
     *
     * @param timeMills 文件保留时间
     */
    public static void cleanUpFolder(File dirFile, FilenameFilter filter, long timeMills) {
        if (dirFile != null) {
            // A null folder does nothing; each call starts its own thread.
            new Thread(new CleanUpFolderRunnable(dirFile, filter, timeMills)).start();
        }
    }

    private static class CleanUpFolderRunnable implements Runnable {
        /**
         * 每个文件的删除时间间隔 毫秒
         */
        private final long DELAY = 100;
        /** 文件夹地址 */
        private File dirFile;
        /** 过滤器 */
        private FilenameFilter filter;
        /** 保留时间(单位：毫秒) */
        private long timeMills;

        public CleanUpFolderRunnable(File dirFile, FilenameFilter filter, long timeMills) {
            super();
            this.dirFile = dirFile;
            this.filter = filter;
            this.timeMills = timeMills;
        }

        @Override
        public void run() {
            // Works only when PhoneManage.isSdCardExit() is true and the folder exists as a
            // directory; a null listing becomes an empty array, so the loop does nothing.
            if (PhoneManage.isSdCardExit() && dirFile.exists() && dirFile.isDirectory()) {// 文件夹存在
                File[] files = null;
                if (filter != null) {
                    files = dirFile.listFiles(filter);
                } else {
                    files = dirFile.listFiles();
                }
                if (files == null) {// 读取文件夹出错
                    files = new File[0];
                }
                int totle = files.length;
                int current = 0;
                int deleted = 0;
                for (File file : files) {
                    long currentTime = System.currentTimeMillis();
                    try {
                        if (file.exists() && file.isFile()) {// 删除文件
                            // A positive timeMills keeps younger files: with timeMills 86400000, a
                            // file modified two days ago is 172800000 ms old and is deleted; zero
                            // or negative deletes every plain file, and subdirectories are always
                            // skipped.
                            if (timeMills > 0) {// 删除已经存在一段时间的文件
                                long lastModified = file.lastModified();
                                if (currentTime - lastModified >= timeMills) {
                                    file.delete();
                                    deleted++;
                                }
                            } else {
                                file.delete();
                                deleted++;
                            }
                        }
                        int diff = (int) (System.currentTimeMillis() - currentTime);
                        // Spins, yielding, until more than 100 ms have passed since this file's
                        // start, so 50 files take at least about 5 seconds.
                        while (diff <= DELAY) {// 保证每个文件间的删除间隔时间
                            diff = (int) (System.currentTimeMillis() - currentTime);
                            Thread.yield();
                        }

                        current++;
                        Log.i("CleanUpFolder", "Total:" + totle + "   Current:" + current + "   Deleted:" + deleted);
                    } catch (Exception e) {
                        // An exception on one file is logged here and the loop moves on to the
                        // next file.
                        e.printStackTrace();
                    }
                    Log.i("CleanUpFolder", "Clean [" + dirFile.getAbsolutePath() + "] success");
                }

            } else {// 错误信息！
                Log.i("CleanUpFolder", "Clean [" + dirFile.getAbsolutePath() + "] failed");
            }
        }

    }

}
