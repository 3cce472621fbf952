/*
 * Runs one level at a time. It builds a board sprite from the level manager's current level, sends
 * touches first to the top menu button and then to the board, and counts moves on the player.
 * After each update it decides whether the level is won or lost. Level changes reinitialise the
 * player counters and egg sprites, then start the board's field transition. Each state change is
 * pushed to a single listener, and results are saved through GameConfig.
 */
package com.norletra.eastereggs;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.InputEvent;
import com.norletra.core.Menu;
import com.norletra.core.MenuItem;
import com.norletra.core.Renderer;
import com.norletra.core.scene.Sprite;

public class GameManager {
	private static final String TAG = GameManager.class.getSimpleName();

	private static GameManager mInstance;

	private BoardSprite mBoard;
	/**
	 * Starts at 0, which equals STATE_LEVEL_STARTED, so update and touch handling run as soon as a
	 * board exists.
	 */
	private int mGameState;

	private LevelManager mLevelManager;
	private Player mPlayer;
	/**
	 * -1 stands for no stored record for the current level.
	 */
	private int mMovesRecord;
	/**
	 * Level id from before the last next or previous step; checkTopLevelPosition compares it with
	 * the new id.
	 */
	private int mCurrentLevelIdOld;
	private GameListener mListener;

	// top menu
	private Menu		mTopMenu;
	private MenuItem mTopMenuItem;

	private Sprite mTopBkg;
	private Sprite mTopBkgShadow;
	private Sprite mTopEggGold1;
	private Sprite mTopEggGold2;
	private Sprite mTopEggGold3;
	private int		mTopLevelOffsetX;
	private int		mTopLevelOffsetY;
	private float mSpaceX;
	private int mStatusTitleSize;
	private int mStatusLevelSize;
	/**
	 * When true, the next drawTopStatus re-measures and re-centres the level number; otherwise the
	 * cached offsets are reused.
	 */
	private boolean mTopLevelResetPosition;

	private boolean mIsOptionsMenu;

	public static final int STATE_LEVEL_STARTED = 0;
	public static final int STATE_LEVEL_FINISHED = 1;
	public static final int STATE_LEVEL_FAILED = 2;
	public static final int STATE_GAME_FAILED = 3;
	public static final int STATE_GAME_FINISHED = 4;

	// STATIC FUNCTIONS
	public static synchronized GameManager getInstance() {
		if (mInstance == null)
			mInstance = new GameManager();
		return mInstance;
	}

	/**
	 * Sizes are multiplied by the core scale, and the level manager gets the screen height left
	 * below the top bar and the ad area. The board is not created here. restartGame, nextLevel or
	 * previousLevel must therefore run before update, render or a touch reaches mBoard.
	 */
	private GameManager() {
		Debug.inf(getClass().getName(), "GameManager contructor");		
		
		mTopBkg = new Sprite(R.drawable.top_bkg, 0.0f, 0.0f);
		mTopBkgShadow = new Sprite(R.drawable.top_bkg_shadow, 0.0f, 0.0f);
		mTopBkgShadow.setCoordsY(mTopBkg.getHeight());
		mSpaceX = 4.0f * Core.getScale();
		
		mStatusTitleSize = (int)(14.0f * Core.getScale());
		mStatusLevelSize = (int)(22.0f * Core.getScale());
		
		mMovesRecord = -1;
		
		mPlayer = new Player();
		
		// create level manager
		mLevelManager = new LevelManager(Renderer.getHeight() - mTopBkg.getHeight() - Core.getAdHeight(), Core.getAdHeight());
		mTopLevelResetPosition = true;
		
		prepareTopMenu();
	}
	
	/**
	 * Regenerates the given level and rebuilds the board, player counters and egg sprites.
	 * initLevel is not called here, so the game state, move record and saved levels are left
	 * unchanged.
	 */
	public void restartGame(int level){
		GameConfig.getInstance().load();
		
		mTopLevelResetPosition = true;
		mLevelManager.generateLevel(level);
		initBoard();
		initPlayer();
		initTopEggs();
		mBoard.startFieldsTransition();		
	}
	
