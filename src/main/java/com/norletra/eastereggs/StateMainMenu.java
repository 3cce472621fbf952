/*
 * Runs the main menu screen as a game state: it builds a five-item text menu under a title sprite,
 * slides the items and title in, and on a choice either acts at once or plays an out animation
 * whose finish listener switches or pushes the next state. prepareMenu must run before
 * initMenuInAnimation, because the animations walk the nodes of the menu it creates. The flags
 * mIsSettings and mIsHelp are shared by the lifecycle methods: while one is set, a pushed state
 * covers this one, so update and menu drawing stop, pause hides the menu and resume rebuilds it
 * and replays the intro.
 */
package com.norletra.eastereggs;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.KeyEvent;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.GameState;
import com.norletra.core.InputEvent;
import com.norletra.core.Menu;
import com.norletra.core.MenuItem;
import com.norletra.core.Renderer;
import com.norletra.core.SoundManager;
import com.norletra.core.scene.ModifierAlpha;
import com.norletra.core.scene.ModifierInterpolator.AnimationType;
import com.norletra.core.scene.ModifierListener;
import com.norletra.core.scene.ModifierPosition;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;
import com.norletra.core.scene.Vector3d;

import java.util.Enumeration;

//****************************************************************************
//* StateMainMenu class
//* Main menu state.
//****************************************************************************
public class StateMainMenu extends GameState
{	
	//============================================================================
	// Private section
	//============================================================================
	private static final String TAG = "StateMainMenu"; //Tag for debug
	/**
	 * Unscaled gap in pixels; prepareMenu multiplies it by Core.getScale(), so at scale 1.5 the
	 * items sit 30 pixels apart.
	 */
	private static final int MENU_BTN_SPACE = 20; //Space between the menu buttons
	/**
	 * Unscaled particle size, passed to BoardSkin.scale in onInit after scaling; at scale 1.5 the
	 * width becomes (int)67.5 = 67.
	 */
	private static final int DEF_PARTICLE_WIDTH = 45; //Default particle width
	private static final int DEF_PARTICLE_HEIGHT = 60; //Default particle height
	
	/**
	 * Chooses which finish listener initMenuOutAnimation attaches, and so what happens once the
	 * items have left the screen.
	 */
	private enum MenuAction {ACTION_NEW_GAME, ACTION_SETTINGS, ACTION_HELP};	//Actions to take after menu animation
	
	/**
	 * Rebuilt by each prepareMenu call, so any reference held to an older instance stops being
	 * drawn or updated.
	 */
	private Menu 			mMenu; //Menu
	/**
	 * Created once in onInit and reused as the menu title each time prepareMenu rebuilds the menu.
	 */
	private Sprite 			mSprTitle; //Game title
	/**
	 * Computed in onInit before prepareMenu reads it for every menu Text.
	 */
	private int 			mMenuTextSize; //Menu text size
	private Particles 		mParticles; //Particles effect
	/**
	 * Set by the settings finish listener just before the push, and cleared in onResume; while
	 * true, this state neither updates nor draws its menu.
	 */
	private boolean 		mIsSettings; //Is settings menu active
	/**
	 * Set only by the help finish listener, with the same effect on update, render, pause and
	 * resume as mIsSettings.
	 */
	private boolean			mIsHelp; //Is help menu active

	//============================================================================
	// Public section
	//============================================================================
	
