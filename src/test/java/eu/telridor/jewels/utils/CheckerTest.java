/*
 * Exercises Checker's move finder, board creation and area-schema checks on 9x9 grids held in
 * fields. Tiles are indexed [y][x], while breakables, cages and the gem board are indexed [x][y].
 * moves() turns findMoves into a sorted set of "x,y-x,y" strings. swapMakesLine and line are a
 * brute-force reference that the reshuffle test compares against. Filler plays the Mediator role
 * in createBoard and supplies random types from 0 to 5.
 */
package eu.telridor.jewels.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import eu.telridor.android.elementaljewels.system.Gem;
import eu.telridor.jewels.components.GemShift;
import eu.telridor.jewels.components.Hint;
import eu.telridor.jewels.components.Mediator;

@RunWith(RobolectricTestRunner.class)
public class CheckerTest {

    /**
     * Shared state for each test: fillWithoutMoves resets tiles and board, but cages and
     * breakables are only cleared where a test sets them back.
     */
    private final int[][] tiles = new int[9][9];
    private final int[][] breakables = new int[9][9];
    private final boolean[][] cages = new boolean[9][9];
    private final Gem[][] board = new Gem[9][9];

    /** Without a line or a move, rows cycle through six types and columns alternate two. */
    private void fillWithoutMoves() {
        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                tiles[y][x] = 4;
                // Along a column y adds 3 mod 6, so column 0 reads 0,3,0,3,...; along a row the
                // types run 0 to 5 and then 0,1,2.
                board[x][y] = new Gem(x, y, (x + 3 * y) % 6);
            }
        }
    }

    @Test
    public void movesAreTheSwapsThatMakeALineOrAlwaysActAmongFreeCells() {
        fillWithoutMoves();
        assertEquals("[]", moves().toString());
        // Column 0 becomes 3,3,0,3, so swapping (0,2) with (0,3) gives 3,3,3 at the top: the only
        // move.
        board[0][0].setType(3);
        assertEquals("[0,2-0,3]", moves().toString());
        cages[0][3] = true;
        assertEquals("[]", moves().toString());
        cages[0][3] = false;
        breakables[0][2] = 4;
        assertEquals("[]", moves().toString());
        breakables[0][2] = 0;
        tiles[3][0] = 25;
        assertEquals("[]", moves().toString());

        fillWithoutMoves();
        // Expected result: all four neighbours of (4,4) form moves with type 29, and the pair
        // (8,7)-(8,8) forms a move after these type changes, while no plain swap does.
        board[4][4].setType(29);
        board[8][7].setType(board[8][7].getType() + 7);
        board[8][8].setType(board[8][8].getType() + 14);
        assertEquals("[3,4-4,4, 4,3-4,4, 4,4-4,5, 4,4-5,4, 8,7-8,8]", moves().toString());
    }

    @Test
    public void reshuffleFillsOnlyFreePlayableCellsKeepsDropDownsAndLeavesNoLineButMoves() {
        // The fixed seed makes all 20 random boards reproducible.
        Random random = new Random(3);
        for (int round = 0; round < 20; round++) {
            for (int x = 0; x < 9; x++) {
                for (int y = 0; y < 9; y++) {
                    // Tile -1 where x + y is 0 or 11, tile 25 at x = 8, y = 4, and tile 4
                    // elsewhere, so some cells are unplayable for two different reasons.
                    tiles[y][x] = (x + y) % 11 == 0 ? -1 : x == 8 && y == 4 ? 25 : 4;
                    breakables[x][y] = y == 8 && x % 2 == 1 ? 4 : 0;
                    // Column 4 is caged in rows 6 to 8; caged cells are still filled, but
                    // swapMakesLine never moves them.
                    cages[x][y] = x == 4 && y > 5;
                    // Type -1 marks every cell as empty before createBoard runs.
                    board[x][y] = new Gem(x, y, -1);
                }
            }
            board[2][3].setType(28);
            Gem[][] filled = Checker.createBoard(new Filler(random), board, tiles, breakables, cages, 30, 10, 2, 9, 9, 6,
                    true, false);
            assertEquals(28, filled[2][3].getType());
            for (int x = 0; x < 9; x++) {
                for (int y = 0; y < 9; y++) {
                    // A cell is free when its tile is in [0, 20) and it has no breakable; exactly
                    // the free cells must receive a type of 0 or more.
                    boolean free = tiles[y][x] >= 0 && tiles[y][x] < 20 && breakables[x][y] == 0;
                    assertEquals(free, filled[x][y].getType() >= 0);
                    // The x > 6 and y > 6 guards keep the three-cell window inside the board while
                    // checking that the new board has no ready-made line.
                    assertTrue(x > 6 || !line(filled[x][y], filled[x + 1][y], filled[x + 2][y]));
                    assertTrue(y > 6 || !line(filled[x][y], filled[x][y + 1], filled[x][y + 2]));
                }
            }
            // Builds the expected moves from every right or down neighbour pair whose swap makes a
            // line anywhere; findMoves must return exactly this set, and it must not be empty.
            Set<String> expected = new TreeSet<>();
            for (int x = 0; x < 9; x++) {
                for (int y = 0; y < 9; y++) {
                    for (int[] d : new int[][] {{1, 0}, {0, 1}}) {
                        if (x + d[0] < 9 && y + d[1] < 9 && swapMakesLine(x, y, x + d[0], y + d[1])) {
                            expected.add(x + "," + y + "-" + (x + d[0]) + "," + (y + d[1]));
                        }
                    }
                }
            }
            assertFalse(expected.isEmpty());
            assertEquals(expected, moves());
        }
    }

    @Test
    public void areaSchemaIsWhereARowAndAColumnOfThreeCross() {
        fillWithoutMoves();
        // A row at y = 4 from x = 2 to 4 and a column at x = 4 from y = 4 to 6, both of type 2,
        // meeting at (4,4).
        for (int[] cell : new int[][] {{2, 4}, {3, 4}, {4, 4}, {4, 5}, {4, 6}}) {
            board[cell[0]][cell[1]].setType(2);
        }
        assertTrue(Checker.isAreaSchema(board, 2, 9, 9, 4, 4));
        // (3,4) lies only on the row and (4,5) only on the column, so neither is a crossing.
        assertFalse(Checker.isAreaSchema(board, 2, 9, 9, 3, 4));
        assertFalse(Checker.isAreaSchema(board, 2, 9, 9, 4, 5));
        Vector<GemShift> landed = new Vector<>();
        // With no landed shifts, the crossing gem itself is returned.
        assertEquals(board[4][4], Checker.provideAreaSchemeChangeGem(board, landed, 2, 9, 9, 4, 4));
        landed.add(new GemShift(board[4][1], board[4][6], 30, 10, 2));
        // Once a shift landing on (4,6) is listed, its destination gem is returned instead of the
        // crossing.
        assertEquals(board[4][6], Checker.provideAreaSchemeChangeGem(board, landed, 2, 9, 9, 4, 4));
    }

    /**
     * A TreeSet keeps the strings sorted, so toString comparisons and set equality do not depend
     * on the order findMoves returns.
     */
    private Set<String> moves() {
        Set<String> moves = new TreeSet<>();
        for (GemShift s : Checker.findMoves(board, tiles, breakables, cages, 30, 10, 2, 9, 9, 6)) {
            moves.add(s.getSrcX() + "," + s.getSrcY() + "-" + s.getDestX() + "," + s.getDestY());
        }
        return moves;
    }

    /**
     * Reference check: a swap involving an empty or caged cell never counts. Unplayable cells are
     * covered by the type check, because createBoard leaves them negative.
     */
    private boolean swapMakesLine(int ax, int ay, int bx, int by) {
        Gem a = board[ax][ay];
        Gem b = board[bx][by];
        if (a.getType() < 0 || b.getType() < 0 || cages[ax][ay] || cages[bx][by]) {
            return false;
        }
        // Swaps the two types, scans the whole board for any line, then swaps them back so that
        // the board is unchanged afterwards.
        int type = a.getType();
        a.setType(b.getType());
        b.setType(type);
        boolean line = false;
        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                line |= x < 7 && line(board[x][y], board[x + 1][y], board[x + 2][y])
                        || y < 7 && line(board[x][y], board[x][y + 1], board[x][y + 2]);
            }
        }
        // b's current type is a's original, so b must be restored before a is overwritten with the
        // saved type.
        b.setType(a.getType());
        a.setType(type);
        return line;
    }

    private static boolean line(Gem a, Gem b, Gem c) {
        // Only types 0 to 27 can form a line; empty cells (negative) and types from 28 up never
        // do.
        return a.getType() >= 0 && a.getType() < 28 && a.getType() == b.getType() && b.getType() == c.getType();
    }

    /** The game view's part in createBoard: a random plain type for each cell it is handed. */
    private static final class Filler implements Mediator {
        private final Random random;
        private int specials;

        Filler(Random random) {
            this.random = random;
        }

        public Gem changeToRandom(Gem gem) {
            gem.setType(random.nextInt(6));
            return gem;
        }

        public double getRandom() { return random.nextDouble(); }
        public int getSpecials() { return specials; }
        public void setSpecials(int specials) { this.specials = specials; }
        public void showHint() { }
        public void hideHint() { }
        public void setHint(Hint hint) { }
        public void openRefillDialog() { }
    }
}
