// Stand-in for the cocos2d engine (not served by any registry): runs one scene at a time. Its main
// loop is a Handler on the app's main looper, about 60 ticks a second; touches on the engine's view
// go to the running scene's menus, else to its touch-enabled layers; the accelerometer goes to its
// layers that ask for it.
package org.cocos2d.nodes;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Scenes are swapped without the onEnter and onExit calls that cocos2d makes on them, and nothing
 * is drawn on any tick.
 */
public class CCDirector implements SensorEventListener {
    private static final long TICK_MILLIS = 16;
    private static CCDirector shared;

    private Activity activity;
    private CGSize winSize = CGSize.make(0, 0);
    private CCScene runningScene;
    private CCScene nextScene;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean looping;
    private long lastTick;
    private CCMenuItem touchedItem;

    private final Runnable loop = new Runnable() {
        public void run() {
            long now = SystemClock.uptimeMillis();
            float dt = (now - lastTick) / 1000.0f;
            lastTick = now;
            handler.postDelayed(this, TICK_MILLIS);
            if (nextScene != null) {
                runningScene = nextScene;
                nextScene = null;
            }
            if (runningScene != null)
                runningScene.tick(dt);
        }
    };

    public static CCDirector sharedDirector() {
        if (shared == null)
            shared = new CCDirector();
        return shared;
    }

    /** The view's activity becomes the director's; the window is the display's size. */
    public void attachInView(View view) {
        activity = (Activity) view.getContext();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        winSize = CGSize.make(dm.widthPixels, dm.heightPixels);
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null)
            sensors.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
    }

    public Activity getActivity() {
        return activity;
    }

    public CGSize winSize() {
        return CGSize.make(winSize.width, winSize.height);
    }

    /** A view point (origin top left) in the engine's space (origin bottom left). */
    public CGPoint convertToGL(CGPoint p) {
        return CGPoint.ccp(p.x, winSize.height - p.y);
    }

    public void runWithScene(CCScene scene) {
        runningScene = scene;
        onResume();
    }

    /** The scene runs from the next tick on; the one it replaces stops. */
    public void replaceScene(CCScene scene) {
        // Unlike cocos2d, the replaced scene gets no onExit call, so nothing in it learns that it
        // stopped; its timers and actions simply stop being ticked.
        nextScene = scene;
    }

    boolean isReplacing() {
        return nextScene != null;
    }

    public CCScene getRunningScene() {
        return nextScene != null ? nextScene : runningScene;
    }

    public void purgeCachedData() {
        CCTextureCache.purgeSharedTextureCache();
    }

    public void onPause() {
        looping = false;
        handler.removeCallbacks(loop);
    }

    public void onResume() {
        if (looping)
            return;
        looping = true;
        lastTick = SystemClock.uptimeMillis();
        handler.postDelayed(loop, TICK_MILLIS);
    }

    public void end() {
        onPause();
        runningScene = nextScene = null;
        touchedItem = null;
        if (activity != null)
            ((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
    }

    /** A visible menu item under the touch takes it; else the touch-enabled layers get it. */
    public boolean onTouchEvent(MotionEvent event) {
        if (runningScene == null)
            return false;
        CGPoint gl = convertToGL(CGPoint.ccp(event.getX(), event.getY()));
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN)
            touchedItem = itemAt(runningScene, gl);
        if (touchedItem != null) {
            CCMenuItem item = touchedItem;
            boolean inside = ((CCMenu) item.getParent()).itemForTouch(gl) == item;
            item.setIsSelected(inside && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touchedItem = null;
                if (inside && action == MotionEvent.ACTION_UP)
                    item.activate();
            }
            return true;
        }
        for (CCLayer layer : layers(runningScene, new ArrayList<CCLayer>())) {
            if (!layer.isTouchEnabled())
                continue;
            if (action == MotionEvent.ACTION_DOWN)
                layer.ccTouchesBegan(event);
            else if (action == MotionEvent.ACTION_MOVE)
                layer.ccTouchesMoved(event);
            else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                layer.ccTouchesEnded(event);
        }
        return true;
    }

    public void onSensorChanged(SensorEvent event) {
        if (runningScene == null)
            return;
        for (CCLayer layer : layers(runningScene, new ArrayList<CCLayer>()))
            if (layer.isAccelerometerEnabled())
                layer.ccAccelerometerChanged(event.values[0], event.values[1], event.values[2]);
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private static List<CCLayer> layers(CCNode node, List<CCLayer> found) {
        if (node instanceof CCLayer)
            found.add((CCLayer) node);
        for (CCNode child : node.getChildren())
            layers(child, found);
        return found;
    }

    /** The topmost visible item under the point, in visible menus. */
    private static CCMenuItem itemAt(CCNode node, CGPoint gl) {
        if (!node.getVisible())
            return null;
        List<CCNode> children = node.getChildren();
        for (int i = children.size() - 1; i >= 0; i--) {
            CCMenuItem item = itemAt(children.get(i), gl);
            if (item != null)
                return item;
        }
        return node instanceof CCMenu ? ((CCMenu) node).itemForTouch(gl) : null;
    }
}
