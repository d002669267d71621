package gui;

import drataNix.Dameo;
import drataNix.Game;
import drataNix.History;
import drataNix.Move;
import drataNix.Position;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

import players.Player;

/**
 * Hlavní form hry. Tento form ve funkci `GameActionsReactable` (rozhraní) přijímá 
 * informace o změně stavu hry a předává je hracímu poli ({@link gui.JCheckerboard}),
 * stavovému řádku, liště nástrojů, menu a panelům hráčů a historie.
 */
public class JGameMainForm extends JFrame implements GameActionsReactable {
	/** Název hlavního okna GUI aplikace. */
	public static final String FRAME_TITLE = "Dameo";
	/** Název adresáře s obrázky GUI. */
	public static final String IMAGES_DIR_NAME = "img";
	/** Název podadresáře s obrázky ikon GUI. */
	public static final String ICONS_DIR_NAME = "icons";
	/** Jméno grafického souboru ikony hlavního okna. */
	public static final String FRAME_ICON_FILE_NAME = "favicon.png";
	
	/** Šířka panelu statistik na straně hlavního okna aplikace. */
	public static final int STATS_PANE_WIDTH = 250;

	private JPanel checkerboardPane;	// "host" pro hrací pole
	private JCheckerboard checkerboard;
	private JPanel controlsPane;
	private JGameMainMenu mainMenu;
	private JGameToolbar toolbar;
	private JGameStatusBar statusbar;
	private JPanel statsPane;
	private JPlayersPanel playersPane;
	private JHistoryPanel historyPane;
	
	
	
	/**
	 * Objekt hracího pole v GUI.
	 */
	public JCheckerboard getCheckerboard() {
		return checkerboard;
	}
	
	/**
	 * Nastaví velikost pole v GUI podle zadané maximální velikosti `sizeMax`.
	 */
	public void setCheckerBoardSize(Dimension sizeMax) {
		Dimension sizeNew = JCheckerboard.lowerSquare(sizeMax);
		
		// "setSize" se s LayoutManagerem nepoužívá!:
		checkerboard.setPreferredSize(sizeNew);
		
		checkerboardPane.revalidate(); 	// (preferred size se předá do LayoutManageru)
	}
	
	/**
	 * Inicializuje nový form.
	 */
	public JGameMainForm() {
		// Order matters: init sets frame properties, inititializeComponents creates every part the
		// setTo* calls reach, and postinit needs all of them non-null before it calls setToNoGame
		// and pack.
		init();
		inititializeComponents();
		postinit();
	}
	
	/**
	 * Provede základní nastavení hlavního okna.
	 */
	private void init() {
		setTitle(FRAME_TITLE);
		setIcon(this);
		
		// The frame never closes by itself; JGMFWindowAdapter decides whether to dispose, so a
		// running game gets the chance to end first.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new JGMFWindowAdapter(this));
		
		setMinimumSize(new Dimension(640, 520));
		setPreferredSize(new Dimension(850, 700));
		// Rectangle(width, height) sits at the origin, so a maximized window is at most 880 by 750
		// pixels at the top-left of the screen.
		setMaximizedBounds(new Rectangle(880, 750));
	}
	
	/**
	 * Nastaví základní stav form po vytvoření instance.
	 */
	private void postinit() {
		// Every part enters the no-game state before pack, so the packed size is computed from the
		// components as they look with no game running.
		setToNoGame();
		
		// nastavení formu na základě inicializovaných komponent:
		pack();
	}
	
	/**
	 * Nastavení ikony okna `window`, pokud je ikona aplikace k dispozici.
	 */
	public static void setIcon(Window window) {
		ImageIcon icon = StonesIcons.APP_ICON_SMALL.getIcon();
		// Without the icon the window keeps the platform's default icon.
		if (icon != null) { 
			window.setIconImage(icon.getImage());
		}
	}
	