	private void prepareTopMenu(){
		mTopMenu = new Menu();
		
		MenuHandlerFx actionHandler = new MenuHandlerFx() {
			@Override
			public void onUp() {
				super.onUp();
				onMenuTopShow();
			}
			
			@Override
			public void onDown() {
			}
			
			@Override
			public void onMove() {
			}
		};
		
		Sprite spriteNormal = new Sprite(R.drawable.btn_menu_normal, 0.0f, 0.0f);
		Sprite spriteHover = new Sprite(R.drawable.btn_menu_hover, 0.0f, 0.0f);
		
		mTopMenuItem = new MenuItem(spriteNormal, spriteHover, spriteHover, actionHandler);
		mTopMenu.addItem(mTopMenuItem);
		mTopMenu.setPositionType(9);

		// Right-aligns the button inside the top bar with an mSpaceX margin and centres it
		// vertically. For example, a 480-wide bar, a 48-wide button and scale 1.5 (margin 6) give
		// x = 426.
		float x = mTopBkg.getWidth() - spriteNormal.getWidth() - mSpaceX;
		float y = (mTopBkg.getHeight() - spriteNormal.getHeight()) / 2;

		mTopMenuItem.setCoordsXY(x, y);
	}
	
	//top menu button
	private void onMenuTopShow() {
		Core.showDlg(GameConfig.DEF_MSG_DLG_MENU_CONTEXT, null);
	}
	
	// Game manager functions
	public void update() {
		// do it only when game is started (not finished or level or game failed)
		if (mGameState == STATE_LEVEL_STARTED) {
			mBoard.update();
			// Checked right after every board update, so a win or loss is detected on the same
			// update in which the board settles.
			checkGameStatus();
		}
	}
	public void render() {
		// The board is drawn first so the top bar, status text, menu button and shadow overlay it.
		mBoard.render();
		
		//draw top bkg		
		drawTopBkg();
		drawTopStatus();
		mTopMenu.render();
		
		mTopBkgShadow.render();
	}
	
	public void finishGame() {
		// Dropping the listener stops later state changes from being reported.
		mListener = null;
	}
	
	public boolean areMoreLevels() {
		if (mLevelManager.isLastLevel())
			return false;
		else
			return true;
	}
	
	public void setListener(GameListener listener) {
		mListener = listener;
	}
	
	public void notifyListener() {
		if (mListener != null)
			mListener.notify(this, mGameState);
	}
	
	public boolean isOptionsMenuEnabled() {
		return mIsOptionsMenu;
	}
	
	public void enableOptionsMenu() {
		mIsOptionsMenu = true;
	}
	
	public void disableOptionsMenu() {
		mIsOptionsMenu = false;
	}
	
	/**
	 * Forward navigation is offered only below both the highest level ever started and the
	 * manager's level count. For example, max 5 allows it at current 3 but not at current 5.
	 */
	public boolean isNextOptionsMenu() {
		int levelTo = GameConfig.getInstance().getMaxLevel();
		int levelCurrent = mLevelManager.getCurrentLevelId();
		
		if (levelCurrent < levelTo && levelCurrent < mLevelManager.getMaxLevels())
			return true;
		else
			return false;
	}
	
	public boolean isPrevOptionsMenu() {
		if (mLevelManager.getCurrentLevelId() > 1)
			return true;
		else
			return false;	
	}
	
	public boolean isUndoOptionsMenu() {
		return mBoard.isUndoAvailable();
	}

	public boolean onTouchEvent(InputEvent event) {
		boolean isConsumed = false;

		// only while the level is in progress
		if (mGameState == STATE_LEVEL_STARTED) {
			// The menu button gets the event first; if the button consumes it, the board never
			// sees the touch.
			isConsumed = mTopMenu.onTouchEvent(event);
						
			if (isConsumed)
				return true;
			
			// Only touch-down counts as a move attempt; a successful one plays a sound, adds one
			// move and refreshes the remaining count from the board.
			if (event.getAction() == InputEvent.ACTION_TOUCH_DOWN) {
				isConsumed = mBoard.touch(event.getX(), event.getY());
				
				//play move only if was successful
				if (isConsumed) {
					Resources.playSound(6, 0);
					mPlayer.updateMoves(1);
					// update remained blocks
					mPlayer.setRemainedBlocks(mBoard.getRemainedBlocks());
				}
			}
		}

		return isConsumed;
	}
	
