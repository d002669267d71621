package gui;

import drataNix.Game;
import drataNix.Move;
import drataNix.Position;

import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

import players.Player;

/**
 * Panel nástrojů.
 */
public class JGameToolbar extends JToolBar implements GameActionsReactable
//==================================================================
{
	public static final  String								TOOLBAR_IMAGES_DIR_NAME = "toolbar";	// jméno adresáře s grafikou nástrojové lišty
	
	private JButton											abortGameButt;		// tlačítko zrušení hry
	private JButton						       			    abrtGenMvButt;		// tlačítko zrušení generování tahu
	private JButton						                 genRcmdMvButt; 	// tlačítko generování doporučeného tahu
	private JButton										newGameButt;		// tlačítko novou hru
	private JButton										resetGameButt;		// tlačítko restartovat hru
	private JButton										loadGameButt;		// tlačítko načíst hru
	private JButton										saveGameButt;		// tlačítko uložit hru
	private JButton										redoMoveButt;		// tlačítko návrat později provedeného tahu
	private JButton										undoMoveButt;		// tlačítko návrat provedeného tahu
	private JButton										pauseButt;			// tlačítko pozastavit hru
	private JButton										continueButt;		// tlačítko pokračovat ve hře
	private JButton										hurryGenButt;		// tlačítko urychlit generování tahu
	private JButton										setPlrsButt;		// tlačítko nastavit nebo změnit hráče
	private JButton										swapPlrsButt;       // tlačítko prohodit hráče
	
	
	/** Konstruktor */
	public JGameToolbar()
	//------------------
	{
		super("Volby");
		// Fixed by default; createToolbarButton may switch floating back on if an icon is missing.
		setFloatable(false);

		/* Vytvoření komponent */
		initializeComponents();
	}

	/** Inicializace komponent */
	private void initializeComponents()
	//---------------------------------
	{
		/* Vytvoření tlačítek */
		createButtons();
		
		/* Přidání tlačítek */
		addButtons();
		
	}
	
	private void createButtons()
	//=====================	
	{
		// The listeners are JGameMainMenu's nested classes, so each button triggers the same
		// action as that class's listener. All fourteen buttons are created here, inside the
		// constructor, so the state callbacks below never see a null field.
		newGameButt = createToolbarButton("Nová", "new.png", "Spustí novou hru", new JGameMainMenu.NewGameActionListener());
		loadGameButt = createToolbarButton("Načíst", "load.png", "Načte uloženou hru ze souboru", new JGameMainMenu.LoadGameActionListener());
		saveGameButt = createToolbarButton("Uložit", "save.png", "Uloží hru do souboru", new JGameMainMenu.SaveGameActionListener());
		abortGameButt = createToolbarButton("Zrušit hru", "abort.png", "Ukončí aktuální hru", new JGameMainMenu.AbortGameActionListener());
		resetGameButt = createToolbarButton("Restarovat", "restart.png", "Spustí aktuální hru znovu od začátku", new JGameMainMenu.RestartGameActionListener());
		undoMoveButt = createToolbarButton("Zpět", "undo.png", "Vrátí zpět předchozí tah", new JGameMainMenu.UndoMoveActionListnener());
		redoMoveButt = createToolbarButton("Vpřed", "redo.png", "Znovu provede vrácený tah", new JGameMainMenu.RedoMoveActionListener());
		pauseButt = createToolbarButton("Pozastavit", "pause.png", "Zruší aktuální tah a pozastaví hru", new JGameMainMenu.PauseGameActionListener());
		continueButt = createToolbarButton("Pokračovat", "continue.png", "Znovu spustí pozastavenou hru", new JGameMainMenu.ContinueGameActionListener());
		setPlrsButt = createToolbarButton("Změnit hráče", "settings.png", "Otevře okno pro přenastavení hráčů", new JGameMainMenu.SetPlayersActionListener());
		swapPlrsButt = createToolbarButton("Prohoď hráče", "swap.png", "Prohodí bílého a černého hráče", new JGameMainMenu.SwapPlayersActionListener());
		genRcmdMvButt = createToolbarButton("Pomoc", "rcmdmv.png", "Spustí výpočet doporučeného tahu", new JGameMainMenu.GenRcmnddMoveActionListener());
		hurryGenButt = createToolbarButton("Uspíšit výpočet", "hurry.png", "Ukončí výpočet tahu a zobrazí prozatím nejlepší tah", new JGameMainMenu.HurryMoveGenActionListener());
		abrtGenMvButt = createToolbarButton("Zrušit výpočet", "abortgen.png", "Zrušit výpočet nejlepšího tahu", new JGameMainMenu.MoveGenAbortListener());
	}

	private void addButtons()
	//=======================	
	{
		// FlowLayout replaces JToolBar's default layout and wraps buttons onto another row when
		// the window is too narrow. The add order below is the on-screen order, which puts the
		// abort-calculation button before the hurry button, unlike creation order.
		setLayout(new FlowLayout(FlowLayout.LEFT));
		add(newGameButt);
		add(loadGameButt);
		add(saveGameButt);
		add(abortGameButt);
		add(resetGameButt);
		add(new JSeparator());
		add(undoMoveButt);
		add(redoMoveButt);
		add(new JSeparator());
		add(pauseButt);
		add(continueButt);
		add(new JSeparator());
		add(setPlrsButt);
		add(swapPlrsButt);
		add(new JSeparator());
		add(genRcmdMvButt);
		add(abrtGenMvButt);
		add(hurryGenButt);
	}

	/** Vytvoření tlačítka pro nástrojovou lištu */
	protected JButton createToolbarButton(String label, String iconFileName, String toolTip, ActionListener listener)
	//--------------------------------------------------------------
	{
		JButton	baseButt;
		
		baseButt = new JButton();
		try
		//=== Pokud obrázek komponenty existuje ===
		{
			baseButt.setIcon(loadToolbarImage(iconFileName));
		}
		catch (IOException ex)
		//=== Pokud obrázek komponenty neexistuje ===
		{
			GameToUIInterface.printImageLoadError("nástrojové lišty", iconFileName);
			// The label is only a fallback. When the icon loads, the button shows no text and the
			// tooltip is its only description.
			baseButt.setText(label);
			// This runs after the constructor's setFloatable(false), so one missing icon leaves
			// the whole toolbar floatable. If createButtons ran before that call, the constructor
			// would switch floating off again.
			setFloatable(true);							// umožnit vytržení toolbaru z okna pro zpřístupnění
		}
		
		baseButt.setToolTipText(toolTip);
		baseButt.addActionListener(listener);
		
		return baseButt;
	}
	
	/** Načtení obrázku nástroje ze souboru */
	protected Icon loadToolbarImage(String fileName) throws IOException
	//-----------------------------------------------------------------
	{
		Image image;
		
		
		// Any IOException comes from JGameMainForm.loadImage, since the ImageIcon constructor
		// declares none. createToolbarButton turns this failure into a text button.
		image = JGameMainForm.loadImage(TOOLBAR_IMAGES_DIR_NAME, fileName);
		
		return new ImageIcon(image);
	}

	
	/*======================================================
	 *==================== Posluchače ======================
	 *======================================================*/
	
	private static class NewGameActionListener implements ActionListener
	//==================================================================
	{
		@Override
		public void actionPerformed(ActionEvent e)
		//----------------------------------------
		{
			GameToUIInterface.tryStartNewGame();
		}
	}
	
	private static class LoadGameActionListener implements ActionListener
	//====================================================================
	{
		@Override
		public void actionPerformed(ActionEvent e)
		//----------------------------------------
		{
			GameToUIInterface.tryLoadGame();
		}
	}
	
	private static class SaveGameActionListener implements ActionListener
	//====================================================================
	{
		@Override
		public void actionPerformed(ActionEvent e)
		//----------------------------------------
		{
			GameToUIInterface.trySaveGame();
		}
	}
	
	private static class AbortGameActionListener implements ActionListener
	//=====================================================================
	{
		@Override
		public void actionPerformed(ActionEvent e)
		//----------------------------------------
		{
			GameToUIInterface.tryAbortGame();
		}
	}
	
	private static class RestartGameActionListener implements ActionListener
	//=====================================================================
	{
		@Override
		public void actionPerformed(ActionEvent e)
		//----------------------------------------
		{
			GameToUIInterface.tryRestartGame();
		}
	}
	
	private static class UndoMoveActionListnener implements ActionListener
	//====================================================================
	{
		@Override
		public void actionPerformed(ActionEvent e)
		//----------------------------------------
		{
			GameToUIInterface.undoMove();
		}
	}
	
	private static class RedoMoveActionListener implements ActionListener
	//====================================================================
	{
		@Override
		public void actionPerformed(ActionEvent e)
		//----------------------------------------
		{
			GameToUIInterface.redoMove();
		}
	}
	
	private static class PauseGameActionListener implements ActionListener
	//=====================================================================
	{
		@Override
		public void actionPerformed(ActionEvent e)
		//----------------------------------------
		{
			GameToUIInterface.pauseGame();
		}
	}
	
	private static class ContinueGameActionListener implements ActionListener
	//=========================================================================
	{
		@Override
		public void actionPerformed(ActionEvent e)
		//----------------------------------------
		{
			GameToUIInterface.continueGame();
		}
	}
	
	private static class SetPlayersActionListener implements ActionListener
	//=======================================================================
	{
		@Override
		public void actionPerformed(ActionEvent e)
		//----------------------------------------
		{
			GameToUIInterface.showPlayersSettings();
		}
	}
	
	private static class SwapPlayersActionListener implements ActionListener
	//=======================================================================
	{
		@Override
		public void actionPerformed(ActionEvent e)
		//----------------------------------------
		{
			GameToUIInterface.swapPlayers();
		}
	}
	
	private static class GenRcmnddMoveActionListener implements ActionListener
	//=======================================================================
	{
		@Override
		public void actionPerformed(ActionEvent ae)
		//-----------------------------------------
		{
			GameToUIInterface.generateHelpMove();
		}
	}
	
	private static class HurryMoveGenActionListener implements ActionListener
	//=======================================================================
	{
		@Override
		public void actionPerformed(ActionEvent ae)
		//-----------------------------------------
		{
			GameToUIInterface.hurryMoveGenerating();
		}
	}
	
	private static class MoveGenAbortListener implements ActionListener
	//================================================================
	{
		@Override
		public void actionPerformed(ActionEvent ae)
		//-----------------------------------------
		{
			GameToUIInterface.abortGeneratingMoveHelp();
		}
	}

	
	/*============================= Metody z rozhraní ===========================*/
	
	/** Nastavení do stavu, kdy hraje program s někým */
	@Override
	public void setToGame(Game game)
	//----------------------------------------
	{
		// Only save and abort are switched on directly. Undo, redo and restart follow the game's
		// history. Pause, player and help buttons wait for their own events: setToUnpaused,
		// setPlayerOnTurn and setToHumanOnTurn.
		enableButtons(saveGameButt, abortGameButt);
		JGameMainForm.setUndoRedoRestartEnabled(game.getHistory(), undoMoveButt, redoMoveButt, resetGameButt);
	}
	
	/** Nastavení do stavu, kdy není spuštěná hra */
	@Override
	public void setToNoGame()
	//-----------------------
	{
		// New and load are left out, so they stay usable while no game is running.
		disableButtons(saveGameButt, abortGameButt, resetGameButt, undoMoveButt, redoMoveButt,
					pauseButt, continueButt, setPlrsButt, swapPlrsButt, genRcmdMvButt, hurryGenButt, abrtGenMvButt);
	}
	
	/** Nastavení do stavu, kdy byl tah právě vykonán */
	@Override
	public void setToMoveDone(Move move)
	//---------------------------------
	{
		// The game is read through GameToUIInterface rather than passed in, so a game must be
		// current whenever this is called. The same holds for setToMoveUndoneOrRedone.
		JGameMainForm.setUndoRedoRestartEnabled(GameToUIInterface.getGame().getHistory(), undoMoveButt, redoMoveButt, resetGameButt);
	}
	
	/** Nastavení do stavu, kdy byl tah vrácen zpět anebo zopakován */
	@Override
	public void setToMoveUndoneOrRedone(boolean undo)
	//-----------------------------------------------
	{
		JGameMainForm.setUndoRedoRestartEnabled(GameToUIInterface.getGame().getHistory(), undoMoveButt, redoMoveButt, resetGameButt);
	}

	/** Nastavení do stavu, kdy je změněný současný hráč */
	@Override
	public void setPlayerOnTurn(Player actPlr)
	//----------------------------------------
	{
		// This is called on every change of player, so the player buttons switched off by
		// setToWinner come back as soon as a player is set on turn again.
		enableButtons(setPlrsButt, swapPlrsButt);
	}
	
	/** Nastavení do stavu, kdy je na tahu člověk */
	@Override
	public void setToHumanOnTurn()
	//---------------------------
	{
		enableButtons(genRcmdMvButt);
	}

	/** Nastavení do stavu, kdy je na tahu počítač */
	@Override
	public void setToComputerOnTurn()
	//------------------------------
	{
		// The help button is only meaningful while a human is on turn.
		disableButtons(genRcmdMvButt);
	}
	
	/** Nastavení do stavu, kdy program čeká na výběr kamene, kterým hráč táhne */
	@Override
	public void setToAwaitingStoneSelect(Set<Position> movableStones)
	//---------------------------------------------------------------
	{
		// zatím nic
	}
	
	/** Nastavení do stavu, kdy program čeká, až buď hráč klikne na tah nebo zruší výběr prvního kamene */
	@Override
	public void setToAwaitingStoneMove(Set<Position> movableStones)
	//-------------------------------------------------------------
	{
		// zatím nic
	}
	
	/** Nastavení do stavu, kdy byl držený kámen puštěn */
	@Override
	public void setToHoldStoneDropped(Set<Position> movableStones)
	//------------------------------------------------------------
	{
		// zatím nic
	}
	
	/** Nastavení do stavu, kdy byl vybrán tah */
	@Override
	public void setToMoveSelected(Move selMove)
	//-----------------------------------------
	{
		// A recommendation cannot be requested once a move has been chosen. setToHumanOnTurn is
		// the only place in this class that enables the button for a new turn.
		disableButtons(genRcmdMvButt);
	}
	
	/** Nastavení do stavu bez výběru tahu */
	@Override
	public void setToSelectingMoveAborted()
	//-------------------------------------
	{
		// zatím nic
	}
	
	/** Nastavení do stavu začátku výpočtu tahu */
	@Override
	public void setToStartedGeneratingMove()
	//--------------------------------------
	{
		// Only hurry is enabled for the computer's own move. In this class the abort button is
		// enabled only by setToRcmnddMoveGenStarted.
		enableButtons(hurryGenButt);
	}
	
	/** Nastavení do stavu průběhu výpočtu tahu */
	@Override
	public void setToGeneratingMoveStep(int actHeight, int totalHeight)
	//-----------------------------------------------------------------
	{
		// zatím nic
	}

	/** Nastavení do stavu, kdy byl vypočítán nejlepší tah */
	@Override
	public void setToGeneratingMoveDone()
	//-----------------------------------
	{
		disableButtons(hurryGenButt, abrtGenMvButt);
	}
	
	/** Nastavení do stavu, kdy bylo uspíšeno generování tahu a byl zobrazen prozatím nejlepší výsledek */
	@Override
	public void setToGeneratingMoveHurried()
	//-------------------------------------
	{
		// zatím nic
	}
	
	/** Nastavení do stavu, kdy začalo generování doporučeného tahu */
	@Override
	public void setToRcmnddMoveGenStarted()
	//-------------------------------------
	{
		enableButtons(hurryGenButt, abrtGenMvButt);
		// Help stays off while a recommendation is computing, so a second request cannot be
		// started alongside it.
		disableButtons(genRcmdMvButt);
	}
	
	/** Nastavení do stavu, kdy byl vygenerován doporučený tah */
	@Override
	public void setToRcmnddMoveGenerated(Move rcmdMove)
	//-------------------------------------------------
	{
		// Abort goes off and help comes back. The hurry button keeps whatever state it had.
		disableButtons(abrtGenMvButt);
		enableButtons(genRcmdMvButt);
	}
	
	/** Nastavení do stavu, kdy bylo zrušeno generování doporučeného tahu */
	@Override
	public void setToRcmnddMoveGenAborted()
	//-------------------------------------
	{
		disableButtons(hurryGenButt, abrtGenMvButt);
		enableButtons(genRcmdMvButt);
	}
	
	/** Nastavení do stavu, kdy je hra pozastavena */
	@Override
	public void setToPaused()
	//-----------------------
	{
		enableButtons(continueButt);
		// Every move-calculation button goes off while paused. Within this class, pause is
		// re-enabled only by setToUnpaused.
		disableButtons(pauseButt, genRcmdMvButt, hurryGenButt, abrtGenMvButt);
	}
	
	/** Nastavení do stavu, kdy hra pokračuje po pauze */
	@Override
	public void setToUnpaused(Player nextPlr)
	//---------------------------------------
	{
		enableButtons(pauseButt);
		disableButtons(continueButt);
	}
	
	/** Nastavení do stavu, kdy hra skončila výhrou některého hráče */
	@Override
	public void setToWinner(Player winner)
	//------------------------------------
	{
		// New, load, save, abort, restart, undo and redo keep their previous state after a win.
		disableButtons(setPlrsButt, swapPlrsButt, genRcmdMvButt, hurryGenButt, pauseButt, continueButt);
	}
		
	/** Povolení určitých tlačítek */
	protected void enableButtons(JButton... buttons)
	//----------------------------------------------
	{
		// An empty argument list changes nothing. A null element throws NullPointerException part
		// way through the list.
		for (JButton butt : buttons)
			butt.setEnabled(true);
	}
	
	/** Zakázání určitých tlačítek */
	protected void disableButtons(JButton... buttons)
	//-----------------------------------------------
	{
		for (JButton butt : buttons)
			butt.setEnabled(false);
	}
}