	/**
	 * Inicializuje jednotlivé komponenty hlavního formuláře.
	 */
	private void inititializeComponents() {
		// 20-pixel horizontal and vertical gaps separate the controls, the board, the stats column
		// and the status bar.
		this.setLayout(new BorderLayout(20, 20));
		
		checkerboardPane = initCheckerboard();
		controlsPane = initControlsPane();
		statusbar = new JGameStatusBar();
		statsPane = initGameStats();
		
		// <ADD COMPONENTS TO CONTAINER>:
		this.getContentPane().add(controlsPane, BorderLayout.NORTH);
		this.getContentPane().add(checkerboardPane, BorderLayout.CENTER);
		this.getContentPane().add(statsPane, BorderLayout.EAST);
		this.getContentPane().add(statusbar, BorderLayout.SOUTH);
		// </ADD COMPONENTS TO CONTAINER>.
	}
	
	/**
	 * Inicializuje hrací pole a panel, na kterém se pole nachází.
	 * @return Vrací odkaz na panel s hracím polem.
	 */
	private JPanel initCheckerboard() {
		JPanel pane = new JPanel( new FlowLayout(FlowLayout.CENTER) );
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.CENTER;
		layout.setConstraints(pane, gbc);
		// This layout replaces the FlowLayout given to the constructor. With default constraints
		// and zero weights, GridBagLayout keeps the single checkerboard centered at its preferred
		// size, which is why resizing works through setPreferredSize rather than setSize.
		pane.setLayout( layout );
		
		// Added before the checkerboard is created, so the listener must tolerate a null
		// checkerboard.
		pane.addComponentListener(new JCheckbrdPaneComponentListener(pane, this));
		
		checkerboard = new JCheckerboard();
		// Clicks on the board reach the game only through CheckerboardActionEvent; the listener
		// passes the selected move to GameToUIInterface.
		checkerboard.addActionListener(new JCheckBoardActList(checkerboard));
		
		pane.add(checkerboard);
		
		return pane;
	}
	
	private JPanel initControlsPane() {
		JPanel pane = new JPanel();
		pane.setLayout(new BorderLayout());
				
		mainMenu = new JGameMainMenu();
		toolbar = new JGameToolbar();
		
		pane.add(mainMenu, BorderLayout.NORTH);
		pane.add(toolbar, BorderLayout.CENTER);
		
		return pane;
	}
	
	/**
	 * Inicializuje panel statistik (hráči a historie tahů) 
	 * na straně aplikace.
	 * @return Vrací odkaz na nově vytvořený objekt panelu.
	 */
	private JPanel initGameStats() {
		// Assigns the field as well as returning it, so the caller's assignment stores the same
		// object.
		statsPane = new JPanel();
		statsPane.setLayout(new BorderLayout(20, 20));
		// In BorderLayout.EAST only the preferred width counts, so the stats column stays
		// STATS_PANE_WIDTH wide and stretches vertically; BorderLayout ignores the maximum size.
		statsPane.setPreferredSize(new Dimension(STATS_PANE_WIDTH, 200));
		statsPane.setMaximumSize(new Dimension(STATS_PANE_WIDTH, 500));
		
		playersPane = new JPlayersPanel();
		historyPane = new JHistoryPanel();
		
		statsPane.add(playersPane, BorderLayout.NORTH);
		statsPane.add(historyPane, BorderLayout.CENTER);
		
		return statsPane;
	}
	
	/* -- GameActionsReactable : */
	
	
	/**
	 * Změní stav formu podle stavu nově spuštěné hry `newGame`.
	 * - Viz {@link JCheckerboard#setToGame(Game)}.
	 * (transitions: Inactive -> [Not]Selected)
	 * Tato metoda implementuje **interface** `GameActionsReactable.setToGame`.
	 * @param newGame Nově spuštěná instance hry.
	 */
	@Override
	public final void setToGame(Game newGame) {
		// Every state change goes to the same six parts in the same order; a new part that should
		// follow the game state has to be added to each of these methods.
		checkerboard.setToGame(newGame);
		statusbar.setToGame(newGame);
		toolbar.setToGame(newGame);
		mainMenu.setToGame(newGame);
		playersPane.setToGame(newGame);
		historyPane.setToGame(newGame);
		
		// setEnabled on a JPanel affects only the panel itself; the players and history panels get
		// their own state through their setTo* calls above.
		statsPane.setEnabled(true);
	}

