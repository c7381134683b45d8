/*
 * Picks an image and uploads files. For a photo, a caller gets a target from getCameraSaveFile and
 * passes it to selectImageFromCamer; for the album it calls selectImageFromStore. Both start
 * another activity for a result under the caller's request code. On the album result,
 * getImageAbsolutePath turns the Uri into a readable path, trying the media store column first and
 * a cache copy second. uploadFile then sends one file through a new UploadTask, which reports back
 * to the listener.
 */
package com.dralatec.makelearn.model.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择图片（拍照 / 相册）与文件上传（头像 /a/u/img/head，录音 /a/u/img/voice）
 */
public class UploadHelper {

    private static final String TAG = "UploadHelper";

    /**
     * 上传文件的表单字段名
     */
    private static final String UPLOAD_PARAM_NAME = "file";

    /**
     * Because the name is reused, a new capture replaces the old photo, so it must be uploaded or
     * copied before the next one is taken.
     */
    private static final String CAMERA_FILE_NAME = "camera_upload.jpg";

    /**
     * 以 multipart 上传一个文件，结果回调给 listener
     */
    public static void uploadFile(Context context, File file, String url, UploadTask.UploadListener listener) {
        new UploadTask(context, url)
                .addFile(UPLOAD_PARAM_NAME, file)
                .setUploadListener(listener)
                .execute();
    }

    /**
     * 拍照保存的文件，每次都是同一个；没有外部存储时返回 null
     */
    public static File getCameraSaveFile(Activity activity) {
        // Without mounted external storage the camera has nowhere to write, so null tells the
        // caller to skip the camera.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir can itself return null when storage is unavailable, so this check is
        // still needed after the mount test.
        if (dir == null) {
            return null;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, CAMERA_FILE_NAME);
    }

    /**
     * 打开相机，照片写入 file。From API 24 a file:// Uri cannot be handed to another app, so the
     * app's FileProvider (authority <package>.fileprovider) shares it.
     */
    public static void selectImageFromCamer(Activity activity, int requestCode, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        // The grant flags let the receiving camera app write into, and read, the content Uri. The
        // older branch has no flags because a plain file Uri carries no grant.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // EXTRA_OUTPUT makes the camera store the full image in that file instead of returning
        // only a small thumbnail in the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开相册选择图片
     */
    public static void selectImageFromStore(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 相册返回的 Uri 转为文件路径。When the media store gives no readable path (newer Android,
     * document providers), the image is copied into the cache directory. "" when nothing can be
     * read, so the caller's File check reports the missing picture.
     */
    public static String getImageAbsolutePath(Activity activity, Uri uri) {
        if (uri == null) {
            return "";
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Content Uris prefer the media store path. A null or unreadable path, such as from a
        // picker Uri with no DATA column, falls through to copying the stream into the cache.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String path = getDataColumn(activity, uri);
            if (path != null && new File(path).canRead()) {
                return path;
            }
            return copyToCache(activity, uri);
        }
        return "";
    }

    /**
     * Reads the DATA column of the first row only. It returns null when the query throws, yields
     * no row or lacks the column, and the finally block closes the cursor on every path.
     */
    private static String getDataColumn(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // getColumnIndex gives -1 for a missing column, so a negative index returns null
                // instead of a read error.
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (Exception e) {
            Log.i(TAG, "getDataColumn: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        // The fixed name means each album pick overwrites the previous copy, so a returned path
        // stays valid only until the next copy.
        File file = new File(context.getCacheDir(), "album_upload.jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return "";
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8192-byte chunks until read returns -1; only len bytes are written each
            // pass, because the last chunk is usually shorter.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "copyToCache: ", e);
            return "";
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
