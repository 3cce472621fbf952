/*
 * A screen shown when all levels are done. It dims the display with a translucent black rectangle,
 * shows two congratulation lines under the title sprite attached to the menu, and offers one menu
 * item that leads back to the main menu. onInit builds the menu and texts and then starts the
 * in-animation, which slides and fades them into place. Each frame, onUpdate advances the menu and
 * texts, and onRender draws the overlay, then the texts, then the menu. Both the menu item's up
 * handler and the BACK key start the out-animation, and the state switches only when the item's
 * slide-out modifier finishes.
 */
package com.norletra.eastereggs;

import android.graphics.Typeface;
import android.view.KeyEvent;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.GameState;
import com.norletra.core.InputEvent;
import com.norletra.core.Menu;
import com.norletra.core.MenuItem;
import com.norletra.core.Renderer;
import com.norletra.core.scene.ModifierAlpha;
import com.norletra.core.scene.ModifierInterpolator.AnimationType;
import com.norletra.core.scene.ModifierListener;
import com.norletra.core.scene.ModifierPosition;
import com.norletra.core.scene.Rectangle;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;
import com.norletra.core.scene.Vector3d;

public class StateLevelsDone extends GameState {

	/**
	 * Unscaled gap, multiplied by Core.getScale() for the menu's vertical item offset.
	 */
	private final static int MENU_BTN_SPACE = 20;

	private Menu mMenu;
	private Sprite mSprTitle;
	private int mMenuTextSize;
	
	private int mHelpTextSize;
	private int mHelpTextSpace;
	
	private Text mText1;
	private Text mText2;
	
	private Rectangle mRect;

	public int onInit() {

		super.onInit();

		mSprTitle = new Sprite(R.drawable.main_title, 0,0);

		// Sizes scale with the screen and are truncated to int: at scale 1.5, 20 becomes 30 px and
		// 5 becomes 7 px (7.5 truncated).
		mHelpTextSize = (int) (Core.getScale() * 20f);
		mHelpTextSpace = (int) (Core.getScale() * 5f);
		
		mMenuTextSize = (int) (Core.getScale() * GameConfig.MENU_FONT_SIZE);
		
		mRect = new Rectangle(0, 0, Renderer.getWidth(), Renderer.getHeight());
		mRect.setColor(0xff000000);
		// Alpha 150 of 255 dims whatever lies beneath without hiding it.
		mRect.setAlpha(150);
		
		Core.showAd();
		
		// prepareMenu and prepareText must run before initInAnimation, which reads the menu's
		// first node and both texts; prepareText also reads the title sprite's position and
		// height.
		prepareMenu();
		prepareText();
		// Disabled here and re-enabled in onTerm.
		GameManager.getInstance().disableOptionsMenu();

		initInAnimation();
		
		return 0;
	}

	public int onTerm() {

		super.onTerm();
		Debug.inf( getClass().getName(), "onTerm()");

		GameManager.getInstance().enableOptionsMenu();
		
		return 0;
	}

	public int onPause() {

		super.onPause();
		Debug.inf( getClass().getName(), "onPause()");

		return 0;
	}

	public int onResume() {

		super.onResume();

		return 0;
	}

	public int onUpdate() {

		// The two texts carry their own fade modifiers, so they are updated alongside the menu.
		mMenu.update();
		
		mText1.update();
		mText2.update();
		
		return 0;
	}

	public int onRender() {

		// The overlay is drawn first so the texts and the menu appear above it.
		mRect.render();
		drawHelp();
		
		mMenu.render();

		return 0;
	}

	@Override
	public boolean onTouchEvent(InputEvent event) {

		// Touches are consumed while the menu animates, so a tap during the slide cannot add
		// another out-animation and a second state change.
		if (mMenu.areModifiersActive()) return true;

		if (mMenu.onTouchEvent(event)) return true;

		return false;
	}

	@Override
	public boolean onKeyDown(InputEvent event) {

		if (mMenu.areModifiersActive()) return true;

		int keyCode = event.getKeyCode();

		// BACK on key down takes the same path as choosing the menu item.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			onMenuMainMenu();
			return true;
		}

