// Stand-in for the cocos2d engine (not served by any registry): calls selector(Object node) on a
// target with the node that runs it, once.
package org.cocos2d.actions.instant;

import java.lang.reflect.Method;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCCallFuncN extends CCAction {
    private final Object callee;
    private final Method selector;
    private boolean done;

    private CCCallFuncN(Object callee, String selector) {
        this.callee = callee;
        this.selector = CCNode.findSelector(callee, selector, Object.class);
    }

    public static CCCallFuncN action(Object callee, String selector) {
        return new CCCallFuncN(callee, selector);
    }

    @Override
    public void step(float dt) {
        done = true;
        CCNode.invoke(callee, selector, target);
    }

    @Override
    public boolean isDone() {
        return done;
    }
}
