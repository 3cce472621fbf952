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
import com.norletra.core.scene.Text;
import com.norletra.core.scene.Vector3d;

import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

/**
 * Overlay state shown over the game when no moves remain. It offers Try Again, New Board and Main
 * Menu. Leaving always goes through a slide-out animation, and the chosen action runs when that
 * animation ends.
 */
public class StateTryAgain extends GameState
{
  // class tag
  private static final String  TAG                     = StateTryAgain.class.getSimpleName();


  // menu attributes
  private int                  mMenuTextSize;
  private Menu                 mMenu;
  private Rectangle            mRect;
  private int                  mHelpTextSize;
  private int                  mHelpTextSpace;

  // menu constants
  private static final int     MENU_BTN_SPACE = 20;   // space between menu buttons

  // texts to be shown
  private static String        mTexts[]       = new String[] {
                                                "No more moves"
                                              };

  // text objects
  private Text                 mText1, mText2;

  @Override
  public int onInit()
  {
    super.onInit();

    // prepare help
    mHelpTextSize = (int)(Core.getScale() * 20);
    mHelpTextSpace = (int)(Core.getScale() * 5);

    // prepare menu sizes
    mMenuTextSize = (int)(Core.getScale() * GameConfig.MENU_FONT_SIZE);

    // prepare background rectangle
    mRect = new Rectangle(0, 0, Renderer.getWidth(), Renderer.getHeight());
    mRect.setColor(Color.BLACK);
    // Partly transparent, so the board underneath stays visible behind the menu.
    mRect.setAlpha(150);

    // show the Ad
    Core.showAd();

    // prepare menu and texts
    prepareMenu();
    // Must follow prepareMenu, because the text position is derived from the menu height and
    // offset. initMenuInAnimation below needs both the menu nodes and the texts.
    prepareText();

    // disable the options menu on this screen
    GameManager.getInstance().disableOptionsMenu();

    // init the menu appear animation
    initMenuInAnimation();

    return 0;
  }

  /**
   * Undoes the disableOptionsMenu call made in onInit.
   */
  @Override
  public int onTerm()
  {
    super.onTerm();

    Debug.inf(getClass().getName(), "onTerm()");

    // enable the options menu
    GameManager.getInstance().enableOptionsMenu();

    return 0;
  }

  @Override
  public int onPause()
  {
    super.onPause();

    Debug.inf(getClass().getName(), "onPause()");

    return 0;
  }

  @Override
  public int onResume()
  {
    super.onResume();

    return 0;
  }

  /**
   * Advances the menu and text modifiers each frame, which is what drives the in and out
   * animations.
   */
  @Override
  public int onUpdate()
  {
    // update the menu
    mMenu.update();

    // update text objects
    mText1.update();
    mText2.update();

    return 0;
  }

  /**
   * Drawn back to front: the dimming rectangle, then the texts, then the menu on top.
   */
  @Override
  public int onRender()
  {
    // draw background rect
    mRect.render();

    // draw help
    drawHelp();

    // draw menu
    mMenu.render();

    return 0;
  }

  /**
   * Input is ignored while any menu animation runs. This stops a second choice from starting
   * another out animation and a second state change while the first is still pending.
   */
  @Override
  public boolean onTouchEvent(InputEvent event)
  {
    // if an animation is running we drop the event
    if (mMenu.areModifiersActive())
      return true;

    return mMenu.onTouchEvent(event);
  }

  /**
   * BACK acts like Try Again, and it is swallowed during animations like any other input.
   */
  @Override
  public boolean onKeyDown(InputEvent event)
  {
    // if an animation is running we drop the event
    if (mMenu.areModifiersActive())
      return true;

    // check if the back key was pressed
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
    {
      // run the try again
      onMenuTryAgain();

      return true;
    }

    return false;
  }

  /**
   * Consuming BACK on release too keeps it from reaching any other handler. Other keys are logged
   * and left unhandled.
   */
  @Override
  public boolean onKeyUp(InputEvent event)
  {
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
    {
      // lock Close Button functionality
      Debug.inf(getClass().getName(), "Blocking the BACK key!");
      return true;
    }
    else
      Debug.inf(getClass().getName(), "onKeyUp");

    return false;
  }

