/*
 * Checks how command-line arguments become a game, in the order the helper gameFor follows. Help
 * and version arguments are first ruled out, then a saved-game file is tried, and only then the
 * player switches. The tests cover players built from switches, arguments that yield no game,
 * recognition of help and version, and loading a file saved by Game.saveGameToFile.
 */
package drataNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import players.ComputerPlayer;
import players.HumanPlayer;

/** The command line as Dameo.main reads it. */
public class CommandLineManagerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The game that Dameo.main would start for entered arguments. */
	private static Game gameFor(String... args) {
		CommandLineManager cmdLine = new CommandLineManager(args);
		// Help and version arguments start no game, so the helper fails the test on them instead
		// of trying to build one.
		assertFalse(cmdLine.areArgsHelp() || cmdLine.areArgsVersion());
		Game game = cmdLine.tryCreateGameFromFile();
		// A file argument wins; switches are read only when no game came from a file, and null
		// from both means no game.
		return game != null ? game : cmdLine.tryCreateGameFromSwitches();
	}

	@Test
	public void switchesCreateTheGameOfTheirPlayers() {
		// White is taken from the first group: computer, level 3, name Alfa. Black's group gives
		// no level, and the test expects 4 for it.
		Game game = gameFor("-c", "3", "Alfa", "--human", "--", "Beta");
		assertTrue(game.getWhitePlayer() instanceof ComputerPlayer);
		assertEquals("Alfa", game.getWhitePlayer().getName());
		assertEquals(3, game.getWhitePlayer().getInteligence());
		assertTrue(game.getBlackPlayer() instanceof HumanPlayer);
		assertEquals("Beta", game.getBlackPlayer().getName());
		assertEquals(4, game.getBlackPlayer().getInteligence());

		// With only one switch group, white is the asked-for human and black is expected to be a
		// computer.
		game = gameFor("-h", "2", "Pepa");
		assertTrue(game.getWhitePlayer() instanceof HumanPlayer);
		assertTrue(game.getBlackPlayer() instanceof ComputerPlayer);
	}

	@Test
	public void badSwitchValueCreatesNoGame() {
		// Level 11, a non-numeric level, an unknown switch, a missing name and no arguments are
		// each expected to give null.
		assertNull(gameFor("-c", "11", "Alfa"));
		assertNull(gameFor("-c", "tři", "Alfa"));
		assertNull(gameFor("-x", "3", "Alfa"));
		assertNull(gameFor("-c", "3"));
		assertNull(gameFor());
	}

	@Test
	public void helpAndVersionSwitchesAreRecognized() {
		assertTrue(new CommandLineManager(new String[] {"-h"}).areArgsHelp());
		assertTrue(new CommandLineManager(new String[] {"--help"}).areArgsHelp());
		assertTrue(new CommandLineManager(new String[] {"-v"}).areArgsVersion());
		assertFalse(new CommandLineManager(new String[] {"-h", "3", "Pepa"}).areArgsHelp());
	}

	@Test
	public void gameFileArgumentLoadsTheSavedGame() throws IOException {
		Game saved = new GameDameo(new HumanPlayer("Pepa", 4), new ComputerPlayer("Počítač", 3));
		// One white move is done, so the loaded history should hold exactly one done move,
		// replayed onto the board.
		saved.doMove(saved.getPossibleMoves(saved.getWhitePlayer()).getFirst());
		File file = folder.newFile("hra.dgf");
		saved.saveGameToFile(file);

		Game game = gameFor(file.getPath());
		assertNotNull(game);
		assertEquals(1, game.getHistory().getActualMoveIndex());
		assertEquals(GameTest.boardText(saved), GameTest.boardText(game));
	}
}
