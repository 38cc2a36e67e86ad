// Stand-in for the Cocos engine's SDK plug-in interface (the engine is not part of this project): the engine calls init and the lifecycle methods.
package com.cocos.service;

import android.content.Context;
import android.content.Intent;

/**
 * Holds only the interface; the real SDKWrapper relays lifecycle calls to plug-ins.
 */
public class SDKWrapper {
    public interface SDKInterface {
        default void init(Context context) {}
        default void onStart() {}
        default void onPause() {}
        default void onResume() {}
        default void onStop() {}
        default void onDestroy() {}
        default void onActivityResult(int requestCode, int resultCode, Intent data) {}
        default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
    }
}