	/**
	 * Změní stav formu při ukončení hry.
	 * - Viz {@link JCheckerboard#setToNoGame()}.
	 * (transition: any -> Inactive)
	 * Tato metoda implementuje **interface** `GameActionsReactable.setToNoGame`.
	 */
	@Override
	public final void setToNoGame() {
		checkerboard.setToNoGame();
		statusbar.setToNoGame();
		toolbar.setToNoGame();
		mainMenu.setToNoGame();
		playersPane.setToNoGame();
		historyPane.setToNoGame();
		
		// Only the panel itself is disabled; its children follow their own setToNoGame calls.
		statsPane.setEnabled(false);
	}

	/**
	 * Změní stav formu podle navolených parametrů.
	 * - Viz {@link JCheckerboard#setToAwaitingStoneSelect(Set)}.
	 * (transitions: [Not]Selected <-> [Not]Selected)
	 * Tato metoda implementuje **interface** `GameActionsReactable.setToAwaitingStoneSelect`.
	 * @param possibleFrom Množina pozic, ze kterých mohou být provedeny aktuálně možné tahy.
	 * @see JCheckerboard#setToAwaitingStoneSelect(Set)
	 */
	@Override
	public final void setToAwaitingStoneSelect(Set<Position> possibleFrom) {
		checkerboard.setToAwaitingStoneSelect(possibleFrom);
		statusbar.setToAwaitingStoneSelect(possibleFrom);
		toolbar.setToAwaitingStoneSelect(possibleFrom);
		mainMenu.setToAwaitingStoneSelect(possibleFrom);
		playersPane.setToAwaitingStoneSelect(possibleFrom);
		historyPane.setToAwaitingStoneSelect(possibleFrom);
	}
	@Override
	public final void setToAwaitingStoneMove(Set<Position> possibleTo) {
		checkerboard.setToAwaitingStoneMove(possibleTo);
		statusbar.setToAwaitingStoneMove(possibleTo);
		toolbar.setToAwaitingStoneMove(possibleTo);
		mainMenu.setToAwaitingStoneMove(possibleTo);
		playersPane.setToAwaitingStoneMove(possibleTo);
		historyPane.setToAwaitingStoneMove(possibleTo);
	}

	@Override
	public final void setToMoveDone(Move move) {
		checkerboard.setToMoveDone(move);
		statusbar.setToMoveDone(move);
		toolbar.setToMoveDone(move);
		mainMenu.setToMoveDone(move);
		playersPane.setToMoveDone(move);
		historyPane.setToMoveDone(move);
	}
	@Override
	public final void setToGeneratingMoveDone() {
		checkerboard.setToGeneratingMoveDone();
		statusbar.setToGeneratingMoveDone();
		toolbar.setToGeneratingMoveDone();
		mainMenu.setToGeneratingMoveDone();
		playersPane.setToGeneratingMoveDone();
		historyPane.setToGeneratingMoveDone();
	}
	@Override
	public void setToMoveUndoneOrRedone(boolean isUndone) {
		checkerboard.setToMoveUndoneOrRedone(isUndone);
		statusbar.setToMoveUndoneOrRedone(isUndone);
		toolbar.setToMoveUndoneOrRedone(isUndone);
		mainMenu.setToMoveUndoneOrRedone(isUndone);
		playersPane.setToMoveUndoneOrRedone(isUndone);
		historyPane.setToMoveUndoneOrRedone(isUndone);
	}
	
	@Override
	public void setPlayerOnTurn( Player player ) {
		checkerboard.setPlayerOnTurn(player);
		statusbar.setPlayerOnTurn(player);
		toolbar.setPlayerOnTurn(player);
		mainMenu.setPlayerOnTurn(player);
		playersPane.setPlayerOnTurn(player);
		historyPane.setPlayerOnTurn(player);
	}
	@Override
	public void setToHumanOnTurn() {
		checkerboard.setToHumanOnTurn();
		statusbar.setToHumanOnTurn();
		toolbar.setToHumanOnTurn();
		mainMenu.setToHumanOnTurn();
		playersPane.setToHumanOnTurn();
		historyPane.setToHumanOnTurn();
	}
	@Override
	public void setToComputerOnTurn() {
		checkerboard.setToComputerOnTurn();
		statusbar.setToComputerOnTurn();
		toolbar.setToComputerOnTurn();
		mainMenu.setToComputerOnTurn();
		playersPane.setToComputerOnTurn();
		historyPane.setToComputerOnTurn();
	}
	
