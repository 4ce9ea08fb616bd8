/*
 * Downloads a URL with OkHttp into one file on disk, either blocking through downloadFile or
 * wrapped in an RxJava Observable. One instance is created on the first getInstance call, but the
 * target folder and file name are static and rewritten by every getInstance, so each download
 * writes to whatever name the latest call set. downloadAsync does its work on the thread that
 * subscribes, since execute() blocks.
 */
package com.velmerex.mmxiang.util;

import com.zchu.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;

public class FileDownloader {
    private OkHttpClient client;
    private static String saveDir;
    private static String fileName;
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private volatile static FileDownloader instance;
    private FileDownloader(String saveDir,String fileName) {
        FileDownloader.saveDir = saveDir;
        FileDownloader.fileName =fileName;
        client = new OkHttpClient.Builder().build();
        File file = new File(saveDir);
        if(!file.exists()) {
            file.mkdirs();
        }

    }

    public static FileDownloader getInstance(String saveDir,String fileName) {
        if (instance == null) {
            synchronized(FileDownloader.class) {
                if (instance == null) {
                    instance = new FileDownloader(saveDir,fileName);
                }
            }
        }
        // the one instance downloads into the folder and file asked for on this call
        FileDownloader.saveDir = saveDir;
        FileDownloader.fileName = fileName;
        new File(saveDir).mkdirs();
        return instance;
    }

    /**
     * Nothing runs until subscription. On success the stream emits the saved File and then
     * completes; an IOException ends the stream with onError.
     */
    public Observable<File> downloadAsync(final String url){
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                subscriber.onStart();
                try {
                    subscriber.onNext(downloadFile(url));
                    subscriber.onCompleted();
                } catch (IOException e) {
                    Logger.error(e);
                    try {
                        downloadFile(url);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Any existing file at the target is removed first, then the body is copied 1024 bytes at a
     * time, so the result holds only this response.
     */
    public File downloadFile(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .build();
        Response response = client.newCall(request).execute();
        if (!response.isSuccessful()) {
            // an error status (404, 500, ...) brings no file: nothing is saved
            response.close();
            throw new IOException("HTTP " + response.code() + " for " + url);
        }
        InputStream is = response.body().byteStream();
        File file = new File(saveDir, fileName);
        if(file.exists()) {
            file.delete();
        }
        FileOutputStream fos = new FileOutputStream(file);
        byte[] buf = new byte[1024];
        int ch = -1;
        while( (ch = is.read(buf)) != -1) {
            fos.write(buf, 0, ch);
        }
        fos.flush();
        fos.close();
        is.close();
        return file;
    }
}
