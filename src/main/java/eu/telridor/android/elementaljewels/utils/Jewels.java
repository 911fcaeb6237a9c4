package eu.telridor.android.elementaljewels.utils;

import eu.telridor.android.elementaljewels.system.Gem;
import eu.telridor.jewels.components.GemShift;

import java.util.Vector;

public class Jewels {
	
	private static final int TILE_MIN = 0;
	private static final int TILE_MAX = 20;

	private static final int JEWEL_DROP_DOWN = 28;
	private static final int JEWEL_COLOR_DESTROYER = 29;

	private static final int GEM_TYPES = 7;
	
	/**
	 * @param tile
	 * @return true when a tile is board part
	 */
	public static boolean isBoardPart(final int tile) 
	{
		// Valid tiles are 0 through 19; 20 itself is excluded.
		return (tile >= TILE_MIN && tile < TILE_MAX);
	}

	
	/**
	 * Returns true if two gems are from the same gem type
	 * 
	 * @param gem1
	 * @param gem2
	 * @return
	 */
	public static boolean isSameType(final Gem gem1, final Gem gem2)
	{
		// Types compare modulo 7, so 3 and 10 match. Since 28 % 7 is 0 and 29 % 7 is 1, the
		// explicit checks stop drop-down and color destroyer matching types 0 and 1, or even each
		// other.
		return (gem1.getType()%GEM_TYPES == gem2.getType()%GEM_TYPES) 
			&& isGem(gem1) && isGem(gem2)
			&& !isColorDestroyer(gem1) && !isColorDestroyer(gem2) 
			&& !isDropDown(gem1) && !isDropDown(gem2); 
	}
	
	
	/**
	 * 
	 * Returns true if a gem and a gem type are from the same gem type
	 * 
	 * @param jewel
	 * @param jewelType
	 * @return
	 */
	public static boolean isSameType(final Gem jewel, final int jewelType)
	{
		return (jewel.getType()%GEM_TYPES == jewelType%GEM_TYPES) 
			&& isGem(jewel) && isGem(jewelType)
			&& !isColorDestroyer(jewel) && !isColorDestroyer(jewelType)
			&& !isDropDown(jewel) && !isDropDown(jewelType);
	}
	
	
	public static boolean isShiftingsEmpty(final Vector<GemShift> shiftingGems)
	{
		// Null counts as empty.
		return (shiftingGems==null || (shiftingGems!=null&&shiftingGems.size()==0));
	}
	

	public static boolean isGem(final Gem gem)
	{
		// Any non-negative type is a gem, including 28 and 29; negative values mark non-gems.
		return gem.getType() >= 0;
	}
	
	public static boolean isGem(final int gemType)
	{
		return gemType >= 0;
	}
	
	public static boolean isColorDestroyer(final Gem gem) {
		return gem.getType() == JEWEL_COLOR_DESTROYER;
	} 
	
	public static boolean isColorDestroyer(final int gemType) {
		return gemType == JEWEL_COLOR_DESTROYER;
	} 
	
	public static boolean isDropDown(final Gem gem) {
		return gem.getType() == JEWEL_DROP_DOWN;
	} 
	
	public static boolean isDropDown(final int gemType) {
		return gemType == JEWEL_DROP_DOWN;
	} 

}
