// Stand-in for the cocos2d engine (not served by any registry): loads images from the app's
// assets once and keeps them by path. Only a PNG's header is read, for its size.
package org.cocos2d.nodes;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
    private static CCTextureCache shared;
    private final HashMap<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

    public static CCTextureCache sharedTextureCache() {
        if (shared == null)
            shared = new CCTextureCache();
        return shared;
    }

    public static void purgeSharedTextureCache() {
        shared = null;
    }

    /** Gives null when the assets hold no image at path. */
    public CCTexture2D addImage(String path) {
        CCTexture2D tex = textures.get(path);
        if (tex != null)
            return tex;
        try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(path)) {
            DataInputStream data = new DataInputStream(in);
            byte[] header = new byte[16];          // signature, IHDR length and type
            data.readFully(header);
            // Only a PNG gives the right size here; the engine decodes the whole image.
            tex = new CCTexture2D(path, data.readInt(), data.readInt());
        } catch (IOException e) {
            return null;
        }
        textures.put(path, tex);
        return tex;
    }
}
