/*
 * Builds positions in Game directly, with no screen. position() clears the 64 squares, places
 * pieces (1 white man, -1 black man, 2 and -2 queens) and sets white to move. Each test then asks
 * getMove() whether a path is legal under a preset or hand-made Player. Black is a ComputerPlayer,
 * which computeMove() uses.
 */
package miwi.damas.checkers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import miwi.damas.checkers.players.ComputerPlayer;
import miwi.damas.checkers.players.Participant;
import miwi.damas.checkers.players.Side;
import miwi.damas.checkers.rules.Player;
import miwi.damas.checkers.rules.PlayerFactory;

/**
 * What each rule setting makes legal. Squares count row by row from black's side; white moves up.
 */
public class GameRulesTest {

  private final Participant white = new Participant(Side.WHITE, "white");
  private final ComputerPlayer black = new ComputerPlayer(Side.BLACK, "black", "computer_expert", 6);

  @Test
  public void menCaptureBackwardOnlyWhenTheRulesSaySo() {
    // White man 35 jumping black's 44 to 53 goes down the board, backward for white. Russian
    // allows this, but English does not.
    assertTrue(position("russian", 35, 1, 44, -1).getMove(35, 53).isValid());
    Game english = position("english", 35, 1, 44, -1);
    assertFalse(english.getMove(35, 53).isValid());
    assertTrue(english.getMove(35, 26).isValid());
  }

  @Test
  public void captureTypeDecidesWhichCapturesAreDue() {
    // The move 42 to 24 takes one man (33), while 46 to 10 takes two (37, then 19). Russian
    // accepts either, Brazilian only the longer, and the plain step 46 to 39 is refused while a
    // capture is due.
    int[] pieces = {42, 1, 33, -1, 46, 1, 37, -1, 19, -1};
    Game any = position("russian", pieces);
    assertTrue(any.getMove(42, 24).isValid());
    assertArrayEquals(new int[]{37, 19}, any.getMove(46, 10).getCaptured());
    assertFalse(any.getMove(46, 39).isValid());
    assertTrue(any.hasMandatoryCapture(white));

    Game most = position("brazilian", pieces);
    assertFalse(most.getMove(42, 24).isValid());
    assertTrue(most.getMove(46, 10).isValid());

    // Capture type 3 makes no capture due, so both the plain step and the shorter capture are
    // allowed.
    Game free = position(new Player(true, 3, "long", false, Side.WHITE, "WHITE"), pieces);
    assertTrue(free.getMove(46, 39).isValid());
    assertTrue(free.getMove(42, 24).isValid());
    assertFalse(free.hasMandatoryCapture(white));
  }

  @Test
  public void mostQueensDecideBetweenEqualCaptures() {
    // Both captures take one piece, but 42 to 24 takes the black queen on 33, so only that one is
    // allowed.
    Game game = position("spanish", 42, 1, 33, -2, 46, 1, 37, -1);
    assertTrue(game.getMove(42, 24).isValid());
    assertFalse(game.getMove(46, 28).isValid());
  }

  @Test
  public void queensMoveAndCaptureShortOrLong() {
    // The move 56 to 21 runs five squares up the diagonal (49, 42, 35, 28, 21). English queens go
    // one square, so they may only reach 49.
    assertTrue(position("brazilian", 56, 2).getMove(56, 21).isValid());
    Game shortMoves = position("english", 56, 2);
    assertFalse(shortMoves.getMove(56, 21).isValid());
    assertTrue(shortMoves.getMove(56, 49).isValid());
    assertTrue(position("brazilian", 56, 2, 42, -1).getMove(56, 21).isValid());
    // With short queens the man on 42 is two squares away, too far to jump from 56.
    assertFalse(position("english", 56, 2, 42, -1).getMove(56, 35).isValid());
  }

  @Test
  public void queenCapturesFirstWithPriority() {
    // The queen on 56 can take 49, and the man on 46 can take 37. Italian makes the queen's
    // capture the due one, while English lets the man capture.
    int[] pieces = {56, 2, 49, -1, 46, 1, 37, -1};
    Game priority = position("italian", pieces);
    assertTrue(priority.getMove(56, 42).isValid());
    assertFalse(priority.getMove(46, 28).isValid());
    assertTrue(position("english", pieces).getMove(46, 28).isValid());
  }

  @Test
  public void gameTypeSaysWhichColourMovesFirst() {
    assertSame(black, new Game(PlayerFactory.fromRulesType("english"), white, black).getCurrentParticipant());
    assertSame(white, new Game(PlayerFactory.fromRulesType("russian"), white, black).getCurrentParticipant());
  }

  @Test
  public void manOnTheFarRowBecomesQueen() {
    Game game = position("russian", 10, 1, 12, 1);
    assertTrue(game.getMove(10, 1).becomesQueen());
    // Moving 12 to 21 goes down the board, which white men may not do.
    assertFalse(game.getMove(12, 21).isValid());
  }

  @Test
  public void computerAvoidsLosingItsPiece() {
    Game game = position("brazilian", 10, -1, 28, 1);
    game.board[Game.TURN] = -1;
    // Black's man on 10 stepping to 19 would let white's 28 jump it (28 − 9 = 19, 19 − 9 = 10), so
    // 17 is expected.
    assertArrayEquals(new int[]{10, 17}, game.computeMove().getPath());
  }

  private Game position(String rules, int... squaresAndPieces) {
    return position(PlayerFactory.fromRulesType(rules), squaresAndPieces);
  }

  /** White to move with the given pieces on the board. */
  private Game position(Player rules, int... squaresAndPieces) {
    Game game = new Game(rules, white, black);
    Arrays.fill(game.board, 0, 64, 0);
    for (int i = 0; i < squaresAndPieces.length; i += 2) {
      game.board[squaresAndPieces[i]] = squaresAndPieces[i + 1];
    }
    game.board[Game.TURN] = 1;
    return game;
  }
}