	//----------------------------------------------------------------------------
	// OnInit
	//----------------------------------------------------------------------------
	public int onInit()
	{
		// Base state setup comes first; the rest of onInit depends on the engine being ready.
		super.onInit();

		GameManager.getInstance();

		//set sound state
		SoundManager.setEnabledSound(GameConfig.getInstance().isSoundEnabled());
		
		//set the title sprite
		mSprTitle = new Sprite(R.drawable.main_title, 0, 0);
		
		//set text size
		mMenuTextSize = (int)(GameConfig.MENU_FONT_SIZE * Core.getScale());
		
		//set textures sizes and restore all textures
		BoardSkin.getInstance().restore();
		// Textures are restored before scaling, so the scale applies to freshly loaded images; at
		// scale 2 the particles become 90 by 120.
		BoardSkin.getInstance().scale((int)(DEF_PARTICLE_WIDTH * Core.getScale()), (int)(DEF_PARTICLE_HEIGHT * Core.getScale()));
		
		//prepare the menu
		prepareMenu();
		
		//clear variables
		mIsSettings = false;
		// Both flags start false, so onUpdate and onRender draw the menu from the first frame.
		mIsHelp = false;
		
		//create particles
		mParticles = new Particles();
		
		//disable options menu during the main menu
		GameManager.getInstance().disableOptionsMenu();
		
		//show ads
		Core.showAd();
		
		//restart the background
		Background.setDelay(GameConfig.DEF_BKG_DELAY_MENU);
		// Stopping before starting restarts the background with the menu delay just set, even if
		// it was already running.
		Background.stop();
		Background.start();
		
		//restart the timer
		Core.getTimer().restart();
		
		//start the animation
		initMenuInAnimation();
		
		// Zero is the success code here; callers of changeState and pushState treat any non-zero
		// result as an error.
		return 0;
	}
	
	//----------------------------------------------------------------------------
	// OnTerm
	//----------------------------------------------------------------------------
	public int onTerm()
	{
		//release the state
		super.onTerm();
		
		// Only logs; the menu, sprite and particles are left for the base class and the garbage
		// collector.
		Debug.inf(TAG, "onTerm()");
		
		return 0;
	}
	
	//----------------------------------------------------------------------------
	// OnPause
	//----------------------------------------------------------------------------
	public int onPause()
	{
		super.onPause();
		
		// Logs the pause; the menu is hidden only when a pushed settings or help state is covering
		// this one.
		Debug.inf(TAG, "onPause()");
		
		//hide menu while some dialogs are active
		if( mIsHelp || mIsSettings )
			mMenu.hide();
		
		return 0;
	}
	
	//----------------------------------------------------------------------------
	// OnResume
	//----------------------------------------------------------------------------
	public int onResume()
	{
		super.onResume();
		
		// Logs the resume; the ad is shown on every resume, and the menu is rebuilt only when
		// returning from a pushed state.
		Debug.inf(TAG, "onResume()");
		
		//show ads
		Core.showAd();
		
		//show menu
		if( mIsHelp || mIsSettings )
		{
			// Runs on the menu the out animation moved off screen; prepareMenu then replaces it
			// with a fresh one at its laid-out positions.
			mMenu.show();
			
			// Flags are cleared before the rebuild so onUpdate and onRender pick up the new menu
			// on the next frame.
			mIsHelp = false;
			mIsSettings = false;
			
			prepareMenu();
			
			// Replays the same slide-in as onInit, including its finish message to the core.
			initMenuInAnimation();
		}
		
		return 0;
	}
	
	//----------------------------------------------------------------------------
	// OnUpdate
	//----------------------------------------------------------------------------
	public int onUpdate()
	{			
		//update objects
		if( !mIsHelp && !mIsSettings )
		{
			// Skipped entirely while a pushed state is active, so background, particles and menu
			// animations freeze until resume.
			Background.update();
			mParticles.update();
			mMenu.update();
		}
		
		return 0;
	}
	
	//----------------------------------------------------------------------------
	// OnRender
	//----------------------------------------------------------------------------
	public int onRender()
	{
		//render objects
		Background.render();
		
		// The background is drawn even while a pushed state is active; menu, particles and title
		// are not.
		if( !mIsHelp && !mIsSettings )
		{
			// Draw order puts particles above the menu and the title last, on top of both.
			mMenu.render();
			mParticles.render();
			mSprTitle.render();
		}		
		
		return 0;
	}

