// Stand-in for the cocos2d engine (not served by any registry): an image of the app's assets,
// known by its path and real size; no pixels are kept.
package org.cocos2d.opengl;

import org.cocos2d.types.CGSize;

public class CCTexture2D {
    private final String file;
    private final CGSize size;

    public CCTexture2D(String file, float width, float height) {
        this.file = file;
        this.size = CGSize.make(width, height);
    }

    public String getFile() {
        return file;
    }

    public CGSize getContentSize() {
        return CGSize.make(size.width, size.height);
    }
}
