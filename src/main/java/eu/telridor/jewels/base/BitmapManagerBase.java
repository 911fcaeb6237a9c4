/*
 * Decodes Android drawable resources into bitmaps, scales each group to a square edge length
 * derived from a cell size, and hands them out through getters. The constructor stores one
 * resource id array per group and sizes most bitmap arrays from those id arrays. The public load
 * decodes every group and reports progress after each one. validate reloads all groups if any
 * bitmap is null or recycled, and clean recycles them all. Drop-down gems must be decoded before
 * the sphere frames, because loadSphere reads dropDownGems[0]; both load paths keep that order.
 */
package eu.telridor.jewels.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import eu.telridor.android.elementaljewels.interfaces.LoaderProgress;
import eu.telridor.jewels.interfaces.BitmapManager;

public abstract class BitmapManagerBase implements BitmapManager {

	/**
	 * Resource ids supplied by the caller, one array per group. explosionsResId serves two groups:
	 * entries 0 to 3 become the blue explosion frames and entries 4 to 7 the flame frames, so it
	 * needs at least eight ids.
	 */
	private int[] gemResId, dropDownsResId, specialResId,
			sparkleResId, promptsResId, explosionsResId, selectionsResId, clockResId, obstaclesResId, 
			tilesResId, breakablesResId;
	/**
	 * The arrays are filled in place on every load, since scale and loadBitmaps return the array
	 * they were given. A reference taken earlier from a getter therefore sees the reloaded
	 * bitmaps.
	 */
	private Bitmap[] gems, tiles, specialGems, dropDownGems,
			obstaclesIcon, breakables, prompts, sparkles, animExplosionBlue, 
			animFlame, animSphere;
	/**
	 * Single bitmaps, unlike the arrays, are replaced by new objects on each load.
	 */
	private Bitmap selection, clockIcon;

	public BitmapManagerBase(int[] gemResId, int[] tilesResId, int[] dropDownsResId,
			int[] specialResId, int[] sparkleResId, int[] promptsResId, int[] specialExpResId,
			int[] selectionsResId, int[] clockResId, int[] obstaclesResId, int[] breakablesResId) {
		this.gemResId = gemResId;
		this.dropDownsResId = dropDownsResId;
		this.specialResId = specialResId;
		this.sparkleResId = sparkleResId;
		this.promptsResId = promptsResId;
		this.explosionsResId = specialExpResId;
		this.selectionsResId = selectionsResId;
		this.clockResId = clockResId;
		this.obstaclesResId = obstaclesResId;
		this.tilesResId = tilesResId;
		this.breakablesResId = breakablesResId;
		
		this.gems = new Bitmap[gemResId.length];
		this.tiles = new Bitmap[tilesResId.length];
		this.specialGems = new Bitmap[specialResId.length];
		this.dropDownGems = new Bitmap[dropDownsResId.length];
		this.obstaclesIcon = new Bitmap[obstaclesResId.length];
		this.breakables = new Bitmap[breakablesResId.length];
		this.prompts = new Bitmap[promptsResId.length];
		// Fixed lengths that do not follow any id array: three sparkle copies, four explosion
		// frames, four flame frames and eighteen sphere frames.
		this.sparkles = new Bitmap[3];
		this.animExplosionBlue = new Bitmap[4];
		this.animFlame = new Bitmap[4];
		this.animSphere = new Bitmap[18];

	}

	/**
	 * Recycles every bitmap without clearing the references, so getters keep returning recycled
	 * bitmaps until load runs again; validate detects this state.
	 */
	public void clean() {
		cleanBitmap(gems);
		cleanBitmap(tiles);
		cleanBitmap(specialGems);
		cleanBitmap(dropDownGems);
		cleanBitmap(obstaclesIcon);
		cleanBitmap(breakables);
		cleanBitmap(prompts);
		cleanBitmap(sparkles);
		cleanBitmap(animExplosionBlue);
		cleanBitmap(animFlame);
		cleanBitmap(animSphere);
		cleanBitmap(selection);
		cleanBitmap(clockIcon);
	}