	public void nextLevel() {
		// are there more levels?
		if (mLevelManager.isNextLevel() == false) {
			Debug.inf(TAG, "No more levels!");
			gameFinished();			
		}
		else {
			// save old level id
			mCurrentLevelIdOld = mLevelManager.getCurrentLevelId();

			// advance to the next level
			mLevelManager.nextLevel();
			
			// update top level position
			checkTopLevelPosition();
			
			// initBoard must come before initPlayer, because initPlayer reads the field count of
			// the new board.
			initBoard();
			initLevel();
			initPlayer();
			initTopEggs();
			mBoard.startFieldsTransition();
		}
	}

	public void previousLevel() {
		// is there a previous level?
		if (mLevelManager.isPreviousLevel()){
			Debug.inf(TAG, "Going to previous level");

			// save old level id
			mCurrentLevelIdOld = mLevelManager.getCurrentLevelId();

			// go back to the previous level
			mLevelManager.previousLevel();
			
			// update top level position
			checkTopLevelPosition();
			
			initBoard();
			initLevel();
			initPlayer();
			initTopEggs();
			mBoard.startFieldsTransition();
		}		
	}
	
	/**
	 * The move counter is left unchanged; only the remaining count follows the board.
	 */
	public void undoMove() {
		mBoard.undo();
		mPlayer.setRemainedBlocks(mBoard.getRemainedBlocks());
	}
	
	public Player getPlayer() {
		return mPlayer;
	}

	public int getState() {
		return mGameState;
	}

	private void initPlayer() {
		mPlayer.setCurrentLevel(mLevelManager.getCurrentLevelId());
		mPlayer.setMoves(0);
		mPlayer.setRemainedBlocks(mBoard.getFieldsCount());
	}

	/**
	 * Marks the level as started and loads its move record. It saves the level as the last one,
	 * raises the stored maximum only upward, and then tells the listener with STATE_LEVEL_STARTED.
	 */
	private void initLevel() {
		Debug.inf(TAG,"initLevel");

		mGameState = STATE_LEVEL_STARTED;
		int currentLevel = mLevelManager.getCurrentLevelId();

		mPlayer.setCurrentLevel(currentLevel);		

		mMovesRecord = GameConfig.getInstance().getMovesRecord(currentLevel);
		
		GameConfig.getInstance().setLastLevel(currentLevel);
		if (currentLevel > GameConfig.getInstance().getMaxLevel())
			GameConfig.getInstance().setMaxLevel(currentLevel);

		notifyListener();
	}
	
	/**
	 * Builds fresh sprites on every call. An egg count of n loads the golden image into the first
	 * n sprites and the empty image into the rest; a count outside 0..3 loads no image.
	 */
	private void initTopEggs() {
		mTopEggGold1 = new Sprite(0.0f, 0.0f);
		mTopEggGold2 = new Sprite(0.0f, 0.0f);
		mTopEggGold3 = new Sprite(0.0f, 0.0f);
		
		int eggsCount = GameConfig.getInstance().getEggsCount(mLevelManager.getCurrentLevelId());
		switch (eggsCount) {
			case 0: {
				mTopEggGold1.load(R.drawable.golden_egg_empty);
				mTopEggGold2.load(R.drawable.golden_egg_empty);
				mTopEggGold3.load(R.drawable.golden_egg_empty);
				break;
			}
			case 1: {
				mTopEggGold1.load(R.drawable.golden_egg);
				mTopEggGold2.load(R.drawable.golden_egg_empty);
				mTopEggGold3.load(R.drawable.golden_egg_empty);
				break;
			}
			case 2: {
				mTopEggGold1.load(R.drawable.golden_egg);
				mTopEggGold2.load(R.drawable.golden_egg);
				mTopEggGold3.load(R.drawable.golden_egg_empty);
				break;
			}
			case 3: {
				mTopEggGold1.load(R.drawable.golden_egg);
				mTopEggGold2.load(R.drawable.golden_egg);
				mTopEggGold3.load(R.drawable.golden_egg);
				break;
			}
			default:
				break;
		}
	}	