	//----------------------------------------------------------------------------
	// OnTouchEvent
	//----------------------------------------------------------------------------
	public boolean onTouchEvent(InputEvent event)
	{
		//we should block the default behavior while the menu is animating
		if( mMenu.areModifiersActive() )
			return true;
		
		// Touches reach the menu only once every item modifier has finished, so a choice cannot
		// start during the in or out slide.
		return mMenu.onTouchEvent(event);
	}

	//----------------------------------------------------------------------------
	// OnKeyDown
	//----------------------------------------------------------------------------
	public boolean onKeyDown(InputEvent event)
	{
		switch( event.getKeyCode() )
		{
		// BACK is consumed on key down and turned into a request for the exit confirmation dialog
		// rather than a direct quit.
		case KeyEvent.KEYCODE_BACK:
			//notify the core about the BACK key
			Core.sendMessage(GameConfig.DEF_MSG_DLG_SHOW_CONFIRMATION_EXIT_APP, null);
			// Returning true stops further handling of the key.
			return true;
		}
		
		return false;
	}
	
	//----------------------------------------------------------------------------
	// OnKeyUp
	//----------------------------------------------------------------------------
	public boolean onKeyUp(InputEvent event)
	{
		//is this the BACK key?
		if( event.getKeyCode() == KeyEvent.KEYCODE_BACK )
		{
			//we don't want to return to the OS
			Debug.inf(TAG, "Blocking the BACK key!");
			// Consuming the key up as well keeps BACK from reaching the default handler after the
			// key down has been handled.
			return true;
		}
		
		Debug.inf(TAG, "onKeyUp");
		
		// Keys other than BACK are left to the caller.
		return false;
	}

	
	//============================================================================
	// Private section
	//============================================================================
	
