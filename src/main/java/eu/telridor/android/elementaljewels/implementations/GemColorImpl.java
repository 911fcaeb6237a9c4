/*
 * Maps a gem number to an ARGB color int by taking it modulo 7 and picking one of seven colors
 * parsed once at class load.
 */
package eu.telridor.android.elementaljewels.implementations;

import android.graphics.Color;

import eu.telridor.jewels.interfaces.GemColor;

public class GemColorImpl implements GemColor {

    /**
     * Used only in the default branch, which the switch reaches for negative gem numbers.
     */
    private static int GEM_FIRE = Color.parseColor("#fffb0309");
    private static int GEM_0 = Color.parseColor("#ffff8000");
    private static int GEM_1 = Color.parseColor("#ff1DA01A");
    private static int GEM_2 = Color.parseColor("#ff9E1AA1");
    private static int GEM_3 = Color.parseColor("#ff00A2FF");
    private static int GEM_4 = Color.parseColor("#ffFB0309");
    private static int GEM_5 = Color.parseColor("#ffE1E1E1");
    private static int GEM_6 = Color.parseColor("#ffEFEF3C");

    @Override
    public int getColor(int gemNr) {
        // Java's % keeps the sign of gemNr. So 9 gives 2 and GEM_2, while -1 gives -1 and falls
        // through to GEM_FIRE.
        final int idx = gemNr % 7;
        final int color;
        switch (idx) {
            case 0:
                color = GEM_0;
                break;
            case 1:
                color = GEM_1;
                break;
            case 2:
                color = GEM_2;
                break;
            case 3:
                color = GEM_3;
                break;
            case 4:
                color = GEM_4;
                break;
            case 5:
                color = GEM_5;
                break;
            case 6:
                color = GEM_6;
                break;
            default:
                color = GEM_FIRE;
                break;
        }
        return color;
    }
}
