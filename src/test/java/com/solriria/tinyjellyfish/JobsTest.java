/*
 * Plays each job end to end through GameDriver. Saved options are written to shared preferences
 * before a driver is built. The tests tap menu items by image file or fixed screen points, hold
 * tilts, wait, and check the running scene, the visible sprites and labels, the music resource
 * playing and what was saved back. Each test builds its own driver, and some build a second one
 * midway to check what a restart keeps.
 */
package com.solriria.tinyjellyfish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.solriria.logic.UserOptions;
import com.solriria.logic.objHero;
import com.solriria.scene.SceneAllStageClear;
import com.solriria.scene.SceneGamePlay;
import com.solriria.scene.SceneGameUI;
import com.solriria.scene.SceneHelp;
import com.solriria.scene.SceneLite;
import com.solriria.scene.SceneMenu;
import com.solriria.scene.SceneOption;
import com.solriria.scene.SceneResult;
import com.solriria.scene.SceneStageSelect;

import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One test per job of JOBS.md (1 to 11), each played through the running app. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * The files of the buttons' normal images, as matched by tapItem.
     */
    static final String START = "Img/SceneMenu/game_start_0-hd.png", SETUP = "Img/SceneMenu/btnSetup_0-hd.png",
            BACK = "Img/StageSelect/stage_back_0-hd.png", PAUSE = "Img/SceneGameUI/pause_button_0-hd.png";

    static int music() {
        // 0 when nothing plays.
        return SoundEngine.sharedEngine().getMusic();
    }

    /** Options saved by an earlier run: all on, stages up to index open, on that page. */
    static void saved(int open, int page) {
        // commit writes at once, so the next driver's options read these values.
        prefs().edit().putInt("_DEF_USEROPTION_VER", 1).putBoolean("m_sound", true)
                .putBoolean("m_bgm", true).putInt("m_stageOpen", open).putInt("m_stagePage", page).commit();
    }

    /** Taps the bubble of stage index (0-based) on its page of stage select. */
    static void tapStage(GameDriver game, int index) {
        // A page holds 15 bubbles in 5 columns and 3 rows, 131 apart across from x 123 and 110
        // apart down from y 143. For example, index 81 is the seventh on its page, column 1 and
        // row 1, at (254, 253).
        int i = index % 15;
        game.tap(123 + 131 * (i % 5), 143 + 110 * (i / 5));
    }

    /** From the menu: Start, the stage's bubble, and time for the burst to end. */
    static void play(GameDriver game, int index) {
        game.tapItem(START);
        tapStage(game, index);
        // 1.2 s covers the burst after the tap, before play begins.
        game.waitFor(1.2);
        assertNotNull(game.describe(), game.find(SceneGamePlay.class));
    }

    static CGPoint hero(GameDriver game) {
        CGPoint p = game.find(objHero.class).getPos();
        // Copied so the result stays a snapshot even if getPos returns the hero's own point.
        return CGPoint.ccp(p.x, p.y);
    }

    static SharedPreferences prefs() {
        return GameDriver.prefs();
    }

    @Test
    public void start() {
        // Sound is off and music on, so the test can tell which saved value each getter reads.
        prefs().edit().putInt("_DEF_USEROPTION_VER", 1).putBoolean("m_bgm", true)
                .putBoolean("m_sound", false).putInt("m_stageOpen", 7).commit();
        GameDriver game = new GameDriver();
        game.waitFor(0.1);
        assertNotNull(game.find(SceneMenu.class));
        assertEquals(R.raw.bgm_intro, music());
        assertFalse(UserOptions.getInstance().GetSound());
        assertEquals(7, UserOptions.getInstance().GetStageOpen());
        // The game works in an 800 by 480 window, the same bounds describe uses.
        assertEquals(800, (int) UserOptions.getInstance().getWinSize().width);
        assertEquals(480, (int) UserOptions.getInstance().getWinSize().height);
    }

    static List<CCNode> fish(GameDriver game) {
        List<CCNode> fish = new java.util.ArrayList<>();
        // Collects the visible fish of all three images.
        for (int i = 0; i < 3; i++)
            fish.addAll(game.shown(null, "Img/SceneTitle/backFish_" + i + "-hd.png"));
        return fish;
    }

    @Test
    public void mainMenu() {
        GameDriver game = new GameDriver();
        CCSprite glow = (CCSprite) game.shown(null, "Img/SceneMenu/menu_cha2-hd.png").get(0);
        List<CCNode> fish = fish(game);
        java.util.Map<CCNode, Float> xs = new java.util.HashMap<>();
        fish.forEach(f -> xs.put(f, f.getPosition().x));
        // Sampled at 0.3, 1.0, 1.6 and 2.2 s. The glow must be dimmer at 1.0 than at 0.3 while
        // fading out, and brighter at 2.2 than at 1.6 while fading in.
        int[] glows = new int[4];
        double[] waits = {0.3, 0.7, 0.6, 0.6}; // it fades out over 1.2 s, then in
        for (int i = 0; i < 4; i++) {
            game.waitFor(waits[i]);
            glows[i] = glow.getOpacity();
        }
        assertTrue(java.util.Arrays.toString(glows), glows[0] > glows[1] + 50 && glows[3] > glows[2] + 50);
        List<CCNode> now = fish(game);
        // Fish seen at both ends of the 2.2 s must each have moved 66 in either direction, within
        // 3.
        now.retainAll(fish);
        assertTrue(now.size() >= 7);
        for (CCNode f : now) // each swims 30 a second
            assertEquals(30 * 2.2, Math.abs(f.getPosition().x - xs.get(f)), 3);
        now = fish(game); // and new ones swim in
        now.removeAll(fish);
        assertFalse(now.isEmpty());
        game.tapItem(START);
        game.waitFor(0.1);
        assertNotNull(game.find(SceneStageSelect.class));
        // The back tap's own short wait is enough before the Setup item is visible again.
        game.tapItem(BACK);
        game.tapItem(SETUP);
        game.waitFor(0.1);
        assertNotNull(game.find(SceneOption.class));
    }

    @Test
    public void options() {
        GameDriver game = new GameDriver();
        game.tapItem(SETUP);
        game.tap(400, 304); // the music icon
        // Turning music off stops it at once and is saved, since the getter's default of true
        // would otherwise pass through.
        assertEquals(0, music());
        assertEquals(1, game.shown(null, "Img/SceneOption/BGMoff-hd.png").size());
        assertFalse(prefs().getBoolean("m_bgm", true));
        game.tap(400, 176); // the sound icon
        assertEquals(1, game.shown(null, "Img/SceneOption/soundoff-hd.png").size());
        assertFalse(prefs().getBoolean("m_sound", true));

        // A new driver reads the saved music off, so nothing plays in the menu until the icon is
        // tapped again.
        game = new GameDriver();
        game.waitFor(0.1);
        assertEquals(0, music());
        game.tapItem(SETUP);
        assertEquals(1, game.shown(null, "Img/SceneOption/BGMoff-hd.png").size());
        game.tap(400, 304);
        assertEquals(R.raw.bgm_intro, music());
        assertEquals(1, game.shown(null, "Img/SceneOption/BGMon-hd.png").size());
        game.tapItem(BACK);
        game.waitFor(0.1);
        assertNotNull(game.find(SceneMenu.class));
    }

    @Test
    public void stageSelect() {
        saved(1, 0); // stages 1 and 2 open
        GameDriver game = new GameDriver();
        game.tapItem(START);
        // A locked bubble does nothing: after the burst time the stage select scene is still
        // running.
        tapStage(game, 2); // locked
        game.waitFor(1.2);
        assertNotNull(game.find(SceneStageSelect.class));
        game.tapItem("Img/StageSelect/stage_right_0-hd.png");
        // Paging is saved at once; page 2 has only locked bubbles, so no numbers show.
        assertEquals(1, prefs().getInt("m_stagePage", 0));
        assertTrue(game.labels(null).isEmpty()); // page 2: all locked, no numbers
        game.tapItem(BACK);
        game.tapItem(START);
        game.waitFor(0.1);
        // Starting again opens on the saved page 2.
        assertTrue(game.labels(null).isEmpty()); // reopens on the saved page
        game.tapItem("Img/StageSelect/stage_left_0-hd.png");
        assertEquals(0, prefs().getInt("m_stagePage", 1));
        assertTrue(game.labels(null).contains("2"));
        game.waitFor(0.4); // open stages breathe, locked ones do not
        // After 0.4 s the second stage bubble is scaled past 1.05, while the lock stays at exactly
        // 1.
        assertTrue(game.shown(null, "Img/StageSelect/stage_select-hd.png").get(1).getScaleX() > 1.05);
        assertEquals(1, game.shown(null, "Img/StageSelect/stage_lock-hd.png").get(0).getScaleX(), 0);
        tapStage(game, 1);
        // Straight after the tap the scene is unchanged but shows more than ten bubble sprites.
        assertNotNull(game.find(SceneStageSelect.class)); // bursting first
        assertTrue(game.shown(null, "Img/StageSelect/stage_select-hd.png").size() > 10);
        game.waitFor(1.2);
        assertNotNull(game.find(SceneGamePlay.class));
        assertEquals(1, UserOptions.getInstance().GetStage());
        assertEquals(R.raw.bgm_game_0, music());
    }

    @Test
    public void playStage() {
        GameDriver game = new GameDriver();
        play(game, 0);
        SceneGameUI ui = game.find(SceneGameUI.class);
        CCNode layer = game.find(SceneGamePlay.class);
        CGPoint start = hero(game);
        float camera = layer.getPosition().x;
        // A tilt of 1.2 moves the hero right, and two seconds take it more than 100 along.
        game.tilt(1.2f);
        game.waitFor(2);
        CGPoint walked = hero(game);
        assertTrue(walked.x > start.x + 100);
        // A tap anywhere jumps; 0.3 s later the hero must be more than 10 higher.
        game.tap(400, 240);
        game.waitFor(0.3);
        assertTrue(hero(game).y > walked.y + 10);
        assertEquals("0", game.labels(ui).get(0));
        game.waitFor(5.5); // past the ground's middle (x 512), before the enemy comes
        assertTrue(hero(game).x > 520);
        assertEquals("10", game.labels(ui).get(0));
        // The play layer moves left as the hero walks right, following it.
        assertTrue(layer.getPosition().x < camera - 100);
    }

    @Test
    public void pause() {
        GameDriver game = new GameDriver();
        play(game, 0);
        game.tapItem(PAUSE);
        // Pausing stops the music and shows the box; a held tilt then leaves the hero in place.
        assertEquals(0, music());
        assertFalse(game.shown(null, "Img/SceneGameUI/pause_box-hd.png").isEmpty());
        float x = hero(game).x;
        game.tilt(1.2f);
        game.waitFor(0.5);
        assertEquals(x, hero(game).x, 0.01);
        game.tapItem("Img/SceneGameUI/resume_0-hd.png");
        assertEquals(R.raw.bgm_game_0, music());
        game.waitFor(0.5);
        assertTrue(hero(game).x > x + 10);
        game.tapItem(PAUSE);
        // Closing the box keeps the game music playing.
        game.tapItem("Img/SceneGameUI/pause_exit-hd.png");
        assertEquals(R.raw.bgm_game_0, music());
        assertTrue(game.shown(null, "Img/SceneGameUI/pause_box-hd.png").isEmpty());
        game.tapItem(PAUSE);
        // Going to the main menu switches back to the intro track.
        game.tapItem("Img/SceneGameUI/main_menu_0-hd.png");
        game.waitFor(0.1);
        assertNotNull(game.find(SceneMenu.class));
        assertEquals(R.raw.bgm_intro, music());
    }

    @Test
    public void stageClear() {
        GameDriver game = new GameDriver();
        play(game, 0);
        SceneGameUI ui = game.find(SceneGameUI.class);
        CGPoint p = hero(game);
        // x 975 is close enough to the right edge for half a second of walking to clear the stage.
        game.find(objHero.class).setPos(CGPoint.ccp(975, p.y)); // near the right edge
        game.tilt(1.2f);
        game.waitFor(0.5);
        assertEquals(List.of("10", "1", "10"), game.labels(ui)); // HUD, stage, score
        // The next stage's index is saved as open, and stage 0 as cleared.
        assertEquals(1, prefs().getInt("m_stageOpen", 0));
        assertTrue(prefs().getBoolean("m_bClearStage_0", false));
        game.tapItem("Img/SceneGameUI/gameClear/btn_next_0-hd.png");
        game.waitFor(0.1);
        assertNotNull(game.find(SceneGamePlay.class));
        assertEquals(1, UserOptions.getInstance().GetStage());
        assertEquals(R.raw.bgm_game_0, music());

        // The last stage, index 81, is open and shown on page 5, since 81 / 15 is 5.
        saved(81, 5);
        game = new GameDriver();
        play(game, 81);
        p = hero(game);
        game.find(objHero.class).setPos(CGPoint.ccp(985, p.y));
        game.tilt(1.2f);
        game.waitFor(0.5);
        // Clearing the last stage shows the all-clear scene, which returns to the menu with the
        // intro music within 3 s.
        assertNotNull(game.find(SceneAllStageClear.class));
        game.waitFor(3);
        assertNotNull(game.find(SceneMenu.class));
        assertEquals(R.raw.bgm_intro, music());
    }

    @Test
    public void gameOver() {
        saved(3, 0);
        // A high score of 500 is planted so the result must show it unchanged.
        prefs().edit().putInt("m_highScore", 500).commit();
        GameDriver game = new GameDriver();
        play(game, 3); // stage 4: a big hole after x 230
        game.tilt(1.2f);
        // Waits up to 15 s in half-second steps for the fall to end the game.
        for (int i = 0; i < 30 && game.find(SceneResult.class) == null; i++)
            game.waitFor(0.5);
        assertNotNull(game.describe(), game.find(SceneResult.class));
        // The result shows the stage as "4", the score just saved and the high score of 500; the
        // score must be below 500 for the high score to stay.
        assertEquals(List.of("4", "" + prefs().getInt("m_score", -1), "500"), game.labels(null));
        assertTrue(prefs().getInt("m_score", -1) < 500);
        game.tapItem("Img/SceneGamePlay/Popup/btnMainmenu_0.png");
        game.waitFor(0.1);
        assertNotNull(game.find(SceneMenu.class));
    }

    @Test
    public void gameOverWhileDroppersFire() {
        saved(7, 0);
        GameDriver game = new GameDriver();
        play(game, 7); // stage 8: urchin droppers over flat ground
        game.waitFor(3);
        // The game is ended through the manager while the droppers' shots are in flight.
        game.find(SceneGameUI.class).getGameManager().setGameEnd();
        game.waitFor(3);
        assertNotNull(game.describe(), game.find(SceneResult.class));
        // The first label of the result is the stage number, 8 for index 7.
        assertEquals("8", game.labels(null).get(0));
    }

    @Test
    public void help() {
        GameDriver game = new GameDriver();
        CCDirector.sharedDirector().replaceScene(SceneHelp.scene());
        game.waitFor(0.1);
        assertNotNull(game.find(SceneHelp.class));
        // Any tap on help starts play, with the game music.
        game.tap(300, 200);
        game.waitFor(0.1);
        assertNotNull(game.find(SceneGamePlay.class));
        assertEquals(R.raw.bgm_game_0, music());
    }

    @Test
    public void lite() {
        GameDriver game = new GameDriver();
        CCDirector.sharedDirector().replaceScene(SceneLite.scene());
        game.waitFor(0.1);
        assertNotNull(game.find(SceneLite.class));
        game.tapItem(BACK);
        game.waitFor(0.1);
        assertNotNull(game.find(SceneMenu.class));
    }

    @Test
    public void sound() {
        GameDriver game = new GameDriver();
        play(game, 0);
        // Pausing the activity stops the music, and resuming restarts the game track.
        game.controller.pause();
        assertEquals(0, music());
        game.controller.resume();
        assertEquals(R.raw.bgm_game_0, music());

        // With both sound and music saved off, nothing plays in the menu or in play.
        prefs().edit().putInt("_DEF_USEROPTION_VER", 1).putBoolean("m_sound", false).putBoolean("m_bgm", false).commit();
        game = new GameDriver();
        game.waitFor(0.1);
        assertEquals(0, music());
        play(game, 0);
        assertEquals(0, music());
    }
}
