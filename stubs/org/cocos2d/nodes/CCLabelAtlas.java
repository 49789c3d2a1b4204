// Stand-in for the cocos2d engine (not served by any registry): a line of glyphs cut from a
// character map image; it keeps its string, and its size follows the string's length.
package org.cocos2d.nodes;

import org.cocos2d.config.ccMacros;
import org.cocos2d.types.CGSize;

public class CCLabelAtlas extends CCNode {
    private final int itemWidth, itemHeight;
    private String string;

    private CCLabelAtlas(String label, String charMapFile, int itemWidth, int itemHeight) {
        if (CCTextureCache.sharedTextureCache().addImage(charMapFile) == null)
            ccMacros.CCLOGERROR("CCLabelAtlas", "Unable to load texture from file: " + charMapFile);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        anchorX = anchorY = 0;
        setString(label);
    }

    /**
     * startChar is ignored in this stub, unlike cocos2d, where it is the character of the map's
     * first glyph.
     */
    public static CCLabelAtlas label(String label, String charMapFile, int itemWidth, int itemHeight, char startChar) {
        return new CCLabelAtlas(label, charMapFile, itemWidth, itemHeight);
    }

    public void setString(String label) {
        string = label;
        contentSize = CGSize.make(label.length() * itemWidth, itemHeight);
    }

    public String getString() {
        return string;
    }
}
