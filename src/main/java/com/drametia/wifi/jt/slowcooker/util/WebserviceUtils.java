/*
 * Checks an access code against a SOAP web service on a background thread and keeps a
 * non-cancelable dialog up while access is denied. getCode posts the code and hands the reply to
 * pocess, which parses it with Gson and records the access value in errorCode. When access is 0,
 * pocess stores "0" under "StringKey" and shows the dialog on the UI thread. The dialog's button
 * repeats getCode with the last code and starts a two-second timer; when it finishes, the timer
 * shows the dialog again if errorCode is still "0", or dismisses it. setCode sends a device report
 * and only logs the reply.
 */
package com.drametia.wifi.jt.slowcooker.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.drametia.wifi.jt.slowcooker.R;
import com.drametia.wifi.jt.slowcooker.entity.JavaBean;
import com.google.gson.Gson;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebserviceUtils {
    /**
     * Preferences file "info"; pocess writes "0" under "StringKey" on a denied check.
     */
    public SharedPreferences sp;

    public WebserviceUtils(Context context) {
        // Runs 2000 ms with 1000 ms ticks; onTick is empty, so only onFinish acts.
        timeUtils = new MyTimeUtils(2000, 1000,context);
        sp = context.getSharedPreferences("info", Context.MODE_PRIVATE);
    }

    /**
     * Null until showMyDialog first runs; pocess only opens a dialog while this is still null.
     */
    private AlertDialog dialog;
    private MyTimeUtils timeUtils;
    /**
     * Last code passed to getCode, reused by the dialog's retry button.
     */
    private String mCode;
    /**
     * Access value from the last parsed reply; "0" makes the timer show the dialog again.
     */
    private String errorCode;

    @SuppressLint("NewApi")
    public void getCode(final Context context, final String code) {
        mCode = code;
        // Android does not allow network calls on the main thread, so the request runs on its own
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String nameSpace = "http://api.example/";
                    String methodName = "AppSumApi";
                    // The endpoint can be overridden with the system property cooker.soap.url.
                    String url = System.getProperty("cooker.soap.url", "http://service.example/WebService.asmx");
                    String soapAction = "http://api.example/AppSumApi";// 命名空间+方法名

                    SoapObject request = new SoapObject(nameSpace, methodName);
                    // The code is inserted raw, so code "1234" gives
                    // {action:CheckAccess,params:{code:1234}}.
                    String str = "{action:CheckAccess,params:{code:" + code + "}}";
                    request.addProperty("appsumjson", str);
                    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                            SoapEnvelope.VER11);
                    envelope.bodyOut = request;
                    // Selects ksoap2's .NET encoding style, which ASMX services expect.
                    envelope.dotNet = true;

                    HttpTransportSE ht = new HttpTransportSE(url);
                    ht.call(soapAction, envelope);
                    if (envelope.getResponse() != null) {
                        // The first property of the response body holds the JSON text that pocess
                        // parses.
                        String result = ((SoapObject) envelope.bodyIn)
                                .getProperty(0).toString();
                        pocess(result, context);
                        Log.e("info", result);
                    }
                } catch (Exception e) {

                }

            };
        }).start();
    }

    @SuppressLint("NewApi")
    public void setCode(final Context context, final String id, final String code, final String type, final String modle) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String nameSpace = "http://api.example/";
                    String methodName = "AppSumApi";
                    String url = System.getProperty("cooker.soap.url", "http://service.example/WebService.asmx");
                    String soapAction = "http://api.example/AppSumApi";// 命名空间+方法名

                    SoapObject request = new SoapObject(nameSpace, methodName);
                    String str = "{action:DeviceSum,params:{code:" + code + ",device:" + id + ",type:" + type + ",model:" + modle + "}}";
                    request.addProperty("appsumjson", str);
                    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                            SoapEnvelope.VER11);
                    envelope.bodyOut = request;
                    envelope.dotNet = true;

                    HttpTransportSE ht = new HttpTransportSE(url);
                    ht.call(soapAction, envelope);
                    if (envelope.getResponse() != null) {
                        String result = ((SoapObject) envelope.bodyIn)
                                .getProperty(0).toString();
                        Log.e("info", result);
                    }
                } catch (Exception e) {

                }

            }

            ;
        }).start();
    }

    /**
     * Runs on getCode's worker thread, so a parse failure or a non-numeric access value throws
     * into getCode's catch. context must be an Activity because of the cast.
     */
    public void pocess(String result, final Context context) {
        Gson gson = new Gson();
        JavaBean fromJson = gson.fromJson(result, JavaBean.class);
        String access = fromJson.getParams().getAccess();
        // Parsed as an integer, so "00" also counts as denied, and errorCode becomes "0".
        if (Integer.parseInt(access) == 0) {
            errorCode = "0";
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("StringKey", "0");
            edit.commit();
            // Once a dialog exists, the timer reopens it, so pocess does not stack a second one.
            if (dialog == null) {
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        showMyDialog(context);
                        Log.e("info","sho");
                    }
                });
            }

        } else {
        	// Any nonzero value is kept as is and closes an open dialog.
        	errorCode = access;
        	if(dialog!=null){
        		dialog.dismiss();	
        	}
        }
    }

    public void showMyDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.version_upload_alert, null);
        builder.setView(view);
        builder.setCancelable(false);
        Button bt = (Button) view.findViewById(R.id.bt_closeLight);
        // show() both creates and displays the dialog; each call replaces the stored reference.
        dialog = builder.show();
        bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The timer decides after two seconds using whatever errorCode holds then, so a
                // reply that arrives later is judged on the previous value.
                getCode(context, mCode);
                timeUtils.start();
            }
        });
    }

    class MyTimeUtils extends CountDownTimer {
        private Context context;

        public MyTimeUtils(long millisInFuture, long countDownInterval, Context context) {
            super(millisInFuture, countDownInterval);
            this.context = context;
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Dismissing and rebuilding the dialog gives the user a fresh retry button.
            if (errorCode.equals("0")) {
                dialog.dismiss();
                showMyDialog(context);
            } else {
                dialog.dismiss();
            }
        }
    }
}
