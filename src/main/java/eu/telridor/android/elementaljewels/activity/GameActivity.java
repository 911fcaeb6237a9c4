/*
 * Runs one campaign mission. It reads the level from the launching intent into static fields,
 * loads that level's mission config, and shapes the on-screen counters and bars to the config's
 * goal and restriction. The game view drives play and calls back through the mediator methods and
 * the public update methods, most of which post their widget changes onto the handler instead of
 * touching views directly. Pausing, game over and mission completion each open a dialog; the end
 * paths also write stats to the database, and completion unlocks the next mission and stores its
 * score. A Facebook session is kept across the lifecycle so a finished mission can be shared.
 */
package eu.telridor.android.elementaljewels.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;

import eu.telridor.android.elementaljewels.EJApp;
import eu.telridor.android.elementaljewels.EJResources;
import eu.telridor.android.elementaljewels.database.EjDatabase;
import eu.telridor.android.elementaljewels.dialogs.GameOverDialog;
import eu.telridor.android.elementaljewels.dialogs.MissionObjectivesDialog;
import eu.telridor.android.elementaljewels.dialogs.PauseDialog;
import eu.telridor.android.elementaljewels.enums.Endings;
import eu.telridor.android.elementaljewels.enums.Goals;
import eu.telridor.android.elementaljewels.enums.Restrictions;
import eu.telridor.android.elementaljewels.games.CampaignGame;
import eu.telridor.android.elementaljewels.memory.CampaignMemory;
import eu.telridor.android.elementaljewels.memory.CampaignMemoryImpl;
import eu.telridor.android.elementaljewels.memory.EJKey;
import eu.telridor.android.elementaljewels.memory.EJMemory;
import eu.telridor.android.elementaljewels.surface.SurfaceGameView;
import eu.telridor.android.elementaljewels.system.Config;
import eu.telridor.android.elementaljewels.system.MissionConfig;
import eu.telridor.android.elementaljewels.system.MissionData;
import eu.telridor.android.elementaljewels.thirdparties.analytics.Analytics;
import eu.telridor.android.elementaljewels.utils.Utils;
import eu.telridor.android.elementaljewels.view.ExViewFlipper;
import eu.telridor.android.elementaljewels.view.ScoreProgressBar;
import eu.telridor.dutils.sfx.DUtilsSfx;
import eu.telridor.jewels.components.ActivityMediator;
import eu.telridor.jewels.threads.ElementalCounterIncrementer;
import eu.telridor.laboratorysaga.R;

public class GameActivity extends EjActivity implements ActivityMediator {
	
	/**
	 * Number of pages in the help flipper; the next button stops at page index HELP_PAGES - 1,
	 * which is 2.
	 */
	private static final int HELP_PAGES = 3;	
	private static final String SPACE = " ";
	/**
	 * Scales both the elemental bar's maximum and its progress, so the filled fraction stays index
	 * / reqDropDown; for example, 2 of 3 required drops gives 200 out of 300.
	 */
	private static final int DROP_DOWN_BAR_FACTOR = 100;
	private static final String APP_URL = "https://play.google.com/store/apps/details?id=com.example.jewels";
	private static final String APP_ICON = "https://games.example/icon_128.png";
	
	/**
	 * These game settings are static, so they outlive this activity; a later launch without the
	 * matching extras keeps the previous level and stage.
	 */
	public static Config.Mode GAME_MODE;
	public static int GAME_LEVEL;
	public static int GAME_STAGE;
	public static boolean GAME_REFILLS;
	public static boolean GAME_TIME_MODE;
	public static int GAME_GEMS_IN_ROW;
	/**
	 * Defaults hold only until readMetrics runs in onCreate, after which they carry the real
	 * display values for other code to read.
	 */
	public static float screenDpi = 1.0f;
	public static int screenWidth = 100;
	public static int screenHeight = 100;
	public static int screenDensity = 1;
	/**
	 * Both labels end with a space, so a number can be appended directly, as in labelScore + 0.
	 */
	private String labelMoves;
	private String labelScore;
	private CampaignMemory campaignMemory;	
	private SurfaceGameView gameView;
	private MissionConfig config;
	private	TextView textScore;
	private	TextView textMoves;
	private TextView textElemental;
	private	TextView textTime;
	private	ScoreProgressBar progressElemental;
	private ScoreProgressBar progressScore;
	private ExViewFlipper collectFlipper;
	private View viewMoves;
	private View viewTime;
	private Dialog dialogMissionCompleted;
	private MissionObjectivesDialog missionObjectivesDialog;
	private TextView counterWater;
	private TextView counterFire;
	private TextView counterEarth;
	private TextView counterAir;
	private TextView counterPoison;
	private TextView counterElectricity;
	private TextView counterIce;
	private EjDatabase database;
	