	public void validate(Context context, int size, int tileSize) {
		// The && chain stops at the first group that fails.
		boolean allValid = validate(gems) && validate(tiles) && validate(specialGems) && validate(dropDownGems)
				&& validate(obstaclesIcon) && validate(breakables) && validate(prompts)
				&& validate(sparkles) && validate(animExplosionBlue)
				&& validate(animFlame) && validate(animSphere) && validate(selection) && validate(clockIcon);
		if (!allValid) {
			Log.d("EJApp", "Bitmaps validation failed. Loading again");
			// Reloads every group, not only the invalid ones, and skips progress reporting.
			load(context, size, tileSize);
		}
	}

	/**
	 * Calls loader.updateProgress exactly twelve times, once after each group.
	 */
	public void load(Context context, LoaderProgress loader, int size, int tileSize) {
		Resources res = context.getResources();
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inDither = true;
		opt.inPurgeable = true;
		// All decodes share these options; ARGB_8888 keeps the alpha channel.
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Log.d("EJApp", "size=" + size + " tileSize=" + tileSize);
		
		loadGems(res, opt, size);
		loader.updateProgress();
		
		loadTiles(res, opt, tileSize);
		loader.updateProgress();

		loadSpecials(res, opt, size);
		loader.updateProgress();

		loadDropDowns(res, opt, size);
		loader.updateProgress();
		
		loadSparkles(res, opt, size);
		loader.updateProgress();

		loadSphere(res, opt, size);
		loader.updateProgress();		

		loadPrompts(res, opt, size);
		loader.updateProgress();

		loadExplosions(res, opt, size);
		loader.updateProgress();

		loadSelection(res, opt, size);
		loader.updateProgress();

		loadClockIcon(res, opt, size);
		loader.updateProgress();

		loadObstacles(res, opt, size);
		loader.updateProgress();

		loadBreakables(res, opt, size);
		loader.updateProgress();

	}

	private void load(Context context, int size, int tileSize) {
		Resources res = context.getResources();

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inDither = true;
		opt.inPurgeable = true;
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;

		loadGems(res, opt, size);
		loadTiles(res, opt, tileSize);
		loadSpecials(res, opt, size);
		loadDropDowns(res, opt, size);
		loadSparkles(res, opt, size);
		loadSphere(res, opt, size);
		loadPrompts(res, opt, size);
		loadExplosions(res, opt, size);
		loadSelection(res, opt, size);
		loadClockIcon(res, opt, size);
		loadObstacles(res, opt, size);
		loadBreakables(res, opt, size);
	}

	private void loadGems(Resources res, Options opt, int size) {
		int i = 0;
		for (int id : gemResId) {
			gems[i] = BitmapFactory.decodeResource(res, id,	opt);
			i++;
		}
		// Each decoded gem is replaced by a size-by-size copy, whatever the aspect ratio of its
		// source.
		gems = scale(gems, size, true);
	}

	private void loadTiles(Resources res, Options opt, int size) {
		int i = 0;
		for (int resourceId : tilesResId) {
			tiles[i] = BitmapFactory.decodeResource(res, resourceId,	opt);
			i++;
		}
		// Tiles are scaled to tileSize, the only group that does not use size.
		tiles = scale(tiles, size, true);
	}	

	private void loadSpecials(Resources res, Options opt, int size) {
		int i = 0;
		for (int id : specialResId) {
			specialGems[i] = BitmapFactory.decodeResource(res, id, opt);
			i++;
		}
		specialGems = scale(specialGems, size, true);
	}

	private void loadDropDowns(Resources res, Options opt, int size) {
		int i = 0;
		for (int id : dropDownsResId) {
			dropDownGems[i] = BitmapFactory.decodeResource(res, id, opt);
			i++;
		}
		dropDownGems = scale(dropDownGems, size, true);
	}

	private void loadBreakables(Resources res, Options opt, int size) {
		int i = 0;
		for (int id : breakablesResId) {
			breakables[i] = BitmapFactory.decodeResource(res, id, opt);
			i++;
		}
		breakables = scale(breakables, size, true);
	}

	private void loadSparkles(Resources res, Options opt, int size) {
		// Only sparkleResId[0] is read; the same image is decoded three times so each copy can be
		// scaled on its own.
		for (int i = 0; i < 3; i++) {
			sparkles[i] = BitmapFactory.decodeResource(res,
					sparkleResId[0], opt);
		}
		int i = 0;
		for (Bitmap bmp : sparkles) {
			// Copies shrink as size/2, size/3 and size/4, rounded. For example, size 90 gives 45,
			// 30 and 23 (22.5 rounds up).
			int curSize = Math.round((float) size / (2 + i));
			sparkles[i] = scale(bmp, curSize, true);
			i++;
		}
	}

