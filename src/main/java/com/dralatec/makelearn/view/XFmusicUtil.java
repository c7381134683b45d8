/*
 * Records a spoken English sentence through a speech evaluation SDK, turns its total score into an
 * integer and stores the recording and score on the server. start toggles an evaluation on or off.
 * When the caller passes the finished result to toSave, it sets mScore at once, then uploads the
 * WAV file; a successful upload stores the file url and chains to saving the score, whose reply
 * sets mShareId. The getters therefore show 0, an empty string and -1 until those asynchronous
 * steps complete.
 */
package com.dralatec.makelearn.view;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechUtility;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.activity.LessonDetailActivity;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.net.MakeLearnApi;
import com.dralatec.makelearn.model.net.SaveVoiceScoreNet;
import com.dralatec.makelearn.model.net.UploadHelper;
import com.dralatec.makelearn.model.net.UploadTask;
import com.dralatec.makelearn.utils.Utils;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class XFmusicUtil {
    private static final String TAG = "XFmusicUtil";
    private Context mContext;
    private SpeechEvaluator mSpeechEvaluator;
    /**
     * Directory where the evaluator writes its recording; initFDXF appends the file name
     * wavaudio.wav.
     */
    public static final String WAV_PATH = MakeLearnApplication.MAKE_LEARN_PATH + "wav/";

    private int mScore;
    private int mUnitId;
    private String mVoiceText;
    /**
     * Remote address of the uploaded recording; stays empty until an upload succeeds.
     */
    private String url = "";
    /**
     * Record id from the score save request; stays -1 until that request succeeds.
     */
    private int mShareId = -1;

    public XFmusicUtil(Context context, int unitId, String VoiceText) {
        mContext = context;
        mUnitId = unitId;
        mVoiceText = VoiceText;
        initFDXF();
    }

    /**
     * Configures the evaluator to record WAV to WAV_PATH plus wavaudio.wav, score English sentence
     * reading of UTF-8 text, time out speech after 30000 ms and return plain-level result strings
     * that getmScore parses.
     */
    private void initFDXF() {
        SpeechUtility.createUtility(mContext, "appid=YOUR_APP_ID");
        mSpeechEvaluator = SpeechEvaluator.createEvaluator(mContext, null);
        mSpeechEvaluator.setParameter("ise_audio_path", WAV_PATH + "wavaudio.wav");
        mSpeechEvaluator.setParameter("audio_format", "wav");
        mSpeechEvaluator.setParameter("language", "en_us");
        mSpeechEvaluator.setParameter("category", "read_sentence");
        mSpeechEvaluator.setParameter("text_encoding", "utf-8");
        mSpeechEvaluator.setParameter("speech_timeout", "30000ms");
        mSpeechEvaluator.setParameter("result_level", "plain");
    }

    /**
     * Works as a toggle: a call during an evaluation stops it, otherwise evaluation of evaText
     * starts with the given listener. The constructor's voice text is not what is evaluated; it is
     * only sent along with the saved score.
     */
    public void start(String evaText, EvaluatorListener mEvaluatorListener) {
        if (mSpeechEvaluator.isEvaluating()) {
            mSpeechEvaluator.stopEvaluating();
        } else {
            mSpeechEvaluator.startEvaluating(evaText, null, mEvaluatorListener);
        }
    }
    public void stop(){
        mSpeechEvaluator.stopEvaluating();
    }

    private float getmScore(String result) {
        // Reads the 7 characters after the 19-character prefix total_score value=", so a result
        // holding total_score value="4.50000" yields 4.5. Text that does not parse as a number
        // makes Float.parseFloat throw.
        int i = result.indexOf("total_score value=\"");
        String res = result.substring(i + 19, i + 26);
        Log.i(TAG, "---getmScore===" + res);
        return Float.parseFloat(res);
    }

    private void saveVoiceWav() {
        try {
            // Uploads the recording with the user token URL-encoded into the query string. On
            // success the url is read from the data object of the JSON reply and stored, then
            // saveVoiceScore runs with the score set by toSave. A missing reply body, data object
            // or map ends the chain silently, and upload errors are only logged.
            UploadHelper.uploadFile(mContext,
                    new File(LessonDetailActivity.WAV_PATH + "wavaudio.wav"),
                    MakeLearnApi.UPLOAD_FILE.getSuffixURL() + "voice?" + Utils.getHeaderInfo() + "&token=" + URLEncoder.encode(UserHelper.getInstance().getToken(), "UTF-8"),
                    new UploadTask.UploadListener() {
                        @Override
                        public void onUploadSuccess(File file, String json) {
                            Gson gson = new Gson();
                            BaseJson baseJson = gson.fromJson(json, BaseJson.class);
                            if (baseJson != null) {
                                JsonElement jsonElement = baseJson.getData();
                                if (jsonElement != null) {
                                    Map<String, String> avatarurlMap = gson.fromJson(jsonElement.toString(), HashMap.class);
                                    if (avatarurlMap != null) {
                                        String url = avatarurlMap.get("url");
                                        Log.i(TAG, "---onUploadSuccess===" + url);
                                        XFmusicUtil.this.url = url;
                                        saveVoiceScore(mScore, url);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onUploadError(File file, VolleyError volleyError) {
                            Log.i(TAG, "---onUploadError===" + volleyError.getMessage());
                        }
                    }
            );


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void saveVoiceScore(int score, String url) {
        Log.i(TAG, "saveVoicSSSeScore:    url=" + url + "\nid=" + mUnitId + "\ntext=" + mVoiceText + "\nscore=" + score);
        // Sends the score, file url, unit id and the constructor's voice text; the new id in the
        // reply becomes mShareId for getShareId.
        new SaveVoiceScoreNet().saveVoiceScore(score, url, mUnitId, mVoiceText, new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson data) {
                Log.i(TAG, "---saveVoiceScore---onSuccess===" + data.toString());
                mShareId = data.getNewId();
            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG, "---saveVoiceScore---onError===" + e.getMessage());
            }
        });
    }

    public void toSave(EvaluatorResult result) {
        // Scales the parsed total score by 20 and truncates it, so 4.5 becomes 90, and then starts
        // the upload-and-save chain.
        mScore = (int) (getmScore(result.getResultString()) * 20);
        saveVoiceWav();
    }

    public int getScore() {
        return mScore;
    }

    public String getUrl() {
        return this.url;
    }

    public int getShareId() {
        return mShareId;
    }
}
