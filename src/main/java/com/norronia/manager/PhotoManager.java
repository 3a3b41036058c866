/*
 * Runs camera capture, gallery picking and cropping for a Unity game and reports the resulting
 * image path to the Unity object named by GAME_OBJECT_NAME through UnitySendMessage. OpenCamera,
 * OpenGallery and OpenGalleryCull store the activity in the static mactivity, then either launch
 * an activity for result or request permissions. The host activity must forward onActivityResult
 * to DealWithPhotoResult and permission results to onRequestPermissionsResult, which resume the
 * flow. Camera and gallery-crop both pass through startPhotoZoom, whose output is decoded,
 * re-saved under PATH with a timestamp name and sent to Unity. The steps share static PATH,
 * FILE_NAME, uritempFile and mactivity, and each new flow overwrites them.
 */
package com.norronia.manager;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.norronia.utils.PermissionUtil;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PhotoManager {
    /**
     * Kept so DealWithPhotoResult can dismiss the settings prompt once the user comes back from
     * the settings screen with the permission granted.
     */
    private AlertDialog dialog;
    //拍照权限及存储权限   存储权限
    private String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Storage-only set, used by both gallery flows and re-checked whenever a result carries
     * EXTERNAL_STORAGE_GET.
     */
    private String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Title and message of the settings prompt that showDialogTipUserGoToAppSet shows for each
     * set.
     */
    private String cameraTitle = "拍照权限不足";
    private String cameraMessage = "请在-应用设置-权限-中，开启相机权限";
    private String storageTitle = "存储权限不可用";
    private String storageMessage = "请在-应用设置-权限-中，开启存储权限";

    /**
     * @desc 实例
     */
    private static PhotoManager _instance;
    /**
     * Static and cleared to null whenever a flow finishes or fails; while it is null,
     * DealWithPhotoResult and onRequestPermissionsResult return immediately, so late callbacks are
     * ignored.
     */
    private static Activity mactivity;
    /**
     * Where the crop screen writes its output; the PHOTO_RESOULT branch reads the cropped image
     * back from here.
     */
    private static Uri uritempFile;//临时的裁剪文件Uri地址

    /**
     * Used both as permission request codes and as startActivityForResult codes for the settings
     * screen, so DealWithPhotoResult sees them when the user returns from settings.
     */
    public static final int CAMERA_GET = 123;
    public static final int EXTERNAL_STORAGE_GET = 124;
    public static String GAME_OBJECT_NAME = "takePhoto";
    /**
     * Empty until a flow sets it; SaveBitmap and the camera result build their file paths from it,
     * so it must be set before either runs.
     */
    public static String PATH = "";
    /**
     * The codes 3, 1, 2 and 4 must stay distinct from each other and from 123 and 124, because
     * DealWithPhotoResult dispatches on them alone.
     */
    public static final int PHOTO_HRAPH = 3;// 拍照
    public static final String IMAGE_UNSPECIFIED = "image/*";
    public static final int PHOTO_REQUEST_CODE_CULL = 1;// 裁剪
    public static final int PHOTO_REQUEST_CODE = 2;// 相册选择
    public static final int PHOTO_RESOULT = 4;// 裁剪
    /**
     * FILE_NAME is reassigned to a millisecond count followed by BACK_NAME each time a photo is
     * captured or saved.
     */
    public static String FILE_NAME = "image.jpg", BACK_NAME = ".jpg", PHOTO_ERROR = "上传照片失败", CAMERA_ERROR = "打开相机失败", RESOUCSE_ERRER = "请重启手机再试";
    /**
     * Capture target from GotoOpenCamera; startPhotoZoom reuses it when cropping a camera shot, so
     * the crop is written over the captured photo.
     */
    private File imgFile = null;
    /**
     * Which gallery flow asked for storage, so a grant resumes that one: true for OpenGalleryCull,
     * false for OpenGallery.
     */
    private boolean galleryCull;

    /**
     * Lazily creates the shared instance; the constructor also assigns _instance, so the most
     * recently constructed object is the one returned.
     */
    public static PhotoManager GetInstance() {
        if (_instance == null) {
            _instance = new PhotoManager();
        }
        return _instance;
    }

    public PhotoManager() {
        _instance = this;
    }

    /**
     * 拍照
     *
     * @param activity 当前Activity对象引用
     */
    public void OpenCamera(Activity activity) throws FileNotFoundException {
        // Stored before the permission check so the later permission callback can resume with the
        // same activity.
        mactivity = activity;
        //Android6.0之后的动态权限处理
        if (PermissionUtil.CheckPermisson(cameraPermissions, mactivity)) {
            GotoOpenCamera();
        } else {
            ActivityCompat.requestPermissions(mactivity, cameraPermissions, CAMERA_GET);
        }
    }

    private void GotoOpenCamera() {
        // Checked again because this is also reached from the permission and settings callbacks.
        if (!PermissionUtil.CheckPermisson(cameraPermissions, mactivity)) {
            return;
        }
        if (mactivity != null) {
            // A folder in the app's own directory on external storage; the result of mkdirs is not
            // checked.
            PATH = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + mactivity.getPackageName() + "/files/fxgame/UpLoadImage";//存储路径
            File dir_file = new File(PATH);
            if (!dir_file.exists()) {
                //生成路径
                dir_file.mkdirs();
            }
            Intent intent_camere = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A fresh timestamped name per capture keeps earlier photos, and DealWithPhotoResult
            // later rebuilds the file from PATH and this FILE_NAME.
            FILE_NAME = System.currentTimeMillis() + BACK_NAME;
            imgFile = new File(PATH, FILE_NAME);
            Uri imgUri = null;
            // From API 24 a file URI cannot be handed to another app, so a FileProvider content
            // URI is used with authority package name plus ".fileprovider", which must match a
            // provider declared for the app, and the camera is granted read access.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imgUri = FileProvider.getUriForFile(mactivity, mactivity.getPackageName() + ".fileprovider", imgFile);
                if (imgUri != null) {
                    intent_camere.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                    intent_camere.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            } else {
                imgUri = Uri.fromFile(imgFile);
                if (imgUri != null)
                    intent_camere.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
            }
            // Comes back to DealWithPhotoResult as PHOTO_HRAPH; that branch does not require
            // result data and instead checks that the file exists.
            mactivity.startActivityForResult(intent_camere, PHOTO_HRAPH);
        }
    }

    // 保存到本地
    private static boolean SaveBitmap(Bitmap bmp) throws IOException {

        // Writes bmp as JPEG at quality 100 and returns false if the output file cannot be opened
        // or the compress, flush or close fails.
        FileOutputStream fos;
        try {
            File dir_file = new File(PATH);
            if (!dir_file.exists())
                dir_file.mkdirs();//生成路径
            // Replaces the name set at capture, and the caller reports PATH + "/" + FILE_NAME
            // afterwards, so the reported path is this new file.
            FILE_NAME = System.currentTimeMillis() + BACK_NAME;
            fos = new FileOutputStream(PATH + "/" + FILE_NAME);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        boolean saved = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        Log.v("tag", "hello");
        try {
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            saved = false;
        }
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            saved = false;
        }
        return saved;
    }

    // 得到绝对路径
    private static String getImagePath(Uri imgUri) {
        // A null URI gives null; a URI with no scheme or a file scheme gives its path; a content
        // URI is resolved through the MediaStore DATA column of the first row; any other scheme,
        // no activity or a null cursor gives null.
        if (imgUri == null) {
            return null;
        }
        String scheme = imgUri.getScheme();
        String data = null;

        if (scheme == null) {
            data = imgUri.getPath();
        } else if ("file".equals(scheme)) {
            data = imgUri.getPath();
        } else if ("content".equals(scheme)) {
            String[] proj = {MediaStore.Images.Media.DATA};
            if (mactivity != null) {
                Cursor cursor = mactivity.getContentResolver().query(imgUri, proj, null, null, null);
                if (cursor != null) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    data = cursor.getString(column_index);
                    cursor.close();
                }
            }
        }
        return data;
    }

    /**
     * oType 1 returns from settings with CAMERA_GET and 2 with EXTERNAL_STORAGE_GET, so
     * DealWithPhotoResult re-checks the matching set; any other oType opens nothing. The dialog
     * cannot be cancelled, so the user must press one of the two buttons.
     */
    private void showDialogTipUserGoToAppSet(final int oType, String title, String message) {
        //背景对话框提示
        dialog = new AlertDialog.Builder(mactivity).setTitle(title).setMessage(message)
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A package URI for this app opens its own details page in system
                        // settings.
                        intent.setData(Uri.fromParts("package", mactivity.getPackageName(), null));
                        if (oType == 1)
                            mactivity.startActivityForResult(intent, CAMERA_GET);
                        else if (oType == 2)
                            mactivity.startActivityForResult(intent, EXTERNAL_STORAGE_GET);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only closes the prompt; mactivity stays set and no result is sent to
                        // Unity.
                        dialog.dismiss();
                    }
                }).setCancelable(false).show();
    }

    /**
     * 从相册选择照片
     *
     * @param activity 当前Activity对象引用
     */
    public void OpenGallery(Activity activity) {
        // A null activity leaves all state unchanged.
        if (activity == null)
            return;
        mactivity = activity;
        galleryCull = false;
        //Android6.0之后的动态权限处理
        if (PermissionUtil.CheckPermisson(storagePermissions, mactivity)) {
            PATH = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + mactivity.getPackageName() + "/files/fxgame/UpLoadImage";//存储路径
            File dir_file = new File(PATH);
            if (!dir_file.exists()) {
                //生成路径
                dir_file.mkdirs();
            }
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
            // Returns as PHOTO_REQUEST_CODE, which reports the picked image's own path rather than
            // a file under PATH.
            mactivity.startActivityForResult(intent, PHOTO_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(mactivity, storagePermissions, EXTERNAL_STORAGE_GET);
        }
    }

    /**
     * 从相册中选择并裁剪
     *
     * @param activity 当前Activity对象引用
     */
    public void OpenGalleryCull(Activity activity) {
        if (activity == null)
            return;
        mactivity = activity;
        galleryCull = true;
        //Android6.0之后的动态权限处理
        if (PermissionUtil.CheckPermisson(storagePermissions, mactivity)) {
            GotoGalleryCull();
        } else {
            ActivityCompat.requestPermissions(mactivity, storagePermissions, EXTERNAL_STORAGE_GET);
        }
    }

    private void GotoGalleryCull() {
        // Checked again because this is also reached from the permission and settings callbacks.
        if (!PermissionUtil.CheckPermisson(storagePermissions, mactivity)) {
            return;
        }
        PATH = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + mactivity.getPackageName() + "/files/fxgame/UpLoadImage";//存储路径
        File dir_file = new File(PATH);
        if (!dir_file.exists())
            //生成路径
            dir_file.mkdirs();
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        // Returns as PHOTO_REQUEST_CODE_CULL, whose URI is handed to startPhotoZoom.
        mactivity.startActivityForResult(intent, PHOTO_REQUEST_CODE_CULL);
    }

    /**
     * @param uri uri地址
     */
    private void startPhotoZoom(Uri uri, boolean fromCamera) {
        // Asks a crop activity for a 1:1 region scaled to 200 by 200 and saved as JPEG at
        // uritempFile instead of returned in the intent; the result arrives as PHOTO_RESOULT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);//图片路径和类型
        intent.putExtra("scale", true);        //开启缩放
        intent.putExtra("aspectX", 1);        //XY方向的裁剪比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);    //输出图片的尺寸大小
        intent.putExtra("outputY", 200);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());//输出图片的格式
        //不直接返回数据，裁剪结果保存到uritempFile里面去
        intent.putExtra("return-data", false);
        // true means the camera flow: the crop is written over imgFile. false means the gallery
        // flow: it goes to a fixed small.jpg in the UpLoadImage folder, so each gallery crop
        // overwrites the previous one.
        if (fromCamera) {
            uritempFile = Uri.fromFile(imgFile);
            Log.d("image", "=======================================");
            Log.d("image", uritempFile.toString());
        } else {
            String smallPath = "file://" + Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + mactivity.getPackageName() + "/files/fxgame/UpLoadImage/small" + ".jpg";
            Log.d("image", "--------------------------------------------");
            Log.d("image", smallPath);
            uritempFile = Uri.parse(smallPath);
        }
        // Both outputs are re-saved later by SaveBitmap under a new timestamped name before the
        // path is sent to Unity.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile); // 传入目标文件
        if (mactivity != null)
            mactivity.startActivityForResult(intent, PHOTO_RESOULT);
    }

    /**
     * 拍照或相册返回的数据
     *
     * @param requestCode 回调时的请求码
     * @param resultCode  回调时的结果码
     * @param data        返回的数据
     */
    public void DealWithPhotoResult(int requestCode, int resultCode, Intent data) {
        // The checks run in a fixed order: permission codes from the settings screen, then missing
        // data, then independent ifs per request code; a result that matches none of them does
        // nothing.
        if (mactivity == null) {
            return;
        } else if (requestCode == CAMERA_GET || requestCode == EXTERNAL_STORAGE_GET) {
            //Android6.0之后的动态权限处理
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                return;
            String[] requestedPermissions = null;
            if (requestCode == CAMERA_GET)
                requestedPermissions = cameraPermissions;
            else if (requestCode == EXTERNAL_STORAGE_GET)
                requestedPermissions = storagePermissions;
            // Once granted, the prompt is closed and the flow resumes, with camera capture for
            // CAMERA_GET and the gallery flow that asked for storage; if not granted, the prompt
            // is shown again.
            if (PermissionUtil.CheckPermisson(requestedPermissions, mactivity)) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                if (requestCode == CAMERA_GET)
                    GotoOpenCamera();
                else if (galleryCull)
                    GotoGalleryCull();
                else
                    OpenGallery(mactivity);
            } else {
                if (requestCode == CAMERA_GET) {
                    showDialogTipUserGoToAppSet(1, cameraTitle, cameraMessage);
                } else {
                    showDialogTipUserGoToAppSet(2, storageTitle, storageMessage);
                }
            }
            return;
        } else if (data == null && requestCode != PHOTO_HRAPH) {
            try {
                Toast.makeText(mactivity.getApplicationContext(), PHOTO_ERROR, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
            // Ends the flow: later results are ignored until an Open method sets the activity
            // again.
            mactivity = null;
            return;
        } else {
            // mactivity is kept here because the crop result still needs it.
            if (requestCode == PHOTO_REQUEST_CODE_CULL) {
                Uri pickedImage = data.getData();
                if (pickedImage != null)
                    startPhotoZoom(pickedImage, false);
                else {
                    try {
                        Toast.makeText(mactivity.getApplicationContext(), PHOTO_ERROR, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                    mactivity = null;
                    return;
                }
            }
            if (requestCode == PHOTO_REQUEST_CODE) {
                Uri pickedImage = data.getData();
                if (pickedImage != null) {
                    // The path from getImagePath may be null, and it is sent to Unity as it is.
                    String imagePath = getImagePath(pickedImage);
                    UnityPlayer.UnitySendMessage(GAME_OBJECT_NAME, "GetImagePath", imagePath);
                    mactivity = null;
                } else {
                    try {
                        Toast.makeText(mactivity.getApplicationContext(), PHOTO_ERROR, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                    mactivity = null;
                    return;
                }
            }
            if (requestCode == PHOTO_HRAPH) {
                // Rebuilt from the PATH and FILE_NAME set in GotoOpenCamera; this local hides the
                // imgFile field, which startPhotoZoom still uses.
                File imgFile = new File(PhotoManager.PATH, FILE_NAME);
                if (!imgFile.exists()) {
                    try {
                        Toast.makeText(mactivity.getApplicationContext(), PHOTO_ERROR, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                    mactivity = null;
                    return;
                }
                Uri curUri = null;
                // Chooses the same URI form as at capture time, depending on API 24.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    curUri = FileProvider.getUriForFile(mactivity, mactivity.getPackageName() + ".fileprovider", imgFile);
                } else {
                    curUri = Uri.fromFile(imgFile);
                }
                if (curUri != null) {
                    // true makes the crop overwrite the captured file.
                    startPhotoZoom(curUri, true);
                } else {
                    try {
                        Toast.makeText(mactivity.getApplicationContext(), PHOTO_ERROR, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                    mactivity = null;
                    return;
                }
            }
            // The cropped image is decoded from uritempFile and saved again by SaveBitmap, which
            // sets a new FILE_NAME; that file's path is sent to Unity. On IOException the error
            // toast shows and the flow ends.
            if (requestCode == PHOTO_RESOULT) {

                try {
                    // 裁剪之后的图片，重新绘制在bitmap上面
                    InputStream cropped = mactivity.getContentResolver().openInputStream(uritempFile);
                    Bitmap bitmap = BitmapFactory.decodeStream(cropped);
                    cropped.close();
                    if (SaveBitmap(bitmap)) {
                        UnityPlayer.UnitySendMessage(GAME_OBJECT_NAME, "GetImagePath", PhotoManager.PATH + "/" + FILE_NAME);
                    } else {
                        Toast.makeText(mactivity.getApplicationContext(), RESOUCSE_ERRER, Toast.LENGTH_SHORT).show();
                    }
                    mactivity = null;
                    return;
                } catch (IOException e) {
                    Log.d("image", "@@@@@@@@@@@@@@@@@@@@@@我挂了");
                    e.printStackTrace();
                    try {
                        Toast.makeText(mactivity.getApplicationContext(), PHOTO_ERROR, Toast.LENGTH_SHORT).show();
                    } catch (Exception e1) {
                    }
                    mactivity = null;
                }

            }
        }
    }

    /**
     * The host must forward permission results here. When RequestFaild reports a failure, the
     * settings prompt appears, also when the permission is denied for good and the system will not
     * ask again. A grant resumes the flow, with capture for CAMERA_GET and the gallery flow that
     * asked for EXTERNAL_STORAGE_GET.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mactivity == null)
            return;
        //Android6.0之后的动态权限处理
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;
        if (PermissionUtil.RequestFaild(grantResults)) {
            if (requestCode == CAMERA_GET)
                showDialogTipUserGoToAppSet(1, cameraTitle, cameraMessage);
            else if (requestCode == EXTERNAL_STORAGE_GET)
                showDialogTipUserGoToAppSet(2, storageTitle, storageMessage);
        } else {
            if (requestCode == CAMERA_GET)
                GotoOpenCamera();
            else if (requestCode == EXTERNAL_STORAGE_GET) {
                if (galleryCull)
                    GotoGalleryCull();
                else
                    OpenGallery(mactivity);
            }
        }
    }
}
