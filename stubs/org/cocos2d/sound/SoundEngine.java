// Stand-in for the cocos2d engine (not served by any registry): opens each sound's raw resource
// through the context, so an id with no resource fails, and keeps which music plays. No sound
// device is driven.
package org.cocos2d.sound;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class SoundEngine {
    private static SoundEngine shared;
    private int music;

    public static SoundEngine sharedEngine() {
        if (shared == null)
            shared = new SoundEngine();
        return shared;
    }

    public void playEffect(Context ctx, int resId) {
        open(ctx, resId);
    }

    /**
     * loop is ignored here; the engine loops the music when it is true.
     */
    public void playSound(Context ctx, int resId, boolean loop) {
        open(ctx, resId);
        music = resId;
    }

    public void realesAllSounds() {
        music = 0;
    }

    /** The raw resource id of the music playing, 0 for none. */
    public int getMusic() {
        return music;
    }

    private static void open(Context ctx, int resId) {
        try (InputStream in = ctx.getResources().openRawResource(resId)) {
            in.read();
        } catch (IOException e) {
            throw new IllegalStateException("Unreadable sound " + resId, e);
        }
    }
}
