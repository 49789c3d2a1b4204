// Stand-in for the cocos2d engine (not served by any registry): a layer at the window's centre
// holding menu items placed from that centre.
package org.cocos2d.menus;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCMenu extends CCLayer {
    public static CCMenu menu(CCMenuItem... items) {
        CCMenu menu = new CCMenu();
        CGSize win = CCDirector.sharedDirector().winSize();
        menu.setPosition(win.width / 2, win.height / 2);
        for (CCMenuItem item : items)
            menu.addChild(item);
        return menu;
    }

    /** The last visible item whose rect, centred on its position, holds the point. */
    public CCMenuItem itemForTouch(CGPoint gl) {
        CGPoint p = convertToNodeSpace(gl);
        CCMenuItem found = null;
        for (CCNode child : getChildren()) {
            if (!(child instanceof CCMenuItem) || !child.getVisible())
                continue;
            CGPoint pos = child.getPosition();
            CGSize size = child.getContentSize();
            float halfW = Math.abs(size.width * child.getScaleX()) / 2;
            float halfH = Math.abs(size.height * child.getScaleY()) / 2;
            if (Math.abs(p.x - pos.x) <= halfW && Math.abs(p.y - pos.y) <= halfH)
                found = (CCMenuItem) child;
        }
        return found;
    }
}
