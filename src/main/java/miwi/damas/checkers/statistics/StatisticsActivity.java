/*
 * Shows a stacked bar chart of losses, draws and wins for each computer difficulty, loaded once in
 * onCreate from Statistics. onResume replays the chart with a bounce animation. The delete menu
 * item opens ClearStatsDialogFragment, which calls back clearStats here. That wipes the stored
 * counts and zeroes the three bar sets in place, without rebuilding the chart.
 */
package miwi.damas.checkers.statistics;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.db.chart.model.BarSet;
import com.db.chart.view.StackBarChartView;
import com.db.chart.view.animation.Animation;
import com.db.chart.view.animation.easing.BounceEase;

import miwi.damas.checkers.R;

public class StatisticsActivity extends AppCompatActivity implements StatisticsClearListener {

	private StackBarChartView chartView;
	private Animation chartAnimation;
	private Statistics stats;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistics);

        // setup toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.statistics);
        setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();
		if(actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
		}

		chartView = findViewById(R.id.chart_view);
		stats = new Statistics();
		// Needs both chartView and stats assigned above, since it reads stored counts and adds the
		// sets to the view.
		populateChart();
		// Runs after populateChart. chartAnimation must exist before onResume, which follows onCreate
		// and calls refreshChart.
		initChartAnimation();
	}

	@Override
	public void clearStats() {
		stats.resetStats(this);
		// Four entries, one per difficulty label, so each bar in every set drops to zero.
		float[] zeros = new float[]{0, 0, 0, 0};
		// Set indices 0, 1 and 2 are loss, draw and win, fixed by the order populateChart adds
		// them. notifyDataUpdate then redraws with the new values.
		chartView.updateValues(0, zeros);
		chartView.updateValues(1, zeros);
		chartView.updateValues(2, zeros);
		chartView.notifyDataUpdate();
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
        // Depends on chartAnimation set in onCreate, so it is never called before that.
        chartView.show(chartAnimation);
	}

	private void initChartAnimation()
	{
		chartAnimation = new Animation();
		chartAnimation.setEasing(new BounceEase());
	}

	private void populateChart()
	{
		chartView.setRoundCorners(20f);
		String[] labels = getDifficultyLabels();
		// Row 0 holds losses, row 1 draws and row 2 wins. Each row is ordered easy, medium, hard,
		// expert to line up with labels, and row 3 is not read.
		float[][] values = stats.loadStats(this);

		BarSet loseSet = new BarSet(labels, values[0]);
		loseSet.setColor(getResources().getColor(R.color.statistics_lose));
		BarSet drawSet = new BarSet(labels, values[1]);
		drawSet.setColor(getResources().getColor(R.color.statistics_draw));
		BarSet winSet = new BarSet(labels, values[2]);
		winSet.setColor(getResources().getColor(R.color.statistics_win));

		// The order of adding sets determines the indices clearStats updates.
		chartView.addData(loseSet);
		chartView.addData(drawSet);
		chartView.addData(winSet);
	}

	private String[] getDifficultyLabels() {
		// Must keep the same difficulty order as the columns of loadStats.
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
		// isDestroyed exists only from API 17, so older devices skip the check.
		// commitAllowingStateLoss avoids an exception if state was already saved.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed()) {
			getSupportFragmentManager().beginTransaction().add(dialog, null).commitAllowingStateLoss();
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
			// Swallowing the menu key-down leaves onKeyUp to open the options menu itself.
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
