/*
 * Shows a confirm dialog for an app update. On OK, a new background thread downloads the apk from
 * the given URL into the app's external Downloads folder as update.apk. Once the file is fully
 * written, it posts back to the main thread and fires an ACTION_VIEW intent with the apk MIME type
 * so the system installer opens it. Any failure during the download is logged and the install step
 * is skipped.
 */
package com.drametia.wifi.jt.slowcooker.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The update dialog. Its confirm downloads the new apk into the app's own download folder and
 * hands it to the package installer.
 */
public class FsAppUpdate {

    public static void showDialog(final Context context, String title, final String apkUrl) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes the application context, so the download thread does not hold the
                        // dialog's activity.
                        download(context.getApplicationContext(), apkUrl);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private static void download(final Context context, final String apkUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file name is the same each time, so a new download overwrites the previous
                // one.
                final File apk = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(apkUrl).openConnection();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(apk);
                    byte[] buffer = new byte[8192];
                    int length;
                    // Copies 8 KB at a time until read returns -1 at the end of the stream.
                    while ((length = in.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                    }
                    out.close();
                    in.close();
                    connection.disconnect();
                } catch (Exception e) {
                    Log.e("FsAppUpdate", "download " + apkUrl, e);
                    // Returning here skips the installer, so the file is never opened after a
                    // failed download.
                    return;
                }
                // The installer is started from the main looper; the worker thread does only
                // network and file I/O.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                        // Required because the context is the application context, not an
                        // activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
            }
        }).start();
    }
}
