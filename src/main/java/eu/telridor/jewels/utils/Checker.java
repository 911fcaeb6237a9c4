package eu.telridor.jewels.utils;

import eu.telridor.android.elementaljewels.system.Gem;
import eu.telridor.android.elementaljewels.utils.Jewels;
import eu.telridor.jewels.components.GemShift;
import eu.telridor.jewels.components.Mediator;

import java.util.Vector;

/**
 * Board checks. Boards are [x][y] of fixed cells, tiles are [y][x].
 */
public class Checker {

	private static final int GEM_TYPES = 7;

	/**
	 * Returns the possible moves; empty means no move is left. Each move is a
	 * shift from a cell to its right or lower neighbour.
	 */
	public static Vector<GemShift> findMoves(Gem[][] board, int[][] tiles, int[][] breakables, boolean[][] cages,
			float gemSize, float margin, int gap, int w, int h, int gemTypes) {
		boolean[][] movable = new boolean[w][h];
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				movable[x][y] = Jewels.isBoardPart(tiles[y][x]) && Jewels.isGem(board[x][y])
						&& !cages[x][y] && breakables[x][y] <= 0;
			}
		}

		Vector<GemShift> moves = new Vector<GemShift>();
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				if (!movable[x][y]) {
					continue;
				}
				if (x + 1 < w && movable[x + 1][y] && isMove(board, board[x][y], board[x + 1][y], w, h)) {
					moves.add(new GemShift(board[x][y], board[x + 1][y], gemSize, margin, gap));
				}
				if (y + 1 < h && movable[x][y + 1] && isMove(board, board[x][y], board[x][y + 1], w, h)) {
					moves.add(new GemShift(board[x][y], board[x][y + 1], gemSize, margin, gap));
				}
			}
		}
		return moves;
	}

	/**
	 * Fills every playable cell without a breakable through the mediator, keeping drop-downs (they
	 * are counted on screen), until no line of three is ready and at least one move exists.
	 */
	public static Gem[][] createBoard(Mediator mediator, Gem[][] board, int[][] tiles, int[][] breakables,
			boolean[][] cages, float gemSize, float margin, int gap, int w, int h, int gemTypes,
			boolean refillingMode, boolean newGame) {
		do {
			for (int x = 0; x < w; x++) {
				for (int y = 0; y < h; y++) {
					Gem gem = board[x][y];
					if (Jewels.isBoardPart(tiles[y][x]) && breakables[x][y] <= 0 && !Jewels.isDropDown(gem)) {
						// Cells are filled left to right and top to bottom, so only lines back
						// towards filled cells can form.
						do {
							mediator.changeToRandom(gem);
						} while (run(board, gem, -1, 0, w, h, null) >= 2 || run(board, gem, 0, -1, w, h, null) >= 2);
					}
				}
			}
		} while (findMoves(board, tiles, breakables, cages, gemSize, margin, gap, w, h, gemTypes).isEmpty());
		return board;
	}

	/**
	 * True when (x, y) is where a horizontal and a vertical line of three or more cross: the
	 * corner of an L, the foot of a T or the centre of a +.
	 */
	public static boolean isAreaSchema(Gem[][] board, int gemType, int w, int h, int x, int y) {
		Gem gem = board[x][y];
		return Jewels.isSameType(gem, gemType)
				&& run(board, gem, -1, 0, w, h, null) + run(board, gem, 1, 0, w, h, null) >= 2
				&& run(board, gem, 0, -1, w, h, null) + run(board, gem, 0, 1, w, h, null) >= 2;
	}

	/**
	 * The cell of the shape crossing at (x, y) that a shift has just landed on, else (x, y).
	 */
	public static Gem provideAreaSchemeChangeGem(Gem[][] board, Vector<GemShift> shifts, int gemType, int w, int h,
			int x, int y) {
		Gem gem = board[x][y];
		Vector<Gem> shape = new Vector<Gem>();
		shape.add(gem);
		run(board, gem, -1, 0, w, h, shape);
		run(board, gem, 1, 0, w, h, shape);
		run(board, gem, 0, -1, w, h, shape);
		run(board, gem, 0, 1, w, h, shape);

		for (Gem cell : shape) {
			for (GemShift s : shifts) {
				if (s.getDestX() == cell.getX() && s.getDestY() == cell.getY()) {
					return cell;
				}
			}
		}
		return gem;
	}

	/**
	 * Counts the gems of the same type as gem going from it in direction (dx, dy), adding them to
	 * cells when given.
	 */
	private static int run(Gem[][] board, Gem gem, int dx, int dy, int w, int h, Vector<Gem> cells) {
		int count = 0;
		for (int x = gem.getX() + dx, y = gem.getY() + dy;
				x >= 0 && y >= 0 && x < w && y < h && Jewels.isSameType(gem, board[x][y]); x += dx, y += dy) {
			if (cells != null) {
				cells.add(board[x][y]);
			}
			count++;
		}
		return count;
	}

	/**
	 * Swaps the types of two neighbours for the test and puts them back.
	 */
	private static boolean isMove(Gem[][] board, Gem a, Gem b, int w, int h) {
		if (isAlwaysActing(a.getType(), b.getType())) {
			return true;
		}
		int type = a.getType();
		a.setType(b.getType());
		b.setType(type);
		boolean result = isInLine(board, a, w, h) || isInLine(board, b, w, h);
		b.setType(a.getType());
		a.setType(type);
		return result;
	}

	private static boolean isInLine(Gem[][] board, Gem gem, int w, int h) {
		return run(board, gem, -1, 0, w, h, null) + run(board, gem, 1, 0, w, h, null) >= 2
				|| run(board, gem, 0, -1, w, h, null) + run(board, gem, 0, 1, w, h, null) >= 2;
	}

	/**
	 * Colour destroyer with a plain gem or an explosive, or two explosives.
	 */
	private static boolean isAlwaysActing(int a, int b) {
		return isExplosive(a) && isExplosive(b)
				|| Jewels.isColorDestroyer(a) && (b < GEM_TYPES || isExplosive(b))
				|| Jewels.isColorDestroyer(b) && (a < GEM_TYPES || isExplosive(a));
	}

	private static boolean isExplosive(int type) {
		return type >= GEM_TYPES && type / GEM_TYPES <= 3;
	}
}
