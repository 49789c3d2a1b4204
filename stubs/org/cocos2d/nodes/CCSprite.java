// Stand-in for the cocos2d engine (not served by any registry): a node showing (a part of) an
// image; its size is that part's. Nothing is drawn.
package org.cocos2d.nodes;

import org.cocos2d.config.ccMacros;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {
    private CCTexture2D texture;
    private int opacity = 255;

    public CCSprite() {
    }

    /** Loads the whole image as its texture; on failure it logs and stays without one. */
    public CCSprite(String filename) {
        CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage(filename);
        if (tex != null) {
            CGSize size = tex.getContentSize();
            init(tex, CGRect.make(0, 0, size.width, size.height));
        } else {
            ccMacros.CCLOGERROR("CCSprite", "Unable to load texture from file: " + filename);
        }
    }

    public static CCSprite sprite(String filename) {
        return new CCSprite(filename);
    }

    public void init(CCTexture2D tex, CGRect rect) {
        texture = tex;
        setTextureRect(rect);
    }

    public void setTextureRect(CGRect rect) {
        contentSize = CGSize.make(rect.size.width, rect.size.height);
    }

    public CCTexture2D getTexture() {
        return texture;
    }

    public void setOpacity(int value) {
        opacity = value;
    }

    public int getOpacity() {
        return opacity;
    }
}
