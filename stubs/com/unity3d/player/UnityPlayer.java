// Stand-in for Unity's own player class, which ships inside Unity and no registry serves.
// It holds only what the plug-in reads; in a game, Unity's player sets currentActivity.
// The plug-in jar leaves this class out.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer
{
    public static Activity currentActivity;
}