	//----------------------------------------------------------------------------
	// PrepareMenu
	//----------------------------------------------------------------------------
	private void prepareMenu()
	{
		//load fonts
		Typeface tf = Renderer.loadTtfFont("menu.ttf");
		
		//create menu
		mMenu = new Menu();
				
		//menu items
		//new game menu item
		{
			// Each item has its own handler; onDown and onMove are empty, so only a release
			// triggers the item's action.
			MenuHandlerFx fx = new MenuHandlerFx()
			{
				public void onDown()
				{

				}

				public void onMove()
				{

				}
				
				public void onUp()
				{
					// The base release behaviour runs before the action, so it happens even when
					// the action switches state.
					super.onUp();
					onMenuNewGame();
				}
			};
			
			// The normal and selected texts share size, font and stroke and differ only in colour;
			// only the normal text gets the reduced menu alpha.
			Text textNorm = new Text("NEW GAME", 0, 0, mMenuTextSize, GameConfig.MENU_COLOR);
			Text textSelected = new Text("NEW GAME", 0, 0, mMenuTextSize, Color.GREEN);
			
			textNorm.setTypeface(tf);
			textNorm.setStrokeColor(GameConfig.MENU_BORDER_COLOR);
			textNorm.setStrokeEnable(true);
			textNorm.setStrokeWidth(2);
			textNorm.setAlpha(GameConfig.DEF_MENU_ALPHA);
			
			textSelected.setTypeface(tf);
			textSelected.setStrokeColor(GameConfig.MENU_BORDER_COLOR);
			textSelected.setStrokeEnable(true);
			textSelected.setStrokeWidth(2);
			
			// The selected text is passed twice, so two of the item's visual states look the same.
			MenuItem	mi = new MenuItem(textNorm, textSelected, textSelected, fx);			
			
			mMenu.addItem(mi);	
		}
		//homepage menu item
		{
			// Same pattern as the first item; its release opens the homepage through Core.
			MenuHandlerFx fx = new MenuHandlerFx()
			{
				public void onDown()
				{
					
				}

				public void onMove()
				{

				}
				
				public void onUp()
				{
					super.onUp();

					onMenuHomepage();
				}
			};
			
			Text textNorm = new Text("HOMEPAGE", 0, 0, mMenuTextSize, GameConfig.MENU_COLOR);
			Text textSelected = new Text("HOMEPAGE", 0, 0, mMenuTextSize, Color.GREEN);
			
			textNorm.setTypeface(tf);
			textNorm.setStrokeColor(GameConfig.MENU_BORDER_COLOR);
			textNorm.setStrokeEnable(true);
			textNorm.setStrokeWidth(2);
			textNorm.setAlpha(GameConfig.DEF_MENU_ALPHA);
			
			textSelected.setTypeface(tf);
			textSelected.setStrokeColor(GameConfig.MENU_BORDER_COLOR);
			textSelected.setStrokeEnable(true);
			textSelected.setStrokeWidth(2);
			
			MenuItem	mi = new MenuItem(textNorm, textSelected, textSelected, fx);			
			
			mMenu.addItem(mi);	
		}
		//settings menu item
		{
			// This item's release starts the out animation instead of changing state at once.
			MenuHandlerFx fx = new MenuHandlerFx()
			{
				public void onDown()
				{

				}

				public void onMove()
				{

				}
				
				public void onUp()
				{
					super.onUp();

					onMenuSettings();
				}
			};
			
			Text textNorm = new Text("SETTINGS", 0, 0, mMenuTextSize, GameConfig.MENU_COLOR);
			Text textSelected = new Text("SETTINGS", 0, 0, mMenuTextSize, Color.GREEN);
			
			textNorm.setTypeface(tf);
			textNorm.setStrokeColor(GameConfig.MENU_BORDER_COLOR);
			textNorm.setStrokeEnable(true);
			textNorm.setStrokeWidth(2);
			textNorm.setAlpha(GameConfig.DEF_MENU_ALPHA);
			
			textSelected.setTypeface(tf);
			textSelected.setStrokeColor(GameConfig.MENU_BORDER_COLOR);
			textSelected.setStrokeEnable(true);
			textSelected.setStrokeWidth(2);
			
			MenuItem	mi = new MenuItem(textNorm, textSelected, textSelected, fx);			
			
			mMenu.addItem(mi);	
		}
		//help menu item
		{
			// This item's release opens the help dialog directly through Core.showDlg, without the
			// out animation.
			MenuHandlerFx fx = new MenuHandlerFx()
			{
				public void onDown()
				{

				}

				public void onMove()
				{

				}
				
				public void onUp()
				{
					super.onUp();

					onMenuHelp();
				}
			};
			
			Text textNorm = new Text("HELP", 0, 0, mMenuTextSize, GameConfig.MENU_COLOR);
			Text textSelected = new Text("HELP", 0, 0, mMenuTextSize, Color.GREEN);
			
			textNorm.setTypeface(tf);
			textNorm.setStrokeColor(GameConfig.MENU_BORDER_COLOR);
			textNorm.setStrokeEnable(true);
			textNorm.setStrokeWidth(2);
			textNorm.setAlpha(GameConfig.DEF_MENU_ALPHA);
			
			textSelected.setTypeface(tf);
			textSelected.setStrokeColor(GameConfig.MENU_BORDER_COLOR);
			textSelected.setStrokeEnable(true);
			textSelected.setStrokeWidth(2);
			
			MenuItem	mi = new MenuItem(textNorm, textSelected, textSelected, fx);			
			
			mMenu.addItem(mi);	
		}
		//exit menu item
		{
			// Unlike the other items, the selected text is red rather than green.
			MenuHandlerFx fx = new MenuHandlerFx()
			{
				public void onDown()
				{

				}

				public void onMove()
				{

				}
				
				public void onUp()
				{
					super.onUp();

					onMenuExit();
				}
			};
			
			Text textNorm = new Text("EXIT", 0, 0, mMenuTextSize, GameConfig.MENU_COLOR);
			// The red selected colour sets EXIT apart from the green of the other items.
			Text textSelected = new Text("EXIT", 0, 0, mMenuTextSize, Color.RED);
			
			textNorm.setTypeface(tf);
			textNorm.setStrokeColor(GameConfig.MENU_BORDER_COLOR);
			textNorm.setStrokeEnable(true);
			textNorm.setStrokeWidth(2);
			textNorm.setAlpha(GameConfig.DEF_MENU_ALPHA);
			
			textSelected.setTypeface(tf);
			textSelected.setStrokeColor(GameConfig.MENU_BORDER_COLOR);
			textSelected.setStrokeEnable(true);
			textSelected.setStrokeWidth(2);
			
			MenuItem	mi = new MenuItem(textNorm, textSelected, textSelected, fx);			
			
			mMenu.addItem(mi);	
		}
		
		//menu settings
		mMenu.setPositionType(4);
		// The space is scaled to the screen like the fonts and particles.
		mMenu.setVerticalItemsOffset((int)(MENU_BTN_SPACE * Core.getScale()));
		// The vertical offset is 0 times the scale, so the menu keeps no extra offset at any
		// scale.
		mMenu.setOffset(0, 0 * Core.getScale());
		//title
		mMenu.setTitle(mSprTitle);
		// The title offset scales with the screen; at scale 2 it is 100 pixels.
		mMenu.setTitleOffset(0, 50 * Core.getScale());
	}
	
