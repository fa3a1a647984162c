/*
 * Holds one checkers position as a flat int array and generates, applies and takes back moves on
 * it under a rule set. apply pushes a clone of the board before changing it and restore copies one
 * back, so every apply pairs with a history pop: search and computeMove undo each trial move at
 * once, and undo walks back real moves. A handled MoveEvent posts MoveResultEvent, then ResetEvent
 * after a capture, then MoveDoneEvent unless a screen animates the move. One game at a time is the
 * static instance that the board view reads.
 */
package miwi.damas.checkers;

import de.greenrobot.event.EventBus;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.function.ToIntFunction;

import miwi.damas.checkers.events.DrawProposalEvent;
import miwi.damas.checkers.events.GameOverEvent;
import miwi.damas.checkers.events.GameStatusEvent;
import miwi.damas.checkers.events.MoveDoneEvent;
import miwi.damas.checkers.events.MoveEvent;
import miwi.damas.checkers.events.MoveResultEvent;
import miwi.damas.checkers.events.NextTurnEvent;
import miwi.damas.checkers.events.ResetEvent;
import miwi.damas.checkers.events.TurnEvent;
import miwi.damas.checkers.interface_.MoveDraughtAnimation;
import miwi.damas.checkers.moves.Move;
import miwi.damas.checkers.players.ComputerPlayer;
import miwi.damas.checkers.players.Participant;
import miwi.damas.checkers.players.Side;
import miwi.damas.checkers.rules.Player;

/**
 * A game of checkers on the 8x8 board. While started it listens on the bus: it applies the legal
 * moves of MoveEvents and, after each MoveDoneEvent, passes the turn or ends the game.
 */
public class Game {

  /**
   * start always sets RUNNING, stop turns only RUNNING into STOPPED, and end sets OVER or DRAW,
   * which every handler treats as not running.
   */
  public enum State {
    NEW, RUNNING, STOPPED, OVER, DRAW;

    public boolean isRunning() {
      return this == RUNNING;
    }
  }

  /** Index in board of the side to move: 1 white, -1 black. */
  static final int TURN = 64;
  /** Index in board of the moves since a capture or a man's move. */
  static final int QUIET = 65;
  /** Quiet moves after which a draw is offered. */
  static final int DRAW_MOVES = 30;
  private static final int INFINITY = 1000000;

  private static Game instance;

  /**
   * Squares 0 to 63 row by row from black's side: 1 a white man, 2 a white queen, -1 and -2 black
   * ones, 0 empty; then TURN and QUIET. A copy of it is the whole position.
   */
  final int[] board = new int[66];
  private final Player rules;
  private final Participant participantA;
  private final Participant participantB;
  /**
   * Each entry is a full board clone pushed by apply before it changes anything; search,
   * computeMove and undo give it back through restore.
   */
  private final Deque<int[]> history = new ArrayDeque<>();
  /**
   * -1 when no piece is chosen; apply and restore always clear it, so no selection outlives a
   * move.
   */
  private int selected = -1;
  private State state = State.NEW;
  /**
   * Null while no screen is attached, and then each applied move counts as done at once.
   */
  private MoveDraughtAnimation animation;

  public static Game getInstance() {
    return instance;
  }

  /**
   * The animation of the screen stays attached to the game that replaces the current one.
   */
  public static void setInstance(Game game) {
    if (instance != null && game != null) {
      game.animation = instance.animation;
    }
    instance = game;
  }

  /**
   * A game without participants, which shows the board until one is started.
   */
  public Game(Player rules) {
    this(rules, null, null);
  }

  Game(Player rules, Participant participantA, Participant participantB) {
    this.rules = rules;
    this.participantA = participantA;
    this.participantB = participantB;
    // Dark squares have an odd row plus column; squares below 24 (rows 0 to 2) get black men and
    // rows 5 to 7 white ones, 12 each. Example: square 1 is row 0, column 1, sum 1, so it gets a
    // black man.
    for (int i = 0; i < 64; i++) {
      if ((i / 8 + i % 8) % 2 == 1 && (i < 24 || i >= 40)) {
        board[i] = i < 24 ? -1 : 1;
      }
    }
    board[TURN] = sign(rules.getGameType());
  }

  /**
   * A copy of the position, for the computer's search.
   */
  public Game(Game game) {
    this(game.rules, game.participantA, game.participantB);
    // Overwrites the starting layout, TURN and QUIET included; history and state are not copied,
    // so the copy starts NEW with an empty history.
    System.arraycopy(game.board, 0, board, 0, board.length);
  }