	public void restartLevel() {
		// reset variables
		initLevel();
		initPlayer();
		initTopEggs();

		// reset board
		mBoard.reset();
		mBoard.startFieldsTransition();
	}

	/**
	 * Same sequence as restartLevel, except the board is asked for a new layout instead of a
	 * reset.
	 */
	public void newBoard() {
		// reset variables
		initLevel();
		initPlayer();
		initTopEggs();

		// reset board
		mBoard.newBoard();
		mBoard.startFieldsTransition();
	}

	/**
	 * Both checks wait until the board's particles have stopped. The win check runs first, so a
	 * board with two or fewer fields and no move left counts as finished, not failed. A new record
	 * is saved when the move count is lower than the stored one or no record exists (-1).
	 */
	private void checkGameStatus() {
		// no level complete or failed actions when transitions still working!
		// check level is finished
		if (!mBoard.areParticlesActive() && true == isLevelFinished()) {
			// update top score
			if (mPlayer.getMoves() < mMovesRecord || mMovesRecord == -1)
				GameConfig.getInstance().setMovesRecord(mLevelManager.getCurrentLevelId(), mPlayer.getMoves());

			levelFinished();
		}
		// check that level can be played
		else if (!mBoard.areParticlesActive() && !mBoard.isMovePossible()) {
			Debug.inf(TAG, "Move is not possible!");
			levelFailed();
		}
	}

	/**
	 * 0 remaining always finishes the level. 1 or 2 remaining finish it only when no move is
	 * possible, so 2 fields with a possible move keep the level running. 3 or more never finish it
	 * here.
	 */
	private boolean isLevelFinished() {
		if (mPlayer.getRemainedFields() == 0)
			return true;
		// is there 2 or less?
		else if (mPlayer.getRemainedFields() <= 2)
			if (true == mBoard.isMovePossible())
				return false;
			else
				return true;
		else
			return false;
	}
	
	private void levelFinished() {
		Resources.playSound(4, 0);
		mGameState = STATE_LEVEL_FINISHED;
				
		// determine eggs
		int eggs = 0;
		// Eggs drop as fields remain: 0 left gives 3, 1 gives 2, 2 gives 1, and anything else
		// gives 0.
		switch (mPlayer.getRemainedFields()) {
			case 0:
				eggs = 3;
				break;
			case 1:
				eggs = 2;
				break;
			case 2:
				eggs = 1;
				break;
			default:
				eggs = 0;
				break;
		}

		//set egg count only if greater than current
		if (eggs > GameConfig.getInstance().getEggsCount(mLevelManager.getCurrentLevelId()))
			GameConfig.getInstance().setEggsCount(mLevelManager.getCurrentLevelId(), eggs);

		// The player always gets this run's eggs, even when they fall below the saved best.
		mPlayer.setEggs(eggs);
		
		notifyListener();
	}
	
	private void levelFailed() {
		Resources.playSound(5, 0);
		mGameState = STATE_LEVEL_FAILED;

		notifyListener();
	}	

	private void gameFinished() {
		Debug.inf(TAG, "Game finished!");
		Resources.playSound(4, 0);

		mGameState = STATE_GAME_FINISHED;
		notifyListener();
	}	

	private void initBoard() {
		// Board height is the space under the top bar and above the ad. From level 5 on, another
		// third of the ad height is removed. For example, a screen of 800, ad 50 and bar 60 give
		// 690, and level 5 gets 690 - 16 = 674.
		int boardHeight = Renderer.getHeight() - Core.getAdHeight() - mTopBkg.getHeight();
		
		if (mLevelManager.getCurrentLevelId() > 4)
			boardHeight = boardHeight - Core.getAdHeight()/3;
		
		// The board spans the full width and starts at x 0, directly under the top bar.
		mBoard = new BoardSprite(
				mLevelManager.getCurrentLevel().getRows()
				, mLevelManager.getCurrentLevel().getCols()
				, Renderer.getWidth()
				, boardHeight
				, mLevelManager.getCurrentLevel().getFieldsTypesCount()
				, 0
				, mTopBkg.getHeight());
	}
			