	@Override
	public void setToHoldStoneDropped(Set<Position> droppedPositions) {
		checkerboard.setToHoldStoneDropped(droppedPositions);
		statusbar.setToHoldStoneDropped(droppedPositions);
		toolbar.setToHoldStoneDropped(droppedPositions);
		mainMenu.setToHoldStoneDropped(droppedPositions);
		playersPane.setToHoldStoneDropped(droppedPositions);
		historyPane.setToHoldStoneDropped(droppedPositions);
	}
	@Override
	public void setToMoveSelected(Move selectedMove) {
		checkerboard.setToMoveSelected(selectedMove);
		statusbar.setToMoveSelected(selectedMove);
		toolbar.setToMoveSelected(selectedMove);
		mainMenu.setToMoveSelected(selectedMove);
		playersPane.setToMoveSelected(selectedMove);
		historyPane.setToMoveSelected(selectedMove);
	}
	@Override
	public void setToSelectingMoveAborted() {
		checkerboard.setToSelectingMoveAborted();
		statusbar.setToSelectingMoveAborted();
		toolbar.setToSelectingMoveAborted();
		mainMenu.setToSelectingMoveAborted();
		playersPane.setToSelectingMoveAborted();
		historyPane.setToSelectingMoveAborted();
	}
	
	@Override
	public void setToStartedGeneratingMove() {
		checkerboard.setToStartedGeneratingMove();
		statusbar.setToStartedGeneratingMove();
		toolbar.setToStartedGeneratingMove();
		mainMenu.setToStartedGeneratingMove();
		playersPane.setToStartedGeneratingMove();
		historyPane.setToStartedGeneratingMove();
	}
	@Override
	public void setToGeneratingMoveStep(int depthLvl, int pathCount) {
		checkerboard.setToGeneratingMoveStep(depthLvl, pathCount);
		statusbar.setToGeneratingMoveStep(depthLvl, pathCount);
		toolbar.setToGeneratingMoveStep(depthLvl, pathCount);
		mainMenu.setToGeneratingMoveStep(depthLvl, pathCount);
		playersPane.setToGeneratingMoveStep(depthLvl, pathCount);
		historyPane.setToGeneratingMoveStep(depthLvl, pathCount);
	}
	@Override
	public void setToGeneratingMoveHurried() {
		checkerboard.setToGeneratingMoveHurried();
		statusbar.setToGeneratingMoveHurried();
		toolbar.setToGeneratingMoveHurried();
		mainMenu.setToGeneratingMoveHurried();
		playersPane.setToGeneratingMoveHurried();
		historyPane.setToGeneratingMoveHurried();
	}
	@Override
	public void setToRcmnddMoveGenStarted() {
		checkerboard.setToRcmnddMoveGenStarted();
		statusbar.setToRcmnddMoveGenStarted();
		toolbar.setToRcmnddMoveGenStarted();
		mainMenu.setToRcmnddMoveGenStarted();
		playersPane.setToRcmnddMoveGenStarted();
		historyPane.setToRcmnddMoveGenStarted();
	}
	@Override
	public void setToRcmnddMoveGenerated(Move rcmndMove) {
		checkerboard.setToRcmnddMoveGenerated(rcmndMove);
		statusbar.setToRcmnddMoveGenerated(rcmndMove);
		toolbar.setToRcmnddMoveGenerated(rcmndMove);
		mainMenu.setToRcmnddMoveGenerated(rcmndMove);
		playersPane.setToRcmnddMoveGenerated(rcmndMove);
		historyPane.setToRcmnddMoveGenerated(rcmndMove);
	}
	@Override
	public void setToRcmnddMoveGenAborted() {
		checkerboard.setToRcmnddMoveGenAborted();
		statusbar.setToRcmnddMoveGenAborted();
		toolbar.setToRcmnddMoveGenAborted();
		mainMenu.setToRcmnddMoveGenAborted();
		playersPane.setToRcmnddMoveGenAborted();
		historyPane.setToRcmnddMoveGenAborted();
	}
	
