/*
 * Screen for binding a device found by a UDP search to the logged-in account. The device list
 * arrives as a sticky EventBus event tagged udp_has_search and is shown in a RecyclerView. Tapping
 * a row opens an input dialog, and the entered code is checked against that device's own code. A
 * match sends an add_device request on BindDeviceTask off the main thread; a mismatch shows an
 * error and reopens the input. On success it posts recevier_bind_device_success and closes.
 */
package com.drametia.wifi.jt.slowcooker.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.frank.wifi.jt.xor.entity.BindDevice;
import com.frank.wifi.jt.xor.entity.DeviceInfo;
import com.frank.wifi.jt.xor.entity.LoginResult;
import com.frank.wifi.jt.xor.http.HttpUtil;
import com.frank.wifi.jt.xor.util.PreferenceUtils;
import com.drametia.wifi.jt.slowcooker.R;
import com.drametia.wifi.jt.slowcooker.adapter.BindDeviceAdapter;
import com.drametia.wifi.jt.slowcooker.base.BaseActivity;
import com.drametia.wifi.jt.slowcooker.widget.InputDialog;

import java.lang.ref.WeakReference;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class BindDeviceActivity extends BaseActivity {


    @Bind(R.id.bind_recycleview)
    RecyclerView bindRecycleview;
    @Bind(R.id.image_bind_navigation)
    ImageView imageBindNavigation;
    /**
     * Account id from activity_login_user_id, read once in onCreate and sent as accountid in every
     * bind request. It is empty when nothing is stored.
     */
    private String id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        // Sticky registration delivers the last udp_has_search list even if it was posted before
        // this activity was created.
        EventBus.getDefault().registerSticky(this);
        ButterKnife.bind(this);
        String select_language_city = PreferenceUtils.getPrefString(this, "language", "");
        if (!TextUtils.isEmpty(select_language_city)) {
            switchLanguage(select_language_city);
        }
        id = PreferenceUtils.getPrefString(BindDeviceActivity.this,
                "activity_login_user_id", "");

        imageBindNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each delivery builds a new adapter, so a new search result replaces the whole list. The same
     * list instance is captured for the click handler, so the positions index into it.
     */
    @Subscriber(tag = "udp_has_search")
    public void getSearchDevice(final List<DeviceInfo> deviceInfo) {
        final BindDeviceAdapter bindDeviceAdapter = new BindDeviceAdapter(deviceInfo, this);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(bindRecycleview.getContext());
        bindRecycleview.setLayoutManager(linearLayoutManager);
        bindRecycleview.setHasFixedSize(true);
        bindRecycleview.setAdapter(bindDeviceAdapter);
        bindDeviceAdapter.setOnItemClickListener(new BindDeviceAdapter.OnItemClickListener() {
            @Override
            public void onClickItem(View v, final int position) {
                showDialog(position, deviceInfo);
            }
        });
    }

    private void showDialog(final int position, final List<DeviceInfo> deviceInfo) {
        // The input is limited to 20 by setInputMaxWords. Cancel has an empty handler; OK passes
        // the typed text and the tapped position to bindDevice.
        new InputDialog.Builder(this)
                .setTitle(getString(R.string.bind_remind))
                .setInputDefaultText("")
                .setInputMaxWords(20)
                .setPositiveButton(getStr(R.string.ok), new InputDialog.ButtonActionListener() {

                    @Override
                    public void onClick(CharSequence inputText) {
                        bindDevice(inputText, deviceInfo, position);
                    }
                })
                .setNegativeButton(getStr(R.string.cancel), new InputDialog.ButtonActionListener() {

                    @Override
                    public void onClick(CharSequence inputText) {


                    }
                })
                .show();
    }


    private void bindDevice(CharSequence inputText, List<DeviceInfo> deviceInfo, int position) {
        DeviceInfo device = deviceInfo.get(position);
        // Leading and trailing spaces are trimmed before the exact, case-sensitive comparison with
        // the device code.
        String code = inputText.toString().trim();
        BindDevice bindDevice = new BindDevice();
        bindDevice.setAction("add_device");
        BindDevice.ParamsBean bean = new BindDevice.ParamsBean();
        bean.setDid(device.getDevice_DDID());
        bean.setAccountid(id);
        DataSupport.findAll(DeviceInfo.class);
        String device_ddid = device.getDevice_DDID();
        // Takes the five characters before the last one. For a DID of length 10 such as
        // ABCDEFGHIJ, substring(4, 9) gives EFGHI, so the name becomes the device_name_start
        // string plus _EFGHI.
        String substring = device_ddid.substring(device_ddid.length() - 6, device_ddid.length() - 1);
        bean.setName(getStr(R.string.device_name_start) + "_" + substring);
        bean.setPassword(new String(device.getPassword()));
        bindDevice.setParams(bean);
        String result_code = device.getCode();
        Log.d("TAG", "CODE " + code);
        if (result_code.equals(code)) {
            BindDeviceTask bindDeviceTask = new BindDeviceTask(BindDeviceActivity.this);
            bindDeviceTask.execute(bindDevice);
        } else {
            showErrDialog(deviceInfo, position);
        }

    }

    /**
     * OK reopens the input dialog for the same device, so the user can retry without selecting the
     * row again.
     */
    private void showErrDialog(final List<DeviceInfo> deviceInfo, final int position) {
        new AlertDialog.Builder(this)
                .setMessage(getStr(R.string.bind_remind_num_err))
                .setPositiveButton(getStr(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showDialog(position, deviceInfo);
                    }
                })
                .show();
    }


    /**
     * The class is static and holds the activity only through a WeakReference, so the running task
     * does not keep the activity itself alive.
     */
    static class BindDeviceTask extends AsyncTask<BindDevice, Void, LoginResult> {
        private ProgressDialog pd;
        private WeakReference<BindDeviceActivity> weak;

        public BindDeviceTask(BindDeviceActivity bindDeviceActivity) {
            weak = new WeakReference<BindDeviceActivity>(bindDeviceActivity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = ProgressDialog.show(weak.get(), "", "");
        }

        @Override
        protected LoginResult doInBackground(BindDevice... params) {
            // doInBackground runs on a worker thread, so the blocking getNormalNetRequset call
            // stays off the main thread.
            LoginResult login = HttpUtil.getInstance().getNormalNetRequset(params[0]);
            return login;
        }

        @Override
        protected void onPostExecute(LoginResult loginResult) {
            super.onPostExecute(loginResult);
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            // Error 0 means the device was bound: the success event is posted and the screen
            // closes. Error -2 shows the already-bound message. Any other code shows the generic
            // data error, and the list stays open for another try.
            if (loginResult.getError() == 0) {
                EventBus.getDefault().post(true, "recevier_bind_device_success");
                weak.get().finish();
            } else if (loginResult.getError() == -2) {
                Toast.makeText(weak.get(), weak.get().getStr(R.string.device_has_been_bind), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(weak.get(), weak.get().getStr(R.string.data_err), Toast.LENGTH_SHORT).show();
            }

        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
