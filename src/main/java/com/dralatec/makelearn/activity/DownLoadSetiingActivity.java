/*
 * Offline download settings screen that shows free and total space for internal storage and, when
 * one exists, the external card. The user picks one storage location and sets the auto-download
 * and mobile-data options. Each tap on a checkbox writes all four flags to mCache through
 * InstallSetting, and checks made in code are ignored, so only taps are saved. Leaving by the back
 * icon or the back key posts event 10025 so the download list rereads these flags.
 */
package com.dralatec.makelearn.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.utils.FileSizeUtil;

import org.greenrobot.eventbus.EventBus;

public class DownLoadSetiingActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private static final String TAG = DownLoadSetiingActivity.class.getSimpleName();
    private TextView mTvPhotoRam;
    private TextView mTvCardRam;
    private TextView mTvTitle;

    private CheckBox mCbPhotoRam;
    private CheckBox mCbCardRam;
    private CheckBox mCbIsDownLoad;
    private CheckBox mCbSelectInter;

    private ImageView mIvback;
    private ImageView mIvRight;
    private ImageView mIvRightLeft;

    private View mLine;

    /**
     * True only when an external card path exists; it lets the internal-storage box act as one
     * half of a two-way choice.
     */
    private boolean IsCard = false;

    private LinearLayout mLlCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_setting);
        initView();
        initData();
    }

    private void initView() {
        mIvback = (ImageView) getView(R.id.iv_back);
        mTvTitle = (TextView) getView(R.id.tv_action_title);
        mIvRight = (ImageView) getView(R.id.iv_right_icon);
        mIvRightLeft = (ImageView) getView(R.id.iv_right_icon_left);
        mTvPhotoRam = (TextView) getView(R.id.tv_photo_ram);
        mTvCardRam = (TextView) getView(R.id.tv_card_ram);
        mLlCard = (LinearLayout) getView(R.id.ll_card);
        mCbPhotoRam = (CheckBox) getView(R.id.cb_select_photo);
        mCbCardRam = (CheckBox) getView(R.id.cb_select_card);
        mCbIsDownLoad = (CheckBox) getView(R.id.cb_select_isdownload);
        mCbSelectInter = (CheckBox) getView(R.id.cb_select_inter);
        mLine = getView(R.id.v_card);
        mIvback.setOnClickListener(this);
    }

    private void initData() {
        initUI();
        mCbPhotoRam.setOnCheckedChangeListener(this);
        mCbCardRam.setOnCheckedChangeListener(this);
        mCbIsDownLoad.setOnCheckedChangeListener(this);
        mCbSelectInter.setOnCheckedChangeListener(this);
    }

    private void initUI() {
        String mStrInTotal = FileSizeUtil.parseMoneySS(String.valueOf
                (FileSizeUtil.getTotalSpace(FileSizeUtil.getInnerSDCardPath()) / (1024f * 1024f * 1024f)));
        String mStrInAvail = FileSizeUtil.parseMoneySS(String.valueOf
                (FileSizeUtil.getAvailSpace(FileSizeUtil.getInnerSDCardPath()) / (1024f * 1024f * 1024f)));
        mTvPhotoRam.setText(mStrInAvail + "GB/" + mStrInTotal + "GB");
        // External sizes are filled in only when OutCardIs returns false; otherwise the card text
        // keeps its layout value.
        if (!FileSizeUtil.OutCardIs()) {
            String mStrOutTotal = FileSizeUtil.parseMoneySS(String.valueOf
                    (FileSizeUtil.getTotalSpace(FileSizeUtil.getExtSDCardPath()) / (1024f * 1024f * 1024f)));
            String mStrOutAvail = FileSizeUtil.parseMoneySS(String.valueOf
                    (FileSizeUtil.getAvailSpace(FileSizeUtil.getExtSDCardPath()) / (1024f * 1024f * 1024f)));
            mTvCardRam.setText(mStrOutAvail + "GB/" + mStrOutTotal + "GB");
        }
        mTvTitle.setText("离线设置");
        mIvRightLeft.setVisibility(View.GONE);
        mIvRight.setVisibility(View.GONE);
        // Without an external path the card row is hidden and internal storage is forced on:
        // checked, disabled, and stored as true so later readers see it.
        if (FileSizeUtil.getExtSDCardPath() == null) {
            IsCard = false;
            mLlCard.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
            mCbPhotoRam.setChecked(true);
            mCbCardRam.setChecked(false);
            mCbPhotoRam.setEnabled(false);
            mCache.put("DOWNLOAD_PHOTO_STATUE", true);
        } else {
            IsCard = true;
            mLlCard.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
            // A flag that is not stored yet reads as the splash screen's default.
            mCbCardRam.setChecked(Boolean.TRUE.equals(mCache.getAsObject("DOWNLOAD_CARD_STATUE")));
            // A missing internal flag reads as checked and a missing card flag as unchecked, the
            // same defaults the download list uses for these keys.
            mCbPhotoRam.setChecked(!Boolean.FALSE.equals(mCache.getAsObject("DOWNLOAD_PHOTO_STATUE")));

        }
        // The auto-download and mobile-data flags read as off until they are stored as true.
        mCbIsDownLoad.setChecked(Boolean.TRUE.equals(mCache.getAsObject("DOWNLOAD_ISDOWN_STATUE")));
        mCbSelectInter.setChecked(Boolean.TRUE.equals(mCache.getAsObject("DOWNLOAD_ELECT_INTER")));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                backs();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed filters out setChecked calls made in code, including those in initUI and in
        // this switch, so they neither loop back here nor save.
        if (buttonView.isPressed()) {
            switch (buttonView.getId()) {
                case R.id.cb_select_photo:
                    // Pressing internal storage forces it on and the card off, like a radio pair,
                    // so tapping an already checked box cannot uncheck it; with no card the box is
                    // disabled anyway.
                    if (IsCard) {
                        mCbPhotoRam.setChecked(true);
                        mCbCardRam.setChecked(false);
                    }
                    break;
                case R.id.cb_select_card:
                    // The card row is visible only when IsCard is true, so no check is needed
                    // before forcing the card on.
                    mCbCardRam.setChecked(true);
                    mCbPhotoRam.setChecked(false);
                    break;
                case R.id.cb_select_inter:
                    // Turning mobile data on is saved at once by InstallSetting below and then
                    // confirmed in a dialog whose cancel button reverts it.
                    if (isChecked) {
                        toCerdialog("使用流量播放可能会产生大量资费,是否继续？");
                    }
                    break;
            }
            // Runs for every pressed box, including the auto-download one, which has no case
            // above.
            InstallSetting();
        }
    }

    /**
     * Stores all four checkbox states together, so every save matches the whole screen.
     */
    private void InstallSetting() {
        mCache.put("DOWNLOAD_PHOTO_STATUE", mCbPhotoRam.isChecked());
        mCache.put("DOWNLOAD_CARD_STATUE", mCbCardRam.isChecked());
        mCache.put("DOWNLOAD_ISDOWN_STATUE", mCbIsDownLoad.isChecked());
        mCache.put("DOWNLOAD_ELECT_INTER", mCbSelectInter.isChecked());

    }

    /**
     * Builds a centered dialog with no title and a transparent background from dialog_clear_data,
     * showing the given prompt; its content view is set before show, so the buttons can be found
     * afterwards.
     */
    private void toCerdialog(String string) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_clear_data);
        dialog.show();
        TextView tvtitle = (TextView) dialog.findViewById(R.id.tv_title);
        tvtitle.setText(string);
        Button btnquxiao = (Button) dialog.findViewById(R.id.btn_dismiss);
        btnquxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This unchecks without a press, so onCheckedChanged does not save it; it is saved here.
                mCbSelectInter.setChecked(false);
                InstallSetting();
                dialog.dismiss();
            }
        });
        Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming only closes the dialog, because the checked state was already saved.
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts event 10025 before finishing so the download list refreshes its storage display.
     */
    public void backs(){
        EventBus.getDefault().post(new EventBusBean(10025));
        finish();
    }


    @Override
    public void onBackPressed() {
        // The back key also goes through backs, so the event is posted on either way out.
        super.onBackPressed();
        backs();
    }
}
