/*
 * Shows saved play statistics on three pages held in a ViewFlipper. onCreate opens EjDatabase and
 * builds three pages of eight hidden rows each. It then reads one stats cursor and fills each
 * page's rows in order, and a row becomes visible as it is filled. The next and previous buttons
 * move currentPage within 0 to 2. Menu music runs between resume and pause, and the database is
 * closed on back or destroy.
 */
package eu.telridor.android.elementaljewels.activity;

import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import eu.telridor.android.elementaljewels.database.EjDatabase;
import eu.telridor.android.elementaljewels.thirdparties.analytics.Analytics;
import eu.telridor.laboratorysaga.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class StatsActivity extends EjActivity {
	
	private static final String SPACE = " ";
	private static final String PERCENT = "%";
	private static final String METER = "m";
	private static final String COLON = ":";
	
	/**
	 * Each fill method writes exactly MAX_VIEWS_PER_PAGE rows into its page, so adding a ninth
	 * stat to a page needs this raised as well, or get will go past the end of the list.
	 */
	private static final int MAX_PAGES = 3;
	private static final int MAX_VIEWS_PER_PAGE = 8;
	
	private EjDatabase ejDb;
	private ViewFlipper flipper;
	
	/**
	 * Row views for each page, created by createGroupLayouts and filled by index in the fill
	 * methods; getViewsList maps page numbers onto them.
	 */
	private final ArrayList<View> page00 = new ArrayList<View>();
	private final ArrayList<View> page01 = new ArrayList<View>();
	private final ArrayList<View> page02 = new ArrayList<View>();
	
	/**
	 * Index of the flipper child on screen, kept within 0 to MAX_PAGES - 1 by nextPage and
	 * previousPage.
	 */
	private int currentPage = 0;
	
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {

				case R.id.previous_button:
					view.startAnimation(animationRotateButtonRight);
					previousPage();
					break;
					
				case R.id.next_button:
					view.startAnimation(animationRotateButtonLeft);
					nextPage();
					break;
	
				default: 
					break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_stats);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		ejDb = new EjDatabase(getApplicationContext());
		openDatabase();
		
		findViewById(R.id.back_button).setAnimation(animationButton);
		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backToMenu();
			}
		});
		
        // The same slide-in and slide-out pair is used for both directions, with the duration
        // forced to 500 ms.
        final Animation animationIn = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
        final Animation animationOut = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_out_right);
        animationIn.setDuration(500);
        animationOut.setDuration(500);
		
        flipper = (ViewFlipper) findViewById(R.id.stats_flipper);
		flipper.setInAnimation(animationIn);
		flipper.setOutAnimation(animationOut);
		
		findViewById(R.id.next_button).setOnClickListener(listener);
		findViewById(R.id.previous_button).setOnClickListener(listener);
		
		// Layouts must be built first, because the fill methods read rows from the page lists that
		// createLayouts populates.
		createLayouts();
		fillStats();
		
		Analytics.registerView(Analytics.Screen.Stats);
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    startMenuMusic();
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    pauseMenuMusic();
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    closeDatabase();
	}
	
	@Override
	public void onBackPressed() {
		backToMenu();
	}
	
	private void backToMenu() {
		// The database is closed here and again in onDestroy; closeDatabase catches anything close
		// throws, so the second call cannot crash the screen.
		closeDatabase();
		finish();
	}
	
	private void openDatabase() {
		if (ejDb == null) {
			ejDb = new EjDatabase(getApplicationContext());
		}
		ejDb.open();
	}
	
	private void closeDatabase() {
		try {
			if (ejDb != null) {
				ejDb.close();
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}
	
	private void createLayouts() {
		// Clearing the flipper makes its child indices equal page numbers 0 to 2, which
		// setDisplayedChild(currentPage) relies on.
		flipper.removeAllViews();
		final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int page = 0; page < MAX_PAGES; page++) {
			final View view = inflater.inflate(R.layout.elem_stats_layout, null);
			if (view instanceof ViewGroup) {
				final ViewGroup group = (ViewGroup) view;
				final TextView tv = (TextView) group.findViewById(R.id.page_counter);
				// Page 0 shows "1 / 3", page 2 shows "3 / 3".
				tv.setText((page + 1) + " " + "/" + " " + MAX_PAGES);
				createGroupLayouts(inflater, group, getViewsList(page));
			}
			flipper.addView(view);
		}
	}
	
	private ArrayList<View> getViewsList(final int page) {
		final ArrayList<View> list;
		switch (page) {
			case 1:
				list = page01;
				break;
			case 2: 
				list = page02;
				break;
			case 0:
			default:
				list = page00;
				break;
		}
		return list;
	}
	
	private void createGroupLayouts(final LayoutInflater inflater, final ViewGroup group, final ArrayList<View> list) {
		// Rows start as GONE, so a row that no fill method writes stays hidden.
		list.clear();
		for (int row = 0; row < MAX_VIEWS_PER_PAGE; row++) {
			final View view = inflater.inflate(R.layout.elem_stats, null);
			view.setVisibility(View.GONE);
			list.add(view);
			group.addView(view);
		}
	}
	
	private void fillStats() {
		// All three fills read from the same cursor row, and the cursor is closed only after the
		// last one.
		final Cursor cursor = ejDb.fetchAllStats();
		fillFirstPage(cursor);
		fillSecondPage(cursor);
		fillThirdPage(cursor);
		cursor.close();
	}

	private void fillFirstPage(final Cursor cursor) {
		final int time = cursor.getInt(EjDatabase.SPENT_TIME_ID);
		final int games = cursor.getInt(EjDatabase.GAMES_PLAYED_ID);
		final int failures = cursor.getInt(EjDatabase.GAME_OVERS_ID);
		final int moves = cursor.getInt(EjDatabase.USED_MOVES_ID);
		final int swaps = cursor.getInt(EjDatabase.SWAP_COUNT_ID);
		int index = 0;
		updateTextView(page00.get(index++), getString(R.string.text_time_spent) + COLON, formatTime(time));
		updateView(page00.get(index++), getString(R.string.games_played) + COLON, games);
		updateView(page00.get(index++), getString(R.string.failures) + COLON, failures);
		updateTextView(page00.get(index++), getString(R.string.success_rate) + COLON, toSuccessRate(games, failures) + PERCENT);
		updateTextView(page00.get(index++), getString(R.string.average_time_per_game) + COLON, toAverageTime(games, failures, time));
		updateView(page00.get(index++), getString(R.string.moves_made) + COLON, moves);
		updateView(page00.get(index++), getString(R.string.swap_attempts) + COLON, swaps);
		updateTextView(page00.get(index++), getString(R.string.dragged_distance) + COLON, toDraggedDistance(swaps, moves) + METER);
	}
	
	private String toSuccessRate(final int games, final int failures) {
		final String result;
		if (games <= 0) {
			result = "0.0";
		} else {
			final int success = games - failures;
			// With 10 games and 3 failures, success is 7, 7 * 100 / 10 = 70.0, and the cast gives
			// "70"; 2 of 3 gives 66.66, shown as "66". With no games the text is "0.0".
			result = String.valueOf((int) (((success * 100.0f) / games) * 100.0f / 100));
		}
		return result;
	}
	
	private String toDraggedDistance(final int swaps, final int moves) {
		final DecimalFormat myFormatter = new DecimalFormat("###,###.###");
		// Each swap adds 0.010365 and each move 0.002335, so 100 swaps and 100 moves come to about
		// 1.27. The formatter groups thousands and keeps at most three decimals.
		float dswaps = (swaps * 103.65f) / 100.0f * 0.01f;
		float dmoves = (moves * 23.35f) / 100.0f * 0.01f;
		return myFormatter.format(dswaps + dmoves);
	}
	
	private String toAverageTime(final int games, final int failures, final int time) {
		final String result;
		if (games <= 0) {
			result = formatTime(0);
		} else {
			// Integer division drops the remainder: 3700 s over 3 games gives 1233 s per game.
			final int avgTime = time / games;
			result = formatTime(avgTime);
		}
		return result;
	}
	
	private void fillSecondPage(final Cursor cursor) {
		int index = 0;
		updateView(page01.get(index++), getString(R.string.removed) + SPACE + getString(R.string.toxic_wastes) + COLON, cursor.getInt(EjDatabase.DESTROYED_FIELDS_ID));
		updateView(page01.get(index++), getString(R.string.removed) + SPACE + getString(R.string.cages) + COLON, cursor.getInt(EjDatabase.DESTROYED_CAGES_ID));
		updateView(page01.get(index++), getString(R.string.removed) + SPACE + getString(R.string.drop_downs) + COLON, cursor.getInt(EjDatabase.DROP_DOWNS_ID));
		
		final int horizontals = cursor.getInt(EjDatabase.USED_HORIZONTALS_ID);
		final int verticals = cursor.getInt(EjDatabase.USED_VERTICALS_ID);
		final int areas = cursor.getInt(EjDatabase.USED_AREAS_ID);
		final int destroyers = cursor.getInt(EjDatabase.USED_DESTROYERS_ID);
		// The total of the four explosive kinds is shown first, followed by each kind.
		final int explosives = horizontals + verticals + areas + destroyers;
		updateView(page01.get(index++), getString(R.string.used_explosives) + COLON, explosives);
		updateView(page01.get(index++), getString(R.string.horizontal) + COLON, horizontals);
		updateView(page01.get(index++), getString(R.string.vertical) + COLON, verticals);
		updateView(page01.get(index++), getString(R.string.area) + COLON, areas);
		updateView(page01.get(index++), getString(R.string.destroyers) + COLON, destroyers);
	}
	
	private void fillThirdPage(final Cursor cursor) {
		final int fire = cursor.getInt(EjDatabase.COLLECTED_FIRE_ID);
		final int ice = cursor.getInt(EjDatabase.COLLECTED_ICE);
		final int earth = cursor.getInt(EjDatabase.COLLECTED_EARTH);
		final int electricity = cursor.getInt(EjDatabase.COLLECTED_ELECTRICITY);
		final int water = cursor.getInt(EjDatabase.COLLECTED_WATER);
		final int air = cursor.getInt(EjDatabase.COLLECTED_AIR);
		final int poison = cursor.getInt(EjDatabase.COLLECTED_POISON);
		final int elements = fire + ice + earth + electricity + water + air + poison;
		int index = 0;
		// The total comes first, then one row per element in the order of the gem0 to gem6 names:
		// ice, fire, air, electricity, poison, water, earth.
		updateView(page02.get(index++), getString(R.string.collected_elements) + COLON, elements);
		updateView(page02.get(index++), getString(R.string.gem0_name) + COLON, ice);
		updateView(page02.get(index++), getString(R.string.gem1_name) + COLON, fire);
		updateView(page02.get(index++), getString(R.string.gem2_name) + COLON, air);
		updateView(page02.get(index++), getString(R.string.gem3_name) + COLON, electricity);
		updateView(page02.get(index++), getString(R.string.gem4_name) + COLON, poison);
		updateView(page02.get(index++), getString(R.string.gem5_name) + COLON, water);
		updateView(page02.get(index++), getString(R.string.gem6_name) + COLON, earth);
	}
	
	
	/**
	 * For 3725 s this gives hours 1, minutes 2 and seconds 5, written as 1, 02 and 05, each
	 * followed by its unit abbreviation. Minutes are padded to two digits only when hours are
	 * shown, seconds are always padded, and the text ends with a space; 65 s gives 1 and 05.
	 */
	private String formatTime(int time) {
		final StringBuilder builder = new StringBuilder();
		final int hours = (int) (time / 3600.0f);
	    time = time % 3600;
	    final int minutes = (int) (time / 60.0f);
	    final int seconds = time % 60;
	    
	    if (hours > 0) {
	    	builder.append(hours).append(getString(R.string.hours_abbreviation)).append(SPACE);
	    }
	    
	    if (minutes > 0 || hours > 0) {
	    	builder.append(minutes < 10 && hours > 0 ? "0" + minutes : minutes);
	    	builder.append(getString(R.string.minutes_abbreviation)).append(SPACE);
	    }
	    
	    builder.append(seconds < 10 ? "0" + seconds : seconds);
	    builder.append(getString(R.string.seconds_abbreviation)).append(SPACE);
	    
		return builder.toString();
	}
	
	private void updateView(final View view, final String name, final int value) {
		((TextView) view.findViewById(R.id.elem_stats_name)).setText(name);
		((TextView) view.findViewById(R.id.elem_stats_value)).setText("" + value);
		// Showing the row here is what reveals rows that createGroupLayouts created hidden.
		view.setVisibility(View.VISIBLE);
	}
	
	private void updateTextView(final View view, final String name, final String text) {
		((TextView) view.findViewById(R.id.elem_stats_name)).setText(name);
		((TextView) view.findViewById(R.id.elem_stats_value)).setText(text);
		view.setVisibility(View.VISIBLE);
	}
	
	private void nextPage() {
		// Paging stops at the last page with no wrap-around, and the feedback plays only when the
		// page actually changes.
		if (currentPage < MAX_PAGES - 1) {
			currentPage++;
			flipper.setDisplayedChild(currentPage);
			makeSqueakyFeedback();
		}
	}
	
	private void previousPage() {
		if (currentPage > 0) {
			currentPage--;
			flipper.setDisplayedChild(currentPage);
			makeSqueakyFeedback();
		}
	}
}