	@Override
	public void setToPaused() {
		checkerboard.setToPaused();
		statusbar.setToPaused();
		toolbar.setToPaused();
		mainMenu.setToPaused();
		playersPane.setToPaused();
		historyPane.setToPaused();
	}
	@Override
	public void setToUnpaused(Player playerOnTurn) {
		checkerboard.setToUnpaused(playerOnTurn);
		statusbar.setToUnpaused(playerOnTurn);
		toolbar.setToUnpaused(playerOnTurn);
		mainMenu.setToUnpaused(playerOnTurn);
		playersPane.setToUnpaused(playerOnTurn);
		historyPane.setToUnpaused(playerOnTurn);
	}
	
	@Override
	public void setToWinner(Player winner) {
		checkerboard.setToWinner(winner);
		statusbar.setToWinner(winner);
		toolbar.setToWinner(winner);
		mainMenu.setToWinner(winner);
		playersPane.setToWinner(winner);
		historyPane.setToWinner(winner);

		// The whole frame is repainted once every part shows the winner.
		this.repaint();
	}

	/* -- </GameActionsReactable> */
	
	/**
	 * Aktualizuje stavy tlačítek menu a lišt nástrojů na základě 
	 * stavu historie tahů hry.
	 * @param loadedHistory Historie zpracovaných tahů ve hře.
	 * @param undoingComp Prvek (komponenta), který zpřístupňuje funkci "Undo Last Move".
	 * @param redoingComp Prvek (komponenta), který zpřístupňuje funkci "Redo Last Move".
	 * @param restartingComp Prvek (komponenta), který zpřístupňuje funkci "Restart Game".
	 */
	public static void setUndoRedoRestartEnabled(History loadedHistory, 
			JComponent undoingComp, JComponent redoingComp, JComponent restartingComp) {
		redoingComp.setEnabled(loadedHistory.canRedoMove());
		undoingComp.setEnabled(loadedHistory.canUndoMove());
		// Restart is enabled whenever there is anything to undo or redo; a history with no moves
		// disables all three components.
		restartingComp.setEnabled(loadedHistory.canUndoMove() || loadedHistory.canRedoMove());
	}
	
	
	public void doMove(Move doneMove, Game game) {

		// A null move leaves the board unchanged.
		if (doneMove != null) {
			this.getCheckerboard().doMove(doneMove, game.getBoard());
		}
	}
	
	
	
	/* **** <LOADS> **** */

	/**
	 * Načte a vrátí instanci obrázku ze souboru `fileName` a podadresáře `dirName` v adresáři `img` (obrázků) 
	 * aplikace.
	 * @param dirName Jméno podadresáře adresáře `img` obrázků aplikace. Pokud je `dirName = null`,
	 * hledá se soubor přímo v adresáři `img`.
	 * @param fileName Jméno souboru obrázku.
	 * @return Vrací instanci obrázku (objekt) tak, jak ji vrací metoda {@link javax.imageio.ImageIO#read(URL)}.
	 * @throws IOException Požadovaný soubor "<dirName>/<fileName>" nemohl být načten.
	 * @see javax.imageio.ImageIO#read(URL)
	 * @see #findFile(String, String, String)
	 */
	protected static Image loadImage(String dirName, String fileName) throws IOException {
		URL fileUrl = findFile(IMAGES_DIR_NAME, dirName, fileName);

		Image image;
		// ImageIO.read returns null when no installed reader recognizes the file, so callers can
		// receive a null image without an exception.
		try { image = ImageIO.read(fileUrl); }
		catch (IOException ex) { 
			// Rethrown with the URL in the message and the original exception kept as the cause.
			throw new IOException("Nepoda\u0159ilo se na\u010d\u00edst soubor obr\u00e1zku " + fileUrl, ex); 
		}
		
		return image;
	}
	
