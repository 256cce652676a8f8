/*
 * Shows a two-row language picker, with US English and Simplified Chinese, and pre-marks the row
 * that matches the saved app language or, if none is saved, the system country. Tapping a row
 * stores its index. It then compares the row's country code with the saved app language, or with
 * the system country; only a different code turns the select label blue, makes it clickable and
 * stores the code in city. Pressing the label passes city to switchLanguage, saves it as
 * "select_language", posts a "language_change" event and returns to AcountManagerActivity. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.drametia.wifi.jt.slowcooker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.frank.wifi.jt.xor.entity.LanguageEntity;
import com.frank.wifi.jt.xor.util.PreferenceUtils;
import com.drametia.wifi.jt.slowcooker.R;
import com.drametia.wifi.jt.slowcooker.adapter.LanguageSelectAdapter;
import com.drametia.wifi.jt.slowcooker.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.litepal.crud.DataSupport;
import org.simple.eventbus.EventBus;

public class LanguageSelectActivity extends BaseActivity {

    @Bind(R.id.image_langauage_navigation)
    ImageButton imageLangauageNavigation;
    @Bind(R.id.account_title)
    RelativeLayout accountTitle;
    @Bind(R.id.activity_language_listview)
    ListView activityLanguageListview;
    /**
     * Filled only by initLanguage with non-Chinese locales; it later also receives chinas and is
     * the list checkNormalLanguagePosition searches.
     */
    private List<LanguageEntity> languages = new ArrayList<>();

    /**
     * Chinese-language locales gathered by initLanguage, kept apart so they end up after all other
     * languages.
     */
    private List<LanguageEntity> chinas = new ArrayList<>();
    @Bind(R.id.navigation_language_select)
    TextView navigationLanguageSelect;
    @Bind(R.id.account_divid)
    View accountDivid;
    private LanguageSelectAdapter adapter;
    /**
     * Country code of a pending choice; null or empty means the tapped row already matches the
     * active language, and onSelect then does nothing.
     */
    private String city;

    private int lastIndex = -1;
    private int firstIndex = -1;
    private List<LanguageEntity> hasSavesEntity = new ArrayList<>();
    /**
     * Rows shown by the adapter: index 0 is US English and index 1 is Simplified Chinese, an order
     * initListView relies on when it replaces entries by position.
     */
    private List<LanguageEntity> selectLanguage = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_activity);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        imageLangauageNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyGoThenKill(AcountManagerActivity.class);
            }
        });

        Locale.getAvailableLocales();

        // selectLanguage must hold both rows before the adapter is built and before initListView
        // replaces entries by index.
        initData();
        adapter = new LanguageSelectAdapter(this, selectLanguage);

        activityLanguageListview.setAdapter(adapter);
        initListView();
        activityLanguageListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The stored index is rewritten only when a different row is tapped; the default
                // of -1 means a first tap always stores.
                int select_language_index = PreferenceUtils.getPrefInt(LanguageSelectActivity.this, "select_langauge_index", -1);
                if (select_language_index != position) {
                    PreferenceUtils.setPrefInt(LanguageSelectActivity.this, "select_langauge_index", position);
                    for (LanguageEntity language : selectLanguage) {
                        language.setBeSelect(false);
                    }
                    selectLanguage.get(position).setBeSelect(true);
                    adapter.notiData(selectLanguage);
                }

                //change title
                String currentSystemLanguage = Locale.getDefault().getCountry();

                // Example: with "select_language" saved as "US", tapping the Chinese row gives
                // "CN", which differs, so the label turns blue, becomes clickable and city becomes
                // "CN"; tapping the US row instead gives "US", which grays the label and clears
                // city.
                String currentSelectLanguage = selectLanguage.get(position).getPre_city();
                String currentAPPLanguage = PreferenceUtils.getPrefString(LanguageSelectActivity.this, "select_language", "");
                if (null != currentAPPLanguage && currentAPPLanguage.length() > 0) {
                    if (currentSelectLanguage.equals(currentAPPLanguage)) {
                        city = "";
                        navigationLanguageSelect.setTextColor(LanguageSelectActivity.this.getResources().getColor(R.color.gray));
                        //设置不可以点击
                        navigationLanguageSelect.setClickable(false);
                    } else {
                        navigationLanguageSelect.setTextColor(LanguageSelectActivity.this.getResources().getColor(R.color.blue));
                        //设置可以点击
                        navigationLanguageSelect.setClickable(true);
                        city = selectLanguage.get(position).getPre_city();
                    }
                } else {
                    // With no saved app language, the comparison falls back to the system country,
                    // so on a device whose country is "US" the US row counts as already active.
                    if (currentSelectLanguage.equals(currentSystemLanguage)) {
                        city = "";
                        navigationLanguageSelect.setTextColor(LanguageSelectActivity.this.getResources().getColor(R.color.gray));
                        //设置不可以点击
                        navigationLanguageSelect.setClickable(false);
                    } else {
                        navigationLanguageSelect.setTextColor(LanguageSelectActivity.this.getResources().getColor(R.color.blue));
                        //设置可以点击
                        navigationLanguageSelect.setClickable(true);
                        city = selectLanguage.get(position).getPre_city();
                    }
                }

                Log.e("MyLanguage", "currentSystemLanguage--" + currentSystemLanguage + "--currentAPPLanguage--" + currentAPPLanguage + "--currentSelectLanguage--" + currentSelectLanguage);
            }

        });
    }

    /**
     * Acts only after a row that differs from the active language was tapped; the stored code is
     * what initListView reads on the next visit to pre-mark a row.
     */
    @OnClick(R.id.navigation_language_select)
    public void onSelect() {
        if (!TextUtils.isEmpty(city)) {
            switchLanguage(city);
            PreferenceUtils.setPrefString(this, "select_language", city);
            // Posted under the "language_change" tag before leaving; the intent extra tells
            // AcountManagerActivity that a language was chosen.
            EventBus.getDefault().post(true, "language_change");
            Intent intent = new Intent(this, AcountManagerActivity.class);
            intent.putExtra("has_select_language", true);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Unlike onSelect, this path passes no "has_select_language" extra.
        super.onBackPressed();
        Intent intent = new Intent(this, AcountManagerActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * For each i, scans j from the end and removes entry i when its cuntry equals a later entry's;
     * with initData's rows, the US cuntry is the US display country and the Chinese cuntry is
     * 简体中文, so they don't match and both rows stay.
     */
    private void deleteSameIndex(List<LanguageEntity> languageEntities) {
        for (int i = 0; i < languageEntities.size() - 1; i++) {
            for (int j = languageEntities.size() - 1; j > i; j--) {
                if (languageEntities.get(i).getCuntry().equals(languageEntities.get(j).getCuntry())) {
                    languageEntities.remove(i);
                }
            }
        }
    }

    /**
     * Builds the US entry first and the Simplified Chinese entry second, both unselected; their
     * pre_city codes are "US" and "CN".
     */
    private void initData() {
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                LanguageEntity lang = new LanguageEntity();
                lang.setLanguage(Locale.US.getDisplayLanguage(Locale.US));
                lang.setBeSelect(false);
                String aLocaleUSCountry = Locale.US.getCountry();
                lang.setCuntry(Locale.US.getDisplayCountry());
                lang.setPre_city(aLocaleUSCountry);
                lang.setSubPrefix_language(Locale.US.getDisplayLanguage(Locale.US));
                selectLanguage.add(lang);
            } else if (i == 1) {
                LanguageEntity lang = new LanguageEntity();
                lang.setLanguage("简体中文");
                lang.setCuntry("简体中文");
                lang.setBeSelect(false);
                String country = Locale.SIMPLIFIED_CHINESE.getCountry();
                lang.setPre_city(country);
                lang.setSubPrefix_language(Locale.SIMPLIFIED_CHINESE.getLanguage());
                selectLanguage.add(lang);
            }
        }
        deleteSameIndex(selectLanguage);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sorts locales into chinas, whose display language in Simplified Chinese is 中文, and
     * languages, which gets all the others; any locale with an empty country or language code is
     * skipped.
     */
    private void initLanguage(Locale[] availableLocalesps) {
        for (int i = 0; i < availableLocalesps.length; i++) {
            Locale aLocalesps = availableLocalesps[i];
            LanguageEntity lang = new LanguageEntity();
            Log.d("language", "NORMAL " + aLocalesps.getCountry());
            if (TextUtils.isEmpty(aLocalesps.getCountry()) || TextUtils.isEmpty(aLocalesps.getLanguage())) {

            } else {
                if (aLocalesps.getDisplayLanguage(Locale.SIMPLIFIED_CHINESE).equals("中文")) {
                    // Mainland-China locales become 简体中文; other Chinese locales that have a
                    // display country become 繁体中文 plus the country name, and those without one are
                    // dropped.
                    if (aLocalesps.getDisplayCountry().equals("中国")) {
                        lang.setLanguage("简体中文");
                        lang.setCuntry("简体中文");
                        lang.setPre_city(aLocalesps.getCountry());
                        lang.setSubPrefix_language(aLocalesps.getLanguage());
                        lang.setBeSelect(false);
                        chinas.add(lang);
                    } else if (!TextUtils.isEmpty(aLocalesps.getDisplayCountry())) {
                        lang.setLanguage("繁体中文(" + aLocalesps.getDisplayCountry() + ")");
                        lang.setCuntry("繁体中文(" + aLocalesps.getDisplayCountry() + ")");
                        lang.setPre_city(aLocalesps.getCountry());
                        lang.setSubPrefix_language(aLocalesps.getLanguage());
                        lang.setBeSelect(false);
                        chinas.add(lang);
                    }

                }
                else {
                    lang.setLanguage(aLocalesps.getDisplayLanguage(Locale.US));
                    lang.setCuntry(aLocalesps.getDisplayLanguage(Locale.SIMPLIFIED_CHINESE));
                    lang.setPre_city(aLocalesps.getCountry());
                    lang.setSubPrefix_language(aLocalesps.getLanguage());
                    lang.setBeSelect(false);
                    languages.add(lang);
                }
            }
        }

        // Removes duplicates by cuntry within each group, appends the Chinese entries after the
        // rest, then saves the whole list through LitePal.
        languages = deleteSameObj(languages);
        chinas = deleteSameObj(chinas);

        languages.addAll(chinas);
        DataSupport.saveAll(languages);

    }

    /**
     * Returns the index of the first entry in languages whose code matches normalLanuage, or -1 if
     * none does; the script codes HANS and HANT are compared as CN and TW, so "TW" matches an
     * entry whose pre_city is "HANT".
     */
    private int checkNormalLanguagePosition(String normalLanuage) {
        int index = -1;
        for (int i = 0; i < languages.size(); i++) {
            Log.d("language", "NORMAL " + normalLanuage + " languages.get(i).getLanguage() " + languages.get(i).getPre_city());
            String itemLanguage;
            if (languages.get(i).getPre_city().equals("HANS")) {//简体中文
                itemLanguage = "CN";
            } else if (languages.get(i).getPre_city().equals("HANT")) {//繁体中文
                itemLanguage = "TW";

            } else {
                itemLanguage = languages.get(i).getPre_city();

            }
            if (normalLanuage.equals(itemLanguage)) {
                index = i;
                break;
            }


        }
        return index;
    }

    /**
     * A saved "select_language" wins over the system country; only "US" (row 0) and "CN" (row 1)
     * mark a row, and any other code leaves both rows unselected.
     */
    private void initListView() {
        String normalLanguage = Locale.getDefault().getCountry();

        String savedLanguage = PreferenceUtils.getPrefString(this, "select_language", "");
        if (savedLanguage != null && savedLanguage.length() > 0) {
            if (savedLanguage.equals("US")) {
                LanguageEntity lang = new LanguageEntity();
                lang.setLanguage(Locale.US.getDisplayLanguage(Locale.US));
                lang.setBeSelect(true);
                String aLocaleUSCountry = Locale.US.getCountry();
                lang.setCuntry(Locale.US.getDisplayCountry());
                lang.setPre_city(aLocaleUSCountry);
                lang.setSubPrefix_language(Locale.US.getDisplayLanguage(Locale.US));
                // Replaces the row rather than editing it, with beSelect set to true; set needs
                // selectLanguage to already hold the two rows from initData.
                selectLanguage.set(0, lang);
            } else if (savedLanguage.equals("CN")) {
                LanguageEntity lang = new LanguageEntity();
                lang.setLanguage("简体中文");
                lang.setCuntry("简体中文");
                lang.setBeSelect(true);
                String country = Locale.SIMPLIFIED_CHINESE.getCountry();
                lang.setPre_city(country);
                lang.setSubPrefix_language(Locale.SIMPLIFIED_CHINESE.getLanguage());
                selectLanguage.set(1, lang);
            }
        } else {
            if (normalLanguage.equals("US")) {
                LanguageEntity lang = new LanguageEntity();
                lang.setLanguage(Locale.US.getDisplayLanguage(Locale.US));
                lang.setBeSelect(true);
                String aLocaleUSCountry = Locale.US.getCountry();
                lang.setCuntry(Locale.US.getDisplayCountry());
                lang.setPre_city(aLocaleUSCountry);
                lang.setSubPrefix_language(Locale.US.getDisplayLanguage(Locale.US));
                selectLanguage.set(0, lang);
            } else if (normalLanguage.equals("CN")) {
                LanguageEntity lang = new LanguageEntity();
                lang.setLanguage("简体中文");
                lang.setCuntry("简体中文");
                lang.setBeSelect(true);
                String country = Locale.SIMPLIFIED_CHINESE.getCountry();
                lang.setPre_city(country);
                lang.setSubPrefix_language(Locale.SIMPLIFIED_CHINESE.getLanguage());
                selectLanguage.set(1, lang);
            }
            Log.e("systemLanguage", "" + normalLanguage);
        }
    }

    /**
     * Keeps the first occurrence of each cuntry and removes later ones; j runs downward so a
     * removal at j never shifts an index still to be visited. Example: [A, B, A] removes the entry
     * at index 2 and returns [A, B].
     */
    private List<LanguageEntity> deleteSameObj(List<LanguageEntity> languageEntities) {
        for (int i = 0; i < languageEntities.size() - 1; i++) {
            for (int j = languageEntities.size() - 1; j > i; j--) {
                if (languageEntities.get(j).getCuntry().equals(languageEntities.get(i).getCuntry())) {
                    languageEntities.remove(j);
                }
            }
        }
        return languageEntities;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind nulls the bound view fields; the EventBus unregister pairs with the register in
        // onCreate.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);


    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

}
