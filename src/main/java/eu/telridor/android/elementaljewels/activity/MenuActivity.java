/*
 * Drives the game's main menu: one activity whose flipper swaps between the main buttons, the
 * options, the scores and the campaign mission grid, and each of those sub-layouts is inflated
 * from a view stub the first time it opens. Clicks on the buttons go through three listeners into
 * switchScreen, and the open methods record currentScreen so that onResume and onBackPressed can
 * restore it or step back from it. Option toggles update both the global EJResources flags and the
 * values stored through EJMemory. Alongside this it keeps a Facebook session across the lifecycle:
 * initFacebookSession sets the active session in onCreate, the status callback is attached between
 * onStart and onStop, and each state change refreshes the login label and the user's profile view.
 */
package eu.telridor.android.elementaljewels.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.ProfilePictureView;

import eu.telridor.android.elementaljewels.EJApp;
import eu.telridor.android.elementaljewels.EJResources;
import eu.telridor.android.elementaljewels.adapter.LevelAdapter;
import eu.telridor.android.elementaljewels.dialogs.RestartGameDialog;
import eu.telridor.android.elementaljewels.enums.MenuScreen;
import eu.telridor.android.elementaljewels.memory.EJKey;
import eu.telridor.android.elementaljewels.memory.EJMemory;
import eu.telridor.android.elementaljewels.system.Config;
import eu.telridor.android.elementaljewels.thirdparties.analytics.Analytics;
import eu.telridor.android.elementaljewels.thirdparties.metaps.MetApsDirectTap;
import eu.telridor.android.elementaljewels.utils.AppRater;
import eu.telridor.android.elementaljewels.view.ElectricView;
import eu.telridor.android.elementaljewels.view.ExViewFlipper;
import eu.telridor.dutils.sfx.DUtilsSfx;
import eu.telridor.laboratorysaga.R;

public class MenuActivity extends EjActivity {
	// Screen metrics
	public static float screenDpi  = 1;
	/**
	 * readMetrics fills these public statics in onCreate, and the defaults hold only until then;
	 * screenDpi holds the density scale factor (for example 2.0), while screenDensity holds the
	 * dots-per-inch bucket.
	 */
	public static int screenWidth  = 100;
	public static int screenHeight = 100;
	public static int screenDensity = 1;

	// Components
	private ElectricView electricView = null;
	/**
	 * Assigned only when the campaign stub is first inflated, then reused on later visits to the
	 * grid.
	 */
	private GridView levelGrid = null;
	private ExViewFlipper flipper = null;

	// Start Fb
	private ProfilePictureView profilePictureView;
	private TextView userNameView;
	private TextView authLabel;
	private View authLayout;
	// End FB

	// Current Screen
	private MenuScreen currentScreen = null;

