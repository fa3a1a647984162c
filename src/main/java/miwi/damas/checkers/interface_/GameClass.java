/*
 * Runs the main game screen: a board view, a headless GameFragment that starts games, runs AI
 * turns and stops them, a navigation drawer, and a toolbar whose title shows who moves or how the
 * game ended. Game state lives in the Game singleton, which is built from stored rules only when
 * none exists yet. Every restart goes through newGame, which clears the handler and passes this
 * activity to a StartupChain of rules, rating, drawer, ads and new-game steps. While the activity
 * is resumed, EventBus delivers turn, move-result, game-over, restart and draw-proposal events,
 * and the activity updates the board, title, progress bar and dialogs from them.
 */
package miwi.damas.checkers.interface_;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import de.greenrobot.event.EventBus;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import miwi.damas.checkers.Game;
import miwi.damas.checkers.R;
import miwi.damas.checkers.ads.RestartListener;
import miwi.damas.checkers.events.DrawProposalEvent;
import miwi.damas.checkers.events.GameOverEvent;
import miwi.damas.checkers.events.MoveResultEvent;
import miwi.damas.checkers.events.NextTurnEvent;
import miwi.damas.checkers.events.RestartGameEvent;
import miwi.damas.checkers.interface_.dialogs.NewGameListener;
import miwi.damas.checkers.interface_.dialogs.RulesListener;
import miwi.damas.checkers.interface_.startup.AdsStep;
import miwi.damas.checkers.interface_.startup.DrawerStep;
import miwi.damas.checkers.interface_.startup.NewGameStep;
import miwi.damas.checkers.interface_.startup.RateStep;
import miwi.damas.checkers.interface_.startup.RulesStep;
import miwi.damas.checkers.interface_.startup.StartupChain;
import miwi.damas.checkers.moves.Move;
import miwi.damas.checkers.players.ComputerFactory;
import miwi.damas.checkers.players.ComputerPlayer;
import miwi.damas.checkers.players.Participant;
import miwi.damas.checkers.players.Side;
import miwi.damas.checkers.rules.Player;
import miwi.damas.checkers.rules.PlayerFactory;
import miwi.damas.checkers.statistics.Statistics;
import miwi.damas.checkers.statistics.StatisticsActivity;
import miwi.damas.checkers.util.AppUtils;
import miwi.damas.checkers.util.Prefs;

public class GameClass extends AppCompatActivity implements Handler.Callback, NavigationView.OnNavigationItemSelectedListener, RestartListener, NewGameListener, RulesListener {
	private DraughtsBoardImageView boardView;
	private GameFragment gameFragment;
	private SmoothProgressBar progressBar;
	private DrawerLayout drawerLayout;
	/**
	 * Delivers the delayed message 13 to handleMessage on the main thread; newGame and the
	 * lifecycle methods clear it so a pending restart does not fire late.
	 */
	private final Handler handler = new Handler(this);
	/**
	 * Built in onCreate before the first newGame call, which needs it.
	 */
	private StartupChain startupChain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		Toolbar myToolbar = findViewById(R.id.toolbar);
		setSupportActionBar(myToolbar);
		drawerLayout = findViewById(R.id.drawer_layout);

		ActionBarDrawerToggle toggle = new GameDrawerToggle(this, this, drawerLayout, myToolbar, R.string.app_name, R.string.app_name);
		drawerLayout.addDrawerListener(toggle);
		toggle.syncState();

		NavigationView navigationView = findViewById(R.id.navigation);
		navigationView.setNavigationItemSelectedListener(this);

		FragmentManager fragmentManager = getSupportFragmentManager();
		// Reuses a GameFragment already registered with the manager and adds a new one, tagged
		// with its class name, only when none is found.
		gameFragment = GameFragment.find(fragmentManager);

		if (gameFragment == null) {
			gameFragment = GameFragment.newInstance();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(gameFragment, GameFragment.class.getSimpleName()).commit();
		}

