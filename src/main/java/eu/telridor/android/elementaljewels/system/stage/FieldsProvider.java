/*
 * Builds a mission's field map from the tile layout and a FieldsConfig. Every playable tile picked
 * by the pattern gets the level maxLevelStructure, and all other cells stay 0. countFields then
 * counts the cells whose level is above zero.
 */
package eu.telridor.android.elementaljewels.system.stage;

import eu.telridor.android.elementaljewels.enums.FieldsConfig;
import eu.telridor.android.elementaljewels.enums.FieldsStructure;
import eu.telridor.android.elementaljewels.utils.Jewels;

/**
 * Fields are [x][y], only on playable tiles, each at maxLevelStructure (SOLID, the only structure
 * the missions use).
 */
public class FieldsProvider {

    public static int[][] provide(int missionNr, int[][] tiles, int w, int h, FieldsConfig config,
                                  FieldsStructure structure, int maxLevelStructure) {
        int[][] fields = new int[w][h];
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                // Tiles are [y][x] but fields are [x][y], so the indices swap here.
                int tile = tiles[y][x];
                if (!Jewels.isBoardPart(tile)) {
                    continue;
                }
                boolean isField = false;
                switch (config) {
                    case BORDER: isField = BoardProvider.isBorder(tile); break;
                    // CROSS marks the middle column and the middle row. On a 7 by 9 board that is
                    // x == 3 or y == 4, which gives 7 + 9 - 1 = 15 cells.
                    case CROSS: isField = x == w / 2 || y == h / 2; break;
                    case MIDDLE_VERTICAL_LINE: isField = x == w / 2; break;
                    case PREDEFINED: isField = BoardProvider.isCentre(x, y, w, h); break;
                    default: break;
                }
                if (isField) {
                    // The structure argument is not read, so every chosen cell gets the same level
                    // whatever the structure is.
                    fields[x][y] = maxLevelStructure;
                }
            }
        }
        return fields;
    }

    /**
     * Counts cells with a level above zero. A cell whose level has dropped to 0 or below no longer
     * counts, so an all-zero array gives 0.
     */
    public static int countFields(int[][] fields) {
        int count = 0;
        for (int[] column : fields) {
            for (int field : column) {
                if (field > 0) {
                    count++;
                }
            }
        }
        return count;
    }
}