	// Main onClickListener
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The scores button maps to STATS, which launches the separate stats activity, not the
			// in-flipper scores screen.
			switch (v.getId()) {
			case R.id.layout_main_menu_start_button:
				switchScreen(MenuScreen.GAME_LEVEL);
				break;
			case R.id.layout_main_menu_end_button:
				exit();
				break;
			case R.id.layout_main_menu_scores_button:
				switchScreen(MenuScreen.STATS);
				break;
			case R.id.layout_main_menu_options_button:
				switchScreen(MenuScreen.OPTIONS);
				break;
			case R.id.layout_menu_options_back_button:
				switchScreen(MenuScreen.MENU);
				break;
			default:
				break;
			}
		}
	};

	// Options
	private ImageView optionMusicBulb;
	private ImageView optionMusicSwitcher;
	private ImageView optionSoundBulb;
	private ImageView optionSoundSwitcher;
	private ImageView optionVibrationBulb;
	private ImageView optionVibrationSwitcher;

	/**
	 * These mirror the switch positions and stay false until the options layout is first inflated
	 * and loads them from EJMemory; after that only optionListener changes them.
	 */
	private boolean optionMusic  = false;
	private boolean optionSound  = false;
	private boolean optionVibration = false;

	// Options on click listener
	private View.OnClickListener optionListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_menu_options_music_switcher:
				// The menu music is rewound before it is started or paused, so turning music back
				// on plays it from the beginning.
				optionMusic = !optionMusic;
				// These EJResources flags are the global switches read at play time, for example
				// the SOUNDS flag passed to playSound in the mission click handler.
				EJResources.MUSIC = optionMusic? true : false;
				rewindMenuMusic();
				if (EJResources.MUSIC) {
					startMenuMusic();
				} else {
					pauseMenuMusic();
				}
				// The toggle is saved immediately so it survives a restart; updateOptions then
				// redraws the bulb and lever for the new state.
				EJMemory.saveOptionMusic(getApplicationContext(), optionMusic);
				updateOptions();
				makeLeverFeedback();
				break;
			case R.id.layout_menu_options_sound_switcher:
				optionSound = !optionSound;
				EJResources.SOUNDS = optionSound ? true : false;
				EJMemory.saveOptionSound(getApplicationContext(), optionSound);
				updateOptions();
				makeLeverFeedback();
				break;
			case R.id.layout_menu_options_vibration_switcher:
				optionVibration = !optionVibration;
				EJResources.VIBRATIONS = optionVibration ? true : false;
				EJMemory.saveOptionVibration(getApplicationContext(), optionVibration);
				updateOptions();
				makeLeverFeedback();
				break;
			case R.id.layout_menu_options_reset_button:
				openRestartDialog();
				makeButtonFeedback();
				break;
			default:
				break;
			}
		}
	};

	// Scores Listeners
	private final View.OnClickListener scoresListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.scores_back_button:
				switchScreen(MenuScreen.MENU);
				break;
			case R.id.scores_highscores_button:
				switchScreen(MenuScreen.HIGHSCORE);
				break;
			case R.id.scores_leaderboards_button:
				openLeaderboards();
				break;
			case R.id.scores_achievements_button:
				openAchievements();
				break;
			case R.id.scores_stats_button:
				switchScreen(MenuScreen.STATS);
				break;
			}
		}
	};

	// Campaign missions listener
	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			// A negative item id is treated as a locked mission, which only plays a sound and
			// shows a toast asking to finish the previous mission.
			if (id >= 0) {
				try {
					// The listener is detached so that further taps during the 2.5 second launch
					// animation cannot start a second game; openGameLevelScreen attaches it again
					// when the grid is next shown, for example from onResume.
					levelGrid.setOnItemClickListener(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				view.startAnimation(animationRotateStartingMission);
				DUtilsSfx.playSound(EJResources.soundSwirl, EJResources.VOLUME_SOUNDS - 0.3f, EJResources.SOUNDS);
				// The delay lets the rotation animation and the swirl sound play. The two checks
				// drop the launch if the activity is closing or the user has left the grid
				// meanwhile, for instance with back, which sets currentScreen to MENU.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!isFinishing()) {
							if (currentScreen == MenuScreen.GAME_LEVEL) {
								// The grid position is passed as the level number, and the stage
								// is always 0.
								openActivity(getGameIntent(Config.Mode.CAMPAIGN, 0, position));
							}
						}
					}
				}, 2500);
			} else {
				makeSfx01Feedback();
				Toast.makeText(MenuActivity.this, getString(R.string.message_mission_complete_previous), Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// readMetrics must run before any screen is built, because the grid cell sizes are derived
		// from the metrics. The Facebook session is set up last in onCreate, so an active session
		// exists before onStart registers its callback.
		super.onCreate(savedInstanceState);
		readMetrics();
		setContentView(R.layout.layout_menu);
		initComponents();
		// Without this, onResume would switch on a null screen and throw a NullPointerException.
		currentScreen = MenuScreen.MENU;
		AppRater.app_launched(this);
		initFacebookSession(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (electricView != null) electricView.start();
		// Each resume replays the setup of the current screen, so returning from a game to
		// GAME_LEVEL refreshes the adapter and reattaches the click listener. Opening stats never
		// changes currentScreen, so coming back from the stats activity restores the screen that
		// was showing before.
		switchScreen(currentScreen);
		startMenuMusic();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (electricView != null) electricView.stop();
		pauseMenuMusic();
	}

	@Override
	public void onBackPressed() {
		// The feedback is guarded so that a failure there cannot block navigation.
		try {
			makeScreenSwitchFeedback();
		} catch(Exception e) {
			e.printStackTrace();
		}
		// Back exits from the main menu, returns from HIGHSCORE to the scores screen, and goes to
		// the main menu from anything else. The open methods are called directly, so the switch
		// feedback plays only once.
		switch(currentScreen) {
		case MENU:
			exit();
			break;
		case HIGHSCORE:
			openScoresScreen();
			break;
		case GAME_LEVEL:
			openMenuScreen();
			break;
		default:
			openMenuScreen();
			break;
		}
	}

	private Intent getStatsIntent() {
		return new Intent(getApplicationContext(), StatsActivity.class);
	}

	private Intent getGameIntent(Config.Mode gameMode, int stageNr, int levelNr) {
		Intent intent = new Intent(getApplicationContext(), GameActivity.class);
		intent.putExtra(EJKey.EXTRA_GAME_MODE, "MODE_CAMPAIGN");
		intent.putExtra(EJKey.EXTRA_GAME_STAGE, stageNr);
		intent.putExtra(EJKey.EXTRA_GAME_LEVEL, levelNr);
		return intent;
	}

	private void exit() {
		finish();
	}

	/**
	 * widthPixels and heightPixels describe the current orientation of the default display.
	 */
	private void readMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenDpi   = metrics.density;
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		screenDensity = metrics.densityDpi;
	}

	private void initComponents() {
		// Menu Main Buttons
		findViewById(R.id.layout_main_menu_start_button).setOnClickListener(listener);
		findViewById(R.id.layout_main_menu_scores_button).setOnClickListener(listener);
		findViewById(R.id.layout_main_menu_options_button).setOnClickListener(listener);
		findViewById(R.id.layout_main_menu_end_button).setOnClickListener(listener);
		// Animate buttons
		findViewById(R.id.layout_main_menu_start_button).setAnimation(animationButton);
		findViewById(R.id.layout_main_menu_scores_button).setAnimation(animationButton);
		findViewById(R.id.layout_main_menu_options_button).setAnimation(animationButton);
		findViewById(R.id.layout_main_menu_end_button).setAnimation(animationButton);
		// Menu Electric View
		electricView = (ElectricView) findViewById(R.id.menu_electric_view);
		// Animations for flipper
		Animation inFlip   = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
		Animation outFlip  = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_out_right);
		inFlip.setDuration(500);
		outFlip.setDuration(500);
		// Menu flipper
		flipper = (ExViewFlipper) findViewById(R.id.layout_menu_flipper);
		flipper.setInAnimation(inFlip);
		flipper.setOutAnimation(outFlip);
	}

	/**
	 * Feedback plays before every switch, and any screen value without a case leaves the display
	 * unchanged.
	 */
	private void switchScreen(MenuScreen newScreen) {
		makeScreenSwitchFeedback();
		switch (newScreen) {
		case MENU:
			openMenuScreen();
			break;
		case OPTIONS:
			openOptionsScreen();
			break;
		case STATS:
			openStatsScreen();
			break;
		case SCORES:
			openScoresScreen();
			break;
		case GAME_LEVEL:
			openGameLevelScreen();
			break;
		default:
			break;
		}
	}

	private void openMenuScreen() {
		currentScreen = MenuScreen.MENU;
		// Flipper child 0 is the main button panel.
		flipper.setDisplayedChild(0);
	}

	private void openOptionsScreen() {
		currentScreen = MenuScreen.OPTIONS;
		// Get or inflate the options layout
		ViewStub stub = (ViewStub) findViewById(R.id.stub_layout_menu_options_layout);
		if (stub != null) {
			try {
				// Making a ViewStub visible inflates it; inflate() is tried only if that throws,
				// and a stub that is already inflated would raise IllegalStateException, which is
				// caught.
				stub.setVisibility(View.VISIBLE);
			} catch(Exception e) {
				e.printStackTrace();
				try {
					stub.inflate();
				} catch(IllegalStateException e1) {
					e1.printStackTrace();
				}
			}
			// Set the back and reset buttons in the new inflated layout
			findViewById(R.id.layout_menu_options_back_button).setAnimation(animationButton);
			findViewById(R.id.layout_menu_options_back_button).setOnClickListener(listener);
			findViewById(R.id.layout_menu_options_reset_button).setAnimation(animationButton);
			findViewById(R.id.layout_menu_options_reset_button).setOnClickListener(optionListener);
			// Set the options bulbs and switchers
			optionMusicBulb = (ImageView) findViewById(R.id.layout_menu_options_music_bulb);
			optionMusicSwitcher = (ImageView) findViewById(R.id.layout_menu_options_music_switcher);
			optionMusicSwitcher.setOnClickListener(optionListener);
			optionSoundBulb = (ImageView) findViewById(R.id.layout_menu_options_sound_bulb);
			optionSoundSwitcher = (ImageView) findViewById(R.id.layout_menu_options_sound_switcher);
			optionSoundSwitcher.setOnClickListener(optionListener);
			optionVibrationBulb = (ImageView) findViewById(R.id.layout_menu_options_vibration_bulb);
			optionVibrationSwitcher = (ImageView) findViewById(R.id.layout_menu_options_vibration_switcher);
			optionVibrationSwitcher.setOnClickListener(optionListener);
			// Load the options states
			optionMusic = EJMemory.loadOptionMusic(getApplicationContext());
			optionSound = EJMemory.loadOptionSound(getApplicationContext());
			optionVibration = EJMemory.loadOptionVibration(getApplicationContext());
		}
		// Update options
		updateOptions();
		// Display the options layout
		flipper.setDisplayedChild(1);
	}

	/**
	 * The options views must already be assigned, so this only works once the options stub has
	 * been inflated. An enabled option shows a lit green bulb and a raised switcher.
	 */
	private void updateOptions() {
		if (optionMusic) {
			optionMusicBulb.setBackgroundResource(R.drawable.bulb_green_on);
			optionMusicSwitcher.setBackgroundResource(R.drawable.switcher_top);
		} else {
			optionMusicBulb.setBackgroundResource(R.drawable.bulb_green_off);
			optionMusicSwitcher.setBackgroundResource(R.drawable.switcher_down);
		}
		if (optionSound) {
			optionSoundBulb.setBackgroundResource(R.drawable.bulb_green_on);
			optionSoundSwitcher.setBackgroundResource(R.drawable.switcher_top);
		} else {
			optionSoundBulb.setBackgroundResource(R.drawable.bulb_green_off);
			optionSoundSwitcher.setBackgroundResource(R.drawable.switcher_down);
		}
		if (optionVibration) {
			optionVibrationBulb.setBackgroundResource(R.drawable.bulb_green_on);
			optionVibrationSwitcher.setBackgroundResource(R.drawable.switcher_top);
		} else {
			optionVibrationBulb.setBackgroundResource(R.drawable.bulb_green_off);
			optionVibrationSwitcher.setBackgroundResource(R.drawable.switcher_down);
		}
	}

	private void openRestartDialog() {
		RestartGameDialog restartDialog = new RestartGameDialog(this);
		restartDialog.show();
	}

	/**
	 * Stats is its own activity, so currentScreen and the flipper are left unchanged.
	 */
	private void openStatsScreen() {
		openActivity(getStatsIntent());
	}

	private void openActivity(Intent intent) {
		startActivity(intent);
	}

	private void openAchievements() {
	}

	private void openLeaderboards() {
	}

	private void openScoresScreen() {
		currentScreen = MenuScreen.SCORES;
		// Get or inflate the scores layout
		ViewStub vs = (ViewStub) findViewById(R.id.stub_layout_menu_scores_layout);
		if (vs != null) {
			vs.setVisibility(View.VISIBLE);

			findViewById(R.id.scores_back_button).setOnClickListener(scoresListener);
			findViewById(R.id.scores_highscores_button).setOnClickListener(scoresListener);
			findViewById(R.id.scores_leaderboards_button).setOnClickListener(scoresListener);
			findViewById(R.id.scores_achievements_button).setOnClickListener(scoresListener);
			findViewById(R.id.scores_stats_button).setOnClickListener(scoresListener);
		}
		flipper.setDisplayedChild(8);
	}

	private void openGameLevelScreen() {
		currentScreen = MenuScreen.GAME_LEVEL;

		// With screenDpi 2 and a width of 1080 px: elemMargin = 40, verticalSpacing = 40,
		// columnWidth = round(1080/3.375 − 40) = 280, and elemHeight = round(1080/2.9 − 40) =
		// round(332.41) = 332.
		LevelAdapter adapter = null;
		// Margin around each element, truncated to whole pixels
		int elemMargin = (int) (20 * screenDpi);
		// Set the vertical spacing
		int verticalSpacing = Math.round(20 * screenDpi);
		// Set the column width
		int columnWidth = Math.round((screenWidth / 3.375f) - elemMargin);
		// Set the row height
		int elemHeight = Math.round((screenWidth / 2.9f) - elemMargin);
		// Get or inflate the campaign layout
		ViewStub vs = (ViewStub) findViewById(R.id.stub_layout_menu_campaign_layout);
		// Initialize the layout
		if (vs != null) {
			// On the first visit the stub is inflated and a new adapter is built from the computed
			// sizes. On later visits the existing adapter is updated instead, so missions unlocked
			// since the last visit appear. Either way the item listener is reattached and the
			// flipper moves to child 6.
			vs.setVisibility(View.VISIBLE);
			// Set the back button
			findViewById(R.id.layout_menu_campaign_back_button).setAnimation(animationButton);
			findViewById(R.id.layout_menu_campaign_back_button).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switchScreen(MenuScreen.MENU);
				}
			});
			// Create the grid view and set the attributes
			levelGrid = (GridView) findViewById(R.id.layout_menu_campaign_level_grid);
			levelGrid.setGravity(Gravity.CENTER_HORIZONTAL);
			levelGrid.setNumColumns(GridView.AUTO_FIT);
			levelGrid.setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
			levelGrid.setColumnWidth(columnWidth);
			levelGrid.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			levelGrid.setVerticalSpacing(verticalSpacing);
			// Padding is 12 dp on the sides and 25 dp at the top and bottom, truncated to whole
			// pixels.
			levelGrid.setPadding((int) (screenDpi * 12), (int) (screenDpi * 25), (int) (screenDpi * 12), (int) (screenDpi * 25));
			// Create the levels adapter
			adapter = new LevelAdapter(getApplicationContext(), 0, columnWidth, elemHeight, animationUnlockedMission);
			// Set the adapter for the grid view
			levelGrid.setAdapter(adapter);
		} else {
			// Get the existent adapter
			adapter = (LevelAdapter) levelGrid.getAdapter();
			// Update levels
			adapter.update(getApplicationContext());
		}
		// Show MetAps icons
		MetApsDirectTap.showIcons(this, (ViewGroup) findViewById(R.id.adBanner), screenHeight, screenWidth, getResources().getDimensionPixelSize(R.dimen.icon_medium));
		// Set the item click listener
		levelGrid.setOnItemClickListener(itemClickListener);
		// Flip to level screen
		flipper.setDisplayedChild(6);
		// The grid scrolls so the latest unlocked missions are in view: with 10 unlocked the
		// selection is 7, and with fewer than 3 it stays at 0.
		if (adapter != null) {
			int unlockedMissions = adapter.getUnlockedMissions();
			levelGrid.setSelection(unlockedMissions - 3 >= 0 ? unlockedMissions -3 : 0);
		}
	}

	/**
	 * Label views are looked up once and cached. An open session gets a logout action and any
	 * other state gets a login action; the user request is sent in every case, and a null session
	 * changes nothing.
	 */
	private void updateView(Session session) {
		if(session != null) {
			if (authLayout == null)
				authLayout = findViewById(R.id.facebookAuthButtonLayout);
			if (authLabel == null)
				authLabel = (TextView) findViewById(R.id.facebookAuthText);

			if (session.isOpened()) {
				authLabel.setText(getString(R.string.logout));
				authLayout.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						onClickLogout();
					}
				});
			} else {
				authLabel.setText(getString(R.string.login));
				authLayout.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						onClickLogin();
					}
				});
			}
			makeMeRequest(session);
		}
	}

	/**
	 * A session that is neither opened nor closed, such as a freshly created one, is opened in
	 * place. A closed session cannot be reopened, so openActiveSession creates and opens a new
	 * active session with the login UI allowed. The analytics event is recorded at the attempt,
	 * before the outcome is known.
	 */
	private void onClickLogin() {
		Session session = Session.getActiveSession();
		if (!session.isOpened() && !session.isClosed()) {
			session.openForRead(new Session.OpenRequest(this).setCallback(statusCallback));
		} else {
			Session.openActiveSession(this, true, statusCallback);
		}
		// Register action in analytics
		Analytics.registerFacebook("login");
	}

	/**
	 * Clearing the token information also stops initFacebookSession from reopening the session
	 * silently on a later launch.
	 */
	private void onClickLogout() {
		Session session = Session.getActiveSession();
		if (!session.isClosed()) {
			session.closeAndClearTokenInformation();
		}
	}

	/**
	 * The request runs asynchronously. Its callback acts only if the same session is still active,
	 * so results from a session that was replaced in the meantime are ignored. A null user hides
	 * the profile block and clears the app's current user, and errors while filling the views are
	 * only logged.
	 */
	private void makeMeRequest(final Session session) {
		Request request = Request.newMeRequest(session,
				new Request.GraphUserCallback() {
			@Override
			public void onCompleted(GraphUser user, Response response) {
				// If the session is still the active one
				if (session == Session.getActiveSession()) {
					if (user != null) {
						// Set the id for the ProfilePictureView
						// view that in turn displays the profile picture.
						try {
							findViewById(R.id.userProfileLayout).setVisibility(View.VISIBLE);

							if (profilePictureView == null)
								profilePictureView = ((ProfilePictureView) findViewById(R.id.selection_profile_pic));
							if (userNameView == null)
								userNameView = ((TextView) findViewById(R.id.selection_user_name));

							profilePictureView.setProfileId(user.getId());
							userNameView.setText(user.getName());
							((EJApp)getApplication()).setCurrentFBUser(user);
						} catch (Exception e) {
							EJApp.print(e.getMessage());
						}
					} else {
						findViewById(R.id.userProfileLayout).setVisibility(View.GONE);
						((EJApp)getApplication()).setCurrentFBUser(null);
					}
				}
				response.getError();
			}
		});
		request.executeAsync();
	}

	@Override
	public void onStart() {
		super.onStart();
		// This pairs with removeCallback in onStop, so the callback is registered only while the
		// activity is visible. initFacebookSession, which runs earlier in onCreate, always leaves an active
		// session set.
		Session.getActiveSession().addCallback(statusCallback);
	}

	@Override
	public void onStop() {
		super.onStop();
		// This removes the callback added in onStart, so state changes are not delivered while the
		// activity is stopped.
		Session.getActiveSession().removeCallback(statusCallback);
	}

	/**
	 * Every state change refreshes the view, but only CLOSED_LOGIN_FAILED adds an explicit toast.
	 * Any exception from updateView becomes a generic toast instead of a crash.
	 */
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			try {
				if(state == SessionState.CLOSED_LOGIN_FAILED)
					Toast.makeText(getApplicationContext(), "Cannot connect with Facebook", Toast.LENGTH_SHORT).show();
				updateView(session);
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "Something went bad", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding the result lets the Facebook login activity complete the opening of the
		// active session.
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}

	/**
	 * As an instance field initializer this exists from construction, before onCreate, so
	 * initFacebookSession and onStart can rely on it.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		Session session = Session.getActiveSession();
		// The session is saved into the bundle so initFacebookSession can restore it after the activity is
		// recreated.
		Session.saveSession(session, outState);
	}

	private void initFacebookSession(Bundle savedInstanceState) {
		// Setup happens only when no session is active yet. The session is restored from the saved
		// bundle if one exists, otherwise created new. CREATED_TOKEN_LOADED means a cached token
		// was found, so it is opened silently without the login UI. An already active session is
		// reused as is, and the view is refreshed in every case.
		Session session = Session.getActiveSession();
		if (session == null) {
			if (savedInstanceState != null) {
				session = Session.restoreSession(this, null, statusCallback, savedInstanceState);
			}
			if (session == null) {
				session = new Session(this);
			}
			Session.setActiveSession(session);
			if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
				session.openForRead(new Session.OpenRequest(this).setCallback(statusCallback));
			}
		}
		updateView(session);
	}
}
