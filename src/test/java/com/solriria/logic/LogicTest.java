/*
 * Tests the game logic directly under Robolectric, one rule at a time. Each test builds a real
 * stage through the director and usually strips it to bare ground. It then calls one of the
 * manager's check methods (stones, enemies, spawners, items, score) by hand with fixed time steps
 * and asserts positions, counts and states after every step. A private field is read by
 * reflection, and the node tree is walked for label text. Persistence tests write options and read
 * them back through a fresh UserOptions with importData.
 */
package com.solriria.logic;

import static org.cocos2d.types.CGPoint.ccp;
import static org.junit.Assert.*;

import com.solriria.engine.gameManager;
import com.solriria.scene.SceneGamePlay;
import com.solriria.scene.SceneGameUI;
import com.solriria.scene.SceneResult;
import com.solriria.tinyjellyfish.GameDriver;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogicTest {
    /**
     * One frame at 60 frames a second; used as the step wherever a single tick is enough.
     */
    static final float F = 1 / 60f;
    GameDriver game;

    @Before
    public void start() {
        // A new driver ends the previous director and drops the UserOptions instance, so no test
        // inherits another test's stage, scene or options.
        game = new GameDriver();
    }

    /** Builds the game scene of that stage; time passes only when a test waits. */
    MyGameManager stage(int i) {
        // The stage index is set before the scene is built, so the new play layer loads that
        // stage; everyStageBuildsAndPlays checks this through m_stage.
        UserOptions.getInstance().SetStage(i);
        CCDirector.sharedDirector().replaceScene(SceneGameUI.scene());
        // The manager is taken from the first SceneGamePlay node in the running scene, found depth
        // first.
        return game.find(SceneGamePlay.class).getGameManager();
    }

    /** Stage 0 (one long ground, top at y 84) with its enemies, spawners and items taken away. */
    MyGameManager bare() {
        MyGameManager m = stage(0);
        // Only the manager's lists are emptied, so the check methods that walk them find no
        // enemies, spawners or items.
        m.m_arrEnermy.clear();
        m.m_arrMakeEnermy.clear();
        m.m_arrItem.clear();
        return m;
    }

    static Field money() throws Exception {
        // The field is declared on gameManager and read from a MyGameManager through forced
        // access, so the manager must be a gameManager; the tests treat its value as the score.
        Field f = gameManager.class.getDeclaredField("m_gameMoney");
        f.setAccessible(true);
        return f;
    }

    /**
     * Keeps the manager's list order, so index 0 is the earliest added enemy of that type.
     */
    static List<objEnermy> ofType(MyGameManager m, int type) {
        List<objEnermy> out = new ArrayList<>();
        for (objEnermy e : m.m_arrEnermy)
            if (e.getType() == type)
                out.add(e);
        return out;
    }

    /**
     * Collects the text of every CCLabelAtlas in pre-order, hidden ones included, unlike
     * GameDriver.labels, which skips invisible subtrees.
     */
    static List<String> labels(CCNode node, List<String> out) {
        if (node instanceof CCLabelAtlas)
            out.add(((CCLabelAtlas) node).getString());
        for (CCNode c : node.getChildren())
            labels(c, out);
        return out;
    }

    @Test
    public void everyStageBuildsAndPlays() {
        // Indexes 0 to 81 cover all 82 stages, and each builds on the same driver in turn.
        for (int i = 0; i < 82; i++) {
            MyGameManager m = stage(i);
            assertEquals(i, m.m_stage);
            assertFalse("stage " + i + " has ground", m.m_arrStone.isEmpty());
            game.waitFor(2);
            // After two seconds of real frames the hero must have moved off 132, so the stage's
            // update loop really ran.
            assertNotEquals("stage " + i + " ran: the hero left its start height", 132, m.m_spHero.getPos().y, 0.01);
        }
    }

    @Test
    public void stonesShuttleBetweenTheirEndsAndCarryTheHero() {
        MyGameManager m = bare();
        // The first shuttle runs vertically, with both ends at x 600; the second runs horizontally
        // between x 199 and 401 at y 400.
        objStone v = m.addTurtleStoneShuttle(ccp(600, 200), ccp(600, 301), 4);
        objStone h = m.addTurtleStoneShuttle(ccp(199, 400), ccp(401, 400), 5); // starts at x 300, going right
        objHero hero = m.m_spHero;
        hero.setPos(ccp(300, 430)); // standing on it: stone top 410, hero half height 21, 1 sunk
        hero.setState(0);
        // Twenty steps of 0.05 s move the stone 2.5 each, 50 a second, ending at x 350, still
        // short of the 401 end. The hero must move by the same amount and keep y 430 and state 0
        // at every step.
        for (int i = 1; i <= 20; i++) {
            m.runCheckStone(.05f);
            assertEquals(300 + 2.5f * i, h.getPosition().x, 1e-3);
            assertEquals("carried", h.getPosition().x, hero.getPos().x, 1e-3);
            assertEquals(430, hero.getPos().y, 1e-3);
            assertEquals("still standing", 0, hero.getState());
        }
        // Index 0 tracks the vertical stone's y and index 1 the horizontal stone's x; the extremes
        // start out of range so the first reading replaces them.
        float[] lo = {1e9f, 1e9f}, hi = {-1e9f, -1e9f}, last = {v.getPosition().y, h.getPosition().x};
        int[] turns = new int[2], dir = {0, 0};
        // 600 steps of 0.05 s is 30 seconds, stepping each stone's own update rather than the
        // manager's check.
        for (int i = 0; i < 600; i++) {
            v.update(.05f);
            h.update(.05f);
            float[] now = {v.getPosition().y, h.getPosition().x};
            for (int k = 0; k < 2; k++) {
                lo[k] = Math.min(lo[k], now[k]);
                hi[k] = Math.max(hi[k], now[k]);
                // A turn counts only when the sign of movement flips. A step with no movement
                // keeps the last direction, so a pause at an end is not counted twice.
                int d = (int) Math.signum(now[k] - last[k]);
                if (d != 0 && dir[k] != 0 && d != dir[k])
                    turns[k]++;
                if (d != 0)
                    dir[k] = d;
                last[k] = now[k];
            }
        }
        // A delta of 0 requires each stone to reach its ends exactly, neither short of them nor
        // past them.
        assertEquals(200, lo[0], 0);
        assertEquals(301, hi[0], 0);
        assertEquals(199, lo[1], 0);
        assertEquals(401, hi[1], 0);
        // These are lower bounds only: the vertical path of 101 should reverse more often in 30 s
        // than the horizontal path of 202.
        assertTrue("type 4 turns: " + turns[0], turns[0] >= 10);
        assertTrue("type 5 turns: " + turns[1], turns[1] >= 5);
        // The coordinate across each path must never drift.
        assertEquals(600, v.getPosition().x, 0);
        assertEquals(400, h.getPosition().y, 0);
    }

    @Test
    public void spawnerMakesEnemiesAtItsInterval() {
        MyGameManager m = bare();
        // The type 4 spawner is due every 2 s at x 700; the type 0 spawner is due every 5 s at x
        // 600.
        objMakeEnermy every2 = m.addMakeEnermyObj(4, 2f, ccp(700, 104));
        objMakeEnermy now = m.addMakeEnermyObj(0, 5f, ccp(600, 104));
        now.setStartNow();
        List<Float> t4 = new ArrayList<>(), t0 = new ArrayList<>();
        // 48 steps of 0.125 s cover 6 s. Since 0.125 is exact in binary, i * .125f gives exactly
        // 2, 4 and 6, and the lists of floats can be compared for equality.
        for (int i = 1; i <= 48; i++) {
            int before = m.m_arrEnermy.size();
            m.runCheckMakeEnermy(.125f);
            // The subList takes only the enemies appended in this tick, which relies on new
            // enemies going to the end of the list.
            for (objEnermy e : m.m_arrEnermy.subList(before, m.m_arrEnermy.size())) {
                (e.getType() == 4 ? t4 : t0).add(i * .125f);
                assertEquals(e.getType() == 4 ? 700 : 600, e.getPosition().x, 0);
            }
        }
        assertEquals(Arrays.asList(2f, 4f, 6f), t4);
        // With setStartNow the first type 0 enemy comes on the first tick, at 0.125, and the next
        // one 5 s later, at 5.125.
        assertEquals("first at once", Arrays.asList(.125f, 5.125f), t0);

        // A standalone spawner that is not in any manager, with a base time of 5 s and a random
        // spread of 3.
        objMakeEnermy rand = new objMakeEnermy();
        rand.initMakeEnermy(3, 5f, ccp(0, 0));
        rand.setTimeRand(3f);
        float lo = 99, hi = 0;
        for (int i = 0; i < 300; i++) {
            // Each reset draws a new total time, and the timer must not already read as ended.
            rand.setResetTimer();
            float t = rand.getTimer().GetTotalTime();
            assertFalse(rand.getTimer().IsEnd());
            lo = Math.min(lo, t);
            hi = Math.max(hi, t);
        }
        // Over 300 draws every time must lie in 2 to 8, with a small float tolerance. The spread
        // must also reach below 4 and above 6, so the times are not fixed.
        assertTrue("within 5 +- 3: " + lo + ".." + hi, lo >= 2f - 1e-4 && hi <= 8f + 1e-4);
        assertTrue("varies: " + lo + ".." + hi, lo < 4 && hi > 6);
    }

    @Test
    public void jumpingOctopusLandsAtItsStartHeightAndJumpsAgain() {
        MyGameManager m = bare();
        // One tick of the spawner check is enough for the pattern's first octopus to appear at
        // index 0.
        m.addEnermyPatternJump(10f);
        m.runCheckMakeEnermy(F);
        objEnermy o = m.m_arrEnermy.get(0);
        float y0 = o.getPosition().y, top = y0;
        int landings = 0;
        boolean landed = false;
        // 330 frames at 1/60 s is 5.5 s.
        for (int i = 0; i < 330; i++) {
            o.update(F);
            float y = o.getPosition().y;
            // The octopus never sinks below its start height. On the frame after a landing it must
            // already be rising, so there is no pause on the ground.
            assertTrue(y >= y0);
            if (landed)
                assertTrue("jumps again", y > y0);
            landed = o.getHaveCrashLandEffect();
            if (landed) {
                assertEquals(y0, y, 0);
                landings++;
                // The landing flag is cleared here so that each landing is counted once.
                o.setHaveCrashLandEffect(false);
            }
            top = Math.max(top, y);
        }
        assertEquals("a 2 s hop, 5.5 s", 2, landings);
        // The peak is v^2 / 2g = 180 * 180 / 360 = 90, reached after 1 s; the tolerance of 3
        // allows for stepping by frames.
        assertEquals("up 180, gravity 180: 90 high", y0 + 90, top, 3);
    }

    @Test
    public void droppersFireInTurnAndTheirShotsFall() {
        MyGameManager m = bare();
        m.addEnermyPatternDropDown();
        // The six droppers are copied before any shots are appended, so row indexes stay fixed.
        List<objEnermy> row = new ArrayList<>(m.m_arrEnermy);
        float[] first = new float[6];
        Arrays.fill(first, -1);
        objEnermy shot = null;
        List<Float> ys = new ArrayList<>();
        // 20 steps of 0.05 s cover one second.
        for (int i = 1; i <= 20; i++) {
            int before = m.m_arrEnermy.size();
            m.runCheckEnermy(.05f);
            for (objEnermy e : m.m_arrEnermy.subList(before, m.m_arrEnermy.size())) {
                assertEquals(5, e.getType());
                // A shot belongs to dropper d when it appears within 1 of that dropper's x plus 4;
                // only the first time is recorded.
                for (int d = 0; d < 6; d++)
                    if (Math.abs(row.get(d).getPosition().x + 4 - e.getPosition().x) < 1 && first[d] < 0)
                        first[d] = i * .05f;
                if (shot == null)
                    shot = e;
            }
            if (shot != null)
                ys.add(shot.getPosition().y);
        }
        for (int d = 0; d < 6; d++) {
            // The due times are 0, 0.18, 0.36, 0.54, 0.72 and 0.9 s. Each dropper must fire in the
            // tick that covers its time, for example dropper 2 in the tick ending at 0.4.
            float due = .9f * d / 5;
            assertTrue("dropper " + d + " fired at " + first[d], first[d] > due - 1e-3 && first[d] <= due + .05f + 1e-3);
        }
        // Each step must drop further than the one before, so the shot accelerates; overall it
        // must fall more than 100 within the sampled time.
        for (int i = 2; i < ys.size(); i++)
            assertTrue("the shot falls ever faster " + ys, ys.get(i) - ys.get(i - 1) < ys.get(i - 1) - ys.get(i - 2));
        assertTrue(ys.get(ys.size() - 1) < ys.get(0) - 100);
    }

    @Test
    public void nearAttackDropperWaitsForTheHeroWithin20() {
        MyGameManager m = bare();
        m.addEnermyPatternDropDownNearWalk();
        // Index 2 is the dropper under test; the hero is placed high above it, 21 to its right.
        objEnermy d = m.m_arrEnermy.get(2);
        float x = d.getPosition().x;
        m.m_spHero.setPos(ccp(x + 21, 600));
        for (int i = 0; i < 40; i++)
            m.runCheckEnermy(.05f);
        assertTrue("no shot while the hero is 21 away", ofType(m, 5).isEmpty());
        // Moving to 20 on the other side tests that the limit of 20 is inclusive and works in both
        // directions.
        m.m_spHero.setPos(ccp(x - 20, 600));
        for (int i = 0; i < 20; i++)
            m.runCheckEnermy(.05f);
        assertFalse(ofType(m, 5).isEmpty());
        for (objEnermy s : ofType(m, 5))
            assertEquals("only the dropper under the hero fires", x + 4, s.getPosition().x, 0);
        // After the shot, getNearAttackStart reads false for d and true for every other type 1
        // enemy.
        for (objEnermy e : ofType(m, 1))
            assertEquals(e != d, e.getNearAttackStart());
    }

    @Test
    public void urchinMeetingAStoneIsRemoved() {
        MyGameManager m = bare();
        // The urchin has type 5 and the other enemy type 2; both start at y 200 above the bare
        // ground.
        objEnermy urchin = m.addEnermy(ccp(700, 200), 5), plain = m.addEnermy(ccp(800, 200), 2);
        for (objEnermy e : new objEnermy[] {urchin, plain}) {
            e.setDirect(ccp(0, -1));
            e.setSpeedJump(150);
        }
        for (int i = 0; i < 40; i++) {
            m.runCheckEnermy(.05f);
            if (i == 9)
                assertTrue("not yet at the ground", m.m_arrEnermy.contains(urchin));
        }
        assertFalse(m.m_arrEnermy.contains(urchin));
        // Removal also detaches the urchin's node from the scene.
        assertNull(urchin.getParent());
        assertTrue("other kinds pass through", m.m_arrEnermy.contains(plain));

        // On the seam of two stones (a large floating block's halves overlap there), with another enemy behind it.
        m.m_arrEnermy.clear();
        // The large floating block is centred at x 352, where its two halves overlap, and the
        // urchin falls onto that seam.
        m.addStoneFloatPairLarge(ccp(352, 300));
        objEnermy onSeam = m.addEnermy(ccp(352, 360), 5), sleeper = m.addEnermy(ccp(100, 104), 0);
        onSeam.setDirect(ccp(0, -1));
        onSeam.setSpeedJump(150);
        for (int i = 0; i < 10; i++)
            m.runCheckEnermy(.05f);
        // The list must end as just the sleeper. The urchin is gone although it meets both halves,
        // and the enemy behind it is kept.
        assertEquals(Arrays.asList(sleeper), m.m_arrEnermy);
    }

    @Test
    public void itemsGiveHighJumpChuteAndShield() {
        MyGameManager m = bare();
        objHero h = m.m_spHero;
        h.setPos(ccp(300, 104)); // standing on the ground
        m.addMakeJumpItem(ccp(300, 104));
        // One item check takes the item, which is both removed and applied as jump speed 280.
        m.runCheckItem(F);
        assertTrue(m.m_arrItem.isEmpty());
        assertEquals(280, h.getJumpSpeed(), 0);
        // 30 frames (0.5 s) of the full update must lift the hero more than 100 above the ground.
        for (int i = 0; i < 30; i++)
            m.run(F);
        assertTrue("rose " + (h.getPos().y - 104), h.getPos().y > 104 + 100);

        h.setPos(ccp(500, 400));
        // State 6 with a negative jump speed is a fall, here at 150 a second.
        h.setState(6);
        h.setJumpSpeed(-150);
        m.addMakeChuteItem(ccp(500, 400));
        m.runCheckItem(F);
        assertTrue(m.m_bShowChuteBubble);
        // The chute holds the fall speed at 26 on each of 60 frames, so one second of falling from
        // 400 ends at 374.
        for (int i = 0; i < 60; i++) {
            m.run(F);
            assertEquals(-26, h.getJumpSpeed(), 0);
        }
        assertEquals("falls 26 a second", 374, h.getPos().y, .1);

        // Each pass rebuilds a bare stage. Without a shield a landing at 260 is survived but one
        // at 300 gives state 7; with the shield the same hard landing leaves state 0.
        for (boolean shield : new boolean[] {false, true}) {
            m = bare();
            h = m.m_spHero;
            if (shield) {
                m.addMakeUnBeatableItem(ccp(300, 110));
                h.setPos(ccp(300, 110));
                m.runCheckItem(F);
                assertTrue(m.m_bShowUnBeatableBubble);
            } else {
                h.setPos(ccp(300, 104));
                h.setState(6);
                h.setJumpSpeed(-260);
                m.runCheckStone(F);
                assertEquals("a soft landing is survived", 0, h.getState());
            }
            h.setPos(ccp(300, 104));
            h.setState(6);
            h.setJumpSpeed(-300);
            m.runCheckStone(F);
            assertEquals("hard landing, shield " + shield, shield ? 0 : 7, h.getState());
        }
    }

    @Test
    public void passingAnEnemyASpawnerAndAStoneScores10EachOnce() throws Exception {
        MyGameManager m = bare();
        // An enemy at x 200, a shot there that does not score, a spawner at x 300 and a small
        // stone at x 400; each gives 10 when the hero passes it.
        m.addEnermy(ccp(200, 300), 0);
        m.addEnermy(ccp(200, 300), 5).setGetScore(false); // shots do not score
        m.addMakeEnermyObj(4, 100f, ccp(300, 104));
        m.insertSmallStone(ccp(400, 300), false);
        // Going back to 250 and then 150 adds nothing, so each object scores once even when passed
        // again. Repeating 450 shows the stone does not score twice.
        float[] xs = {150, 250, 250, 150, 350, 450, 450};
        int[] score = {0, 10, 10, 10, 20, 30, 30};
        // The first CCLabelAtlas in the running scene is taken as the HUD score, which must match
        // the money field after every step.
        CCLabelAtlas hud = game.find(CCLabelAtlas.class);
        for (int i = 0; i < xs.length; i++) {
            m.m_spHero.setPos(ccp(xs[i], 104));
            m.runCheckGetScore(F);
            assertEquals("hero at " + xs[i], score[i], money().getInt(m));
            assertEquals(String.valueOf(score[i]), hud.getString());
        }
    }

    @Test
    public void winningOpensOnlyTheNextStageAndSaves() {
        MyGameManager m = bare();
        UserOptions o = UserOptions.getInstance();
        // With stages up to 9 open, winning stage 5 keeps 9 open but still saves stage 5 as
        // cleared.
        o.SetStageOpen(9);
        o.SetStage(5);
        m.setGameWin();
        assertEquals("replaying stage 5 keeps 9 open", 9, o.GetStageOpen());
        // A new UserOptions that imports the data shows what setGameWin saved, apart from the live
        // instance.
        UserOptions saved = new UserOptions();
        assertTrue(saved.importData());
        assertEquals(9, saved.GetStageOpen());
        assertTrue(saved.GetClearStage(5));
        // Winning the highest open stage opens exactly one more stage, and stage 6 stays
        // uncleared.
        o.SetStage(9);
        m.setGameWin();
        assertEquals(10, o.GetStageOpen());
        saved = new UserOptions();
        assertTrue(saved.importData());
        assertEquals(10, saved.GetStageOpen());
        assertTrue(saved.GetClearStage(9));
        assertFalse(saved.GetClearStage(6));
    }

    @Test
    public void optionsSurviveExportAndImport() {
        UserOptions o = UserOptions.getInstance();
        // Two passes with opposite values, so a field that failed to save would show up in one of
        // them.
        for (boolean b : new boolean[] {true, false}) {
            o.SetSound(b);
            o.SetBGM(!b);
            o.SetStage(b ? 37 : 3);
            o.SetScore(b ? 1234 : 5);
            o.SetHighScore(b ? 5678 : 6);
            o.SetStageOpen(b ? 40 : 4);
            o.SetStagePage(b ? 2 : 0);
            o.SetHeroOpen(b ? 3 : 1);
            o.SetHeroNum(b ? 2 : 1);
            for (int k = 0; k < 82; k++)
                o.m_bClearStage[k] = b == (k % 3 == 0);
            o.export();
            UserOptions r = new UserOptions();
            assertTrue(r.importData());
            assertEquals(b, r.GetSound());
            assertEquals(!b, r.GetBGM());
            assertEquals(o.GetStage(), r.GetStage());
            assertEquals(o.GetScore(), r.GetScore());
            assertEquals(o.GetHighScore(), r.GetHighScore());
            assertEquals(o.GetStageOpen(), r.GetStageOpen());
            assertEquals(o.GetStagePage(), r.GetStagePage());
            assertEquals(o.GetHeroOpen(), r.GetHeroOpen());
            assertEquals(o.GetHeroNum(), r.GetHeroNum());
            for (int k = 0; k < 82; k++)
                assertEquals("stage " + k, o.GetClearStage(k), r.GetClearStage(k));
        }
    }

    @Test
    public void resultShowsTheScoreAndTheHighScoreKeptAcrossRuns() throws Exception {
        // The first run scores 30 and the second 10, so the high score of 30 must come from the
        // first run's save.
        int[] scores = {30, 10};
        for (int run = 0; run < 2; run++) {
            if (run > 0)
                game = new GameDriver(); // the app starts again, options from what was saved
            MyGameManager m = bare();
            // The score is written straight into the private money field before the game ends.
            money().setInt(m, scores[run]);
            m.setGameEnd();
            game.waitFor(2);
            assertNotNull(game.find(SceneResult.class));
            // Stage 0 shows as "1", then the run's score, then the high score of 30, in tree
            // order.
            assertEquals(Arrays.asList("1", String.valueOf(scores[run]), "30"), labels(game.scene(), new ArrayList<>()));
        }
    }
}
