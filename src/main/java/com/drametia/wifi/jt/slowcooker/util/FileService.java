/*
 * Reads and writes whole strings as UTF-8 files, either in the app's private files area or at the
 * root of external storage. The public methods only pick the stream. The shared private write and
 * read helpers do the encoding and close the stream in finally, even when an I/O error is thrown.
 */
package com.drametia.wifi.jt.slowcooker.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写: 应用私有文件和SD卡
 */
public class FileService {
    private Context context;

    public FileService(Context context) {
        this.context = context;
    }

    public void save(String fileName, String content) throws IOException {
        // MODE_PRIVATE replaces any existing file rather than appending.
        write(context.openFileOutput(fileName, Context.MODE_PRIVATE), content);
    }

    public String read(String fileName) throws IOException {
        return read(context.openFileInput(fileName));
    }

    public void saveToSDCard(String fileName, String content) throws IOException {
        write(new FileOutputStream(new File(Environment.getExternalStorageDirectory(), fileName)), content);
    }

    public String readBySD(String fileName) throws IOException {
        return read(new FileInputStream(new File(Environment.getExternalStorageDirectory(), fileName)));
    }

    private void write(OutputStream out, String content) throws IOException {
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /**
     * Collects the whole stream in memory in 1 KB chunks before decoding, so a multi-byte
     * character split across chunks still decodes correctly.
     */
    private String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
