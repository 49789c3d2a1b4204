// Stand-in for the cocos2d engine (not served by any registry): runs actions one after another.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCAction {
    private final CCAction[] actions;
    private int index;

    private CCSequence(CCAction[] actions) {
        this.actions = actions;
    }

    public static CCSequence actions(CCAction... actions) {
        return new CCSequence(actions);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        index = 0;
        if (actions.length > 0)
            actions[0].start(node);
    }

    @Override
    public void step(float dt) {
        // Only the current action gets each step's time, unlike cocos2d's sequence, which splits
        // one duration between its actions.
        actions[index].step(dt);
        if (actions[index].isDone() && ++index < actions.length)
            actions[index].start(target);
    }

    @Override
    public boolean isDone() {
        return index >= actions.length;
    }
}