  /**
   * Builds three items in a fixed order: Try Again, New Board, Main Menu. This order sets both the
   * layout and the slide-in stagger. Each item has a dimmed normal text and a green selected text.
   */
  private void prepareMenu()
  {
    Text mnuTxt, mnuTxtSel;
    Typeface tf = Renderer.loadTtfFont("menu.ttf");

    // prepare new menu object
    mMenu = new Menu();

    // prepare menu items and handlers - Try Again
    MenuHandlerFx mnuHndFxTryAgain = new MenuHandlerFx() {
      // The action runs on release; press and move do nothing.
      public void onUp()
      {
        super.onUp();

        // call the try again
        onMenuTryAgain();
      }
      
      public void onDown()
      {
      }

      public void onMove()
      {
      }
    };

    // prepare menu items Try Again
    mnuTxt = new Text(Core.getString(R.string.menu_try_again), 0, 0, mMenuTextSize, GameConfig.MENU_COLOR);
    mnuTxtSel = new Text(Core.getString(R.string.menu_try_again), 0, 0, mMenuTextSize, Color.GREEN);

    mnuTxt.setTypeface(tf);
    mnuTxt.setStrokeColor(GameConfig.MENU_BORDER_COLOR);
    mnuTxt.setStrokeEnable(true);
    mnuTxt.setStrokeWidth(2);
    mnuTxt.setAlpha(GameConfig.DEF_MENU_ALPHA);

    mnuTxtSel.setTypeface(tf);
    mnuTxtSel.setStrokeColor(GameConfig.MENU_BORDER_COLOR);
    mnuTxtSel.setStrokeEnable(true);
    mnuTxtSel.setStrokeWidth(2);

    // add menu item for the Try Again
    mMenu.addItem(new MenuItem(mnuTxt, mnuTxtSel, mnuTxtSel, mnuHndFxTryAgain));

    // prepare menu items and handlers - New Board
    MenuHandlerFx mnuHndFxNewBoard = new MenuHandlerFx() {
      public void onUp()
      {
        super.onUp();

        // call the new board
        onMenuNewBoard();
      }
      
      public void onDown()
      {
      }

      public void onMove()
      {
      }
    };

    // prepare menu items New Board
    mnuTxt = new Text(Core.getString(R.string.menu_new_board), 0, 0, mMenuTextSize, GameConfig.MENU_COLOR);
    mnuTxtSel = new Text(Core.getString(R.string.menu_new_board), 0, 0, mMenuTextSize, Color.GREEN);

    mnuTxt.setTypeface(tf);
    mnuTxt.setStrokeColor(GameConfig.MENU_BORDER_COLOR);
    mnuTxt.setStrokeEnable(true);
    mnuTxt.setStrokeWidth(2);
    mnuTxt.setAlpha(GameConfig.DEF_MENU_ALPHA);

    mnuTxtSel.setTypeface(tf);
    mnuTxtSel.setStrokeColor(GameConfig.MENU_BORDER_COLOR);
    mnuTxtSel.setStrokeEnable(true);
    mnuTxtSel.setStrokeWidth(2);

    // add menu item for the New Board
    mMenu.addItem(new MenuItem(mnuTxt, mnuTxtSel, mnuTxtSel, mnuHndFxNewBoard));

    // prepare menu items and handlers - Main Menu
    MenuHandlerFx mnuHndFxMainMenu = new MenuHandlerFx() {
      public void onUp()
      {
        super.onUp();

        // call the main menu
        onMenuMainMenu();
      }

      public void onDown()
      {
      }

      public void onMove()
      {
      }
    };

    // prepare menu items Main Menu
    mnuTxt = new Text(Core.getString(R.string.menu_main_menu), 0, 0, mMenuTextSize, GameConfig.MENU_COLOR);
    mnuTxtSel = new Text(Core.getString(R.string.menu_main_menu), 0, 0, mMenuTextSize, Color.GREEN);

    mnuTxt.setTypeface(tf);
    mnuTxt.setStrokeColor(GameConfig.MENU_BORDER_COLOR);
    mnuTxt.setStrokeEnable(true);
    mnuTxt.setStrokeWidth(2);
    mnuTxt.setAlpha(GameConfig.DEF_MENU_ALPHA);

    mnuTxtSel.setTypeface(tf);
    mnuTxtSel.setStrokeColor(GameConfig.MENU_BORDER_COLOR);
    mnuTxtSel.setStrokeEnable(true);
    mnuTxtSel.setStrokeWidth(2);

    // add menu item for the Main Menu
    mMenu.addItem(new MenuItem(mnuTxt, mnuTxtSel, mnuTxtSel, mnuHndFxMainMenu));

    // configure the menu
    mMenu.setPositionType(4);
    mMenu.setVerticalItemsOffset((int)(MENU_BTN_SPACE * Core.getScale()));
    // Shifts the whole menu down by 45 scaled units. prepareText reads this offset back.
    mMenu.setOffset(0, 45 * Core.getScale());
  }

