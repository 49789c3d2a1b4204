// Stand-in for the cocos2d engine (not served by any registry): moves a node in a straight line
// to a point over a time.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCAction {
    private final float duration;
    private final CGPoint end;
    private CGPoint start;
    private float elapsed;

    private CCMoveTo(float duration, CGPoint end) {
        this.duration = duration;
        this.end = CGPoint.ccp(end.x, end.y);
    }

    public static CCMoveTo action(float duration, CGPoint end) {
        return new CCMoveTo(duration, end);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        start = node.getPosition();
        elapsed = 0;
    }

    @Override
    public void step(float dt) {
        elapsed += dt;
        float t = duration <= 0 ? 1 : Math.min(1, elapsed / duration);
        target.setPosition(start.x + (end.x - start.x) * t, start.y + (end.y - start.y) * t);
    }

    @Override
    public boolean isDone() {
        return elapsed >= duration;
    }
}