	//----------------------------------------------------------------------------
	// InitMenuInAnimation
	//----------------------------------------------------------------------------
	private void initMenuInAnimation()
	{
		// Ends up holding the position modifier of the last non-null node; the finish listener is
		// attached to it after the loop.
		ModifierPosition mp = null;
		
		//set menu animation
		Enumeration<SceneNode> e = mMenu.getNodes().elements();
		// Each node starts later than the one before; with a start offset of 200 and a step of
		// 100, five nodes would start at 200, 300, 400, 500 and 600.
		long delayStart = GameConfig.DEF_ANIM_START_OFFSET;
		// Walks the nodes in the menu's own order, so the stagger follows that order.
		while( e.hasMoreElements() )
		{
			SceneNode sn = e.nextElement();
			
			if( sn != null )
			{
				// The start x of minus the width puts the node just off the left edge; it slides
				// right to the x that layout gave it.
				Vector3d start = new Vector3d(-sn.getWidth(), sn.getCoordsY(), 0);
				Vector3d end = new Vector3d(sn.getCoordsX(), sn.getCoordsY(), 0);
				
				//set position
				sn.setCoordsX(-sn.getWidth());
				
				//add position modifier
				mp = new ModifierPosition(AnimationType.QUADRATICOUT, start, end, delayStart, GameConfig.DEF_ANIM_DURATION);
				// The x is moved off screen before the modifier is added, so the node waits off
				// screen during its start delay.
				sn.addModifier(mp);
				
				//set alpha
				sn.setAlpha(0);
				
				//add alpha modifier
				ModifierAlpha ma = new ModifierAlpha(AnimationType.QUADRATICOUT, 0, GameConfig.DEF_MENU_ALPHA, delayStart, GameConfig.DEF_ANIM_DURATION);
				// Items fade from 0 up to the menu alpha, not full opacity, to match the normal
				// text alpha set in prepareMenu.
				sn.addModifier(ma);
			}
			
			// The step is added outside the null check, so a null node still pushes back the nodes
			// after it.
			delayStart += GameConfig.DEF_ANIM_MENU_DELAY;
		}
		//set listener to the last modifier only
		mp.addListener(new onMenuAnimationInListener());
		
		//set title
		Vector3d start = new Vector3d(mSprTitle.getCoordsX(), -mSprTitle.getHeight(), 0);
		// The title's current y is its target; it drops in from just above the top edge with a
		// fixed delay of 100 and fades to full opacity.
		Vector3d end = new Vector3d(mSprTitle.getCoordsX(), mSprTitle.getCoordsY(), 0);
		
		//set position
		mSprTitle.setCoordsY(-mSprTitle.getHeight());
		
		//add position modifier
		ModifierPosition mpt = new ModifierPosition(AnimationType.QUADRATICOUT, start, end, 100, GameConfig.DEF_ANIM_DURATION);
		// Title timing does not depend on the item count, so the title may land before or after
		// the last item.
		mSprTitle.addModifier(mpt);
		
		//set alpha
		mSprTitle.setAlpha(0);
		
		//add alpha modifier
		ModifierAlpha mat = new ModifierAlpha(AnimationType.QUADRATICOUT, 0, 255, 100, GameConfig.DEF_ANIM_DURATION);
		mSprTitle.addModifier(mat);
	}

