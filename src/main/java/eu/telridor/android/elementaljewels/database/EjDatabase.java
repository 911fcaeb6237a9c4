/*
 * Keeps cumulative gameplay statistics in a single-row SQLite table. On first creation the helper
 * builds the table and inserts one row of zeros. updateStats reads that row through fetchAllStats,
 * adds one game's counts from a StatsProvider, and writes the totals back under the same row id.
 * The public index constants are column positions in the cursor from fetchAllStats and must follow
 * its projection order. open has to run before fetchAllStats or updateStats, because db stays null
 * until then.
 */
package eu.telridor.android.elementaljewels.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EjDatabase {

	/**
	 * Cursor column positions matching the projection order in fetchAllStats: 0 is row_id and 19,
	 * SWAP_COUNT_ID, is the last of twenty.
	 */
	public static final int ROW_ID = 0;
	public static final int SPENT_TIME_ID = 1;
	public static final int GAMES_PLAYED_ID = 2;
	public static final int GAME_OVERS_ID = 3;
	public static final int USED_MOVES_ID = 4;
	public static final int DESTROYED_FIELDS_ID = 5;
	public static final int DESTROYED_CAGES_ID = 6;
	public static final int DROP_DOWNS_ID = 7;
	public static final int USED_HORIZONTALS_ID = 8;
	public static final int USED_VERTICALS_ID = 9;
	public static final int USED_AREAS_ID = 10;
	public static final int USED_DESTROYERS_ID = 11;
	public static final int COLLECTED_FIRE_ID = 12;
	public static final int COLLECTED_ICE = 13;
	public static final int COLLECTED_EARTH = 14;
	public static final int COLLECTED_ELECTRICITY = 15;
	public static final int COLLECTED_WATER = 16;
	public static final int COLLECTED_AIR = 17;
	public static final int COLLECTED_POISON = 18;
	public static final int SWAP_COUNT_ID = 19;
	private static final String INTEGER_TYPE = "integer";
	private static final String COL_SPENT_TIME = "spent_time";
	private static final String COL_GAMES_PLAYED = "games_played";
	private static final String COL_GAME_OVERS = "game_overs";
	private static final String COL_USED_MOVES = "used_moves";
	private static final String COL_DESTROYED_FIELDS = "destroyed_fields";
	private static final String COL_DESTROYED_CAGES = "destroyed_cages";
	private static final String COL_DROP_DOWNS = "drop_downs";
	private static final String COL_USED_HORIZONTALS = "used_horizontals";
	private static final String COL_USED_VERTICALS = "used_verticals";
	private static final String COL_USED_AREAS = "used_areas";
	private static final String COL_USED_DESTROYERS = "used_destroyers";
	private static final String COL_COLLECTED_FIRE = "collected_fire";
	private static final String COL_COLLECTED_ICE = "collected_ice";
	private static final String COL_COLLECTED_EARTH = "collected_earth";
	private static final String COL_COLLECTED_ELECTRICITY = "collected_electricity";
	private static final String COL_COLLECTED_WATER = "collected_water";
	private static final String COL_COLLECTED_AIR = "collected_air";
	private static final String COL_COLLECTED_POISON = "collected_poison";
	private static final String COL_SWAP_COUNT = "swap_count";

	private static final String DB_TABLE = "stats";
	/**
	 * Raising this makes onUpgrade drop and recreate the table, which resets every stored total to
	 * zero.
	 */
	private static final int DB_VERSION = 1;

	private static final String ROW_NAME = "row_id";
	private static final String SPACE = " ";
	private static final String COMMA = ",";

	/**
	 * Emits "create table stats (" with an autoincrement row_id, then nineteen integer columns in
	 * the same order as the index constants; only the last column lacks a trailing comma before
	 * ");".
	 */
	private static final String getCreateTableSql() {
		StringBuilder sql = new StringBuilder();
		sql.append("create table ");
		sql.append(DB_TABLE);
		sql.append(" (");
		sql.append(ROW_NAME).append(SPACE)
				.append("integer primary key autoincrement")
				.append(COMMA).append(SPACE);
		sql.append(COL_SPENT_TIME).append(SPACE).append(INTEGER_TYPE)
				.append(COMMA).append(SPACE);
		sql.append(COL_GAMES_PLAYED).append(SPACE).append(INTEGER_TYPE)
				.append(COMMA).append(SPACE);
		sql.append(COL_GAME_OVERS).append(SPACE).append(INTEGER_TYPE)
				.append(COMMA).append(SPACE);
		sql.append(COL_USED_MOVES).append(SPACE).append(INTEGER_TYPE)
				.append(COMMA).append(SPACE);
		sql.append(COL_DESTROYED_FIELDS).append(SPACE).append(INTEGER_TYPE)
				.append(COMMA).append(SPACE);
		sql.append(COL_DESTROYED_CAGES).append(SPACE).append(INTEGER_TYPE)
				.append(COMMA).append(SPACE);
		sql.append(COL_DROP_DOWNS).append(SPACE).append(INTEGER_TYPE)
				.append(COMMA).append(SPACE);
		sql.append(COL_USED_HORIZONTALS).append(SPACE).append(INTEGER_TYPE)
				.append(COMMA).append(SPACE);
		sql.append(COL_USED_VERTICALS).append(SPACE).append(INTEGER_TYPE)
				.append(COMMA).append(SPACE);
		sql.append(COL_USED_AREAS).append(SPACE).append(INTEGER_TYPE)
				.append(COMMA).append(SPACE);
		sql.append(COL_USED_DESTROYERS).append(SPACE).append(INTEGER_TYPE)
				.append(COMMA).append(SPACE);
		sql.append(COL_COLLECTED_FIRE).append(SPACE).append(INTEGER_TYPE)
				.append(COMMA).append(SPACE);
		sql.append(COL_COLLECTED_ICE).append(SPACE).append(INTEGER_TYPE)
				.append(COMMA).append(SPACE);
		sql.append(COL_COLLECTED_EARTH).append(SPACE).append(INTEGER_TYPE)
				.append(COMMA).append(SPACE);
		sql.append(COL_COLLECTED_ELECTRICITY).append(SPACE).append(INTEGER_TYPE)
				.append(COMMA).append(SPACE);
		sql.append(COL_COLLECTED_WATER).append(SPACE).append(INTEGER_TYPE)
				.append(COMMA).append(SPACE);
		sql.append(COL_COLLECTED_AIR).append(SPACE).append(INTEGER_TYPE)
				.append(COMMA).append(SPACE);
		sql.append(COL_COLLECTED_POISON).append(SPACE).append(INTEGER_TYPE)
				.append(COMMA).append(SPACE);
		sql.append(COL_SWAP_COUNT).append(SPACE).append(INTEGER_TYPE);
		sql.append(");");
		return sql.toString();
	}

	private final Context context;
	private DatabaseHelper dbHelper;
	private SQLiteDatabase db;
	private static final String DB_NAME = "laboratory_saga";

	public EjDatabase(Context ctx) {
		this.context = ctx;
	}

	/**
	 * Getting the writable database is what runs DatabaseHelper.onCreate the first time, so the
	 * zero row exists before any read. Returns this so callers can chain the call.
	 */
	public EjDatabase open() throws SQLException {
		dbHelper = new DatabaseHelper(context);
		db = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Selects every row with no filter and moves to the first one, so callers can read columns
	 * immediately. onCreate inserts one row, so this is that totals row. Callers are responsible
	 * for closing the cursor.
	 */
	public Cursor fetchAllStats() {
		Cursor cursor = db.query(DB_TABLE, new String[] { ROW_NAME,
				COL_SPENT_TIME, COL_GAMES_PLAYED, COL_GAME_OVERS,
				COL_USED_MOVES, COL_DESTROYED_FIELDS, COL_DESTROYED_CAGES,
				COL_DROP_DOWNS, COL_USED_HORIZONTALS, COL_USED_VERTICALS,
				COL_USED_AREAS, COL_USED_DESTROYERS, COL_COLLECTED_FIRE,
				COL_COLLECTED_ICE, COL_COLLECTED_EARTH,
				COL_COLLECTED_ELECTRICITY, COL_COLLECTED_WATER,
				COL_COLLECTED_AIR, COL_COLLECTED_POISON, COL_SWAP_COUNT}, null, null,
				null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}

	/**
	 * Adds one finished game to the stored totals. It returns false when sp is null, the cursor is
	 * null, db is null, or no row was updated.
	 */
	public boolean updateStats(StatsProvider sp) {
		if (sp == null)
			return false;
		Cursor c = fetchAllStats();
		if (c == null)
			return false;
		// Only the first row is read; its id is used later as the target of the write.
		int rowId = c.getInt(ROW_ID);
		int spentTime = c.getInt(SPENT_TIME_ID) + sp.getSpentTime();
		// Each call counts as exactly one game, so this must be called once per finished game.
		int gamesPlayed = c.getInt(GAMES_PLAYED_ID) + 1;
		// A game over is counted only when the mission was not completed; a stored 5 plus one
		// failed mission gives 6.
		int gameOvers = c.getInt(GAME_OVERS_ID)
				+ (sp.isMissionCompleted() ? 0 : 1);
		int usedMoves = c.getInt(USED_MOVES_ID) + sp.getUsedMoves();
		int destroyedFields = c.getInt(DESTROYED_FIELDS_ID)
				+ sp.getDestroyedFields();
		int destroyedCages = c.getInt(DESTROYED_CAGES_ID)
				+ sp.getDestroyedCages();
		int dropDowns = c.getInt(DROP_DOWNS_ID) + sp.getDropDowns();
		int usedHorizontals = c.getInt(USED_HORIZONTALS_ID)
				+ sp.getHorizontalExplosives();
		int usedVerticals = c.getInt(USED_VERTICALS_ID)
				+ sp.getVerticalExplosives();
		int usedAreas = c.getInt(USED_AREAS_ID) + sp.getAreaExplosives();
		int usedDestroyers = c.getInt(USED_DESTROYERS_ID)
				+ sp.getDestroyersCount();
		int collectedFire = c.getInt(COLLECTED_FIRE_ID)
				+ sp.getCollectedFire();
		int collectedIce = c.getInt(COLLECTED_ICE) + sp.getCollectedIce();
		int collectedEarth = c.getInt(COLLECTED_EARTH) + sp.getCollectedEarth();
		int collectedElectricity = c.getInt(COLLECTED_ELECTRICITY)
				+ sp.getCollectedElectricity();
		int collectedWater = c.getInt(COLLECTED_WATER)
				+ sp.getCollectedWater();
		int collectedAir = c.getInt(COLLECTED_AIR) + sp.getCollectedAir();
		int collectedPoison = c.getInt(COLLECTED_POISON)
				+ sp.getCollectedPoison();
		int swapCount = c.getInt(SWAP_COUNT_ID) + sp.getSwapCount();
		
		if (db == null)
			return false;
		// All needed values are already copied into locals, so the cursor can be released before
		// writing.
		c.close();

		ContentValues cv = createContentValues(spentTime, gamesPlayed,
				gameOvers, usedMoves, destroyedFields, destroyedCages,
				dropDowns, usedHorizontals, usedVerticals, usedAreas,
				usedDestroyers, collectedFire, collectedIce, collectedEarth,
				collectedElectricity, collectedWater, collectedAir, collectedPoison,
				swapCount);
		// The WHERE clause is built from the integer row id read above. The result is true when at
		// least one row changed.
		return db.update(DB_TABLE, cv, ROW_NAME + "=" + rowId, null) > 0;
	}

	/**
	 * Maps each total to its column name. row_id is not included, so the existing id is left
	 * untouched on update and assigned automatically on insert.
	 */
	private static final ContentValues createContentValues(int spentTime,
			int gamesPlayed, int gameOvers, int usedMoves, int destroyedFields,
			int destroyedCages, int dropDowns, int usedHorizontals,
			int usedVerticals, int usedAreas, int usedDestroyers,
			int collectedFire, int collectedIce, int collectedEarth,
			int collectedElectricity, int collectedWater, int collectedAir, int collectedPoison, 
			int swapCount) {
		ContentValues values = new ContentValues();
		values.put(COL_SPENT_TIME, spentTime);
		values.put(COL_GAMES_PLAYED, gamesPlayed);
		values.put(COL_GAME_OVERS, gameOvers);
		values.put(COL_USED_MOVES, usedMoves);
		values.put(COL_DESTROYED_FIELDS, destroyedFields);
		values.put(COL_DESTROYED_CAGES, destroyedCages);
		values.put(COL_DROP_DOWNS, dropDowns);
		values.put(COL_USED_HORIZONTALS, usedHorizontals);
		values.put(COL_USED_VERTICALS, usedVerticals);
		values.put(COL_USED_AREAS, usedAreas);
		values.put(COL_USED_DESTROYERS, usedDestroyers);
		values.put(COL_COLLECTED_FIRE, collectedFire);
		values.put(COL_COLLECTED_ICE, collectedIce);
		values.put(COL_COLLECTED_EARTH, collectedEarth);
		values.put(COL_COLLECTED_ELECTRICITY, collectedElectricity);
		values.put(COL_COLLECTED_WATER, collectedWater);
		values.put(COL_COLLECTED_AIR, collectedAir);
		values.put(COL_COLLECTED_POISON, collectedPoison);
		values.put(COL_SWAP_COUNT, swapCount);
		return values;
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Creating the table and then inserting a zero row ensures fetchAllStats has a row to
			// read. updateStats therefore only ever updates and never inserts.
			db.execSQL(getCreateTableSql());
			addStats(db, createContentValues(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
					0, 0, 0, 0, 0, 0, 0, 0));
		}

		public void addStats(SQLiteDatabase db, ContentValues cv) {
			db.insert(DB_TABLE, null, cv);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Upgrading discards all existing statistics and starts again from the zero row.
			db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
			onCreate(db);
		}
	}
}
