/*
 * Retained fragment that owns the sound player and a single-thread executor for move searches, and
 * turns bus events into sounds. It registers on the EventBus in onStart. In onStop it cancels the
 * search, stops sounds and stops the game, then unregisters. onDestroy shuts the executor down.
 * startGame stops everything before installing a new Game as the shared instance and starting it.
 * startAi submits an AiMoveTask whose answer comes back as a MoveEvent, which this fragment also
 * receives. Game state is always reached through Game.getInstance rather than held here.
 */
package miwi.damas.checkers.interface_;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import miwi.damas.checkers.Game;
import miwi.damas.checkers.GameBuilder;
import miwi.damas.checkers.events.GameResetEvent;
import miwi.damas.checkers.events.GameStatusEvent;
import miwi.damas.checkers.events.MoveDoneEvent;
import miwi.damas.checkers.events.MoveEvent;
import miwi.damas.checkers.events.PieceSelectedEvent;
import miwi.damas.checkers.events.ResetEvent;
import miwi.damas.checkers.events.TurnEvent;
import miwi.damas.checkers.moves.Move;
import miwi.damas.checkers.players.Participant;
import miwi.damas.checkers.rules.Player;

public class GameFragment extends Fragment {

  private SoundPlayer soundPlayer;
  private ExecutorService aiExecutor;
  /**
   * Handle of the search in flight, or null; cancelAi interrupts it and clears it.
   */
  private Future aiFuture;

  public static GameFragment newInstance() {
    return new GameFragment();
  }

  public static GameFragment find(FragmentManager manager) {
    // Finds the fragment only if it was added with its class simple name as tag; otherwise returns
    // null.
    return (GameFragment) manager.findFragmentByTag(GameFragment.class.getSimpleName());
  }

  public GameFragment() {
    super();
    // Kept across activity recreation, so the executor and a running search outlive configuration
    // changes.
    setRetainInstance(true);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    soundPlayer = new SoundPlayer();
    soundPlayer.loadSounds(getActivity());
    // One worker thread, so a search submitted while another runs waits in the queue.
    aiExecutor = Executors.newSingleThreadExecutor();
  }

  @Override
  public void onStart() {
    super.onStart();
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    // Cancelling here interrupts the worker, so a move found while the fragment is stopped is not
    // posted.
    stopAll();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // After shutdownNow the executor rejects new tasks, so startAi must not run after onDestroy.
    aiExecutor.shutdownNow();
  }

  public void stopAll() {
    cancelAi();

    if (soundPlayer != null) {
      soundPlayer.stop();
    }

    Game game = getGame();
    if (game != null) {
      game.stop();
    }
  }

  /**
   * Plain onEvent handlers run on the posting thread; for a MoveEvent from AiMoveTask that is the
   * search worker, not the UI thread.
   */
  public void onEvent(final MoveEvent event) {
    Move move = event.getMove();
    Game game = getGame();
    if (game.getState().isRunning()) {
      if (!move.isValid()) {
        soundPlayer.playSelectNegative();
      }
    } else {
      // Once the game is no longer running, any pending search is cancelled.
      cancelAi();
    }
  }

  public void onEvent(final PieceSelectedEvent event) {
    if (getGame().selectPiece(event.getPiece())) {
      soundPlayer.playSelectPositive();
    } else {
      soundPlayer.playSelectNegative();
    }
  }

  public void onEvent(final TurnEvent event) {
    if (getGame().getState().isRunning()) {
      soundPlayer.playSelectPositive();
    }
  }

  public void onEvent(final ResetEvent event) {
    soundPlayer.playCapture();
  }

  public void onEvent(final MoveDoneEvent event) {
    Move move = event.getMove();
    if (getGame().getState().isRunning() && move.becomesQueen()) {
      // Piece becomes queen
      soundPlayer.playQueen();
    }
  }

  /**
   * Delivered on the UI thread. Statuses 2 and 3 both play the win sound, 4 plays the lose sound,
   * and any other value plays nothing.
   */
  public void onEventMainThread(final GameStatusEvent event) {
    switch (event.getStatus()) {
      case 2:
        soundPlayer.playWin();
        break;
      case 3:
        soundPlayer.playWin();
        break;
      case 4:
        soundPlayer.playLose();
        break;
    }
  }

  public void onEventMainThread(final GameResetEvent event) {
    soundPlayer.stop();
  }

  public void startAi() {
    // The task gets its own Game built from the current one; its answer is resolved against
    // getGame when it finishes.
    Game game = new Game(getGame());
    aiFuture = aiExecutor.submit(new AiMoveTask(this, game), null);
  }

  synchronized final Game getGame() {
    return Game.getInstance();
  }

  public void startGame(Player player, Participant first, Participant second) {
    // Stops any search, sound and current game before the replacement becomes the shared instance.
    stopAll();

    Game game = new GameBuilder()
        .setParticipantA(first)
        .setParticipantB(second)
        .setPlayer(player).build();
    Game.setInstance(game);

    game.start();
  }

  private synchronized void cancelAi() {
    if (aiFuture != null) {
      if (!aiFuture.isDone()) {
        // cancel(true) interrupts the worker, which AiMoveTask checks before posting its move.
        aiFuture.cancel(true);
      }
      aiFuture = null;
    }
  }
}
