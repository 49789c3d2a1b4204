/*
 * Starts the game activity under Robolectric and lets tests drive it the way a player would. The
 * constructor clears the game's static state and sets up a fresh activity with an accelerometer
 * present. waitFor advances the main looper in 20 ms slices and, while a tilt is held, feeds a
 * sensor reading before each slice. Taps go as touch events to the activity's content view. The
 * remaining methods walk the cocos2d node tree of the running scene to find nodes, list visible
 * sprites and labels, convert positions to touch coordinates and describe the screen for failure
 * messages.
 */
package com.solriria.tinyjellyfish;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.solriria.engine.SoundManager;
import com.solriria.logic.UserOptions;

import java.time.Duration;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/** Starts the app under Robolectric and plays it as a user does: time, touches, tilts. */
public class GameDriver {
    public final TinyJellyfishActivity activity;
    public final ActivityController<TinyJellyfishActivity> controller;
    /**
     * Null while the device lies flat; once set, every later wait keeps sending this reading.
     */
    private Float tilt;

    public GameDriver() {
        // The game's singletons outlive an activity; a new run starts them afresh.
        CCDirector.sharedDirector().end();
        // The options instance is dropped so that the new run builds its own.
        UserOptions.INSTANCE = null;
        // Treats the intro track as the last music played, so the next run starts from the same
        // state as a fresh launch.
        SoundManager.m_lastPlayedBGM = R.raw.bgm_intro;
        SoundEngine.sharedEngine().realesAllSounds();
        // The accelerometer is registered before the activity starts, so the game finds a sensor
        // during setup.
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // setup takes the activity through create, start and resume before any test step.
        controller = Robolectric.buildActivity(TinyJellyfishActivity.class).setup();
        activity = controller.get();
    }

    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /** Time passes; a tilted device keeps sending its reading, about 50 times a second. */
    public void waitFor(double seconds) {
        // The time is cut to whole milliseconds and spent in 20 ms slices, the last one shorter;
        // for example waitFor(0.05) runs 20, 20 and 10.
        for (long left = (long) (seconds * 1000); left > 0; left -= 20) {
            if (tilt != null)
                shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                        .setSensor(sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                        .setValues(new float[] {0, tilt, 9.8f}).build());
            // Moves the main looper's clock forward and runs every task that falls due within the
            // slice.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(20, left)));
        }
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        // The short wait lets the game handle the touch before the next step.
        waitFor(0.05);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event uses the same down time and event time, with no modifier state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).dispatchTouchEvent(event);
        event.recycle();
    }

    /** Holds the device tilted so that the hero goes left (x < 0) or right (x > 0). */
    public void tilt(float x) {
        tilt = x;
        // One slice, so at least one reading with the new value is delivered at once.
        waitFor(0.02);
    }

    public CCNode scene() {
        return CCDirector.sharedDirector().getRunningScene();
    }

    /** The first node of that class in the running scene. */
    public <T> T find(Class<T> type) {
        return find(scene(), type);
    }

    /** The options file the game saves to (the same before and after an activity starts). */
    public static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserOptions", Context.MODE_PRIVATE);
    }

    /** The visible nodes under root (the running scene if null) that show this image, or labels if image is null. */
    public java.util.List<CCNode> shown(CCNode root, String image) {
        java.util.List<CCNode> out = new java.util.ArrayList<>();
        shown(root == null ? scene() : root, image, out);
        return out;
    }

    private static void shown(CCNode node, String image, java.util.List<CCNode> out) {
        // An invisible node hides its whole subtree.
        if (!node.getVisible())
            return;
        // With no image, only labels are matched; otherwise only sprites whose texture file equals
        // the image are matched.
        if (image == null ? node instanceof CCLabelAtlas : node instanceof CCSprite && image.equals(imageOf(node)))
            out.add(node);
        for (CCNode child : node.getChildren())
            shown(child, image, out);
    }

    /** The strings of the visible labels under root, in tree order. */
    public java.util.List<String> labels(CCNode root) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (CCNode n : shown(root, null))
            out.add(((CCLabelAtlas) n).getString());
        return out;
    }

    /**
     * Depth first in pre-order, with no visibility check; returns null when no node matches.
     */
    private static <T> T find(CCNode node, Class<T> type) {
        if (type.isInstance(node))
            return type.cast(node);
        for (CCNode child : node.getChildren()) {
            T found = find(child, type);
            if (found != null)
                return found;
        }
        return null;
    }

    /** Where the node's centre shows, in touch coordinates (origin top left). */
    public CGPoint screenPos(CCNode node) {
        // The node must have a parent. y is flipped against the window height, because touches
        // count down from the top.
        CGPoint world = node.getParent().convertToWorldSpace(node.getPosition());
        return CGPoint.ccp(world.x, CCDirector.sharedDirector().winSize().height - world.y);
    }

    /** Taps the visible menu item that shows this image. */
    public void tapItem(String image) {
        CCMenuItem item = item(scene(), image);
        if (item == null)
            throw new AssertionError("No visible item " + image + " in\n" + describe());
        CGPoint p = screenPos(item);
        tap(p.x, p.y);
    }

    private static CCMenuItem item(CCNode node, String image) {
        if (!node.getVisible())
            return null;
        // Only image menu items are matched, by the file of their normal image.
        if (node instanceof CCMenuItemImage && image.equals(imageOf(node)))
            return (CCMenuItem) node;
        for (CCNode child : node.getChildren()) {
            CCMenuItem found = item(child, image);
            if (found != null)
                return found;
        }
        return null;
    }

    private static String imageOf(CCNode node) {
        CCSprite sprite = node instanceof CCMenuItemImage ? ((CCMenuItemImage) node).getImage() : (CCSprite) node;
        // "?" stands for a sprite with no texture, so the compare and the text never hit a null.
        return sprite.getTexture() == null ? "?" : sprite.getTexture().getFile();
    }

    /** What the screen shows, in words. */
    public String describe() {
        StringBuilder out = new StringBuilder();
        describe(scene(), "", out);
        // 0 means no music; otherwise the resource's entry name is shown.
        int music = SoundEngine.sharedEngine().getMusic();
        out.append("music: ").append(music == 0 ? "none" : activity.getResources().getResourceEntryName(music)).append('\n');
        return out.toString();
    }

    private void describe(CCNode node, String indent, StringBuilder out) {
        if (!node.getVisible())
            return;
        String name = node.getClass().getSimpleName();
        // Menus are not listed as layers, but their items are; each layer indents the lines below
        // it.
        if (node instanceof CCLayer && !(node instanceof org.cocos2d.menus.CCMenu)) {
            out.append(indent).append("layer ").append(name).append('\n');
            indent += "  ";
        } else if (node instanceof CCMenuItem || node instanceof CCSprite || node instanceof CCLabelAtlas) {
            CGPoint p = screenPos(node);
            // A node whose centre lies outside the 800 by 480 touch area is skipped, children
            // included.
            if (p.x < 0 || p.y < 0 || p.x > 800 || p.y > 480)
                return;
            String what = node instanceof CCMenuItem ? "item " + imageOf(node)
                    : node instanceof CCLabelAtlas ? "label \"" + ((CCLabelAtlas) node).getString() + "\""
                    : name + " " + imageOf(node);
            out.append(indent).append(what).append(String.format(" at (%.0f, %.0f)%n", p.x, p.y));
        }
        for (CCNode child : node.getChildren())
            describe(child, indent, out);
    }
}
