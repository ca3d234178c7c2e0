/*
 * Builds the settings screen from activity_setting: afterInject pads the title bar, shows the
 * current language name and wires the back, share and language rows. The share and language taps
 * also send a user-behaviour event keyed by UserEventKeys, with an empty parameter map.
 */
package com.fenvemex.video.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordeno.vivashow.router.RouterUtil;
import com.fenvemex.video.R;
import com.fenvemex.video.base.BaseActivity;
import com.fenvemex.video.base.StatusNavUtils;
import com.fenvemex.video.setting.language.LanguageMgr;
import com.fenvemex.video.utils.ShareUtils;
import com.fenvemex.video.utils.UserBehaviorsUtil;
import com.fenvemex.video.utils.UserEventKeys;

import java.util.Collections;

/**
 * Settings, opened from MineActivity: share the app, choose the language (LanguageDialog), back.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        // Layout inflated for this screen; afterInject looks up its views by these ids.
        return R.layout.activity_setting;
    }

    @Override
    protected void afterInject() {
        // Padding the title by the status bar height keeps it below the bar that the window
        // content runs beneath.
        LinearLayout title = (LinearLayout) findViewById(R.id.ll_setting_title);
        title.setPadding(0, StatusNavUtils.getStatusBarHeight(this), 0, 0);
        ((TextView) findViewById(R.id.tv_setting_language)).setText(LanguageMgr.getLanguage(this));

        findViewById(R.id.iv_setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_setting_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.systemDefaultShare(SettingActivity.this);
                // The event is sent as soon as the share sheet is asked for, whether or not
                // anything is shared.
                UserBehaviorsUtil.findXYUserBS().onKVEvent(SettingActivity.this,
                        UserEventKeys.Setting_Share_V100, Collections.<String, String>emptyMap());
            }
        });
        findViewById(R.id.ll_setting_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A change posts LanguageChangedEvent, and home restarts the task in the new language.
                RouterUtil.gotoLanguageDialog(SettingActivity.this, "setting");
                // Sent on every tap that opens the dialog, before any language is chosen, so it
                // counts openings rather than changes.
                UserBehaviorsUtil.findXYUserBS().onKVEvent(SettingActivity.this,
                        UserEventKeys.Setting_LanguageChange_V100, Collections.<String, String>emptyMap());
            }
        });
    }
}
