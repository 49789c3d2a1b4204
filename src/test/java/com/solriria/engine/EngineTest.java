/*
 * Robolectric tests for the engine helpers: sheet and file animations, timed effects and their
 * removal, background placement, level tuning, centred-rect hit tests, digit counts, the inclusive
 * random range and the kAni and kSpriteObject timers. Each test builds its objects directly, steps
 * them with fixed time deltas and checks the exact frame, position, opacity or list membership
 * that stepping should give.
 */
package com.solriria.engine;

import static org.cocos2d.types.CGPoint.ccp;
import static org.junit.Assert.*;

import com.solriria.scene.SceneGamePlay;
import com.solriria.tinyjellyfish.GameDriver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor4B;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    static final String DOT = "Img/SceneGamePlay/effect/water_S.png";

    @Before
    public void start() {
        new GameDriver(); // sprites read their image sizes through the director's activity
    }

    /** Job 12: sheet and file animations, timed effects, background. */
    @Test
    public void engineHelpersAnimateExpireAndPlaceTheBackground() {
        // Sheet: 8 cells of 32x16, 4 a row, from cell (1, 2), 1 s a loop, moving (0,0)->(100,50) in 1 s.
        final List<CGRect> cut = new ArrayList<>();
        // Records every texture rect the sheet cuts, so each step can check the latest cell.
        kAniObject sheet = new kAniObject() {
            @Override public void setTextureRect(CGRect r) { cut.add(r); super.setTextureRect(r); }
        };
        sheet.initAni(true, ccp(0, 0), 1f, 32, 16, 4, 8);
        sheet.setAniStartIndex(1, 2);
        sheet.setStartEndValue(ccp(0, 0), ccp(100, 50), 1f);
        // Cumulative times are 0, 0.25, 0.6, 0.9 and 1.1 s; with 8 frames in 1 s each lasts 0.125
        // s, giving frames 0, 2, 4, 7 and, after the loop, 0.
        float[] dts = {0, .25f, .35f, .3f, .2f};
        // Frame k sits at column 1 + k mod 4 and row 2 + k / 4, and the rect origin is column
        // times 32 and row times 16.
        int[][] cells = {{1, 2}, {3, 2}, {1, 3}, {4, 3}, {1, 2}}; // the last: looped back to frame 0
        // x runs at 100 a second and stops at 100 after 1 s; y is half of x.
        float[] xs = {0, 25, 60, 90, 100};
        for (int i = 0; i < dts.length; i++) {
            sheet.update(dts[i]);
            CGRect r = cut.get(cut.size() - 1);
            assertEquals("cell x " + i, cells[i][0] * 32, r.origin.x, 0);
            assertEquals("cell y " + i, cells[i][1] * 16, r.origin.y, 0);
            assertEquals(32, r.size.width, 0);
            assertEquals(16, r.size.height, 0);
            assertEquals(xs[i], sheet.getPosition().x, 1e-3);
            assertEquals(xs[i] / 2, sheet.getPosition().y, 1e-3);
            assertEquals("move ends at 1 s", i == 4, sheet.IsEnd());
        }

        // Files: one of 4 sprites shows at a time; with reverse, every other pass runs backwards.
        CCLayer parent = new CCLayer();
        kAniObjectByFiles files = new kAniObjectByFiles();
        files.initAni(parent, 1f);
        for (String n : new String[] {"swim1", "swim2", "jump1", "jump2"})
            files.addSpriteByName("Img/SceneGamePlay/enermy/octo_" + n + ".png", ccp(10, 10), 1);
        assertEquals(4, parent.getChildren().size());
        files.setInverse(true);
        // Cumulative times are 0.125, 0.625, 1.0, 1.001, 1.126, 1.626, 2.001, 2.002 and 2.127; at
        // 0.25 s a frame the first pass goes 0 to 3, the second runs back 3 to 0 and the third
        // goes forward again.
        float[] fdts = {.125f, .5f, .375f, .001f, .125f, .5f, .375f, .001f, .125f};
        int[] shown = {0, 2, 3, 3, 3, 1, 0, 0, 0};
        for (int i = 0; i < fdts.length; i++) {
            files.update(fdts[i]);
            assertEquals("step " + i, shown[i], shownFrame(files));
        }
        files.setRepeat(false);
        // This carries the third pass past 3 s, where without repeat it stops on its last frame,
        // 3.
        files.update(.875f);
        for (int i = 0; i < 3; i++) {
            assertTrue(files.IsEnd());
            assertEquals("a finished pass without repeat keeps its last frame", 3, shownFrame(files));
            files.update(.5f);
        }
        // Hiding and showing again must keep the frame that was shown.
        files.setVisible(false);
        files.setVisible(true);
        assertEquals("shown again after the end", 3, shownFrame(files));

        // Effects: each runs its time (and end wait), then leaves its list and the layer.
        gameManager gm = new gameManager();
        SceneGamePlay layer = new SceneGamePlay(ccColor4B.ccc4(0, 0, 0, 255));
        gm.m_parentLayer = layer;
        // Fades 255 to 0 over 0.5 s, so after one 0.25 s run it is at 127.5, truncated to 127.
        kSpriteObject fade = gm.addEffect(4, DOT, .5f, ccp(10, 10), 255, 0, 11);
        kSpriteObject spec = gm.addSpecialEffectWithMove(5, DOT, .25f, ccp(0, 0), ccp(0, 100), 1, 0, 11);
        // Scale 0.5 to 1.5 and x 0 to 100 over 1 s: after 0.25 s scale is 0.75 and x is 25.
        kSpriteObject grow = gm.addEffectWithMove(9, DOT, 1f, ccp(0, 0), ccp(100, 0), .5f, 1.5f, 11);
        grow.SetEndWaitTime(.5f);
        kAniObject frames = new kAniObject();
        frames.initAni(false, ccp(0, 0), .5f, 12, 12, 1, 1);
        gm.m_frameEffects.add(frames);
        layer.addChild(frames);
        CCNode[] nodes = {fade.GetSprite(), spec.GetSprite(), frames, grow.GetSprite()};
        // A node is on the layer after run k exactly while k < lastRun: fade (0.5 s) leaves at run
        // 1, spec (0.25 s) at run 0, frames (0.5 s) at run 2 and grow (1 s plus 0.5 s wait) at run
        // 5.
        int[] lastRun = {1, 0, 2, 5}; // the last run (0-based) each is still on the layer after
        for (int run = 0; run < 6; run++) {
            gm.run(.25f);
            if (run == 0) {
                assertEquals(127, fade.GetSprite().getOpacity());
                assertEquals(.75f, grow.GetSprite().getScaleX(), 1e-4);
                assertEquals(25, grow.GetSprite().getPosition().x, 1e-3);
            }
            for (int k = 0; k < nodes.length; k++)
                assertEquals("effect " + k + " after run " + run, run < lastRun[k], nodes[k].getParent() == layer);
        }
        // All three lists are empty once every effect has expired.
        assertTrue(gm.m_normalEffect.isEmpty() && gm.m_specialEffect.isEmpty() && gm.m_frameEffects.isEmpty());
        CCSprite a = gm.addEffect(0, DOT, 1, ccp(0, 0), 1, 0, 11).GetSprite();
        CCSprite b = gm.addSpecialEffectWithMove(5, DOT, 1, ccp(0, 0), ccp(0, 9), 1, 0, 11).GetSprite();
        gm.m_frameEffects.add(frames);
        layer.addChild(frames);
        // Clearing has to empty all three lists and detach every sprite from the layer, finished
        // or not.
        gm.clearAllEffect();
        assertTrue(gm.m_normalEffect.isEmpty() && gm.m_specialEffect.isEmpty() && gm.m_frameEffects.isEmpty());
        assertTrue(a.getParent() == null && b.getParent() == null && frames.getParent() == null);

        // Background: one larger than the 800x480 screen sits on the origin, a smaller one on the centre.
        gm.initBack("Img/SceneGamePlay/gameBG-hd.png", false); // 1024x768
        assertSame(layer, gm.m_spBack.getParent());
        // Position is the sprite's centre, so a 1024x768 image with its corner on the origin sits
        // at (512, 384), and the 120x150 one centres on the 800x480 screen at (400, 240).
        assertEquals(512, gm.m_spBack.getPosition().x, 0);
        assertEquals(384, gm.m_spBack.getPosition().y, 0);
        gm.initBack("Img/StageSelect/coral-hd.png", false); // 120x150
        assertEquals(400, gm.m_spBack.getPosition().x, 0);
        assertEquals(240, gm.m_spBack.getPosition().y, 0);
    }

    /**
     * Fails if more than one frame is visible; returns -1 when none is.
     */
    private static int shownFrame(kAniObjectByFiles files) {
        int shown = -1;
        for (int k = 0; k < files.m_aniFiles.size(); k++)
            if (files.m_aniFiles.get(k).getVisible()) {
                assertEquals("exactly one frame shows", -1, shown);
                shown = k;
            }
        return shown;
    }

    /** Job 13: the two tuning calls, against the values their comments give. */
    @Test
    public void levelPacingFollowsItsTuning() {
        LevelManager lm = LevelManager.getInstance();
        // Expected clear counts for levels 0 to 4 and spawn values for levels 0 to 13; level 50
        // checks that the value stays at 1.
        int[] clear = {75, 110, 145, 180, 216};
        for (int n = 0; n < clear.length; n++)
            assertEquals(clear[n], lm.touchThem_nextStageClearCnt(n));
        int[] make = {5, 4, 4, 4, 4, 3, 3, 3, 2, 2, 2, 1, 1, 1};
        for (int n = 0; n < make.length; n++)
            assertEquals("level " + n, make[n], lm.touchThem_nextStageMakebottom(n));
        assertEquals(1, lm.touchThem_nextStageMakebottom(50));
    }

    @Test
    public void rectsAreCentredOnTheirOrigin() {
        kUtil u = kUtil.getInstance();
        // Centre (100,100) and size 40x20 span x 80..120 and y 90..110, edges included.
        CGRect r = CGRect.make(100, 100, 40, 20);
        assertTrue(u.IsClickedRect(r, ccp(120, 110)));
        assertTrue(u.IsClickedRect(r, ccp(80, 90)));
        assertFalse(u.IsClickedRect(r, ccp(121, 100)));
        assertFalse(u.IsClickedRect(r, ccp(100, 89)));
        // (130,115) lies inside a rect whose corner is (100,100), but it is 30 from the centre
        // against a half width of 20.
        assertFalse("inside only if the origin were a corner", u.IsClickedRect(r, ccp(130, 115)));

        CGRect a = CGRect.make(0, 0, 20, 20);
        // Two 20-wide rects crash while their centres are less than (20+20)/2 = 20 apart: 19.5
        // crashes, 20 does not.
        assertTrue(u.IsCrashedBetweenRect(a, CGRect.make(19.5f, 0, 20, 20)));
        assertFalse("touching is no crash", u.IsCrashedBetweenRect(a, CGRect.make(20, 0, 20, 20)));
        assertTrue(u.IsCrashedBetweenRect(a, CGRect.make(-15, 15, 20, 20)));
        assertFalse(u.IsCrashedBetweenRect(a, CGRect.make(15, -25, 20, 20)));
        // Half the summed widths is (20+40)/2 = 30 here, and 29 < 30.
        assertTrue(u.IsCrashedBetweenRect(a, CGRect.make(-29, 0, 40, 40)));

        CCSprite hero = CCSprite.sprite("Img/SceneGamePlay/hero/jellfish1.png"); // 50x40
        CCSprite item = CCSprite.sprite("Img/SceneGamePlay/item/item_jump_0.png"); // 40x40
        hero.setPosition(100, 100);
        // Half sizes 25 and 20 put the hero's edges at x 75..125 and y 80..120.
        assertTrue(u.IsClickedSprite(hero, ccp(125, 120)));
        assertTrue(u.IsClickedSprite(hero, ccp(75, 80)));
        assertFalse(u.IsClickedSprite(hero, ccp(126, 100)));
        assertFalse(u.IsClickedSprite(hero, ccp(100, 121)));
        // Hero 50x40 and item 40x40 crash while dx < 45 and dy < 40: 144 and 139 crash, 145 and
        // 141 do not, and (56,61) gives 44 and 39.
        float[][] at = {{144, 100}, {145, 100}, {100, 139}, {100, 141}, {56, 61}};
        boolean[] crash = {true, false, true, false, true};
        for (int i = 0; i < at.length; i++) {
            item.setPosition(at[i][0], at[i][1]);
            assertEquals("item at " + at[i][0] + "," + at[i][1], crash[i], u.IsCrashedBetweenSprite(hero, item));
            // Swapping the arguments has to give the same answer.
            assertEquals(crash[i], u.IsCrashedBetweenSprite(item, hero));
        }
    }

    @Test
    public void ciphersCountDecimalDigits() {
        // 12345 is divided down to 1234, 123, 12 and 1, adding one digit each time, for 5.
        int[][] cases = {{0, 1}, {9, 1}, {10, 2}, {12345, 5}};
        for (int[] c : cases)
            assertEquals("digits of " + c[0], c[1], kUtil.getInstance().GetCiphers(c[0]));
    }

    @Test
    public void randRangeDrawsEveryValueOfItsBoundsAndNoOther() {
        int[][] ranges = {{70, 255}, {-19, 19}, {0, 1}, {3, 3}};
        for (int[] r : ranges) {
            Set<Integer> seen = new HashSet<>();
            // With 20000 draws every one of the 186 values of 70..255 is expected to turn up.
            for (int i = 0; i < 20000; i++) {
                int v = Global.RAND_RANGE(r[0], r[1]);
                assertTrue(v + " outside " + r[0] + ".." + r[1], v >= r[0] && v <= r[1]);
                seen.add(v);
            }
            // Bounds are inclusive: 3..3 gives exactly one value and 0..1 gives two.
            assertEquals("values of " + r[0] + ".." + r[1], r[1] - r[0] + 1, seen.size());
        }
    }

    @Test
    public void kAniRunsItsTimeAndKeepsAFlag() {
        kAni ani = new kAni();
        ani.initAni(true, 2f);
        assertEquals(0, ani.GetCurRate(), 0);
        assertFalse(ani.IsEnd());
        ani.update(.5f);
        // 0.5 s of 2 s is a rate of 0.25.
        assertEquals(.25f, ani.GetCurRate(), 1e-6);
        assertFalse(ani.IsEnd());
        ani.update(5f);
        assertEquals("time stops at the total", 2f, ani.GetCurTime(), 0);
        assertEquals(1, ani.GetCurRate(), 0);
        assertTrue(ani.IsEnd());
        ani.reset();
        assertEquals(0, ani.GetCurTime(), 0);
        assertFalse(ani.IsEnd());
        assertTrue(ani.GetFlag());
        ani.toggleFlag();
        assertFalse(ani.GetFlag());
        ani.toggleFlag();
        assertTrue(ani.GetFlag());
        // With no time the rate is 1 by rule and IsEnd holds at once, since 0 >= 0.
        ani.initAni(false, 0);
        assertFalse(ani.GetFlag());
        assertEquals("no time: done", 1, ani.GetCurRate(), 0);
        assertTrue(ani.IsEnd());
    }

    @Test
    public void spriteObjectRunsItsPhasesThenWaits() {
        CCSprite sp = CCSprite.sprite(DOT);
        kSpriteObject fx = new kSpriteObject();
        fx.SetSprite(sp);
        // initAni places the sprite at the phase position right away, before any update.
        fx.initAni(9, ccp(10, 20), 1f, .5f, 1.5f);               // scale .5 -> 1.5 in 1 s, standing
        assertEquals(10, sp.getPosition().x, 0);
        fx.initAniNext(4, ccp(0, 0), .5f, 255, 0);               // then opacity 255 -> 0 in .5 s
        fx.SetSpriteMovePosNext(ccp(40, 20), ccp(40, 120));      // moving up 100
        fx.SetEndWaitTime(.375f);
        // Phase one reaches rate 0.5 (scale 1.0), then 1 (1.5); phase two takes opacity to 127 and
        // y to 70, then to 0 and 120; the last two steps only add wait, 0.25 and then 0.375, which
        // meets the end wait.
        float[] dts = {.5f, .5f, .25f, .25f, .25f, .125f};
        float[] scale = {1f, 1.5f, 1.5f, 1.5f, 1.5f, 1.5f};
        // Opacity stays at the sprite's own 255 until the fade phase starts, and scale keeps 1.5
        // once its phase is done.
        int[] opacity = {255, 255, 127, 0, 0, 0};
        float[] y = {20, 20, 70, 120, 120, 120};
        float[] x = {10, 10, 40, 40, 40, 40};
        for (int i = 0; i < dts.length; i++) {
            fx.update(dts[i]);
            assertEquals("scale " + i, scale[i], sp.getScaleX(), 1e-4);
            assertEquals("opacity " + i, opacity[i], sp.getOpacity());
            assertEquals("x " + i, x[i], sp.getPosition().x, 1e-3);
            assertEquals("y " + i, y[i], sp.getPosition().y, 1e-3);
            assertEquals("ends after both phases and the wait (" + i + ")", i == 5, fx.IsEnd());
        }
    }
}
