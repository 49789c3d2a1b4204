// Stand-in for the cocos2d engine (not served by any registry): a layer filled with one colour,
// which it keeps and does not draw.
package org.cocos2d.layers;

import org.cocos2d.types.ccColor4B;

public class CCColorLayer extends CCLayer {
    private final ccColor4B color;

    protected CCColorLayer(ccColor4B color) {
        this.color = color;
    }
}
