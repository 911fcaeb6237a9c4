/*
 * Small helpers for the game screens: position tests on a nine-tile board, deep copies of grids,
 * time and score text, and a 0–3 score rating that getScoreRateImage turns into a drawable id.
 */
package eu.telridor.android.elementaljewels.utils;

import android.annotation.SuppressLint;

import eu.telridor.laboratorysaga.R;

public class Utils {

	/**
	 * Tiles 0 to 8 are read as a 3x3 grid numbered row by row, so 0,1,2 is the top row, 6,7,8 the
	 * bottom row, 0,3,6 the left column and 2,5,8 the right column.
	 */
	public static boolean isTopBoardPart(final int tile) {
		return tile == 0 || tile == 1 || tile == 2;
	}
	
	public static boolean isBottomBoardPart(final int tile) {
		return tile == 6 || tile == 7 || tile == 8;
	}

	public static boolean isLeftBoardPart(final int tile) {
		return tile == 0 || tile == 3 || tile == 6;
	}

	public static boolean isRightBoardPart(final int tile) {
		return tile == 2 || tile == 5 || tile == 8;
	}

	public static int[][] copyMatrix(int[][] matrix)
	{
		int[][] result = null;
		
		if (matrix != null)
		{
			// Each row gets its own new array sized from the source row, so ragged rows keep their
			// lengths and edits to the copy leave the original untouched.
			result = new int[matrix.length][];
			
			for (int iCount=0; iCount < matrix.length; iCount++) {
				int[] row = matrix[iCount];
				int length =  row.length;
				result[iCount] = new int[length];
				System.arraycopy(row, 0, result[iCount], 0, length);
			}
		}

		return result;
	}

	
	public static boolean[][] copyMatrix(boolean[][] matrix)
	{
		boolean[][] result = null;
		
		if (matrix != null)
		{
			result = new boolean[matrix.length][];
			
			for (int iCount=0; iCount < matrix.length; iCount++)
			{
				boolean[] row = matrix[iCount];
				int length =  row.length; 
				result[iCount] = new boolean[length];
				System.arraycopy(row, 0, result[iCount], 0, length);
				
			}
		}

		return result;
	}	
	

	public static String formatTime(final int time)
	{
		int minutes = time / 60;
		int seconds = time % 60;

		StringBuilder sb = new StringBuilder();

		// Seconds are padded to two digits and minutes are not: 125 gives "2:05" and 600 gives
		// "10:00".
		sb.append(minutes)
		  .append(":")
		  .append(((seconds < 10) ? "0" + seconds : "" + seconds));
		
		return sb.toString();
	}

	
	@SuppressLint("DefaultLocale")
	public static String formatScore(final int score) {
		// Digits are grouped with the default locale's separator, so 1234567 becomes "1,234,567"
		// where that separator is a comma.
		return String.format("%,d", score);
	}

	public static int getScoreRateImage(final int rate)
	{
		int imageId = 0;
		
		switch (rate)
		{
			case 1: imageId = R.drawable.pipe1; break;
			case 2: imageId = R.drawable.pipe2; break;
			case 3: imageId = R.drawable.pipe3; break;
			default: imageId = R.drawable.pipe0; break;
		}
		
		return  imageId;
	}
	
	/**
	 * Returns the actual score rate based on a score and the required score.
	 * 
	 * @param score
	 * @return
	 */
	public static int getScoreRate(final int score, final int scoreRequired)
	{		
		int result = 0;
		
		// The checks run from the highest bar down in float arithmetic: with 1000 required, 2000
		// gives 3, 1500 gives 2, 1000 gives 1 and 999 gives 0.
		if (score >= scoreRequired * 2.0F)
			result = 3;
		else if (score >= scoreRequired * 1.5F)
			result = 2;
		else if (score >= scoreRequired)
			result = 1;
		return result;
	}

	/**
	 * 
	 * Thread sleeping function
	 * 
	 * @param time - the sleeping time
	 */
	public static void sleepThread(final long time)
	{
		try {
			// An interruption ends the sleep early and is only printed, not rethrown.
			java.lang.Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}	
	}

}
