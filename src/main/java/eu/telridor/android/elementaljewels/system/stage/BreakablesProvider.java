package eu.telridor.android.elementaljewels.system.stage;

import eu.telridor.android.elementaljewels.enums.Breakables;
import eu.telridor.android.elementaljewels.utils.Jewels;
import eu.telridor.android.elementaljewels.utils.Utils;

/**
 * Breakables are [x][y] with hp each. PREDEFINED puts them on every second cell of the bottom row,
 * where nothing below them needs a refill.
 */
public class BreakablesProvider {

    public static int[][] provide(int missionNr, int[][] tiles, int w, int h, Breakables config, int hp) {
        int[][] breakables = new int[w][h];
        for (int x = 1; x < w; x += 2) {
            for (int y = 0; y < h; y++) {
                int tile = tiles[y][x];
                if (Jewels.isBoardPart(tile) && Utils.isBottomBoardPart(tile)) {
                    breakables[x][y] = hp;
                }
            }
        }
        return breakables;
    }
}
