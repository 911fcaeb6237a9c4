/*
 * Checks the tiles, cages, fields and breakables matrices that CampaignGame.getGameConfig gives
 * chosen missions. Each cell of a 9x9 board is compared against a predicate and the value expected
 * where it holds. The test also checks that every mission from 0 to 77 with a FIELDS goal has at
 * least one field, and that a 7-wide board keeps its width.
 */
package eu.telridor.android.elementaljewels.system.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.function.BiPredicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import eu.telridor.android.elementaljewels.enums.CagesConfig;
import eu.telridor.android.elementaljewels.enums.Goals;
import eu.telridor.android.elementaljewels.games.CampaignGame;
import eu.telridor.android.elementaljewels.system.MissionConfig;

/** The matrices the campaign's missions get, one mission for each provider constant they use. */
@RunWith(RobolectricTestRunner.class)
public class StageProvidersTest {

    /**
     * Outer ring of a 9x9 board; CENTRE is the 3x3 block around (4,4).
     */
    private static final BiPredicate<Integer, Integer> BORDER = (x, y) -> x == 0 || x == 8 || y == 0 || y == 8;
    private static final BiPredicate<Integer, Integer> CENTRE = (x, y) -> Math.abs(x - 4) <= 1 && Math.abs(y - 4) <= 1;
    private static final BiPredicate<Integer, Integer> MIDDLE_COLUMN = (x, y) -> x == 4;
    private static final BiPredicate<Integer, Integer> CROSS = (x, y) -> x == 4 || y == 4;

    @Test
    public void missionsGetTheirTilesCagesFieldsAndBreakables() {
        int[][] tiles = CampaignGame.getGameConfig(0).getTiles();
        for (int y = 0; y < 9; y++) {
            for (int x = 0; x < 9; x++) {
                // Tiles are indexed [y][x], and each cell's value is three times its row band plus
                // its column band, where top/left is 0, inner is 1 and bottom/right is 2; for
                // example (0,0) is 0, (8,8) is 8 and any inner cell is 4.
                assertEquals(3 * (y == 0 ? 0 : y == 8 ? 2 : 1) + (x == 0 ? 0 : x == 8 ? 2 : 1), tiles[y][x]);
            }
        }
        assertCages(16, BORDER);
        // Mission 12 cages only the bottom row.
        assertCages(12, (x, y) -> y == 8);
        assertCages(11, CROSS);
        assertCages(58, MIDDLE_COLUMN);
        assertCages(26, CENTRE);
        assertMatrix(CampaignGame.getGameConfig(14).getFields(), BORDER, 2);
        assertMatrix(CampaignGame.getGameConfig(9).getFields(), CROSS, 2);
        assertMatrix(CampaignGame.getGameConfig(58).getFields(), MIDDLE_COLUMN, 2);
        assertMatrix(CampaignGame.getGameConfig(26).getFields(), CENTRE, 2);
        // Breakables are 4 only on the odd columns of the bottom row.
        assertMatrix(CampaignGame.getGameConfig(60).getBreakables(), (x, y) -> y == 8 && x % 2 == 1, 4);

        // Missions 0 to 77 are scanned, so a FIELDS mission with an empty fields matrix fails with
        // its number in the message.
        for (int mission = 0; mission < 78; mission++) {
            MissionConfig config = CampaignGame.getGameConfig(mission);
            if (config.getGoal() == Goals.FIELDS) {
                assertTrue("mission " + mission + " has no field", FieldsProvider.countFields(config.getFields()) > 0);
            }
        }
    }

    @Test
    public void aNarrowerBoardKeepsItsWidthForTilesAndProviders() {
        // The config is 7 wide, so the tiles rows and the BORDER cages must follow that width
        // rather than 9.
        MissionConfig config = new MissionConfig(0, 7, 9).addCages(CagesConfig.BORDER);
        assertEquals(7, config.getBoardWidth());
        assertEquals(7, config.getTiles()[0].length);
        // Cages are indexed [x][y]; x = 6 is the rightmost column of a 7-wide board, so it is
        // caged only if the provider uses the narrower width.
        assertTrue(config.getCages()[6][4]);
    }

    /**
     * Unlike tiles, cages are read as [x][y]; every one of the 81 cells must match the predicate
     * exactly.
     */
    private static void assertCages(int mission, BiPredicate<Integer, Integer> caged) {
        boolean[][] cages = CampaignGame.getGameConfig(mission).getCages();
        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                assertEquals("mission " + mission + " at " + x + "," + y, caged.test(x, y), cages[x][y]);
            }
        }
    }

    /**
     * Expects the given value where the predicate holds and 0 everywhere else, indexed [x][y].
     */
    private static void assertMatrix(int[][] matrix, BiPredicate<Integer, Integer> set, int value) {
        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                assertEquals(x + "," + y, set.test(x, y) ? value : 0, matrix[x][y]);
            }
        }
    }
}