	//----------------------------------------------------------------------------
	// InitMenuOutAnimation
	//----------------------------------------------------------------------------
	private void initMenuOutAnimation(MenuAction action)
	{
		// As in the in animation, this ends up as the modifier of the last non-null node, which
		// has the largest delay.
		ModifierPosition mp = null;
		
		//set menu animation
		Enumeration<SceneNode> e = mMenu.getNodes().elements();
		long delayStart = GameConfig.DEF_ANIM_START_OFFSET;
		while( e.hasMoreElements() )
		{
			SceneNode sn = e.nextElement();
			
			if( sn != null )
			{
				Vector3d start = new Vector3d(sn.getCoordsX(), sn.getCoordsY(), 0);
				// Items leave toward the right edge at Renderer.getWidth(), easing in so they
				// speed up as they go.
				Vector3d end = new Vector3d(Renderer.getWidth(), sn.getCoordsY(), 0);
				
				//add position modifier
				mp = new ModifierPosition(AnimationType.QUADRATICIN, start, end, delayStart, GameConfig.DEF_ANIM_DURATION);
				sn.addModifier(mp);
				
				//set alpha
				sn.setAlpha(GameConfig.DEF_MENU_ALPHA);
				
				//add alpha modifier
				ModifierAlpha ma = new ModifierAlpha(AnimationType.QUADRATICOUT, GameConfig.DEF_MENU_ALPHA, 0, delayStart, GameConfig.DEF_ANIM_DURATION);
				// The alpha is reset to the menu alpha first, so the fade always starts from the
				// value the in animation left.
				sn.addModifier(ma);
			}
			
			// Same stagger as the in animation, so items leave in the order they arrived.
			delayStart += GameConfig.DEF_ANIM_MENU_DELAY;
		}
		//set listener to the last modifier only
		switch(action)
		{
		// Only the last item's finish triggers the action, so the next state appears after the
		// whole menu has left.
		case ACTION_NEW_GAME:
			mp.addListener(new onMenuStartListener());
			break;
		case ACTION_SETTINGS:
			mp.addListener(new onMenuSettingsListener());
			break;
		case ACTION_HELP:
			mp.addListener(new onMenuHelpListener());
			break;
		}
		
		//set title
		Vector3d start = new Vector3d(mSprTitle.getCoordsX(), mSprTitle.getCoordsY(), 0);
		// The title rises to just above the top edge and fades from 255 to 0.
		Vector3d end = new Vector3d(mSprTitle.getCoordsX(), -mSprTitle.getHeight(), 0);
				
		//add position modifier
		ModifierPosition mpt = new ModifierPosition(AnimationType.QUADRATICOUT, start, end, 100, GameConfig.DEF_ANIM_DURATION);
		mSprTitle.addModifier(mpt);
		
		//set alpha
		mSprTitle.setAlpha(255);
		
		//add alpha modifier
		ModifierAlpha mat = new ModifierAlpha(AnimationType.QUADRATICOUT, 255, 0, 100, GameConfig.DEF_ANIM_DURATION);
		mSprTitle.addModifier(mat);
	}
	
