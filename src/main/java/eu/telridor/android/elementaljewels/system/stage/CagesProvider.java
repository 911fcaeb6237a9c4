/*
 * Builds a mission's cage map from the tile layout and a CagesConfig. Each playable tile is caged
 * or left open according to the chosen pattern, and non-playable cells stay false.
 */
package eu.telridor.android.elementaljewels.system.stage;

import eu.telridor.android.elementaljewels.enums.CagesConfig;
import eu.telridor.android.elementaljewels.utils.Jewels;
import eu.telridor.android.elementaljewels.utils.Utils;

/**
 * Cages are [x][y] and only on playable tiles.
 */
public class CagesProvider {

    public static boolean[][] provide(int missionNr, int[][] tiles, int w, int h, CagesConfig config) {
        boolean[][] cages = new boolean[w][h];
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                // Tiles are indexed [y][x] while cages are indexed [x][y], which is why the
                // indices are swapped here.
                int tile = tiles[y][x];
                if (!Jewels.isBoardPart(tile)) {
                    continue;
                }
                switch (config) {
                    case BORDER: cages[x][y] = BoardProvider.isBorder(tile); break;
                    case BOTTOM: cages[x][y] = Utils.isBottomBoardPart(tile); break;
                    // On a 9 by 9 board w / 2 = 4, so column 4 and row 4 are caged, forming a
                    // cross. On an even width of 8 the line is column 4, just right of centre.
                    case MIDDLE_LINES: cages[x][y] = x == w / 2 || y == h / 2; break;
                    case MIDDLE_VERTICAL_LINE: cages[x][y] = x == w / 2; break;
                    case PREDEFINED: cages[x][y] = BoardProvider.isCentre(x, y, w, h); break;
                    // Any other config leaves every cell uncaged.
                    default: break;
                }
            }
        }
        return cages;
    }
}