	// Builds rotation frames of the first drop-down gem, each turned further by the same angle
	private void loadSphere(Resources res, Options opt, int size) {
		Rect srcRect = new Rect();
		RectF destRect = new RectF();
		Rect interRect = new Rect();
		Paint paint = new Paint();
		// The same matrix is rotated again on every pass, so frame i is turned by -20*i degrees,
		// from -20 for frame 1 to -340 for frame 17.
		int degrees = -20;
		float left, top, right, bottom;
		int w = dropDownGems[0].getWidth();
		int h = dropDownGems[0].getHeight();
		float halfWidth = (float) w / 2;
		float halfHeight = (float) h / 2;
		srcRect.set(0, 0, w, h);
		destRect.set(0, 0, w, h);
		Matrix matrix = new Matrix();
		Bitmap bmp = null;
		matrix.postTranslate(halfWidth, halfHeight);		
		// Frame 0 is the unrotated drop-down gem itself, not a copy, so it shares its recycle
		// state with dropDownGems.
		animSphere[0] = dropDownGems[0];
		for (int i = 1; i < animSphere.length; i++) {
			animSphere[i] = Bitmap.createBitmap(w, h,
					Bitmap.Config.ARGB_8888);
		}
		paint.setAntiAlias(true);
	    paint.setFilterBitmap(true);
		for (int i = 1; i < animSphere.length; i++) {
			matrix.postRotate(degrees);
			bmp = Bitmap.createBitmap(dropDownGems[0], 0, 0, w, h, matrix,
					true);
			float halfBmpWidth = (float) bmp.getWidth() / 2;
			float halfBmpHeight = (float) bmp.getHeight() / 2;
			// Rotation enlarges the bitmap's bounds, so a centred w-by-h window is cut out,
			// keeping every frame w by h. For example, w = h = 100 at -20 degrees gives about 128
			// by 128, and the window becomes (14, 14, 114, 114).
			left = halfBmpWidth - halfWidth;
			top = halfBmpHeight - halfHeight;
			right = halfBmpWidth + halfWidth;
			bottom = halfBmpHeight + halfHeight;
			interRect.set((int)left, (int)top, (int)right, (int)bottom);
			Canvas c = new Canvas(animSphere[i]);
			c.drawBitmap(bmp, interRect, destRect, paint);
			// The rotated intermediate is used only to draw this frame, so it is recycled on each
			// pass.
			bmp.recycle();
		}
	}
	
		
	protected void loadPrompts(Resources res, Options opt, int size) {
		// Prompts take half the cell size, truncated, so 91 gives 45.
		int bmpSize = (int) ((float) size / 2);
		// This loadBitmaps ignores its size argument; sizing happens only in scale on the next
		// line.
		prompts = loadBitmaps(res, opt, prompts, promptsResId, bmpSize);
		prompts = scale(prompts, bmpSize, true);
	}

	protected void loadExplosions(Resources res, Options opt, int size) {
		// Explosion frames take 1.75 times the cell size, truncated, so 64 gives 112.
		int bmpSize = (int) (size * 1.75f);
		animExplosionBlue = loadBitmaps(res, opt, animExplosionBlue, explosionsResId,
				0, 4, bmpSize);
		// Flame frames come from explosionsResId entries 4 to 7.
		animFlame = loadBitmaps(res, opt, animFlame, explosionsResId, 4, 8, bmpSize);
		animExplosionBlue = scale(animExplosionBlue, bmpSize, true);
		animFlame = scale(animFlame, bmpSize, true);
	}

	public void loadSelection(Resources res, Options opt, int size) {
		// The single-bitmap overload decodes each id in turn and returns the last one decoded.
		selection = loadBitmaps(res, opt, selection, selectionsResId, size);
		selection = scale(selection, size, true);
	}

	public void loadClockIcon(Resources res, Options opt, int size) {
		// The clock icon takes 0.4 times the cell size, rounded, so 64 gives 26 (25.6).
		int bmpSize = Math.round(size * 0.4f);
		clockIcon = loadBitmaps(res, opt, clockIcon, clockResId, bmpSize);
		clockIcon = scale(clockIcon, bmpSize, true);
	}

