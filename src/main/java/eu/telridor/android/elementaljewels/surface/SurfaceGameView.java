/*
 * Runs a match-three jewel level on a SurfaceView: a board of Gem objects indexed [x][y], plus
 * obstacle grids (fields, tiles, cages, breakables) taken from the hosting activity's
 * MissionConfig. updateSurfaceView locks the canvas, runs updateGame for timers, goals, rush modes
 * and queued sounds, then calls onDraw, whose drawBoard also drives play. Touches start GemShift
 * swaps, shiftGems lands them and calls checkBoard, which marks matched cells in goners, and the
 * shrink animation ends in wipeBoard, which drops and refills gems and leads back to checkBoard
 * for cascades. Sizes and mode flags are static and set in init, so a view must be constructed
 * before startNewGame, and setBitmapManager must supply bitmaps before anything is drawn. Score,
 * Stats and the count-down element counters feed both the goal checks and the StatsProvider
 * getters.
 */
package eu.telridor.android.elementaljewels.surface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import eu.telridor.android.elementaljewels.EJApp;
import eu.telridor.android.elementaljewels.EJResources;
import eu.telridor.android.elementaljewels.activity.GameActivity;
import eu.telridor.android.elementaljewels.database.Stats;
import eu.telridor.android.elementaljewels.database.StatsProvider;
import eu.telridor.android.elementaljewels.enums.Endings;
import eu.telridor.android.elementaljewels.enums.Goals;
import eu.telridor.android.elementaljewels.enums.Restrictions;
import eu.telridor.android.elementaljewels.system.Config;
import eu.telridor.android.elementaljewels.system.FXEffect;
import eu.telridor.android.elementaljewels.system.Gem;
import eu.telridor.android.elementaljewels.system.MissionConfig;
import eu.telridor.android.elementaljewels.thirdparties.analytics.Analytics;
import eu.telridor.android.elementaljewels.utils.Jewels;
import eu.telridor.dutils.sfx.DUtilsSfx;
import eu.telridor.dutils.sfx.Sound;
import eu.telridor.jewels.components.GemChange;
import eu.telridor.jewels.components.GemShift;
import eu.telridor.jewels.components.Hint;
import eu.telridor.jewels.components.Mediator;
import eu.telridor.jewels.enums.FXType;
import eu.telridor.jewels.interfaces.BitmapManager;
import eu.telridor.jewels.utils.Checker;
import eu.telridor.jewels.utils.HighQualityRandom;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Vector;

/**
 * The view has three roles. It draws and animates the board, it acts as the Mediator that is
 * passed as itself to Checker.createBoard (random numbers, changeToRandom, the specials counter,
 * the hint and the refill dialog), and it answers StatsProvider queries. Its
 * SurfaceHolder.Callback methods are empty; the canvas is obtained per frame in updateSurfaceView.
 */
@SuppressLint("WrongCall")
public class SurfaceGameView extends SurfaceView implements SurfaceHolder.Callback, Mediator, StatsProvider {
	/**
	 * Idle seconds before updateGame shows the hint. The test is strictly greater on whole
	 * seconds, so the hint appears once 7 full seconds pass without a touch, a board wipe or a new
	 * game.
	 */
	public static final int HINT_TRIGGER = 6;
	
	public static final int SCORE_DESTROY_CAGE = 100;
	public static final int SCORE_DESTROY_FIELD = 50;
	/**
	 * In TIME levels, updateGame adds this on every frame while goals are met and time remains,
	 * paying for the one second it takes off the clock in that same frame.
	 */
	public static final int SCORE_LEFT_TIME = 50;
	private static final int DROP_DOWN_SCORE = 500;
	
	/**
	 * Indices into obstaclesBitmap for the field overlay and the cage overlay.
	 */
	private static final int OBSTACLE_FIELD = 0;
	private static final int OBSTACLE_CAGE = 1;
	
	public static final int FX_DELAY = 30;
	/**
	 * animFrameCounter grows by 29 each frame, and the sphere frame advances whenever counter/60
	 * passes it, so each of the 18 frames shows for about two updates (60/29).
	 */
	private static final int ROTATING_GEM_DELAY = 29;
	private static final int ROTATING_GEM_DELIMITER = 60;
	
	/**
	 * Type codes of the two special gems. Both divide by GEM_TYPES to kind 4, which lies outside
	 * the explosive kinds 1 to 3, so isExplosive is false for them and findSchemes never starts a
	 * run from them.
	 */
	private static final int JEWEL_COLOR_DESTROYER = 29;
	private static final int JEWEL_DROP_DOWN = 28;
	
	/**
	 * These static values are overwritten by every init, so the most recently constructed view's
	 * sizes and modes apply everywhere they are read.
	 */
	public static Config.Mode gameMode;
	
	public static boolean TIME_MODE = false;
	public static boolean MOVES_MODE = false;
	
	/**
	 * Horizontal offset added to every cell x so the board is centred; y positions have no offset.
	 */
	public static float margin = 0;
	public static float gemSparkleMiddle = 15;
	public static float gemSize = 30;
	public static float gemSizeHalf = 15;
	
	/**
	 * Pixel gap between neighbouring cells. The cell pitch is gemSize plus this value in every
	 * position formula and in the touch-to-cell conversion.
	 */
	public static int gemGapMultiplier;
	
	public static int boardWidth = 9, boardHeigth = 9;
	public static int gemGap = 2, gapMultiply  = 1;
	/**
	 * When true, a board with no available move is rebuilt through Checker.createBoard instead of
	 * ending the game; init sets it true.
	 */
	public static boolean REFILLING_MODE = false;
	
	/**
	 * Type codes pack colour and kind: colour = type % 7 and kind = type / 7, giving 0–6 plain,
	 * 7–13 circle, 14–20 horizontal and 21–27 vertical. For example, 17 is colour 3 of the
	 * horizontal kind.
	 */
	private static final int GEM_TYPES = 7;
	private static final int GEM_BASIC_SCORE = 10;
	
	/**
	 * Kind values, i.e. the quotient type / GEM_TYPES, that detonate dispatches on.
	 */
	private static final int TYPE_CIRCLE = 1;
	private static final int TYPE_HORIZONTAL = 2;
	private static final int TYPE_VERTICAL = 3;
	
	/**
	 * These are compared with the count of matching gems after the starting cell, not with run
	 * lengths. So 3 means a run of four, which yields one line explosive, and 4 means five or
	 * more, which yields a colour destroyer.
	 */
	private static final int SIZE_CONNECTION_SPECIAL = 3;
	private static final int SIZE_CONNECTION_SUPER = 4;
	
	/**
	 * Indexed [x][y], column first. Gems never move between cells: movement is shown by a
	 * GemShift, and the destination cell's type is set when it lands; -1 means empty.
	 */
	private Gem board[][];

	private Config.State gameState = Config.State.FINISHED;
	
	private Bitmap[] gemBitmaps = null;
	private Bitmap[] specialBitmaps = null;
	private Bitmap[] sparkleBitmaps = null;
	private Bitmap[] animSphereBitmaps = null;
	private Bitmap[] promptBitmaps = null;
	private Bitmap[] animExplosionBlueBitmaps = null;
	private Bitmap selection = null;
	private Bitmap clockIcon = null;
	private Bitmap[] obstaclesBitmap = null;
	private Bitmap[] tileBitmaps = null;
	private Bitmap[] breakablesBitmaps = null;
	
	
	/**
	 * spSize swings from 0 down to about -3 and back. drawGems adds it to the rectangle of
	 * explosive gems so they pulse, and drawHint uses it to make the arrows bob.
	 */
	private boolean spGrow = false;
	private boolean missionCompleted = false;
	private boolean isGeneratingSpecial = false;
	private boolean isSpecialGem = false;
	
	private float spSize = 0;
	private float spSizeStep = 0.25f * GameActivity.screenDpi;
	/**
	 * Pixel inset applied to each goner gem. checkBoard sets it to 1, updateShrinking adds
	 * shrinkStep each frame, and wipeBoard runs once it passes 45% of gemSize. With shrinkStep =
	 * gemSize/20 that takes nine frames, since 1 + 9·gemSize/20 exceeds 0.45·gemSize.
	 */
	private float shrinked;
	private float shrinkStep = 2;
	
	private int fieldMaxStructure;
	private int score;
	/**
	 * Cascade multiplier. checkBoard uses it and then increments it on each scoring pass, a colour
	 * destroy adds 2, and shiftGems resets it to 1 when the board settles.
	 */
	private int scoreBonus = 1;
	/**
	 * Start of play for timeSpent; resumeGame shifts it forward so pauses are not counted.
	 */
	private long timeCounter;
	private int timeSpent = 0;
	private int moves;
	private int tgemSize;	
	private int tileSize;
	private int gemTypes;
	private int rotatingGemFrameNr = 0;
		
	private int countedHeight = 0;
	private int specialGemX, specialGemY;	
	/**
	 * specialGemNr and the coordinates below are set by checkLastRow and read by the special
	 * branch of checkBoard.
	 */
	private int specialGemNr = -1; // -1 - no any special gem; 
	private int animFrameCounter = 0;
	
	/**
	 * Element counters start at the requirement from config and count down for each cleared plain
	 * gem of that colour, so 0 or below means the target is met; they can go negative.
	 * collectedDropDowns counts up instead.
	 */
	private int collectedIce;
	private int collectedFire;
	private int collectedAir;
	private int collectedEarth;
	private int collectedWater;
	private int collectedElectricity;
	private int collectedPoison;
	private int collectedDropDowns;
	
	/**
	 * Effects drawn each frame until checkBoard finds nothing or wipeBoard finishes; both clear
	 * the list.
	 */
	private final ArrayList<FXEffect> fxList = new ArrayList<FXEffect>();
	
	private int touchX, touchY;
	/**
	 * shiftMode is 1 while a player swap animates, 2 while a rejected swap animates back, 3 while
	 * gems fall after wipeBoard, and 0 once the board has settled. lastA holds the target cell and
	 * lastB the first selected cell of the latest swap. specialsOnScreen counts drop-down gems on
	 * the board.
	 */
	private int shiftMode, lastAX, lastAY, lastBX, lastBY, specialsOnScreen;
	private int maxTime;
	/**
	 * Remaining seconds are maxTime minus (now - timerStart)/1000, so moving timerStart later
	 * gives time back. timerPaused is the moment pauseGame ran.
	 */
	private long timerStart, timerPaused, timeLastAction;
	
	/**
	 * Obstacle grids from config. fields, cages and breakables are indexed [x][y], but tiles is
	 * [y][x], row first, so keep that index order when editing it. A field value is the hits left;
	 * a breakable value is hit points, lowered by 2 per hit.
	 */
	private int[][] fields;
	private int[][] tiles;
	private boolean[][] cages;
	private int[][] breakables;
	
	/**
	 * Cells to clear in the current pass, where null means nothing is pending. It is allocated
	 * lazily by validateGoners and set back to null by checkBoard when nothing matched and at the
	 * end of wipeBoard.
	 */
	private boolean[][] goners;
	
	private Hint hint;
	private boolean isHintVisible, isSelected, isGameOver;
	/**
	 * shiftingGems holds the animations in flight; null means idle, and validateMove accepts input
	 * only then. shiftingGemsVoices is a copy whose entries are removed as gems land, used to play
	 * the landing sound.
	 */
	private Vector<GemShift> shiftingGems, shiftingGemsVoices;
	
	private final Paint paint = new Paint();
	private final Paint gemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fieldPaint = new Paint();
	private final Paint boardPaint = new Paint();
	private final Paint fxPaint = new Paint();
	private final Paint selectionPaint = new Paint();
	
	/**
	 * Reused rectangles, so drawing allocates nothing per frame.
	 */
	private Rect src = new Rect();
	private RectF dst = new RectF();
	private Rect ssrc = new Rect();
	private RectF sdst = new RectF();
	private Rect animRect = new Rect();
	
	private GameActivity parent;
	private SurfaceHolder surfaceHolder;
	private HighQualityRandom randomGenerator;
	private Stats stats;
	private MissionConfig config;
	private SurfaceGameThread gameThread = null;
	
	/**
	 * isElementalRushMode detonates explosives of elementalRushJewelColor one by one after a
	 * destroyer-plus-explosive swap. isEndGameElementalRushMode marks the end-of-level rush, whose
	 * dialog opens only once. fullfilledIterator paces the moves bonus, and the three sound
	 * counters queue effects for updateGame to play.
	 */
	private boolean isElementalRushMode = false;
	private boolean isEndGameElementalRushMode = false;	
	private int elementalRushJewelColor = -1;
	private int fullfilledIterator = 0;
	private int removingCagesSounds, removingFieldSounds, hittingBreakables;
	
	public SurfaceGameView(Context context) {
		super(context);
		init();		
	}

	public SurfaceGameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SurfaceGameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Registers this callback and keeps the holder; until this runs, surfaceHolder is null and
	 * updateSurfaceView does nothing.
	 */
	public void SurfaceGameView_OnResume() {
		surfaceHolder = getHolder();
		getHolder().addCallback(this);
	}
	
	// wywolywane gdy program jest w pauzie
	public void SurfaceGameView_OnPause() {
		// Asks the game thread to stop and waits for it, retrying the join after each
		// interruption, so the method returns only once the thread has ended.
		boolean retry = true;
	    
		gameThread.setRunning(false);
        
	    while(retry) {
	        try {
	            gameThread.join();
	            retry = false;
	        } catch (InterruptedException e) {
	            e.printStackTrace();
	        }
	    }
	}
	
