/*
 * Base activity that lets a subclass pick an image from the camera or the album, shrink it if it
 * is large, upload it, and then push the returned image URL to the user profile. A subclass calls
 * showImageSelectPopup with an image type. The popup calls takePicture or selectFromAlbum, and the
 * result comes back through onActivityResult to startUploadImage. ImageCompressTask compresses
 * files of 500 KB or more off the main thread, then uploads to a URL built from imgType and the
 * user token, with this activity as the UploadListener. onUploadSuccess reads the url field,
 * stores it in UserHelper, sends it through ChangePersonelInfoPresenter and broadcasts IMG_CHANGED
 * locally.
 */
package com.dralatec.makelearn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.bridge.ChangePersonelInfoView;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.PersonelInfo;
import com.dralatec.makelearn.model.net.MakeLearnApi;
import com.dralatec.makelearn.model.net.UploadHelper;
import com.dralatec.makelearn.model.net.UploadTask;
import com.dralatec.makelearn.popup.ImageSelectPopup;
import com.dralatec.makelearn.presenter.ChangePersonelInfoPresenter;
import com.dralatec.makelearn.utils.ImageUtil;
import com.dralatec.makelearn.utils.Utils;
import com.prirotor.app.engine.log.Logger;
import com.prirotor.app.engine.net.ParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as upload listener, popup selection listener and personal-info view, so all three streams
 * of callbacks arrive in this class.
 */
public class UploadActivity extends BaseActivity implements UploadTask.UploadListener, ImageSelectPopup.OnSelectedListener,ChangePersonelInfoView {

    private static final String TAG = UploadActivity.class.getSimpleName();

    /**
     * 拍照请求码
     */
    protected static final int REQUEST_CODE_TAKE_PICTURE = 1;

    /**
     * 选择相册请求码
     */
    protected static final int REQUEST_CODE_SELECT_ALBUM = 2;

    /**
     * 拍照压缩宽度720x1280
     */
    protected static final int IMAGE_COMPRESS_WIDTH = 1280;

    /**
     * 拍照压缩高度
     */
    protected static final int IMAGE_COMPRESS_HEIGHT = 720;

    /**
     * 图片选择弹窗
     */
    private ImageSelectPopup mImageSelectPopup;
    /**
     * Static, so one value is shared by all instances of this class and its subclasses;
     * changePerInfoSuccess sets it back to true.
     */
    public static boolean justUploadImg = true;
    /**
     * Set by showImageSelectPopup and appended to the upload path in onPostExecute, so the popup
     * must be opened through that method before an image is chosen.
     */
    private String imgType;
    private ChangePersonelInfoPresenter mChangePersonelInfoPresenter;

    public boolean isJustUploadImg() {
        return justUploadImg;
    }