  public void start() {
    state = State.RUNNING;
    EventBus.getDefault().register(this);
  }

  public void stop() {
    if (state == State.RUNNING) {
      state = State.STOPPED;
    }
    EventBus.getDefault().unregister(this);
  }

  public State getState() {
    return state;
  }

  public Player getRules() {
    return rules;
  }

  public int[] getBoard() {
    return board;
  }

  public int getSelected() {
    return selected;
  }

  public Participant getCurrentParticipant() {
    // Null for a game built without participants, which the view checks.
    return participantOf(board[TURN]);
  }

  public ComputerPlayer getComputer() {
    return participantA instanceof ComputerPlayer ? (ComputerPlayer) participantA
        : participantB instanceof ComputerPlayer ? (ComputerPlayer) participantB : null;
  }

  /**
   * Selects the piece on square when it has a legal move now.
   */
  public boolean selectPiece(int square) {
    // When a capture is due, only pieces that can capture qualify.
    for (Move move : generate()) {
      if (move.getPath()[0] == square) {
        selected = square;
        return true;
      }
    }
    return false;
  }

  /**
   * The legal move from one square to another, or an invalid move.
   */
  public Move getMove(int from, int to) {
    for (Move move : generate()) {
      int[] path = move.getPath();
      if (path[0] == from && path[path.length - 1] == to) {
        return move;
      }
    }
    return new Move();
  }

  public boolean hasMandatoryCapture(Participant participant) {
    if (rules.getCaptureType() == 3) {
      return false;
    }
    int turn = board[TURN];
    // Asks as if the participant's side were to move, then puts the real side back before anything
    // else reads the board.
    board[TURN] = sign(participant.getSide());
    List<Move> due = generate();
    board[TURN] = turn;
    // Whenever any capture exists generate returns captures only, so the first move tells whether
    // one is due.
    return !due.isEmpty() && due.get(0).getCaptured().length > 0;
  }

  public boolean isGameOver() {
    return state == State.OVER;
  }

  public boolean isDraw() {
    return state == State.DRAW;
  }

  public void acceptDraw() {
    end(State.DRAW, 2);
  }

  public void declineDraw() {
    board[QUIET] = 0;
  }

  /**
   * While the screen shows no animation, a move is done as soon as it is applied. A game stopped
   * with its screen goes on when the screen attaches again.
   */
  public void attachAnimation(MoveDraughtAnimation animation) {
    this.animation = animation;
    if (state == State.STOPPED) {
      start();
      EventBus.getDefault().post(new NextTurnEvent());
    }
  }

  public void detachAnimation(MoveDraughtAnimation animation) {
    if (this.animation == animation) {
      this.animation = null;
    }
  }

