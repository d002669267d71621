/*
 * Checks the Dameo rules as GameDameo generates moves and Game plays them: the start position,
 * forced and multiple captures, promotion, king moves, and the two ends of a game. setBoard swaps
 * in a hand-built board, so tests start from chosen positions. The history stays empty, so white
 * is on turn first. play looks up a generated move by its squares and does that one, so only legal
 * moves reach the board.
 */
package drataNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import players.HumanPlayer;
import players.PlayerColor;

/** The rules of Dameo as GameDameo and Game play them. */
public class GameDameoTest {

	private GameDameo game;

	@Before
	public void setUp() {
		game = new GameDameo(new HumanPlayer("Bílý", 3), new HumanPlayer("Černý", 3));
	}

	/** Puts stones given as "wd5 bd4 Wa1 Bh8" (colour char, position) on an empty board. */
	static void setBoard(Game game, String stones) {
		GameBoard board = new GameBoard();
		for (String stone : stones.split(" ")) {
			for (PlayerColor color : PlayerColor.values()) {
				if (color.getCharValue() == stone.charAt(0)) {
					board.setAtPosition(new Position(stone.substring(1)), color);
				}
			}
		}
		// restoreGameBoard also resets the players' stored stones and moves, so moves generated
		// next see the new board.
		game.restoreGameBoard(board);
	}

	private List<String> moves() {
		List<String> moves = new LinkedList<String>();
		for (Move move : game.getPossibleMoves(game.getActualPlayer())) {
			moves.add(move.toPrint());
		}
		return moves;
	}

	private PlayerColor at(String position) {
		return game.getBoard().getAtPosition(new Position(position));
	}

	/**
	 * Only the start and end squares are compared, so a jump is named by where it lands. The
	 * generated move, not wanted, is done, so its captured stones are removed. With no match, the
	 * error lists the moves on offer.
	 */
	private void play(String from, String to) {
		Move wanted = new Move(new Position(from), new Position(to));
		for (Move move : game.getPossibleMoves(game.getActualPlayer())) {
			if (move.getFrom().equals(wanted.getFrom()) && move.getTo().equals(wanted.getTo())) {
				game.doMove(move);
				return;
			}
		}
		throw new AssertionError("No move " + from + " → " + to + " in " + moves());
	}

	@Test
	public void startPositionAndFirstMovesGoTowardTheOpponent() {
		assertEquals(18, game.getPlayerStones(game.getWhitePlayer()).size());
		assertEquals(18, game.getPlayerStones(game.getBlackPlayer()).size());
		assertEquals(PlayerColor.WHITE, at("a8"));
		assertEquals(PlayerColor.BLACK, at("h1"));
		assertSame(game.getWhitePlayer(), game.getActualPlayer());

		LinkedList<Move> whiteMoves = game.getPossibleMoves(game.getWhitePlayer());
		assertEquals(52, whiteMoves.size());
		for (Move move : whiteMoves) {
			assertTrue(move.toPrint(), move.getTo().getLine() < move.getFrom().getLine());
		}
		// A man runs along its own men: b8 over c7 and d6 to e5.
		assertTrue(moves().contains("b8 → e5"));

		play("c6", "c5");
		assertSame(game.getBlackPlayer(), game.getActualPlayer());
		for (Move move : game.getPossibleMoves(game.getBlackPlayer())) {
			assertTrue(move.toPrint(), move.getTo().getLine() > move.getFrom().getLine());
		}
	}

	@Test
	public void captureIsForcedAndTakesTheStone() {
		// The capture is the only listed move, although the a8 man could otherwise step; bh1 keeps
		// black with a stone afterwards.
		setBoard(game, "wd5 bd4 wa8 bh1");
		assertEquals(Arrays.asList("d5 → d3, odebrány: d4"), moves());

		play("d5", "d3");
		assertEquals(PlayerColor.EMPTY, at("d4"));
		assertEquals(PlayerColor.EMPTY, at("d5"));
		assertEquals(PlayerColor.WHITE, at("d3"));
	}