		// Loads Prefs before anything here reads fields such as Prefs.helpEnabled.
		Prefs.load(this);

		// The Game singleton can outlive this activity, so an existing game is kept and only a
		// missing one is created from the stored rules.
		if (getGame() == null) {
			Player preferences = PlayerFactory.fromPreferences(this);
			Game.setInstance(new Game(preferences));
		}

		// newGame passes the activity to this chain, which holds the five steps in this order.
		startupChain = new StartupChain(
				new RulesStep(),
				new RateStep(this),
				new DrawerStep(drawerLayout),
				new AdsStep(this),
				new NewGameStep()
			);

		// Takes the frame animation from the overlay image view and hands it to the board view as
		// its explosion animation.
		AnimationDrawable animation = (AnimationDrawable) ((ImageView) findViewById(R.id.animation_view)).getDrawable();

		boardView = findViewById(R.id.draughtsBoard);
		boardView.setAnimationExplosion(animation);
		progressBar = findViewById(R.id.progress_bar);
		// While this screen is in front, the hardware volume keys control the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// This runs on every onCreate, including recreation, so the startup chain is dispatched
		// again each time.
		newGame();

		if(!getApplicationContext().getPackageName().contains("wi.dam")){
			throw new RuntimeException("");
		}
		if(getApplicationContext().getApplicationInfo().packageName.length() != 19){
			throw new RuntimeException("");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Events arrive only between onResume and onPause; EventBus calls the onEventMainThread
		// overloads on the main thread. This attach is paired with the detach in onPause.
		EventBus.getDefault().register(this);
		getGame().attachAnimation(boardView.getMoveDraughtAnimation());
		boardView.refresh();
		boardView.invalidate();
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Cancels a pending delayed new game once state is being saved.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Also cancels the delayed new game, and onResume does not schedule it again, so a restart
		// cut off here is lost.
		handler.removeCallbacksAndMessages(null);
		EventBus.getDefault().unregister(this);
		getGame().detachAnimation(boardView.getMoveDraughtAnimation());
	}