  /**
   * True when a person's move can be taken back.
   */
  public boolean canUndo() {
    for (int[] position : history) {
      if (!participantOf(position[TURN]).isComputer()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Takes back moves up to the last one made by a person.
   */
  public void undo() {
    // Pops once, then again while a computer is to move; call only when canUndo is true, since
    // ArrayDeque.pop throws on an empty deque.
    do {
      restore(history.pop());
    } while (getCurrentParticipant().isComputer());
  }

  public void onEventMainThread(MoveEvent event) {
    // Replaces the event's move, which may be a copy's, by the equal one generated here; an
    // unmatched move comes back invalid and is ignored.
    Move move = resolveMove(event.getMove());
    if (state.isRunning() && move.isValid()) {
      apply(move);
      EventBus bus = EventBus.getDefault();
      bus.post(new MoveResultEvent(move));
      if (move.getCaptured().length > 0) {
        bus.post(new ResetEvent());
      }
      // Without a screen the move is done at once; with one, no MoveDoneEvent is posted here.
      if (animation == null) {
        bus.post(new MoveDoneEvent(move));
      }
    }
  }

  public void onEventMainThread(MoveDoneEvent event) {
    if (!state.isRunning()) {
      return;
    }
    // apply has already switched TURN, so this asks whether the side now to move has any move.
    if (generate().isEmpty()) {
      ComputerPlayer computer = getComputer();
      // The side to move has lost: 3 you won, 4 you lost, 1 a two-player game.
      end(State.OVER, computer == null ? 1 : computer == getCurrentParticipant() ? 3 : 4);
    } else {
      EventBus bus = EventBus.getDefault();
      bus.post(new TurnEvent());
      bus.post(new NextTurnEvent());
      // Equality posts the offer only on the move that brings the count to DRAW_MOVES; it can come
      // again only after a capture, a man's move or a decline resets the count.
      if (board[QUIET] == DRAW_MOVES) {
        bus.post(new DrawProposalEvent());
      }
    }
  }

  /**
   * The best move for the side to move, searched as deep as its computer's level goes.
   */
  public Move computeMove() {
    List<Move> candidates = generate();
    // Only a strictly higher score replaces the best move, so shuffling picks at random among
    // equally good ones.
    Collections.shuffle(candidates);
    int depth = ((ComputerPlayer) getCurrentParticipant()).getDepth();
    Move best = null;
    int alpha = -INFINITY;
    for (Move move : candidates) {
      apply(move);
      // Negamax: the reply is scored for the opponent and so negated; passing -alpha as beta lets
      // the reply stop once it cannot beat the best so far.
      int score = -search(depth - 1, -INFINITY, -alpha);
      restore(history.pop());
      if (best == null || score > alpha) {
        alpha = score;
        best = move;
      }
    }
    return best;
  }

  /**
   * The legal move of this game that is the same as move, which may be a copy's, or an invalid one.
   */
  public Move resolveMove(Move move) {
    for (Move own : generate()) {
      if (Arrays.equals(own.getPath(), move.getPath())) {
        return own;
      }
    }
    return new Move();
  }

  private int search(int depth, int alpha, int beta) {
    List<Move> list = generate();
    if (list.isEmpty()) {
      // A side with no move has lost. Example: with depth 3 left the score is -500003, lower than
      // with depth 1, so the winner prefers the quicker win.
      return -INFINITY / 2 - depth;
    }
    if (depth <= 0) {
      int score = 0;
      for (int i = 0; i < 64; i++) {
        // A man counts 100 and a queen 2 times 150, with its sign; two white men and a black queen
        // give 200 - 300 = -100, which the TURN factor turns into the mover's view.
        score += board[i] * (Math.abs(board[i]) == 2 ? 150 : 100);
      }
      return score * board[TURN];
    }
    for (Move move : list) {
      apply(move);
      // alpha only rises, and the loop stops once it reaches beta because the opponent already has
      // something better.
      alpha = Math.max(alpha, -search(depth - 1, -beta, -alpha));
      restore(history.pop());
      if (alpha >= beta) {
        break;
      }
    }
    return alpha;
  }

  private void apply(Move move) {
    history.push(board.clone());
    int[] path = move.getPath();
    int piece = board[path[0]];
    board[path[0]] = 0;
    for (int square : move.getCaptured()) {
      board[square] = 0;
    }
    // Doubling keeps the colour: 1 becomes 2, -1 becomes -2.
    board[path[path.length - 1]] = move.becomesQueen() ? 2 * piece : piece;
    // A capture or a man's move resets the quiet count; only a queen's plain move adds one.
    board[QUIET] = move.getCaptured().length > 0 || Math.abs(piece) == 1 ? 0 : board[QUIET] + 1;
    board[TURN] = -board[TURN];
    selected = -1;
  }

  private void restore(int[] position) {
    System.arraycopy(position, 0, board, 0, board.length);
    selected = -1;
  }

  private void end(State end, int code) {
    state = end;
    EventBus.getDefault().post(new GameStatusEvent(code));
    EventBus.getDefault().post(new GameOverEvent(code));
  }

  /**
   * The legal moves of the side to move under the rules.
   */
  private List<Move> generate() {
    List<Move> captures = new ArrayList<>();
    List<Move> steps = new ArrayList<>();
    for (int square = 0; square < 64; square++) {
      int piece = board[square];
      if (piece * board[TURN] <= 0) {
        continue;
      }
      jumps(piece, new int[]{square}, new int[0], captures);
      int range = flies(piece) ? 7 : 1;
      for (int dr = -1; dr <= 1; dr += 2) {
        for (int dc = -1; dc <= 1; dc += 2) {
          // A man steps forward only: white (1) needs dr -1, toward row 0, and black (-1) needs dr
          // 1.
          if (piece * piece == 1 && dr != -piece) {
            continue;
          }
          for (int k = 1; k <= range && free(square, dr * k, dc * k, square); k++) {
            int to = square + 8 * dr * k + dc * k;
            steps.add(new Move(new int[]{square, to}, new int[0], promotes(piece, to)));
          }
        }
      }
    }
    // With no capture, or when capturing is not due, steps go after any captures, so type 3 offers
    // both.
    if (captures.isEmpty() || rules.getCaptureType() == 3) {
      captures.addAll(steps);
      return captures;
    }
    // Types 1 and 2 keep only the captures taking most pieces; type 2 then keeps only those taking
    // most queens.
    if (rules.getCaptureType() > 0) {
      keepBest(captures, move -> move.getCaptured().length);
    }
    if (rules.getCaptureType() == 2) {
      keepBest(captures, move -> {
        int queens = 0;
        for (int square : move.getCaptured()) {
          // Taken pieces are still on the board here, and abs/2 is 1 for a queen, 0 for a man.
          queens += Math.abs(board[square]) / 2;
        }
        return queens;
      });
    }
    if (rules.isQueenCapturePriority()) {
      // Then, whenever a queen can capture, only captures made by a queen remain.
      keepBest(captures, move -> Math.abs(board[move.getPath()[0]]));
    }
    return captures;
  }

  /**
   * Adds each longest chain of jumps that goes on from path. Taken pieces stay on the board until
   * the move ends, and none is taken twice.
   */
  private void jumps(int piece, int[] path, int[] taken, List<Move> out) {
    int at = path[path.length - 1];
    boolean further = false;
    for (int dr = -1; dr <= 1; dr += 2) {
      for (int dc = -1; dc <= 1; dc += 2) {
        // Men capture forward only unless the rules allow backward capture.
        if (piece * piece == 1 && dr != -piece && !rules.isCaptureBackward()) {
          continue;
        }
        int k = 1;
        // A flying queen slides over empty squares to the first piece; path[0] counts as empty
        // because the moving piece has left it.
        while (flies(piece) && free(at, dr * k, dc * k, path[0])) {
          k++;
        }
        int victim = at + 8 * dr * k + dc * k;
        // Needs an enemy piece not already taken in this chain; taken pieces still block, so none
        // is jumped twice.
        if (!onBoard(at, dr * k, dc * k) || board[victim] * piece >= 0 || contains(taken, victim)) {
          continue;
        }
        // Tries landing squares past the victim: a man or short queen only the next one, a flying
        // queen each empty one up to the next obstacle.
        for (int j = k + 1; free(at, dr * j, dc * j, path[0]); j++) {
          further = true;
          jumps(piece, append(path, at + 8 * dr * j + dc * j), append(taken, victim), out);
          if (!flies(piece)) {
            break;
          }
        }
      }
    }
    // Only chain ends are added, so a capture must go on while it can.
    if (!further && taken.length > 0) {
      // Promotion is judged at the last square only, so a man that reaches the far row mid-chain
      // stays a man.
      out.add(new Move(path, taken, promotes(piece, at)));
    }
  }

  /**
   * True for a queen that moves any distance.
   */
  private boolean flies(int piece) {
    return piece * piece == 4 && "long".equals(rules.getQueenMovesType());
  }

  private boolean free(int square, int dr, int dc, int origin) {
    int to = square + 8 * dr + dc;
    return onBoard(square, dr, dc) && (board[to] == 0 || to == origin);
  }

  private static boolean onBoard(int square, int dr, int dc) {
    int row = square / 8 + dr;
    int col = square % 8 + dc;
    return row >= 0 && row < 8 && col >= 0 && col < 8;
  }

  private static boolean promotes(int piece, int square) {
    // White men promote on row 0, black on row 7; queens never do.
    return piece * piece == 1 && square / 8 == (piece > 0 ? 0 : 7);
  }

  private static void keepBest(List<Move> moves, ToIntFunction<Move> score) {
    int best = moves.stream().mapToInt(score).max().orElse(0);
    moves.removeIf(move -> score.applyAsInt(move) < best);
  }

  private static boolean contains(int[] squares, int square) {
    for (int s : squares) {
      if (s == square) {
        return true;
      }
    }
    return false;
  }

  private static int[] append(int[] squares, int square) {
    int[] longer = Arrays.copyOf(squares, squares.length + 1);
    longer[squares.length] = square;
    return longer;
  }

  private Participant participantOf(int side) {
    return participantA != null && sign(participantA.getSide()) == side ? participantA : participantB;
  }

  private static int sign(Side side) {
    return side == Side.WHITE ? 1 : -1;
  }
}
