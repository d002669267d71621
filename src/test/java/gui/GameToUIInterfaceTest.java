/*
 * Each test builds a GameDameo, hands it to GameToUIInterface on the Swing event thread, then
 * watches the game and the form from the test thread. Setup and teardown also run on the event
 * thread. Tests where a computer moves poll with waitFor until the checkerboard is enabled again,
 * which marks the end of that move.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.util.LinkedList;
import java.util.function.BooleanSupplier;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import drataNix.Game;
import drataNix.GameDameo;
import drataNix.History;
import drataNix.Move;
import players.ComputerPlayer;
import players.HumanPlayer;

/** Play through GameToUIInterface with the real main form, as Dameo.main joins them. */
public class GameToUIInterfaceTest {

	@Rule
	public Timeout timeout = Timeout.seconds(60);

	private JGameMainForm form;

	@Before
	public void showMainForm() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			form = new JGameMainForm();
			form.setVisible(true);
			GameToUIInterface.setMainForm(form);
		});
	}

	@After
	public void closeMainForm() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Skipped when no game was set; a game still running, as a computer player may leave
			// it, is paused and aborted before being detached.
			if (GameToUIInterface.getGame() != null) {
				GameToUIInterface.pauseGame();
				GameToUIInterface.getGame().abortGame();
				GameToUIInterface.trySetGame(null);
			}
			form.dispose();
		});
	}

	private static void onEventThread(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls every 20 ms for up to 20 seconds, inside the 60-second rule, and fails with "timed
		// out" after that; a condition already true returns at once.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	private static JList<?> findList(Container container) {
		// Depth-first search that returns the first JList met, or null if there is none; JList is
		// tested first because it is itself a Container.
		for (Component component : container.getComponents()) {
			if (component instanceof JList) {
				return (JList<?>) component;
			} else if (component instanceof Container) {
				JList<?> list = findList((Container) component);
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}

	@Test
	public void computerPlaysItsMoveAndHandsTurnToHuman() throws Exception {
		Game game = new GameDameo(new ComputerPlayer("Počítač", 2), new HumanPlayer("Pepa", 2));
		onEventThread(() -> GameToUIInterface.trySetGame(game));
		// The board takes clicks again only once the computer's move is done.
		waitFor(() -> form.getCheckerboard().isEnabled());
		// One move was played, by the computer as white, and black is now to move.
		assertEquals(1, game.getHistory().getActualMoveIndex());
		assertSame(game.getBlackPlayer(), game.getActualPlayer());
		assertTrue(game.isGameActive());
	}

	@Test
	public void pauseDuringComputerPlayReturns() throws Exception {
		Game game = new GameDameo(new ComputerPlayer("A", 1), new ComputerPlayer("B", 1));
		onEventThread(() -> GameToUIInterface.trySetGame(game));
		// invokeAndWait blocks until pauseGame returns, so a pause that hangs while a depth-1
		// computer is thinking trips the timeout rule.
		for (int i = 0; i < 20; i++) {
			onEventThread(GameToUIInterface::pauseGame);
			assertTrue(GameToUIInterface.isPaused());
			onEventThread(GameToUIInterface::continueGame);
		}
	}

	@Test
	public void historyListKeepsOneRowPerMoveAfterUndo() throws Exception {
		Game game = new GameDameo(new HumanPlayer("Pepa", 1), new ComputerPlayer("Počítač", 1));
		JCheckerboard board = form.getCheckerboard();
		onEventThread(() -> GameToUIInterface.trySetGame(game));
		// The player passed first is white; its first legal move is played by clicking the start
		// square and then the end square.
		Move move = game.getPossibleMoves(game.getWhitePlayer()).getFirst();
		onEventThread(() -> {
			board.positionSelected(move.getFrom());
			board.positionSelected(move.getTo());
		});
		waitFor(() -> board.isEnabled());
		assertEquals(2, game.getHistory().getActualMoveIndex());

		// After undo and continue the computer moves again, and the index must be back at 2.
		onEventThread(GameToUIInterface::undoMove);
		onEventThread(GameToUIInterface::continueGame);
		waitFor(() -> board.isEnabled());
		assertEquals(2, game.getHistory().getActualMoveIndex());
		JList<?> history = findList(form.getContentPane());
		// The one-element array lets the event-thread lambda pass the model size out.
		int[] rows = new int[1];
		onEventThread(() -> rows[0] = history.getModel().getSize());
		// Three rows for two moves; a row left behind by the undone move would raise the count.
		assertEquals(3, rows[0]);
	}

	@Test
	public void hurriedComputerPlaysAFullyScoredMove() throws Exception {
		LinkedList<Move> rootMoves = new LinkedList<Move>();
		// Records the root moves on the first call at an empty history, then hurries the search
		// once it is called with the second root move as the history's first move; get(1) needs at
		// least two opening moves.
		ComputerPlayer white = new ComputerPlayer("Počítač", 3) {
			@Override
			public LinkedList<Move> getPossibleMoves(Game game) {
				LinkedList<Move> moves = super.getPossibleMoves(game);
				History history = game.getHistory();
				if (history.getActualMoveIndex() == 0 && rootMoves.isEmpty()) {
					rootMoves.addAll(moves);
				} else if (history.getActualMoveIndex() > 0 && rootMoves.get(1).equals(history.getHistoryMove(0))) {
					// hurried while the second root move is searched
					game.getBestMoveAlg().hurryGenerating();
				}
				return moves;
			}
		};
		Game game = new GameDameo(white, new HumanPlayer("Pepa", 2));
		onEventThread(() -> GameToUIInterface.trySetGame(game));
		waitFor(() -> form.getCheckerboard().isEnabled());
		// Hurried during the second root move, the player must still play the first root move.
		assertEquals(rootMoves.getFirst(), game.getHistory().getHistoryMove(0));
	}

	@Test
	public void arrowKeyInHistoryGoesToTheNewlySelectedRow() throws Exception {
		Game game = new GameDameo(new HumanPlayer("Pepa", 1), new HumanPlayer("Jana", 1));
		JList<?> history = findList(form.getContentPane());
		// Plays white's first move, undoes it and presses then releases Down in the history list,
		// all in one event-thread task.
		onEventThread(() -> {
			GameToUIInterface.trySetGame(game);
			GameToUIInterface.humanSelectedMove(game.getPossibleMoves(game.getWhitePlayer()).getFirst());
			GameToUIInterface.undoMove();
			for (int id : new int[] {KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED}) {
				history.dispatchEvent(new KeyEvent(history, id, System.currentTimeMillis(), 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
			}
		});
		// The arrow moves the selection to row 1, and the game follows it to move index 1.
		assertEquals(1, history.getSelectedIndex());
		assertEquals(1, game.getHistory().getActualMoveIndex());
	}
}
