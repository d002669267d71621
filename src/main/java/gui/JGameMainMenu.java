/*
 * Builds the application's menu bar with four menus whose items each forward a click or key
 * shortcut to one static GameToUIInterface method, and implements GameActionsReactable so that
 * game events switch those items on and off. The constructor creates every menu and item and
 * stores each in a field, and the reaction methods later toggle the enabled state of those fields.
 * The game and move menus are switched off as a whole with no game and back on with one, while
 * single items follow the finer events such as turns, pausing, move computation and a winner.
 */
package gui;

import drataNix.Game;
import drataNix.Move;
import drataNix.Position;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Set;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

import players.Player;

/**
 * Třída reprezentující hlavní menu aplikace. Obsahuje všechny položky GUI menu, reagující na události aplikace.
 * @see JGameMainForm
 */
public class JGameMainMenu extends JMenuBar implements GameActionsReactable
{
	/**
	 * Kept as fields because setToGame and setToNoGame enable or disable the game and move menus
	 * as a whole, which blocks opening them no matter what state their items are in.
	 */
	private JMenu fileMenu, gameMenu, moveMenu, helpMenu;
	/**
	 * Each item is kept so the reaction methods can toggle it. They are assigned only inside the
	 * make methods, so they are non-null once the constructor returns.
	 */
	private JMenuItem exitAppMnItm, abortGameMnItm, abrtGenMvMnItm, genRcmdMvMnItm, newGameMnItm, resetGameMnItm, loadGameMnItm, saveGameMnItm,
			redoMoveMnItm, undoMoveMnItm, pauseMnItm, continueMnItm, hurryGenMnItm, setPlrsMnItm, swapPlrsMnItm, showHelpMnItm, shwGmRlzMnItm, showAboutMnItm;
	
	public JGameMainMenu()
	{
		// Runs in the constructor so every item field exists before any GameActionsReactable
		// callback can reach this object.
		initializeComponents();
	}
	
	private void initializeComponents()
	{
		fileMenu = makeFileMenu();
		gameMenu = makeGameMenu();
		moveMenu = makeMoveMenu();
		helpMenu = makeHelpMenu();
		
		// Adding order sets the left-to-right order of the menus in the bar.
		add(fileMenu);
		add(gameMenu);
		add(moveMenu);
		add(helpMenu);
	}
	
	//-------------- tvorba menu -------------------
	
	private JMenu makeFileMenu()
	{
		JMenu menu = new JMenu("Soubor");
		menu.setMnemonic(KeyEvent.VK_S);
		
		// The accelerator Ctrl+N fires without opening the menu. The mnemonic N works only while
		// the File menu is open.
		newGameMnItm = makeMenuItem("Nová hra", menu, "Spustí novou hru", KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK),
				KeyEvent.VK_N, new NewGameActionListener());
		
		menu.add(new JSeparator());
		
