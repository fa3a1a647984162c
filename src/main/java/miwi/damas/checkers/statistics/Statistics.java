package miwi.damas.checkers.statistics;

import android.content.Context;

import java.util.Arrays;

import miwi.damas.checkers.util.Prefs;

/**
 * Performs operations on statistics (save, load, delete, parse, etc.)
 */
public class Statistics {
	/**
	 * Stored strings use this separator. Changing it makes parse throw on values saved earlier.
	 */
	public static char SEPARATOR = ',';
	/**
	 * Slots per level: 0 losses, 1 draws, 2 wins. Slot 3 is never incremented here.
	 */
	public static final int[] DEFAULT_COUNTS = {0, 0, 0, 0};

	/**
	 * Records the result of a game as a win, draw, or loss.
	 *
	 * @param context The context in which this method was called
	 * @param result  The result of the game
	 * @param level   The difficulty level of the computer player
	 */
	public void recordResult(Context context, final int result, final String level) {
		// Result codes 2, 3 and 4 mean draw, win and loss. Any other value records nothing.
		switch (result) {
			case 2:
				recordDraw(context, level);
				break;
			case 3:
				recordWin(context, level);
				break;
			case 4:
				recordLoss(context, level);
				break;
		}
	}

	/**
	 * @param context The context in which this method was called
	 * @return True if there are any games recorded
	 */
	public boolean hasStats(Context context) {
		float[][] stats = loadStats(context);
		// Only rows 0 to 2 (loss, draw, win) are checked, since loadStats never fills row 3.
		for (int i = 0; i < 4; i++) {
			if (stats[2][i] != 0 ||
					stats[1][i] != 0 ||
					stats[0][i] != 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Erases all data. Zeros everything.
	 *
	 * @param context The context in which this method was called
	 */
	public void resetStats(final Context context) {
		String zeroString = serialize(DEFAULT_COUNTS);
		Prefs.putString(context, "computer_easy", zeroString);
		Prefs.putString(context, "computer_medium", zeroString);
		Prefs.putString(context, "computer_hard", zeroString);
		Prefs.putString(context, "computer_expert", zeroString);
	}

	/**
	 * @param context The context in which this method was called
	 * @return A 2D float array containing the statistics
	 */
	public float[][] loadStats(Context context) {
		int[][] counts = new int[4][4];
		counts[0] = loadCounts(context, "computer_easy");
		counts[1] = loadCounts(context, "computer_medium");
		counts[2] = loadCounts(context, "computer_hard");
		counts[3] = loadCounts(context, "computer_expert");

		// Transposes into stats[result][difficulty], one row per chart set. Example: easy stored
		// as "3,1,5,0" gives stats[0][0]=3, stats[1][0]=1, stats[2][0]=5, and slot 3 is dropped.
		float[][] stats = new float[4][4];
		// transpose counts
		for (int i = 0; i < 4; i++) {
			stats[0][i] = counts[i][0];
			stats[1][i] = counts[i][1];
			stats[2][i] = counts[i][2];
		}
		return stats;
	}

	/**
	 * @param context The context in which this method was called
	 * @param level   The difficulty level of the computer player
	 * @return The number of each type of game result for the given difficulty level
	 */
	int[] loadCounts(Context context, final String level) {
		// A level that was never saved reads as "0,0,0,0".
		String serialized = Prefs.getString(context, level, serialize(DEFAULT_COUNTS));
		return parse(serialized);
	}

	/**
	 * Increments the number of wins for a difficulty level
	 *
	 * @param context The context in which this method was called
	 * @param level   The difficulty level of the computer player
	 */
	public void recordWin(Context context, String level) {
		increment(context, level, 2);
	}

	/**
	 * Increments the number of draws for a difficulty level
	 *
	 * @param context The context in which this method was called
	 * @param level   The difficulty level of the computer player
	 */
	public void recordDraw(Context context, String level) {
		increment(context, level, 1);
	}

	/**
	 * Increments the number of losses for a difficulty level
	 *
	 * @param context The context in which this method was called
	 * @param level   The difficulty level of the computer player
	 */
	public void recordLoss(Context context, String level) {
		increment(context, level, 0);
	}

	/**
	 * Increments the number of a game type for a difficulty level
	 *
	 * @param context    The context in which this method was called
	 * @param level      The difficulty level of the computer player
	 * @param gameResult The game type to increment
	 */
	private void increment(Context context, String level, int gameResult) {
		int[] counts = loadCounts(context, level);
		// gameResult must be 0 to 3. A count past Integer.MAX_VALUE wraps to negative.
		counts[gameResult]++;
		String serialized = serialize(counts);
		Prefs.putString(context, level, serialized);
	}

	/**
	 * @param counts An array of integers containing the counts
	 * @return The String representation of the array, using Statistics.SEPARATOR
	 */
	String serialize(int[] counts) {
		StringBuilder sb = new StringBuilder();
		for (int count : counts) {
			sb.append(String.valueOf(count) + SEPARATOR);
		}
		// Drops the trailing separator, so {3,1,5,0} becomes "3,1,5,0". An empty array makes
		// substring throw.
		return sb.substring(0, sb.length() - 1);
	}

	/**
	 * @param serialized The string to break into an array
	 * @return An integer array represented from the string
	 */
	int[] parse(String serialized) {
		// Fewer than four fields leave the rest at zero. More than four throw
		// ArrayIndexOutOfBoundsException, and an empty or non-numeric field throws
		// NumberFormatException.
		String[] split = serialized.split("" + SEPARATOR);
		// Works on a copy so DEFAULT_COUNTS is never altered.
		int[] normalized = Arrays.copyOf(DEFAULT_COUNTS, DEFAULT_COUNTS.length);
		for (int i = 0; i < split.length; i++) {
			normalized[i] = Integer.parseInt(split[i]);
		}
		return normalized;
	}
}