  private enum MenuAction
  {
    ACTION_TRY_AGAIN, ACTION_NEW_BOARD, ACTION_MAIN_MENU
  };

  /**
   * Each item slides in from just past the left edge to its laid-out x and fades from 0 to 150.
   * The delays are 100, 200, 300 and so on, so items arrive one after another. The delay still
   * grows for a null node, which keeps later items in their slots.
   */
  private void initMenuInAnimation()
  {
    // add a animation for the menu items
    Vector<SceneNode> nodes = mMenu.getNodes();
    long delay = GameConfig.DEF_ANIM_START_OFFSET;
    Enumeration<SceneNode> en = nodes.elements();
    while (en.hasMoreElements())
    {
      SceneNode node = en.nextElement();
      if (null != node)
      {
        Vector3d s = new Vector3d(-node.getWidth(), node.getCoordsY(), 0.0f);
        Vector3d e = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0.0f);

        // Must come after building e, which captures the laid-out x that this overwrites.
        node.setCoordsX(-node.getWidth());
        ModifierPosition mp = new ModifierPosition(AnimationType.QUADRATICOUT, s, e, delay, GameConfig.DEF_ANIM_DURATION);
        node.addModifier(mp);

        // set the alpha for the preparation
        node.setAlpha(0);
        ModifierAlpha ma = new ModifierAlpha(AnimationType.QUADRATICOUT, 0, GameConfig.DEF_MENU_ALPHA, delay, GameConfig.DEF_ANIM_DURATION);
        node.addModifier(ma);
      }

      delay += GameConfig.DEF_ANIM_MENU_DELAY;
    }

    // prepare text animations
    mText1.setAlpha(0);
    // Texts fade to full opacity, staggered 100 and 200 like the first two items.
    ModifierAlpha ma = new ModifierAlpha(AnimationType.QUADRATICOUT, 0, 255, 100, GameConfig.DEF_ANIM_DURATION);
    mText1.addModifier(ma);

