// Stand-in for the cocos2d engine (not served by any registry): a touchable item that calls
// selector(Object sender) on its target when a touch is released on it.
package org.cocos2d.menus;

import java.lang.reflect.Method;

import org.cocos2d.nodes.CCNode;

public class CCMenuItem extends CCNode {
    private final Object target;
    private final Method selector;
    private boolean selected;

    protected CCMenuItem(Object target, String selector) {
        this.target = target;
        this.selector = findSelector(target, selector, Object.class);
    }

    public void activate() {
        invoke(target, selector, this);
    }

    public void setIsSelected(boolean state) {
        selected = state;
    }

    public boolean isSelected() {
        return selected;
    }
}
