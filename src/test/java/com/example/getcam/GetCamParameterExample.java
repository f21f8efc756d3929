/*
 * Sets up a Robolectric Android environment the way a Unity game would before it calls the camera
 * plug-in, registers two shadow cameras with fixed sensor orientations and output sizes, then
 * prints what GetCamParameter reports. startUnityActivity has to run first, because addCameras
 * uses the Activity it returns as the Context for the CameraManager. addCamera builds one stream
 * configuration map per camera and registers it, with the orientation, on the shadow
 * CameraManager. GetCamParameter is created only after both steps.
 */
package com.example.getcam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Size;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.util.Arrays;

/**
 * Does Unity's part under Robolectric: starts an Activity, sets UnityPlayer.currentActivity,
 * creates the plug-in and prints what each of its public methods returns.
 * Run with: mvn -q test -Dtest=GetCamParameterExample
 */
@RunWith(RobolectricTestRunner.class)
public class GetCamParameterExample
{
    // HAL formats that StreamConfigurationMapBuilder takes: SurfaceTexture, YUV_420_888, JPEG.
    static final int HAL_PREVIEW = 0x22;
    static final int HAL_YUV = 0x23;
    static final int HAL_JPEG = 0x21;

    /**
     * Unity's part: a started Activity as UnityPlayer.currentActivity.
     */
    static Activity startUnityActivity()
    {
        // setup() drives the Activity through its lifecycle so it has a window and a display.
        // Storing it in the static field makes it the Activity for any GetCamParameter built
        // afterwards, until another call replaces it.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        return UnityPlayer.currentActivity;
    }

    /**
     * Registers the device's two cameras, "0" and "1", each with its own sizes in all three formats.
     */
    static void addCameras(Context context)
    {
        // This is Robolectric's shadowed camera service, so cameras added through
        // shadowOf(manager) appear in its camera id list.
        final CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // Camera "0" has orientation 90, YUV 1280x720, JPEG 4032x3024 and previews 1920x1080 then
        // 640x480. The tests expect the previews back in this order.
        addCamera(manager, "0", 90, new Size(1280, 720), new Size(4032, 3024),
                new Size(1920, 1080), new Size(640, 480));
        addCamera(manager, "1", 270, new Size(640, 480), new Size(2592, 1944),
                new Size(1280, 720));
    }

    /**
     * With no previews passed, the map gets no entries in the preview format.
     */
    private static void addCamera(CameraManager manager, String id, int orientation,
                                  Size yuv, Size jpeg, Size... previews)
    {
        // YUV and JPEG each get exactly one size, while previews can have several.
        StreamConfigurationMapBuilder map = StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(HAL_YUV, yuv)
                .addOutputSize(HAL_JPEG, jpeg);
        for (Size preview : previews) {
            map.addOutputSize(HAL_PREVIEW, preview);
        }
        // Starts from a blank characteristics object, and the two keys below are set on it.
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_ORIENTATION, orientation);
        shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build());
        // Cameras are registered in call order, which the tests expect GetCamIDList to report as
        // "0", "1".
        shadowOf(manager).addCamera(id, characteristics);
    }

    @Test
    public void run() throws Exception
    {
        // The Activity must exist before the cameras are registered on it, and both before the
        // plug-in is created.
        addCameras(startUnityActivity());
        GetCamParameter camParameter = new GetCamParameter();

        System.out.println("GetRotation: " + camParameter.GetRotation());
        String[] camIDList = camParameter.GetCamIDList();
        System.out.println("GetCamIDList: " + Arrays.toString(camIDList));
        System.out.println("GetPreviewSize: " + camParameter.GetPreviewSize());
        System.out.println("GetOrientation: " + Arrays.toString(camParameter.GetOrientation()));
        for (String id : camIDList) {
            // The public ImageFormat constant is passed here, not the HAL value used when building
            // the map.
            System.out.println("GetPreviewSizeByFormatID(" + id + "): "
                    + camParameter.GetPreviewSizeByFormatID(id, ImageFormat.YUV_420_888));
            System.out.println("GetPictureSize(" + id + "): " + camParameter.GetPictureSize(id));
        }
    }
}
