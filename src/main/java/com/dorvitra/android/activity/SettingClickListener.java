/*
 * Handles taps on the settings rows, branching on the row's view id. Choice rows (font size,
 * picture display, play interval, decoder, video source) open a single-choice DialogBuilder
 * preselected from an index field on SettingActivity. Each such dialog wires item, OK, cancel and
 * close listeners, and the cancel and close listeners receive the index captured when the dialog
 * opened. Toggle rows (push, one-key wallpaper, auto-upgrade) flip a value in UpgradeSettings and
 * then call a static SettingActivity refresh method for that row. The remaining rows start an
 * update check, confirm cache clearing, prepare a feedback mail, open the rating page, or bind and
 * unbind Sina and Tencent weibo accounts. The mail, rating and weibo rows act only with a working
 * connection.
 */
package com.dorvitra.android.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.android.libs.share.MRWeibo;
import com.android.libs.share.WeiboFactory;
import com.android.libs.share.WeiboType;
import com.android.libs.utils.NetworkUtil;
import com.android.libs.utils.Utility;
import com.dorvitra.android.R;
import com.dorvitra.android.UiHelper;
import com.dorvitra.android.config.UpgradeSettings;
import com.dorvitra.android.widget.DialogBuilder;

final class SettingClickListener implements View.OnClickListener {
    /**
     * Package-visible so the dialog listeners built here reach the screen through owner.activity,
     * as FastPlayOkListener does.
     */
    final SettingActivity activity;

    SettingClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(final View settingsRow) {
        // Rows are told apart by view id; an id not listed here does nothing.
        if (settingsRow.getId() == R.id.setting_display_detailfontsize) {
            // The current choice preselects the list and is also handed to the cancel and close
            // handlers.
            final int i = this.activity.fontSizeIndex;
            final DialogBuilder builder = new DialogBuilder(activity);
            builder.init()
                    .setTitle(R.string.setting_display_detailfontsize_title)
                    .setSingleChoiceItems(this.activity.getResources().getStringArray(
                                    R.array.setting_fontsize),
                            i,
                            new FontSizeDialogListener(this))
                    .setButton(R.id.DialogButton1, R.string.ok,
                            new FontSizeSaveListener(this))
                    .setButton(R.id.DialogButton2, R.string.cancel
                            , new FontSizeItemListener(this, i))
                    .setWidth(Utility.getWidth())
                    .setOnCloseListener(
                            new FontSizeSelectListener(this, i)).show();
        } else if (settingsRow.getId() == R.id.setting_display_openpush) {
            int mode;
            // Push defaults to on (1): when it is on, a tap stops push and stores "0"; otherwise
            // it resumes push and stores "1".
            if (UpgradeSettings.getConfigInt("config_open_push", 1) == 1) {
                JPushInterface.stopPush(activity);
                mode = 0;
            } else {
                JPushInterface.resumePush(activity);
                mode = 1;
            }

            UpgradeSettings.setConfig("config_open_push",
                    String.format("%d", mode));
            SettingActivity.refreshPushRow(activity);
        } else if (settingsRow.getId() == R.id.setting_picture_setwallpaper) {
            // Flips the one-key wallpaper flag: a stored 1 becomes 0, and 0 or any other value
            // becomes 1, so with the default 0 the first tap turns it on.
            int i = UpgradeSettings.getConfigInt("config_onekey_setwallpaper", 0) == 1 ? 0 : 1;
            UpgradeSettings.setConfig("config_onekey_setwallpaper",
                    String.format("%d", i));
            SettingActivity.refreshWallpaperRow(activity);
        } else if (settingsRow.getId() == R.id.setting_picture_displayer) {
            // Same dialog pattern as font size, driven by picDisplayIndex and the
            // setting_displaypic labels.
            final int index = this.activity.picDisplayIndex;
            final DialogBuilder builder = new DialogBuilder(activity);
            builder.init()
                    .setTitle(R.string.setting_player_decode_title)
                    .setSingleChoiceItems(this.activity.getResources().getStringArray(
                                    R.array.setting_displaypic),
                            index,
                            new DisplayPicLimitDialogListener(this))
                    .setButton(R.id.DialogButton1, R.string.ok,
                            new DisplayPicLimitSaveListener(this))
                    .setButton(R.id.DialogButton2, R.string.cancel,
                            new DisplayPicLimitOptionListener(this, index))
                    .setWidth(Utility.getWidth())
                    .setOnCloseListener(
                            new DisplayPicLimitItemListener(this, index))
                    .show();
        } else if (settingsRow.getId() == R.id.setting_player_fastplay) {
            // Copied before the dialog opens because FastPlayItemSelectListener overwrites
            // playIntervalIndex on every pick; FastPlayCancelListener writes this copy back, and
            // the close listener also receives it.
            final int index = this.activity.playIntervalIndex;
            final DialogBuilder builder = new DialogBuilder(activity);
            // The list shows the setting_plyerintervaldes labels, while FastPlayOkListener saves
            // the entry at the same index of setting_plyerinterval.
            builder.init()
                    .setTitle(R.string.setting_player_fastplay_title)
                    .setSingleChoiceItems(this.activity.getResources().getStringArray(
                                    R.array.setting_plyerintervaldes),
                            index,
                            new FastPlayItemSelectListener(this))
                    .setButton(R.id.DialogButton1, R.string.ok,
                            new FastPlayOkListener(this))
                    .setButton(R.id.DialogButton2, R.string.cancel,
                            new FastPlayCancelListener(this, index))
                    .setWidth(Utility.getWidth())
                    .setOnCloseListener(new PreferenceOptionListener(this, index))
                    .show();
        } else if (settingsRow.getId() == R.id.setting_player_decode) {
            // Same pattern for the decoder choice, using decodeIndex and setting_plyerdecode.
            final int index = this.activity.decodeIndex;
            final DialogBuilder builder = new DialogBuilder(activity);
            builder.init()
                    .setTitle(R.string.setting_player_decode_title)
                    .setSingleChoiceItems(this.activity.getResources().getStringArray(
                                    R.array.setting_plyerdecode),
                            index,
                            new PlayDecodeDialogListener(this))
                    .setButton(R.id.DialogButton1, R.string.ok,
                            new PlayDecodeSaveListener(this))
                    .setButton(R.id.DialogButton2, R.string.cancel,
                            new PlayDecodeChoiceListener(this, index))
                    .setWidth(Utility.getWidth())
                    .setOnCloseListener(
                            new PlayDecodeItemListener(this, index))
                    .show();
        } else if (settingsRow.getId() == R.id.setting_player_vd) {
            // Same pattern for the video source, using videoSourceIndex and setting_videosourcevd.
            final int index = this.activity.videoSourceIndex;
            final DialogBuilder builder = new DialogBuilder(activity);
            builder.init()
                    .setTitle(R.string.setting_player_vd_title)
                    .setSingleChoiceItems(this.activity.getResources().getStringArray(
                                    R.array.setting_videosourcevd),
                            index,
                            new SourceVdDialogListener(this))
                    .setButton(R.id.DialogButton1, R.string.ok,
                            new SourceVdSaveListener(this))
                    .setButton(R.id.DialogButton2, R.string.cancel,
                            new SourceVdOptionListener(this, index))
                    .setWidth(Utility.getWidth())
                    .setOnCloseListener(new SourceVdItemListener(this, index))
                    .show();
        } else if (settingsRow.getId() == R.id.setting_system_upgrade) {
            // Auto-upgrade defaults to enabled; a tap stores the text "false" when it was enabled
            // and "true" otherwise.
            final boolean enabled = UpgradeSettings.getConfigBoolean(
                    "config_upgrade_enabled", true);
            UpgradeSettings.setConfig("config_upgrade_enabled", (new StringBuilder()
                    ).append(enabled ? false : true).toString());
            SettingActivity.refreshUpgradeRow(activity);
        } else if (settingsRow.getId() == R.id.setting_system_checknewversion) {
            // Progress is shown first, then UpgradeCheckTask is created with this listener and
            // passed to Utility.runInBackground.
            this.activity.showProgressBar();
            Utility.runInBackground(new UpgradeCheckTask(this));
        } else if (settingsRow.getId() == R.id.setting_system_clearalldownloaded) {
            // Clearing needs confirmation: only the OK button gets a listener,
            // ClearCacheClickListener, while cancel and close are given none.
            new DialogBuilder(activity)
                    .init()
                    .setTitle(R.string.setting_system_clearalldownloaded_title)
                    .setContentId(R.string.setting_system_clearalldownloaded_message)
                    .setFirstButton(R.string.ok,
                            new ClearCacheClickListener(this))
                    .setSecondButton(R.string.cancel, null).setWidth(Utility.getWidth())
                    .setOnCloseListener((View.OnClickListener) null).show();
        } else if (settingsRow.getId() == R.id.setting_system_clearimagedownloaded) {
            // Same confirmation for clearing downloaded images, with ClearImageCacheClickListener
            // on OK.
            new DialogBuilder(activity)
                    .init()
                    .setTitle(R.string.setting_system_clearimagedownloaded_title)
                    .setContentId(R.string.setting_system_clearimagedownloaded_message)
                    .setFirstButton(R.string.ok,
                            new ClearImageCacheClickListener(this))
                    .setSecondButton(R.string.cancel, null).setWidth(Utility.getWidth())
                    .setOnCloseListener((View.OnClickListener) null).show();
        } else if (settingsRow.getId() == R.id.setting_other_feedback) {
            // Without a working connection an error is shown and no mail is prepared.
            if (!NetworkUtil.checkRealNetwork()) {
                UiHelper.showConnectError();
                return;
            }

            // Builds a plain-text SEND intent addressed to the email_address string. The body
            // joins, in this order, the model label, Build.MODEL, the Android version label,
            // Build.VERSION.RELEASE, the app version label and UpgradeSettings.getVersionName.
            final Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.EMAIL",
                    new String[]{this.activity.getString(R.string.email_address)});
            intent.putExtra("android.intent.extra.SUBJECT",
                    this.activity.getString(R.string.email_subject));
            intent.putExtra("android.intent.extra.TEXT",
                    (this.activity.getString(R.string.setting_feedback_modle))
                            + Build.MODEL
                            + this.activity
                            .getString(R.string.setting_feedback_androidversion)
                            + Build.VERSION.RELEASE
                            + this.activity.getString(R.string.setting_feedback_appversion)
                            + UpgradeSettings.getVersionName());
            // A chooser titled email_dialog_title lets the user pick the sending app, and
            // UiHelper.startActivitySafely launches it.
            final Intent chooser = Intent.createChooser(intent, this.activity.getString(R.string.email_dialog_title));
            UiHelper.startActivitySafely(activity, chooser);
        } else if (settingsRow.getId() == R.id.setting_other_tome) {
            if (!NetworkUtil.checkRealNetwork()) {
                UiHelper.showConnectError();
            } else {
                // The rating page URI comes from the ratedialog_url string; if no app can VIEW it,
                // the ActivityNotFoundException is caught and a not-found toast names the URI.
                final Uri uri = Uri.parse(this.activity
                        .getString(R.string.ratedialog_url));
                final Intent intent = new Intent("android.intent.action.VIEW",
                        uri);
                try {
                    this.activity.startActivity(intent);
                } catch (final ActivityNotFoundException e) {
                    UiHelper.showNotFoundToast(uri);
                }
            }
        } else if (settingsRow.getId() == R.id.setting_other_sinaweibo) {
            if (!NetworkUtil.checkRealNetwork()) {
                UiHelper.showConnectError();
            } else {
                // waitingWeiboBind is cleared first and set only once a Sina client is found, so
                // it stays false when none exists.
                this.activity.waitingWeiboBind = false;
                final MRWeibo mrWeibo = WeiboFactory.getWeiboFactory()
                        .getMRWeibo(WeiboType.SinaWeibo);
                if (mrWeibo != null) {
                    this.activity.waitingWeiboBind = true;
                    // The row tag is an Integer string resource id: setting_other_weibobind opens
                    // an unbind confirmation handled by UnbindWeiboClickListener,
                    // setting_other_weibounbind starts binding, and any other id does nothing.
                    if (((Integer) settingsRow.getTag()) == R.string.setting_other_weibobind) {
                        final DialogBuilder builder = new DialogBuilder(activity);
                        builder.init()
                                .setTitle(R.string.weibo_unbind_dialog_title)
                                .setContentId(R.string.weibo_unbind_dialog_msg)
                                .setFirstButton(R.string.ok,
                                        new UnbindWeiboClickListener(this, mrWeibo))
                                .setSecondButton(R.string.cancel, null)
                                .setWidth(Utility.getWidth())
                                .setOnCloseListener((View.OnClickListener) null).show();
                    } else if (((Integer) settingsRow.getTag()) == R.string.setting_other_weibounbind) {
                        mrWeibo.bind(this.activity);
                    }
                }
            }

        } else if (settingsRow.getId() == R.id.setting_other_tencentweibo) {
            // Tencent follows the same flow as Sina, written with early returns and with
            // UnbindWeiboConfirmListener as the OK handler.
            if (!NetworkUtil.checkRealNetwork()) {
                UiHelper.showConnectError();
                return;
            }


            this.activity.waitingWeiboBind = false;
            final MRWeibo mrWeibo = WeiboFactory.getWeiboFactory().getMRWeibo(
                    WeiboType.TencetWeibo);
            // A missing Tencent client ends the tap with waitingWeiboBind left false.
            if (mrWeibo == null) {
                return;
            }
            this.activity.waitingWeiboBind = true;
            if (((Integer) settingsRow.getTag()) == R.string.setting_other_weibobind) {
                final DialogBuilder builder = new DialogBuilder(activity);
                builder.init()
                        .setTitle(R.string.weibo_unbind_dialog_title)
                        .setContentId(R.string.weibo_unbind_dialog_msg)
                        .setFirstButton(R.string.ok,
                                new UnbindWeiboConfirmListener(this, mrWeibo))
                        .setSecondButton(R.string.cancel, null).setWidth(Utility.getWidth())
                        .setOnCloseListener((View.OnClickListener) null).show();
            } else if (((Integer) settingsRow.getTag()) == R.string.setting_other_weibounbind) {
                mrWeibo.bind(this.activity);
            }
        }
    }
}
