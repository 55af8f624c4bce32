/*
 * Settings screen that saves two switches and routes taps on its rows to other actions. The sound
 * and watermark checkboxes write their new state to AppPreferences on every toggle. Each clickable
 * row goes through the single onClick switch, keyed by view id. That switch opens the store page
 * or the feedback form, shares a text, or starts SettingsSigleActivity with an integer "type"
 * extra (0, 1 or 2) that picks the sub-page. onResume re-reads the save path and quality from
 * AppPreferences, so changes made on a sub-page show when the user returns here.
 */
package com.garreza.camera.photo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garreza.camera.photo.base.BaseActivity;
import com.garreza.camera.photo.util.AnalyticsLogger;
import com.garreza.camera.photo.util.AppPreferences;
import com.garreza.camera.photo.util.EventKeys;
import com.garreza.camera.photo.util.MediaUtils;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.fabric.sdk.android.Fabric;

public class SettingsActivity extends BaseActivity implements View.OnClickListener{


    private LinearLayout rateLayout;
    private LinearLayout shareLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout qualityLayout;
    private LinearLayout routeLayout;
    private LinearLayout noticeLayout;
    private LinearLayout soundLayout;

    private CheckBox soundCheckBox;
    private CheckBox watermarkCheckBox;

    private TextView savePathText;
    private TextView qualityText;



    /**
     * Shared by the three cases in onClick that open SettingsSigleActivity; each of those cases
     * overwrites it with a fresh Intent before starting it.
     */
    private Intent intent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void init(Bundle savedInstanceState) {

        soundCheckBox = (CheckBox) findViewById(R.id.sound_control);
        // The stored value is applied before the listener is attached on the next line, so
        // restoring the checkbox state neither logs an event nor rewrites the preference.
        soundCheckBox.setChecked(AppPreferences.isSound());
        soundCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The Answers event is sent only when Fabric is running and does not carry
                // isChecked; the preference below is written either way.
                if (Fabric.isInitialized()) {
                    CustomEvent settings = new CustomEvent(EventKeys.settingsSound);
                    settings.putCustomAttribute(EventKeys.sound, EventKeys.count);
                    Answers.getInstance().logCustom(settings);

                }
                AppPreferences.setSound(isChecked);
            }
        });

        // Only looked up here; its text is filled in by onResume through getQualityLabel.
        qualityText = (TextView) findViewById(R.id.currentquality);
        watermarkCheckBox = (CheckBox) findViewById(R.id.watermark_check);
        watermarkCheckBox.setChecked(AppPreferences.isWatermark());
        watermarkCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (Fabric.isInitialized()) {
                    CustomEvent settings = new CustomEvent(EventKeys.settingsMarkWater);
                    settings.putCustomAttribute(EventKeys.markWater, EventKeys.count);
                    Answers.getInstance().logCustom(settings);

                }
                AppPreferences.setWatermark(isChecked);
            }
        });

        rateLayout = (LinearLayout) findViewById(R.id.settings_rate);
        rateLayout.setOnClickListener(this);
        noticeLayout = (LinearLayout) findViewById(R.id.settings_notice);
        noticeLayout.setOnClickListener(this);
        routeLayout = (LinearLayout) findViewById(R.id.settings_route);
        // Filled with the stored file path in onResume, not here.
        savePathText = (TextView) findViewById(R.id.savepath);
        routeLayout.setOnClickListener(this);
        qualityLayout = (LinearLayout) findViewById(R.id.settings_quality);
        qualityLayout.setOnClickListener(this);
        // A tap on this row only logs an event in onClick; the sound setting itself changes only
        // through soundCheckBox.
        soundLayout = (LinearLayout) findViewById(R.id.cameracapture_sound);
        soundLayout.setOnClickListener(this);
        feedbackLayout = (LinearLayout) findViewById(R.id.feedback);
        feedbackLayout.setOnClickListener(this);
        shareLayout = (LinearLayout) findViewById(R.id.settings_share);
        shareLayout.setOnClickListener(this);

        findViewById(R.id.album_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish does not end this method, so the log call after it still runs.
                finish();
                AnalyticsLogger.logEvent("设置界面","返回");
            }
        });
        AnalyticsLogger.logEvent("自定义日活","设置界面");
    }

    public void openStorePage() {
        // Any exception, such as no activity handling the VIEW intent, is caught and dropped, so
        // the rate row then does nothing visible. FLAG_ACTIVITY_NEW_TASK starts the viewer in its
        // own task.
        try {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.garreza.camera.photo");
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Opens the feedback form in a browser; failures are swallowed as in openStorePage.
     */
    public void openFeedbackForm() {
        try {
            Uri uri = Uri
                    .parse("https://docs.google.com/forms/d/YOUR_FORM_ID/edit");
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view; every layout registered in init has a case
        // here.
        switch (v.getId()) {
            case R.id.feedback:
                openFeedbackForm();
                AnalyticsLogger.logEvent("设置界面","点击反馈");
                break;
            case R.id.settings_quality:
                // Type 0 makes SettingsSigleActivity show its quality page.
                intent = new Intent(this, SettingsSigleActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                AnalyticsLogger.logEvent("设置界面","点击修改存储路径");

                break;
            case R.id.settings_notice:
                // Type 1 selects the notice page; this case sends no analytics.
                intent = new Intent(this, SettingsSigleActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.settings_route:
                // Type 2 opens the save-path browser; this case sends an Answers event as well as
                // the AnalyticsLogger event.
                if (Fabric.isInitialized()) {
                    CustomEvent settings = new CustomEvent(EventKeys.settingsSavePath);
                    settings.putCustomAttribute(EventKeys.savePath, EventKeys.count);
                    Answers.getInstance().logCustom(settings);

                }
                intent = new Intent(this, SettingsSigleActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                AnalyticsLogger.logEvent("设置界面","点击修改存储路径");


                break;
            case R.id.cameracapture_sound:
                AnalyticsLogger.logEvent("设置界面","点击录制音频");
                break;
            case R.id.settings_rate:
                openStorePage();
                AnalyticsLogger.logEvent("设置界面","点击评价");
                break;
            case R.id.settings_share:
                // The message and link go to MediaUtils.shareText as one plain-text string.
                MediaUtils.shareText(this, "it's perfect!https://play.google.com/store/apps/details?id=com.garreza.camera.photo");
                AnalyticsLogger.logEvent("设置界面","点击分享");

                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume, so a path or quality chosen in SettingsSigleActivity appears
        // as soon as this screen returns.
        savePathText.setText(AppPreferences.getFilePath());
        qualityText.setText(getQualityLabel());
    }

    /**
     * Maps the stored quality key to its localized label with exact, case-sensitive matches, e.g.
     * "hd" gives R.string.hd. Any other stored value, such as "HD", falls back to the general
     * label.
     */
    private String getQualityLabel(){
        String quality = AppPreferences.getQuality();
        //通用 - general ；普通 -ordinary ；高清 -hd ；全高清 -fullhd
        if(quality.equals("general"))
            return getResources().getString(R.string.general);
         else if(quality.equals("ordinary"))
            return getResources().getString(R.string.ordinary);
        else if(quality.equals("hd"))
            return getResources().getString(R.string.hd);
        else if(quality.equals("fullhd"))
            return getResources().getString(R.string.fullhd);
        else
            return getResources().getString(R.string.general);
    }
}
