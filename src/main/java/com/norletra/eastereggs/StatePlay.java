/*
 * Runs an active game. On init it registers a listener with the shared GameManager, restarts the
 * game at the requested level and calls nextLevel, then forwards update, render and touch calls to
 * the manager. The manager's state notifications drive the flow: a finished level pushes
 * StateNextLevel, or StateLevelsDone after the last level, and a failed level pushes
 * StateTryAgain. BACK asks for an exit confirmation, and MENU opens the options dialog when
 * options are enabled.
 */
package com.norletra.eastereggs;

import android.view.KeyEvent;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.GameState;
import com.norletra.core.InputEvent;

public class StatePlay extends GameState
{

	/**
	 * Tag message
	 */
	private static final String	TAG	= "StatePlay";

	/**
	 * Game listener
	 */
	private GameListener		mGameListener;

	/**
	 * Game manager
	 */
	private GameManager			mGameManager;

	/**
	 * Level to start from
	 */
	private int					mLevelToStart;

	/**
	 * Creates state
	 */
	public StatePlay(int level)
	{
		mLevelToStart = level;
	}

	/**
	 * Inits state
	 */
	@Override
	public int onInit()
	{
		super.onInit();

		Debug.inf(getClass().getName(), "onInit()");

		Core.hideFps();
		Core.showAd();
		
		mGameManager = GameManager.getInstance();
		mGameManager.enableOptionsMenu();
		
		// The listener is registered before restartGame and nextLevel, so any notification those
		// calls send reaches this state.
		initGameListener();

		mGameManager.restartGame(mLevelToStart);

		mGameManager.nextLevel();

		return 0;
	}

	/**
	 * Terminates state
	 */
	@Override
	public int onTerm()
	{
		super.onTerm();

		Debug.inf(getClass().getName(), "onTerm()");

		// Ends the game in the manager and disables the options menu, undoing what onInit enabled.
		mGameManager.finishGame();
		mGameManager.disableOptionsMenu();

		return 0;
	}

	/**
	 * Pauses the game
	 */
	@Override
	public int onPause()
	{
		Debug.inf(getClass().getName(), "onPause()");

		super.onPause();

		return 0;
	}

	/**
	 * Resumes the game
	 */
	@Override
	public int onResume()
	{
		Debug.inf(getClass().getName(), "onResume()");

		// The ad is requested again on every resume as well as in onInit.
		Core.showAd();
		
		super.onResume();

		return 0;
	}

	/**
	 * Updates state
	 */
	@Override
	public int onUpdate()
	{
		Background.update();
		mGameManager.update();

		return 0;
	}

	/**
	 * Renders state
	 */
	@Override
	public int onRender()
	{
		// The background is drawn before the game so it stays behind it.
		Background.render();
		mGameManager.render();

		return 0;
	}

	/**
	 * Received event
	 */
	@Override
	public boolean onTouchEvent(InputEvent event)
	{
		/*
		 * Dispatch the event
		 */
		switch (mGameManager.getState())
		{
		// Touches reach the game only while a level is running. In the finished and failed states
		// they are dropped and false is returned, and unknown states are logged.
		case GameManager.STATE_LEVEL_STARTED:
		{
			/*
			 * Passing event
			 */
			if (mGameManager.onTouchEvent(event))
			{
				return true;
			}
			break;
		}
		case GameManager.STATE_LEVEL_FINISHED:
		case GameManager.STATE_LEVEL_FAILED:
		case GameManager.STATE_GAME_FAILED:
		case GameManager.STATE_GAME_FINISHED:
			break;
		default:
			Debug.err(TAG, "Unsupported game state: " + mGameManager.getState() + "!");
		break;
		}

		return false;
	}

	/**
	 * Key is pressed
	 */
	@Override
	public boolean onKeyDown(InputEvent event)
	{
		/*
		 * Handle the event
		 */
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			// Go back to the main menu
			Core.sendMessage(GameConfig.DEF_MSG_DLG_SHOW_CONFIRMATION_EXIT_GAME, null);
			
			return true;
		}
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU)
		{
			// MENU opens the options dialog only while options are enabled; otherwise it falls
			// through and returns false.
			if (GameManager.getInstance().isOptionsMenuEnabled())
			{
				// Show the game options dialog
				Core.showDlg(GameConfig.DEF_MSG_DLG_MENU_CONTEXT, null);
				
				return true;
			}
		}

		Debug.inf(getClass().getName(), "onKeyDown");

		return false;
	}

	/**
	 * Key is released
	 */
	@Override
	public boolean onKeyUp(InputEvent event)
	{
		/*
		 * Handle the event
		 */
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			// The BACK release is consumed, matching the BACK handling in onKeyDown.
			Debug.inf(getClass().getName(), "Blocking the MENU/BACK key!");
			return true;
		}
		
		return false;
	}

	/**
	 * Inits game listener
	 */
	private void initGameListener()
	{
		mGameListener = new GameListener()
		{
			@Override
			public void notify(GameManager game, int state)
			{
				switch (state)
				{
				case GameManager.STATE_LEVEL_STARTED:
					onLevelStarted();
				break;
				case GameManager.STATE_LEVEL_FINISHED:
					onLevelFinished();
				break;
				case GameManager.STATE_LEVEL_FAILED:
					onLevelFailed();
				break;
				case GameManager.STATE_GAME_FAILED:
					onGameFailed();
				break;
				case GameManager.STATE_GAME_FINISHED:
					onGameFinished();
				break;
				default:
					Debug.err(TAG, "Unsupported game state: " + state + "!");
				break;
				}
			}
		};
		mGameManager.setListener(mGameListener);
	}

	/**
	 * Level started
	 */
	private void onLevelStarted()
	{
		Debug.inf(TAG, "onLevelStarted()");
	}

	/**
	 * Level finished
	 */
	private void onLevelFinished()
	{
		Debug.inf(TAG, "onLevelFinished, going to next level!");
		
		// StateNextLevel is pushed so this state stays beneath it; its next-level listener
		// advances the game and pops back here.
		if (mGameManager.areMoreLevels())
		{
			if (Core.pushState(new StateNextLevel()) != 0)
			{
				Debug.err(TAG, "Problem with pushing the state!");
			}
		}
		else
		{
			Debug.inf(TAG, "No more levels, game finished!");

			// After the last level, the flow goes straight to the game-finished screen.
			onGameFinished();
		}
	}

	/**
	 * Level failed
	 */
	private void onLevelFailed()
	{
		Debug.inf(TAG, "onLevelFailed, restarting level");
		
		if (Core.pushState(new StateTryAgain()) != 0)
		{
			Debug.err(TAG, "Problem with pushing the state!");
		}
	}

	/**
	 * Game failed
	 */
	private void onGameFailed()
	{
		// Game failure is only logged; no state change follows.
		Debug.inf(TAG, "onGameFailed");
	}

	/**
	 * Game finished
	 */
	private void onGameFinished()
	{
		Debug.inf(TAG, "onGameFinished");
		
		if (pushState(new StateLevelsDone()) != 0)
		{
			Debug.err(getClass().getName(), "Problem with changing the state!");
		}
	}
}