	private void drawTopBkg(){
		mTopBkg.setAlpha(200);
		mTopBkg.render();		
	}
	
	private void drawTopStatus(){
		// Shows the moves alone, or moves/record once a record exists, for example 12/9.
		String text = "" + mPlayer.getMoves();
		if (mMovesRecord != -1)
			text += "/" + Integer.toString(mMovesRecord);
		
		Renderer.setStrokeWidth(0);
		Renderer.setStyle(Paint.Style.FILL);		
		Renderer.setTypeface(Typeface.DEFAULT);	
		Renderer.setTextSize(mStatusTitleSize);
		Rect textBounds = Renderer.getTextBounds(text);
		Renderer.setColor(Color.DKGRAY);

		int height = textBounds.height();
		// Baseline = text height + half the leftover bar height, which centres the text
		// vertically; a bar of 60 and text of 20 give 40.
		Renderer.drawText(text,  mSpaceX, height + (mTopBkg.getHeight() - height) / 2);		
		
		// #remained fields
		int number = mBoard.getFieldsCount();
		// Shows cleared fields over the total, right-aligned so it ends where the menu button
		// begins.
		text = (number - mPlayer.getRemainedFields()) + "/" + number;

		Renderer.setTextSize(mStatusTitleSize);
		Renderer.setColor(Color.DKGRAY);
		Renderer.setTypeface(Typeface.DEFAULT);	
		Rect fieldsBounds = Renderer.getTextBounds(text);

		height = fieldsBounds.height();
		Renderer.drawText(text,
				mTopMenuItem.getCoordsX() - fieldsBounds.width(),
				height + (mTopBkg.getHeight() - height) / 2);
		
		text = Integer.toString(mLevelManager.getCurrentLevelId());
		Renderer.setColor(Color.BLACK);
		Renderer.setTypeface(Typeface.DEFAULT_BOLD);
		Renderer.setTextSize(mStatusLevelSize);
		Renderer.setStyle(Paint.Style.FILL);
		if (mTopLevelResetPosition){
			Rect levelBounds = Renderer.getTextBounds(text);			
			mTopLevelOffsetX = (mTopBkg.getWidth() - levelBounds.width()) / 2;
			
			height = levelBounds.height();
			mTopLevelOffsetY =  height + (mTopBkg.getHeight() - height) / 2;
			mTopLevelResetPosition = false;
		}
		Renderer.drawText(text, mTopLevelOffsetX, mTopLevelOffsetY);

		Renderer.setStyle(Paint.Style.FILL);
		// eggs are centered between the moves text and the level number
		float x = mSpaceX + textBounds.width() + (mTopLevelOffsetX - (mSpaceX + textBounds.width())) / 2 - (mTopEggGold1.getWidth() * 3/2 + mSpaceX);
		float y = (mTopBkg.getHeight() - mTopEggGold1.getHeight()) / 2;
		
		mTopEggGold1.setCoordsXY(x, y);
		
		x += mSpaceX + mTopEggGold1.getWidth();
		y = (mTopBkg.getHeight() - mTopEggGold2.getHeight()) / 2;
		mTopEggGold2.setCoordsXY(x, y);
		
		x += mSpaceX + mTopEggGold2.getWidth();
		y = (mTopBkg.getHeight() - mTopEggGold3.getHeight()) / 2;
		mTopEggGold3.setCoordsXY(x, y);
		
		mTopEggGold1.render();
		mTopEggGold2.render();
		mTopEggGold3.render();
	}
	
	/**
	 * Forces re-measuring when the level moves from below 10 to 10 or more, or from exactly 10 to
	 * below 10. For example, 9 to 10 and 10 to 9 trigger it, but 11 to 10 does not.
	 */
	private void checkTopLevelPosition(){
		if (mCurrentLevelIdOld == 10 && mLevelManager.getCurrentLevelId() < 10 ||
			mCurrentLevelIdOld < 10 && mLevelManager.getCurrentLevelId() >= 10){
			mTopLevelResetPosition = true;
		}
	}

	public boolean isTopScore() {
		return true;
	}
}
