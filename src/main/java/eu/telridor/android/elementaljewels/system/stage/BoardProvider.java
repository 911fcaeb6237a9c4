package eu.telridor.android.elementaljewels.system.stage;

import eu.telridor.android.elementaljewels.utils.Utils;

/**
 * No per-mission layouts exist, so every mission gets the same full rectangle. Tiles are [y][x] and
 * numbered as a 3x3 frame: 0 top-left, 1 top, 2 top-right, 3 left, 4 inner, 5 right, 6 bottom-left,
 * 7 bottom, 8 bottom-right.
 */
public class BoardProvider {

    public static int[][] provideBoard(int missionNr, int width, int height) {
        int[][] tiles = new int[height][width];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                tiles[y][x] = 3 * (y == 0 ? 0 : y == height - 1 ? 2 : 1) + (x == 0 ? 0 : x == width - 1 ? 2 : 1);
            }
        }
        return tiles;
    }

    static boolean isBorder(int tile) {
        return Utils.isTopBoardPart(tile) || Utils.isBottomBoardPart(tile)
                || Utils.isLeftBoardPart(tile) || Utils.isRightBoardPart(tile);
    }

    /**
     * The centre 3x3, used for every PREDEFINED layout.
     */
    static boolean isCentre(int x, int y, int w, int h) {
        return Math.abs(x - w / 2) <= 1 && Math.abs(y - h / 2) <= 1;
    }
}
