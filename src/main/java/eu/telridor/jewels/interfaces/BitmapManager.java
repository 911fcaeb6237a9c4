package eu.telridor.jewels.interfaces;

import android.content.Context;
import android.graphics.Bitmap;

import eu.telridor.android.elementaljewels.interfaces.LoaderProgress;

/**
 * The <code>BitmapManager</code> interface defines methods to use with all
 * the <code>Bitmap</code>s. It manages loading, getting and recycling the bitmaps.
 *
 */
public interface BitmapManager {

	/**
	 * Gets the main gems as <code>Bitmap</code>s array.
	 * @return the gems.
	 */
	public Bitmap[] getGems();

	/**
	 * Gets the prompts.
	 * @return the prompts.
	 */
	public Bitmap[] getPrompts();

	/**
	 * Gets the clock icon.
	 * @return the clock icon.
	 */
	public Bitmap getClockIcon();

	/**
	 * Gets the tiles.
	 * Tiles are <code>Bitmap</code>s of the background.
	 * @return the tiles.
	 */
	public Bitmap[] getTiles();

	/**
	 * Gets the breakables. As with the other getters, the contents follow the last load or
	 * validate and are recycled by clean.
	 */
	public Bitmap[] getBreakables();

	/**
	 * Gets the obstacles.
	 * @return the obstacles.
	 */
	public Bitmap[] getObstacles();

	/**
	 * Gets the selection.
	 * @return the selection.
	 */
	public Bitmap getSelection();

	/**
	 * Gets the special gems.
	 * @return the specialGems.
	 */
	public Bitmap[] getSpecialGems();

	/**
	 * Gets the animation spehere.
	 * @return the animationSpehere.
	 */
	public Bitmap[] getAnimationSpehere();

	/**
	 * Gets the sparkles.
	 * @return the sparkles.
	 */
	public Bitmap[] getSparkles();

	/**
	 * Gets the animExplosionBlue.
	 * @return the animExplosionBlue.
	 */
	public Bitmap[] getAnimExplosionBlue();

	/**
	 * @return the flames.
	 */
	public Bitmap[] getAnimFlame();

	/**
	 * Gets the drop-down gems.
	 * @return the dropDownGems.
	 */
	public Bitmap[] getDropDownGems();

	/**
	 * Validates tha bitmaps and if needed reload them with current width height.
	 * @param context the context calling
	 * @param size current gem size
	 * @param tileSize current tile size
	 */
	public void validate(Context context, int size, int tileSize);

	/**
	 * Loads the <code>Bitmap</code>s, initializes and resizes dependent on the
	 * dimensions acquired.
	 * @param context <code>Context</code> for inflating
	 * @param loader <code>LoaderProgress</code> for progress
	 * @param size gem size to resize to
	 * @param tileSize tile size to resize to
	 */
	public void load(Context context, LoaderProgress loader, int size, int tileSize);

	/**
	 * Recycles the <code>Bitmap</code>s.
	 */
	public void clean();
}