    mText2.setAlpha(0);
    ma = new ModifierAlpha(AnimationType.QUADRATICOUT, 0, 255, 200, GameConfig.DEF_ANIM_DURATION);
    mText2.addModifier(ma);
  }

  /**
   * Each item slides out to the right edge and fades from 150 to 0, staggered like the slide-in.
   */
  private void initMenuOutAnimation(MenuAction action)
  {
    // add a animation for the menu items
    Vector<SceneNode> nodes = mMenu.getNodes();
    long delay = GameConfig.DEF_ANIM_START_OFFSET;
    // The listener goes on the position modifier of the last non-null node. That node has the
    // largest delay and the same duration, so it finishes last. With three items the delays are
    // 100, 200 and 300, so the action runs once the third ends at 300 + 600. At least one non-null
    // node is needed, otherwise mp is still null at the switch.
    ModifierPosition mp = null;
    Enumeration<SceneNode> en = nodes.elements();
    while (en.hasMoreElements())
    {
      SceneNode node = en.nextElement();

      if (null != node)
      {
        Vector3d s = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0.0f);
        Vector3d e = new Vector3d(Renderer.getWidth(), node.getCoordsY(), 0.0f);

        mp = new ModifierPosition(AnimationType.QUADRATICIN, s, e, delay, GameConfig.DEF_ANIM_DURATION);
        node.addModifier(mp);

        // add alpha animation
        node.setAlpha(GameConfig.DEF_MENU_ALPHA);
        ModifierAlpha ma = new ModifierAlpha(AnimationType.QUADRATICOUT, GameConfig.DEF_MENU_ALPHA, 0, delay, GameConfig.DEF_ANIM_DURATION);
        node.addModifier(ma);
      }

      delay += GameConfig.DEF_ANIM_MENU_DELAY;
    }

    // add listener to the modifier for a proper event handling
    switch (action)
    {
    case ACTION_TRY_AGAIN:
      mp.addListener(new onMenuTryAgainListener());
      break;
    case ACTION_NEW_BOARD:
      mp.addListener(new onMenuNewBoardListener());
      break;
    case ACTION_MAIN_MENU:
      mp.addListener(new onMenuMainMenuListener());
      break;
    default:
      break;
    }

    // prepare text animations
    mText1.setAlpha(255);
    ModifierAlpha ma = new ModifierAlpha(AnimationType.QUADRATICOUT, 255, 0, 100, GameConfig.DEF_ANIM_DURATION);
    mText1.addModifier(ma);

    mText2.setAlpha(255);
    ma = new ModifierAlpha(AnimationType.QUADRATICOUT, 255, 0, 200, GameConfig.DEF_ANIM_DURATION);
    mText2.addModifier(ma);
  }

  private void onMenuTryAgain()
  {
    // init the out animation
    initMenuOutAnimation(MenuAction.ACTION_TRY_AGAIN);
  }

  private void onMenuNewBoard()
  {
    // init the out animation
    initMenuOutAnimation(MenuAction.ACTION_NEW_BOARD);
  }

  private void onMenuMainMenu()
  {
    // init the out animation
    initMenuOutAnimation(MenuAction.ACTION_MAIN_MENU);
  }

  /**
   * Class for a transition event that will be handled after the Menu Out
   * Animation is finished executing.
   */
  private class onMenuTryAgainListener implements ModifierListener
  {
    /**
     * Restarts the level, then pops this overlay to return to the game state beneath. A failed pop
     * is only logged.
     */
    @Override
    public void onFinish()
    {
      Debug.inf(TAG, "Going to reset level");

      // restart the level
      GameManager.getInstance().restartLevel();

      // go back to the Game
      if (Core.popState() != 0)
        Debug.err(getClass().getName(), "Problem with poping the state!");
    }
  }
  
  /**
   * Class for a transition event that will be handled after the Menu Out
   * Animation is finished executing.
   */
  private class onMenuNewBoardListener implements ModifierListener
  {
    @Override
    public void onFinish()
    {
      Debug.inf(TAG, "Going to reset level");

      // create a new board
      GameManager.getInstance().newBoard();

      // go back to the Game
      if (Core.popState() != 0)
        Debug.err(getClass().getName(), "Problem with poping the state!");
    }
  }

  /**
   * Class for a transition event that will be handled after the Menu Out
   * Animation is finished executing.
   */
  private class onMenuMainMenuListener implements ModifierListener
  {
    /**
     * Replaces the state instead of popping, which goes straight to the main menu.
     */
    @Override
    public void onFinish()
    {
      // go to the main menu
      if (Core.changeState(new StateMainMenu()) != 0)
        Debug.err(getClass().getName(), "Problem with changing the state!");
    }
  }

  /**
   * Places the texts above the menu top, computed as (height - menuHeight) / 2 + offsetY minus
   * four help lines. Example at scale 1: height 800, menu 200, offset 45, size 20 and space 5 give
   * 300 + 45 - 100 = 245.
   */
  private void prepareText()
  {
    // init the text vertical coordinates using the menu ones
    int offsetY = (Renderer.getHeight() - mMenu.getMenuHeight()) / 2 + (int)mMenu.getOffsetY() - (mHelpTextSize + mHelpTextSpace) * 4;

    // get the text
    Random r = new Random();
    // nextInt needs a non-empty mTexts. With one entry it always picks index 0.
    String text = mTexts[r.nextInt(mTexts.length)];

    // prepare text object
    int dx = (int)(Core.getScale() * 10);
    // The first line is dx larger than the help size, for example 30 against 20 at scale 1.
    mText1 = new Text(text, 0, offsetY, mHelpTextSize + dx, Color.WHITE);
    int x = (Renderer.getWidth() - mText1.getWidth()) / 2;
    mText1.setCoordsXY(x, offsetY);

    offsetY += mHelpTextSize;

    mText2 = new Text("Level failed", x, offsetY, mHelpTextSize, Color.WHITE);
    // offsetY has already moved down by one help size, so the second line sits two sizes plus the
    // space below the first. Its x is recentred on its own width.
    mText2.setCoordsXY((Renderer.getWidth() - mText2.getWidth()) / 2, offsetY + mHelpTextSize + mHelpTextSpace);
  }

  private void drawHelp()
  {
    mText1.render();
    mText2.render();
  }
}