	/**
	 * One frame. lockCanvas can return null; updateGame still runs because it does not use the
	 * canvas, onDraw ignores null, and unlockCanvasAndPost is only called for a canvas that was
	 * actually locked. Synchronising on the holder keeps a frame's update and draw together.
	 */
	public void updateSurfaceView() {
		Canvas canvas = null;
		
		if(surfaceHolder != null) {
			try {
				canvas = surfaceHolder.lockCanvas();
				synchronized (surfaceHolder) {
					updateGame(canvas);
					this.onDraw(canvas);
				}
			} finally {
				if(canvas != null) {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
	
	/**
	 * Reads the level from the hosting activity's MissionConfig and derives every pixel size, so
	 * parent.getConfig must be usable at construction time.
	 */
	private void init() {
		randomGenerator = new HighQualityRandom();
		
		if(!isInEditMode()) {		
			parent = ((GameActivity) getContext());
		}
	
		gameMode = Config.Mode.CAMPAIGN;
		config = parent.getConfig();
		boardWidth = config.getBoardWidth();
		boardHeigth = config.getBoardHeigth();
		maxTime = config.getMaxTime();
		REFILLING_MODE = true;
		gemTypes = config.getGemTypes();
		// Only the MOVES restriction counts moves; TIME, INCREMENTAL_TIME and any other value use
		// the timer.
		switch(config.getRestriction()) {
			case MOVES: TIME_MODE = false; MOVES_MODE = true; break;
			default: TIME_MODE = true; MOVES_MODE = false; break;
		}
		fieldMaxStructure = config.getMaxFieldsStructure();
		fields = config.getFields();
		tiles = config.getTiles();
		cages = config.getCages();
		breakables = config.getBreakables();
		
		// wylicza tak aby ilosc pixeli przypadajaca na gem to byl int
		gemGapMultiplier = gemGap * gapMultiply;
		
		// Worked example for a 480-pixel-wide screen and a 9×9 board: gemGapMultiplier is 2, gaps
		// is 18 and dw is 462. That gives tileSize 51 and tgemSize 49, tmarg = 462 % 49 = 21 and
		// fittingGems 9 (integer division), so margin is 10.5 and the cell pitch is 51 pixels.
		int gaps = boardHeigth * gemGapMultiplier;
		
		int dw = (GameActivity.screenWidth - gaps);
		tgemSize = (dw / boardWidth) - gemGapMultiplier;
		tileSize = (dw / boardWidth);
		
		float tmarg = dw % tgemSize;
		float fittingGems = (dw / tgemSize);
		
		// If the gem size would fit more columns than the board has, the unused columns' width is
		// added to the margin.
		if(fittingGems > boardWidth) {
			tmarg += (fittingGems - boardWidth) * tgemSize;
		}
		
		margin = tmarg/2f;
		
		gemSize = tgemSize;
		gemSizeHalf = (float)tgemSize/2f;
		gemSparkleMiddle = (float)tgemSize * 0.65f;
				
		// Ties the shrink animation to gem size, so it lasts the same number of frames on any
		// screen.
		shrinkStep = gemSize/20;	
		EJApp.print("gemSize=" + gemSize + " shrinkStep=" + shrinkStep);
		
		if(isInEditMode()) {
			this.measure(320, 320);
		} else {
			// Height of the view: rows times gem size, plus one gap per row; onMeasure reports
			// this value.
			countedHeight = (int)(boardHeigth * gemSize) + gaps;
			this.measure(GameActivity.screenWidth, countedHeight);
		}
		
		int[] dimensions = new int[2];
		dimensions[0] = boardWidth;
		dimensions[1] = boardHeigth;
		// Equivalent to new Gem[boardWidth][boardHeigth].
		board = (Gem[][]) Array.newInstance(Gem.class, dimensions);
		
		for(int i = 0; i < boardWidth; i++) {
			for(int j = 0; j < boardHeigth; j++) {
				board[i][j] = new Gem(i, j, -1);
			}
		}
		
		// Covers one gem bitmap at its base size; drawGems scales from this rectangle.
		src.set(0, 0, tgemSize, tgemSize);	
		
		selectionPaint.setStyle(Paint.Style.STROKE);
		
		fxPaint.setColor(Color.WHITE);
		
		fxPaint.setStyle(Paint.Style.STROKE);			
		fxPaint.setStrokeWidth(Math.round(GameActivity.screenDpi) * 2);
		
		setOnTouchListener(new ShiftTouchListener());			
		gameState = Config.State.NOT_STARTED;	
		
		// Tiles drawn through boardPaint appear at alpha 140 of 255, so they are partly
		// see-through.
		boardPaint.setAlpha(140);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Always reports the full screen width and the computed board height, whatever measure
		// specs the parent passes.
		this.setMeasuredDimension(GameActivity.screenWidth, countedHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {	
		if(canvas != null) {
			// Clears the previous frame so transparent areas show what lies behind the surface.
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

			// All drawing, and all game logic driven from drawBoard, waits until the game is
			// STARTED and bitmaps are set. A PAUSED or FINISHED state therefore freezes matches,
			// shrinking and falling.
			if(gameState == Config.State.STARTED 
					&& gemBitmaps != null					
					&& tileBitmaps != null) {								
				try {
					drawBoard(canvas);			
				} catch (Exception exc) {
					exc.printStackTrace();
					Analytics.registerError("onDraw", GameActivity.GAME_LEVEL);
				}
			}
		}
	}
	
	/**
	 * Layers are drawn back to front, with logic steps interleaved. updateShrinking may call
	 * wipeBoard, a pending bottom-row drop-down is collected by checkBoard, and shiftGems advances
	 * falls and can trigger checkBoard, so this order decides what each frame shows.
	 */
	private void drawBoard(Canvas canvas) {
		drawTiles(canvas);
		drawFields(canvas);
		drawGems(canvas);
		drawCages(canvas);
		drawBreakables(canvas);
		
		try {
			drawFxEffects(canvas);
		} catch (Exception er) {
			er.printStackTrace();
		}
		
		updateShrinking();
		
		drawSelection(canvas);
		
		if(isSpecialGem) {
			checkBoard();
		}		
		
		shiftGems(canvas);		
		drawHint(canvas);
	}
	
	private void drawFields(Canvas canvas) {
		if(config != null && config.getGoal() == Goals.FIELDS) {
			float x, y;
			int alpha;
			
			for(int i = 0; i < boardWidth; i++) {
				for(int j = 0; j < boardHeigth; j++) {
					if(hasField(i, j)) {
						// Cell origin for column i and row j: i pitches plus margin across, j
						// pitches down. With the sizes above, cell (2, 3) starts at x 112.5, y
						// 153.
						x = (i * gemSize) + (i * gemGapMultiplier) + margin;
						y = (j * gemSize) + (j * gemGapMultiplier);
						
						// Alpha scales with the hits left. With fieldMaxStructure 3, a field at 2
						// draws at 255·2/3 = 170, so it fades as it is hit; max must not be 0.
						alpha = getFieldAlpha(i, j, fieldMaxStructure);
						fieldPaint.setAlpha(alpha);
						
						Bitmap bitmap = obstaclesBitmap[OBSTACLE_FIELD];
						if (bitmap != null && !bitmap.isRecycled()) {
							canvas.drawBitmap(obstaclesBitmap[OBSTACLE_FIELD],
									x, y, fieldPaint);
						}
					}
				}
			}
		}
	}
	
	private void drawCages(Canvas canvas) {
		if(cages != null) {
			float x, y;
			
			for(int i = 0; i < boardWidth; i++) {
				for(int j = 0; j < boardHeigth; j++) {
					if(hasCage(i, j)) {
						x = (i * gemSize) + (i * gemGapMultiplier) + margin;
						y = (j * gemSize) + (j * gemGapMultiplier);		
						
						Bitmap bitmap = obstaclesBitmap[OBSTACLE_CAGE];
						if (bitmap != null && !bitmap.isRecycled()) {
							canvas.drawBitmap(obstaclesBitmap[OBSTACLE_CAGE],
									x, y, fieldPaint);
						}
					}
				}
			}
		}
	}
	
	private void drawBreakables(Canvas canvas) {
		if(breakables != null) {
			float x, y;
			int bitmapNr;
			
			for(int i = 0; i < boardWidth; i++) {
				for(int j = 0; j < boardHeigth; j++) {
					if(hasBreakable(board[i][j])) {
						x = (i * gemSize) + (i * gemGapMultiplier) + margin;
						y = (j * gemSize) + (j * gemGapMultiplier);		
						
						// A breakable below the level's full hit points shows the damaged bitmap
						// (index 1); at full hit points it shows index 0.
						if(breakables[i][j] < config.getBreakableHp()) {
							bitmapNr = 1;
						} else {
							bitmapNr = 0;
						}
						
						Bitmap bitmap = breakablesBitmaps[bitmapNr];
						if (bitmap != null && !bitmap.isRecycled()) {
							canvas.drawBitmap(breakablesBitmaps[bitmapNr], x,
									y, fieldPaint);
						}
					}
				}
			}
		}
	}
	
	private void drawTiles(Canvas canvas) {
		if(tiles != null) {
			float x, y;
			
			for(int i = 0; i < boardWidth; i++) {
				for(int j = 0; j < boardHeigth; j++) {
					if(hasTile(i, j)) {
						x = (i * gemSize) + (i * gemGapMultiplier) + margin;
						y = (j * gemSize) + (j * gemGapMultiplier);		
						
						// tiles is row first, and its value selects the tile bitmap.
						Bitmap bitmap = tileBitmaps[tiles[j][i]];
						if (bitmap != null && !bitmap.isRecycled()) {
							canvas.drawBitmap(tileBitmaps[tiles[j][i]], x, y,
									boardPaint);
						}
					}
				}
			}
		}
	}
	
	/**
	 * A cell is playable only inside the bounds and with a tile value from 0 to 19; negative or
	 * larger tile values are holes that gems never fill.
	 */
	private boolean isBoardPart(int x, int y) {
		boolean isBoard = false;
	
		if(x < boardWidth && y < boardHeigth && x >= 0 && y >= 0) {
			try {
				isBoard = isBoard(board[x][y]);
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
		
		return isBoard;
	}
	
	/**
	 * Does no bounds check, so the gem's coordinates must be in range.
	 */
	private boolean isBoard(Gem gem) {
		int tileValue = tiles[gem.getY()][gem.getX()];
		return (tileValue >= 0 && tileValue < 20);
	}
	
	/**
	 * Bounds-checked, unlike the Gem overload below, which needs a gem with in-range coordinates.
	 */
	private boolean hasCage(int x, int y) {
		if(isInBoard(x, y)) {
			return cages[x][y];
		} else {
			return false;
		}
	}
	
	private boolean hasCage(Gem gem) {
		return cages[gem.getX()][gem.getY()];
	}
	
	private void hitBreakable(Gem gem) {
		// Each hit removes 2 hit points and queues one breaking sound for updateGame.
		breakables[gem.getX()][gem.getY()] -= 2;		
		hittingBreakables++;
	}
	
	private boolean hasBreakable(Gem gem) {
		return gem == null ? false : hasBreakable(gem.getX(), gem.getY());
	}
	
	private boolean hasBreakable(int x, int y) {
		return breakables[x][y] > 0;
	}
	
	private boolean isBreakableUnderLine(int x, int y) {
		boolean result = false;
		
		// Despite the loop bound, j counts down from y to 0, checking the cell and every cell
		// above it, and the loop ends through the j < 0 break. wipeBoard leaves an empty cell
		// unfilled when this returns true, so a breakable stops gems from falling past it.
		for(int j = y; j < boardHeigth; j--) {
			if(j < 0) {
				break;
			}
			
			if(hasBreakable(x, j)) {
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	private boolean hasField(int x, int y) {
		return fields[x][y] > 0;
	}
	
	private int getFieldAlpha(int x, int y, int max) {
		return (255 * fields[x][y]) / max;
	}
	
	/**
	 * Returns the image for a type code. A drop-down gets the current rotating-sphere frame, a
	 * colour destroyer gets the first special bitmap, and any other code indexes gemBitmaps
	 * directly, so that array is ordered by type code. Negative codes, i.e. empty cells, give
	 * null.
	 */
	private Bitmap getBitmap(int gemNr) {
		Bitmap bitmap = null;
		
		if(gemNr >= 0) {
			switch (gemNr) {
			case JEWEL_DROP_DOWN:
				bitmap = animSphereBitmaps[rotatingGemFrameNr];
				break;
			case JEWEL_COLOR_DESTROYER:
				bitmap = specialBitmaps[0]; 
				break;		
			default:
				if(gemBitmaps != null) {
					int size = gemBitmaps.length;
					if(gemNr <= size) {
						bitmap = gemBitmaps[gemNr];	
					}
				}			
				break;
			}
		}
	
		return bitmap;
	}
	
	/**
	 * For each cell: a goner is drawn inset by shrinked on every side; a drop-down is a gem-sized
	 * crop from the centre of the sphere frame; other codes of 7 and up are stretched by spSize so
	 * they pulse; plain gems are drawn at natural size, with a clock on top when they carry a time
	 * bonus. The drop-down test must come before the >= GEM_TYPES test, because 28 also passes
	 * that test.
	 */
	private void drawGems(Canvas canvas) {
		float x, y;
		int gemNr;
		Gem gem;
		Bitmap bitmap;
		
		for(int i = 0; i < boardWidth; i++) {
			for(int j = 0; j < boardHeigth; j++) {
				gem = board[i][j];
				
				if(gem != null) {
					gemNr = gem.getType();
					
					if (gemNr >= 0) {
						bitmap = getBitmap(gemNr);							
						
						if (bitmap != null) {
							x = (i * gemSize) + (i * gemGapMultiplier) + margin;
							y = (j * gemSize) + (j * gemGapMultiplier);							
						
							if(goners != null && goners[i][j]) {
								dst.set(shrinked + x, shrinked + y, (gemSize + x) - shrinked,
										(gemSize + y) - shrinked);
								canvas.drawBitmap(bitmap, src, dst, gemPaint);					
							} else if(gemNr == JEWEL_DROP_DOWN) {
								dst.set(x , y, gemSize + x , gemSize + y);
								float hw = animSphereBitmaps[rotatingGemFrameNr].getWidth() / 2f;
								float hh = animSphereBitmaps[rotatingGemFrameNr].getHeight() / 2f;
								
								// Centre crop. With a 120-pixel frame and gemSizeHalf 24.5, the
								// source runs from 35 to 84 on each axis after int truncation.
								animRect.set((int) (hw - gemSizeHalf), (int) (hh - gemSizeHalf), (int) (gemSizeHalf + hw), (int) (gemSizeHalf + hh));
								canvas.drawBitmap(bitmap, animRect, dst, paint);
							} else if(gemNr >= GEM_TYPES) {
								dst.set(x - spSize, y - spSize, gemSize + x + spSize,
										gemSize + y + spSize);
								canvas.drawBitmap(bitmap, src, dst, gemPaint);
							} else {
								canvas.drawBitmap(bitmap, x, y, gemPaint);
								
								if(gem.hasTimeBonus()) {
									if(clockIcon != null && !clockIcon.isRecycled()) {
										canvas.drawBitmap(clockIcon, x, y, gemPaint);
									}
								}
							}
						}
					}
				}
			}
		}	
	}
	
	private void drawFxEffects(Canvas canvas) {
		// Iterating a shallow copy means additions to fxList during the loop cannot throw
		// ConcurrentModificationException here; new effects appear in the next frame.
		ArrayList<FXEffect> fxs = (ArrayList<FXEffect>) fxList.clone();
		FXType type;
		Path path;
		Bitmap bitmap;
		int frame;
		
		for (FXEffect fx : fxs) {			
			type = fx.getType();
			
			if(type == FXType.BOLD_LINE_HORIZONTAL) {
				path = fx.getEffectPath();	
				fxPaint.setColor(fx.color);
				canvas.drawPath(path, fxPaint);
			} else if(type == FXType.BOLD_LINE_VERTICAL) {
				path = fx.getEffectPath();			
				fxPaint.setColor(fx.color);				
				canvas.drawPath(path, fxPaint);
			} else if(type == FXType.POINT) {
				fx.draw(canvas, EJResources.bitmapManager);
			} else if(type == FXType.SPECIAL) {				
				if(animExplosionBlueBitmaps != null) {					
					frame = fx.getFxFrame();
					bitmap = animExplosionBlueBitmaps[frame];
					
					if(bitmap != null) {						
						fx.updateAnimationFrame(animExplosionBlueBitmaps.length);
						canvas.drawBitmap(bitmap, fx.sx, fx.sy, fxPaint);						
					}
				}
			} else {
				// The remaining kinds are stroked twice, with the white shadow offset in opposite
				// directions, which gives a glow on both sides. The shadow layer stays set on
				// fxPaint after this branch.
				path = fx.getEffectPath();
				float sparkleRadius = fx.getEffectSparkleRadius();
				float scale = GameActivity.screenDpi;
						
				fxPaint.setStrokeWidth(fx.fontSize * 2 * Math.round(GameActivity.screenDpi));
				fxPaint.setShadowLayer(sparkleRadius, scale * fx.sparkleOffsetX, scale * fx.sparkleOffsetY, Color.WHITE);
				fxPaint.setColor(fx.color);				
				canvas.drawPath(path, fxPaint);
				fxPaint.setShadowLayer(sparkleRadius, -scale * fx.sparkleOffsetX, -scale * fx.sparkleOffsetY, Color.WHITE);
				canvas.drawPath(path, fxPaint);
			}
		}
	}
	
	/**
	 * Draws the selection frame on the chosen cell, then two sparkles scaled to 30% at positions
	 * re-rolled every frame, so they flicker inside the cell.
	 */
	private void drawSelection(Canvas canvas) {
		if (isSelected) {
			float x = (touchX * gemSize) + (touchX  * gemGapMultiplier), y = (touchY  * gemSize)
					+ (touchY  * gemGapMultiplier);
			
			if(selection != null && !selection.isRecycled()) {			
				canvas.drawBitmap(selection, margin + x, y, paint);
			}
			
			Bitmap bitmap = sparkleBitmaps[0];
			
			if(bitmap != null && !bitmap.isRecycled()) {				
				int bmpWidth = bitmap.getWidth();
				int bmpHeight = bitmap.getHeight();
				float xBase, yBase;
				
				ssrc.set(0, 0, bmpWidth, bmpHeight);
				
				// Compound assignment truncates back to int, so a 40-pixel sparkle becomes 12.
				bmpWidth *= 0.3f;
				bmpHeight *= 0.3f;
				
				for(int i = 0; i < 2; i++) {
					xBase = (float) (x + margin + getRandom() * (gemSize - bmpWidth));
					yBase = (float) (y + getRandom() * (gemSize - bmpHeight));
					
					sdst.set(xBase, yBase, (xBase + bmpWidth), (yBase + bmpHeight));
					canvas.drawBitmap(bitmap, ssrc, sdst, gemPaint);
				}
			}
		}
	}
	
	private void drawHint(Canvas canvas) {
		if (isHintVisible && hint != null) {
			// Arrows sit a quarter gem into each hinted cell. When the two cells differ in x the
			// pair is treated as horizontal, otherwise as vertical. The offset is spSize·1.25,
			// between 0 and about -3.75, so the arrows bob in step with the special-gem pulse.
			float quarterGem = gemSize/4;
			
			float ax = (hint.getAx() * gemSize) + (hint.getAx() * gemGapMultiplier) + margin + quarterGem;
			float ay = (hint.getAy() * gemSize) + (hint.getAy() * gemGapMultiplier) + quarterGem;
			float bx = (hint.getBx() * gemSize) + (hint.getBx() * gemGapMultiplier) + margin + quarterGem;
			float by = (hint.getBy() * gemSize) + (hint.getBy() * gemGapMultiplier) + quarterGem;			
			float shift = spSize * 1.25f;
			// arrows pointing at each other between the two hinted gems
			try {
				if (ax < bx) {
					canvas.drawBitmap(promptBitmaps[3],
							ax + shift, ay, paint);
					canvas.drawBitmap(promptBitmaps[2],
							bx - shift, by, paint);
				}
	
				else if (ax > bx) {
					canvas.drawBitmap(promptBitmaps[2], ax - shift, ay,
							paint);
					canvas.drawBitmap(promptBitmaps[3],
							bx + shift, by, paint);
				}
	
				else if (ay < by) {
					canvas.drawBitmap(promptBitmaps[0], ax, ay + shift, paint);
					canvas.drawBitmap(promptBitmaps[1], bx, by - shift, paint);
					
				} else {
					canvas.drawBitmap(promptBitmaps[1], ax, ay - shift, paint);
					canvas.drawBitmap(promptBitmaps[0], bx, by + shift, paint);					
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
	}
	
	/**
	 * Normal path: finds vertical and then horizontal runs of three of a kind and sends each cell
	 * through destroyGem, which handles cages, breakables and explosives. Runs of four or five
	 * appear as overlapping triples, each adding a line effect and a rising sound. Special path:
	 * collects a bottom-row drop-down recorded by checkLastRow. Both paths then score the marked
	 * cells, let findSchemes create upgrades, and return whether anything was marked.
	 */
	public boolean checkBoard() {	
		validateGoners();
		
		if(isSpecialGem == false) {
			int counter = 0;
			Gem gem;
			float x, y;
					
			for(int i = 0; i < boardWidth; i++) {
				for(int j = 0; j < boardHeigth - 2; j++) {									
					if(Jewels.isSameType(board[i][j], board[i][j + 1]) && Jewels.isSameType(board[i][j], board[i][j + 2])) {				
						// Only the first explosive in the triple is detonated here. Reaching the
						// same gem again through destroyGem is harmless, because each detonate
						// method returns early for a cell that is already marked.
						for(int idy = 0; idy <= 2; idy++) {
							gem = board[i][j + idy];
							
							if(isExplosive(gem)) {
								detonate(gem);
								break;
							}
						}
						
						destroyGem(board[i][j]);
						destroyGem(board[i][j + 1]);
						destroyGem(board[i][j + 2]);
					
						x = (i * gemSize) + (i * gemGapMultiplier) + margin + gemSparkleMiddle;
						y = (j * gemSize) + (j * gemGapMultiplier) + gemSparkleMiddle;
						float x2 = (i * gemSize) + (i * gemGapMultiplier) + margin + gemSparkleMiddle;
						float y2 = ((j + 2) * gemSize) + ((j + 2) * gemGapMultiplier) + gemSparkleMiddle;
						
						addFxEffect(new FXEffect(x, y, x2, y2, board[i][j].getType(),
								FXType.LINE));
						
						// The sound number rises with each triple found in this pass: 0 gives the
						// first sound, 1 to 4 give higher ones, and 5 or more fall back to the
						// first.
						DUtilsSfx.playSound(getIncreasingSound(counter++),
								0.9f, EJResources.SOUNDS);
					}
				}
			}		
			
			for(int k = 0; k < boardWidth - 2; k++) {
				for(int l = 0; l < boardHeigth; l++) {				
					if(Jewels.isSameType(board[k][l], board[k + 1][l]) && Jewels.isSameType(board[k][l], board[k + 2][l])) {				
						for(int idx = 0; idx <= 2; idx++) {
							gem = board[k + idx][l];
							
							if(isExplosive(gem)) {
								detonate(gem);
								break;
							}
						}
						
						destroyGem(board[k][l]);
						destroyGem(board[k + 1][l]);
						destroyGem(board[k + 2][l]);		
						
						x = (k * gemSize) + (k * gemGapMultiplier) + margin + gemSparkleMiddle;
						y = (l * gemSize) + (l * gemGapMultiplier) + gemSparkleMiddle;
						
						float x2 = ((k + 2) * gemSize) + ((k + 2) * gemGapMultiplier) + margin + gemSparkleMiddle;
						float y2 = (l * gemSize) + (l * gemGapMultiplier) + gemSparkleMiddle;
						
						addFxEffect(new FXEffect(x, y, x2, y2, board[k][l].getType(),
								FXType.LINE));
						
						DUtilsSfx.playSound(getIncreasingSound(counter++),
								0.9f, EJResources.SOUNDS);
					}
				}
			}		
		} else {
			isSpecialGem = false;
			
			switch (specialGemNr) {
			// A drop-down is marked directly because destroyGem never marks one. It scores 500 and
			// may complete a COLLECT goal through validateGoals.
			case JEWEL_DROP_DOWN: // dropDown
				parent.vibrate(50);
				
				goners[specialGemX][specialGemY] = true;				
								
				updateScore(DROP_DOWN_SCORE);				
				specialsOnScreen--;
				collectedDropDowns++;
				stats.updateDropDowns();
				
				parent.updateElementalBar(collectedDropDowns);
				
				// gemGap * gapMultiply equals gemGapMultiplier, so this is the usual cell origin.
				float xBase = (specialGemX * gemSize) + (specialGemX * gemGap * gapMultiply) + margin;
				float yBase = (specialGemY * gemSize) + (specialGemY * gemGap * gapMultiply);						
				
				addFxEffect(new FXEffect(xBase, yBase, FXType.SPECIAL));
				
				validateGoals(false);
				
				DUtilsSfx.playSound(EJResources.soundF04,
						1.4f, EJResources.SOUNDS);
				break;
			default:
				break;
			}
		}
		
		int destroyedCounter = 0;
		
		// Every marked cell, including those marked by explosions and colour destroys, gets its
		// field and time-bonus handling here.
		for (int j = 0; j < boardWidth; j++) {
			for (int k = 0; k < boardHeigth; k++) {
				if (goners[j][k]) {
					destroyedCounter++;
					specialAbilitiesValidator(j, k);
				}
			}
		}
        
		findSchemes();   	
        
		isSelected = false;
        boolean result;
        
		// Nothing was marked, so the pass ends, effects are cleared and the caller sees false.
		if (destroyedCounter == 0) {		
			goners = null;
			fxList.clear();
			shrinked = 1;
			result = false;
		} else {
			// Score = cleared × 10 × (scoreBonus + getScoreBonus). A first pass clearing 3 scores
			// 30 × (1 + 0) = 30; a second cascade clearing 8 scores 80 × (2 + 1) = 240.
			updateScore((destroyedCounter * GEM_BASIC_SCORE) * (scoreBonus++ + getScoreBonus(destroyedCounter)));			
			shrinked = 1;
			result = true;
		}

		return result;
	}
	
	/**
	 * Counts how many thresholds the cleared count reaches. Steps start at 4 and grow by ×1.35
	 * with int truncation (4, 5, 6, 8, 10, 13…), so the cumulative thresholds are 4, 9, 15, 23,
	 * 33…; 8 cleared gives 1 and 9 gives 2. safetyBelt limits the loop to nine steps, so the bonus
	 * is at most 9.
	 */
	private int getScoreBonus(int destroyed) {
		int val = 4, bonus = 0;
		int safetyBelt = 10;
		
		while(destroyed > 0 && --safetyBelt > 0) {			
			destroyed -= val;
			if(destroyed >= 0) {
				bonus++;
			}
			val *= 1.35f;
		}
		
		return bonus;
	}
	
	private void updateScore(int updateValue) {
		this.score += updateValue;
	}
	
	private void detonate(Gem gem) {
		int x = gem.getX();
		int y = gem.getY();
		
		// The kind comes from the type code; plain gems, drop-downs and destroyers do nothing
		// here.
		switch(gem.getType() / GEM_TYPES) {
		case TYPE_CIRCLE: detonateCircle(goners, x, y); break;
		case TYPE_HORIZONTAL: detonateHorizontal(goners, x, y); break;
		case TYPE_VERTICAL: detonateVertical(goners, x, y); break;
		default: break;
		}
	}
	
	/**
	 * Unlike isBoard, any tile value from 0 up counts, so cells with values of 20 or more still
	 * get a tile drawn while staying unplayable.
	 */
	private boolean hasTile(int x, int y) {
		boolean hasTile = false;
		if(isInBoard(x, y)) {
			try {
				 if(tiles[y][x] >= 0) {
					 hasTile = true;
				 }
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
		return hasTile;
	}
	
	/**
	 * Bounds-checked, and skips cells already marked. The skip also ends chain reactions, because
	 * each detonate method marks its own cell before clearing others.
	 */
	private void destroyGem(int x, int y) {
		if(isInBoard(x, y) && goners[x][y] == false) {
			destroyGem(board[x][y]);
		}
	}
	
	/**
	 * Obstacles absorb the hit: a breakable loses hit points, or else a cage is removed, and in
	 * both cases the gem stays. Otherwise an explosive detonates, and any other gem except a
	 * drop-down is marked. Adjacent breakables are then hit. goners must already be allocated.
	 */
	private void destroyGem(Gem gem) {
		int x = gem.getX();
		int y = gem.getY();
		
		if(hasBreakable(gem)) {
			hitBreakable(gem);
		} else if(hasCage(gem)) {
			removeCage(gem);
		} else if(isExplosive(gem)) {
			detonate(gem);
		} else {
			if(Jewels.isDropDown(gem) == false) {			
				goners[x][y] = true;
			}
		}
		
		validateBreakables(gem);
	}
	
	/**
	 * Only a hit that reached a cell without a breakable spreads. Each of the four orthogonal
	 * neighbours holding a breakable loses 2 points; with getBreakableHp at 0, breakables never
	 * take this splash damage.
	 */
	private void validateBreakables(Gem gem) {
		if(breakables != null) {
			if(config.getBreakableHp() > 0) {
				if(gem != null && !hasBreakable(gem)) {
					int gx = gem.getX();
					int gy = gem.getY();
											
					if(isInBoard(gx-1, gy) && hasBreakable(gx-1, gy)) {
						hitBreakable(board[gx-1][gy]);
					}
					
					if(isInBoard(gx+1, gy) && hasBreakable(gx+1, gy)) {
						hitBreakable(board[gx+1][gy]);
					}
					
					if(isInBoard(gx, gy+1) && hasBreakable(gx, gy+1)) {
						hitBreakable(board[gx][gy+1]);
					}
					
					if(isInBoard(gx, gy-1) && hasBreakable(gx, gy-1)) {
						hitBreakable(board[gx][gy-1]);
					}
				}
			}
		}
	}
	
	private void removeCage(Gem gem) {
		cages[gem.getX()][gem.getY()] = false;
		updateScore(SCORE_DESTROY_CAGE);
		stats.updateCages();
		
		removingCagesSounds++;
	}
	
	/**
	 * Each plain cell that starts a line (the cell before it differs) is checked. A run of four
	 * becomes a line explosive of the crossing direction, so a horizontal run gives the vertical
	 * kind and vice versa; five or more gives a colour destroyer, and an area pattern found by
	 * Checker gives a circle explosive. The upgraded gem is the first run cell that is the
	 * destination of a running GemShift, or without shifts one of the last swapped cells of that
	 * colour. Upgrades are applied after the scan so they cannot change it.
	 */
	private void findSchemes() {
		Gem gem;
		LinkedList<GemChange> gemsToUpgrade = new LinkedList<GemChange>();
		int specialJewelNr;
		boolean isSearching, isPreviousSame;
		Gem tempGem;
		int verticalSize, horizontalSize;
		int gemType;
				
		for(int i = 0; i < boardWidth; i++) {
			for(int j = 0; j < boardHeigth; j++) {
				gem = board[i][j];
				
				if ((gem.getType() / GEM_TYPES) <= 0) {
					gemType = (gem.getType() % GEM_TYPES);
										
					verticalSize = checkVerticalLineSize(gemType, boardHeigth, i, j);
					horizontalSize = checkHorizontalLineSize(gemType, boardWidth, i, j);
					
					// horizontals
					if (horizontalSize >= SIZE_CONNECTION_SPECIAL) {
						// A same-colour left neighbour means this cell is inside a run already
						// handled, so a run is upgraded only from its leftmost cell.
						isPreviousSame = isPreviousSame(gemType, i-1, j);
						
						if (!isPreviousSame) {
							if(horizontalSize >= SIZE_CONNECTION_SUPER) {
								specialJewelNr = JEWEL_COLOR_DESTROYER;
							} else {
								specialJewelNr = gemType + GEM_TYPES * TYPE_VERTICAL; // + TYPE (3)
							}
							
							if (shiftingGems != null) {
								isSearching = true;

								for (int n = 0; n < horizontalSize && isSearching; n++) {
									for (GemShift s : shiftingGems) {
										tempGem = board[gem.getX() + n][gem.getY()];
										
										if ((tempGem.getX() == s.getDestX()) && (tempGem.getY() == s.getDestY())) {
											if (!Jewels.isDropDown(tempGem)) {
												gemsToUpgrade.add(new GemChange(tempGem, specialJewelNr));
												isSearching = false;
												break;
											}
										}
									}
								}
							} else if (board[lastAX][lastAY].getType() % GEM_TYPES == gemType) {
								// shiftingGems == null
								gemsToUpgrade.add(new GemChange(board[lastAX][lastAY], specialJewelNr));
							} else if (board[lastBX][lastBY].getType() % GEM_TYPES == gemType) {
								// shiftingGems == null
								gemsToUpgrade.add(new GemChange(board[lastBX][lastBY], specialJewelNr));
							}

						}
					} else if (verticalSize >= SIZE_CONNECTION_SPECIAL) {
						isPreviousSame = isPreviousSame(gemType, i, j-1);
						
						if (!isPreviousSame) {
							if(verticalSize >= SIZE_CONNECTION_SUPER) {
								specialJewelNr = JEWEL_COLOR_DESTROYER;
							} else {
								specialJewelNr = gemType + GEM_TYPES * TYPE_HORIZONTAL; // + TYPE (2)
							}
							
							if (shiftingGems != null) {
								isSearching = true;

								for (int n = 0; n < verticalSize && isSearching; n++) {
									for (GemShift s : shiftingGems) {
										tempGem = board[gem.getX()][gem.getY() + n];
										
										if ((tempGem.getX() == s.getDestX()) && (tempGem.getY() == s.getDestY())) {
											if (!Jewels.isDropDown(tempGem)) {
												gemsToUpgrade.add(new GemChange(tempGem, specialJewelNr));
												isSearching = false;
												break;
											}
										}
									}
								}
							} else if (board[lastAX][lastAY].getType() % GEM_TYPES == gemType) {
								// shiftingGems == null
								gemsToUpgrade.add(new GemChange(board[lastAX][lastAY], specialJewelNr));
							} else if (board[lastBX][lastBY].getType() % GEM_TYPES == gemType) {
								// shiftingGems == null
								gemsToUpgrade.add(new GemChange(board[lastBX][lastBY], specialJewelNr));
							}

						}
					} else if(Checker.isAreaSchema(board, gemType, boardWidth, boardHeigth, i, j)) {
						specialJewelNr = gemType + GEM_TYPES;							
				
						if (shiftingGems != null) {
							gemsToUpgrade.add(new GemChange(
									Checker.provideAreaSchemeChangeGem(board, shiftingGems, gemType, boardWidth, boardHeigth, i, j),
									specialJewelNr));
						} else if (board[lastAX][lastAY].getType() % GEM_TYPES == gemType) {
							// shiftingGems == null
							gemsToUpgrade.add(new GemChange(board[lastAX][lastAY], specialJewelNr));
						} else if (board[lastBX][lastBY].getType() % GEM_TYPES == gemType) {
							// shiftingGems == null
							gemsToUpgrade.add(new GemChange(board[lastBX][lastBY], specialJewelNr));
						}
					}
				}
			}
		}				
		
		GemChange change;
		float counter = 0;
		float rate;
		
		int additionScore;
		
		// Each change may return score, for example from a field, which queues a field sound. The
		// glass sound's rate rises 1.0, 1.1, 1.2… and is capped at 1.6 from the seventh change on.
		while(gemsToUpgrade.size() > 0) {						
			change = gemsToUpgrade.poll();
			additionScore = change.makeChange(goners, fields, stats);
			updateScore(additionScore);
						
			if(additionScore > 0) {
				removingFieldSounds++;
			}
			
			rate = 1f + counter/10;
			
			counter++;
			
			if(rate > 1.6f) {
				rate = 1.6f;
			}
			
			playBrokenGlass(rate);
		}
	}
	
	/**
	 * Counts same-colour gems directly below the start (increasing j), excluding the start itself;
	 * four in a column starting at j gives 3.
	 */
	private int checkVerticalLineSize(int type, int max, int i, int j) {
		int yNext = j + 1;
		
		return yNext < max && Jewels.isSameType(board[i][yNext], type) ? 
				1 + checkVerticalLineSize(type, max, i, yNext) : 0;
	}
	
	private int checkHorizontalLineSize(int type, int max, int i, int j) {
		int xNext = i + 1;
		
		return xNext < max && Jewels.isSameType(board[xNext][j], type) ? 
				1 + checkHorizontalLineSize(type, max, xNext, j) : 0;
	}
	
	/**
	 * Only the lower bounds are checked, because callers pass i - 1 or j - 1.
	 */
	private boolean isPreviousSame(int type, int x, int y) {
		return (x < 0 || y < 0) ? false : Jewels.isSameType(board[x][y], type);
	}
	
	/**
	 * Marks the centre first, then clears the 3×3 block around it. Off-board neighbours are
	 * skipped by destroyGem(int, int), and neighbouring explosives chain through destroyGem.
	 */
	private void detonateCircle(boolean[][] goners, int x, int y) {
		if(goners[x][y] == false) {		
			stats.updateAreas();
			parent.vibrate(50);
			
			DUtilsSfx.playSound(EJResources.soundF01,
					0.9f, EJResources.SOUNDS);
			
			goners[x][y] = true;
			
			destroyGem(x-1, y-1);
			destroyGem(x, y-1);
			destroyGem(x+1, y-1);
			
			destroyGem(x-1, y);
			destroyGem(x+1, y);
			
			destroyGem(x-1, y+1);
			destroyGem(x, y+1);
			destroyGem(x+1, y+1);
			
			float px = (x * gemSize) + (x * gemGapMultiplier) + margin + gemSize*0.5f;
			float py = (y * gemSize) + (y * gemGapMultiplier) + gemSize*0.5f;
			
			addFxEffect(new FXEffect(px, py, board[x][y].getType(), FXType.CIRCLE));
		}
	}
	
	/**
	 * Clears the row through destroyGem, so cages and breakables along it absorb hits. The effect
	 * line spans from column 0 to the last column at gem centres.
	 */
	private void detonateHorizontal(boolean[][] goners, int x, int y) {
		if(goners[x][y] == false) {
			goners[x][y] = true;		
			
			stats.updateHorizontals();
			parent.vibrate(50);
			
			DUtilsSfx.playSound(EJResources.soundF02,
					0.9f, EJResources.SOUNDS);
			
			for(int i = 0; i < boardWidth; i++) {
				destroyGem(i, y);
			}
			
			float x1, y1, x2, y2;
					
			x1 = (0 * gemSize) + (0 * gemGap * gapMultiply) + margin + gemSparkleMiddle;
			y1 = (y * gemSize) + (y * gemGap * gapMultiply) + gemSparkleMiddle;
			x2 = ((boardWidth - 1) * gemSize) + ((boardWidth - 1) * gemGap * gapMultiply) + margin + gemSparkleMiddle;
			y2 = (y * gemSize) + (y * gemGap * gapMultiply) + gemSparkleMiddle;
			
			addFxEffect(new FXEffect(x1, y1, x2, y2, board[x][y].getType(),
					FXType.LINE));
		}
	}
	
	private void detonateVertical(boolean[][] goners, int x, int y) {
		if(goners[x][y] == false) {
			goners[x][y] = true;				
			stats.updateVerticals();
			parent.vibrate(50);
			
			DUtilsSfx.playSound(EJResources.soundF02,
					0.9f, EJResources.SOUNDS);
			
			for(int j = 0; j < boardHeigth; j++) {
				destroyGem(x, j);
			}
			
			float x1, y1, x2, y2;
			
			x1 = (x * gemSize) + (x * gemGap * gapMultiply) + margin + gemSparkleMiddle;
			y1 = (0 * gemSize) + (0 * gemGap * gapMultiply) + gemSparkleMiddle;
			x2 = (x * gemSize) + (x * gemGap * gapMultiply) + margin + gemSparkleMiddle;
			y2 = ((boardHeigth - 1) * gemSize) + ((boardHeigth - 1) * gemGap * gapMultiply) + gemSparkleMiddle;
			
			addFxEffect(new FXEffect(x1, y1, x2, y2, board[x][y].getType(),
					FXType.LINE));
		}
	}
	
	/**
	 * Only the last drop-down found in the bottom row is recorded. checkBoard collects it in the
	 * next drawn frame, and any others wait for a later settle.
	 */
	private void checkLastRow() {
		int nr;	
		
		for (int i = 0; i < boardWidth; i++) {
			nr = board[i][boardHeigth - 1].getType();
			if (nr == JEWEL_DROP_DOWN) {
				isSpecialGem = true;
				specialGemNr = JEWEL_DROP_DOWN;
				setSpecialGemCoords(i, boardHeigth - 1);
			}
		}
	}
	
	/**
	 * Runs on every drawn frame while marks are pending.
	 */
	private void updateShrinking() {
		if(goners != null) {			
			shrinked += shrinkStep;
						
			if(shrinked > gemSize*0.45f) {			
				wipeBoard();
			}
		}
	}
	
	/**
	 * Counts cleared colours before wipeBoard empties the cells, then refreshes the counters. Once
	 * every element target is met, drop-down gems may start appearing.
	 */
	private void updateCounters() {
		updateCampaignElementalCounters();
		updateCampaignElementalCountersView();
		
		isGeneratingSpecial = validateCountersFillage();
    	
		if(isGeneratingSpecial) {
			parent.showSpecialBar();
		}
	}
		
	/**
	 * Nothing completes below the required score. COLLECT needs every element target plus the
	 * drop-down count, and FIELDS needs every field cleared. SCORE completes only when
	 * isRestrictionRequest is true, which happens when called from validateCampaignGoals after
	 * time or moves run out. missionCompleted stays set once reached.
	 */
	private boolean validateGoals(boolean isRestrictionRequest) {
		boolean result = false;
		
		if(isEnoughScore()) {
			if(config.getGoal() == Goals.COLLECT) {
	    		if(validateCountersFillage() && isDropDownsCollected()) {
	    			missionCompleted();
	    			result = true;
	    		}
	    	} else if(config.getGoal() == Goals.FIELDS) {
	    		if(validateFields()) {
	    			missionCompleted();
	    			result = true;
	    		}
	    	} else if(config.getGoal() == Goals.SCORE) {
	    		if(isRestrictionRequest) { 
	    			missionCompleted();
	    			result = true;
	    		}
	    	}
		} 
		
		return result;
	}
	
	/**
	 * Unlike validateGoals, a SCORE goal never counts as fulfilled here, so updateGame's leftover
	 * time and move bonus runs only for COLLECT and FIELDS goals.
	 */
	private boolean isGoalsFullfilled() {
		switch (config.getGoal()) {
		case COLLECT:			
			if (validateCountersFillage() && isDropDownsCollected()) {
				return true;
			}
			
			break;
		case FIELDS:			
			return validateFields();
		default:
			break;
		}

		return false;
	}
	
	private boolean isEnoughScore() {
		return score >= config.getReqScore();
	}
	
	private boolean isDropDownsCollected() {
		return collectedDropDowns >= config.getReqDropDown();
	}
	
	/**
	 * Stops at the first positive field; an empty grid counts as cleared.
	 */
	private boolean validateFields() {
		boolean result = true;
		
		for(int[] row: fields) {
			for(int field: row) {
				if(field > 0) {
					result = false;
					break;
				}
			}
			
			if(!result) {
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Only COLLECT goals have targets other than the score.
	 */
	public boolean isMissingOnlyScore() {
		return (config.getGoal() != Goals.COLLECT) ? true :
			validateCountersFillage() && isDropDownsCollected();		
	}
	
	private void updateCountersView() {
		updateCampaignElementalCountersView();
		
		isGeneratingSpecial = validateCountersFillage();
    	
		if(isGeneratingSpecial) {
			parent.showSpecialBar();
		}
	}
	
	/**
	 * In INCREMENTAL_TIME levels, a cleared time-bonus gem adds 5 seconds, and clearing its flag
	 * keeps it from paying twice. A field under the cell loses one hit and scores 50.
	 */
	private void specialAbilitiesValidator(int x, int y) {
		if(config.getRestriction() == Restrictions.INCREMENTAL_TIME) {
			if(board[x][y].hasTimeBonus() == true) {
				board[x][y].setTimeBonus(false);				
				incrementTimer(5);
			} 
		}
		
		if(config.getGoal() == Goals.FIELDS && hasField(x, y)) {
			fields[x][y] = fields[x][y] - 1;			
			updateScore(SCORE_DESTROY_FIELD);
			stats.updateFields();
			
			removingFieldSounds++;
		}
	}
	
	/**
	 * Ends the shrink. It counts collected colours, then empties marked cells, except gems just
	 * upgraded by findSchemes, which keep their new type. It then makes gems fall. Destination
	 * types are set only when shiftGems sees every GemShift in place.
	 */
	private void wipeBoard() {
		updateCounters();
		Gem gem;
		
		for (int i = 0; i < boardWidth; i++) {
			for (int j = 0; j < boardHeigth; j++) {				
				// if gem is to removing then ...
				if (goners[i][j]) {						
					gem = board[i][j];
					
					if(gem.wasUpgraded()) {
						goners[i][j] = false;
						gem.setUpgraded(false);
						gem.setPreviousType(-1);
					} else {						
						gem.setType(-1);
						specialAbilitiesValidator(i, j);
					}
				}
			}
		}
		
		shrinked = 0;
		shiftingGems = new Vector<GemShift>();
		
		int limit = 0;		
		int y;
		int gemType;
		
		// Gravity runs per column, bottom up. Each empty playable cell with no breakable in or
		// above it takes the nearest movable gem above it, skipping holes, cages and empty cells;
		// if none is left, a new gem falls in from above. limit keeps each search above the
		// previous source, so no gem is used twice, and it starts at 11 for each column.
		for (int x = 0; x < boardWidth; x++) {
			limit = 11;
			
			for (int endY = boardHeigth - 1; endY >= 0; endY--) {
				if (board[x][endY].getType() < 0) {
					if (isBoardPart(x, endY) && !hasBreakable(x, endY)
							&& !isBreakableUnderLine(x, endY)) {
						y = endY - 1;

						if (limit < y) {
							y = limit;
						}

						gemType = -1;
						do {
							// Example with two empty cells that both need new gems: the first
							// search reaches y = -1, so that gem starts one row above the board.
							// limit becomes -2, so the next new gem starts at y = -2, stacked
							// above the first.
							if (y < 0) {
								// nothing left above: a new gem falls in
								gemType = generateRandomGemNr(gemTypes, x, endY);
							} else if (board[x][y].getType() > -1
									&& !cages[x][y] && isBoardPart(x, y)) {
								gemType = board[x][y].getType();
							} else {
								y--;
							}
						} while (gemType < 0);

						limit = y - 1;

						shiftingGems.addElement(new GemShift(
														x, y, x, endY,
														gemType, gemSize,
														margin, gemGapMultiplier,
														boardHeigth));
						
						
						// The time bonus travels with the falling gem: the flag passes to the
						// destination and leaves the source, and it stays on both when both had
						// it.
						if (y > -1) {
							board[x][y].setType(-1);	
							Gem upper = board[x][y];
							Gem lower = board[x][endY];							
							boolean upperHasTimeBonus = upper.hasTimeBonus();
							boolean lowerHasTimeBonus = lower.hasTimeBonus();
							
							if (upperHasTimeBonus == true && lowerHasTimeBonus == true) {
								upper.setTimeBonus(true);
								lower.setTimeBonus(true);
							} else if (upperHasTimeBonus == true) {
								lower.setTimeBonus(true);
								upper.setTimeBonus(false);
							} else if (lowerHasTimeBonus == true) {
								upper.setTimeBonus(true);
								lower.setTimeBonus(false);
							} 
						} else {
							// In campaign INCREMENTAL_TIME levels, a new gem gets a time bonus
							// when Math.round(r·10) is 0, i.e. when r < 0.05, a 5% chance.
							if(gameMode == Config.Mode.CAMPAIGN) {
								if(config.getRestriction() == Restrictions.INCREMENTAL_TIME) {
									int random = (int) Math.round(getRandom() * 10);
									if(random == 0) {
										board[x][endY].setTimeBonus(true);
									}
								}
							}
						}
					}
				}
			}
		}
		
		// Outside campaign mode, each wipe adds 2 seconds.
		if(gameMode != Config.Mode.CAMPAIGN) {
			incrementTimer(2);
		}
		
		validateGoals(false);
		timeLastAction = System.currentTimeMillis();
		// Mode 3 makes shiftGems run checkBoard for cascades once the falls land.
		shiftMode = 3;
		goners = null;
		fxList.clear();
		shrinked = 0;
	}
	
	/**
	 * Moves the timer start later, clamped to now, so remaining time never exceeds maxTime. With
	 * maxTime 60 and 50 s elapsed, +5 leaves 15 s; with only 2 s elapsed it leaves 60. A negative
	 * value takes time away.
	 */
	private void incrementTimer(int seconds) {
		timerStart += seconds * 1000;
		
		long currentTime = System.currentTimeMillis();
		if(timerStart > currentTime) {
			timerStart = currentTime;
		}
	}
	
	private void updateCampaignElementalCounters() {	
		int gemNr;
		Gem gem;
				
		for (int i = 0; i < boardWidth; i++) {
			for (int j = 0; j < boardHeigth; j++) {
				if (goners[i][j]) {
					gem = board[i][j];
					
					if(gem.wasUpgraded()) {
						gemNr = gem.getPreviousType();
					} else {
						gemNr = gem.getType();
					}
					
					updateCollected(gemNr);
				}
			}
		}
	}
	
	/**
	 * Colours map as 0 ice, 1 fire, 2 air, 3 electricity, 4 poison, 5 water and 6 earth.
	 * Explosive, drop-down and destroyer codes are 7 or more and are not counted, but an upgraded
	 * gem is counted by its previous colour.
	 */
	private void updateCollected(int type) {
		switch (type) {			
			case 0: collectedIce = validateCounterValue(collectedIce); break;
			case 1: collectedFire = validateCounterValue(collectedFire); break;
			case 2: collectedAir = validateCounterValue(collectedAir); break;
			case 3: collectedElectricity = validateCounterValue(collectedElectricity); break;
			case 4: collectedPoison = validateCounterValue(collectedPoison); break;
			case 5: collectedWater = validateCounterValue(collectedWater); break;
			case 6: collectedEarth = validateCounterValue(collectedEarth); break;
			default: break;
		}	
	}
	
	/**
	 * Only decrements; counters can go below zero, and getValidatedCollectValue turns the
	 * overshoot back into a total.
	 */
	private int validateCounterValue(int value) {
		return --value;
	}
	
	private void updateCampaignElementalCountersView() {
		parent.updateElementalCounterAnim(parent.getCounterAir(), collectedAir, config.getReqAir());
		parent.updateElementalCounterAnim(parent.getCounterEarth(), collectedEarth, config.getReqEarth());
		parent.updateElementalCounterAnim(parent.getCounterElectricity(), collectedElectricity, config.getReqElectrical());
		parent.updateElementalCounterAnim(parent.getCounterFire(), collectedFire, config.getReqFire());
		parent.updateElementalCounterAnim(parent.getCounterIce(), collectedIce, config.getReqIce());
		parent.updateElementalCounterAnim(parent.getCounterPoison(), collectedPoison, config.getReqPoison());
		parent.updateElementalCounterAnim(parent.getCounterWater(), collectedWater, config.getReqWater());
	}
	
	private boolean validateCountersFillage() {
		return validateFillage(collectedAir)
				&& validateFillage(collectedEarth)
				&& validateFillage(collectedElectricity)
				&& validateFillage(collectedFire)
				&& validateFillage(collectedIce)
				&& validateFillage(collectedPoison)
				&& validateFillage(collectedWater);
	}
	
	private boolean validateFillage(int value) {
		return value <= 0;
	}
	
	/**
	 * Each frame moves every GemShift one step and draws it at its current position. Gems leave
	 * shiftingGemsVoices as they land, and at most one fill sound plays per frame. When all have
	 * landed, destination cells get their types and shiftMode decides what follows. Mode 3 checks
	 * for cascades and, once settled, looks for moves, refilling or ending the game when none
	 * exist. Mode 1 checks the player's swap.
	 */
	private void shiftGems(Canvas canvas) {
		if(shiftingGems != null) {
					
			boolean allInPos = true;
			boolean atLeastOneGemInPlace = false;
			
			try {			
				if(shiftingGemsVoices == null) {
					shiftingGemsVoices = new Vector<GemShift>();
					shiftingGemsVoices.addAll(shiftingGems);
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}
			
			int size = shiftingGems.size();
			GemShift gem;
			float x, y;
			
			for(int idx = 0; idx < size; idx++) {
				gem = shiftingGems.elementAt(idx);
							
				gem.shiftPiece();
				
				x = gem.getShowX();
				y = gem.getShowY();
				
				try {
					int gemNr = gem.getGemNumber();
					if (gemNr >= 0) {

						if (gemNr < gemBitmaps.length + 2) {
							
							Bitmap bitmap = getBitmap(gemNr);
							if(bitmap == null || bitmap.isRecycled()) {
								continue;
							}
							canvas.drawBitmap(getBitmap(gemNr),
									x, y, gemPaint);
							
						}
					}
					
				} catch (Exception exc) {
					exc.printStackTrace();
				}
				
				if(!gem.isInPlace()) {
					allInPos = false;					
				} else {				
					try {
						if(shiftingGemsVoices != null) {
							if(shiftingGemsVoices.remove(gem)) {
								atLeastOneGemInPlace = true;
							}
						}
					} catch (Exception exc) {
						exc.printStackTrace();
					}
				}
			}
			
			if(size > 0) {
				if(atLeastOneGemInPlace) {
					DUtilsSfx.playSound(EJResources.soundFill,
							0.7f, EJResources.SOUNDS);
					try {
						if(shiftingGemsVoices.isEmpty()) {
							shiftingGemsVoices = null;
						}
					} catch (Exception exc) {
						exc.printStackTrace();
					}
				}
			}			
			
			// Types are written only now; during the fall, a gem's type lives in its GemShift and
			// the destination cell stays empty.
			if (allInPos == true) {						
				size = shiftingGems.size();				
				
				for (int j = 0; j < size; j++) {
					gem = shiftingGems.elementAt(j);
					Gem target = board[gem.getDestX()][gem.getDestY()];
					target.setType(gem.getGemNumber());
				}
				
				if (shiftMode == 3) {
					boolean matched = checkBoard();

					// The board has settled: the cascade multiplier resets, the score is shown,
					// bottom-row drop-downs are flagged, and a move is searched for the hint.
					if (matched == false) {
						shiftMode = 0;
						scoreBonus = 1;						
						parent.setScore(score);
						
						if(specialsOnScreen > 0) {
							checkLastRow();
						}
												
						Vector<GemShift> vector = Checker.findMoves(
								board, 
								tiles,
								breakables,
								cages,
								gemSize,
								margin, 
								gemGapMultiplier, 
								boardWidth, 
								boardHeigth, 
								gemTypes
						);
						
						if (vector == null || vector.isEmpty()) {
							if (REFILLING_MODE) {
								openRefillDialog();								
								
								// Rebuilds the board through Checker, with this view as callback,
								// then searches again for a hint move.
								board = Checker.createBoard(this, board, tiles, breakables, cages, gemSize, margin, gemGapMultiplier, boardWidth, boardHeigth, gemTypes, REFILLING_MODE, false);
						         
								vector = Checker.findMoves(
										board, 
										tiles,
										breakables,
										cages,
										gemSize,
										margin, 
										gemGapMultiplier, 
										boardWidth, 
										boardHeigth, 
										gemTypes
									  );
								
								updateHint(vector);
							} else {
								makeGameOver();					
								parent.openGameOverDialog(Endings.MOVES);
							}

						} else {
							updateHint(vector);
						}
					}
				} 
				
				// Cleared before mode 1's checks; a swap-back creates a fresh vector.
				shiftingGems = null;

				if (shiftMode == 1) {
					boolean matched = checkBoard();					

					// No match: the two gems swap back in mode 2, and the time-bonus flags swap
					// back too. Both cells are emptied because the GemShifts carry the types. When
					// the mode 2 animation lands, no further check runs.
					if (matched == false) {
						DUtilsSfx.playSound(EJResources.soundWrong, EJResources.VOLUME_SOUNDS, EJResources.SOUNDS);
						shiftingGems = new Vector<GemShift>();
						Gem first = board[lastAX][lastAY];
						Gem second = board[lastBX][lastBY];
						GemShift s1 = new GemShift(first, second, gemSize, margin, gemGapMultiplier);
						GemShift s2 = new GemShift(second, first, gemSize, margin, gemGapMultiplier);
						
						boolean firstHasTimeBonus = first.hasTimeBonus();
						boolean secondHasTimeBonus = second.hasTimeBonus();
						
						if (firstHasTimeBonus == true && secondHasTimeBonus == true) {
							first.setTimeBonus(true);
							second.setTimeBonus(true);
						} else if (firstHasTimeBonus == true) {
							second.setTimeBonus(true);
							first.setTimeBonus(false);
						} else if (secondHasTimeBonus == true) {
							first.setTimeBonus(true);
							second.setTimeBonus(false);
						}
						
						shiftingGems.addElement(s1);
						shiftingGems.addElement(s2);
						
						shiftMode = 2;
						first.setType(-1);
						second.setType(-1);						
					} else if (shiftMode == 1) {
						// A matching swap costs one move, and stats records it.
						moves--;
						stats.updateMoves();
					}					
				}
			}
		}
	}

	/**
	 * Hides the current hint and picks a random available move as the next one.
	 */
	private void updateHint(Vector<GemShift> vector) {
		try {
			hideHint();
			
			if (vector != null && !vector.isEmpty()) {
				GemShift sGem = vector
						.elementAt((int) (getRandom() * vector.size()));

				setHint(new Hint(sGem.getSrcX(), sGem.getSrcY(), sGem.getDestX(),
						sGem.getDestY()));
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}
	
	public void missionCompleted() {
		missionCompleted = true;
	}	
	
	/**
	 * Any gem whose kind is above 0 counts, drop-downs and destroyers included.
	 */
	private boolean canMakeElementalRush() {
		boolean result = false;
		
		for(int x = 0; x < boardWidth; x++) {
			
			for(int y = 0; y < boardHeigth; y++) {
				
				if(board[x][y].getType() / GEM_TYPES > 0) {
					result = true;
					break;
				}
			}
			
			if(result) {
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Fires one special per call, the first found scanning column by column: a destroyer is paired
	 * with a random plain gem, and an explosive detonates. updateGame calls it again whenever no
	 * marks are pending.
	 */
	private void makeElementalRush() {
		boolean condition = true;
		Gem gem;
		
		for(int x = 0; x < boardWidth && condition; x++) {
			
			for(int y = 0; y < boardHeigth && condition; y++) {
				gem = board[x][y];
				
				if(isColorDestroyer(gem)) {
					processColorDestroying(gem, getRandomBoardGem(gem));
					condition = false;
					break;
				} else if(isExplosive(gem)) {
					detonate(gem);
					condition = false;
					break;
				}
			}
			
			if(condition == false) {
				break;
			}
		}
	}
	
	/**
	 * Used by the colour rush; true while an explosive of the rush colour remains.
	 */
	private boolean canMakeColorDestroyerRush(int gemType) {
		boolean result = false;
		Gem gem;
		
		for(int x = 0; x < boardWidth; x++) {
			
			for(int y = 0; y < boardHeigth; y++) {
				gem = board[x][y];
				
				if(Jewels.isSameType(gem, gemType) && isExplosive(gem)) {
					result = true;
					break;
				}
			}
			
			if(result) {
				break;
			}
		}
		
		return result;
	}
	
	private void makeColorDestroyerRush(int gemType) {
		boolean condition = true;
		Gem gem;
		
		for(int x = 0; x < boardWidth && condition; x++) {
			
			for(int y = 0; y < boardHeigth && condition; y++) {
				gem = board[x][y];
					
				if(Jewels.isSameType(gem, gemType) && isExplosive(gem)) {
					detonate(gem);
					condition = false;
					break;
				}
			}
			
			if(condition == false) {
				break;
			}
		}
	}
	
	/**
	 * Draws random cells until it finds a plain (kind 0) gem other than the reference that is not
	 * a destroyer; each miss recurses.
	 */
	private Gem getRandomBoardGem(Gem referenceGem) {
		int x = (int) (Math.random() * boardWidth);
		int y = (int) (Math.random() * boardHeigth);
		Gem gem;
		
		if(isInBoard(x, y)) {			
			gem = board[x][y];
			
			if (gem != referenceGem && gem.getType() / GEM_TYPES <= 0
					&& !isColorDestroyer(gem)) {
				return gem;
			}
		}
		
		return getRandomBoardGem(referenceGem);
	}
	
	/**
	 * Also allocates goners if it is null; returns true when any cell is marked.
	 */
	private boolean hasGoners() {
		validateGoners();
		
		boolean result = false;
		
		for(int x = 0; x < boardWidth && !result; x++) {
			
			for(int y = 0; y < boardHeigth && !result; y++) {
				result = goners[x][y];
			}
		}
		
		return result;
	}
	
	/**
	 * Picks random playable cells until it finds a plain gem, then turns it into a random
	 * explosive (kind 1–3) of the same colour. Used for each move converted during the moves
	 * bonus.
	 */
	private void changeRandomGemToExplosive() {
		int x = (int) (Math.random() * boardWidth);
		int y = (int) (Math.random() * boardHeigth);
		
		if(isInBoard(x, y) && Jewels.isBoardPart(tiles[y][x])) {
			Gem gem = board[x][y];
			
			if (gem.getType() / GEM_TYPES <= 0 && !isColorDestroyer(gem)) {
				int random = (int) (Math.random() * 3);
				
				if(random >= 3) {
					random = 2;
				}
				
				gem.setType(gem.getType() + GEM_TYPES * (random + 1));
				playBrokenGlass(1f);
				
				return;
			} 
		} 
		
		changeRandomGemToExplosive();
	}
	
	/**
	 * Per-frame rules that do not depend on drawing. With goals and score met, a bonus phase
	 * spends the leftovers. Otherwise it handles the colour rush, the end-level rush, or game over
	 * on time or moves, deferring while marks or falls are pending. Queued sounds then play, HUD
	 * values update, pulse and animation counters step, and the idle hint is shown.
	 */
	public void updateGame(Canvas canvas) {		
		try {
			boolean update;
			
				// Whole seconds left, with integer division truncating. maxTime 90 and 95 500 ms
				// elapsed gives -5, and time counts as out only from -1, i.e. after more than
				// maxTime + 1 seconds.
				int timeToEnd = maxTime - ((int) (System.currentTimeMillis() - timerStart)) / 1000;
				boolean isOutOfTime = timeToEnd < 0 ? true : false;
				boolean isOutOfMoves = moves <= 0 ? true : false;
				
				if((!isOutOfTime || !isOutOfMoves) && isGoalsFullfilled() && isEnoughScore()) {				
					// True on frames 0, 6, 12…, so in MOVES levels one remaining move turns into
					// an explosive every sixth frame.
					if(fullfilledIterator++ % 6 == 0) {
						update = true;
					} else {
						update = false;
					}					
					
					switch (config.getRestriction()) {				
					case TIME:
						// TIME levels drain one second per frame and add 50 points for each;
						// INCREMENTAL_TIME levels do nothing in this phase.
						incrementTimer(-1);
						score += SCORE_LEFT_TIME;
						break;
					case MOVES:
						if(update) {
							moves--;
							changeRandomGemToExplosive();
						}
						
						break;
					default:
						break;
					}
				} else {
					// After a destroyer-plus-explosive swap: once falls finish and no marks are
					// pending, detonate the next explosive of that colour; when none remain, the
					// rush ends.
					if(isElementalRushMode) {													
						if(Jewels.isShiftingsEmpty(shiftingGems)) {
							if(canMakeColorDestroyerRush(elementalRushJewelColor)) {
								if(!hasGoners()) {
									makeColorDestroyerRush(elementalRushJewelColor);
								}
							} else {
								isElementalRushMode = false;								
								elementalRushJewelColor = -1;
							}							
						}
					} else {
						if(Jewels.isShiftingsEmpty(shiftingGems)) {
							// Mission done: open the rush dialog once, then fire the remaining
							// specials one at a time. When none are left, end the game and open
							// the completion dialog.
							if(missionCompleted) {
								boolean canMakeElementalRush = canMakeElementalRush();
								
								if(!isEndGameElementalRushMode && canMakeElementalRush) {
									isEndGameElementalRushMode = true;
									parent.openElementalRushDialog();
									parent.pauseMusic();
								}
								
								if(canMakeElementalRush() && canMakeElementalRush) {
									if(!hasGoners()) {									
										makeElementalRush();
									}
								} else {
									makeGameOver();
									parent.openMissionCompletedDialog();
								}
							} else {
								if(!isGameOver) {		
									if(TIME_MODE && isOutOfTime) {
										// Out of time or moves: validateCampaignGoals may still
										// complete the mission, for example a SCORE goal, or start
										// a rush, and pending marks also defer the ending to a
										// later frame.
										if(validateCampaignGoals() || hasGoners()) {
											return;
										}
										makeGameOver();					
										parent.openGameOverDialog(Endings.TIME);
									} else if(MOVES_MODE && isOutOfMoves) {
										if(validateCampaignGoals() || hasGoners()) {
											return;
										}
										makeGameOver();					
										parent.openGameOverDialog(Endings.MOVES);
									}								
								}
							}
						}
					}
				}
				
				// Queued sounds play at most one per kind per frame, and modulo 4 caps the
				// backlog. Ten removed cages give 10 % 4 = 2, then 1 after the decrement: one
				// sound now and one next frame.
				if(removingCagesSounds > 0) {
					removingCagesSounds %= 4;
					--removingCagesSounds;
					
					DUtilsSfx.playSound(EJResources.soundCage,
							1.1f, EJResources.SOUNDS);
				}
				
				if(removingFieldSounds > 0) {
					removingFieldSounds %= 4;
					--removingFieldSounds;
					
					DUtilsSfx.playSound(EJResources.soundField,
							0.9f, EJResources.SOUNDS);
				}
				
				if(hittingBreakables > 0) {
					hittingBreakables %= 4;
					--hittingBreakables;
					
					DUtilsSfx.playSound(EJResources.soundBreak,
							EJResources.VOLUME_SOUNDS - 0.3f, EJResources.SOUNDS);
				}								
				
				if(TIME_MODE) {
					parent.updateTime(timeToEnd);
				}
				
				if(MOVES_MODE) {
					parent.updateMoves(moves);
				}
			
			updateSpecialSize();
			updateAnimationFrame();
			
			timeSpent = ((int) (System.currentTimeMillis() - timeCounter) / 1000);
						
			// Idle whole seconds, with the same truncation; the hint is not shown after game over.
			if(((int) (System.currentTimeMillis() - timeLastAction) / 1000) > HINT_TRIGGER && !isGameOver) {
				showHint();		
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}		
	}
	
	/**
	 * Returns true when the mission has just completed and either a rush detonation started or
	 * nothing is falling. That tells updateGame not to end the game this frame.
	 */
	private boolean validateCampaignGoals() {
		if(validateGoals(true)) {
			if(canMakeElementalRush()) {
				makeElementalRush();
				return true;
			} else if(Jewels.isShiftingsEmpty(shiftingGems)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Saw-tooth motion: shrinks by spSizeStep until -3 or below, then grows back to 0. With
	 * screenDpi 2 the step is 0.5, so one cycle takes about twelve frames.
	 */
	private void updateSpecialSize() {
		if (spGrow) {
			spSize += spSizeStep;
			
			if (spSize >= 0) {
				spGrow = false;
				spSize = 0;
			}
		} else {
			spSize -= spSizeStep;
			
			if (spSize <= -3) {
				spGrow = true;
			}
		}
	}
	
	/**
	 * Animates drop-downs only while any are on the board. The counter wraps at 18 × 60 = 1080,
	 * and rotatingGemFrameNr wraps at 18.
	 */
	private void updateAnimationFrame() {
		if(specialsOnScreen > 0) {
			animFrameCounter += ROTATING_GEM_DELAY;
			
			if((animFrameCounter / ROTATING_GEM_DELIMITER) > rotatingGemFrameNr) {
				rotatingGemFrameNr++;
				
				if(rotatingGemFrameNr >= 18) {
					rotatingGemFrameNr = 0;
				}
			}
			
			int counterWrap = 18 * ROTATING_GEM_DELIMITER;
			if(animFrameCounter > counterWrap) {
				animFrameCounter = animFrameCounter % counterWrap;
			}
		}
	}

	/**
	 * Swaps the selected cell with (i, j) unless either one holds a cage or breakable. The two
	 * GemShifts carry the types, so special combinations and time bonuses are resolved before both
	 * cells are emptied. lastA is the target and lastB the selection; shiftGems and findSchemes
	 * read them.
	 */
	public void doSwap(int i, int j) {
		Gem first = board[touchX][touchY];
		Gem gem = board[i][j];
		
		if(!hasCage(first) && !hasCage(gem) && !hasBreakable(first) && !hasBreakable(gem)) {	
			stats.updateSwaps();
			
			shiftMode = 1;
			isSelected = false;
			shiftingGems = new Vector<GemShift>();
			
			GemShift s1 = new GemShift(first, gem, gemSize, margin, gemGapMultiplier);
			GemShift s2 = new GemShift(gem, first, gemSize, margin, gemGapMultiplier);
			
			if(Jewels.isShiftingsEmpty(shiftingGems)) {
				shiftingGems = new Vector<GemShift>();
			}
			
			shiftingGems.addElement(s1);
			shiftingGems.addElement(s2);
			
			processSpecialSituations(first, gem);			
			first.setType(-1);
			gem.setType(-1);		
			
			lastAX = i;
			lastAY = j;
			lastBX = touchX;
			lastBY = touchY;		
		}
	}
	
	private void processSpecialSituations(Gem first, Gem gem) {
		processTimeBonuses(first, gem);
		processJewelDestroying(first, gem);			
	}
	
	/**
	 * The bonus flag travels with its gem: if only one of the two had it, it moves to the other
	 * cell.
	 */
	private void processTimeBonuses(Gem first, Gem gem) {
		boolean firstHasTimeBonus = first.hasTimeBonus();
		boolean gemHasTimeBonus = gem.hasTimeBonus();
		
		if (firstHasTimeBonus == true && gemHasTimeBonus == true) {
			first.setTimeBonus(true);
			gem.setTimeBonus(true);
		} else if (firstHasTimeBonus == true) {
			gem.setTimeBonus(true);
			first.setTimeBonus(false);
		} else if (gemHasTimeBonus == true) {
			first.setTimeBonus(true);
			gem.setTimeBonus(false);
		}
	}
	
	/**
	 * Two explosives combine; otherwise a destroyer swapped with a plain gem or an explosive
	 * triggers colour destruction. Other swaps change nothing here and are judged by checkBoard
	 * when they land.
	 */
	private void processJewelDestroying(Gem first, Gem gem) {
		if(isConnectingExplosives(first, gem)) {			
			processConnectingExplosives(first, gem);
		} else if(isColorDestroying(first, gem)) {
			processColorDestroying(first, gem);
		}
	}
	
	/**
	 * Destroyer with an explosive: every non-drop-down gem of the explosive's colour becomes a
	 * random explosive of that colour, and the colour rush then detonates them one by one from
	 * updateGame. Destroyer with a plain gem: every gem of that colour is marked, explosives among
	 * them detonate, and scoreBonus rises by 2. Either way, both swapped cells end up marked.
	 */
	private void processColorDestroying(Gem first, Gem gem) {
		validateGoners();
		
		boolean isFirstDestroyer = isColorDestroyer(first);
		boolean isGemDestroyer = isColorDestroyer(gem);
		int destroyerColor;
		int destroyerType, type;
		int colorToDestroy;
		
		if((isExplosive(first) && isGemDestroyer) || 
					(isExplosive(gem) && isFirstDestroyer)) {				
			
			// stats color destroying
			
			if(isFirstDestroyer) {			
				if(isHorizontalExplosive(gem)) {
					stats.updateHorizontals();
				} else if(isVerticalExplosive(gem)) {
					stats.updateVerticals();
				} else {
					stats.updateAreas();
				}
			} else {
				if(isHorizontalExplosive(first)) {
					stats.updateHorizontals();
				} else if(isVerticalExplosive(first)) {
					stats.updateVerticals();
				} else {
					stats.updateAreas();
				}
			}
			
			// end stats 
			
			if(isFirstDestroyer) {
				destroyerType = gem.getType();			
			} else {
				destroyerType = first.getType();
			}
			
			destroyerColor = destroyerType % GEM_TYPES;			
			Gem gem2;
			
			for(int x = 0; x < boardWidth; x++) {
				
				for(int y = 0; y < boardHeigth; y++) {
					gem2 = board[x][y];
					type = gem2.getType();
					
					if((type % GEM_TYPES) == destroyerColor) {
						if(!Jewels.isDropDown(gem2)) {
							// Casting a value below 3 to int gives 0–2, so the new kind is 1–3.
							// For colour 4 and roll 1, the new type is 2·7 + 4 = 18, a horizontal
							// explosive.
							int random = (int) (Math.random() * 3.0f);
							
							if(random >= 3) {
								random = 2;
							}
							
							gem2.setType(((random + 1) * GEM_TYPES) + destroyerColor);
						}
					}
				}
			}
			
			isElementalRushMode = true;
			elementalRushJewelColor = destroyerColor;
			parent.openElementalRushDialog();
		} else {
			scoreBonus += 2;
			
			if(isColorDestroyer(first)) {
				// For a plain gem the raw type equals its colour, which is compared below against
				// type % 7.
				colorToDestroy = gem.getType();
			} else {
				colorToDestroy = first.getType();
			}
			
			for (int x = 0; x < boardWidth; x++) {
				for (int y = 0; y < boardHeigth; y++) {
					Gem gem2 = board[x][y];
														
					if((gem2.getType() % GEM_TYPES) == colorToDestroy) {
						if(!Jewels.isDropDown(gem2)) {							
							if(isExplosive(gem2)) {
								detonate(gem2);
							}							
							
							goners[x][y] = true;
							addFxEffect(new FXEffect(gem2.getX(), gem2.getY(), colorToDestroy, gemSize, gemGapMultiplier, margin, FXType.POINT));
						}
					}
				}
			}
		}
		
		DUtilsSfx.playSound(EJResources.soundColorDestroying, 1.0f, 1.0f, EJResources.SOUNDS);
		
		stats.updateDestroyers();
		goners[first.getX()][first.getY()] = true;
		goners[gem.getX()][gem.getY()] = true;
	}
	
	private boolean isColorDestroying(Gem first, Gem gem) {
		boolean situation1, situation2;
		boolean result = false;
		
		if(isInBoard(first.getX(), gem.getY())) {				
			situation1 = isColorDestroyer(first) && (gem.getType() < GEM_TYPES || isExplosive(gem));			
			situation2 = isColorDestroyer(gem) && (first.getType() < GEM_TYPES || isExplosive(first));
			
			if(situation1 || situation2) {
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * Both swapped gems are marked. A line explosive with a circle gives the super explosion,
	 * three rows and three columns wide; two line explosives, or two circles, give the cross
	 * explosion through one row and one column. Both are centred on the second gem.
	 */
	private void processConnectingExplosives(Gem first, Gem gem) {
		validateGoners();
		
		makeGoner(first);
		makeGoner(gem);		
		
		boolean isAline, isBline;
		
		isAline = isLineExplosive(first);
		isBline = isLineExplosive(gem);
		
		if(isAline && !isBline || !isAline && isBline) {	
			// stats
			
			if(isAline) {				
				if(isVerticalExplosive(first)) {
					stats.updateVerticals();
				} else {
					stats.updateHorizontals();
				}
			} else {
				if(isVerticalExplosive(gem)) {
					stats.updateVerticals();
				} else {
					stats.updateHorizontals();
				}
			}
			
			stats.updateAreas();
			
			// end stats
			
			processSuperExplosion(gem);
		} else {				
			processCrossExplosion(gem);
			
			// stats
			stats.updateVerticals();
			stats.updateHorizontals();
			// end stats
		}
	}
	
	private void makeGoner(Gem gem) {
		goners[gem.getX()][gem.getY()] = true;
	}
	
	private void processCrossExplosion(Gem gem) {		
		int x = gem.getX();
		
		// Covers the whole column and row through the gem; the coordinates come from an in-board
		// gem, so no bounds check is needed.
		for (int y = 0; y < boardHeigth; y++) {
			destroyGem(board[x][y]);
		}
		
		int y = gem.getY();
		
		for (x = 0; x < boardWidth; x++) {
			destroyGem(board[x][y]);			
		}
		
		DUtilsSfx.playSound(EJResources.soundF02,
				0.9f, EJResources.SOUNDS);
		
		addFxEffect(new FXEffect(gem.getX(), 0, gem.getX(), boardHeigth, gem.getType(),
				FXType.LINE_VERTICAL, gemSize, gemGapMultiplier, margin, gemSparkleMiddle));
		
		addFxEffect(new FXEffect(0, gem.getY(), boardWidth, gem.getY(), gem.getType(),
				FXType.LINE_HORIZONTAL, gemSize, gemGapMultiplier, margin, gemSparkleMiddle));
	}
	
	private void processSuperExplosion(Gem gem) {
		int x;		
		
		// Covers columns x-1 to x+1 and rows y-1 to y+1; the bounds-checked destroyGem skips the
		// parts past the edges.
		for (x = gem.getX() - 1; x <= gem.getX() + 1; x++) {
			for (int y = 0; y < boardHeigth; y++) {					
				destroyGem(x, y);
			}
		}
		
		for (x = 0; x < boardWidth; x++) {
			for (int y = gem.getY() - 1; y <= gem.getY() + 1; y++) {				
				destroyGem(x, y);	
			}
		}
		
		DUtilsSfx.playSound(EJResources.soundF02, EJResources.VOLUME_SOUNDS, EJResources.SOUNDS);
		
		addFxEffect(new FXEffect(gem.getX(), 0, gem.getX(), boardHeigth, gem.getType(),
				FXType.BOLD_LINE_VERTICAL, gemSize, gemGapMultiplier, margin, gemSparkleMiddle));
		
		addFxEffect(new FXEffect(0, gem.getY(), boardWidth, gem.getY(), gem.getType(),
				FXType.BOLD_LINE_HORIZONTAL, gemSize, gemGapMultiplier, margin, gemSparkleMiddle));
	}
	
	private boolean isConnectingExplosives(Gem first, Gem gem) {
		return isExplosive(first) && isExplosive(gem);
	}
	
	private boolean isColorDestroyer(Gem gem) {
		return gem.getType() == JEWEL_COLOR_DESTROYER;
	}
	
	private boolean isInBoard(int x, int y) {
		return (x < boardWidth && y < boardHeigth && x >= 0 && y >= 0);
	}
	
	/**
	 * Explosive means kind 1 to 3; drop-downs and destroyers (kind 4) are not explosive.
	 */
	private boolean isExplosive(Gem gem) {
		return isLineExplosive(gem) || isCircleExplosive(gem);
	}
	
	private boolean isLineExplosive(Gem gem) {
		return isVerticalExplosive(gem) || isHorizontalExplosive(gem);
	}
	
	private boolean isVerticalExplosive(Gem gem) {
		return (gem.getType() / GEM_TYPES) == TYPE_VERTICAL;
	}
	
	private boolean isHorizontalExplosive(Gem gem) {
		return (gem.getType() / GEM_TYPES) == TYPE_HORIZONTAL;
	}
	
	private boolean isCircleExplosive(Gem gem) {
		return (gem.getType() / GEM_TYPES) == TYPE_CIRCLE;
	}
	
	/**
	 * Allocates an all-false grid only when none exists, so marks made earlier in the same pass
	 * are kept.
	 */
	private void validateGoners() {
		if(goners == null) {
			int[] dimensions = new int[2];
			dimensions[0] = boardWidth;
			dimensions[1] = boardHeigth;
			goners = (boolean[][]) Array.newInstance(boolean.class, dimensions);
		}
	}
	
	private void addFxEffect(FXEffect fx) {
		if(fxList != null && fx != null) {
			fxList.add(fx);
		}
	}
	
	/**
	 * Input is accepted only when nothing animates, no marks are shrinking past the starting
	 * inset, no rush is running, and the game is neither completed nor over.
	 */
	public boolean validateMove() {
		return (shiftingGems == null && !isGameOver && !(shrinked > 1.1f) 
				&& !isElementalRushMode && !isEndGameElementalRushMode && !missionCompleted);
	}
	
	/**
	 * Converts the touch to a cell by dividing by the cell pitch. With margin 10.5 and pitch 51, x
	 * 120 gives (120 - 10.5)/51 ≈ 2.1, i.e. column 2. The int cast truncates toward zero, so
	 * touches just inside the left margin still map to column 0. Tapping the selected cell
	 * deselects it; another playable cell goes to tryToShift.
	 */
	public void actionDown(MotionEvent event) {
		int x, y;
		
		if (isSelected) {
			// ze screena na obszar on board
			x = (int) ((event.getX() - margin)  / (gemSize + gemGapMultiplier));
			y = (int) (event.getY()  / (gemSize + gemGapMultiplier));
						
			if (x == touchX && y == touchY) {
				isSelected = false;
			} else {
				if(isBoardPart(x, y)) {
					tryToShift(event);
				}			
			}
		} else {
			// ze screena na obszar planszy
			touchX = (int)((event.getX() - margin)/ (gemSize + gemGapMultiplier));
			touchY = (int)(event.getY()/ (gemSize + gemGapMultiplier));
			
			selectGem(touchX, touchY);
		}
	}
	
	/**
	 * Also called for ACTION_MOVE, so dragging from a selected gem onto an orthogonal neighbour
	 * swaps them, while reaching a farther playable cell selects it instead. The selected cell
	 * itself does nothing.
	 */
	private void tryToShift(MotionEvent event) {
		int x = (int) ((event.getX() - margin) / (gemSize + gemGapMultiplier));
		
		int y = (int) (event.getY() / (gemSize + gemGapMultiplier));
		
		// jesli plytka jest zaznaczona i nie jest to jej polozenie
		if (isSelected && (x != touchX || y != touchY)
				&& x < boardWidth && y < boardHeigth && isBoardPart(x, y)) {
			if ((x == touchX - 1 || x == touchX + 1) && y == touchY) {
				// if kursor jest na lewo od zaznaczonej plytki
				// if kursor jest na prawo od zaznaczonej plytki
				// wymienia plytki
				// miejscami
				try {
					doSwap(x, y);
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			} else if ((y == touchY - 1 || y == touchY + 1) && x == touchX) {
				// if kursor jest powyzej zaznaczonej plytki
				// if kursor jest ponizej zaznaczonej plytki
				// wymienia plytki
				// miejscami
				try {
					doSwap(x, y);
				} catch (Exception exc) {
					exc.printStackTrace();
				}
				
			} else {
				selectGem(x, y);
			}
		}
	}
	
	/**
	 * Only playable, non-empty cells without cages or breakables can be selected.
	 */
	private void selectGem(int x, int y) {				
		if (isInBoard(x, y) && !hasCage(board[x][y]) && !hasBreakable(x, y)) {
			if(isBoardPart(x, y) && board[x][y].getType() >= 0) {
				isSelected = true;
				touchX = x; touchY = y;				
				
				DUtilsSfx.playSound(EJResources.soundSelect,
						EJResources.VOLUME_SOUNDS - 0.4f, EJResources.SOUNDS);
			}			
		}
	}
	
	private void setSpecialGemCoords(int x, int y) {
		specialGemX = x;
		specialGemY = y;
	}
	
	public int getScore() {
		return score;
	}
	
	public int getCollectedSpecials() {
		return collectedDropDowns;
	}
	
	public Config.State getGameState() {
		return gameState;
	}
	
	@Override
	public void openRefillDialog() {
		if(parent != null) parent.openRefillDialog();
	}

	@Override
	public void showHint() {
		isHintVisible = true;
	}

	@Override
	public void hideHint() {
		isHintVisible = false;
	}

	@Override
	public void setHint(Hint hint) {
		this.hint = hint;
	}

	@Override
	public double getRandom() {
		return randomGenerator.nextDouble();
	}

	@Override
	public int getSpecials() {
		return specialsOnScreen;
	}

	@Override
	public void setSpecials(int value) {
		specialsOnScreen = value;
	}

	/**
	 * Resets score, stats and counters from config, builds a fresh board through
	 * Checker.createBoard with this view as callback, picks an initial hint, marks the game
	 * STARTED and starts a new game thread. Element counters start at their requirements and count
	 * down.
	 */
	public void startNewGame() {
		score = 0;
		scoreBonus = 1;
		specialsOnScreen = 0;
		
		if (stats == null) {
			stats = new Stats();
		}
	
		stats.reset();
		
		isGameOver = false;
		isHintVisible = false;
		isSelected = false;
		timeCounter = System.currentTimeMillis();
		timeLastAction = System.currentTimeMillis();
		isGeneratingSpecial = true;
		
		collectedAir = config.getReqAir();
		collectedEarth = config.getReqEarth();
		collectedElectricity = config.getReqElectrical();
		collectedFire = config.getReqFire();
		collectedIce = config.getReqIce();
		collectedPoison = config.getReqPoison();
		collectedWater = config.getReqWater();
		collectedDropDowns = 0;
		
		hint = null;
		isElementalRushMode = false;
		isEndGameElementalRushMode = false;
		elementalRushJewelColor = -1;
		removingCagesSounds = 0;
		removingFieldSounds = 0;
		hittingBreakables = 0;
		// Ends up false, so drop-downs appear only after the element targets are met.
		isGeneratingSpecial = false;
		missionCompleted = false;
		goners = null;
		shrinked = 0;
		shiftMode = 0;
		
		moves = config.getMaxMoves();		
		maxTime = config.getMaxTime();
		timerStart = System.currentTimeMillis();
		parent.updateTime(maxTime);
		parent.restartCounters();
		
		fields = config.getFields();
		tiles = config.getTiles();
		cages = config.getCages();
		breakables = config.getBreakables();
		
		if(!Jewels.isShiftingsEmpty(shiftingGems)) {
			shiftingGems.clear();
		}
		
		int[] dimensions = new int[2];
		dimensions[0] = boardWidth;
		dimensions[1] = boardHeigth;
		board = (Gem[][]) Array.newInstance(Gem.class, dimensions);		

        for (int i = 0; i < boardWidth; i++) {        	
            for (int j = 0; j < boardHeigth; j++) {            	
                board[i][j] = new Gem(i, j, -1);
            }
        }
        	
        board = Checker.createBoard(
        		this, board, tiles, breakables, cages, gemSize, margin, gemGapMultiplier, boardWidth, boardHeigth, gemTypes, REFILLING_MODE, true
        );
        
        try {
        	Vector<GemShift> vector = Checker.findMoves(
				 board,  
				 tiles, 
				 breakables,
				 cages,
				 gemSize, 
				 margin,
				 gemGapMultiplier,
				 boardWidth,
				 boardHeigth,
				 gemTypes
			 );
	        
	        updateHint(vector);
        } catch (Exception exc) {
        	exc.printStackTrace();
        }
        
        updateCountersView();
		gameState = Config.State.STARTED;
		
		startThread();		
		Analytics.registerLevel(GameActivity.GAME_LEVEL);
	}	
	
	/**
	 * Records when the pause began; drawing and board logic stop because onDraw requires STARTED.
	 */
	public void pauseGame() {
		if(gameState == Config.State.STARTED) {
			gameState = Config.State.PAUSED;
			timerPaused = System.currentTimeMillis();
		}		
	}
	
	/**
	 * Shifts every timestamp by the paused span, so the pause costs no time: after a 10-second
	 * pause, timerStart moves 10 000 ms later. A new thread is then started.
	 */
	public void resumeGame() {
		gameState = Config.State.STARTED;
		
		long diffTime = System.currentTimeMillis() - timerPaused;		
		
		timerStart += diffTime;
		timeCounter += diffTime;
		timeLastAction += diffTime;
		updateCountersView();
		
		startThread();
	}
	
	public void stopGame() {		
		stopThread();
	}
	
	/**
	 * Each call creates and starts a new thread and replaces the stored reference.
	 */
	public void startThread() {
		gameThread = new SurfaceGameThread(this);
		gameThread.setRunning(true);
		gameThread.start();
	}
	
	/**
	 * Only asks the thread to stop; unlike SurfaceGameView_OnPause, it does not wait for the
	 * thread to end.
	 */
	public void stopThread() {
		try {
			gameThread.setRunning(false);
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}
	
	/**
	 * FINISHED stops drawing and board logic in onDraw, and validateMove rejects input from then
	 * on.
	 */
	public void makeGameOver() {
		EJApp.print("--> makeGameOver <--");
		isGameOver = true;
		gameState = Config.State.FINISHED;
		stopGame();
	}
	
	private Sound getIncreasingSound(int counter) {
		Sound sound;
		
		switch (counter) {
		case 1:
			sound = EJResources.soundEl02;
			break;
		case 2:
			sound = EJResources.soundEl03;
			break;
		case 3:
			sound = EJResources.soundEl04;
			break;
		case 4:
			sound = EJResources.soundEl05;
			break;
		default:
			sound = EJResources.soundEl01;
			break;
		}
		
		return sound;
	}
	
	public void addScore(int val) {
		score += val;
	}
	
	/**
	 * Must run before anything is drawn. validate receives the gem and tile sizes computed in
	 * init, and onDraw draws nothing while gemBitmaps or tileBitmaps are null.
	 */
	public void setBitmapManager(BitmapManager bitmapManager) {
		bitmapManager.validate(getContext(), tgemSize, tileSize);
		
		gemBitmaps = bitmapManager.getGems();
		tileBitmaps = bitmapManager.getTiles();
		breakablesBitmaps = bitmapManager.getBreakables();
		selection = bitmapManager.getSelection();
		clockIcon = bitmapManager.getClockIcon();
		promptBitmaps = bitmapManager.getPrompts();
		sparkleBitmaps = bitmapManager.getSparkles();
		obstaclesBitmap = bitmapManager.getObstacles();
		specialBitmaps = bitmapManager.getSpecialGems();
		animSphereBitmaps = bitmapManager.getAnimationSpehere();
		animExplosionBlueBitmaps = bitmapManager.getAnimExplosionBlue();
	}
	
	private void playBrokenGlass(float rate) {
		DUtilsSfx.playSound(EJResources.soundGlassBrokenShort, EJResources.VOLUME_SOUNDS, rate, EJResources.SOUNDS);
	}

	/**
	 * Math.round(r·n − 0.5), with r in [0, 1), maps each interval of width 1/n to one of 0 to n−1.
	 * For n = 5, r = 0.999 gives round(4.495) = 4, and r = 0 gives round(-0.5) = 0; the clamps
	 * only guard the range. A drop-down is returned instead whenever canGenerateSpecial allows
	 * one, and specialsOnScreen counts it.
	 */
	public int generateRandomGemNr(int gemDifferentTypes, int x, int y) {
		int gemNr;

		// if special gem can be produced (in this round)
		if (canGenerateSpecial(x, y)) {
			specialsOnScreen++;
			// special gem (drop down)
			gemNr = JEWEL_DROP_DOWN;
		} else {
			gemNr = (int) Math.round(getRandom() * gemDifferentTypes - 0.5);

			if (gemNr < 0) {
				gemNr = 0;
			} else if (gemNr > gemDifferentTypes) {
				gemNr = gemDifferentTypes;
			}
		}

		return gemNr;
	}

	@Override
	public Gem changeToRandom(Gem gem) {
		int gemNr;

		if (canGenerateSpecial(gem.getX(), gem.getY())) {
			specialsOnScreen++;
			gem.setType(JEWEL_DROP_DOWN);
		} else {
			gemNr = (int) Math.round(getRandom() * gemTypes - 0.5);

			if (gemNr < 0) {
				gemNr = 0;
			} else if (gemNr >= gemTypes) {
				gemNr = gemTypes - 1;
			}

			gem.setType(gemNr);

			if (config.getRestriction() == Restrictions.INCREMENTAL_TIME) {
				int random = (int) Math.round(getRandom() * 10);

				if (random == 0) {
					gem.setTimeBonus(true);
				} else {
					gem.setTimeBonus(false);
				}
			}
		}

		return gem;
	}

	/**
	 * Works only after the element targets are met. At most min(2, drop-downs still required) may
	 * be on the board. With none present, one always appears; with one present, it appears outside
	 * the bottom row when round(r·10.5) is 7, i.e. r in [0.619, 0.714), about a 9.5% chance per
	 * new gem.
	 */
	private boolean canGenerateSpecial(int x, int y) {
		if (isGeneratingSpecial) {
			int onScreenLimit = config.getReqDropDown() - collectedDropDowns;
			onScreenLimit = Math.min(2, onScreenLimit);

			if (specialsOnScreen < onScreenLimit) {
				// none on screen yet, or a random chance outside the last row
				if (specialsOnScreen <= 0
						|| (
							// not in the last row
							y < (boardHeigth - 1) &&
								// randomized value
								(int) Math.round(getRandom() * (8 + specialsOnScreen * 2.5f)) == 7
						)
				) {
					// ... generate special gem
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public int getSpentTime() {
		return timeSpent;
	}
	
	/**
	 * Returns the moves counted in stats, not the moves field, which holds the moves left.
	 */
	@Override
	public int getUsedMoves() {
		return stats.getMoves();
	}
	
	@Override
	public int getSwapCount() {
		return stats.getSwaps();
	}
	
	@Override
	public boolean isMissionCompleted() {
		return missionCompleted;
	}
	
	@Override
	public int getDestroyedFields() {
		return stats.getFields();
	}
	
	@Override
	public int getDestroyedCages() {
		return stats.getCages();
	}
	
	@Override
	public int getDropDowns() {
		return stats.getDropDowns();
	}
	
	@Override
	public int getAreaExplosives() {
		return stats.getAreas();
	}
	
	@Override
	public int getHorizontalExplosives() {
		return stats.getHorizontals();
	}
	
	@Override
	public int getVerticalExplosives() {
		return stats.getVerticals();
	}
	
	@Override
	public int getDestroyersCount() {
		return stats.getDestroyers();
	}
	
	/**
	 * The collected getters turn the count-down counters back into gathered totals through
	 * getValidatedCollectValue.
	 */
	@Override
	public int getCollectedWater() {
		return getValidatedCollectValue(config.getReqWater(), collectedWater);
	}
	
	@Override
	public int getCollectedFire() {
		return getValidatedCollectValue(config.getReqFire(), collectedFire);
	}

	@Override
	public int getCollectedEarth() {
		return getValidatedCollectValue(config.getReqEarth(), collectedEarth);
	}

	@Override
	public int getCollectedAir() {
		return getValidatedCollectValue(config.getReqAir(), collectedAir);
	}

	@Override
	public int getCollectedIce() {
		return getValidatedCollectValue(config.getReqIce(), collectedIce);
	}

	@Override
	public int getCollectedPoison() {
		return getValidatedCollectValue(config.getReqPoison(), collectedPoison);
	}

	@Override
	public int getCollectedElectricity() {
		return getValidatedCollectValue(config.getReqElectrical(), collectedElectricity);
	}
	
	/**
	 * This turns a remaining count back into the amount gathered. For example, with 10 required, 3
	 * remaining gives 7, 0 remaining gives 10, and -2 remaining (an overshoot) gives 12.
	 */
	private int getValidatedCollectValue(int required, int collected) {	
		return collected > 0 ? required - collected : Math.abs(collected) + required;
	}
	
	/**
	 * Every touch hides the hint and restarts the idle timer, even when validateMove rejects the
	 * touch. Returning true keeps the gesture's later ACTION_MOVE events coming to this listener.
	 */
	class ShiftTouchListener implements View.OnTouchListener {
		
		// entry point for each action (move, press, release etc)
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			int action = event.getAction(); // numeric value of event/gesture (move, drag, etc)
			
			isHintVisible = false;
			timeLastAction = System.currentTimeMillis();
			
			if (validateMove()) {
				if (action == MotionEvent.ACTION_DOWN) { 
					actionDown(event);
				} else if (action == MotionEvent.ACTION_MOVE) {
					tryToShift(event);
				}
			}
			
			return true; // consumes the event
		}
	}
}
