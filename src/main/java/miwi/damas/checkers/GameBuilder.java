/*
 * Collects two participants and a rule set through chained setters and builds a Game from them;
 * anything never set reaches the constructor as null.
 */
package miwi.damas.checkers;

import miwi.damas.checkers.players.Participant;
import miwi.damas.checkers.rules.Player;

public class GameBuilder {

  private Participant participantA;
  private Participant participantB;
  private Player player;

  public GameBuilder setParticipantA(Participant participant) {
    participantA = participant;
    return this;
  }

  public GameBuilder setParticipantB(Participant participant) {
    participantB = participant;
    return this;
  }

  public GameBuilder setPlayer(Player player) {
    this.player = player;
    return this;
  }

  public Game build() {
    // Each call makes a new game in its starting position.
    return new Game(player, participantA, participantB);
  }
}
