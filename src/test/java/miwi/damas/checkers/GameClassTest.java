/*
 * Drives the game screen under Robolectric. Each test launches GameClass through an
 * ActivityController and answers its start-up dialogs. It then taps squares on the board view and
 * reads results from the live board array of Game.getInstance(), the toolbar title and the latest
 * dialog. Main-looper time moves only when idle() advances it, and waitForPerson() also lets real
 * time pass while the computer is to move.
 */
package miwi.damas.checkers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import miwi.damas.checkers.events.MoveEvent;
import miwi.damas.checkers.interface_.GameClass;
import miwi.damas.checkers.interface_.MandatoryCaptureDialog;
import miwi.damas.checkers.interface_.SettingsActivity;
import miwi.damas.checkers.interface_.startup.AdsStep;
import miwi.damas.checkers.rules.PlayerFactory;
import miwi.damas.checkers.statistics.Statistics;
import miwi.damas.checkers.statistics.StatisticsActivity;
import miwi.damas.checkers.util.Prefs;

/**
 * The jobs of the game screen, through GameClass as the program joins it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameClassTest {

  private ActivityController<GameClass> controller;
  private GameClass activity;
  /**
   * Counts the MoveEvents seen by onEvent. EventBus calls onEvent on the thread that posts, which
   * need not be the test thread.
   */
  private final AtomicInteger moves = new AtomicInteger();

  @Before
  public void setUp() {
    // Game.getInstance() is static and outlives one test, so it is cleared before each test rather
    // than left over from the previous one.
    Game.setInstance(null);
  }

  @After
  public void tearDown() {
    if (controller != null) {
      controller.pause().stop().destroy();
    }
  }

  @Test
  public void firstStartShowsRulesThenNewGame() {
    launch();
    assertEquals("Rules", dialogTitle());
    // Per the asserts below, row 2 of the rules dialog clears Prefs.showRules and stores rules
    // under which men do not capture backward.
    pick(2);
    assertFalse(Prefs.showRules);
    assertFalse(PlayerFactory.fromPreferences(context()).isCaptureBackward());
    assertEquals("New game", dialogTitle());
    // Row 5 of the New game dialog is expected to open SettingsActivity for a result.
    pick(5);
    assertEquals(SettingsActivity.class.getName(),
        shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
  }

  @Test
  public void personMovesByTouchAndComputerReplies() {
    startGame(3);
    assertEquals("Your turn", title());
    // Square 42 is row 5, column 2, and 34 is straight above it, not on a diagonal, so the man
    // must stay put.
    tap(42);
    tap(34);
    assertEquals(1, board()[42]);
    tap(35);
    assertEquals(0, board()[42]);
    assertEquals(1, board()[35]);
    // board() returns the live array, so a copy is kept to see that the computer's reply changes
    // it.
    int[] yours = board().clone();
    waitForPerson();
    assertFalse(Arrays.equals(yours, board()));
    assertEquals("Your turn", title());
    assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
  }

  @Test
  public void computerMovesFirstWhenItsSideStarts() {
    Prefs.putString(context(), "player_type", "BLACK");
    startGame(0);
    assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
    waitForPerson();
    // Adds the values on row 4, squares 32 to 39. The test expects 1, one white man, after the
    // computer's single opening move.
    int moved = 0;
    for (int square = 32; square < 40; square++) {
      moved += board()[square];
    }
    assertEquals(1, moved);
    assertEquals("Your turn", title());
  }

  @Test
  public void stoppedScreenDropsTheComputersPendingMove() throws InterruptedException {
    Prefs.putString(context(), "player_type", "BLACK");
    startGame(0);
    EventBus.getDefault().register(this);
    controller.pause().stop();
    // This waits in real time, not looper time, so work running on another thread would have had
    // time to post a move.
    Thread.sleep(300);
    EventBus.getDefault().unregister(this);
    controller.destroy();
    // The activity is already destroyed here, so nulling the controller keeps tearDown from
    // running the lifecycle again.
    controller = null;
    assertEquals(0, moves.get());
  }

  /**
   * greenrobot EventBus finds subscribers by this name: a public onEvent method receives each
   * posted MoveEvent once this object is registered.
   */
  public void onEvent(MoveEvent event) {
    moves.incrementAndGet();
  }

  @Test
  public void twoPlayerGameNamesWhoMoves() {
    startGame(4);
    assertEquals("White", title());
    move(42, 35);
    assertEquals("Black", title());
    move(21, 28);
    assertEquals("White", title());
  }

  @Test
  public void winAgainstComputerIsRecorded() {
    win();
    assertEquals("You have won!", title());
    assertTrue(Game.getInstance().isGameOver());
    // Robolectric resets preferences for each test, so this cell of the loaded statistics holds
    // only the win just played.
    assertEquals(1f, new Statistics().loadStats(context())[2][0], 0);
  }

  @Test
  public void drawerItemsActAndClosingItStartsNewGame() {
    win();
    idle(Duration.ofMillis(1000));
    DrawerLayout drawer = drawer();
    assertTrue(drawer.isDrawerOpen(Gravity.START));
    NavigationView navigation = activity.findViewById(R.id.navigation);
    activity.onNavigationItemSelected(navigation.getMenu().findItem(R.id.ic_drawer_statistics));
    assertEquals(StatisticsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    activity.onNavigationItemSelected(navigation.getMenu().findItem(R.id.ic_drawer_rate));
    assertEquals("market://details?id=miwi.damas.checkers", shadowOf(activity).getNextStartedActivity().getDataString());
    int dialogs = ShadowDialog.getShownDialogs().size();
    // Choosing the rate item is expected to close the drawer, and its closing brings up one New
    // game dialog.
    idle(Duration.ofMillis(1000));
    assertFalse(drawer.isDrawerOpen(Gravity.START));
    assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
    assertEquals("New game", dialogTitle());
  }

  @Test
  public void undoTakesBackMovesOrStartsNewGame() {
    startGame(3);
    int[] start = board().clone();
    move(42, 35);
    waitForPerson();
    // One undo is expected to take back both the person's move and the computer's reply.
    assertTrue(shadowOf(activity).clickMenuItem(R.id.action_undo));
    assertArrayEquals(start, board());
    int dialogs = ShadowDialog.getShownDialogs().size();
    shadowOf(activity).clickMenuItem(R.id.action_undo);
    idle(Duration.ZERO);
    assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
  }

  @Test
  public void drawOfferDeclinedPlaysOnAndAcceptedEndsDrawn() {
    startGame(4);
    // White queen on 62, black queen on 1. place returns the game's own array, so these writes
    // change the running game.
    int[] board = place(62, 2, 1, -2);
    // The counter is set one below Game.DRAW_MOVES, so the quiet queen move is expected to reach
    // it and bring up the draw offer.
    board[Game.QUIET] = Game.DRAW_MOVES - 1;
    move(62, 53);
    button(DialogInterface.BUTTON_NEGATIVE);
    assertTrue(Game.getInstance().getState().isRunning());
    assertEquals(0, board[Game.QUIET]);
    board[Game.QUIET] = Game.DRAW_MOVES - 1;
    move(1, 10);
    button(DialogInterface.BUTTON_POSITIVE);
    idle(Duration.ZERO);
    assertTrue(Game.getInstance().isDraw());
    assertEquals("Draw", title());
  }

  @Test
  public void dueCaptureOpensHelpDialogWhoseButtonsTurnHelpOff() {
    startGame(4);
    place(44, 1, 26, -1);
    // White steps into 35, so black's man on 26 can jump it to 44 (26 + 9 = 35, 35 + 9 = 44), the
    // square just left. That due capture brings up the help dialog.
    move(44, 35);
    assertEquals("Capture is mandatory", dialogTitle());
    // The positive button turns help off both in the loaded Prefs.helpEnabled and in the stored
    // "help" preference.
    button(DialogInterface.BUTTON_POSITIVE);
    assertFalse(Prefs.helpEnabled);
    assertFalse(Prefs.getBoolean(context(), "help", true));
    activity.showFragment(new MandatoryCaptureDialog());
    idle(Duration.ZERO);
    button(DialogInterface.BUTTON_NEGATIVE);
    Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
  }

  @Test
  public void settingsResultRestartsOnlyForRuleChanges() {
    startGame(3);
    Game game = Game.getInstance();
    shadowOf(activity).clickMenuItem(R.id.settings);
    Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
    // Sound is not a rule, so the result must reload Prefs without a new-game dialog.
    Prefs.putBoolean(context(), "sound", false);
    shadowOf(activity).receiveResult(settings, GameClass.RESULT_OK, new Intent());
    assertFalse(Prefs.soundEnabled);
    int dialogs = ShadowDialog.getShownDialogs().size();
    idle(Duration.ZERO);
    assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    // A capture type change is a rule change, so the result must bring up a dialog.
    Prefs.putString(context(), "capture_type", "3");
    shadowOf(activity).receiveResult(settings, GameClass.RESULT_OK, new Intent());
    idle(Duration.ZERO);
    assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
    pick(2);
    assertNotSame(game, Game.getInstance());
    assertEquals(3, Game.getInstance().getRules().getCaptureType());
  }

  @Test
  public void ratePromptLaterGoesOnToNewGame() {
    promptRating();
    button(DialogInterface.BUTTON_NEGATIVE);
    idle(Duration.ZERO);
    assertEquals("New game", dialogTitle());
    assertEquals(1, Prefs.getInt(context(), "rate_app_dialog", 0));
  }

  @Test
  public void ratePromptRateOpensStorePage() {
    promptRating();
    button(DialogInterface.BUTTON_POSITIVE);
    assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    assertEquals(4, Prefs.getInt(context(), "rate_app_dialog", 0));
  }

  @Test
  public void loadedAdIsShownAndItsCloseRestartsTheGame() {
    startGame(3);
    AdsStep ads = new AdsStep(activity);
    assertFalse(ads.shouldShow(activity));
    assertTrue(ads.shouldShow(activity));
    int dialogs = ShadowDialog.getShownDialogs().size();
    ads.show(activity);
    idle(Duration.ZERO);
    assertFalse(ads.shouldShow(activity));
    assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
  }

  /**
   * Stores what makes launch open the rate prompt first: rules already seen, 8 games played and
   * the last prompt 25 hours ago.
   */
  private void promptRating() {
    Prefs.putBoolean(context(), "show_rules", false);
    Prefs.putInt(context(), "games_played", 8);
    Prefs.putLong(context(), "rate_app_dialog_show_time", System.currentTimeMillis() - Duration.ofHours(25).toMillis());
    launch();
    assertEquals("Rate the game", dialogTitle());
  }

  /** Wins an easy game: the last black man is taken. */
  private void win() {
    startGame(3);
    // White man on 44, last black man on 35. Since 44 − 9 = 35 and 35 − 9 = 26, the move 44 to 26
    // jumps and takes it.
    place(44, 1, 35, -1);
    move(44, 26);
  }

  /** Only the given pieces stay on the board. */
  private int[] place(int... squaresAndPieces) {
    int[] board = board();
    Arrays.fill(board, 0, 64, 0);
    for (int i = 0; i < squaresAndPieces.length; i += 2) {
      board[squaresAndPieces[i]] = squaresAndPieces[i + 1];
    }
    return board;
  }

  private void startGame(int row) {
    // With the rules dialog skipped, New game comes first: row 3 plays the computer and row 4 is
    // for two people.
    Prefs.putBoolean(context(), "show_rules", false);
    launch();
    pick(row);
  }

  private void launch() {
    controller = Robolectric.buildActivity(GameClass.class).setup();
    activity = controller.get();
    idle(Duration.ZERO);
  }

  private void move(int from, int to) {
    tap(from);
    tap(to);
    idle(Duration.ofMillis(1000));
  }

  private void tap(int square) {
    View view = activity.findViewById(R.id.draughtsBoard);
    float side = Math.min(view.getWidth(), view.getHeight()) / 8f;
    // The down event always goes to (0, 0), and only the up event carries a position. Square 42
    // gives column 2 and row 5, so the tap lands at (2.5 × side, 5.5 × side), its centre.
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, (square % 8 + .5f) * side, (square / 8 + .5f) * side, 0));
  }

  private void waitForPerson() {
    for (int i = 0; i < 500 && Game.getInstance().getCurrentParticipant().isComputer(); i++) {
      idle(Duration.ofMillis(20));
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    idle(Duration.ofMillis(2000));
    assertFalse(Game.getInstance().getCurrentParticipant().isComputer());
  }

  private void idle(Duration duration) {
    DrawerLayout drawer = drawer();
    // Steps the main looper one 16 ms frame at a time. Duration.ZERO still gives one step, and
    // 1000 ms gives 63 (t = 0, 16, …, 992).
    for (long t = 0; t <= duration.toMillis(); t += 16) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
      // DrawerLayout advances its open and close animation in computeScroll, which normally runs
      // as the view draws.
      drawer.computeScroll();
    }
  }

  private void pick(int row) {
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    shadowOf(dialog.getListView()).performItemClick(row);
    idle(Duration.ZERO);
  }

  private void button(int which) {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    idle(Duration.ZERO);
  }

  private String dialogTitle() {
    TextView title = ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle);
    return title.getText().toString();
  }

  private String title() {
    return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
  }

  private DrawerLayout drawer() {
    return activity.findViewById(R.id.drawer_layout);
  }

  /**
   * Returns the live array, not a copy, so writing to it changes the running game.
   */
  private int[] board() {
    return Game.getInstance().board;
  }

  private Context context() {
    return RuntimeEnvironment.getApplication();
  }
}
