/*
 * Keeps the rules preset list consistent with the individual rule preferences. Choosing a preset
 * copies its values into those preferences and saves them. Changing a single rule works out again
 * which preset, if any, the stored rules match, and labels the list as own rules when none does.
 * Player type, sound and help changes are only logged to Analytics. Listeners are attached in
 * onResume and removed in onPause, and Spectrum color preferences open their own picker dialog.
 */
package miwi.damas.checkers.interface_;

import android.os.Bundle;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.View;

import com.thebluealliance.spectrum.SpectrumPreferenceCompat;

import miwi.damas.checkers.R;
import miwi.damas.checkers.rules.Player;
import miwi.damas.checkers.rules.PlayerFactory;
import miwi.damas.checkers.util.Analytics;
import miwi.damas.checkers.util.Prefs;

public class SettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {

	/**
	 * Looked up by key in onCreate; each key must exist in R.xml.preferences with the matching
	 * preference type, or the casts or later calls fail.
	 */
	ListPreference rulesPreference;
	SwitchPreferenceCompat captureBackwardPreference;
	ListPreference captureTypePreference;
	ListPreference queenMovesPreference;
	SwitchPreferenceCompat queenCapturePriorityPreference;
	ListPreference playerTypePreference;
	SwitchPreferenceCompat helpPreference;
	SwitchPreferenceCompat soundPreference;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		rulesPreference = (ListPreference) findPreference("rules_type");
		captureBackwardPreference = (SwitchPreferenceCompat) findPreference("capture_backward");
		captureTypePreference = (ListPreference) findPreference("capture_type");
		queenMovesPreference = (ListPreference) findPreference("queen_moves_type");
		queenCapturePriorityPreference = (SwitchPreferenceCompat) findPreference("queen_capture_priority");
		playerTypePreference = (ListPreference) findPreference("player_type");

		helpPreference = (SwitchPreferenceCompat) findPreference("help");
		soundPreference = (SwitchPreferenceCompat) findPreference("sound");

		// Passing false marks the preset matching the stored rules without rewriting any
		// preference, and sets the list summary and the queen-priority visibility.
		updateRulesSelection(false);
	}

	@Override
	public void onDisplayPreferenceDialog(Preference preference) {
		// Spectrum color preferences get their own dialog; every other preference uses the default
		// one.
		if (!SpectrumPreferenceCompat.onDisplayPreferenceDialog(preference, this)) {
			super.onDisplayPreferenceDialog(preference);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onCreatePreferences(Bundle bundle, String s) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// The queen capture priority switch gets no listener, so its changes are stored without
		// any rules re-check.
		rulesPreference.setOnPreferenceChangeListener(this);
		captureBackwardPreference.setOnPreferenceChangeListener(this);
		captureTypePreference.setOnPreferenceChangeListener(this);
		queenMovesPreference.setOnPreferenceChangeListener(this);
		playerTypePreference.setOnPreferenceChangeListener(this);
		soundPreference.setOnPreferenceChangeListener(this);
		helpPreference.setOnPreferenceChangeListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		rulesPreference.setOnPreferenceChangeListener(null);
		captureBackwardPreference.setOnPreferenceChangeListener(null);
		captureTypePreference.setOnPreferenceChangeListener(null);
		queenMovesPreference.setOnPreferenceChangeListener(null);
		playerTypePreference.setOnPreferenceChangeListener(null);
		soundPreference.setOnPreferenceChangeListener(null);
		helpPreference.setOnPreferenceChangeListener(null);
	}


	/**
	 * Called before the new value is stored. For the capture type, backward capture and queen-move
	 * preferences, the value is therefore set explicitly first, so it is already written when
	 * updateRulesSelection reads the stored rules. Returning true lets the framework store the
	 * value as usual.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		switch (preference.getKey()) {
			case "rules_type":
				// For a preset choice, builds its Player and pushes every rule value into the
				// other preferences.
				Player player = PlayerFactory.fromRulesType(newValue.toString());
				updateFromRules(player);
				break;
			case "capture_type":
				setCaptureType(newValue.toString());
				break;
			case "capture_backward":
				captureBackwardPreference.setChecked((Boolean) newValue);
				updateRulesSelection(true);
				break;
			case "queen_moves_type":
				queenMovesPreference.setValue(newValue.toString());
				updateRulesSelection(true);
				break;
			case "player_type":
				// These keys change no rules; their new value is only logged.
				Analytics.logPlayerType(newValue.toString());
				break;
			case "sound":
				Analytics.logSound(newValue.toString());
				break;
			case "help":
				Analytics.logHelp(newValue.toString());
				break;
		}
		return true;
	}

	private void setCaptureType(String newValue) {
		captureTypePreference.setValue(newValue);
		updateRulesSelection(true);
	}

	/**
	 * Copies the preset's rules into the individual preferences, hides queen capture priority when
	 * the capture type is 3, and saves the rules through Prefs. The summary "%s" makes the list
	 * show its current entry.
	 */
	private void updateFromRules(Player player) {
		captureBackwardPreference.setChecked(player.isCaptureBackward());
		captureTypePreference.setValue(String.valueOf(player.getCaptureType()));
		queenMovesPreference.setValue(player.getQueenMovesType());
		playerTypePreference.setValue(player.getPlayerType());
		queenCapturePriorityPreference.setVisible(player.getCaptureType() != 3);
		Prefs.saveRules(getActivity(), player);
		rulesPreference.setSummary("%s");
	}

	/**
	 * Scans the presets in R.array.rules_list_type and selects the first whose rules equal the
	 * stored ones; when updateRules is true, that preset's values are also rewritten into the
	 * preferences. If a switch change leaves no preset matching, the list keeps its old value, but
	 * its summary becomes own rules. Queen capture priority stays visible unless the stored
	 * capture type is 3.
	 */
	private void updateRulesSelection(boolean updateRules) {
		Player storedPlayer = PlayerFactory.fromPreferences(getActivity());
		String[] rulesTypeValues = getResources().getStringArray(R.array.rules_list_type);
		boolean foundSelection = false;

		for (String rulesTypeValue : rulesTypeValues) {
			Player player = PlayerFactory.fromRulesType(rulesTypeValue);
			if (player.sameRules(storedPlayer)) {
				rulesPreference.setValue(rulesTypeValue);
				foundSelection = true;
				if (updateRules) {
					updateFromRules(player);
				}
				break;
			}
		}

		boolean visible = storedPlayer.getCaptureType() != 3;
			queenCapturePriorityPreference.setVisible(visible);

			if (foundSelection) {
				rulesPreference.setSummary("%s");
			} else {
				rulesPreference.setSummary(R.string.own_rules);
			}
	}

}