	//----------------------------------------------------------------------------
	// Menu actions
	//----------------------------------------------------------------------------
	private void onMenuNewGame()
	{		
		// Goes straight to level choice without an out animation; a failed change is only logged
		// and the menu stays.
		Debug.inf(TAG, "Going to play!");
		
		//launch level choice state
		if( changeState(new StateChooseLevel()) != 0 )
		{
			Debug.err(TAG, "Problem with changing the state!");
		}
	}
	
	/**
	 * The push to the settings state happens in onMenuSettingsListener, after the items have slid
	 * out.
	 */
	private void onMenuSettings()
	{
		//initialize the animation
		initMenuOutAnimation(MenuAction.ACTION_SETTINGS);
	}
	
	private void onMenuHelp()
	{
		// The dialog is shown over this state without setting mIsHelp, so the menu keeps updating
		// behind it.
		Core.showDlg(GameConfig.DEF_MSG_DLG_HELP, null);
	}
	
	private void onMenuExit()
	{	
		// Quits at once, with no confirmation, unlike the BACK key.
		Debug.inf(TAG, "Exiting!");
		
		//exit the game
		Core.quit();
	}
	
	private void onMenuHomepage()
	{	
		Debug.inf(TAG, "Going to view the homepage.");
		
		// The menu is left as it is; only the log message and the core call happen here.
		Core.openHomepage();
	}

	//----------------------------------------------------------------------------
	// onMenuAnimationInListener
	//----------------------------------------------------------------------------
	private class onMenuAnimationInListener implements ModifierListener
	{
		public onMenuAnimationInListener()
		{
			
		}
		
		/**
		 * Runs when the last item's slide-in ends, telling the core that the menu has fully
		 * appeared.
		 */
		public void onFinish()
		{
			//notify the core that the menu animation has finished
			Core.sendMessage(GameConfig.DEF_MSG_MAIN_MENU_LOADED, null);
		}
	}
	
	//----------------------------------------------------------------------------
	// onMenuStartListener
	//----------------------------------------------------------------------------
	private class onMenuStartListener implements ModifierListener
	{
		public onMenuStartListener()
		{
			
		}
		
		/**
		 * The level index passed is one less than the stored last level; a stored 3 gives
		 * StatePlay(2).
		 */
		public void onFinish()
		{
			Debug.inf(TAG, "Going to play!");
			
			//launch play state
			if( changeState(new StatePlay(GameConfig.getInstance().getLastLevel() - 1)) != 0 )
			{
				Debug.err(TAG, "Problem with changing the state!");
			}
		}
	}
	
	//----------------------------------------------------------------------------
	// onMenuSettingsListener
	//----------------------------------------------------------------------------
	private class onMenuSettingsListener implements ModifierListener
	{
		public onMenuSettingsListener()
		{
			
		}
		
		/**
		 * The flag is set before the push, so that update, render, pause and resume already treat
		 * this state as covered.
		 */
		public void onFinish()
		{
			//set helper var
			mIsSettings = true;
		
			//push the new state
			if( pushState(new StateSettings()) != 0 )
				Debug.err(TAG, "Problem with pushing the state!");
		}
	}
	
	//----------------------------------------------------------------------------
	// onMenuHelpListener
	//----------------------------------------------------------------------------
	private class onMenuHelpListener implements ModifierListener
	{
		public onMenuHelpListener()
		{
			
		}
		
		/**
		 * Same order as the settings listener: flag first, then push; a failed push is only
		 * logged, and the flag stays set.
		 */
		public void onFinish()
		{
			//set helper var
			mIsHelp = true;
			
			//push the new state
			if( pushState(new StateHelp()) != 0 )
				Debug.err(TAG, "Problem with pushing the state!");
		}
	}

}
