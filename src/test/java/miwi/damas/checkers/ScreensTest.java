/*
 * Opens SettingsActivity and StatisticsActivity under Robolectric and checks them through their
 * widgets. change() sets list preferences through their change listeners, and stored rules are
 * read back through PlayerFactory.fromPreferences. The statistics test records results before
 * building the activity so the chart has data.
 */
package miwi.damas.checkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.SwitchPreferenceCompat;

import com.db.chart.view.StackBarChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import miwi.damas.checkers.interface_.SettingsActivity;
import miwi.damas.checkers.interface_.SettingsFragment;
import miwi.damas.checkers.rules.PlayerFactory;
import miwi.damas.checkers.statistics.Statistics;
import miwi.damas.checkers.statistics.StatisticsActivity;
import miwi.damas.checkers.util.Prefs;

/**
 * The settings and statistics screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void settingsShowStoredRulesAndPresetFillsInDetails() {
    // The rules are stored before the screen opens, so the rules list must show them on creation.
    Prefs.saveRules(context, PlayerFactory.fromRulesType("english"));
    SettingsFragment settings = openSettings();
    ListPreference rules = (ListPreference) settings.findPreference("rules_type");
    assertEquals("english", rules.getValue());
    assertEquals("English", rules.getSummary());

    // Choosing a preset is expected to fill in every detail preference and store rules equal to
    // that preset.
    change(rules, "russian");
    assertTrue(((SwitchPreferenceCompat) settings.findPreference("capture_backward")).isChecked());
    assertEquals("0", ((ListPreference) settings.findPreference("capture_type")).getValue());
    assertEquals("long", ((ListPreference) settings.findPreference("queen_moves_type")).getValue());
    assertTrue(PlayerFactory.fromPreferences(context).sameRules(PlayerFactory.fromRulesType("russian")));
  }

  @Test
  public void changedDetailSelectsMatchingPresetOrOwnRules() {
    SettingsFragment settings = openSettings();
    ListPreference rules = (ListPreference) settings.findPreference("rules_type");
    Preference captureType = settings.findPreference("capture_type");
    Preference queenPriority = settings.findPreference("queen_capture_priority");
    change(rules, "russian");
    // Capture type 1 on top of the Russian details is expected to match the Brazilian preset. That
    // switches the rules list to Brazilian and shows the queen priority option.
    change(captureType, "1");
    assertEquals("brazilian", rules.getValue());
    assertTrue(queenPriority.isVisible());
    // Capture type 3 fits no preset, so the list falls back to own rules and queen priority is
    // hidden.
    change(captureType, "3");
    assertEquals("Own rules", rules.getSummary());
    assertFalse(queenPriority.isVisible());
  }

  @Test
  public void statisticsShowResultsPerLevelAndDeleteAsksFirst() {
    new Statistics().recordResult(context, 4, "computer_easy");
    new Statistics().recordResult(context, 3, "computer_expert");
    StatisticsActivity activity = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
    StackBarChartView chart = activity.findViewById(R.id.chart_view);
    // Chart data is read by set and entry: the easy result lands in set 0, entry 0, and the expert
    // result in set 2, entry 3.
    assertEquals(1f, chart.getData().get(0).getValue(0), 0);
    assertEquals(1f, chart.getData().get(2).getValue(3), 0);

    shadowOf(activity).clickMenuItem(R.id.action_delete);
    // Lets the confirmation dialog appear. The data stays until its positive button is pressed.
    shadowOf(Looper.getMainLooper()).idle();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(new Statistics().hasStats(context));
    // The chart already on screen is expected to drop to zero without reopening the activity.
    assertEquals(0f, chart.getData().get(2).getValue(3), 0);
  }

  private SettingsFragment openSettings() {
    SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_fragment);
  }

  /** As the preference's own dialog does: the listener may refuse the value. */
  private static void change(Preference preference, String value) {
    // callChangeListener returns false when the listener rejects the value, and then setValue is
    // skipped. Because of the cast, only a ListPreference may be passed.
    if (preference.callChangeListener(value)) {
      ((ListPreference) preference).setValue(value);
    }
  }
}