	/**
	 * Shared by the two buttons of the mission-completed dialog. Both stop the victory sound, play
	 * the button sound and close the dialog before either leaving for the menu or starting the
	 * same level again.
	 */
	private final View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.dialog_game_mission_completed_return_button) {
				DUtilsSfx.stopSound(EJResources.soundVictory);
				DUtilsSfx.playSound(EJResources.soundButton2, EJResources.VOLUME_SOUNDS, EJResources.SOUNDS);
				closeDialogMissionCompleted();
				backToMenu();
			} else if (id == R.id.dialog_game_mission_completed_try_again_button) {
				DUtilsSfx.stopSound(EJResources.soundVictory);
				DUtilsSfx.playSound(EJResources.soundButton2, EJResources.VOLUME_SOUNDS, EJResources.SOUNDS);
				closeDialogMissionCompleted();
				restartGame();
			}
		}
	};
	
	private int helpPage = 0;
	private Session.StatusCallback statusCallback = new SessionStatusCallback();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		database = new EjDatabase(getApplicationContext());
		openDatabase();
		EJResources.MUSIC = EJMemory.loadOptionMusic(getApplicationContext());
		EJResources.SOUNDS = EJMemory.loadOptionSound(getApplicationContext());
		EJResources.VIBRATIONS = EJMemory.loadOptionVibration(getApplicationContext());
		readMetrics();
		readTexts();
		validateIntent();
		prepareGameCampaign();
		gameView.setBitmapManager(EJResources.bitmapManager);
		campaignMemory = new CampaignMemoryImpl(getApplicationContext());
		initializeFacebookPlugin(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The objectives dialog reappears on every resume until the game leaves NOT_STARTED, unless
		// it is still showing.
		if (gameView != null && gameView.getGameState() == Config.State.NOT_STARTED) {
			openMissionObjectivesDialog();
		}
		
		EJApp.print("onResume");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		pauseGame();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		closeDatabase();
		gameView.stopGame();
		closeDialogMissionCompleted();
	}
	
	@Override
	public void onBackPressed() {
		pauseGame();
	}
	
	/**
	 * Inflates the campaign layout and looks up every view the update methods use; the score and
	 * elemental bars, the moves text and the counters all start from the config's requirements.
	 */
	public void prepareGameCampaign() {
		config = CampaignGame.getGameConfig(GAME_LEVEL);
		setContentView(R.layout.layout_game_campaign);
		
		gameView = (SurfaceGameView) findViewById(R.id.game_view);
		gameView.setZOrderOnTop(true);
		gameView.getHolder().setFormat(PixelFormat.TRANSPARENT);
		viewMoves = findViewById(R.id.moves_view);
		viewTime = findViewById(R.id.time_view);
		textMoves = (TextView) findViewById(R.id.game_moves_text);
		textScore = (TextView) findViewById(R.id.game_score_text);
		textTime = (TextView) findViewById(R.id.time_counter);
		textElemental = (TextView) findViewById(R.id.elemental_counter);
		collectFlipper = (ExViewFlipper) findViewById(R.id.collect_view);
		progressElemental = (ScoreProgressBar) findViewById(R.id.progress_bar_elemental);
		progressScore = (ScoreProgressBar) findViewById(R.id.score_progress);
		final Goals goal = config.getGoal();
		final Restrictions restriction = config.getRestriction();

		// The collect flipper is shown only for COLLECT missions; for other goals it is GONE, and
		// showSpecialBar can still switch its child.
		if (goal == Goals.COLLECT) {
			collectFlipper.setVisibility(View.VISIBLE);
		} else {
			collectFlipper.setVisibility(View.GONE);
		}
		
		// Only one of the moves and time panels is visible. TIME and INCREMENTAL_TIME show the
		// clock, MOVES shows the move count, and any other restriction leaves both as the layout
		// set them.
		switch(restriction) {
			case TIME:
			case INCREMENTAL_TIME:
				viewMoves.setVisibility(View.GONE);
				viewTime.setVisibility(View.VISIBLE);
				break;
			
			case MOVES:
				viewMoves.setVisibility(View.VISIBLE);
				viewTime.setVisibility(View.GONE);
				break;
			default:
		}
		
		progressElemental.setMax(config.getReqDropDown() * DROP_DOWN_BAR_FACTOR);
		updateElementalBar(0);
		// The score bar's maximum is twice the required score, so reaching the requirement fills
		// half the bar; with 5000 required, the maximum is 10000.
		progressScore.setMax(config.getReqScore() * 2);
		progressScore.setProgress(0);
		updateMoves(config.getMaxMoves());
		initCampaignElementalCounters();
		collectFlipper.setDisplayedChild(0);
	}
	
	/**
	 * Puts the element counters and both bars back to the config's starting values for a new
	 * attempt. The moves and time texts are not changed here.
	 */
	public void restartCounters() {
		updateElementalCounter(counterAir, config.getReqAir());
		updateElementalCounter(counterEarth, config.getReqEarth());
		updateElementalCounter(counterElectricity, config.getReqElectrical());
		updateElementalCounter(counterFire, config.getReqFire());
		updateElementalCounter(counterIce, config.getReqIce());
		updateElementalCounter(counterPoison, config.getReqPoison());
		updateElementalCounter(counterWater, config.getReqWater());
		textScore.setText(labelScore + 0);
		progressElemental.setProgress(0);
		progressElemental.setMax(config.getReqDropDown() * DROP_DOWN_BAR_FACTOR);
		progressScore.setProgress(0);
		progressScore.setMax(config.getReqScore() * 2);
	}
	
	private void initCampaignElementalCounters() {
		// Counter views for each element
		counterWater = (TextView) findViewById(R.id.game_elemental_counters_water_text);
		counterFire = (TextView) findViewById(R.id.game_elemental_counters_fire_text);
		counterIce = (TextView) findViewById(R.id.game_elemental_counters_ice_text);
		counterAir = (TextView) findViewById(R.id.game_elemental_counters_air_text);
		counterPoison = (TextView) findViewById(R.id.game_elemental_counters_poison_text);
		counterEarth = (TextView) findViewById(R.id.game_elemental_counters_earth_text);
		counterElectricity = (TextView) findViewById(R.id.game_elemental_counters_electricity_text);
		
		// Show the required amounts
		updateElementalCounter(counterAir, config.getReqAir());
		updateElementalCounter(counterEarth, config.getReqEarth());
		updateElementalCounter(counterElectricity, config.getReqElectrical());
		updateElementalCounter(counterFire, config.getReqFire());
		updateElementalCounter(counterIce, config.getReqIce());
		updateElementalCounter(counterPoison, config.getReqPoison());
		updateElementalCounter(counterWater, config.getReqWater());
	}
	
	/**
	 * The change runs later on the handler. The counter's parent row is hidden once the value
	 * reaches 0 or below, and shown again for a positive value if it is not currently visible.
	 */
	public void updateElementalCounter(TextView view, int value) {
		if (view != null) {
			final TextView finalView = view;
			final int finalValue = value;
			handler.post(new Runnable() {
	
				@Override
				public void run() {
					finalView.setText(String.valueOf(finalValue));
					ViewParent vp = finalView.getParent();
					
					if (vp instanceof View) {
						View v = (View) vp;
						if (finalValue <= 0) {
							v.setVisibility(View.GONE);
						} else if (!v.isShown()) {
							v.setVisibility(View.VISIBLE);
						}
					}
				}
			});
		}
	}
	
	/**
	 * Animates a counter from the number it now shows down or up to newValue, which is clamped at
	 * 0 first. Nothing happens when newValue equals the required amount, when the shown value is
	 * already 0, or when the value does not change. The view's text must parse as an int, or
	 * parseInt throws.
	 */
	public void updateElementalCounterAnim(TextView view, int newValue, int reqValue) {
		int finalNewValue = newValue < 0 ? 0 : newValue;

		if (view != null && newValue != reqValue) {
			int finalOldValue = Integer.parseInt(view.getText().toString());
			
			if (finalOldValue > 0 && finalOldValue != finalNewValue) {
				new ElementalCounterIncrementer(handler, 
												view, 
												finalOldValue, 
												finalNewValue, 
												animationElementalCounterBounce, 
												animationElementalCounterOut);
	        }
		}
	}
	
	private void readTexts() {
		labelScore = this.getString(R.string.text_label_score) + SPACE;
		labelMoves = this.getString(R.string.text_label_moves) + SPACE;
	}
	
	/**
	 * Copies only the extras that are present. GAME_MODE becomes CAMPAIGN only when the intent
	 * carries any extras at all.
	 */
	private void validateIntent() {
		Intent intent = getIntent();
		
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			
			if (bundle != null) {
				if (bundle.containsKey(EJKey.EXTRA_GAME_LEVEL)) {
					GAME_LEVEL = bundle.getInt(EJKey.EXTRA_GAME_LEVEL);
				}
				
				if (bundle.containsKey(EJKey.EXTRA_GAME_STAGE)) {
					GAME_STAGE = bundle.getInt(EJKey.EXTRA_GAME_STAGE);
				}
				
				GAME_MODE = Config.Mode.CAMPAIGN;
			}
		}
	}
	
	/********** MEDIATOR METHODS **********/
	@Override
	public void startGame() {
		gameView.SurfaceGameView_OnResume();
		gameView.startNewGame();
		startGameMusic();
	}
	
	@Override
	public void resumeGame() {
		gameView.resumeGame();
		resumeGameMusic();
		EJApp.print("resumeGame | state=" + gameView.getGameState());
	}
	
	@Override
	public void pauseGame() {
		// Acts only in the STARTED state, so repeated calls from onPause, back presses or the
		// mediator open at most one pause dialog per running game. The log line runs either way.
		if (gameView.getGameState() == Config.State.STARTED) {
			openDialogGamePaused();
			gameView.SurfaceGameView_OnPause();
			gameView.pauseGame();
			pauseGameMusic();
		}
		EJApp.print("pauseGame | state=" + gameView.getGameState());
	}
	
	@Override
	public void pauseMusic() {
		pauseGameMusic();
	}
	
	@Override
	public void resumeMusic() {
		resumeGameMusic();
	}
	
	@Override
	public void stopGame() {
		gameView.SurfaceGameView_OnPause();
		openGameOverDialog(Endings.DEFAULT);
		stopGameMusic();
	}
	
	@Override
	public void restartGame() {
		gameView.startNewGame();
		rewindGameMusic();
		startGameMusic();
	}
	
	@Override
	public boolean isEnoughScore() {
		return gameView.getScore() >= config.getReqScore();
	}
	
	@Override
	public boolean isMissingOnlyScore() {
		return gameView.isMissingOnlyScore();
	}
	
	@Override
	public int getMissingScore() {
		// Positive while the score is short and negative once the requirement is passed; for
		// example, 5000 required and 4200 scored gives 800.
		return config.getReqScore() - gameView.getScore();
	}

	/********** METHODS **********/
	private void readMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenDpi = metrics.density;
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		screenDensity = metrics.densityDpi;
	}
	
	/**
	 * The victory sound starts right away. If checking the Facebook session throws, the dialog is
	 * still built, just without the share button. The stats are saved at once, before the posted
	 * dialog is built.
	 */
	public void openMissionCompletedDialog() {
		pauseGameMusic();
		DUtilsSfx.playSound(EJResources.soundVictory, 1.4f, EJResources.SOUNDS);
		
		try {
			postMissionOverDialog(hasActiveSession());
		} catch (Exception e) {
			e.printStackTrace();
			postMissionOverDialog(false);
		}
		updateDatabase();
	}
	
	/**
	 * The dialog is built on the handler and only if the activity is not finishing. It cannot be
	 * cancelled, so it closes only through its two buttons or closeDialogMissionCompleted.
	 */
	private void postMissionOverDialog(final boolean hasActiveSession) {
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				try {
					if (!isFinishing()) {
						dialogMissionCompleted = new Dialog(GameActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
						dialogMissionCompleted.getWindow().setGravity(Gravity.CENTER);
						dialogMissionCompleted.getWindow().setBackgroundDrawableResource(R.color.dialog_mission_completed_transparency);
						dialogMissionCompleted.setContentView(R.layout.dialog_game_mission_completed);
						dialogMissionCompleted.setCancelable(false);
						dialogMissionCompleted.findViewById(R.id.dialog_game_mission_completed_return_button).setOnClickListener(listener);
						dialogMissionCompleted.findViewById(R.id.dialog_game_mission_completed_try_again_button).setOnClickListener(listener);
						fillMissionCompletedDialog(dialogMissionCompleted, hasActiveSession);
						dialogMissionCompleted.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Besides filling in the views, this is where progress is saved: the next level is unlocked
	 * and this level's score and rating are stored. Because it runs only when the dialog is built,
	 * a finishing activity saves neither.
	 */
	private void fillMissionCompletedDialog(Dialog dialog, boolean hasActiveSession) {
		ImageView imageRate = (ImageView) dialog.findViewById(R.id.dialog_game_mission_completed_rate_view);
		TextView textScore = (TextView) dialog.findViewById(R.id.dialog_game_mission_completed_score_text);
		final int nextLevel = GAME_LEVEL + 1;
		campaignMemory.unlockMission(nextLevel);
		final int score = gameView.getScore();
		// The rating is computed from the score against the required score, and the same value
		// picks the rating image.
		final int scoreRate = Utils.getScoreRate(score, config.getReqScore());
		final MissionData missionData = new MissionData(GAME_LEVEL, score, scoreRate);
		campaignMemory.updateMissionData(GAME_LEVEL, missionData);
		textScore.setText(Utils.formatScore(score));
		imageRate.setBackgroundResource(Utils.getScoreRateImage(scoreRate));
		publishFeedDialog(dialog.findViewById(R.id.facebookShareButtonLayout), nextLevel, score, hasActiveSession);
	}
	
	/**
	 * Skips creating a dialog while one is already showing, so repeated resumes or help closings
	 * do not stack copies.
	 */
	private void openMissionObjectivesDialog() {
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				if (GameActivity.this != null && !GameActivity.this.isFinishing()
						&& (missionObjectivesDialog == null || !missionObjectivesDialog.isShowing())) {
					try {
						missionObjectivesDialog = new MissionObjectivesDialog(config, GameActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
						missionObjectivesDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	@Override
	public void openGameOverDialog(final Endings ending) {
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				if (GameActivity.this != null && !GameActivity.this.isFinishing()) {
					try {
						new GameOverDialog(GAME_MODE, ending, GameActivity.this).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		updateDatabase();
	}
	
	/**
	 * Shows a short overlay for a refill. It is posted to be shown and dismissed 1750 ms later; a
	 * cancel by the user can close it sooner, and the delayed dismiss is wrapped in a try because
	 * the window may be gone by then.
	 */
	public void openRefillDialog() {
		DUtilsSfx.playSound(EJResources.soundRefill, EJResources.VOLUME_SOUNDS - 0.1f, EJResources.SOUNDS);
		runOnUiThread(new Runnable() {

			public void run() {
				final Dialog dialog = new Dialog(GameActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
				dialog.getWindow().setGravity(Gravity.CENTER);
				dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				dialog.getWindow().getAttributes().windowAnimations = R.style.ScreenDialog;
				dialog.setContentView(R.layout.dialog_game_refill);
				dialog.setCancelable(true);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
					}
				});
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						dialog.show();
					}
				});
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						try {
							dialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 1750L);

			}
		});
	}
	
	/**
	 * Same timed overlay as the refill dialog, with the rush layout and sound, closed after 1750
	 * ms.
	 */
	public void openElementalRushDialog() {
		DUtilsSfx.playSound(EJResources.soundRush, EJResources.VOLUME_SOUNDS, EJResources.SOUNDS);
		runOnUiThread(new Runnable() {

			public void run() {
				final Dialog dialog = new Dialog(GameActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
				dialog.getWindow().setGravity(Gravity.CENTER);
				dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				dialog.getWindow().getAttributes().windowAnimations = R.style.ScreenDialog;
				dialog.setContentView(R.layout.dialog_rush);
				dialog.setCancelable(true);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
					}
				});
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						dialog.show();
					}
				});
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						try {
							dialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 1750L);

			}
		});
	}
	
	public void sendMessage(final String value) {
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				if (!isFinishing()) {
					Toast.makeText(getApplicationContext(), value, Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	private void openDialogGamePaused() {
		new PauseDialog(this).show();
	}
	
	/**
	 * Clearing the field after dismissing makes repeat calls from the buttons and from onDestroy
	 * do nothing.
	 */
	private void closeDialogMissionCompleted() {
		if (dialogMissionCompleted != null) {
			dialogMissionCompleted.dismiss();
			dialogMissionCompleted = null;
		}
	}
	
	/**
	 * Switches the collect flipper to its second child, which shows the drop-down bar, and only
	 * for missions that require at least one drop.
	 */
	public void showSpecialBar() {
		if (config != null && config.getReqDropDown() > 0 && collectFlipper != null) {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					collectFlipper.setDisplayedChild(1);
				}
			});
		}
	}
	
	/**
	 * Creates the database helper again if it is missing, so it can be reopened. Failures are
	 * printed and ignored, which leaves later updateDatabase calls to fail quietly.
	 */
	private void openDatabase() {
		try {
			if (database == null) {
				database = new EjDatabase(getApplicationContext());
			}
			database.open();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void closeDatabase() {
		try {
			if (database != null) {
				database.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes stats taken from the game view; a failure only logs a message and never reaches the
	 * game.
	 */
	private void updateDatabase() {
		try {
			if (database != null && gameView != null) {
				database.updateStats(gameView);
			}
		} catch (Exception e) {
			EJApp.print("database save failed");
		}
	}
	
	/********** MENU **********/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}
	
	@Override
	public void backToMenu() {
		closeDatabase();
		pauseGameMusic();
		this.finish();
	}
	
	@Override
	public void openHelp() {
		final Dialog helpDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		helpDialog.getWindow().setGravity(Gravity.CENTER);
		helpDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		helpDialog.getWindow().getAttributes().windowAnimations = R.style.ScreenDialog;
		helpDialog.setContentView(R.layout.help);
		helpDialog.setCancelable(true);
		helpDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				openMissionObjectivesDialog();
			}
		});
		helpDialog.findViewById(R.id.back_button).setAnimation(animationButton);
		helpDialog.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				helpDialog.dismiss();
				openMissionObjectivesDialog();
			}
		});
		
		Animation in = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
        Animation out = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_out_right);
        in.setDuration(500);
        out.setDuration(500);
		final ViewFlipper flipper = (ViewFlipper) helpDialog.findViewById(R.id.help_flipper);
		flipper.setInAnimation(in);
		flipper.setOutAnimation(out);
		// A new flipper starts at the first page
		helpPage = 0;
		helpDialog.findViewById(R.id.next_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				view.startAnimation(animationRotateButtonLeft);
				// Next and previous keep helpPage between 0 and HELP_PAGES - 1. The button
				// animation plays on every press, but the page turn and its sound happen only when
				// the page changes.
				if (helpPage < HELP_PAGES - 1) {
					helpPage++;
					flipper.setDisplayedChild(helpPage);
					makeSqueakyFeedback();
				}
			}
		});
		helpDialog.findViewById(R.id.previous_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				view.startAnimation(animationRotateButtonRight);
				if (helpPage > 0) {
					helpPage--;
					flipper.setDisplayedChild(helpPage);
					makeSqueakyFeedback();
				}
			}
		});
		helpDialog.show();	
		Analytics.registerView(Analytics.Screen.Help);
	}
	
	/********** TEXT UPDATE **********/
	public void setScore(final int score) {
		if (textScore != null) {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					textScore.setText(labelScore + score);
					setProgressScore(score);
				}
			});
		}
	}
	
	private void setProgressScore(final int score) {
		if (progressScore != null) {
			progressScore.updateProgress(score);
		}
	}
	
	/**
	 * Updates the bar and the "index of required" text in two separate posts; the text reads
	 * config when it runs.
	 */
	public void updateElementalBar(final int index) {
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				if (progressElemental != null) {
					progressElemental.updateProgress(index * DROP_DOWN_BAR_FACTOR);
				}
			}
		});
		
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				if (textElemental != null) {
					textElemental.setText(getString(R.string.text_label_min_max, index, config.getReqDropDown()));
				}
			}
		});
	}
	
	public void updateMoves(final int moves) {
		if (textMoves != null) {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					textMoves.setText(labelMoves + String.valueOf(moves));
				}
			});
		}
	}
	
	/**
	 * Negative times are ignored. Minutes and seconds are split with the seconds padded to two
	 * digits; 125 seconds shows as 2:05.
	 */
	public void updateTime(final int remainingTime) {
		if (textTime != null && remainingTime >= 0) {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					int minutes = (int) (remainingTime / 60f);
					int seconds = remainingTime % 60;
					textTime.setText(minutes + ":" + (seconds < 10 ? "0" + seconds : seconds));
				}
			});
		}
	}
	
	/********** GETTERS **********/
	public MissionConfig getConfig() {
		return config;
	}
	
	public TextView getCounterWater() {
		return counterWater;
	}
	
	public TextView getCounterFire() {
		return counterFire;
	}
	
	public TextView getCounterEarth() {
		return counterEarth;
	}
	
	public TextView getCounterAir() {
		return counterAir;
	}
	
	public TextView getCounterPoison() {
		return counterPoison;
	}
	
	public TextView getCounterElectricity() {
		return counterElectricity;
	}
	
	public TextView getCounterIce() {
		return counterIce;
	}
	
	/******************************* FACEBOOK **********************************/
	private void updateView(Session session) {
	    if (session != null) {
	    	try {
	    		session.isOpened();
	    	} catch (Exception e) {}
	    }
	}
	
	/**
	 * True only when an active session exists and is open; any exception counts as false.
	 */
	public boolean hasActiveSession() {
		boolean result = false;
		
	    try {
	    	Session session = Session.getActiveSession();
	    	
		    if (session != null && session.isOpened()) {
		    	result = true;
		    } else {
		    	result = false;
		    }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	    
		return result;
	}
	
	/**
	 * The share button is made visible and wired only when there is a session; otherwise it is
	 * left as the layout defines it. Errors while sharing are swallowed.
	 */
	public void publishFeedDialog(View button, final int missionNr, final int score, boolean hasSession) {
		if (button != null && hasSession) {
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						publishToFacebook(missionNr, score);
						Analytics.registerFacebook("open_share_dialog");
					} catch (Exception e) {
					}
				}
			});
		}
	}
	
	/**
	 * Builds a Facebook feed post naming the unlocked level and the formatted score, with the
	 * store link and icon.
	 */
	private void publishToFacebook(int nextLevel, int score) {
	    Bundle params = new Bundle();
	    params.putString("name", this.getString(eu.telridor.dutils.R.string.app_name));
	    params.putString("caption", this.getString(R.string.share_caption));
	    params.putString("description", this.getString(R.string.share_description, nextLevel, Utils.formatScore(score)));
	    params.putString("link", APP_URL);
	    params.putString("picture", APP_ICON);

	    WebDialog feedDialog = (
	        new WebDialog.FeedDialogBuilder(this,
	            Session.getActiveSession(),
	            params))
	        .setOnCompleteListener(new WebDialog.OnCompleteListener() {

	            @Override
	            public void onComplete(Bundle values,
	                FacebookException error) {
	                // A result with no error but no post id is treated as a cancel, like an
	                // explicit cancel exception; any other error shows a failure toast, and a real
	                // post shows nothing.
	                if (error == null) {
	                    final String postId = values.getString("post_id");
	                    if (postId == null) {
	                        // No post id means the user cancelled
	                        Toast.makeText(getApplicationContext(), "Publish cancelled", Toast.LENGTH_SHORT).show();
	                    }
	                } else if (error instanceof FacebookOperationCanceledException) {
	                    Toast.makeText(getApplicationContext(), "Publish cancelled", Toast.LENGTH_SHORT).show();
	                } else {
	                    Toast.makeText(getApplicationContext(), "Error posting story", Toast.LENGTH_SHORT).show();
	                }
	            }

	        })
	        .build();
	    feedDialog.show();
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    try {
	    	Session.getActiveSession().addCallback(statusCallback);
	    } catch (Exception e) {}
	}

	@Override
	public void onStop() {
	    super.onStop();
	    try {
	    	Session.getActiveSession().removeCallback(statusCallback);
	    } catch (Exception e) {}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    try {
	    	Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	    } catch (Exception e) {}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    
	    try {
	    	Session.saveSession(Session.getActiveSession(), outState);
	    } catch (Exception e) {}
	}
	
	/**
	 * Acts only when no session is active yet. It restores one from saved state if possible, or
	 * else creates a new one, and makes it active. A session that already has a cached token is
	 * opened for reading at once.
	 */
	private void initializeFacebookPlugin(Bundle savedInstanceState) {
		 try {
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
	   } catch (Exception e) {
		   
	   }
	} 
	
	// Listens for Facebook session state changes
	private class SessionStatusCallback implements Session.StatusCallback {

		@Override
	    public void call(Session session, SessionState state, Exception exception) {
	        updateView(session);
	    }
	}
}
