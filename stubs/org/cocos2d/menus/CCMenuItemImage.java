// Stand-in for the cocos2d engine (not served by any registry): a menu item shown by one image,
// and by another while it is pressed; its size is the first image's.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCMenuItem {
    private final CCSprite normalImage;
    private final CCSprite selectedImage;

    private CCMenuItemImage(String normal, String selected, Object target, String selector) {
        super(target, selector);
        normalImage = CCSprite.sprite(normal);
        selectedImage = CCSprite.sprite(selected);
        contentSize = normalImage.getContentSize();
    }

    public static CCMenuItemImage item(String normal, String selected, Object target, String selector) {
        return new CCMenuItemImage(normal, selected, target, selector);
    }

    /** The image the item shows now. */
    public CCSprite getImage() {
        return isSelected() ? selectedImage : normalImage;
    }
}