	/**
	 * Vrátí odkaz na soubor `fileName` v adresáři `<baseDir>/<dirName>` (nebo `<baseDir>`,
	 * pokud je `dirName = null`); hledá nejprve mezi zdroji aplikace, pak v adresáři aplikace.
	 * @param baseDir Kořenový adresář.
	 * @param dirName Podadresář kořenového adresáře, nebo `null`.
	 * @param fileName Jméno hledaného souboru.
	 * @return Vrací odkaz na nalezený soubor.
	 * @throws IOException Soubor nebyl nalezen.
	 */
	public static URL findFile(String baseDir, String dirName, String fileName) throws IOException {
		// pokus o načtení ze zabaleného archivu...:
		URL url = findFileInJAR(baseDir, dirName, fileName);
		
		// pokus o fyzické načtení z adresáře...:
		if (url == null) {
			// The directory fallback builds a URL without checking that the file exists, so it is
			// null only when the URL cannot be formed; a missing file then shows up as an
			// IOException when the URL is read.
			url = findFileInDirectory(baseDir, dirName, fileName);
		}
		
		// Reached only when both lookups returned null.
		if (url == null) {
			throw new IOException("Soubor " + fileName + "nikde nenalezen!");
		}
		
		return url;
	}
	
	/**
	 * Vrací odkaz na systémový zdroj (resource) souboru
	 * s jménem `fileName` uložený v adresáři
	 * `<baseDir>/<subDir>`.
	 * (Pokud `subDirName == null`, pak zdroj souboru hledá přímo
	 * v adresáři `baseDir`.)
	 * @param baseDir Jméno kořenového adresáře, ve kterém
	 * se nachází hledaný soubor.
	 * @param subDirName Podadresář adresáře `baseDir`, ve kterém je umístěn hledaný soubor.
	 * @param fileName Soubor, jehož zdroj se má najít.
	 * @return Vrací odkaz na nalezený zdroj nebo `NULL`, pokud zdroj s daným jménem neexistuje.
	 */
	private static URL findFileInJAR(String baseDir, String subDirName, String fileName) {
		String concatFileName;
		if (subDirName != null) {
			concatFileName = baseDir+ "/" +subDirName+ "/" + fileName;
		} else {
			concatFileName = baseDir+ "/" + fileName;
		}
		
		// Resource names use '/' separators and no leading slash; the system class loader returns
		// null when nothing matches.
		return ClassLoader.getSystemResource(concatFileName);
	}
	
	/**
	 * Vrací odkaz na soubor s jménem `fileName` v adresáři
	 * `<baseDir>/<subDirName>` v adresáři aplikace (existence souboru se neověřuje).
	 * @return Vrací odkaz na soubor nebo `NULL`, pokud
	 * odkaz nelze vytvořit.
	 */
	private static URL findFileInDirectory(String baseDir, String subDirName, String fileName) {
		File appDirectory = Dameo.getAppDirectory();		
		File rootDir = new File(appDirectory, baseDir);
		// A null subdirectory puts the file directly in the base directory, the same layout
		// findFileInJAR uses for resources.
		File subDir = (subDirName != null) ? new File(rootDir, subDirName) : rootDir;
		
		File file = new File(subDir, fileName);
		URL existentFileUrl;
		try {
			existentFileUrl = file.toURI().toURL();
		} catch (MalformedURLException ex) {
			existentFileUrl = null;
		}

		return existentFileUrl;
	}
	
	/* **** </LOADS> **** */
	
	/**
	 * Při změně velikosti nebo polohy panelu s hracím polem
	 * přizpůsobí velikost hracího pole.
	 */
	public static class JChbPnComponentListener implements ComponentListener {
		private JPanel checkerboardPane;
		private JGameMainForm mainForm;
		
		public JChbPnComponentListener(JPanel host, JGameMainForm form) {
			this.checkerboardPane = host;
			mainForm = form;
		}
		
		@Override
		public void componentResized(ComponentEvent e) {
			// Moving the pane also re-fits the board, not only resizing it.
			if (mainForm.getCheckerboard() != null) {
				mainForm.setCheckerBoardSize(checkerboardPane.getSize());
			}
		}
		@Override
		public void componentMoved(ComponentEvent e) {
			if (mainForm.getCheckerboard() != null) {
				mainForm.setCheckerBoardSize(checkerboardPane.getSize());
			}
		}
		@Override
		public void componentShown(ComponentEvent e) {}
		@Override
		public void componentHidden(ComponentEvent e) {}
	}
	
	public class JCheckBoardActList implements ActionListener {
		private JCheckerboard checkerboard;
		
