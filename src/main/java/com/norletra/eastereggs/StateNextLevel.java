/*
 * Shows the level-complete overlay. It draws a translucent black screen, a random praise line, a
 * "Level completed" line, one to three golden eggs for the player's egg count, and a two-item
 * menu. onInit builds the menu first because the text block is placed from the menu's height and
 * offset and the egg row from the lower button's position. It then queues slide and fade modifiers
 * that bring every element in from off-screen to its laid-out place. Choosing an item or pressing
 * BACK runs the reverse animation. A listener on the last menu node's slide then either advances
 * the game and pops this state, or replaces it with the main menu.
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
import com.norletra.core.scene.ModifierAlpha;
import com.norletra.core.scene.ModifierInterpolator.AnimationType;
import com.norletra.core.scene.ModifierListener;
import com.norletra.core.scene.ModifierPosition;
import com.norletra.core.scene.Rectangle;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;
import com.norletra.core.scene.Vector3d;

import java.util.Enumeration;
import java.util.Random;

/**
 * Pushed by StatePlay when a level is finished and more levels remain, so the play state stays
 * beneath it and is reached again through popState.
 */
public class StateNextLevel extends GameState
{

	/**
	 * Constant: tag message
	 */
	private static final String		TAG							= StateNextLevel.class.getSimpleName();

	/**
	 * Enum: menu actions
	 */
	private enum MenuAction
	{
		/**
		 * Selects which finish listener initMenuOutAnimation attaches to the last menu slide.
		 */
		ACTION_NEXT_LEVEL, ACTION_MAIN_MENU,
	};

	/**
	 * Vertical space between menu buttons
	 */
	private static final int			MENU_BTN_SPACE				= 20;

	/**
	 * Text size for help objects
	 */
	private int							mHelpTextSize;

	/**
	 * Space size between helper texts
	 */
	private int							mHelpTextSpace;

	/**
	 * Text size for menu
	 */
	private int							mMenuTextSize;

	/**
	 * Menu
	 */
	private Menu						mMenu;

	/**
	 * Black rectangle in the background
	 */
	private Rectangle					mRect;

	/**
	 * Text: line 1
	 */
	private Text						mText1;

	/**
	 * Text: line 2
	 */
	private Text						mText2;

	/**
	 * Sprite: first egg
	 */
	private Sprite						mEgg1;

	/**
	 * Sprite: second egg
	 */
	private Sprite						mEgg2;

	/**
	 * Sprite: third egg
	 */
	private Sprite						mEgg3;

	/**
	 * Offset for eggs
	 */
	private int							mEggsOffsetY;

	/**
	 * List of quotes
	 */
	private static String				mTexts[]					=
	{ "Good job!", "Very nice!", "Congratulations!", "Great!", "Fantastic!", "Perfect!" };

	/**
	 * Inits state
	 */
	@Override
	public int onInit()
	{
		super.onInit();

		// Sizes are design values times the scale; at a scale of 1.5 the help text is 30, the
		// spacing 7 (the cast truncates 7.5) and the menu font 1.5 times
		// GameConfig.MENU_FONT_SIZE.
		mHelpTextSize = (int) (Core.getScale() * 20);
		mHelpTextSpace = (int) (Core.getScale() * 5);
		mMenuTextSize = (int) (Core.getScale() * GameConfig.MENU_FONT_SIZE);

		// Full-screen black rectangle at alpha 150 of 255, drawn first in onRender so it sits
		// behind every other element of this state.
		mRect = new Rectangle(0, 0, Renderer.getWidth(), Renderer.getHeight());
		mRect.setColor(Color.BLACK);
		mRect.setAlpha(150);

		Core.showAd();

		// Order matters: prepareText reads the menu height and offset, and initEggs reads
		// mEggsOffsetY set in prepareMenu. initMenuInAnimation needs texts and eggs already at
		// their final places because it records those places as animation targets.
		prepareMenu();
		prepareText();
		initEggs();

		// The options menu stays disabled while this overlay is up; onTerm enables it again.
		GameManager.getInstance().disableOptionsMenu();

		initMenuInAnimation();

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

		GameManager.getInstance().enableOptionsMenu();

		return 0;
	}

