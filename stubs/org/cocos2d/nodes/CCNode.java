// Stand-in for the cocos2d engine (not served by any registry): a node of the scene tree. It keeps
// position, scale and visibility as numbers and draws nothing; the director ticks its scheduled
// selectors and actions while its scene runs.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {
    /** A tick of the 60-per-second loop serves a selector scheduled every 1/60 s. */
    private static final float TICK_TOLERANCE = 0.002f;

    private CCNode parent;
    private final ArrayList<CCNode> children = new ArrayList<CCNode>();
    private int zOrder;
    private CGPoint position = CGPoint.ccp(0, 0);
    private float scaleX = 1, scaleY = 1, rotation;
    private boolean visible = true;
    protected CGSize contentSize = CGSize.make(0, 0);
    /** Share of the content size where the position sits (0.5: the centre). */
    protected float anchorX = 0.5f, anchorY = 0.5f;
    /** False for layers: their position is their lower left corner, they scale about their centre. */
    protected boolean relativeAnchor = true;

    private final ArrayList<Timer> timers = new ArrayList<Timer>();
    private final ArrayList<CCAction> actions = new ArrayList<CCAction>();

    private static class Timer {
        Method method;
        float interval;
        float elapsed;
    }

    public void addChild(CCNode child) {
        addChild(child, 0);
    }

    public void addChild(CCNode child, int z) {
        child.parent = this;
        child.zOrder = z;
        int i = children.size();
        while (i > 0 && children.get(i - 1).zOrder > z)
            i--;
        children.add(i, child);
    }

    public void removeChild(CCNode child, boolean cleanup) {
        if (children.remove(child)) {
            child.parent = null;
            if (cleanup)
                child.cleanup();
        }
    }

    private void cleanup() {
        timers.clear();
        actions.clear();
        for (CCNode child : children)
            child.cleanup();
    }

    public List<CCNode> getChildren() {
        return new ArrayList<CCNode>(children);
    }

    public CCNode getParent() {
        return parent;
    }

    public int getZOrder() {
        return zOrder;
    }

    public void setPosition(CGPoint pos) {
        position = CGPoint.ccp(pos.x, pos.y);
    }

    public void setPosition(float x, float y) {
        position = CGPoint.ccp(x, y);
    }

    public CGPoint getPosition() {
        return CGPoint.ccp(position.x, position.y);
    }

    public void setScale(float s) {
        scaleX = scaleY = s;
    }

    public void setScaleX(float s) {
        scaleX = s;
    }

    public void setScaleY(float s) {
        scaleY = s;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    /**
     * Rotation is only stored in this stub: the space conversions below ignore it, unlike cocos2d,
     * whose node transforms include rotation.
     */
    public void setRotation(float degrees) {
        rotation = degrees;
    }

    public float getRotation() {
        return rotation;
    }

    public void setVisible(boolean v) {
        visible = v;
    }

    public boolean getVisible() {
        return visible;
    }

    public CGSize getContentSize() {
        return CGSize.make(contentSize.width, contentSize.height);
    }

    /** The anchor point in this node's space. */
    private CGPoint anchor() {
        return CGPoint.ccp(contentSize.width * anchorX, contentSize.height * anchorY);
    }

    /** Where the anchor point stands in the parent's space. */
    private CGPoint anchorInParent() {
        CGPoint a = anchor();
        return relativeAnchor ? getPosition() : CGPoint.ccp(position.x + a.x, position.y + a.y);
    }

    /** Takes a point of this node's space into its parent's. */
    private CGPoint toParent(CGPoint p) {
        CGPoint a = anchor(), b = anchorInParent();
        return CGPoint.ccp(b.x + scaleX * (p.x - a.x), b.y + scaleY * (p.y - a.y));
    }

    public CGPoint convertToWorldSpace(CGPoint p) {
        CGPoint q = toParent(p);
        return parent == null ? q : parent.convertToWorldSpace(q);
    }

    public CGPoint convertToNodeSpace(CGPoint world) {
        CGPoint p = parent == null ? world : parent.convertToNodeSpace(world);
        CGPoint a = anchor(), b = anchorInParent();
        return CGPoint.ccp(a.x + (p.x - b.x) / scaleX, a.y + (p.y - b.y) / scaleY);
    }

    /** Calls target.selector(elapsed) every interval seconds while the node's scene runs. */
    public void schedule(String selector, float interval) {
        unschedule(selector);
        Timer t = new Timer();
        t.method = findSelector(this, selector, float.class);
        t.interval = interval;
        timers.add(t);
    }

    public void unschedule(String selector) {
        for (int i = timers.size() - 1; i >= 0; i--)
            if (timers.get(i).method.getName().equals(selector))
                timers.remove(i);
    }

    public void runAction(CCAction action) {
        action.start(this);
        actions.add(action);
    }

    /** One step of the main loop for this node and, while its scene still runs, its children. */
    public void tick(float dt) {
        for (Timer t : new ArrayList<Timer>(timers)) {
            if (!timers.contains(t))
                continue;
            t.elapsed += dt;
            if (t.elapsed >= t.interval - TICK_TOLERANCE) {
                float elapsed = t.elapsed;
                t.elapsed = 0;
                invoke(this, t.method, elapsed);
            }
        }
        for (CCAction a : new ArrayList<CCAction>(actions)) {
            if (!actions.contains(a))
                continue;
            a.step(dt);
            if (a.isDone())
                actions.remove(a);
        }
        for (CCNode child : new ArrayList<CCNode>(children)) {
            if (CCDirector.sharedDirector().isReplacing())
                return;
            if (child.parent == this)
                child.tick(dt);
        }
    }

    public static Method findSelector(Object target, String selector, Class<?> argType) {
        try {
            return target.getClass().getMethod(selector, argType);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("No selector " + selector + " on " + target.getClass(), e);
        }
    }

    public static void invoke(Object target, Method method, Object arg) {
        try {
            method.invoke(target, arg);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException)
                throw (RuntimeException) cause;
            if (cause instanceof Error)
                throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
