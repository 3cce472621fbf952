/*
 * Shows a help overlay: a semi-transparent black rectangle, nine centred lines of text and a
 * single Back menu item. onInit builds the menu first, because prepareHelp places the text from
 * the menu's height and offset; then it starts the intro, which fades the text in and slides the
 * Back item up from the bottom edge. Back, from the button or the key, does not leave at once: it
 * starts an outro, and a listener on the item's slide-out pops this state when the slide finishes.
 * While any menu modifier runs, touches and Back presses are swallowed, so the outro cannot be
 * started twice and the intro cannot be cut short.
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
import com.norletra.core.scene.ModifierInterpolator;
import com.norletra.core.scene.ModifierListener;
import com.norletra.core.scene.ModifierPosition;
import com.norletra.core.scene.Rectangle;
import com.norletra.core.scene.Text;
import com.norletra.core.scene.Vector3d;

public class StateHelp extends GameState {
    /**
     * This gap is unscaled and is multiplied by Core.getScale where it is used.
     */
    private static final int MENU_BTN_SPACE = 20;

    private Menu		mMenu;
    private int         mMenuTextSize;
    private int         mHelpTextSize;
    /**
     * The extra vertical gap between help lines. One line step is mHelpTextSize plus this value.
     */
    private int         mHelpTextSpace;

    private Rectangle	mRect;
    private Text		mText1;
    private Text		mText2;
    private Text		mText3;
    private Text		mText4;
    private Text		mText5;
    private Text		mText6;
    private Text		mText7;
    private Text		mText8;
    private Text		mText9;

    // Init
    @Override
    public int onInit() {
        super.onInit();

        // Order matters here. prepareHelp reads the menu's offset and height, and initInAnimation
        // needs both the texts and the menu item to exist.
        prepareMenu();

        mHelpTextSize = (int)(Core.getScale()*17);
        mHelpTextSpace = (int)(Core.getScale()*5);
        mRect = new Rectangle(0, 0, Renderer.getWidth(), Renderer.getHeight());
        mRect.setColor(Color.BLACK);
        // Alpha 150 out of 255 darkens what lies behind the overlay without hiding it.
        mRect.setAlpha(150);

        prepareHelp();
        initInAnimation();

        Core.showAd();
        return 0;
    }


    // Terminate
    @Override
    public int onTerm() {
        super.onTerm();

        Debug.inf(getClass().getName(), "onTerm()");
        return 0;
    }


    // On Pause
    @Override
    public int onPause() {
        super.onPause();

        Debug.inf(getClass().getName(), "onPause()");
        return 0;
    }

    // On Resume
    @Override
    public int onResume() {
        super.onResume();
        return 0;
    }

    // Update
    @Override
    public int onUpdate() {
        Background.update();

        // Updating each text advances its alpha modifier. Without these calls, the fades would not
        // progress.
        mText1.update();
        mText2.update();
        mText3.update();
        mText4.update();
        mText5.update();
        mText6.update();
        mText7.update();
        mText8.update();
        mText9.update();

        mMenu.update();
        return 0;
    }


    // Render
    @Override
    public int onRender() {
        mRect.render();
        drawHelp();

        mMenu.render();
        return 0;
    }


    // On Touch
    @Override
    public boolean onTouchEvent(final InputEvent event) {
        // All touches are consumed while the Back item is still sliding or fading, both in and
        // out.
        if (mMenu.areModifiersActive()) return true;
        if (mMenu.onTouchEvent(event)) return true;

        return false;
    }


    // On KeyDown
    @Override
    public boolean onKeyDown(final InputEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // A Back press during an animation is swallowed. This stops the outro from being
            // queued again while it is already running.
            if (mMenu.areModifiersActive()) return true;
            onMenuBack();
            return true;
        }

        return false;
    }


    // On Key Up
    @Override
    public boolean onKeyUp(final InputEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Debug.inf(getClass().getName(), "Blocking the BACK key!");
            return true;
        }

        Debug.inf(getClass().getName(), "onKeyUp");
        return false;
    }


    // Menu
    private void prepareMenu() {
        // The same menu.ttf typeface is used for both the normal and the highlighted label.
        Typeface font = Renderer.loadTtfFont("menu.ttf");
        mMenu = new Menu();

        MenuHandlerFx menuBackHandler = new MenuHandlerFx() {
            @Override
            public void onUp() {
                super.onUp();
                onMenuBack();
            }

            @Override
            public void onDown() {
            }

            @Override
            public void onMove() {
            }
        };

        mMenuTextSize = (int)(Core.getScale()*GameConfig.MENU_FONT_SIZE);
        Text back = new Text(Core.getString(R.string.menu_back), 0, 0, mMenuTextSize, GameConfig.MENU_COLOR);
        // The hover and active states share this green label. DEF_MENU_ALPHA is applied only to
        // the normal label.
        Text backHover = new Text(Core.getString(R.string.menu_back), 0, 0, mMenuTextSize, Color.GREEN);
        back.setTypeface(font);
        back.setStrokeColor(GameConfig.MENU_BORDER_COLOR);
        back.setStrokeEnable(true);
        back.setStrokeWidth(2);
        back.setAlpha(GameConfig.DEF_MENU_ALPHA);
        backHover.setTypeface(font);
        backHover.setStrokeColor(GameConfig.MENU_BORDER_COLOR);
        backHover.setStrokeEnable(true);
        backHover.setStrokeWidth(2);
        MenuItem backItem = new MenuItem(back, backHover, backHover, menuBackHandler);
        mMenu.addItem(backItem);
        mMenu.setPositionType(4);

        // The spacing between items and the vertical menu offset of 95 are both scaled by
        // Core.getScale.
        int offset = (int)(Core.getScale()*MENU_BTN_SPACE);
        mMenu.setVerticalItemsOffset(offset);
        mMenu.setOffset(0, Core.getScale()*95);
    }


    // Intro animation
    private void initInAnimation() {
        // Each text is set to its starting alpha of 0 before its fade to 255 is attached, so it
        // starts hidden. The same pattern repeats for all nine lines.
        mText1.setAlpha(0);
        ModifierAlpha mod1 = new ModifierAlpha(ModifierInterpolator.AnimationType.LINEAR, 0, 255, 100, GameConfig.DEF_ANIM_DURATION);
        mText1.addModifier(mod1);

        mText2.setAlpha(0);
        ModifierAlpha mod2 = new ModifierAlpha(ModifierInterpolator.AnimationType.LINEAR, 0, 255, 100, GameConfig.DEF_ANIM_DURATION);
        mText2.addModifier(mod2);

        mText3.setAlpha(0);
        ModifierAlpha mod3 = new ModifierAlpha(ModifierInterpolator.AnimationType.LINEAR, 0, 255, 100, GameConfig.DEF_ANIM_DURATION);
        mText3.addModifier(mod3);

        mText4.setAlpha(0);
        ModifierAlpha mod4 = new ModifierAlpha(ModifierInterpolator.AnimationType.LINEAR, 0, 255, 100, GameConfig.DEF_ANIM_DURATION);
        mText4.addModifier(mod4);

        mText5.setAlpha(0);
        ModifierAlpha mod5 = new ModifierAlpha(ModifierInterpolator.AnimationType.LINEAR, 0, 255, 100, GameConfig.DEF_ANIM_DURATION);
        mText5.addModifier(mod5);

        mText6.setAlpha(0);
        ModifierAlpha mod6 = new ModifierAlpha(ModifierInterpolator.AnimationType.LINEAR, 0, 255, 100, GameConfig.DEF_ANIM_DURATION);
        mText6.addModifier(mod6);

        mText7.setAlpha(0);
        ModifierAlpha mod7 = new ModifierAlpha(ModifierInterpolator.AnimationType.LINEAR, 0, 255, 100, GameConfig.DEF_ANIM_DURATION);
        mText7.addModifier(mod7);

        mText8.setAlpha(0);
        ModifierAlpha mod8 = new ModifierAlpha(ModifierInterpolator.AnimationType.LINEAR, 0, 255, 100, GameConfig.DEF_ANIM_DURATION);
        mText8.addModifier(mod8);

        mText9.setAlpha(0);
        ModifierAlpha mod9 = new ModifierAlpha(ModifierInterpolator.AnimationType.LINEAR, 0, 255, 100, GameConfig.DEF_ANIM_DURATION);
        mText9.addModifier(mod9);


        // The Back item is the menu's only node. Its end point is read from its laid-out position
        // before setCoordsY moves it to the screen bottom; reversing these lines would make the
        // start and end the same.
        MenuItem item = (MenuItem) mMenu.getNodes().get(0);
        Vector3d start = new Vector3d(item.getCoordsX(), Renderer.getHeight(), 0);
        Vector3d end = new Vector3d(item.getCoordsX(), item.getCoordsY(), 0);
        item.setCoordsY(Renderer.getHeight());
        ModifierPosition posMenuIn = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, start, end, 100, GameConfig.DEF_ANIM_DURATION);
        item.addModifier(posMenuIn);
        // The item fades in only to DEF_MENU_ALPHA, the same resting alpha that prepareMenu gives
        // the normal label.
        item.setAlpha(0);
        ModifierAlpha mod = new ModifierAlpha(ModifierInterpolator.AnimationType.LINEAR, 0, GameConfig.DEF_MENU_ALPHA, 100, GameConfig.DEF_ANIM_DURATION);
        item.addModifier(mod);
    }


    // Outro animation
    private void initOutAnimation() {
        // The outro mirrors the intro: each line is forced to full alpha and then faded to 0 over
        // the same duration.
        mText1.setAlpha(255);
        ModifierAlpha mod1 = new ModifierAlpha(ModifierInterpolator.AnimationType.LINEAR, 255, 0, 100, GameConfig.DEF_ANIM_DURATION);
        mText1.addModifier(mod1);

        mText2.setAlpha(255);
        ModifierAlpha mod2 = new ModifierAlpha(ModifierInterpolator.AnimationType.LINEAR, 255, 0, 100, GameConfig.DEF_ANIM_DURATION);
        mText2.addModifier(mod2);

        mText3.setAlpha(255);
        ModifierAlpha mod3 = new ModifierAlpha(ModifierInterpolator.AnimationType.LINEAR, 255, 0, 100, GameConfig.DEF_ANIM_DURATION);
        mText3.addModifier(mod3);

        mText4.setAlpha(255);
        ModifierAlpha mod4 = new ModifierAlpha(ModifierInterpolator.AnimationType.LINEAR, 255, 0, 100, GameConfig.DEF_ANIM_DURATION);
        mText4.addModifier(mod4);

        mText5.setAlpha(255);
        ModifierAlpha mod5 = new ModifierAlpha(ModifierInterpolator.AnimationType.LINEAR, 255, 0, 100, GameConfig.DEF_ANIM_DURATION);
        mText5.addModifier(mod5);

        mText6.setAlpha(255);
        ModifierAlpha mod6 = new ModifierAlpha(ModifierInterpolator.AnimationType.LINEAR, 255, 0, 100, GameConfig.DEF_ANIM_DURATION);
        mText6.addModifier(mod6);

        mText7.setAlpha(255);
        ModifierAlpha mod7 = new ModifierAlpha(ModifierInterpolator.AnimationType.LINEAR, 255, 0, 100, GameConfig.DEF_ANIM_DURATION);
        mText7.addModifier(mod7);

        mText8.setAlpha(255);
        ModifierAlpha mod8 = new ModifierAlpha(ModifierInterpolator.AnimationType.LINEAR, 255, 0, 100, GameConfig.DEF_ANIM_DURATION);
        mText8.addModifier(mod8);

        mText9.setAlpha(255);
        ModifierAlpha mod9 = new ModifierAlpha(ModifierInterpolator.AnimationType.LINEAR, 255, 0, 100, GameConfig.DEF_ANIM_DURATION);
        mText9.addModifier(mod9);


        // The item slides from where it is now down to the screen height. Quadratic-in easing
        // speeds it up as it leaves, the reverse of the intro's quadratic-out.
        MenuItem item = (MenuItem) mMenu.getNodes().get(0);
        Vector3d start = new Vector3d(item.getCoordsX(), item.getCoordsY(), 0);
        Vector3d end = new Vector3d(item.getCoordsX(), Renderer.getHeight(), 0);
        ModifierPosition posMenuOut = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICIN, start, end, 100, GameConfig.DEF_ANIM_DURATION);
        item.addModifier(posMenuOut);
        // The exit hangs on the position modifier alone. When that slide finishes, the listener
        // pops the state, whether or not the alpha fade is done.
        posMenuOut.addListener(new onMenuBackListener());

        item.setAlpha(GameConfig.DEF_MENU_ALPHA);
        ModifierAlpha mod = new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, GameConfig.DEF_MENU_ALPHA, 0, 100, GameConfig.DEF_ANIM_DURATION);
        item.addModifier(mod);
    }


    // Menu - Back
    private void onMenuBack() {
        initOutAnimation();
    }

    private class onMenuBackListener implements ModifierListener {
        @Override
        public void onFinish() {
            // popState signals failure with a nonzero return, which is only logged here.
            if (Core.popState() != 0) {
                Debug.err(getClass().getName(), "Problem with poping the state!");
            }
        }
    }


    // Help text
    private void prepareHelp() {
        // optionsY is the top of the menu block centred on screen, moved down by the menu offset.
        // The first line starts 10 line steps plus one gap above it. Example: screen 800, menu
        // height 60, offset 95, size 17 and space 5 give optionsY 465 and y = 465 - 225 = 240.
        int offsetY = (int)mMenu.getOffsetY();
        int optionsY = (Renderer.getHeight() - mMenu.getMenuHeight()) / 2;
        optionsY += offsetY;

        int x = 0;
        int y = optionsY - (10*(mHelpTextSize + mHelpTextSpace) + mHelpTextSpace);
        String text = "Tap at least two same eggs";

        mText1 = new Text(text, x, y, mHelpTextSize, Color.WHITE);
        // The centred x can only be computed once the Text exists and has a width, so it is built
        // at x = 0 and then moved.
        x = (Renderer.getWidth() - mText1.getWidth()) / 2;
        mText1.setCoordsXY(x, y);
        mText1.setTypeface(Typeface.DEFAULT);

        text = "to break them out. To complete";
        // Each later line is built at the previous line's x and y, then re-centred with its own
        // width and moved down one step.
        mText2 = new Text(text, x, y, mHelpTextSize, Color.WHITE);
        x = (Renderer.getWidth() - mText2.getWidth()) / 2;
        y += mHelpTextSize + mHelpTextSpace;
        mText2.setCoordsXY(x, y);
        mText2.setTypeface(Typeface.DEFAULT);

        text = "the level you have to remove all";
        mText3 = new Text(text, x, y, mHelpTextSize, Color.WHITE);
        x = (Renderer.getWidth() - mText3.getWidth()) / 2;
        y += mHelpTextSize + mHelpTextSpace;
        mText3.setCoordsXY(x, y);
        mText3.setTypeface(Typeface.DEFAULT);

        text = "eggs. After that next level will be";
        mText4 = new Text(text, x, y, mHelpTextSize, Color.WHITE);
        x = (Renderer.getWidth() - mText4.getWidth()) / 2;
        y += mHelpTextSize + mHelpTextSpace;
        mText4.setCoordsXY(x, y);
        mText4.setTypeface(Typeface.DEFAULT);

        text = "unlocked. Press MENU in game to";
        mText5 = new Text(text, x, y, mHelpTextSize, Color.WHITE);
        x = (Renderer.getWidth() - mText5.getWidth()) / 2;
        y += mHelpTextSize + mHelpTextSpace;
        mText5.setCoordsXY(x, y);
        mText5.setTypeface(Typeface.DEFAULT);

        text = "see the options menu and reset";
        mText6 = new Text(text, x, y, mHelpTextSize, Color.WHITE);
        x = (Renderer.getWidth() - mText6.getWidth()) / 2;
        y += mHelpTextSize + mHelpTextSpace;
        mText6.setCoordsXY(x, y);
        mText6.setTypeface(Typeface.DEFAULT);

        text = "current board or traverse";
        mText7 = new Text(text, x, y, mHelpTextSize, Color.WHITE);
        x = (Renderer.getWidth() - mText7.getWidth()) / 2;
        y += mHelpTextSize + mHelpTextSpace;
        mText7.setCoordsXY(x, y);
        mText7.setTypeface(Typeface.DEFAULT);

        text = "the completed levels. Enjoy!";
        mText8 = new Text(text, x, y, mHelpTextSize, Color.WHITE);
        x = (Renderer.getWidth() - mText8.getWidth()) / 2;
        y += mHelpTextSize + mHelpTextSpace;
        mText8.setCoordsXY(x, y);
        mText8.setTypeface(Typeface.DEFAULT);

        text = "support@mail.example";
        mText9 = new Text(text, x, y, mHelpTextSize, Color.WHITE);
        x = (Renderer.getWidth() - mText9.getWidth()) / 2;
        // The final line is set apart by a double gap and a bold typeface.
        y += mHelpTextSize + 2*mHelpTextSpace;
        mText9.setCoordsXY(x, y);
        mText9.setTypeface(Typeface.DEFAULT_BOLD);
    }


    /**
     * Draws all nine lines in order. onRender calls it after the dimming rectangle and before the
     * menu, so the text appears above the rectangle.
     */
    private void drawHelp() {
        mText1.render();
        mText2.render();
        mText3.render();
        mText4.render();
        mText5.render();
        mText6.render();
        mText7.render();
        mText8.render();
        mText9.render();
    }

}