	@Test
	public void multiJumpTakesAllStonesOnItsWay() {
		// d6 jumps d5 to land on d4, then jumps d3 to land on d2. getOvers holds only the middle
		// landing d4, and both jumped stones are captured.
		setBoard(game, "wd6 bd5 bd3 bh1");
		LinkedList<Move> moves = game.getPossibleMoves(game.getWhitePlayer());
		assertEquals(1, moves.size());
		Move jump = moves.getFirst();
		assertEquals(new Position("d2"), jump.getTo());
		assertEquals(Arrays.asList(new Position("d4")), jump.getOvers());
		assertEquals(2, jump.getCaptured().size());

		game.doMove(jump);
		assertEquals(PlayerColor.EMPTY, at("d5"));
		assertEquals(PlayerColor.EMPTY, at("d3"));
		assertEquals(PlayerColor.WHITE, at("d2"));
	}

	@Test
	public void manEndingOnTheFarLineBecomesKing() {
		setBoard(game, "wb2 bh7");
		play("b2", "b1");
		assertEquals(PlayerColor.WHITE_KING, at("b1"));
		play("h7", "h8");
		assertEquals(PlayerColor.BLACK_KING, at("h8"));
	}

	@Test
	public void kingSlidesEverywhereAndCapturesFromAfar() {
		setBoard(game, "Wd4 bb8");
		LinkedList<Move> moves = game.getPossibleMoves(game.getWhitePlayer());
		// A king on d4 slides 7 squares along its file, 7 along its line, and 7 plus 6 along its
		// diagonals, 27 in all. b8 lies on none of these, so nothing is jumped.
		assertEquals(27, moves.size());
		assertFalse(game.areJumps(moves));

		setBoard(game, "Wa4 ba7");
		// The king slides a5 and a6, jumps a7 from afar and must land on a8.
		assertEquals(Arrays.asList("a4 → a8, odebrány: a7"), moves());
	}

	@Test
	public void sideWithoutMoveLosesAndUndoReopensTheGame() {
		// After d5 takes d4, black has no stone and cannot move, so setGameFinished names white
		// the winner.
		setBoard(game, "wd5 bd4");
		play("d5", "d3");
		game.setGameFinished();
		assertTrue(game.isGameOver());
		assertFalse(game.isGameActive());
		assertSame(game.getWhitePlayer(), game.getWinner());
		assertEquals("Vyhrál Bílý", game.winnerMessage());

		// Undo brings d4 back from the move's captured map and reopens the finished game; redo
		// plays it again and calls setGameFinished.
		game.undoMove();
		assertFalse(game.isGameOver());
		assertTrue(game.isGameActive());
		assertEquals(PlayerColor.BLACK, at("d4"));

		game.redoMove();
		assertTrue(game.isGameOver());
		assertSame(game.getWhitePlayer(), game.getWinner());
	}

	@Test
	public void poorMovesInARowEndInDraw() {
		// The white king's plain step raises the count to 1; black's man step resets it to 0,
		// because only king moves without a capture count.
		setBoard(game, "Wa1 Bh8 bc4");
		play("a1", "a2");
		assertEquals(1, game.getPoorMovesCount());
		play("c4", "c5");
		assertEquals(0, game.getPoorMovesCount());

		String[][] shuttle = {{"a2", "a1"}, {"h8", "h7"}, {"a1", "a2"}, {"h7", "h8"}};
		// The shuttle alternates white and black, matching the turn order. Before each move the
		// game is not over, because both kings can move and the count is below the limit. After 30
		// poor moves, poorMovesOver ends the game as a draw with no winner.
		for (int i = 0; i < Game.POOR_MOVES_LIMIT; i++) {
			game.setGameFinished();
			assertFalse(game.isGameOver());
			play(shuttle[i % 4][0], shuttle[i % 4][1]);
		}
		game.setGameFinished();
		assertTrue(game.isGameOver());
		assertNull(game.getWinner());
		assertEquals("Remíza", game.winnerMessage());
	}
}