		public JCheckBoardActList(JCheckerboard checkerboard) {
			this.checkerboard = checkerboard;
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			// Other ActionEvent types from the checkerboard are ignored.
			if (e instanceof CheckerboardActionEvent) {
			
				CheckerboardActionEvent cbe = (CheckerboardActionEvent)e;
				GameToUIInterface.humanSelectedMove( cbe.getSelectedMove() );
			}
		}
	}
	
	/**
	 * Drží referenci na objekt JPanel s hracím polem
	 * a při změně jeho velikosti přizpůsobí velikost hracího pole.
	 */
	public static class JCheckbrdPaneComponentListener implements ComponentListener {
		private JPanel checkerboardPane;
		private JGameMainForm mainForm;
		
		public JCheckbrdPaneComponentListener(JPanel host, JGameMainForm form) {
			this.checkerboardPane = host;
			mainForm = form;
		}
		
		@Override
		public void componentResized(ComponentEvent e) {
			// Resize events can arrive before initCheckerboard assigns the checkerboard field;
			// those are skipped.
			if (mainForm.getCheckerboard() != null) {
				Dimension newSize = checkerboardPane.getSize();

				mainForm.setCheckerBoardSize(newSize);
			}
		}
		@Override
		public void componentMoved(ComponentEvent e) {}
		@Override
		public void componentShown(ComponentEvent e) {}
		@Override
		public void componentHidden(ComponentEvent e) {}
		
		/**
		 * Zjistí rozměry komponenty z textového popisu události (`paramString()`).
		 * @deprecated Rozměry se získávají parsováním textu události.
		 * @param e Událost změny velikosti komponenty.
		 * @return Rozměry komponenty; nelze-li čísla přečíst, nulové rozměry.
		 */
		@Deprecated
		public static Dimension getSize(ComponentEvent e) {
			String paramsStr = e.paramString();
			// Worked example: the paramString "COMPONENT_RESIZED (0,0 640x480)" becomes "640x480"
			// and splits into 640 and 480.
			String sizeStr = paramsStr.replaceAll("COMPONENT_RESIZED \\(\\d+,\\d+ ", "").replaceAll("\\)", "");
			String sizeArr[] = sizeStr.split("x");
			int newWidth = 0, newHeight = 0;
			try {
				newWidth = Integer.parseInt(sizeArr[0]);
				newHeight = Integer.parseInt(sizeArr[1]);
			} catch (NumberFormatException nfex) {}
			
			return new Dimension(newWidth, newHeight);
		}
	}
	
	/**
	 * !Neaktivní!
	 */
	@Deprecated
	private static class JGMFComponentListener implements ComponentListener {
		private JGameMainForm mainForm;
		
		public JGMFComponentListener(JGameMainForm form) {
			mainForm = form;
		}
		@Override
		public void componentResized(ComponentEvent e) {
			lowerRect(mainForm.getSize());
		}
		public static Dimension lowerRect(Dimension form) {
			// Widens by a factor of 4/3 and keeps the height. The cast truncates, e.g. 600x450
			// gives 800x450 and 100x50 gives 133x50.
			double lowerate = 4.0 / 3.0;
			
			int x = (int)(form.width * lowerate);
			int y = form.height;
			
			return new Dimension(x, y);
		}
		@Override
		public void componentMoved(ComponentEvent e) {}
		@Override
		public void componentShown(ComponentEvent e) {}
		@Override
		public void componentHidden(ComponentEvent e) {}
	}
	
	/**
	 * Při zavírání okna se pokusí ukončit hru; okno zavře, jen pokud žádná hra neběží.
	 */
	public class JGMFWindowAdapter extends WindowAdapter {
		private JGameMainForm mainForm;
		
		public JGMFWindowAdapter(JGameMainForm form) {
			mainForm = form;
		}
		@Override
		public void windowClosing(WindowEvent e) {
			GameToUIInterface.tryAbortGame();
			
			Game endingGame = GameToUIInterface.getGame();
			// Dispose only when the abort left no game; if a game is still present after
			// tryAbortGame, the window stays open and the close request has no effect.
			if (endingGame == null) {
				mainForm.dispose();
			}
		}
	}
}