    public void setJustUploadImg(boolean justUploadImg) {
        // Writes the static field through the class name, so the change is seen by every instance,
        // not only this one.
        UploadActivity.justUploadImg = justUploadImg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageSelectPopup = new ImageSelectPopup(getApplicationContext());
        // Registers this activity so the popup's camera and album choices call takePicture and
        // selectFromAlbum here.
        mImageSelectPopup.setListener(this);
        mChangePersonelInfoPresenter=new ChangePersonelInfoPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored; only RESULT_OK leads to an upload.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case REQUEST_CODE_TAKE_PICTURE:
                    // The camera wrote to the file returned by getCameraSaveFile in takePicture,
                    // so the same call finds it again; nothing is read from the result intent.
                    File f = UploadHelper.getCameraSaveFile(this);
                    startUploadImage(f);
                    break;

                case REQUEST_CODE_SELECT_ALBUM:
                    // The album result carries a content URI in data, which UploadHelper turns
                    // into a filesystem path before a File is made from it.
                    String filePath = UploadHelper.
                            getImageAbsolutePath(this, data.getData());
                    File file = new File(filePath);
                    startUploadImage(file);
                    break;

            }
        }
    }

    protected void startUploadImage(File imageFile) {
        // Compression starts only for an existing file; otherwise the dialog is shown with a
        // no-file message instead.
        if(imageFile != null && imageFile.exists()){
            showProgressDialog(null, getString(R.string.uploading_picture));
            // Compression and upload run asynchronously, and the progress dialog stays up until an
            // upload callback or the failure branch in onPostExecute dismisses it.
            new ImageCompressTask(this).execute(imageFile);
        }
        else{
            showProgressDialog(null, "未发现图片文件");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still open when the activity is torn down, for example while an
        // upload is in progress.
        dismissProgressDialog();
        Log.i(TAG, "onDestroy: ========");
    }

    @Override
    public void onUploadError(File file, VolleyError error) {
        // Clears the upload progress dialog, prints the error and shows a toast asking the user to
        // retry.
        dismissProgressDialog();
        Log.i(TAG, "===onUploadError==="+error.getMessage());
        if(error != null){
            error.printStackTrace();
        }
        Toast.makeText(this,"上传头像失败，请重试",Toast.LENGTH_SHORT).show();
        showProgressDialog(null,getString(R.string.upload_picture_failure));
        dismissProgressDialog();

    }

    @Override
    public void onUploadSuccess(File file, String response) {
        dismissProgressDialog();
        Log.i(TAG, "===response==="+response);
        Gson gson=new Gson();
        // The response is parsed into BaseJson, whose data element is expected to be an object
        // with a url field.
        BaseJson baseJson=gson.fromJson(response, BaseJson.class);
        if (baseJson!=null) {
            JsonElement json = baseJson.getData();
            if (json != null) {
                Log.i(TAG, "onUploadSuccess: data============"+json.toString());
                Toast.makeText(this, "上传头像成功", Toast.LENGTH_SHORT).show();

                // Gson maps the data object into a plain HashMap, and the new avatar address is
                // then looked up by the key url.
                Map<String,String> avatarurlMap=gson.fromJson(json.toString(),HashMap.class);
                if (avatarurlMap!=null){
                    String avatarurl=avatarurlMap.get("url");
                    Log.i(TAG, "onUploadSuccess: ==========="+avatarurl);
                    UserHelper.getInstance().setHeadImgUrl(avatarurl);//将新头像url更新到本地

                    // The URL just stored locally is sent as the img field, so the server profile
                    // is changed to match.
                    Map<String, String> imgMap = new HashMap<>();
                    imgMap.put("img", UserHelper.getInstance().getHeadImgUrl());
                    mChangePersonelInfoPresenter.changePersonelInfo(imgMap);

                    // The local IMG_CHANGED broadcast lets other screens refresh the avatar; it is
                    // sent as soon as the profile request is started, without waiting for
                    // changePerInfoSuccess.
                    Intent intent= new Intent("IMG_CHANGED");
                    LocalBroadcastManager.getInstance(UploadActivity.this).sendBroadcast(intent);
                }

            } else {
                Toast.makeText(this,"获取头像失败",Toast.LENGTH_SHORT).show();
            }
        } else {
            // When parsing yields null, a ParseException is created and caught at once, so the
            // failure is only printed and the user sees no message.
            try {
                throw new ParseException(baseJson == null ? "Unkonw" : baseJson.getMessage());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        dismissProgressDialog();
    }

    /**
     * Keeps the activity as its context, compresses on a background thread and starts the upload
     * from onPostExecute on the main thread.
     */
    private class ImageCompressTask extends AsyncTask<File, Void, File>{

        private Context mContext;

        private ImageCompressTask(Context context) {
            this.mContext = context;
        }

        @Override
        protected File doInBackground(File... filesImage) {
            // 压缩照片
            File originalImageFile;
            // No input file returns null, which sends onPostExecute into its failure branch.
            if(filesImage == null || filesImage.length == 0){
                return null;
            }
            else{
                originalImageFile = filesImage[0];
            }
            File file = null;
            // The size is taken from a freshly opened stream and is 0 if the file cannot be read,
            // so such a file skips compression and is uploaded as is.
            int size = getFileSize(originalImageFile);
            Logger.d(TAG,"Original image size :" + getFileSize(originalImageFile));
            // Integer division in KB: a 600 KB file gives 614400 / 1024 = 600 and is scaled and
            // recompressed, while a 300 KB file is uploaded unchanged.
            if(size / 1024 >= 500){ // 超过500K才做压缩
                Bitmap bitmapcompress = ImageUtil.compressImageSize(originalImageFile.getAbsolutePath(),
                        IMAGE_COMPRESS_WIDTH, IMAGE_COMPRESS_HEIGHT, Bitmap.Config.RGB_565);
                // If decoding or scaling gives no bitmap, file stays null and the upload is not
                // started.
                if(bitmapcompress != null){
                    // 压缩清晰度
                    file = ImageUtil.compressImageQuality(mContext, bitmapcompress);
                }
                // The bitmap is recycled once the compressed file is written, because only the
                // file is needed from here on.
                if(bitmapcompress != null && !bitmapcompress.isRecycled()){
                    bitmapcompress.recycle();
                }
            }
            else{
                file = originalImageFile;
            }
            return file;
        }

        @Override
        protected void onPostExecute(File result) {
            Log.i(TAG, "onPostExecute: ======");
            if(result != null && result.exists()){
                try {
                    // The token is URL-encoded as UTF-8 so characters such as + or & cannot break
                    // the query, and the header info is appended after & as further query text.
                    UploadHelper.uploadFile(mContext, new File(result.getAbsolutePath()),
                            MakeLearnApi.UPLOAD_FILE.getSuffixURL()+imgType+"?token="+ URLEncoder.encode(UserHelper.getInstance().getToken(), "UTF-8") + "&"
                                    + Utils.getHeaderInfo(), UploadActivity.this);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            else{
                // Replaces the uploading dialog with one that reports that the image could not be
                // obtained.
                dismissProgressDialog();
                showProgressDialog(null, "获取图片失败");
            }
        }

        /**
         * Uses the available byte count of a newly opened stream as the file size; open and read
         * errors are swallowed and leave the result at 0.
         */
        private int getFileSize(File file) {
            FileInputStream fis = null;
            int size = 0;
            try {
                fis = new FileInputStream(file);
                size = fis.available();
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            }
            return size;
        }
    }

    /**
     * Declares the two choices a selection popup offers: camera capture and album pick.
     */
    public interface OnSelectedListener{

        /**
         * 摄像选择
         */
        void takePicture();

        /**
         * 相册选择
         */
        void selectFromAlbum();
    }

    @Override
    public void selectFromAlbum() {
        // Opens the album picker; its result returns to onActivityResult with
        // REQUEST_CODE_SELECT_ALBUM.
        UploadHelper.selectImageFromStore(this, REQUEST_CODE_SELECT_ALBUM);
    }

    @Override
    public void takePicture() {
        // The target file for the camera is fetched first; if it is null, a dialog asks the user
        // to check the storage card instead of launching the camera.
        File file = UploadHelper.getCameraSaveFile(this);
        if(file != null){
            UploadHelper.selectImageFromCamer(this, REQUEST_CODE_TAKE_PICTURE, file);
        }
        else{
            showProgressDialog(null, getString(R.string.please_check_sdcard));
        }
    }

    /**
     * Subclasses pass the type that selects the upload endpoint; it is stored here because
     * onPostExecute reads it only later.
     */
    protected void showImageSelectPopup(View parent,String imgType) {
        mImageSelectPopup.showAtLocation(parent);
        this.imgType=imgType;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void changePerInfoSuccess(BaseJson basejson) {
        Log.i(TAG, "changePerInfoSuccess: =========");
        // After the server accepts the profile change, the shared flag is set to true.
        setJustUploadImg(true);
        Log.i(TAG, "changePerInfoSuccess: just====="+justUploadImg);
    }

    @Override
    public void changePerInfoFail(Exception e) {
        Log.i(TAG, "changePerInfoFail: ============");
    }

    @Override
    public void getMainInfoSuccess(PersonelInfo personelInfo) {

    }

    @Override
    public void getMainInfoFail(Exception e) {

    }
}
