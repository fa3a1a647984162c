/*
 * Drawer toggle for the game screen. Besides syncing the toolbar icon, it starts a new game
 * whenever the drawer closes while the current game is over or drawn.
 */
package miwi.damas.checkers.interface_;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import miwi.damas.checkers.Game;

class GameDrawerToggle extends android.support.v7.app.ActionBarDrawerToggle {
	/**
	 * Kept apart from the Activity given to the superclass, so the toggle can call getGame and
	 * newGame.
	 */
	final GameClass gameActivity;

	GameDrawerToggle(GameClass gameActivity, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
		this.gameActivity = gameActivity;
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		super.onDrawerClosed(drawerView);
		Game game = gameActivity.getGame();
		if (game.isGameOver() || game.isDraw()) {
			gameActivity.newGame();
		}
	}
}
