package miwi.damas.checkers.interface_;

import android.os.Bundle;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.support.v7.preference.o;
import android.support.v7.preference.r;
import android.view.View;

import com.thebluealliance.spectrum.SpectrumPreferenceCompat;

import miwi.damas.checkers.R;
import miwi.damas.checkers.rules.Player;
import miwi.damas.checkers.rules.PlayerFactory;
import miwi.damas.checkers.utils.Analytics;
import miwi.damas.checkers.utils.Prefs;

/**
 * Keeps the preset rules list and the individual rule options in step. A rules preset fills in the
 * details, and edited details are matched back to a preset.
 */
public class SettingsFragment extends r implements o {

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
		b(R.xml.preferences);
		rulesPreference = (ListPreference) a("rules_type");
		captureBackwardPreference = (SwitchPreferenceCompat) a("capture_backward");
		captureTypePreference = (ListPreference) a("capture_type");
		queenMovesPreference = (ListPreference) a("queen_moves_type");
		queenCapturePriorityPreference = (SwitchPreferenceCompat) a("queen_capture_priority");
		playerTypePreference = (ListPreference) a("player_type");

		helpPreference = (SwitchPreferenceCompat) a("help");
		soundPreference = (SwitchPreferenceCompat) a("sound");

		// Passing false only selects the matching preset for display. Nothing is saved while the
		// screen opens.
		updateRulesSelection(false);
	}

	@Override
	public void b(Preference preference) {
		if (!SpectrumPreferenceCompat.a(preference, this)) {
			super.b(preference);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void a(Bundle bundle, String s) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Listeners are attached only while resumed and removed in onPause.
		rulesPreference.a(this);
		captureBackwardPreference.a(this);
		captureTypePreference.a(this);
		queenMovesPreference.a(this);
		playerTypePreference.a(this);
		soundPreference.a(this);
		helpPreference.a(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		rulesPreference.a((o) null);
		captureBackwardPreference.a((o) null);
		captureTypePreference.a((o) null);
		queenMovesPreference.a((o) null);
		playerTypePreference.a((o) null);
		soundPreference.a((o) null);
		helpPreference.a((o) null);
	}


	@Override
	public boolean a(Preference preference, Object newValue) {
		// player_type, sound and help changes are only logged here. The rule-detail cases re-run
		// the preset match with saving on.
		switch (preference.B()) {
			case "rules_type":
				Player player = PlayerFactory.fromRulesType(newValue.toString());
				updateFromRules(player);
				break;
			case "capture_type":
				setCaptureType(newValue.toString());
				break;
			case "capture_backward":
				captureBackwardPreference.e((Boolean) newValue);
				updateRulesSelection(true);
				break;
			case "queen_moves_type":
				queenMovesPreference.b(newValue.toString());
				updateRulesSelection(true);
				break;
			case "player_type":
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
		captureTypePreference.b(newValue);
		updateRulesSelection(true);
	}

	/**
	 * Copies the preset's capture, queen and player settings into the options, then saves the
	 * preset's rules.
	 */
	private void updateFromRules(Player player) {
		captureBackwardPreference.e(player.isCaptureBackward());
		captureTypePreference.b(String.valueOf(player.getCaptureType()));
		queenMovesPreference.b(player.getQueenMovesType());
		playerTypePreference.b(player.getPlayerType());
		Prefs.saveRules(getActivity(), player);
		rulesPreference.a("%s");
	}

	/**
	 * The first preset in rules_list_type whose rules match the stored ones is selected. With no
	 * match the list shows the own_rules label.
	 */
	private void updateRulesSelection(boolean updateRules) {
		Player storedPlayer = PlayerFactory.fromPreferences(getActivity());
		String[] rulesTypeValues = getResources().getStringArray(R.array.rules_list_type);
		boolean foundSelection = false;

		for (String rulesTypeValue : rulesTypeValues) {
			Player player = PlayerFactory.fromRulesType(rulesTypeValue);
			if (player.sameRules(storedPlayer)) {
				rulesPreference.b(rulesTypeValue);
				foundSelection = true;
				if (updateRules) {
					updateFromRules(player);
				}
				break;
			}
		}

		// The queen capture priority option is tied to the capture type not being 3.
		boolean visible = storedPlayer.getCaptureType() != 3;
			queenCapturePriorityPreference.a(visible);

			if (foundSelection) {
				rulesPreference.a("%s");
			} else {
				rulesPreference.d(R.string.own_rules);
			}
	}

}
