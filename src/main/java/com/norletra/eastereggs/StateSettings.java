/*
 * Settings screen for the game: it builds a menu with a music toggle, a sound toggle and a back
 * button under a title, and slides it in and out with staggered animations. onInit loads the
 * stored settings, builds the menu, then queues the slide-in; after that onUpdate and onRender
 * drive the menu every frame. While any menu animation runs, touch and key input is swallowed. A
 * toggle flips its setting in SoundManager and GameConfig and swaps its menu item at a fixed
 * index. Back, from the key or the button, starts the slide-out, and the state is popped only when
 * the last item's slide finishes.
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
import com.norletra.core.scene.ModifierInterpolator;
import com.norletra.core.scene.ModifierListener;
import com.norletra.core.scene.ModifierPosition;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Text;
import com.norletra.core.scene.Vector3d;

import java.util.Enumeration;

public class StateSettings extends GameState 
{
	// ---------------------- Menu ----------------------
	private Menu mMenu; 
	/**
	 * Pixel sizes computed in onInit from the device scale. Both are derived from the same base
	 * size, so the title and the items come out equal.
	 */
	private int mMenuTextSize;
	private int mMenuTitleSize;
	private Text mMenuTitle;
	/**
	 * The four toggle items are built once in prepareMenu and kept, so a toggle swaps between
	 * prebuilt items instead of creating new Text nodes.
	 */
	private MenuItem mMenuItemSoundOn;
	private MenuItem mMenuItemSoundOff;
	private MenuItem mMenuItemMusicOn;
	private MenuItem mMenuItemMusicOff;
	/**
	 * Unscaled spacing that is multiplied by Core.getScale() for the gap between items and for the
	 * menu offset.
	 */
	private static final int MENU_BTN_SPACE = 20;
	
	@Override
	public int onInit() 
	{		
		// Order matters here: settings must be loaded before prepareMenu picks the on or off
		// items, and prepareMenu must run before initInAnimation, which reads mMenu's nodes and
		// mMenuTitle.
		super.onInit();
	
		// Adjust the menu text size
		mMenuTitleSize = (int)(Core.getScale() * GameConfig.MENU_FONT_SIZE);
		mMenuTextSize = (int)(Core.getScale() * GameConfig.MENU_FONT_SIZE);
		
		// Load the stored settings
		GameConfig.getInstance().load();
		
		// Ads are now allowed
		Core.showAd();
		
		// Create and init menu
		prepareMenu();
			
		// Add the animation at the beginning
		initInAnimation();
		
		return 0;
	}
	
	@Override
	public int onTerm()
	{
		super.onTerm();
		
		Debug.inf(this.getClass().getName(), "onTerm()");
		
		return 0;
	}
	
	@Override
	public int onPause() 
	{
		super.onPause();
		
		Debug.inf(this.getClass().getName(), "onPause()");
		
		return 0;
	}
	
	@Override
	public int onResume() 
	{
		super.onResume();
		
		return 0;
	}
	
	/**
	 * Runs every frame, before rendering: the background is advanced, then the menu, which steps
	 * its items' modifiers.
	 */
	@Override
	public int onUpdate() 
	{			
		// Update background
		Background.update();
		
		// Update the menu
		mMenu.update();
				
		return 0;
	}

	@Override
	public int onRender() 
	{		
		// Render the menu title and items
		mMenu.render();
		
		return 0;
	}
	
	@Override	
	public boolean onTouchEvent(InputEvent event)
	{
		// While a slide-in or slide-out is still running, touches are consumed and dropped. A
		// button can't fire mid-animation, and a second back can't start another out animation.
		if (mMenu.areModifiersActive())
		{
			return true;
		}
		
		// Send the event to the menu, after that the menu run the selected button
		return mMenu.onTouchEvent(event);
	}
	
	@Override
	public boolean onKeyDown(InputEvent event) 
	{
		// The same guard as for touches: returning true swallows every key while the menu
		// animates.
		if (mMenu.areModifiersActive())
		{
			return true;
		}
		
		// Process the menu key
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			// Back only starts the exit animation; the state is popped later, when that animation
			// ends.
			onMenuBack();
			
			return true;
		
		}
		
		return false;
	}

	/**
	 * Back is also consumed on key up, so the press handled in onKeyDown is reported as handled
	 * and not passed on.
	 */
	@Override
	public boolean onKeyUp(InputEvent event) 
	{	
		// Block 'back' key in this state
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			Debug.inf(this.getClass().getName(), "Blocking the BACK key!"); 
			
			return true;
		}
		
		Debug.inf(this.getClass().getName(), "onKeyUp"); 
		
		return false;
	}

	/**
	 * Each button is a pair of Texts: a normal one at DEF_MENU_ALPHA and a green selected one left
	 * at its default alpha, which is passed as both the second and third MenuItem argument. Items
	 * are added as music, sound, back, so music sits at index 0 and sound at index 1.
	 * onMenuMusicChange and onMenuSoundChange rely on those indexes.
	 */
	private void prepareMenu()
	{
		Typeface menuTypeface = Renderer.loadTtfFont("menu.ttf");
		
		mMenu = new Menu();
			
		
		// MUSIC BUTTON
		MenuHandlerFx musicHandler = new MenuHandlerFx() 
		{
			// super.onUp() keeps MenuHandlerFx's own handling before the music setting is toggled.
			@Override
			public void onUp() 
			{
				super.onUp();
				
				onMenuMusicChange();
			}
		};
		
		Text musicOnNormal = new Text(Core.getString(R.string.menu_music_on), 0, 0, mMenuTextSize, GameConfig.MENU_COLOR);
		Text musicOnSelected = new Text(Core.getString(R.string.menu_music_on), 0, 0, mMenuTextSize, Color.GREEN);
		
		musicOnNormal.setTypeface(menuTypeface);
		musicOnNormal.setStrokeColor(GameConfig.MENU_BORDER_COLOR);
		musicOnNormal.setStrokeEnable(true);
		musicOnNormal.setStrokeWidth(2);
		musicOnNormal.setAlpha(GameConfig.DEF_MENU_ALPHA);
		
		musicOnSelected.setTypeface(menuTypeface);
		musicOnSelected.setStrokeColor(GameConfig.MENU_BORDER_COLOR);
		musicOnSelected.setStrokeEnable(true);
		musicOnSelected.setStrokeWidth(2);		
		
		mMenuItemMusicOn = new MenuItem(musicOnNormal, musicOnSelected, musicOnSelected, musicHandler);		

				
		Text musicOffNormal = new Text(Core.getString(R.string.menu_music_off), 0, 0, mMenuTextSize, GameConfig.MENU_COLOR);
		Text musicOffSelected = new Text(Core.getString(R.string.menu_music_off), 0, 0, mMenuTextSize, Color.GREEN);
		
		musicOffNormal.setTypeface(menuTypeface);
		musicOffNormal.setStrokeColor(GameConfig.MENU_BORDER_COLOR);
		musicOffNormal.setStrokeEnable(true);
		musicOffNormal.setStrokeWidth(2);
		musicOffNormal.setAlpha(GameConfig.DEF_MENU_ALPHA);

		musicOffSelected.setTypeface(menuTypeface);
		musicOffSelected.setStrokeColor(GameConfig.MENU_BORDER_COLOR);
		musicOffSelected.setStrokeEnable(true);
		musicOffSelected.setStrokeWidth(2);
		
		// The on and off items share musicHandler, and only one of them is in the menu at a time.
		mMenuItemMusicOff = new MenuItem(musicOffNormal, musicOffSelected, musicOffSelected, musicHandler);
		
		
		// The item matching the loaded setting goes in, so the label shows the current state from
		// the start.
		MenuItem musicItem = GameConfig.getInstance().isMusicEnabled() ? 
				mMenuItemMusicOn : mMenuItemMusicOff;
		mMenu.addItem(musicItem);

		
		// SOUND BUTTON
		MenuHandlerFx soundHandler = new MenuHandlerFx() 
		{
			@Override
			public void onUp() 
			{
				super.onUp();
				
				onMenuSoundChange();
			}
		};
		Text soundOnNormal = new Text(Core.getString(R.string.menu_sound_on), 0, 0, mMenuTextSize, GameConfig.MENU_COLOR);
		Text soundOnSelected = new Text(Core.getString(R.string.menu_sound_on), 0, 0, mMenuTextSize, Color.GREEN);
	
		soundOnNormal.setTypeface(menuTypeface);
		soundOnNormal.setStrokeColor(GameConfig.MENU_BORDER_COLOR);
		soundOnNormal.setStrokeEnable(true);
		soundOnNormal.setStrokeWidth(2);
		soundOnNormal.setAlpha(GameConfig.DEF_MENU_ALPHA);

		soundOnSelected.setTypeface(menuTypeface);
		soundOnSelected.setStrokeColor(GameConfig.MENU_BORDER_COLOR);
		soundOnSelected.setStrokeEnable(true);
		soundOnSelected.setStrokeWidth(2);		

		mMenuItemSoundOn = new MenuItem(soundOnNormal, soundOnSelected, soundOnSelected, soundHandler);		
		
		Text soundOffNormal = new Text(Core.getString(R.string.menu_sound_off), 0, 0, mMenuTextSize, GameConfig.MENU_COLOR);
		Text soundOffSelected = new Text(Core.getString(R.string.menu_sound_off), 0, 0, mMenuTextSize, Color.GREEN);
		
		soundOffNormal.setTypeface(menuTypeface);
		soundOffNormal.setStrokeColor(GameConfig.MENU_BORDER_COLOR);
		soundOffNormal.setStrokeEnable(true);
		soundOffNormal.setStrokeWidth(2);
		soundOffNormal.setAlpha(GameConfig.DEF_MENU_ALPHA);
		
		soundOffSelected.setTypeface(menuTypeface);
		soundOffSelected.setStrokeColor(GameConfig.MENU_BORDER_COLOR);
		soundOffSelected.setStrokeEnable(true);
		soundOffSelected.setStrokeWidth(2);			
		
		mMenuItemSoundOff = new MenuItem(soundOffNormal, soundOffSelected, soundOffSelected, soundHandler);
				
		MenuItem soundItem = GameConfig.getInstance().isSoundEnabled() ? 
				mMenuItemSoundOn : mMenuItemSoundOff;
		mMenu.addItem(soundItem);
		

		// BACK BUTTON
		MenuHandlerFx backHandler = new MenuHandlerFx() 
		{
			@Override
			public void onUp() 
			{
				super.onUp();
				
				onMenuBack();
			}

			// onDown and onMove are overridden empty, so unlike the music and sound handlers, the
			// back button skips MenuHandlerFx's handling of those events.
			@Override
			public void onDown() 
			{			
			}

			@Override
			public void onMove() 
			{			
			}
		};
		Text backNormal = new Text(Core.getString(R.string.menu_back), 0, 0, mMenuTextSize, GameConfig.MENU_COLOR);
		Text backSelected = new Text(Core.getString(R.string.menu_back), 0, 0, mMenuTextSize, Color.GREEN);
		
		backNormal.setTypeface(menuTypeface);
		backNormal.setStrokeColor(GameConfig.MENU_BORDER_COLOR);
		backNormal.setStrokeEnable(true);
		backNormal.setStrokeWidth(2);
		backNormal.setAlpha(GameConfig.DEF_MENU_ALPHA);
		
		backSelected.setTypeface(menuTypeface);
		backSelected.setStrokeColor(GameConfig.MENU_BORDER_COLOR);
		backSelected.setStrokeEnable(true);
		backSelected.setStrokeWidth(2);		
		
		mMenu.addItem(new MenuItem(backNormal, backSelected, backSelected, backHandler));
		
		// MENU TITLE
		mMenuTitle = new Text("Settings", 0, 0, mMenuTitleSize, GameConfig.MENU_COLOR);
		mMenuTitle.setTypeface(Typeface.DEFAULT_BOLD);
		mMenuTitle.setStrokeEnable(true);
		mMenuTitle.setStrokeColor(Color.DKGRAY);
		mMenuTitle.setStrokeWidth(1);
		
		mMenu.setTitle(mMenuTitle);
		mMenu.setPositionType(4);
		// Spacing scales with the device; for example, at scale 1.5 the item gap and the vertical
		// offset are both 30 px, and the title offset is 15.
		mMenu.setVerticalItemsOffset((int)(Core.getScale() * MENU_BTN_SPACE));
		mMenu.setOffset(0, (Core.getScale() * MENU_BTN_SPACE));
		mMenu.setTitleOffset(0, (Core.getScale() * 10));
	}

	private void onMenuMusicChange()
	{
		boolean isMusic = GameConfig.getInstance().isMusicEnabled();
		MenuItem item = null;
		
		// Holding Core.getLock() makes the SoundManager and GameConfig updates one step for any
		// other code that takes the same lock.
		synchronized (Core.getLock()) 
		{
			if (isMusic)
			{
				// Change the music to music off menu item
				item = mMenuItemMusicOff;
				
				// Turning music off stops the playing track before disabling music. Turning it on
				// enables music first and only then starts the menu music.
				Resources.stopMusic();
				
				isMusic = false;
				
				// Enable or disable the music
				SoundManager.setEnabledMusic(isMusic);
				
			}
			else
			{
				// Change the music to music on menu item
				item = mMenuItemMusicOn;
				
				isMusic = true;

				// Enable or disable the music
				SoundManager.setEnabledMusic(isMusic);
	
				// Play menu music
				Resources.playMusic(1, true);
			}
		
			// The new value is stored in GameConfig. The item swap below happens after the lock is
			// released and uses index 0, where prepareMenu put the music item.
			GameConfig.getInstance().setMusicEnabled(isMusic);
			
			
		}

		// Change the text in the menu item
		mMenu.replaceItem(0, item);
	}
	
	private void onMenuSoundChange()
	{
		boolean isSound = GameConfig.getInstance().isSoundEnabled(); 
		MenuItem item = null;
		
		// Same flip as onMenuMusicChange, but nothing is stopped or started: only the sound flag
		// changes.
		synchronized (Core.getLock()) 
		{
			if (isSound)
			{
				// Change to the sound off menu item
				item = mMenuItemSoundOff;
		
				isSound = false;
						
				SoundManager.setEnabledSound(isSound);
				
			}
			else
			{
				// Change to the sound on menu item
				item = mMenuItemSoundOn;
				
				isSound = true;
				
				// Enable or disable the sound
				SoundManager.setEnabledSound(isSound);
			}
			
			// The swap below uses index 1, the slot prepareMenu gave the sound item.
			GameConfig.getInstance().setSoundEnabled(isSound);
		}
		
		// Change the text in the menu item
		mMenu.replaceItem(1, item);
	}
	
	private void initInAnimation()
	{
		ModifierPosition modifier = null;
		ModifierAlpha modifierAlpha = null;
		Vector3d from, to;
		
		// Prepare the animation
		Enumeration<SceneNode> elem = mMenu.getNodes().elements();
		
		// Delays are staggered: the first node starts at DEF_ANIM_START_OFFSET and each later node
		// DEF_ANIM_MENU_DELAY after it. For example, an offset of 200 and a step of 100 give 200,
		// 300 and 400 for the three items.
		long currDelay = GameConfig.DEF_ANIM_START_OFFSET;
		while (elem.hasMoreElements())
		{
			SceneNode node = elem.nextElement();
			
			if (node != null)
			{
				// Both vectors are taken before setCoordsX moves the node, so to keeps the
				// laid-out x while the node starts one full width past the left edge.
				from = new Vector3d(-node.getWidth(), node.getCoordsY(), 0);
				to = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0);
					
				// Prepare the position modifier
				node.setCoordsX(-node.getWidth());
				modifier = new ModifierPosition(
						ModifierInterpolator.AnimationType.QUADRATICOUT, from, to, currDelay, GameConfig.DEF_ANIM_DURATION);
				node.addModifier(modifier);
				
				// Prepare the alpha modifier
				node.setAlpha(0);
				// The fade ends at DEF_MENU_ALPHA, the same alpha the normal Texts were given, not
				// at full opacity.
				modifierAlpha = new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 0, GameConfig.DEF_MENU_ALPHA, currDelay, GameConfig.DEF_ANIM_DURATION);
				node.addModifier(modifierAlpha);
			}
			
			// The delay grows even for a null node, so a null slot still leaves a gap in the
			// timing.
			currDelay += GameConfig.DEF_ANIM_MENU_DELAY;
		}
		
		// Run the animation of the menu title
		// Move the title in the top (off-screen)
		from = new Vector3d(mMenuTitle.getCoordsX(), -mMenuTitle.getHeight(), 0);
		
		// Move the title in the top (on-screen)
		to = new Vector3d(mMenuTitle.getCoordsX(), mMenuTitle.getCoordsY(), 0);
		// The title starts one height above the top edge and drops into place with a fixed delay
		// of 100, fading up to full 255.
		mMenuTitle.setCoordsY(-mMenuTitle.getHeight());
		// Prepare the position modifier
		modifier = new ModifierPosition(
				ModifierInterpolator.AnimationType.QUADRATICOUT, from, to, 100, GameConfig.DEF_ANIM_DURATION);
		mMenuTitle.addModifier(modifier);
		
		mMenuTitle.setAlpha(0);
		// Prepare the alpha modifier
		modifierAlpha = new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 0, 255, 100, GameConfig.DEF_ANIM_DURATION);
		mMenuTitle.addModifier(modifierAlpha);
	}

	private void initOutAnimation()
	{
		ModifierPosition modifier = null;
		ModifierAlpha modifierAlpha = null;
		
		Vector3d from, to;
		
		// Run the animation of the menu items
		Enumeration<SceneNode> elem = mMenu.getNodes().elements();
		
		long currDelay = GameConfig.DEF_ANIM_START_OFFSET;
		while (elem.hasMoreElements())
		{
			SceneNode node = elem.nextElement();
			
			if (node != null)
			{
				// Each item slides from wherever it is now to the right edge, Renderer.getWidth().
				// Its alpha is reset to DEF_MENU_ALPHA so the fade-out starts from a known value.
				from = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0);
				to = new Vector3d(Renderer.getWidth(), node.getCoordsY(), 0);
				
				// Prepare the position modifier
				modifier = new ModifierPosition(
						ModifierInterpolator.AnimationType.QUADRATICIN, from, to, currDelay, GameConfig.DEF_ANIM_DURATION);
				node.addModifier(modifier);
				
				// Prepare the alpha modifier
				node.setAlpha(GameConfig.DEF_MENU_ALPHA);
				modifierAlpha = new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, GameConfig.DEF_MENU_ALPHA, 0, currDelay, GameConfig.DEF_ANIM_DURATION);
				node.addModifier(modifierAlpha);
			}
			
			currDelay += GameConfig.DEF_ANIM_MENU_DELAY;
		}
		
		// Add the 'pop to back' state to the last move modifier of the menu items
		modifier.addListener(new onMenuBackListener());

		// Run the animation of the menu title
		// Start from the current title position (on-screen)
		from = new Vector3d(mMenuTitle.getCoordsX(), mMenuTitle.getCoordsY(), 0);
		
		// Move the title in the top (off-screen)
		to = new Vector3d(mMenuTitle.getCoordsX(), -mMenuTitle.getHeight(), 0);
		// Before this reassignment, modifier held the last non-null item's position modifier, and
		// that modifier got onMenuBackListener. That item has the largest delay and the same
		// duration as the others, so it finishes last among the items.
		modifier = new ModifierPosition(
				ModifierInterpolator.AnimationType.QUADRATICOUT, from, to, 100, GameConfig.DEF_ANIM_DURATION);
		mMenuTitle.addModifier(modifier);
		// Prepare the alpha modifier
		mMenuTitle.setAlpha(255);
		modifierAlpha = new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 255, 0, 100, GameConfig.DEF_ANIM_DURATION);
		mMenuTitle.addModifier(modifierAlpha);
	}

	private void onMenuBack()
	{
        // Shared by the back key and the back button. The input guards stop repeat calls while the
        // out animation is running.
        initOutAnimation();
	}
	
	private class onMenuBackListener implements ModifierListener
	{
		@Override
		public void onFinish()
		{
			// Runs when the last item's slide-out ends. A non-zero result from popState is only
			// logged, and this state stays current.
			if (Core.popState() != 0)
			{
				Debug.err(this.getClass().getName(), "Problem with changing the state!");
			}
		}
	}
}
