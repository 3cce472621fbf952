/*
 * Hosts the game. On creation it sets up the view, the screen and the frame rate, and once the
 * engine reports ready it loads sounds and config and enters the main menu state. After that it
 * serves as the dialog layer for the engine: onMessage turns message codes into alert dialogs
 * (context menu, help, exit confirmations, promotion). Their buttons either send further codes
 * back through Core.sendMessage or change game state directly. The game-state changes made here,
 * on startup and from dialogs, run inside synchronized on Core.getLock().
 */
package com.norletra.eastereggs;

import java.util.Random;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.norletra.core.CookieHelper;
import com.norletra.core.Core;
import com.norletra.core.CoreActivity;
import com.norletra.core.Renderer;
import com.norletra.core.SoundManager;

/**
 * Glowna klasa odpowiedzialna za wczytywanie nowego stanu, a takze intepretacja danych (eventow) z innych kalas i podejmowanie akcji w GUI.
 * 
 */
public class MainActivity extends CoreActivity {
	// stany wyjscia z gry
	public static int STATE_EXIT_APP = 0;
	/**
	 * Only STATE_EXIT_APP is ever tested; showConfirmationDialog treats any other value as a
	 * return to the main menu.
	 */
	public static int STATE_EXIT_GAME = 1;
	// indeksy do menu kontekstowego
	protected int idRestartBoard = -1;
	/**
	 * Positions of the context-menu items, rebuilt on each showMenuContext call. -1 means the item
	 * is not shown, and the item click handler compares the tapped index against these fields.
	 */
	protected int idNewBoard = -1;
	protected int idUndo = -1;
	protected int idMainMenu = -1;
	// identyfikator do reklamy
	private static final String DEF_ADMOB_BANNER_UNIT_ID = "ADMOB_BANNER_UNIT_ID_PLACEHOLDER";

	
	// sprawdzamy czy user jest EU i czy nie znaczy czy plikow cookies
	protected void checkForEUCookies() {		
		// sprawdzamy czy cookie jest wymagane i czy dalej nie klikal w dialog podglady
		if (GameConfig.getInstance().isCookiesInfo() == false) 
			return;
		// The dialog appears only when both hold: the config still asks for the notice, and the
		// user is detected as being in the EU.
		if (CookieHelper.isUserFromEU(this) == false) 
			return;

		// jesli tak to pop up na ekran
		// przygotowanie dialog boxa
		AlertDialog.Builder builder = new AlertDialog.Builder(this)//
				.setCancelable(true)//
				.setTitle("Cookies")//
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Recording the notice as seen is what stops later calls from showing it.
						// Details skips this step, so the notice can come back on a later check.
						GameConfig.getInstance().hideCookiesInfo();
					}
				})//
				.setNegativeButton("Details",
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {								
								Core.startBrowser("http://studio.example/privacypolicy/index.html");
							}
						})//
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						GameConfig.getInstance().hideCookiesInfo();
					}
				});

		// dolaczenie widoku do popup akcji
		LayoutInflater inflater = getLayoutInflater();
		// Inflated with a null parent because the dialog supplies the container through setView.
		View menuView = inflater.inflate(R.layout.cookies_view, null);
		builder.setView(menuView);

		AlertDialog dialog = builder.create();
		dialog.show();
		
	}

	/**
	 * Zwraca losowa animacje pojawiania sie reklamy.
	 */
	protected Animation getAdAnimation() {		
		
		Animation animation = null;
		Random r = Core.getRandom();
		
		// nextInt(4) yields 0 to 3 and each value has a case, so a non-null animation is always
		// returned. All four last 1500 ms, accelerate, and keep their end state through
		// setFillAfter.
		switch(r.nextInt(4)) {
		
		// alpha
		case 0:
			animation = new AlphaAnimation(0, 1);
			animation.setDuration(1500);
			animation.setFillAfter(true);
			animation.setInterpolator(new AccelerateInterpolator());			
			break;			
						
		// up slide
		case 1:
			// Starts one ad height below its resting place and slides up to it.
			animation = new TranslateAnimation(0, 0, Core.getAdHeight(), 0.0f);							
			animation.setDuration(1500);
			animation.setFillAfter(true);
			animation.setInterpolator(new AccelerateInterpolator());						
			break;

		// left slide
		case 2:
			// Starts a full renderer width off to the left (to the right in case 3) and slides in
			// horizontally.
			animation = new TranslateAnimation(-Renderer.getWidth(), 0, 0.0f,
					0.0f);
			animation.setDuration(1500);
			animation.setFillAfter(true);
			animation.setInterpolator(new AccelerateInterpolator());			
			break;
		// right slide
		case 3:
			animation = new TranslateAnimation(Renderer.getWidth(), 0, 0.0f,
					0.0f);
			animation.setDuration(1500);
			animation.setFillAfter(true);
			animation.setInterpolator(new AccelerateInterpolator());			
			break;		
		}
		return animation;
	}
		
	@Override
	protected void onMainCreate() {
		
		setContentView(R.layout.norletra_layout);		
		// Hands the engine the view from the inflated layout, so setContentView has to come first
		// for findViewById to find it.
		setCoreView(findViewById(R.id.id_norletra_view));
		
		// blokujemy ustawienie z androida blokowanie ekranu
		keepScreenOn(true);		
		// ograniczenie fps'a
		Core.setMaxFps(30);
		// wlaczanie reklam dolnej planszy
		Core.enableAds();
	}
		
	
	@Override
	protected void onReady() {
		super.onReady();	
		
		Core.checkPackage("4@>]<2DFC@:5]62DE6C688D");
		
		// The setup runs under the core lock, so it cannot interleave with other code holding that
		// lock. Config is loaded before the music flag is read from it. Sounds are loaded before
		// music plays and before the main menu state starts.
		synchronized (Core.getLock()) {

			// uruchomienie tla
			Background.init(GameConfig.DEF_BKG_DELAY, 5);
			// wlacznie antyaliasingu
			Renderer.setAntiAlias(true);
			// laduj sounds
			Resources.loadSounds();
			// laduj config
			GameConfig.getInstance().load();
			// wykonanie updatonowania
			SoundManager.setEnabledMusic(GameConfig.getInstance()
					.isMusicEnabled());

			// nowy theme
			Resources.playMusic(1, true);
			// przejscie do nowego lepszego menu
			Core.changeState(new StateMainMenu());
		}						
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onTerm() {
		// Stops the music and the background that onReady started.
		super.onTerm();

		// zatrzymanie muzyki
		Resources.stopMusic();
		// zatrzymanie tla
		Background.term();
	}
	
	@Override
	protected void onMessage(int msg, Object obj) {
		
		// The two confirmation codes are also the ones sent by the confirmation dialog's Yes button.
		switch (msg) {
		
		// podglad menu kontekstowego
		case GameConfig.DEF_MSG_DLG_MENU_CONTEXT:
			showMenuContext();
			break;
			
		// pokaz dialog help
		case GameConfig.DEF_MSG_DLG_HELP:
			showHelpDialog();
			break;
			
		// zamknij aplikacje
		case GameConfig.DEF_MSG_DLG_CONFIRMATION_EXIT_APP:
			quit();			
			break;
			
		// wyjscie z gry do menu glownego
		case GameConfig.DEF_MSG_DLG_CONFIRMATION_EXIT_GAME:
			// Switching state runs under the core lock, like the other state changes in this
			// class.
			synchronized (Core.getLock()) {
				Core.changeState(new StateMainMenu());
			}
			break;
			
		// pop up z pytaniem czy chcemy wyjsc
		case GameConfig.DEF_MSG_DLG_SHOW_CONFIRMATION_EXIT_APP:
			showConfirmationDialog(MainActivity.STATE_EXIT_APP);
			break;
			
		// pop up z pytaniem czy chcemy wrocic do menu glownego
		case GameConfig.DEF_MSG_DLG_SHOW_CONFIRMATION_EXIT_GAME:
			showConfirmationDialog(MainActivity.STATE_EXIT_GAME);				
			break;
			
		// dialog z promocja
		case GameConfig.DEF_MSG_MAIN_MENU_LOADED:
			// This code triggers the promotion check each time the main menu finishes loading;
			// showPromotionDialog decides whether anything is shown.
			showPromotionDialog();
			break;
		}
	}
	
	// reakcja na klawisze akcji
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back is consumed on both key down and key up, so the default back handling does not run.
		// Every other key falls through to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 *  Pop up z potwierdzeniem co ma zostac wykonane.
	 * @param state
	 */
	protected void showConfirmationDialog(final int state) {

		// Any state other than STATE_EXIT_APP gets the back-to-main-menu wording.
		String msg = (state == STATE_EXIT_APP) ? "Are you sure you want to quit?"
				: "Are you sure you want to stop the game and back to main menu?";

		new AlertDialog.Builder(this) //
				.setMessage(msg) //
				.setCancelable(true) //
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Yes sends the quit or the back-to-menu confirmation, the codes handled in
						// onMessage.
						int msg2send = (state == MainActivity.STATE_EXIT_APP) ? GameConfig.DEF_MSG_DLG_CONFIRMATION_EXIT_APP
								: GameConfig.DEF_MSG_DLG_CONFIRMATION_EXIT_GAME;
						Resources.playSound(3, 0);
						Core.sendMessage(msg2send, null);
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// No only plays the click sound; the dialog closes and no message is sent.
						Resources.playSound(3, 0);
					}
				}).show();
	}

	/**
	 * Pokazywanie popup z reklama nowej gry dla dostatecznie uwaznego usera.
	 */
	protected void showPromotionDialog() {

		// The count is read before it is incremented, so the check below passes on the first call
		// and on every third call after it. For example, views 0, 3 and 6 pass, while 1, 2, 4 and
		// 5 return early.
		int views = GameConfig.getInstance().getPromoViews();
		
		GameConfig.getInstance().incPromoViews();
			
		if (views % 3 != 0)
			return;
			
		try {
			// getPackageInfo throws when the package is not installed. If the promoted package is
			// already installed, promotion is disabled and nothing is shown; otherwise promotion
			// is enabled and the dialog follows.
			getPackageManager().getPackageInfo("com.norletra.eastereggs2", 0);
			GameConfig.getInstance().disablePromoViews();
			return;			
		} catch (Exception e) {
			GameConfig.getInstance().enablePromoViews();
		}
		
		new AlertDialog.Builder(this) //
				.setMessage("Check out new ** Easter Eggs 2! **") //
				.setCancelable(true) //
				.setPositiveButton("Check it!", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					
						Resources.playSound(3, 0);
						
						String url = "https://play.google.com/store/apps/details?id=com.norletra.eastereggs2";
						// sprawdzenie czy jest zainstalowany sklep
						boolean marketAvail = true;
						try {
							// Detects the store app by its package name. When it is present the
							// market: URI opens it directly; otherwise the https link goes to
							// whatever handles web links.
							getPackageManager().getPackageInfo("com.android.vending", 0);
						} catch (Exception e) {
							marketAvail = false;
						}
						if (marketAvail) {
							url = "market://details?id=com.norletra.eastereggs2";
						}
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						// NEW_TASK starts the target in its own task, and CLEAR_WHEN_TASK_RESET
						// marks it to be cleared when that task is reset.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
						startActivity(intent);	
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Resources.playSound(3, 0);
					}
				}).show();
	}
	
	/**
	 * Pokazywanie instrukcji jak w to grac.
	 */
	protected void showHelpDialog() {
		String txtMain = "";
		// Twelve help strings are joined, each followed by a blank line, into one block of text
		// for the main text view.
		txtMain += Core.getString(R.string.IDS_HELP_1) + "\n\n";
		txtMain += Core.getString(R.string.IDS_HELP_2) + "\n\n";
		txtMain += Core.getString(R.string.IDS_HELP_3) + "\n\n";
		txtMain += Core.getString(R.string.IDS_HELP_4) + "\n\n";
		txtMain += Core.getString(R.string.IDS_HELP_5) + "\n\n";
		txtMain += Core.getString(R.string.IDS_HELP_6) + "\n\n";

		txtMain += Core.getString(R.string.IDS_HELP_TIPS_1) + "\n\n";
		txtMain += Core.getString(R.string.IDS_HELP_TIPS_2) + "\n\n";
		txtMain += Core.getString(R.string.IDS_HELP_TIPS_3) + "\n\n";
		txtMain += Core.getString(R.string.IDS_HELP_TIPS_4) + "\n\n";
		txtMain += Core.getString(R.string.IDS_HELP_TIPS_5) + "\n\n";
		txtMain += Core.getString(R.string.IDS_HELP_END_1) + "\n\n";
		
		// utworzenie dialogu z instrukcja
		AlertDialog.Builder builder = new AlertDialog.Builder(this)//
		.setCancelable(true)//
		.setPositiveButton(Core.getString(R.string.IDS_BTN_OK),
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						Resources.playSound(3, 0);
						// OK and cancel both call Core.hideDlg, so it runs however the help is
						// closed.
						Core.hideDlg();
					}
				})//
		.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						Core.hideDlg();
					}
				});

		// przygotowanie widoku
		LayoutInflater inflater = getLayoutInflater();
		View dialogLayout = inflater.inflate(R.layout.help_view, null);		
		builder.setView(dialogLayout);
		
		AlertDialog dialog = builder.create();
		
		// wpisanie informacji dosc rzutce fajnie dopisywac
		TextView h = dialogLayout.findViewById(R.id.helpTxtMain);		
		// Turning off single-line mode and horizontal scrolling lets the long text wrap over many
		// lines.
		h.setHorizontallyScrolling(false);
		h.setSingleLine(false);		
		h.setText(txtMain);	
		
		// stopka z copyrights
		h = dialogLayout.findViewById(R.id.helpTxtFooter);
		h.setHorizontallyScrolling(false);
		h.setSingleLine(false);		
		h.setText("Copyrights (C) 2012-2015 by\nNorthwind Games");
		
		dialog.show();
	}
	

	
	/**
	 * Pokazywanie promocji.
	 */
	protected void showPromoDlg() {
		
		DlgPromo promo = new DlgPromo(this);
		// The no-title feature is requested before show, since window features cannot change once
		// the dialog's content has been set up.
		promo.requestWindowFeature(Window.FEATURE_NO_TITLE);		
		promo.show();				
	}
	
	/**
	 * Pokazywanie menu kontekstowego.
	 */
	protected void showMenuContext() {

		// Indices are reset and then handed out in display order: Undo first when the game allows
		// it, then Restart, New board and Main menu. With undo: undo=0, restart=1, new=2, main=3,
		// and the array holds 4 items. Without undo: restart=0, new=1, main=2, and the array holds
		// 3.
		idRestartBoard = -1;
		idNewBoard = -1;
		idUndo = -1;
		idMainMenu = -1;
		int idCounter = 0;

		if (GameManager.getInstance().isUndoOptionsMenu()) {
			idUndo = idCounter;
			idCounter += 1;
		}		

		idRestartBoard = idCounter;
		idCounter += 1;
		idNewBoard = idCounter;
		idCounter += 1;		
		idMainMenu = idCounter;
		idCounter += 1;

		// utworzenie
		CharSequence menuItems[] = new CharSequence[idCounter];
		
		// Each label is stored at its own index; only idUndo can still be -1 at this point.
		if (idRestartBoard != -1)
			menuItems[idRestartBoard] = "Restart board"; 
		if (idNewBoard != -1)
			menuItems[idNewBoard] = "New board"; 
		if (idUndo != -1)
			menuItems[idUndo] = "Undo move"; 		
		if (idMainMenu != -1)
			menuItems[idMainMenu] = "Main menu"; 
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling also calls Core.hideDlg, so it runs whether an item is picked or the
				// menu is dismissed.
				Core.hideDlg();
			}
		});
		
		builder.setItems(menuItems, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				Core.hideDlg();								
				Resources.playSound(3, 0);
				
				// The chosen action runs under the core lock. which is always 0 or more, so an
				// index left at -1 never matches.
				synchronized (Core.getLock()) {
					if (which == idRestartBoard) {
						GameManager.getInstance().restartLevel();
					} else if (which == idNewBoard) {
						GameManager.getInstance().newBoard();
					} else if (which == idUndo) {
						GameManager.getInstance().undoMove();
					} else if (which == idMainMenu) {											
						// wyjdz do menu
						Core.changeState(new StateMainMenu());
					}
				}

				dialog.dismiss();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}
}
