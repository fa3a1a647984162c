package miwi.damas.checkers.statistics;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.a.ae;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.db.chart.view.StackBarChartView;

import miwi.damas.checkers.R;

/**
 * Shows lose, draw and win counts per difficulty as stacked bars, and clears them when the
 * confirmation dialog calls clearStats.
 */
public class StatisticsActivity extends ae implements StatisticsClearListener {

	private StackBarChartView chartView;
	private com.db.chart.view.a.a_2 chartSet;
	private Statistics stats;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistics);

        // setup toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.statistics);
        a(toolbar);

		android.support.v7.a.a_2 actionBar = f();
		if(actionBar != null) {
			actionBar.b(true);
			actionBar.a(true);
		}

		chartView = (StackBarChartView) findViewById(R.id.chart_view);
		stats = new Statistics();
		populateChart();
		// Runs after populateChart. chartSet must exist before onResume, which follows onCreate
		// and calls refreshChart.
		initChartSet();
	}

	@Override
	public void clearStats() {
		// Zeros the stored counts. The chart is not reloaded here, so it is zeroed separately
		// below.
		stats.resetStats(this);
		// Indices 0, 1 and 2 are the lose, draw and win sets in the order populateChart adds them.
		// Each needs four values, one per difficulty label.
		float[] zeros = new float[]{0, 0, 0, 0};
		chartView.a(0, zeros);
		chartView.a(1, zeros);
		chartView.a(2, zeros);
		chartView.b();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshChart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void refreshChart() {
        chartView.a(chartSet);
	}

	private void initChartSet()
	{
		chartSet = new com.db.chart.view.a.a_2();
		chartSet.a(new com.db.chart.view.a.a.b_2());
	}

	private void populateChart()
	{
		chartView.setRoundCorners(20f);
		// The label order easy, medium, hard, expert must match the column order that loadStats
		// returns.
		String[] labels = getDifficultyLabels();
		float[][] values = stats.loadStats(this);

		com.db.chart.b.b_2 loseSet = new com.db.chart.b.b_2(labels, values[0]);
		loseSet.a(getResources().getColor(R.color.statistics_lose));
		com.db.chart.b.b_2 drawSet = new com.db.chart.b.b_2(labels, values[1]);
		drawSet.a(getResources().getColor(R.color.statistics_draw));
		com.db.chart.b.b_2 winSet = new com.db.chart.b.b_2(labels, values[2]);
		winSet.a(getResources().getColor(R.color.statistics_win));

		// This adding order fixes the set indices that clearStats overwrites.
		chartView.a(loseSet);
		chartView.a(drawSet);
		chartView.a(winSet);
	}

	private String[] getDifficultyLabels() {
		return new String[]{
				getResources().getString(R.string.computer_player_easy),
				getResources().getString(R.string.computer_player_medium),
				getResources().getString(R.string.computer_player_hard),
				getResources().getString(R.string.computer_player_expert)
		};
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.statistics_activity_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
		switch (id) {
			case android.R.id.home:
				finish();
				return true;
			case R.id.action_delete:
				showDialog(new ClearStatsDialogFragment());
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Shows a dialog
	 *
	 * @param dialog the dialog to show
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void showDialog(DialogFragment dialog) {
		// isDestroyed exists only from API 17, so the version test must come first. No dialog is
		// shown once the activity is destroyed.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed()) {
			e().a().a(dialog, null).b();
		}
	}

	/**
	 * Workaround for the menu key on LGE devices running API 16
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Workaround for the menu key on LGE devices running API 16
		if (keyCode == KeyEvent.KEYCODE_MENU && Build.VERSION.SDK_INT == 16 &&
				Build.MANUFACTURER.compareTo("LGE") == 0) {
			// Consuming the key-down lets onKeyUp open the options menu itself on these devices.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Workaround for the menu key on LGE devices running API 16
		if (keyCode == KeyEvent.KEYCODE_MENU && Build.VERSION.SDK_INT == 16 &&
				Build.MANUFACTURER.compareTo("LGE") == 0) {
			openOptionsMenu();
			ret = true;
		} else {
			ret = super.onKeyUp(keyCode, event);
		}
		return ret;
	}
}
