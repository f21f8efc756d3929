/*
 * Reports camera and display facts to a Unity player as plain values or hand-built XML strings.
 * The constructor captures the application context of Unity's current activity. Each camera method
 * fetches the CameraManager from that context and queries it on every call, keeping no other
 * state. Access failures are caught and printed, and the method returns whatever it had built so
 * far, so callers may get null arrays or XML with no Size elements. An instance must be created
 * while UnityPlayer.currentActivity is set.
 */
package com.example.getcam;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Size;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetCamParameter
{
    /**
     * Set once in the constructor and read by each camera query.
     */
    Context _context = null;

    //コンストラクタ
    public GetCamParameter()
    {
        _context = UnityPlayer.currentActivity.getApplicationContext();
    }

    /**
     * Display回転角度
     */
    public int GetRotation()
    {
        // Returns one of the Surface.ROTATION_* constants (0 to 3) for the default display, read
        // through the current activity rather than the stored context.
        return UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay().getRotation();
    }

    /**
     * 接続されているカメラのIDリストを取得します
     * @return 利用可能カメラのIDリスト
     */
    public String[] GetCamIDList() throws CameraAccessException {
        // Stays null if getCameraIdList fails, so callers must handle a null array.
        String[] camIDList = null;
        final CameraManager manager = (CameraManager) _context.getSystemService(Context.CAMERA_SERVICE);

        try {
            camIDList = manager.getCameraIdList();
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return camIDList;
    }


    /**
     * カメラのモードをStringで返します。
     * @return Preview設定が可能なカメラの、カメラのMODE
     */
    public String GetPreviewSize() throws CameraAccessException {
        List<Size> outputSizes;
        final CameraManager manager = (CameraManager) _context.getSystemService(Context.CAMERA_SERVICE);

        // Output shape for cameras "0" and "1": <PreviewSize><device id="0"><Size Width="1920"
        // Height="1080" />...</device><device id="1">...</device></PreviewSize>; the closing root
        // tag is appended even after a caught failure.
        String xml = "<PreviewSize>";
        try {
            for (String cameraId : manager.getCameraIdList()) {

                xml += "<device id=\"" + cameraId + "\">";
                // カメラのMODEを全て取得します。
                outputSizes = Arrays.asList(manager.getCameraCharacteristics(cameraId).get(
                        CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                        .getOutputSizes(SurfaceTexture.class));

                // 取得したSizeをXML形式で追加します。
                for (int i = 0; i < outputSizes.size(); i++) {
                    Size size = outputSizes.get(i);
                    xml += "<Size Width=\"";
                    xml += Integer.toString(size.getWidth());
                    xml += "\" Height=\"";
                    xml += Integer.toString(size.getHeight());
                    xml += "\" />";
                }
                xml += "</device>";
            }

        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

        xml+= "</PreviewSize>";
        return xml;
    }

    /**
     * 各カメラのセンサー向きを取得します
     * @return カメラIDリスト順のセンサー向き
     */
    public int[] GetOrientation() throws CameraAccessException {
        final CameraManager manager = (CameraManager) _context.getSystemService(Context.CAMERA_SERVICE);
        // Stays null if the id list cannot be read; if a later camera fails, the remaining slots
        // keep their default of 0.
        int[] Orientation = null;

        try {
            String[] cameraIds = manager.getCameraIdList();
            Orientation = new int[cameraIds.length];
            for (int i = 0; i < cameraIds.length; i++) {
                CameraCharacteristics Char = manager.getCameraCharacteristics(cameraIds[i]);
                // Index i pairs with the id at index i of the list read in this call, and the
                // value is the clockwise rotation in degrees (0, 90, 180 or 270) that makes the
                // sensor image upright.
                Orientation[i] = Char.get(CameraCharacteristics.SENSOR_ORIENTATION);
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return Orientation;
    }

    /**
     * 指定カメラの指定フォーマット(_format、例: ImageFormat.YUV_420_888)の出力サイズをXML形式で返します
     */
    public String GetPreviewSizeByFormatID(String _DeviceID , int _format) throws CameraAccessException {

        // Unlike GetPreviewSize, the device id itself is the element name and each size is nested
        // as child elements, e.g. <Size><Width>640</Width><Height>480</Height></Size>.
        String xml = "<PreviewSize><"+ _DeviceID+ ">";
        // Kept as a list outside the try so the loop below still runs after a caught failure,
        // writing an empty device element.
        final List<Size> outputSizes = new ArrayList<>();
        final CameraManager manager = (CameraManager) _context.getSystemService(Context.CAMERA_SERVICE);
        try {

            // _format is an ImageFormat constant such as ImageFormat.YUV_420_888.
            outputSizes.addAll(Arrays.asList(manager.getCameraCharacteristics(_DeviceID).get(
                    CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                    .getOutputSizes(_format)));

        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < outputSizes.size(); i++) {
            Size size = outputSizes.get(i);
            xml += "<Size>";
            xml += "<Width>";
            xml += Integer.toString(size.getWidth());
            xml += "</Width>";
            xml += "<Height>";
            xml += Integer.toString(size.getHeight());
            xml += "</Height>";
            xml += "</Size>";

        }
        xml += "</"+ _DeviceID+ ">";
        xml+= "</PreviewSize>";

        return xml;
    }


    /**
     * 指定カメラのJPEG出力サイズをXML形式で返します
     */
    public String GetPictureSize(String _DeviceID) throws CameraAccessException
    {
        // Same layout as GetPreviewSizeByFormatID with the format fixed to JPEG, including the
        // PreviewSize root tag.
        String xml = "<PreviewSize><"+ _DeviceID+ ">";
        final List<Size> outputSizes = new ArrayList<>();
        final CameraManager manager = (CameraManager) _context.getSystemService(Context.CAMERA_SERVICE);
        try {

            // JPEG sizes are the still-capture resolutions the camera can encode.
            outputSizes.addAll(Arrays.asList(manager.getCameraCharacteristics(_DeviceID).get(
                    CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                    .getOutputSizes(ImageFormat.JPEG)));

        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < outputSizes.size(); i++) {
            Size size = outputSizes.get(i);
            xml += "<Size>";
            xml += "<Width>";
            xml += Integer.toString(size.getWidth());
            xml += "</Width>";
            xml += "<Height>";
            xml += Integer.toString(size.getHeight());
            xml += "</Height>";
            xml += "</Size>";

        }
        xml += "</"+ _DeviceID+ ">";
        xml+= "</PreviewSize>";

        return xml;
    }

}
