/*
 * Sends JSON POST requests with OkHttp and turns the replies into Gson-parsed objects. Every call
 * goes through getRequset, which serializes the given entity with Gson and posts it to one URL
 * taken from the cooker.api.url system property or TEST_URL. The plain methods run the call
 * synchronously on the caller's thread and return null on a non-2xx reply or an IOException. The
 * Observable methods run the same call on the io scheduler and report through a Subscriber, with
 * checkResult also reading the error and action fields of the reply. Each reply body has its BOM
 * removed before parsing.
 */
package com.frank.wifi.jt.xor.http;

import android.util.Log;

import com.frank.wifi.jt.xor.entity.DeviceList;
import com.frank.wifi.jt.xor.entity.GetAppIP;
import com.frank.wifi.jt.xor.entity.LoginResult;
import com.frank.wifi.jt.xor.util.StringUtil;
import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * G is the element type for reuset; since getInstance returns a raw HttpUtil, the caller fixes G
 * only through the Class passed in.
 */
public class HttpUtil<G> {
    private static  HttpUtil httpUtil;
    /**
     * One client serves all requests, so its connection pool and settings are reused across calls.
     */
    public static final OkHttpClient okhttp = new OkHttpClient();
    public static final MediaType media =MediaType.parse("application/json; charset=utf-8");
    public static final String TEST_URL = "http://api.example";
    /**
     * Lazily creates the shared instance; the second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static final HttpUtil getInstance(){
        if(httpUtil==null){
            synchronized(HttpUtil.class){
                if(httpUtil==null) {
                    httpUtil = new HttpUtil();
                }
            }
        }
        return httpUtil;
    }

    /**
     * 注册普通办法
     * @param requestEntity
     * @param <T>
     * @return
     */
    public <T> LoginResult getNormalNetRequset(T requestEntity){
        // Stays null unless a 2xx reply arrives and parses; a failed status or IOException leaves
        // it null, so callers must check for null.
        LoginResult loginResult = null;
        try {
            // execute() blocks until the reply arrives, so this must not run on the Android main
            // thread.
            Response response = okhttp.newCall(getRequset(requestEntity)).execute();
            if(response.isSuccessful()){
                String mRr =  response.body().string();
                Gson gson = new Gson();
                mRr = StringUtil.removeBOM(mRr);
                loginResult = gson.fromJson(mRr,LoginResult.class);

            }else {
                // On a non-2xx reply the body is closed unread so OkHttp can release the
                // connection.
                response.body().close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return loginResult;
    }
    /**
     * 修改密码办法
     * @param requestEntity
     * @param <T>
     * @return
     */
    public <T> LoginResult changePsd(T requestEntity){
        LoginResult loginResult = null;
        try {
            Response response = okhttp.newCall(getRequset(requestEntity)).execute();
            if(response.isSuccessful()){
                String mRr =  response.body().string();
                Gson gson = new Gson();
                mRr = StringUtil.removeBOM(mRr);
                loginResult = gson.fromJson(mRr,LoginResult.class);

            }else {
                response.body().close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return loginResult;
    }


    /**
     * app绑定账号
     * @param appEntity
     * @param <T>
     * @return
     */
    public <T> LoginResult bindAPPID(T appEntity){
        LoginResult loginResult = null;
        try {
            Response response = okhttp.newCall(getRequset(appEntity)).execute();
            if(response.isSuccessful()){
                String mRr =  response.body().string();
                Gson gson = new Gson();
                mRr = StringUtil.removeBOM(mRr);
                Log.d("TAG", "BINDapp "+mRr );
                loginResult = gson.fromJson(mRr,LoginResult.class);

            }else {
                response.body().close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return loginResult;
    }

    /**
     * 获取已经绑定的设备列表
     * @param deviceEntity
     * @param <T>
     * @return
     */
    public <T> DeviceList getHasBindDeviceList(T deviceEntity){
        DeviceList deviceList = null;
        try {
            Response response = okhttp.newCall(getRequset(deviceEntity)).execute();
            if(response.isSuccessful()){
                String mRr =  response.body().string();
                Gson gson = new Gson();
                mRr = StringUtil.removeBOM(mRr);
                deviceList = gson.fromJson(mRr,DeviceList.class);

            }else {
                response.body().close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return deviceList;
    }

    public <T> GetAppIP getAppDDID(T mobleddidEntity){
        GetAppIP getAppIP = null;
        try {
            Response response = okhttp.newCall(getRequset(mobleddidEntity)).execute();
            // Logs the HTTP status message before checking success, so failed replies are logged
            // too.
            Log.d("TAG", "response "+response.message() );
            if(response.isSuccessful()){
                String mRr =  response.body().string();
                Gson gson = new Gson();
                mRr = StringUtil.removeBOM(mRr);
                Log.d("TAG", "removeBOM "+mRr );

                getAppIP = gson.fromJson(mRr,GetAppIP.class);

            }else {
                response.body().close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return getAppIP;
    }

//return LoginResult
    public <T> Observable<LoginResult> fsrkRequset(final Class<?> clazz,final T requestEntity){
       return  Observable.create(new Observable.OnSubscribe<LoginResult>() {
            @Override
            public void call(Subscriber<? super LoginResult> subscriber) {
                try {
                    Response response = okhttp.newCall(getRequset(requestEntity)).execute();
                    checkResult(clazz,response,subscriber);

                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Unlike fsrkRequset, this emits the parsed object whatever its error or action fields hold;
     * only a non-2xx reply or an IOException becomes an error.
     */
    public <T> Observable<G> reuset(final T requestEntity,final Class<G> clazz){
          return  Observable.create(new Observable.OnSubscribe<G>() {
              @Override
              public void call(Subscriber<? super G> subscriber) {
                  try {
                    Response response =  okhttp.newCall(getRequset(requestEntity)).execute();
                      getResult(subscriber,response,clazz);
                  } catch (IOException e) {
                      e.printStackTrace();
                      subscriber.onError(e);
                  }
              }
          }).subscribeOn(Schedulers.io());
    }
    /**
     * Parses a 2xx body into clazz and emits it followed by completion; a non-2xx reply becomes a
     * Throwable with message "err ".
     */
    private <T> void getResult(Subscriber subscriber,Response response,Class<T>clazz){
        Gson gson = new Gson();
        if(response.isSuccessful()){
            try {
                String DD =  response.body().string();
                DD = StringUtil.removeBOM(DD);
                T resultEntity = gson.fromJson(DD,clazz);
                subscriber.onNext(resultEntity);
                subscriber.onCompleted();
            } catch (IOException e) {
                e.printStackTrace();
                subscriber.onError(e);
            }
        }else {
            subscriber.onError(new Throwable("err "));
        }
    }
    /**
     * Same as fsrkRequset but typed for DeviceList, so clazz must be assignable to DeviceList.
     */
    public <T> Observable<DeviceList> fsrkRequsetList(final Class<?> clazz,final T requestEntity){
        return  Observable.create(new Observable.OnSubscribe<DeviceList>() {
            @Override
            public void call(Subscriber<? super DeviceList> subscriber) {
                try {
                    Response response = okhttp.newCall(getRequset(requestEntity)).execute();
                    checkResult(clazz,response,subscriber);
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }
    /**
     * Ends each reply in one onNext plus onCompleted, or in one onError. Besides the HTTP status
     * it reads the reply's action and error fields as strings, and a reply lacking either field
     * ends in onError with the JSONException.
     */
    private <T> void checkResult(Class<T>clazz,Response response,Subscriber subscriber){
        if(response.isSuccessful()){
            try {

                String result =  response.body().string();
                Log.d("TAG", "SS SRC "+result);
                Gson gson = new Gson();

                result = StringUtil.removeBOM(result);
                Log.d("TAG", "DD "+result);

                // A body that is exactly the text Exception after BOM removal is treated as a
                // failure rather than parsed.
                if(result.equals("Exception")){
                    subscriber.onError(new Throwable("json parser err "));

                }else {
                    // The entity is parsed before the fields are checked, so on error paths it is
                    // built and then discarded.
                    T resultEntity = gson.fromJson(result,clazz);
                    try {
                        JSONObject JSOresult = new JSONObject(result);
                        String resultId = JSOresult.getString("error");
                        String action = JSOresult.getString("action");
                        // For register, only error -2 fails, with message "1"; 0 and every other
                        // code are emitted as results, so {"action":"register","error":"-1"} still
                        // reaches onNext.
                        if(action.equals("register")){
                            if(resultId.equals("0")){
                                subscriber.onNext(resultEntity);
                                subscriber.onCompleted();
                            }else if(resultId.equals("-2")){
                                subscriber.onError(new Throwable("1"));
                            }else {
                                subscriber.onNext(resultEntity);
                                subscriber.onCompleted();
                            }
                        }else if(action.equals("login")){
                            if(resultId.equals("0")){
                                subscriber.onNext(resultEntity);
                                subscriber.onCompleted();
                            }else  if (resultId.equals("-3")) {
                                subscriber.onError(new Throwable("2"));
                            }else {
                                subscriber.onError(new Throwable("3"));
                            }
                        }else {
                            subscriber.onNext(resultEntity);
                            subscriber.onCompleted();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                subscriber.onError(e);
            }

        }else {
            subscriber.onError(new Throwable("err "));
        }

    }


    /**
     * Serializes the entity with Gson, so its field names become the JSON keys sent to the server.
     */
    public <T> RequestBody getPostRequsetBody(T requestEntity){
        Gson gson = new Gson();
        String JOSONTIOOBject = gson.toJson(requestEntity);
        RequestBody requestBody = RequestBody.create(media,JOSONTIOOBject);
        return requestBody;
    }
    public <T> Request getRequset(T requestEntity){
        // Every request is a POST to the same URL; setting the cooker.api.url system property
        // replaces TEST_URL without code changes.
        Request request  = new Request.Builder().post(getPostRequsetBody(requestEntity)).url(System.getProperty("cooker.api.url", TEST_URL)).build();

        return request;
    }
}