		return false;
	}

	@Override
	public boolean onKeyUp(InputEvent event) {

		int keyCode = event.getKeyCode();

		// BACK on key up is always consumed; the action itself happens in onKeyDown.
		if( keyCode== KeyEvent.KEYCODE_BACK ) {

			Debug.inf( getClass().getName(), "Blocking the BACK key!");
			return true;
		}
		
		Debug.inf( getClass().getName(), "onKeyUp");

		return false;
	}

	private void prepareMenu() {

		Typeface tf = Renderer.loadTtfFont("menu.ttf");
		mMenu = new Menu();

		// Only onUp acts. onDown and onMove have empty bodies, so the base versions do not run.
		MenuHandlerFx fxMainMenu = new MenuHandlerFx() {

			public void onUp() {

				super.onUp();
				onMenuMainMenu();
			}

			public void onDown() {
			}

			public void onMove() {
			}
		};

		Text itemNormal = new Text(Core.getString(R.string.menu_main_menu), 0, 0, mMenuTextSize, GameConfig.MENU_COLOR);
		// The highlighted version is opaque green with no alpha set, and the same object is passed
		// twice to MenuItem.
		Text itemSelected = new Text(Core.getString(R.string.menu_main_menu), 0, 0, mMenuTextSize, 0xff00ff00);
		itemNormal.setTypeface(tf);
		itemNormal.setStrokeColor( GameConfig.MENU_BORDER_COLOR );
		itemNormal.setStrokeEnable(true);
		itemNormal.setStrokeWidth(2);
		itemNormal.setAlpha( GameConfig.DEF_MENU_ALPHA );
		itemSelected.setTypeface(tf);
		itemSelected.setStrokeColor( GameConfig.MENU_BORDER_COLOR );
		itemSelected.setStrokeEnable(true);
		itemSelected.setStrokeWidth(2);
		MenuItem mainMenu = new MenuItem(itemNormal, itemSelected, itemSelected, fxMainMenu);

		mMenu.addItem(mainMenu);

		mMenu.setPositionType(4);
		mMenu.setVerticalItemsOffset((int) (Core.getScale() * MENU_BTN_SPACE));
		mMenu.setOffset(0, (-15f) * Core.getScale());

		// pridame grafiku titulku
		mMenu.setTitle(mSprTitle);
		// Title offset of 120 unscaled units, scaled like the other offsets.
		mMenu.setTitleOffset(0, 120 * Core.getScale());
	}
	
	private void initInAnimation() {
		
		{ // title
			
			// Slides in from just above the top edge (y = -height) to the position it currently
			// holds.
			Vector3d start = new Vector3d( mSprTitle.getCoordsX(), -mSprTitle.getHeight(), 0);
			Vector3d end = new Vector3d( mSprTitle.getCoordsX(), mSprTitle.getCoordsY(), 0);
			
			// Y is moved to the start first, so the sprite is not drawn at its final place before
			// the modifier runs.
			mSprTitle.setCoordsY( -mSprTitle.getHeight() );
			ModifierPosition mod = new ModifierPosition( AnimationType.QUADRATICOUT, start, end, 100, GameConfig.DEF_ANIM_DURATION);
			mSprTitle.addModifier( mod );
			
			mSprTitle.setAlpha( 0 );
			ModifierAlpha mod2 = new ModifierAlpha( AnimationType.QUADRATICOUT, 0, 255, 100, GameConfig.DEF_ANIM_DURATION);
			mSprTitle.addModifier( mod2 );
		}
		
		{ // menu
			
			// Index 0 is the single item added in prepareMenu.
			MenuItem menuItem = (MenuItem) mMenu.getNodes().get( 0 );
			
			Vector3d start = new Vector3d( menuItem.getCoordsX(), Renderer.getHeight(), 0);
			Vector3d end = new Vector3d( menuItem.getCoordsX(), menuItem.getCoordsY(), 0);
			
			// Starts at the bottom edge, just off screen.
			menuItem.setCoordsY( Renderer.getHeight() );
			ModifierPosition mod = new ModifierPosition( AnimationType.QUADRATICOUT, start, end, 100, GameConfig.DEF_ANIM_DURATION);
			menuItem.addModifier( mod );
			
			menuItem.setAlpha( 0 );
			// Fades up only to DEF_MENU_ALPHA, the same alpha given to the normal item text.
			ModifierAlpha mod2 = new ModifierAlpha( AnimationType.QUADRATICOUT, 0, GameConfig.DEF_MENU_ALPHA, 100, GameConfig.DEF_ANIM_DURATION);
			menuItem.addModifier( mod2 );
		}
		
		{ // text 1
			
			mText1.setAlpha( 0 );
			ModifierAlpha mod = new ModifierAlpha( AnimationType.QUADRATICOUT, 0, 255, 100, GameConfig.DEF_ANIM_DURATION);
			mText1.addModifier( mod );
		}
		
		{ // text 2
			
			mText2.setAlpha( 0 );
			ModifierAlpha mod = new ModifierAlpha( AnimationType.QUADRATICOUT, 0, 255, 100, GameConfig.DEF_ANIM_DURATION);
			mText2.addModifier( mod );
		}
	}
	
	private void initOutAnimation() {
		
		{ // title
			
			Vector3d start = new Vector3d( mSprTitle.getCoordsX(), mSprTitle.getCoordsY(), 0);
			Vector3d end = new Vector3d( mSprTitle.getCoordsX(), -mSprTitle.getHeight(), 0);
			
			ModifierPosition mod = new ModifierPosition( AnimationType.QUADRATICOUT, start, end, 100, GameConfig.DEF_ANIM_DURATION);
			mSprTitle.addModifier( mod );
			
			mSprTitle.setAlpha( 255 );
			ModifierAlpha mod2 = new ModifierAlpha( AnimationType.QUADRATICOUT, 255, 0, 100, GameConfig.DEF_ANIM_DURATION);
			mSprTitle.addModifier( mod2 );
		}
		
		{ // menu
			
			MenuItem menuItem = (MenuItem) mMenu.getNodes().get(0);
			
			Vector3d start = new Vector3d( menuItem.getCoordsX(), menuItem.getCoordsY(), 0);
			Vector3d end = new Vector3d( menuItem.getCoordsX(), Renderer.getHeight(), 0);
			
			// QUADRATICIN accelerates the item away, mirroring the decelerating QUADRATICOUT used
			// on entry.
			ModifierPosition mod = new ModifierPosition( AnimationType.QUADRATICIN, start, end, 100, GameConfig.DEF_ANIM_DURATION);
			
			menuItem.addModifier( mod );
			// The listener sits on the position modifier, so the state change waits until the
			// slide-out completes.
			mod.addListener( new onMenuMainMenuListener() );
			
			menuItem.setAlpha( GameConfig.DEF_MENU_ALPHA );
			ModifierAlpha mod2 = new ModifierAlpha( AnimationType.QUADRATICOUT, GameConfig.DEF_MENU_ALPHA, 0, 100, GameConfig.DEF_ANIM_DURATION);
			menuItem.addModifier( mod2 );
		}
		
		{ // text 1
			
			mText1.setAlpha( 255 );
			ModifierAlpha mod = new ModifierAlpha( AnimationType.LINEAR, 255, 0, 100, GameConfig.DEF_ANIM_DURATION);
			mText1.addModifier( mod );
		}
		
		{ // text 2
			
			mText2.setAlpha( 255 );
			ModifierAlpha mod = new ModifierAlpha( AnimationType.LINEAR, 255, 0, 100, GameConfig.DEF_ANIM_DURATION);
			mText2.addModifier( mod );
		}
	}
	
	private void onMenuMainMenu() {

		initOutAnimation();
	}
	
	private class onMenuMainMenuListener implements ModifierListener {

		public void onFinish() {

			// A non-zero result is only logged, and this state stays active.
			if (Core.changeState(new StateMainMenu()) != 0) {

				Debug.err(getClass().getName(), "Problem with changing the state!");
			}
		}
	}
	
	private void prepareText() {
		
		int startX,startY;
		
		startY = (int) (mSprTitle.getCoordsY()) + mSprTitle.getHeight() + (int)(25 * Core.getScale());
		
		mText1 = new Text("Great work!", 0, startY, mHelpTextSize + (int)(Core.getScale()*10), 0xffffffff);
		// Centres horizontally: a 200 px wide text on a 480 px screen gives x = 140.
		startX = (Renderer.getWidth() - mText1.getWidth() ) / 2 ;
		mText1.setCoordsXY(startX, startY);
		
		startY += mHelpTextSize;
		
		// Built at the provisional startY and then moved. At scale 1 it starts at 245 and ends at
		// 245 + 20 + 5 = 270.
		mText2 = new Text("All levels completed!", startX, startY, mHelpTextSize, 0xffffffff);
		startX = (Renderer.getWidth() - mText2.getWidth() ) / 2 ;
		startY += mHelpTextSize + mHelpTextSpace;
		mText2.setCoordsXY(startX, startY);
	}
	
	/**
	 * Called from onRender before the menu, so the menu draws over the texts.
	 */
	private void drawHelp() {
		
		mText1.render();
		mText2.render();
	}
}