	/**
	 * Pauses the state
	 */
	@Override
	public int onPause()
	{
		super.onPause();

		Debug.inf(getClass().getName(), "onPause()");

		return 0;
	}

	/**
	 * Resumes the state
	 */
	@Override
	public int onResume()
	{
		super.onResume();

		return 0;
	}

	/**
	 * Updates state
	 */
	@Override
	public int onUpdate()
	{
		mMenu.update();
		mText1.update();
		mText2.update();

		// Eggs go through updateEggs because any of them may be null.
		updateEggs();

		return 0;
	}

	/**
	 * Renders state
	 */
	@Override
	public int onRender()
	{
		// Draw order sets the layering: overlay at the back, then the two texts, the menu, and the
		// eggs on top.
		mRect.render();

		drawHelp();

		mMenu.render();

		renderEggs();

		return 0;
	}

	/**
	 * Touch event is received
	 */
	@Override
	public boolean onTouchEvent(InputEvent event)
	{
		// While the menu is sliding in or out, every touch is consumed and ignored, so a second
		// tap during the exit cannot queue another out animation and listener.
		if (mMenu.areModifiersActive())
		{
			return true;
		}

		return mMenu.onTouchEvent(event);
	}

	/**
	 * Key event is received
	 */
	@Override
	public boolean onKeyDown(InputEvent event)
	{
		if (mMenu.areModifiersActive())
		{
			return true;
		}

		// BACK acts like the Next Level button and starts the out animation that ends by advancing
		// the game.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			onMenuNextLevel();
			return true;
		}

