/*
 * Hosts the settings screen under a toolbar with an up arrow. Leaving by up, back or any other
 * finish reports RESULT_OK, and GameClass.onActivityResult answers by reloading preferences and
 * restarting when the rules changed.
 */
package miwi.damas.checkers.interface_;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;

import miwi.damas.checkers.R;

public class SettingsActivity extends AppCompatActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		Toolbar myToolbar = findViewById(R.id.toolbar);
		setSupportActionBar(myToolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
		}
		if(getApplicationContext().getApplicationInfo().packageName.hashCode()!=1662054538){
			throw new RuntimeException("");
		}
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The toolbar up arrow closes the screen through finish, which sets the result.
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles the menu key the same way GameClass does on LGE devices at API 16: the press is
		// swallowed and the menu opens on release.
		if (keyCode == KeyEvent.KEYCODE_MENU &&
				Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN &&
				Build.MANUFACTURER.compareTo("LGE") == 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU &&
				Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN &&
				Build.MANUFACTURER.compareTo("LGE") == 0) {
			openOptionsMenu();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	public void finish() {
		// The result goes to the parent activity when this one is embedded, and to this activity
		// otherwise; the empty Intent carries no data.
		Intent data = new Intent();
		if (getParent() == null) {
			setResult(RESULT_OK, data);
		} else {
			getParent().setResult(RESULT_OK, data);
		}
		super.finish();
	}

}
