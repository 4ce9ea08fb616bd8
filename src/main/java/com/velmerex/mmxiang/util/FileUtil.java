/*
 * Static file helpers that share no state. They save a bitmap as PNG, cut a file name from a path,
 * read a file's size, and delete a file, a directory tree, or a path under external storage.
 */
package com.velmerex.mmxiang.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.zchu.log.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    public enum PathStatus{
        SUCCESS,  //无错误
        EXITS,//存在
        ERROR  //错误
    }

     /**
      * PNG is lossless, so the quality of 80 is ignored. The File is returned whether or not the
      * write succeeded.
      */
     public static File saveBitmap(String target, Bitmap bitmap){
        File targetFile = new File(target);
        BufferedOutputStream bos;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(targetFile));
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
         return targetFile;
    }

    /**
     * Keeps what follows the last separator, so /a/b/c.png gives c.png. A path with no separator
     * is returned whole, since index -1 plus 1 is 0. A trailing separator gives an empty string.
     */
    public static String  getFileName(String filePath){
        if(TextUtils.isEmpty(filePath)){
            return "";
        }
        return filePath.substring(filePath.lastIndexOf(File.separator)+1);
    }

    /**
     * Files are deleted directly. A directory has its children deleted first, since a non-empty
     * directory cannot be removed, and then the directory itself is deleted.
     */
    public static void deleteFile(File file) {
        Logger.debug("delete file path=" + file.getAbsolutePath());
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        } else {
            Logger.debug("delete file no exists " + file.getAbsolutePath());
        }
    }


    /**
     * Returns 0 for a missing path, otherwise the length in bytes.
     */
    public static long getFileSize(String filePath) {
        long size = 0;
        File file = new File(filePath);
        if(file!=null&&file.exists()){
            size = file.length();
        }
        return size;
    }

    // 删除文件(只能删除外部存储.内存的删除不了)
    public static boolean deleteExternalFile(String filePath) {
        boolean flag = false;
        SecurityManager checker = new SecurityManager();

        if (!filePath.equals("")) {
            // filePath is appended to the storage root as text, so it needs a leading separator:
            // /Download/a.txt, not Download/a.txt. Only a regular file is deleted, and flag
            // becomes true once delete is called, whatever delete returns.
            File sdPath = Environment.getExternalStorageDirectory();

            File newPath = new File(sdPath.toString() + filePath);
            checker.checkDelete(newPath.toString());
            if (newPath.isFile()) {
                try {
                    Log.i(" deleteFile", filePath);
                    newPath.delete();
                    flag = true;
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        }
        return flag;
    }
}
