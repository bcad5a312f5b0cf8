/*
 * Stand-in for the game's photo plug-in: logs each activity result it is offered.
 */
package com.hml.sxj;

import android.content.Intent;
import android.util.Log;

public class PhotoManager {

    public static void DealWithPhotoResult(int requestCode, int resultCode, Intent data) {
        Log.i("PhotoManager", "DealWithPhotoResult " + requestCode + " " + resultCode + " " + data);
    }
}
