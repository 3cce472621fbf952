/*
 * Builds and runs the level-selection screen, made of a top bar and a scroll panel of level tiles
 * below it. onInit builds the top bar (background, a shadow under it, a bold title and a play
 * button at its right edge) and fills the panel with one tile per level, then scrolls to the
 * last-played level. Each frame, onUpdate advances the background and the panel, and onRender
 * draws them before the top bar, so the bar is painted over the panel. Touches go to the top menu
 * first and reach the panel only if the menu ignores them. Both the play button and an unlocked
 * tile lead to playLevel with a 0-based index, and the Back key returns to the main menu.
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
import com.norletra.core.MenuHandler;
import com.norletra.core.MenuItem;
import com.norletra.core.Renderer;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;

public class StateChooseLevel extends GameState {
    private final static String TAG = StateChooseLevel.class.getSimpleName();

    // Scroll panel with the levels
    private ScrollPanel mScrollPanel;

    // Top panel background
    private Sprite      mTopBkg;
    private Sprite      mTopBkgShadow;

    // Top menu items
    private Text        mTopText;
    private Menu        mTopMenu;
    private MenuItem    mTopMenuItem;

    // Init
    @Override
    public int onInit() {
        super.onInit();

        Core.showAd();
        GameManager.getInstance().disableOptionsMenu();

        mTopBkg = new Sprite(R.drawable.top_bkg, 0, 0);
        mTopBkgShadow = new Sprite(R.drawable.top_bkg_shadow, 0, 0);
        // The shadow sits directly under the top background, because its Y is set to the
        // background's height.
        mTopBkgShadow.setCoordsY(mTopBkg.getHeight());

        // All vertical bounds of the panel are taken from the top bar. Example: with bkgHeight 70,
        // scale 2, ad height 50 and screen height 800, the values are 70, 90 and 725.
        int bkgHeight = mTopBkg.getHeight() + mTopBkgShadow.getHeight();
        mScrollPanel = new ScrollPanel(Renderer.getWidth(), Renderer.getHeight(),
                bkgHeight, bkgHeight + (int)(Core.getScale()*10),
                Renderer.getHeight() - (int)(Core.getAdHeight()*1.5));

        int x0 = (int)(Core.getScale()*4);
        mTopText = new Text(Core.getString(R.string.IDS_TITLE_CHOOSE_LEVEL), x0, 0, (int)(Core.getScale()*18), Color.BLACK);
        mTopText.setTypeface(Typeface.DEFAULT_BOLD);
        mTopText.setStrokeEnable(false);
        mTopText.setStrokeWidth(1);
        mTopText.setStrokeColor(Color.DKGRAY);

        // The Y that is finally set is textEndY, the bottom of the text box centred in the bar.
        // Example: a 60-pixel bar with 20-pixel text gives textY0 20 and textEndY 40.
        int textY0 = (mTopBkg.getHeight() - mTopText.getHeight()) / 2;
        int textEndY = textY0 + mTopText.getHeight();
        mTopText.setCoordsXY(x0, textEndY);

        // The tiles must exist before scrollToItem runs. getLastLevel is 1-based while tile
        // indices start at 0, hence the minus one.
        initLevels();
        mScrollPanel.scrollToItem(GameConfig.getInstance().getLastLevel() - 1);

        prepareTopMenu();
        return 0;
    }

    // Terminate
    @Override
    public int onTerm() {
        super.onTerm();

        Debug.inf(TAG, "onTerm()");
        return 0;
    }

    // On Pause
    @Override
    public int onPause() {
        super.onPause();

        Debug.inf(TAG, "onPause()");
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
        mScrollPanel.update();
        return 0;
    }

    // Render
    @Override
    public int onRender() {
        Background.render();
        mScrollPanel.render();

        mTopBkg.render();
        mTopBkgShadow.render();
        mTopText.render();
        mTopMenu.render();
        return 0;
    }

    // On Touch
    @Override
    public boolean onTouchEvent(final InputEvent event) {
        // The top menu has priority, so a touch it consumes never reaches the scroll panel.
        if (mTopMenu.onTouchEvent(event)) return true;

        // This returns false even when the panel acts on the touch.
        mScrollPanel.touchEvent(event);
        return false;
    }

    // On KeyDown
    @Override
    public boolean onKeyDown(final InputEvent event) {
        // Back is handled on key down by leaving for the main menu, and the matching key up is
        // swallowed in onKeyUp.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            onMenuMainMenu();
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


    // Top menu
    private void prepareTopMenu() {
        mTopMenu = new Menu();

        // The play button acts only on release. onDown and onMove are left empty on purpose.
        MenuHandlerFx playLevelHandler = new MenuHandlerFx() {
            @Override
            public void onUp() {
                super.onUp();
                onMenuTopPlayLevel();
            }

            @Override
            public void onDown() {
            }

            @Override
            public void onMove() {
            }
        };

        Sprite normal = new Sprite(R.drawable.btn_play_level_normal, 0, 0);
        Sprite hover = new Sprite(R.drawable.btn_play_level_hover, 0, 0);

        mTopMenuItem = new MenuItem(normal, hover, hover, playLevelHandler);
        mTopMenu.addItem(mTopMenuItem);
        mTopMenu.setPositionType(9);

        // The button is right-aligned in the bar with an 8-pixel margin scaled by the bitmap
        // factor, and centred vertically. Example: bar width 480, button width 100 and factor 1.5
        // give an offset of 12 and x = 368.
        float scale = Renderer.getBitmapScaleFactor();
        float offset = 8 * scale;
        float x = mTopBkg.getWidth() - normal.getWidth() - offset;
        float y = (mTopBkg.getHeight() - normal.getHeight()) / 2;
        mTopMenuItem.setCoordsXY(x, y);
    }


    private void onMenuTopPlayLevel() {
        // The play button replays the last-played level, converted from 1-based to a 0-based
        // index.
        int level = GameConfig.getInstance().getLastLevel() - 1;
        playLevel(level);
    }


    // Levels
    private void initLevels() {
        int maxLevel = GameConfig.getInstance().getMaxLevel();
        int lastLevel = GameConfig.getInstance().getLastLevel();

        // Always builds one tile per level; the egg count is looked up by 1-based level number.
        for (int i = 0; i < LevelManager.DEF_MAX_LEVELS; ++i) {
            int numberOfEggs = GameConfig.getInstance().getEggsCount(i + 1);
            boolean last = false;
            // A tile is unlocked when its index is below maxLevel, or when it is the last-played
            // tile. Example: maxLevel 3 and lastLevel 5 unlock tiles 0, 1, 2 and 4, but not 3.
            boolean unlocked = false;

            if (i == lastLevel - 1) last = true;
            if ((i < maxLevel) || (last)) unlocked = true;

            // Three LevelInfo images are built per tile. The normal one passes false as its final
            // flag, while hover and active are identical with true.
            LevelInfo normal = new LevelInfo(i, unlocked, numberOfEggs, last, false);
            normal.init();

            LevelInfo hover = new LevelInfo(i, unlocked, numberOfEggs, last, true);
            hover.init();

            LevelInfo active = new LevelInfo(i, unlocked, numberOfEggs, last, true);
            active.init();
            // The handler keeps the unlocked flag, so a tap on a locked tile does nothing.
            MenuHandler menuHandler = new LevelMenuHandler(i, unlocked);

            MenuItem levelMenuItem = new MenuItem(normal, hover, active, menuHandler);
            // The touch area of the tile matches the size of its normal image.
            levelMenuItem.setCollisionBounds(0, 0, normal.getWidth(), normal.getHeight());
            mScrollPanel.addMenuItem(levelMenuItem);
        }
    }


    // Menu - Back
    private void onMenuMainMenu() {
        Core.changeState(new StateMainMenu());
    }

    /**
     * A sound plays, then control switches to StatePlay with the 0-based level index.
     */
    private void playLevel(int level) {
        Resources.playSound(3, 0);
        Core.changeState(new StatePlay(level));
    }

    /**
     * Maps a tile release to playLevel, but only for tiles that were unlocked when the screen was
     * built.
     */
    private class LevelMenuHandler implements MenuHandler {
        private int mLevelId    = 0;
        private boolean mUnlocked = false;

        public LevelMenuHandler(int levelId, boolean unlocked) {
            mLevelId = levelId;
            mUnlocked = unlocked;
        }

        @Override
        public void onUp() {
            if (mUnlocked) {
                playLevel(mLevelId);
            }
        }

        @Override
        public void onDown() {
        }

        @Override
        public void onMove() {
        }
    }
}