		// The accelerator key (O) and the mnemonic (A) are chosen separately, so they need not
		// match.
		loadGameMnItm = makeMenuItem("Načíst", menu, "Načte hru ze souboru", KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK),
				KeyEvent.VK_A, new LoadGameActionListener());
		
		saveGameMnItm = makeMenuItem("Uložit", menu, "Uloží hru do souboru", KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK),
				KeyEvent.VK_U, new SaveGameActionListener());
		
		menu.add(new JSeparator());
		
		exitAppMnItm = makeMenuItem("Ukončit", menu, "Ukončí program", KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK), KeyEvent.VK_K,
				new AppExitActionListener());
		
		return menu;
	}
	
	private JMenu makeGameMenu()
	{
		JMenu menu = new JMenu("Hra");
		menu.setMnemonic(KeyEvent.VK_H);
		
		// Mnemonics only have to be unique inside one menu. In this menu they are S, Z, P, O, T
		// and Y.
		resetGameMnItm = makeMenuItem("Spustit znovu", menu, "Spustí novu hru se stejnými parametry",
				KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK), KeyEvent.VK_S, new RestartGameActionListener());
		
		abortGameMnItm = makeMenuItem("Zrušit hru", menu, "Ukončí právě běžící hru",
				KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_MASK), KeyEvent.VK_Z, new AbortGameActionListener());
		
		menu.add(new JSeparator());
		
		// A modifier of 0 binds the bare Pause key. Continue below uses the same key with Ctrl, so
		// the modifier alone tells the two actions apart.
		pauseMnItm = makeMenuItem("Pozastavit", menu, "Pozastaví hru", KeyStroke.getKeyStroke(KeyEvent.VK_PAUSE, 0), KeyEvent.VK_P, new PauseGameActionListener());
		
		continueMnItm = makeMenuItem("Pokračovat", menu, "Spustí pozastavenou hru", KeyStroke.getKeyStroke(KeyEvent.VK_PAUSE, InputEvent.CTRL_MASK),
				KeyEvent.VK_O, new ContinueGameActionListener());
		
		menu.add(new JSeparator());
		
		setPlrsMnItm = makeMenuItem("Změnit hráče", menu, "Otevře dialog pro změnu nastavení hráčů", KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_MASK),
				KeyEvent.VK_T, new SetPlayersActionListener());
		
		swapPlrsMnItm = makeMenuItem("Vyměnnit hráče", menu, "Zamění bílého a černého ráče", KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK),
				KeyEvent.VK_Y, new SwapPlayersActionListener());
		
		return menu;
	}
	
	private JMenu makeMoveMenu()
	{
		JMenu menu = new JMenu("Tah");
		menu.setMnemonic(KeyEvent.VK_T);
		
		undoMoveMnItm = makeMenuItem("Vrátit tah", menu, "Vrátí zpět poslední provedený tah", KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK),
				KeyEvent.VK_V, new UndoMoveActionListnener());
		
		redoMoveMnItm = makeMenuItem("Znovu provést tah", menu, "Znovu provede vrácený tah", KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK),
				KeyEvent.VK_Z, new RedoMoveActionListener());
		
		menu.add(new JSeparator());
		
		// Bound to plain H with no modifier, so pressing H in the window asks for a recommended
		// move.
		genRcmdMvMnItm = makeMenuItem("Spočítat doporučený tah", menu, "Spočítá tah, který je doporučené provést", KeyStroke.getKeyStroke(KeyEvent.VK_H, 0),
				KeyEvent.VK_S, new GenRcmnddMoveActionListener());
		
		abrtGenMvMnItm = makeMenuItem("Zrušit výpočet doporučeného tahu", menu, "Zruší výpočet výpočetu doporučeného tahu",
				KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK), KeyEvent.VK_R, new MoveGenAbortListener());
		
		menu.add(new JSeparator());
		
		hurryGenMnItm = makeMenuItem("Urychlit výpočet tahu", menu, "Ukončí výpočet tahu a použije zatím nejlepší hodnotu",
				KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK), KeyEvent.VK_U, new HurryMoveGenActionListener());
		
		return menu;
	}
	
	private JMenu makeHelpMenu()
	{
		JMenu menu = new JMenu("Nápověda");
		menu.setMnemonic(KeyEvent.VK_N);
		
		showHelpMnItm = makeMenuItem("Nápověda", menu, "Zobrazí nápovědu", KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), KeyEvent.VK_N, new ShowHelpActionListnener());
		
		shwGmRlzMnItm = makeMenuItem("Pravidla hry Dameo", menu, "Zobrazí pravidla hry", KeyStroke.getKeyStroke(KeyEvent.VK_F1, InputEvent.SHIFT_MASK),
				KeyEvent.VK_P, new ShwGmRlsActionListener());
		
		menu.add(new JSeparator());
		
		// A null accelerator leaves this item without a keyboard shortcut. Only the mnemonic
		// applies.
		showAboutMnItm = makeMenuItem("O Dameo", menu, "Zobrazí informace o autorovi a verzi", null, KeyEvent.VK_O, new ShowAboutActionListener());
		
		return menu;
	}
	
	/**
	 * Wires the listener, tooltip, accelerator and mnemonic, then appends the item to parentMenu.
	 * Items and separators therefore appear in call order. The item is returned so the caller can
	 * keep it for later enabling.
	 */
	private JMenuItem makeMenuItem(String text, JMenu parentMenu, String toolTipText, KeyStroke accelerator, int mnemonic, ActionListener listener)
	{
		JMenuItem menuItem = new JMenuItem(text);
		menuItem.addActionListener(listener);
		menuItem.setToolTipText(toolTipText);
		menuItem.setAccelerator(accelerator);
		menuItem.setMnemonic(mnemonic);
		parentMenu.add(menuItem);
		return menuItem;
	}
	
	//------------ nastavování stavů - z GameActionsReactable -----------
	
	@Override
	public void setToGame(Game game)
	{
		// Undo, redo and restart are decided from the game history by the shared JGameMainForm
		// helper. Pause, continue, player and recommendation items are left as earlier callbacks
		// set them, until later events such as setPlayerOnTurn or setToUnpaused change them.
		enableMenuItems(saveGameMnItm, abortGameMnItm);
		
		JGameMainForm.setUndoRedoRestartEnabled(game.getHistory(), undoMoveMnItm, redoMoveMnItm,resetGameMnItm);
		
		gameMenu.setEnabled(true);
		moveMenu.setEnabled(true);
	}
	
	@Override
	public void setToNoGame()
	{
		// This list covers every item of the game and move menus plus save. Re-enabling those
		// menus in setToGame therefore does not expose items left on from an earlier game. New,
		// load, exit and help stay usable.
		disableMenuItems(saveGameMnItm, abortGameMnItm, resetGameMnItm, undoMoveMnItm, redoMoveMnItm, pauseMnItm, continueMnItm, setPlrsMnItm, swapPlrsMnItm, genRcmdMvMnItm,
				hurryGenMnItm, abrtGenMvMnItm);
		
		gameMenu.setEnabled(false);
		moveMenu.setEnabled(false);
	}

	@Override
	public void setToMoveDone(Move move)
	{
		// The history comes from GameToUIInterface.getGame() rather than from the move, so a game
		// must be present when this is called.
		JGameMainForm.setUndoRedoRestartEnabled(GameToUIInterface.getGame().getHistory(), undoMoveMnItm, redoMoveMnItm, resetGameMnItm);
	}

	@Override
	public void setToMoveUndoneOrRedone(boolean undoneOrRedone)
	{
		// The flag is ignored. Either way, the undo, redo and restart items are recomputed from
		// the current history.
		JGameMainForm.setUndoRedoRestartEnabled(GameToUIInterface.getGame().getHistory(), undoMoveMnItm, redoMoveMnItm, resetGameMnItm);
	}

	@Override
	public void setPlayerOnTurn(Player player)
	{
		// Changing or swapping players becomes possible whenever someone gets the turn.
		// setToWinner switches both off again.
		enableMenuItems(setPlrsMnItm, swapPlrsMnItm);
	}

	@Override
	public void setToHumanOnTurn()
	{
		// A recommended move is offered only while a human is on turn. setToComputerOnTurn,
		// setToMoveSelected and setToPaused withdraw it.
		enableMenuItems(genRcmdMvMnItm);
	}

	@Override
	public void setToComputerOnTurn()
	{
		disableMenuItems(genRcmdMvMnItm);
	}

	/**
	 * Stone selection and dropping events concern the board only and leave the menu unchanged.
	 */
	@Override
	public void setToAwaitingStoneSelect(Set<Position> legalSelections) {}
	
	@Override
	public void setToAwaitingStoneMove(Set<Position> legalMoves) {}
	
	@Override
	public void setToHoldStoneDropped(Set<Position> dropPositions) {}

	@Override
	public void setToMoveSelected(Move selectedMove)
	{
		// Once a move is chosen, no recommendation can be requested until the next
		// setToHumanOnTurn.
		disableMenuItems(genRcmdMvMnItm);
	}

	@Override
	public void setToSelectingMoveAborted() {}

	@Override
	public void setToStartedGeneratingMove()
	{
		// Only hurry is enabled here. Abort is switched on solely by setToRcmnddMoveGenStarted,
		// for recommendation computations.
		enableMenuItems(hurryGenMnItm);
	}
	
	@Override
	public void setToGeneratingMoveStep(int bestMovePulse, int totalPulses) {}
	
	@Override
	public void setToGeneratingMoveDone()
	{
		// Both items are disabled, so whichever of them an earlier start event had enabled ends up
		// off.
		disableMenuItems(hurryGenMnItm, abrtGenMvMnItm);
	}
	
	@Override
	public void setToGeneratingMoveHurried() {}

	@Override
	public void setToRcmnddMoveGenStarted()
	{
		// The request item is disabled so a second recommendation cannot be started while one is
		// running.
		enableMenuItems(hurryGenMnItm, abrtGenMvMnItm);
		disableMenuItems(genRcmdMvMnItm);
	}

	@Override
	public void setToRcmnddMoveGenerated(Move rcmndMove)
	{
		// The request item comes back so another recommendation can be asked for. Abort is no
		// longer meaningful once the result exists.
		disableMenuItems(abrtGenMvMnItm);
		enableMenuItems(genRcmdMvMnItm);
	}

	@Override
	public void setToRcmnddMoveGenAborted()
	{
		// Same restoration as after a finished recommendation, plus hurry is switched off.
		disableMenuItems(hurryGenMnItm, abrtGenMvMnItm);
		enableMenuItems(genRcmdMvMnItm);
	}
	
	@Override
	public void setToPaused()
	{
		// While paused, only continue is offered. All computation-related items are turned off.
		enableMenuItems(continueMnItm);
		disableMenuItems(pauseMnItm, genRcmdMvMnItm, hurryGenMnItm, abrtGenMvMnItm);
	}
	
	@Override
	public void setToUnpaused(Player onTurn)
	{
		// The recommendation items disabled by setToPaused are not restored here. They return
		// through setToHumanOnTurn or setToRcmnddMoveGenStarted.
		enableMenuItems(pauseMnItm);
		disableMenuItems(continueMnItm);
	}

	@Override
	public void setToWinner(Player winner)
	{
		// Save, abort, undo, redo and restart are left untouched, so a finished game can still be
		// saved, undone or restarted.
		disableMenuItems(setPlrsMnItm, swapPlrsMnItm, genRcmdMvMnItm, hurryGenMnItm, pauseMnItm, continueMnItm);
	}
	
	//--------- pomocné metody ----------
	
	protected static void enableMenuItems(JMenuItem... items)
	{
		// Varargs, so any number of items can be passed. A null element throws a
		// NullPointerException when setEnabled is called on it.
		for (JMenuItem item : items)
		{
			item.setEnabled(true);
		}
	}
	
	protected static void disableMenuItems(JMenuItem... items)
	{
		for (JMenuItem item : items)
		{
			item.setEnabled(false);
		}
	}
	
	//-------- action listenery položek menu --------
	
	public static class NewGameActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// The event is ignored. Each listener only forwards to one GameToUIInterface method,
			// which decides what actually happens.
			GameToUIInterface.tryStartNewGame();
		}
	}
	
	public static class AbortGameActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			GameToUIInterface.tryAbortGame();
		}
	}
	
	public static class RestartGameActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			GameToUIInterface.tryRestartGame();
		}
	}
	
	public static class UndoMoveActionListnener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			GameToUIInterface.undoMove();
		}
	}
	
	public static class RedoMoveActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			GameToUIInterface.redoMove();
		}
	}
	
	public static class PauseGameActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			GameToUIInterface.pauseGame();
		}
	}
	
	public static class ContinueGameActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			GameToUIInterface.continueGame();
		}
	}
	
	public static class GenRcmnddMoveActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			GameToUIInterface.generateHelpMove();
		}
	}
	
	public static class MoveGenAbortListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Bound to the abort item, which only setToRcmnddMoveGenStarted enables, so it is
			// offered only while a recommendation is being computed.
			GameToUIInterface.abortGeneratingMoveHelp();
		}
	}
	
	public static class HurryMoveGenActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Enabled by both setToStartedGeneratingMove and setToRcmnddMoveGenStarted, so it can
			// cut short either kind of move computation.
			GameToUIInterface.hurryMoveGenerating();
		}
	}
	
	public static class LoadGameActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			GameToUIInterface.tryLoadGame();
		}
	}
	
	public static class SaveGameActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			GameToUIInterface.trySaveGame();
		}
	}
	
	public static class SetPlayersActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			GameToUIInterface.showPlayersSettings();
		}
	}
	
	public static class SwapPlayersActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			GameToUIInterface.swapPlayers();
		}
	}
	
	private static class AppExitActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Private like the help listeners below it, so unlike the public ones it cannot be
			// reused outside this class.
			GameToUIInterface.tryExitAplication();
		}
	}
	
	private static class ShowHelpActionListnener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			GameToUIInterface.showHelp();
		}
	}
	
	private static class ShwGmRlsActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			GameToUIInterface.showGameRules();
		}
	}
	
	private static class ShowAboutActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			GameToUIInterface.showAbout();
		}
	}
}
