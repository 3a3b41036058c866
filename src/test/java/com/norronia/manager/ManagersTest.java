/*
 * Drives the managers through HmlDkmMainActivity as started by Game.launch: emulator and notch
 * checks, camera and gallery flows with crop and permission prompts, battery temperature
 * broadcasts, and voice permissions. Output is checked through UnityPlayer messages read by
 * Game.messages, toasts, dialogs and the activities started for result. answer takes the next
 * started activity, checks its action and request code, moves the clock on two seconds, and
 * delivers RESULT_OK only when data is given. savedJpegSent expects a message naming a numbered
 * .jpg under PATH and checks the file's first two bytes.
 */
package com.norronia.manager;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import com.norronia.sdk.Game;
import com.norronia.sdk.HmlDkmMainActivity;
import com.unity3d.player.UnityPlayer;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ManagersTest {
    private HmlDkmMainActivity a;
    private final PhotoManager pm = PhotoManager.GetInstance();

    @Before
    public void start() {
        a = Game.launch().get();
        ShadowAlertDialog.reset();
        UnityPlayer.messages.clear();
        // FileProvider keeps this cache in a static field, so it is cleared to let each test
        // resolve its paths afresh.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    private static File jpeg(File f) throws Exception {
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    private Intent answer(String action, int code, Intent data) {
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(action, r.intent.getAction());
        assertEquals(code, r.requestCode);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        if (data != null) shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, data);
        return r.intent;
    }

    private void savedJpegSent() throws Exception {
        String m = Game.messages();
        assertTrue(m, m.matches("takePhoto\\.GetImagePath\\(" + PhotoManager.PATH + "/\\d+\\.jpg\\)"));
        File f = new File(m.substring(m.indexOf('(') + 1, m.length() - 1));
        byte[] b = java.nio.file.Files.readAllBytes(f.toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertTrue(b[0] == (byte) 0xFF && b[1] == (byte) 0xD8);
    }

    private void grant(boolean on, String... p) {
        if (on) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(p);
        else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(p);
    }

    @Test
    public void deviceChecks() {
        // A fingerprint that starts with "generic" is enough on its own.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
        assertTrue(a.IsSimulator());
        ShadowBuild.setFingerprint("google/raven/raven:14/UQ1A/1:user/release-keys");
        // A real-looking fingerprint is still flagged when the hardware is "ranchu".
        ShadowBuild.setHardware("ranchu");
        assertTrue(a.IsSimulator());
        ShadowBuild.setHardware("raven");
        ShadowBuild.setModel("Pixel 6");
        ShadowBuild.setProduct("raven");
        ShadowBuild.setDevice("raven");
        ShadowBuild.setBrand("google");
        ShadowBuild.setManufacturer("Google");
        // With every Build field set to device values, no clue matches.
        assertFalse(a.IsSimulator());
        assertFalse(a.IsScerrnAdaptation());
        shadowOf(a.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        // The OPPO feature alone sends nothing while the manufacturer is Google, and Xiaomi sends
        // nothing before ro.miui.notch is 1; the final assertion shows one message each for OPPO
        // and for Xiaomi once it is set.
        a.ScreenAdaptation();
        ShadowBuild.setManufacturer("Xiaomi");
        a.ScreenAdaptation();
        assertEquals("", Game.messages());
        ShadowBuild.setManufacturer("OPPO");
        a.ScreenAdaptation();
        ShadowSystemProperties.override("ro.miui.notch", "1");
        ShadowBuild.setManufacturer("Xiaomi");
        a.ScreenAdaptation();
        assertEquals("ScreenAdapation.ScreenAdaptation(200|24.0)\nScreenAdapation.ScreenAdaptation(0|0)", Game.messages());
    }

    @Test
    public void cameraCaptureThenCrop() throws Exception {
        grant(true, CAMERA, WRITE_EXTERNAL_STORAGE);
        pm.OpenCamera(a);
        File shot = new File(PhotoManager.PATH, PhotoManager.FILE_NAME);
        jpeg(shot);
        // The capture reply carries no data; the file written beforehand at PATH/FILE_NAME is sent
        // to crop, with that same file as the crop output.
        answer(MediaStore.ACTION_IMAGE_CAPTURE, PhotoManager.PHOTO_HRAPH, new Intent());
        Intent crop = answer("com.android.camera.action.CROP", PhotoManager.PHOTO_RESOULT, new Intent());
        assertEquals(Uri.fromFile(shot), crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        savedJpegSent();
    }

    @Test
    public void galleryPickAndCrop() throws Exception {
        grant(true, WRITE_EXTERNAL_STORAGE);
        File picked = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg"));
        pm.OpenGallery(a);
        // A plain pick sends the picked file's path at once, with no crop.
        answer(Intent.ACTION_PICK, PhotoManager.PHOTO_REQUEST_CODE, new Intent().setData(Uri.fromFile(picked)));
        assertEquals("takePhoto.GetImagePath(" + picked.getPath() + ")", Game.messages());

        // storage asked first: the grant, and a return from settings, resume the plain pick
        UnityPlayer.messages.clear();
        grant(false, WRITE_EXTERNAL_STORAGE);
        pm.OpenGallery(a);
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        // Drops the activity started alongside the permission request so that answer reaches the
        // pick that follows.
        shadowOf(a).getNextStartedActivityForResult();
        grant(true, WRITE_EXTERNAL_STORAGE);
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        answer(Intent.ACTION_PICK, PhotoManager.PHOTO_REQUEST_CODE, null);
        // A storage result as from settings starts the pick again, and this time it is answered
        // with a file.
        pm.DealWithPhotoResult(PhotoManager.EXTERNAL_STORAGE_GET, Activity.RESULT_OK, null);
        answer(Intent.ACTION_PICK, PhotoManager.PHOTO_REQUEST_CODE, new Intent().setData(Uri.fromFile(picked)));
        assertEquals("takePhoto.GetImagePath(" + picked.getPath() + ")", Game.messages());

        UnityPlayer.messages.clear();
        pm.OpenGalleryCull(a);
        answer(Intent.ACTION_PICK, PhotoManager.PHOTO_REQUEST_CODE_CULL, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(a).peekNextStartedActivityForResult().intent;
        // The test writes the JPEG at the crop's output location itself before answering the crop.
        jpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        answer("com.android.camera.action.CROP", PhotoManager.PHOTO_RESOULT, new Intent());
        savedJpegSent();
    }

    @Test
    public void refusedCameraBringsSettingsPrompt() throws Exception {
        grant(false, CAMERA, WRITE_EXTERNAL_STORAGE);
        pm.OpenCamera(a);
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertEquals(PhotoManager.CAMERA_GET, req.requestCode);
        shadowOf(a).getNextStartedActivityForResult();
        int d = PackageManager.PERMISSION_DENIED;
        // denied for good: the system will not ask again, so settings is the way left
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[] {d, d});
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dlg.isShowing());
        assertEquals("拍照权限不足", shadowOf(dlg).getTitle().toString());
        assertEquals("请在-应用设置-权限-中，开启相机权限", shadowOf(dlg).getMessage().toString());
        // The positive button opens the app settings with request code CAMERA_GET; returning with
        // both permissions granted closes the dialog and goes on to capture.
        dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Game.settle();
        grant(true, CAMERA, WRITE_EXTERNAL_STORAGE);
        answer(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, PhotoManager.CAMERA_GET, new Intent());
        assertFalse(dlg.isShowing());
        answer(MediaStore.ACTION_IMAGE_CAPTURE, PhotoManager.PHOTO_HRAPH, null);
    }

    @Test
    public void cancelledPickAndMissingShotEndTheFlow() throws Exception {
        grant(true, CAMERA, WRITE_EXTERNAL_STORAGE);
        pm.OpenGallery(a);
        // A cancelled pick shows the PHOTO_ERROR toast.
        shadowOf(a).receiveResult(answer(Intent.ACTION_PICK, PhotoManager.PHOTO_REQUEST_CODE, null), Activity.RESULT_CANCELED, null);
        assertEquals(PhotoManager.PHOTO_ERROR, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // An OK result pointing to a file that does not exist shows no toast.
        pm.DealWithPhotoResult(PhotoManager.PHOTO_REQUEST_CODE, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///x.jpg")));
        assertNull(ShadowToast.getTextOfLatestToast());
        pm.OpenCamera(a);
        // Capture reports OK, but no file was written at PATH/FILE_NAME: an error toast, no crop
        // and no message follow.
        answer(MediaStore.ACTION_IMAGE_CAPTURE, PhotoManager.PHOTO_HRAPH, new Intent());
        assertEquals(PhotoManager.PHOTO_ERROR, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertEquals("", Game.messages());
    }

    @Test
    public void batteryTemperature() {
        SensorTemperatureManager t = SensorTemperatureManager.GetInstance();
        t.StartGetTemperature(a);
        // BatteryManager gives the temperature in tenths of a degree Celsius; the message carries
        // the raw 315.
        Intent i = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 315);
        a.sendBroadcast(i);
        Game.settle();
        t.StopGetTemperature();
        // After StopGetTemperature, the broadcast of 300 yields no message.
        a.sendBroadcast(i.putExtra(BatteryManager.EXTRA_TEMPERATURE, 300));
        Game.settle();
        assertEquals("Temperature.TemperatureBroadcast(315)", Game.messages());
    }

    @Test
    public void voicePermissions() {
        VoiceManager v = VoiceManager.GetInstance();
        grant(false, RECORD_AUDIO, WRITE_EXTERNAL_STORAGE);
        // Without the grants the call returns false and requests both permissions with code 125,
        // which isVoice accepts and which the photo storage code is not.
        assertFalse(v.GetVoicePermissions());
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertEquals(125, req.requestCode);
        assertArrayEquals(new String[] {RECORD_AUDIO, WRITE_EXTERNAL_STORAGE}, req.requestedPermissions);
        assertTrue(v.isVoice(req.requestCode));
        assertFalse(v.isVoice(PhotoManager.EXTERNAL_STORAGE_GET));
        grant(true, RECORD_AUDIO, WRITE_EXTERNAL_STORAGE);
        assertTrue(v.GetVoicePermissions());
    }
}