		return false;
	}

	/**
	 * Key event is received
	 */
	@Override
	public boolean onKeyUp(InputEvent event)
	{
		// The BACK release is consumed as well, matching onKeyDown, so the key is reported as
		// handled.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			Debug.inf(getClass().getName(), "Blocking the BACK key!");

			return true;
		}

		Debug.inf(getClass().getName(), "onKeyUp");

		return false;
	}

	/**
	 * Prepares menu
	 */
	private void prepareMenu()
	{
		// One loaded typeface is shared by all four button labels.
		Typeface customTypeface = Renderer.loadTtfFont("menu.ttf");

		mMenu = new Menu();

		/*
		 * Next Level button
		 */
		MenuHandlerFx btnAction = new MenuHandlerFx()
		{
			@Override
			public void onUp()
			{
				super.onUp();
				onMenuNextLevel();
			}

			@Override
			public void onDown()
			{
			}

			@Override
			public void onMove()
			{
			}
		};

		// The normal and active labels differ only in color and alpha: the active one is green and
		// keeps its default alpha, while the normal one gets DEF_MENU_ALPHA.
		Text btnNormal = new Text(Core.getString(R.string.menu_next_level), 0, 0, mMenuTextSize, GameConfig.MENU_COLOR);
		Text btnActive = new Text(Core.getString(R.string.menu_next_level), 0, 0, mMenuTextSize, Color.GREEN);
		
		btnNormal.setTypeface(customTypeface);
		btnNormal.setStrokeColor(GameConfig.MENU_BORDER_COLOR);
		btnNormal.setStrokeEnable(true);
		btnNormal.setStrokeWidth(2);
		btnNormal.setAlpha(GameConfig.DEF_MENU_ALPHA);

		btnActive.setTypeface(customTypeface);
		btnActive.setStrokeColor(GameConfig.MENU_BORDER_COLOR);
		btnActive.setStrokeEnable(true);
		btnActive.setStrokeWidth(2);

		// The active text is passed twice, so the same green label serves both of the item's
		// non-normal appearances.
		MenuItem item = new MenuItem(btnNormal, btnActive, btnActive, btnAction);
		mMenu.addItem(item);

		/*
		 * Main Menu button
		 */
		btnAction = new MenuHandlerFx()
		{
			@Override
			public void onUp()
			{
				super.onUp();
				onMenuMainMenu();
			}

			@Override
			public void onDown()
			{
			}

			@Override
			public void onMove()
			{
			}
		};

		btnNormal = new Text(Core.getString(R.string.menu_main_menu), 0, 0, mMenuTextSize, GameConfig.MENU_COLOR);
		btnActive = new Text(Core.getString(R.string.menu_main_menu), 0, 0, mMenuTextSize, Color.GREEN);

		btnNormal.setTypeface(customTypeface);
		btnNormal.setStrokeColor(GameConfig.MENU_BORDER_COLOR);
		btnNormal.setStrokeEnable(true);
		btnNormal.setStrokeWidth(2);
		btnNormal.setAlpha(GameConfig.DEF_MENU_ALPHA);

		btnActive.setTypeface(customTypeface);
		btnActive.setStrokeColor(GameConfig.MENU_BORDER_COLOR);
		btnActive.setStrokeEnable(true);
		btnActive.setStrokeWidth(2);

		item = new MenuItem(btnNormal, btnActive, btnActive, btnAction);
		mMenu.addItem(item);

		/*
		 * General menu adjustments
		 */
		mMenu.setPositionType(4);
		mMenu.setVerticalItemsOffset((int) (MENU_BTN_SPACE * Core.getScale()));
		mMenu.setOffset(0, 45 * Core.getScale());
		
		// The egg row starts 10 scaled units below the bottom of the Main Menu active label, read
		// after the menu layout settings above. With coordinate Y 500, scale 1 and label height 40
		// it is 500 + 10 + 40 = 550.
		mEggsOffsetY = (int) (btnActive.getCoordsY() + 10 * Core.getScale()) + btnActive.getHeight();
	}

	/**
	 * Inits the menu in animation
	 */
	private void initMenuInAnimation()
	{
		// Each menu node starts DEF_ANIM_MENU_DELAY later than the one before, giving a staggered
		// entrance; the delay grows even for null nodes.
		long delay = GameConfig.DEF_ANIM_START_OFFSET;
		for (Enumeration<SceneNode> e = mMenu.getNodes().elements(); e.hasMoreElements();)
		{
			SceneNode node = e.nextElement();
			if (node != null)
			{
				// The target is the node's current laid-out position, captured before the next
				// line moves the node off the left edge. Swapping these steps would animate the
				// node to its off-screen spot.
				ModifierPosition modPos = new ModifierPosition(AnimationType.QUADRATICOUT, new Vector3d(-node.getWidth(), node.getCoordsY(), 0), new Vector3d(
						node.getCoordsX(), node.getCoordsY(), 0), delay, GameConfig.DEF_ANIM_DURATION);

				node.setCoordsX(-node.getWidth());
				node.addModifier(modPos);

				// Fades up to DEF_MENU_ALPHA rather than 255, matching the normal label alpha set
				// in prepareMenu.
				node.setAlpha(0);
				ModifierAlpha modAlpha = new ModifierAlpha(AnimationType.QUADRATICOUT, 0,
						GameConfig.DEF_MENU_ALPHA, delay, GameConfig.DEF_ANIM_DURATION);

				node.addModifier(modAlpha);
			}
			delay += GameConfig.DEF_ANIM_MENU_DELAY;
		}

		mText1.setAlpha(0);

		// The texts fade in at fixed delays of 100 and 200, and the eggs follow at 300, 400 and
		// 500, so the elements appear one after another.
		ModifierAlpha mod = new ModifierAlpha(AnimationType.QUADRATICOUT, 0, 255, 100, GameConfig.DEF_ANIM_DURATION);
		mText1.addModifier(mod);

		mText2.setAlpha(0);

		mod = new ModifierAlpha(AnimationType.QUADRATICOUT, 0, 255, 200, GameConfig.DEF_ANIM_DURATION);
		mText2.addModifier(mod);

		Sprite node;

		if (mEgg1 != null)
		{
			node = mEgg1;

			node.setAlpha(0);

			mod = new ModifierAlpha(AnimationType.QUADRATICOUT, 0, 255, 300, GameConfig.DEF_ANIM_DURATION);
			node.addModifier(mod);

			// The egg drops from just above the top edge (y equals minus its height) to the row
			// set in initEggs. As with the menu, the target is read before the egg is moved.
			ModifierPosition modPos = new ModifierPosition(AnimationType.QUADRATICOUT, new Vector3d(node.getCoordsX(), -node.getHeight(), 0), new Vector3d(
					node.getCoordsX(), node.getCoordsY(), 0), 300, GameConfig.DEF_ANIM_DURATION);
			
			node.setCoordsY(-node.getHeight());
			node.addModifier(modPos);
		}

		if (mEgg2 != null)
		{
			node = mEgg2;

			node.setAlpha(0);

			mod = new ModifierAlpha(AnimationType.QUADRATICOUT, 0, 255, 400, GameConfig.DEF_ANIM_DURATION);
			node.addModifier(mod);

			ModifierPosition modPos = new ModifierPosition(AnimationType.QUADRATICOUT, new Vector3d(node.getCoordsX(), -node.getHeight(), 0), new Vector3d(
					node.getCoordsX(), node.getCoordsY(), 0), 400, GameConfig.DEF_ANIM_DURATION);
			
			node.setCoordsY(-node.getHeight());
			node.addModifier(modPos);
		}

		if (mEgg3 != null)
		{
			node = mEgg3;

			node.setAlpha(0);

			mod = new ModifierAlpha(AnimationType.QUADRATICOUT, 0, 255, 500, GameConfig.DEF_ANIM_DURATION);
			node.addModifier(mod);

			ModifierPosition modPos = new ModifierPosition(AnimationType.QUADRATICOUT, new Vector3d(node.getCoordsX(), -node.getHeight(), 0), new Vector3d(
					node.getCoordsX(), node.getCoordsY(), 0), 500, GameConfig.DEF_ANIM_DURATION);

			node.setCoordsY(-node.getHeight());
			node.addModifier(modPos);
		}
	}

	/**
	 * Inits menu out animation
	 */
	private void initMenuOutAnimation(MenuAction action)
	{
		// Uses the same per-node stagger as the entrance, so the last menu node gets the greatest
		// delay and its slide is the last menu modifier to end.
		long delay = GameConfig.DEF_ANIM_START_OFFSET;
		ModifierPosition modLast = null;

		for (Enumeration<SceneNode> e = mMenu.getNodes().elements(); e.hasMoreElements();)
		{
			SceneNode node = e.nextElement();
			if (node != null)
			{
				// Slides from the current position to x equal to the screen width, which is fully
				// past the right edge.
				ModifierPosition modPos = new ModifierPosition(AnimationType.QUADRATICIN, new Vector3d(node.getCoordsX(), node.getCoordsY(), 0), new Vector3d(
						Renderer.getWidth(), node.getCoordsY(), 0), delay, GameConfig.DEF_ANIM_DURATION);

				node.addModifier(modPos);
				// Keeps the modifier of the last non-null node; the listener chosen below is
				// attached only to it.
				modLast = modPos;

				node.setAlpha(GameConfig.DEF_MENU_ALPHA);

				ModifierAlpha modAlpha = new ModifierAlpha(AnimationType.QUADRATICOUT, GameConfig.DEF_MENU_ALPHA, 0, delay, GameConfig.DEF_ANIM_DURATION);

				node.addModifier(modAlpha);
			}
			delay += GameConfig.DEF_ANIM_MENU_DELAY;
		}

		// The listener fires when that last slide ends, so the state change happens after the
		// whole menu has left the screen.
		switch (action)
		{
		case ACTION_NEXT_LEVEL:
			modLast.addListener(new onMenuNextLevelListener());
		break;
		case ACTION_MAIN_MENU:
			modLast.addListener(new onMenuMainMenuListener());
		break;
		}

		// Texts and eggs reverse their entrance with the same delays: they fade from 255 to 0, and
		// the eggs fall to y equal to the screen height.
		mText1.setAlpha(255);

		ModifierAlpha mod = new ModifierAlpha(AnimationType.QUADRATICOUT, 255, 0, 100, GameConfig.DEF_ANIM_DURATION);
		mText1.addModifier(mod);

		mText2.setAlpha(255);

		mod = new ModifierAlpha(AnimationType.QUADRATICOUT, 255, 0, 200, GameConfig.DEF_ANIM_DURATION);
		mText2.addModifier(mod);

		Sprite node;

		if (mEgg1 != null)
		{
			node = mEgg1;

			node.setAlpha(255);

			mod = new ModifierAlpha(AnimationType.QUADRATICOUT, 255, 0, 300, GameConfig.DEF_ANIM_DURATION);
			node.addModifier(mod);

			ModifierPosition modPos = new ModifierPosition(AnimationType.QUADRATICOUT, new Vector3d(node.getCoordsX(), node.getCoordsY(), 0), new Vector3d(
					node.getCoordsX(), Renderer.getHeight(), 0), 300, GameConfig.DEF_ANIM_DURATION);

			node.addModifier(modPos);
		}

		if (mEgg2 != null)
		{
			node = mEgg2;

			node.setAlpha(255);

			mod = new ModifierAlpha(AnimationType.QUADRATICOUT, 255, 0, 400, GameConfig.DEF_ANIM_DURATION);
			node.addModifier(mod);

			ModifierPosition modPos = new ModifierPosition(AnimationType.QUADRATICOUT, new Vector3d(node.getCoordsX(), node.getCoordsY(), 0), new Vector3d(
					node.getCoordsX(), Renderer.getHeight(), 0), 400, GameConfig.DEF_ANIM_DURATION);

			node.addModifier(modPos);
		}

		if (mEgg3 != null)
		{
			node = mEgg3;

			node.setAlpha(255);

			mod = new ModifierAlpha(AnimationType.QUADRATICOUT, 255, 0, 500, GameConfig.DEF_ANIM_DURATION);
			node.addModifier(mod);

			ModifierPosition modPos = new ModifierPosition(AnimationType.QUADRATICOUT, new Vector3d(node.getCoordsX(), node.getCoordsY(), 0), new Vector3d(
					node.getCoordsX(), Renderer.getHeight(), 0), 500, GameConfig.DEF_ANIM_DURATION);

			node.addModifier(modPos);
		}
	}

	/**
	 * Menu: Go to next level
	 */
	private void onMenuNextLevel()
	{
		// Both menu handlers only start the exit animation; the actual state change happens in the
		// listener attached there.
		initMenuOutAnimation(MenuAction.ACTION_NEXT_LEVEL);
	}

	/**
	 * Menu: Back to main menu
	 */
	private void onMenuMainMenu()
	{
		initMenuOutAnimation(MenuAction.ACTION_MAIN_MENU);
	}

	/**
	 * Inits text
	 */
	private void prepareText()
	{
		// The text block sits four rows of (size + space) above (screen height − menu height) / 2
		// plus the menu's Y offset. With height 800, menu 200, offset 45, size 20 and space 5 this
		// is 300 + 45 − 100 = 245.
		int offsetY = (Renderer.getHeight() - mMenu.getMenuHeight()) / 2 + (int) mMenu.getOffsetY() - (mHelpTextSize + mHelpTextSpace) * 4;

		Random rand = new Random();
		// nextInt(length) returns an index from 0 to length − 1, so any of the quotes can be
		// picked.
		String text = mTexts[rand.nextInt(mTexts.length)];

		// The praise line is 10 scaled units larger than the help size and is centered using its
		// measured width.
		mText1 = new Text(text, 0, offsetY, mHelpTextSize + (int) (10 * Core.getScale()), 0xFFFFFFFF);
		mText1.setCoordsXY((Renderer.getWidth() - mText1.getWidth()) / 2, offsetY);

		offsetY += mHelpTextSize;

		text = "Level completed";
		mText2 = new Text(text, mText1.getCoordsX(), offsetY, mHelpTextSize, 0xFFFFFFFF);

		// The second line lands 2 × size + space below the first; continuing the example, 245 + 20
		// + 25 = 290. Its x is recomputed once its own width is known.
		offsetY += mHelpTextSize + mHelpTextSpace;

		mText2.setCoordsXY((Renderer.getWidth() - mText2.getWidth()) / 2, offsetY);
	}

	/**
	 * Draws help texts
	 */
	private void drawHelp()
	{
		mText1.render();
		mText2.render();
	}

	/**
	 * Inits scene
	 */
	private void initEggs()
	{
		// Reset to null so that update, render and both animations skip eggs that are not created.
		// Any egg count other than 1, 2 or 3 leaves all three null.
		mEgg1 = null;
		mEgg2 = null;
		mEgg3 = null;

		/*
		 * Add eggs if possible
		 */
		switch (GameManager.getInstance().getPlayer().getEggs())
		{
		case 1:
			mEgg1 = new Sprite(0, 0);
			mEgg1.load(R.drawable.golden_egg_big);
			mEgg1.setCoordsX((Renderer.getWidth() - mEgg1.getWidth()) / 2);
			mEgg1.setCoordsY(mEggsOffsetY);
		break;
		case 2:
		{
			int space = (int) (10 * Core.getScale());

			mEgg1 = new Sprite(0, 0);
			mEgg1.load(R.drawable.golden_egg_big);
			// Two eggs plus the gap are centered as a group. With screen width 480, egg width 100
			// and space 10, the first starts at (480 − 200 − 10) / 2 = 135 and the second at 245.
			int offset = (Renderer.getWidth() - 2 * mEgg1.getWidth() - space) / 2;
			mEgg1.setCoordsX(offset);
			mEgg1.setCoordsY(mEggsOffsetY);

			offset += mEgg1.getWidth() + space;

			mEgg2 = new Sprite(0, 0);
			mEgg2.load(R.drawable.golden_egg_big);
			mEgg2.setCoordsX(offset);
			mEgg2.setCoordsY(mEggsOffsetY);
		}
		break;
		case 3:
		{
			// Three eggs use a smaller 8-unit gap. With width 480, egg 100 and space 8, the
			// positions are 82, 190 and 298, leaving 82 on each side.
			int space = (int) (8 * Core.getScale());

			mEgg1 = new Sprite(0, 0);
			mEgg1.load(R.drawable.golden_egg_big);
			int offset = (Renderer.getWidth() - 3 * mEgg1.getWidth() - 2 * space) / 2;
			mEgg1.setCoordsX(offset);
			mEgg1.setCoordsY(mEggsOffsetY);

			offset += mEgg1.getWidth() + space;

			mEgg2 = new Sprite(0, 0);
			mEgg2.load(R.drawable.golden_egg_big);
			mEgg2.setCoordsX(offset);
			mEgg2.setCoordsY(mEggsOffsetY);

			offset += mEgg2.getWidth() + space;

			mEgg3 = new Sprite(0, 0);
			mEgg3.load(R.drawable.golden_egg_big);

			mEgg3.setCoordsX(offset);
			mEgg3.setCoordsY(mEggsOffsetY);
		}
		break;
		case 0:
		break;
		}
	}

	/**
	 * Updates scenes
	 */
	private void updateEggs()
	{
		// The null checks are needed because initEggs creates only as many sprites as the player
		// has eggs.
		if (mEgg1 != null)
		{
			mEgg1.update();
		}
		if (mEgg2 != null)
		{
			mEgg2.update();
		}
		if (mEgg3 != null)
		{
			mEgg3.update();
		}
	}

	/**
	 * Renders scenes
	 */
	private void renderEggs()
	{
		if (mEgg1 != null)
		{
			mEgg1.render();
		}
		if (mEgg2 != null)
		{
			mEgg2.render();
		}
		if (mEgg3 != null)
		{
			mEgg3.render();
		}
	}

	/**
	 * Listener: next level menu animation
	 */
	private class onMenuNextLevelListener implements ModifierListener
	{
		@Override
		public void onFinish()
		{
			Debug.inf(TAG, "Going to next level");

			// The game is advanced before popping, so the play state beneath is already on the
			// next level when it is reached again.
			GameManager.getInstance().nextLevel();

			// A nonzero return means the pop failed; the failure is only logged.
			if (Core.popState() != 0)
			{
				Debug.err(getClass().getName(), "Problem with poping the state!");
			}
		}
	}

	/**
	 * Listener: main menu menu animation
	 */
	private class onMenuMainMenuListener implements ModifierListener
	{
		@Override
		public void onFinish()
		{
			// Replaces this state with the main menu instead of popping back to the play state.
			if (Core.changeState(new StateMainMenu()) != 0)
			{
				Debug.err(getClass().getName(), "Problem with changing the state!");
			}
		}
	}
}
