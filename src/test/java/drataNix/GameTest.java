package drataNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import players.ComputerPlayer;
import players.HumanPlayer;
import players.PlayerColor;

/** Undo and redo, saving and loading of a game. */
public class GameTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	static String boardText(Game game) {
		StringBuilder text = new StringBuilder();
		for (Position position : game.getBoard()) {
			text.append(game.getBoard().getAtPosition(position).getCharValue());
		}
		return text.toString();
	}

	private static String historyText(History history) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < history.getAllMovesCount(); i++) {
			// " | " follows the move whose one-based number equals the actual move index; moves
			// after it are undone.
			text.append(history.getHistoryMove(i).toPrint()).append(i + 1 == history.getActualMoveIndex() ? " | " : "; ");
		}
		return text.toString();
	}

	private static void doFirstMove(Game game) {
		game.doMove(game.getPossibleMoves(game.getActualPlayer()).getFirst());
	}

	@Test
	public void undoPutsBackStonesAndCountAndRedoPlaysAgain() {
		Game game = new GameDameo(new HumanPlayer("Bílý", 3), new HumanPlayer("Černý", 3));
		GameDameoTest.setBoard(game, "wd5 bd4 Bh1 wa8");
		String start = boardText(game);
		// The capture is forced, so the first generated move is d5 taking d4.
		doFirstMove(game);                        // d5 takes d4
		// doMove is called directly without a legality check; the plain king step makes the poor
		// move count 1.
		game.doMove(new Move(new Position("h1"), new Position("h2"))); // a poor king move
		String after = boardText(game);
		assertEquals(1, game.getPoorMovesCount());

		// Undo restores the count saved in the history move before it was played, here 0.
		game.undoMove();
		assertEquals(0, game.getPoorMovesCount());
		game.undoMove();
		assertEquals(start, boardText(game));
		assertEquals(PlayerColor.BLACK, game.getBoard().getAtPosition(new Position("d4")));
		// With no done move left, getActualPlayer falls back to white.
		assertEquals(game.getWhitePlayer(), game.getActualPlayer());
		assertFalse(game.getHistory().canUndoMove());

		// Redo replays through playMove, so the count is computed again, giving 1.
		game.redoMove();
		game.redoMove();
		assertEquals(after, boardText(game));
		assertEquals(1, game.getPoorMovesCount());
		assertFalse(game.getHistory().canRedoMove());
	}

	@Test
	public void historiesOfDifferentMovesDiffer() {
		Game first = new GameDameo(new HumanPlayer("A", 3), new HumanPlayer("B", 3));
		Game second = new GameDameo(new HumanPlayer("A", 3), new HumanPlayer("B", 3));
		first.doMove(first.getPossibleMoves(first.getActualPlayer()).getFirst());
		second.doMove(second.getPossibleMoves(second.getActualPlayer()).getLast());
		// Same colour and poor moves count, other positions.
		assertNotEquals(first.getHistory(), second.getHistory());
		// Both wrappers use the same colour and count 0, so only the moves' positions can make
		// them unequal.
		assertNotEquals(new MoveHistoryMove(first.getHistory().getLastDoneMove(), PlayerColor.WHITE, 0),
				new MoveHistoryMove(second.getHistory().getLastDoneMove(), PlayerColor.WHITE, 0));
	}

	@Test
	public void savedGameLoadsWithPlayersAndUndoneMoves() throws IOException {
		Game game = new GameDameo(new HumanPlayer("Pepa", 4), new ComputerPlayer("Počítač", 3));
		doFirstMove(game);
		doFirstMove(game);
		doFirstMove(game);
		// Undoing the third move leaves an undone move in the saved history; redoing it on both
		// games later shows it survived the file.
		game.undoMove();
		File file = folder.newFile("hra.dgf");
		assertTrue(game.saveGameToFile(file));

		Game loaded = Game.loadGameFromFile(file);
		assertTrue(loaded instanceof GameDameo);
		assertEquals(game.getWhitePlayer(), loaded.getWhitePlayer());
		assertEquals(game.getBlackPlayer(), loaded.getBlackPlayer());
		assertTrue(loaded.getBlackPlayer() instanceof ComputerPlayer);
		assertEquals(3, loaded.getBlackPlayer().getInteligence());
		assertEquals(historyText(game.getHistory()), historyText(loaded.getHistory()));
		assertEquals(boardText(game), boardText(loaded));
		// setGameFinished ran during loading and found this position not over.
		assertTrue(loaded.isGameActive());

		game.redoMove();
		loaded.redoMove();
		assertEquals(boardText(game), boardText(loaded));
	}

	@Test
	public void brokenForeignOrMissingFileLoadsNoGame() throws IOException {
		File broken = folder.newFile("rozbita.dgf");
		// A truncated document fails to parse and is reported, not thrown.
		Files.write(broken.toPath(), "<game gameName=\"gameDameo\"><player/>".getBytes(StandardCharsets.UTF_8));
		assertNull(Game.loadGameFromFile(broken));

		File illegal = folder.newFile("nepovoleny.dgf");
		Game game = new GameDameo(new HumanPlayer("A", 3), new HumanPlayer("B", 3));
		game.saveGameToFile(illegal);
		String text = new String(Files.readAllBytes(illegal.toPath()), StandardCharsets.UTF_8);
		// A move from a1 to a2 is spliced into the empty doneMoves list; the test expects
		// replaying it during the load to fail and give null.
		Files.write(illegal.toPath(), text.replace("<doneMoves/>", "<doneMoves><move><position column=\"a\" line=\"1\" type=\"from\"/>"
				+ "<position column=\"a\" line=\"2\" type=\"to\"/><capturedStones/></move></doneMoves>").getBytes(StandardCharsets.UTF_8));
		assertNull(Game.loadGameFromFile(illegal));

		File foreign = folder.newFile("jina.dgf");
		// A game name other than GameDameo's is refused even though the root element is a game.
		Files.write(foreign.toPath(), "<game gameName=\"chess\"/>".getBytes(StandardCharsets.UTF_8));
		assertNull(Game.loadGameFromFile(foreign));

		// A file that does not exist is also caught and gives null.
		assertNull(Game.loadGameFromFile(new File(folder.getRoot(), "chybi.dgf")));
	}
}