	@Override
	protected void onDestroy() {
		boardView.release();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.game_activity_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_undo:
				undoMove();
				break;
			case R.id.action_new_game:
				newGame();
				break;
			case R.id.settings:
				openSettings();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	final void openSettings() {
		// onActivityResult checks request code 1 to reload preferences when SettingsActivity
		// returns.
		startActivityForResult(new Intent(this, SettingsActivity.class), 1);
	}

	private void openStatistics(){
		startActivity(new Intent(this, StatisticsActivity.class));
	}

	/**
	 * SettingsActivity.finish always reports RESULT_OK, so this runs after every return from
	 * settings. A new game starts when the rule set, game type or queen-capture priority changed,
	 * or when the current game is already over or drawn; otherwise the running game continues with
	 * the reloaded Prefs.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				Prefs.load(this);

				Game game = getGame();
				Player previousPlayer = game.getRules();
				Player currentPlayer = PlayerFactory.fromPreferences(this);

				if (!previousPlayer.sameRules(currentPlayer)
					|| previousPlayer.getGameType() != currentPlayer.getGameType()
					|| previousPlayer.isQueenCapturePriority() != currentPlayer.isQueenCapturePriority()
					|| game.isGameOver()
					|| game.isDraw()) {
					newGame();
				}

				ActionBar actionBar = getSupportActionBar();
				if (actionBar != null) {
					actionBar.show();
				}
			}
		}
	}

	@Override
	public void onRestartRequested() {
		newGame();
	}

	/**
	 * Maps a new-game choice to an opponent: 0 is expert, 1 hard, 2 medium, 4 two human players,
	 * and any other value, including 3, is easy. Choice 5 is caught earlier in onNewGameSelected.
	 */
	private void startGameByDifficulty(int difficulty) {
		switch (difficulty) {
			case 0:
				startComputerGame("computer_expert");
				break;
			case 1:
				startComputerGame("computer_hard");
				break;
			case 2:
				startComputerGame("computer_medium");
				break;
			case 4:
				startPlayerGame();
				break;
			default:
				startComputerGame("computer_easy");
				break;
		}
	}

	/**
	 * Your side comes from the stored player type. White is always passed first to setupGame, so
	 * the argument order follows your color. If the computer opens, a NextTurnEvent is posted so
	 * the NextTurnEvent handler starts the AI.
	 */
	private void startComputerGame(String aiKey) {
		Player preferences = PlayerFactory.fromPreferences(this);
		Participant you = new Participant(preferences.getPlayerType(), getString(R.string.your_turn));
		ComputerPlayer computer = ComputerFactory.create(this, aiKey, you.getSide());

		if (you.isWhite()) {
			setupGame(preferences, you, computer);
		} else {
			setupGame(preferences, computer, you);
		}

		if (computer.startsGame()) {
			EventBus.getDefault().post(new NextTurnEvent());
		}
	}

	private void startPlayerGame() {
		Participant white = new Participant(Side.WHITE, getString(R.string.player_white));
		Participant black = new Participant(Side.BLACK, getString(R.string.player_black));
		setupGame(PlayerFactory.fromPreferences(this), white, black);
	}

	/**
	 * Hands the start to the fragment, then titles the toolbar with the participant to move and
	 * redraws the board.
	 */
	private void setupGame(Player preferences, Participant first, Participant second) {
		gameFragment.startGame(preferences, first, second);
		setTitle(getGame().getCurrentParticipant().getName());
		boardView.refresh();
		boardView.invalidate();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On LGE devices at API 16 (JELLY_BEAN), the menu key press is swallowed here and onKeyUp
		// opens the options menu on release instead.
		if (keyCode == KeyEvent.KEYCODE_MENU &&
				Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN &&
				Build.MANUFACTURER.compareTo("LGE") == 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU &&
				Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN &&
				Build.MANUFACTURER.compareTo("LGE") == 0) {
			openOptionsMenu();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Runs after each turn change. A computer turn shows the progress bar and starts the AI. A
	 * human turn hides the bar and, with help enabled, shows a dialog when a capture is mandatory.
	 * That dialog also clears the handler.
	 */
	public void onEventMainThread(final NextTurnEvent event) {
		Game game = getGame();
		Participant currentParticipant = game.getCurrentParticipant();
		setTitle(currentParticipant.getName());
		if (currentParticipant.isComputer()) {
			showProgress();
			gameFragment.startAi();
		} else {
			hideProgress();
			if (Prefs.helpEnabled) {
				if (game.hasMandatoryCapture(currentParticipant)) {
					showMandatoryCaptureDialog();
				}
			}
		}
		boardView.invalidate();
	}

	/**
	 * Only a CORRECT move is animated and clears the progress bar; a null move or any other status
	 * leaves the board untouched here.
	 */
	public void onEventMainThread(final MoveResultEvent event) {
		Move move = event.getMove();
		if (move != null) {
			switch (move.getStatus()) {
				case CORRECT:
					boardView.animateMove(move);
					hideProgress();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Types 2, 3 and 4 select the draw, win and loss titles, and any other type gets a plain
	 * game-over title. newGame, onPause, onSaveInstanceState or showMandatoryCaptureDialog can
	 * cancel the one-second delayed restart, since each clears the handler. A result is recorded
	 * with the computer's level only when the game has a computer.
	 */
	public void onEventMainThread(final GameOverEvent gameOverEvent) {
		int gameOverType = gameOverEvent.getType();

		int gameOverMsg;
		switch (gameOverType) {
			case 2:
				gameOverMsg = R.string.draw;
				break;
			case 3:
				gameOverMsg = R.string.game_over_you_have_won;
				break;
			case 4:
				gameOverMsg = R.string.game_over_you_have_lost;
				break;
			default:
				gameOverMsg = R.string.game_over;
				break;
		}

		setTitleResource(gameOverMsg);
		hideProgress();

		// message 13 starts a new game
		handler.sendEmptyMessageDelayed(13, 1000);

		ComputerPlayer computer = getGame().getComputer();
		if (computer != null) {
			new Statistics().recordResult(this, gameOverType, computer.getLevel());
		}
	}

	public void onEventMainThread(final RestartGameEvent restartGameEvent) {
		newGame();
	}

	public void onEventMainThread(final DrawProposalEvent event) {
		// Goes through showFragment, so no dialog is added once the activity is destroyed.
		showFragment(new DrawProposalDialog());
	}

	/**
	 * Saves the chosen preset rules before restarting, so games started afterwards use them.
	 */
	@Override
	public void onRuleSelected(String type) {
		Player player = PlayerFactory.fromRulesType(type);
		Prefs.saveRules(this, player);
		newGame();
	}

	@Override
	public void onNewGameSelected(int which) {
		// Choice 5 opens settings instead of starting a game. Every other choice goes to
		// startNewGame.
		if (which == 5) {
			openSettings();
		} else {
			startNewGame(which);
		}
	}

	private void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
	}

	private void hideProgress() {
		progressBar.setVisibility(View.INVISIBLE);
	}

	private void setTitleResource(int gameOverMsg) {
		setTitle(getString(gameOverMsg));
	}

	private void setTitle(String string) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(string);
		}
	}

	/**
	 * Undo works only in a running game that has moves to take back; in every other case this
	 * action starts over through newGame.
	 */
	void undoMove() {
		Game game = getGame();
		if (!game.isGameOver() && !game.isDraw() && game.canUndo()) {
			game.undo();
			boardView.invalidate();
		} else {
			newGame();
		}
	}

	/**
	 * The single path for starting over: it drops any pending delayed restart, then runs the
	 * startup chain with this activity.
	 */
	final void newGame() {
		handler.removeCallbacksAndMessages(null);
		startupChain.dispatch(this);
	}

	private void showMandatoryCaptureDialog() {
		// Also cancels a pending delayed new game while the capture warning is shown.
		handler.removeCallbacksAndMessages(null);
		showFragment(new MandatoryCaptureDialog());
	}

	/**
	 * isDestroyed exists only from API 17, so older versions skip the check.
	 * commitAllowingStateLoss lets the dialog be added even after onSaveInstanceState, where a
	 * plain commit would throw.
	 */
	@TargetApi(17)
	public void showFragment(DialogFragment fragment) {
		if (Build.VERSION.SDK_INT < 17 || !isDestroyed()) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(fragment, null);
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * Stops whatever the fragment is running and hides progress before Prefs.registerNewGame and
	 * the chosen game start.
	 */
	private void startNewGame(int choice) {
		gameFragment.stopAll();
		hideProgress();

		Prefs.registerNewGame(this);
		startGameByDifficulty(choice);
	}

	/**
	 * Reads the process-wide Game singleton, which the dialogs and the drawer toggle also reach
	 * through this method.
	 */
	final Game getGame() {
		return Game.getInstance();
	}

	/**
	 * Only message 13 is handled, and it restarts through newGame; any other code returns false.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		boolean handled = false;
		switch (msg.what) {
			case 13:
				handled = true;
				newGame();
				break;
		}
		return handled;
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem menuItem) {
		// Closing the drawer makes GameDrawerToggle start a new game if the current one has ended.
		drawerLayout.closeDrawer(Gravity.START);

		switch (menuItem.getItemId()) {
			case R.id.ic_drawer_settings:
				openSettings();
				break;
			case R.id.ic_drawer_rate:
				AppUtils.rateApp(this);
				break;
			case R.id.ic_drawer_share:
				AppUtils.share(this);
				break;
			case R.id.ic_drawer_facebook:
				AppUtils.openFacebook(this);
				break;
			case R.id.ic_drawer_puzzle:
				AppUtils.openPuzzle(this);
				break;
			case R.id.ic_drawer_statistics:
				openStatistics();
				break;
		}

		// Returning false keeps the tapped item from showing as selected in the drawer.
		return false;
	}

}
