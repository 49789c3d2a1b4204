// Stand-in for the cocos2d engine (not served by any registry): its logging macro.
package org.cocos2d.config;

import android.util.Log;

public class ccMacros {
    public static void CCLOGERROR(String tag, String msg) {
        Log.e(tag, msg);
    }
}
