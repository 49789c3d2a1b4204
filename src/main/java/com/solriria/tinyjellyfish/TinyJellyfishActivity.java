package com.solriria.tinyjellyfish;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.solriria.engine.SoundManager;
import com.solriria.logic.UserOptions;
import com.solriria.scene.SceneMenu;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

/**
 * The launcher activity: shows the engine's view and runs the main menu.
 */
public class TinyJellyfishActivity extends Activity
{
	/** The design size the scenes lay out for; the layers scale it to the window. */
	public static final int GAME_WIDTH = 800;
	public static final int GAME_HEIGHT = 480;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		CCGLSurfaceView view = new CCGLSurfaceView(this);
		setContentView(view);
		// UserOptions reads this activity from the director, so the view is attached first.
		CCDirector.sharedDirector().attachInView(view);

		// Set before the first scene is built, so its layout sees the design size.
		UserOptions.getInstance().setWinWidth(GAME_WIDTH);
		UserOptions.getInstance().setWinHeight(GAME_HEIGHT);
		SoundManager.getInstance().loadResource();

		CCDirector.sharedDirector().runWithScene(SceneMenu.scene());
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		CCDirector.sharedDirector().onPause();
		// Pairs with playBackUpBGM on resume.
		SoundManager.getInstance().stopBGM();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		CCDirector.sharedDirector().onResume();
		SoundManager.getInstance().playBackUpBGM();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		CCDirector.sharedDirector().end();
	}

	/** The one preferences file that UserOptions.export writes. */
	public SharedPreferences getSharedPreferences()
	{
		// Same name and mode on every call, so reads see what UserOptions.export wrote.
		return getSharedPreferences("UserOptions", MODE_PRIVATE);
	}

	public int loadInt(String key)
	{
		// Missing keys read as 0 and false, so a first run starts from those.
		return getSharedPreferences().getInt(key, 0);
	}

	public boolean loadBoolean(String key)
	{
		return getSharedPreferences().getBoolean(key, false);
	}
}