	public void loadObstacles(Resources res, Options opt, int size) {
		int i = 0;
		for (int id : obstaclesResId) {
			obstaclesIcon[i] = BitmapFactory.decodeResource(res, id, opt);
			i++;
		}
		obstaclesIcon = scale(obstaclesIcon, size, true);
	}

	/**
	 * Decodes resId[from] up to resId[to - 1] into bitmaps starting at index 0, so bitmaps needs
	 * at least to - from slots. The size parameter is not used.
	 */
	public Bitmap[] loadBitmaps(Resources res, Options opt, Bitmap[] bitmaps,
			int[] resId, int from, int to, int size) {
		int i = 0;
		for (int j = from; j < to; j++) {
			bitmaps[i] = BitmapFactory.decodeResource(res, resId[j], opt);
			i++;
		}
		return bitmaps;
	}

	/**
	 * Decodes ids in order into the same indices; bitmaps must be at least as long as resId. The
	 * size parameter is not used.
	 */
	public Bitmap[] loadBitmaps(Resources res, Options opt, Bitmap[] bitmaps,
			int[] resId, int size) {
		int i = 0;
		for (int id : resId) {
			bitmaps[i] = BitmapFactory.decodeResource(res, id, opt);
			i++;
		}
		return bitmaps;
	}
	
	/**
	 * Returns the bitmap from the last id, or the bmp passed in when resId is empty.
	 */
	private Bitmap loadBitmaps(Resources res, Options opt, Bitmap bmp,
			int[] resId, int size) {
		for (int id : resId) {
			bmp = BitmapFactory.decodeResource(res, id, opt);
		}
		return bmp;
	}

	/**
	 * Overwrites each slot with a square copy and returns the same array object.
	 */
	private Bitmap[] scale(Bitmap[] bitmaps, int size, boolean filter) {
		for (int i = 0; i < bitmaps.length; i++) {
			bitmaps[i] = Bitmap.createScaledBitmap(bitmaps[i], size, size, filter);
		}
		return bitmaps;
	}
	
	private Bitmap scale(Bitmap bitmap, int size, boolean filter) {
		return Bitmap.createScaledBitmap(bitmap, size, size, filter);
	}

	private void cleanBitmap(Bitmap[] bitmaps) {
		// An exception stops the loop, so the remaining elements of that array are not recycled.
		try {
			for (Bitmap bitmap : bitmaps) {
				cleanBitmap(bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void cleanBitmap(Bitmap bitmap) {
		try {
			// The isRecycled check lets the same bitmap be passed twice, as happens with
			// animSphere[0] and dropDownGems[0].
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean validate(Bitmap[] bitmaps) {
		boolean validated = true;
		try {
			// Stops at the first bitmap that fails the check.
			for (int i = 0; i < bitmaps.length && validated; i++) {
				validated = validate(bitmaps[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return validated;
	}

	/**
	 * A bitmap counts as valid when it is non-null and not recycled.
	 */
	private boolean validate(Bitmap bitmap) {
		try {
			if (bitmap != null && !bitmap.isRecycled()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/*********************************************************************
	 * 							GETTERS
	 *********************************************************************/

	public Bitmap[] getAnimFlame() {
		return animFlame;
	}

	public Bitmap[] getGems() {
		return gems;
	}

	public Bitmap[] getSpecialGems() {
		return specialGems;
	}

	public Bitmap[] getDropDownGems() {
		return dropDownGems;
	}

	public Bitmap[] getSparkles() {
		return sparkles;
	}

	public Bitmap[] getAnimationSpehere() {
		return animSphere;
	}

	public Bitmap[] getPrompts() {
		return prompts;
	}

	public Bitmap[] getAnimExplosionBlue() {
		return animExplosionBlue;
	}

	public Bitmap getSelection() {
		return selection;
	}

	public Bitmap[] getObstacles() {
		return obstaclesIcon;
	}
	
	public Bitmap[] getTiles() {
		return tiles;
	}
	
	public Bitmap[] getBreakables() {
		return breakables;
	}

	public Bitmap getClockIcon() {
		return clockIcon;
	}


}
