/*
 * Checks each public method of GetCamParameter against exact values from the two cameras
 * GetCamParameterExample registers. setUp runs before each test and makes a fresh started Activity
 * the current one. withCameras then registers cameras on it and builds the plug-in, while the
 * rotation and no-camera tests build the plug-in without cameras. The expected strings use two XML
 * shapes: attributes per device for GetPreviewSize, and elements named after the camera id for the
 * single-camera methods.
 */
package com.example.getcam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.view.Surface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each job of GetCamParameter as a Unity game calls it, on the example's two cameras.
 */
@RunWith(RobolectricTestRunner.class)
public class GetCamParameterTest
{
    Activity activity;

    @Before
    public void setUp()
    {
        activity = GetCamParameterExample.startUnityActivity();
    }

    /**
     * Registers cameras before constructing the plug-in, in the same order the example's run uses.
     */
    private GetCamParameter withCameras()
    {
        GetCamParameterExample.addCameras(activity);
        return new GetCamParameter();
    }

    @Test
    public void rotationFollowsTheDisplay()
    {
        // Surface.ROTATION_90 has the value 1, so expecting 1 means the rotation constant is
        // returned as is, not converted to degrees.
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        assertEquals(1, new GetCamParameter().GetRotation());
    }

    @Test
    public void listsEveryCameraId() throws Exception
    {
        assertArrayEquals(new String[] {"0", "1"}, withCameras().GetCamIDList());
    }

    @Test
    public void previewSizesOfEveryCameraInOrder() throws Exception
    {
        // Only preview-format sizes appear here. Camera 0's two sizes are listed in the order they
        // were added, and its YUV and JPEG sizes are left out.
        assertEquals("<PreviewSize>"
                        + "<device id=\"0\"><Size Width=\"1920\" Height=\"1080\" /><Size Width=\"640\" Height=\"480\" /></device>"
                        + "<device id=\"1\"><Size Width=\"1280\" Height=\"720\" /></device>"
                        + "</PreviewSize>",
                withCameras().GetPreviewSize());
    }

    @Test
    public void sensorOrientationInIdListOrder() throws Exception
    {
        assertArrayEquals(new int[] {90, 270}, withCameras().GetOrientation());
    }

    @Test
    public void sizesOfOneCameraInTheAskedFormat() throws Exception
    {
        GetCamParameter camParameter = withCameras();
        // The same camera gives different sizes per format: YUV 640x480, JPEG 2592x1944.
        assertEquals("<PreviewSize><1><Size><Width>640</Width><Height>480</Height></Size></1></PreviewSize>",
                camParameter.GetPreviewSizeByFormatID("1", ImageFormat.YUV_420_888));
        assertEquals("<PreviewSize><1><Size><Width>2592</Width><Height>1944</Height></Size></1></PreviewSize>",
                camParameter.GetPreviewSizeByFormatID("1", ImageFormat.JPEG));
    }

    @Test
    public void jpegSizesOfOneCamera() throws Exception
    {
        // GetPictureSize returns the JPEG size in the same layout that GetPreviewSizeByFormatID
        // uses.
        assertEquals("<PreviewSize><0><Size><Width>4032</Width><Height>3024</Height></Size></0></PreviewSize>",
                withCameras().GetPictureSize("0"));
    }

    @Test
    public void noCameraGivesEmptyResults() throws Exception
    {
        // No cameras are registered on this Activity, so the id list is empty and the XML is an
        // empty root element.
        GetCamParameter camParameter = new GetCamParameter();
        assertArrayEquals(new String[0], camParameter.GetCamIDList());
        assertEquals("<PreviewSize></PreviewSize>", camParameter.GetPreviewSize());
    }
}
