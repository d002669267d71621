/*
 * Builds a modal dialog where the white and black players are each set up with a name, a human or
 * computer type and an intelligence level, and turns those choices into a game. The no-argument
 * constructor starts with empty state and makes a new GameDameo on submit, while the Game
 * constructor fills the widgets from that game's players and replaces them on submit. Each
 * constructor runs init, initializeComponents, a mode-specific filler and postInit in that order,
 * because the fillers and postInit use widget fields that only initializeComponents assigns. Enter
 * and Escape from the focused widgets, or the two buttons, lead to submit or cancel, and both
 * dispose the dialog.
 */
package gui;

import drataNix.Game;
import drataNix.GameDameo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import players.ComputerPlayer;
import players.HumanPlayer;
import players.Player;
import players.PlayerColor;

/**
 * Every widget field comes in a white (wht) and black (blck) copy, assigned by the panel builders
 * according to the PlayerColor they are given.
 */
class JPlayersSettingsFrame extends JDialog {
	
	/**
	 * Maps an intelligence level to the Czech label shown under each slider, filled once in the
	 * static block below.
	 */
	public final static Map<Integer,String> inteligencesNames;
	/**
	 * Inclusive bounds of both intelligence sliders; a new slider starts at their midpoint, (3 +
	 * 5) / 2 = 4.
	 */
	public final static int MIN_INTELIGENCE = 3;
	public final static int MAX_INTELIGENCE = 5;
	
	protected static final String CANCEL_ACTION = "CANCEL";
	protected static final String SUBMIT_ACTION = "SUBMIT";
	
	/**
	 * Used as both width and height, so each player panel asks for a 220 x 220 square.
	 */
	protected final static int PLAYER_PANE_WIDTH = 220;
	
	/**
	 * Result handed out by getGame: null until a new game is submitted, the passed-in game while
	 * modifying, and null again after any cancel.
	 */
	private Game game;
	
	private JTextField whtName;
	private JRadioButton whtHuman, whtComputer;
	private JSlider whtInteligence;
	private TitledBorder whtIntelTtlBrd;
	
	private JTextField blckName;
	private JRadioButton blckHuman, blckComputer;
	private JSlider blckInteligence;
	private TitledBorder blckIntelTtlBrd;
	
	private JButton submitButt, cancelButt;
	
	static
	{
		inteligencesNames = new HashMap<Integer, String>();
		inteligencesNames.put(1, "Extrémně malá");
		inteligencesNames.put(2, "Velmi malá");
		inteligencesNames.put(3, "Malá");
		inteligencesNames.put(4, "Větší");
		inteligencesNames.put(5, "Velká");
		inteligencesNames.put(6, "Velmi velká");
	}
	
	public Game getGame()
	{
		return this.game;
	}
	
	/**
	 * Konstruktor pro vytvoření nového okna uživatelského nastavení hráčů a jejich obtížnosti. Po požadavku na submit
	 * vrací instanci dané hry prostřednictvím metody getter {@link JPlayersSettingsFrame#getGame()}
	 */
	public JPlayersSettingsFrame()
	{
		this.game = null;
		// initializeComponents must run before either filler method, which dereferences the fields
		// it creates.
		init();
		initializeComponents();
		setToCreatingNewGame();
		postInit();
	}
	
	/**
	 * Konstruktor pro vytvoření pro modifikaci daného herního stavu
	 */
	public JPlayersSettingsFrame(Game game)
	{
		this.game = game;
		init();
		initializeComponents();
		setToModyfingCurrentGame();
		postInit();
	}
	
	private void init()
	{
		// Application modality makes setVisible(true) block until dispose, so the caller can read
		// getGame right after it returns.
		setModalityType(ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setResizable(false);
		JGameMainForm.setIcon(this);
		
		// WHEN_FOCUSED binds Enter and Escape only while the root pane itself has focus; the child
		// widgets get the same keys through PlStngFrmKeyListener.
		getRootPane().registerKeyboardAction(new SubmitKeyAction(this), 
				KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_FOCUSED);
		getRootPane().registerKeyboardAction(new CancelKeyAction(this), 
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_FOCUSED);
	}
	
	private void postInit()
	{
		// Sets both slider captions from the current values, which covers the new-game case where
		// no slider value ever changes and the listener never fires.
		setInteligenceLabel(whtInteligence, whtIntelTtlBrd);
		setInteligenceLabel(blckInteligence, blckIntelTtlBrd);
		
		pack();
	}
	
	private void initializeComponents()
	{
		getContentPane().setLayout(new BorderLayout(10,10));
		
		// White goes to the left, black to the right and the submit and cancel buttons along the
		// bottom.
		getContentPane().add(initPlayersPanel(PlayerColor.WHITE), BorderLayout.WEST);
		getContentPane().add(initPlayersPanel(PlayerColor.BLACK), BorderLayout.EAST);
		
		getContentPane().add(initButtonsPanels(), BorderLayout.SOUTH);
	}
	
	@Deprecated
	private void addKeyActions(JComponent rootComponent)
	{
		rootComponent.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_A, 0), SUBMIT_ACTION);
		rootComponent.getActionMap().put(SUBMIT_ACTION, new SubmitKeyAction(this));
		
		rootComponent.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_B, 0), CANCEL_ACTION);
		rootComponent.getActionMap().put(CANCEL_ACTION, new CancelKeyAction(this));
	}
	
	private JPanel initPlayersPanel(PlayerColor playerColor)
	{
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createTitledBorder(playerColor.toPrint(true) + " hráč"));
		mainPanel.setPreferredSize(new Dimension(PLAYER_PANE_WIDTH, PLAYER_PANE_WIDTH));
		
		JLabel iconLabel = initPlIconLabel(playerColor);
		
		mainPanel.add(initPlNamePanel(playerColor), BorderLayout.NORTH);
		mainPanel.add(initPlInteligencePanel(playerColor), BorderLayout.SOUTH);
		mainPanel.add(initPlTypePanel(playerColor), BorderLayout.WEST);
		mainPanel.add(iconLabel, BorderLayout.EAST);
		
		return mainPanel;
	}
	
	private JPanel initPlNamePanel(PlayerColor playerColor)
	{
		JPanel namePanel = new JPanel();
		namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.Y_AXIS));
		namePanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(20,15,5,15), "Jméno hráče"), 
				BorderFactory.createEmptyBorder()));
		namePanel.setAlignmentX(0.5f);
		
		JTextField nameTextField = new JTextField();
		// Every focusable widget in the dialog gets its own listener so Enter and Escape submit or
		// cancel wherever focus sits.
		nameTextField.addKeyListener(new PlStngFrmKeyListener(this));
		nameTextField.setToolTipText("<html><b>Zadejte jméno hráče.</b><br>" +
				"Pokud pole nevyplníte, bude použito jméno \"" + HumanPlayer.getDefaultPlayerName() +
				"\"  nebo \"" + ComputerPlayer.getDefaultPlayerName() + "\".</html>");
		
		// Caps the height at 20 pixels so the vertical BoxLayout does not stretch the field to
		// fill the panel.
		nameTextField.setMaximumSize(new Dimension(325, 20));
		
		namePanel.add(nameTextField);
		
		if(playerColor.isWhite())
		{
			this.whtName = nameTextField;
		}
		else
		{
			this.blckName = nameTextField;
		}
		
		return namePanel;
	}
	
	private JLabel initPlIconLabel(PlayerColor playerColor)
	{
		JLabel iconLabel = new JLabel();
		iconLabel.setBorder(BorderFactory.createEmptyBorder(0,5,5,30));
		StonesIcons stonesIcon;
		if(playerColor.isWhite())
		{
			stonesIcon = StonesIcons.WHITE_STONES_BIG;
		}
		else
		{
			stonesIcon = StonesIcons.BLACK_STONES_BIG;
		}
		iconLabel.setIcon(stonesIcon.getIcon());
		
		return iconLabel;
	}
	
	private JPanel initPlTypePanel(PlayerColor playerColor)
	{
		JPanel typePanel = new JPanel();
		typePanel.setLayout(new BoxLayout(typePanel, BoxLayout.Y_AXIS));
		typePanel.setBorder(BorderFactory.createEmptyBorder(10,20,5,10));
		typePanel.setAlignmentX(0.5f);
		
		JRadioButton humanButt = new JRadioButton("člověk");
		JRadioButton computerButt = new JRadioButton("počítač");
		humanButt.addKeyListener(new PlStngFrmKeyListener(this));
		computerButt.addKeyListener(new PlStngFrmKeyListener(this));
		
		// The group keeps exactly one of the two type buttons selected once one is set, which
		// createPlayer relies on when it reads only the human button.
		ButtonGroup gr = new ButtonGroup();
		gr.add(humanButt);
		gr.add(computerButt);
		
		typePanel.add(humanButt);
		typePanel.add(computerButt);
		
		if(playerColor.isWhite())
		{
			this.whtHuman = humanButt;
			this.whtComputer = computerButt;
		}
		else
		{
			this.blckHuman = humanButt;
			this.blckComputer = computerButt;
		}
		
		return typePanel;
	}
	
	private JPanel initPlInteligencePanel(PlayerColor playerColor)
	{
		JPanel inteligencePanel = new JPanel();
		inteligencePanel.setLayout(new BoxLayout(inteligencePanel, BoxLayout.Y_AXIS));
		inteligencePanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEmptyBorder(20,15,5,15), "Inteligence"));
		inteligencePanel.setAlignmentX(0.5f);
		
		// The slider gets the panel and this dialog through its change listener so later moves can
		// rewrite its caption.
		JSlider inteligenceSlider = iniInteligenceSlider(inteligencePanel);
		
		// The caption text is replaced by postInit and by the change listener with the label of
		// the slider's value.
		TitledBorder inteligenceTitledBorder = BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), 
				"Výchozí", TitledBorder.CENTER, TitledBorder.ABOVE_BOTTOM);
		
		inteligenceSlider.setBorder(inteligenceTitledBorder);
		
		inteligencePanel.add(inteligenceSlider);
		
		if(playerColor.isWhite())
		{
			this.whtInteligence = inteligenceSlider;
			this.whtIntelTtlBrd = inteligenceTitledBorder;
		}
		else
		{
			this.blckInteligence = inteligenceSlider;
			this.blckIntelTtlBrd = inteligenceTitledBorder;
		}
		
		return inteligencePanel;
	}
	
	private JSlider iniInteligenceSlider(JPanel inteligencePanel)
	{
		JSlider inteligenceSlider = new JSlider(MIN_INTELIGENCE, MAX_INTELIGENCE);
		// The listener reads the slider's border as a TitledBorder, which initPlInteligencePanel
		// sets right after this returns.
		inteligenceSlider.addChangeListener(new PlrIntSldrChangeListener(inteligenceSlider, inteligencePanel, this));
		inteligenceSlider.addKeyListener(new PlStngFrmKeyListener(this));
		inteligenceSlider.setToolTipText("<html><b>Zvolte \"inteligenci\" hráče</b>, tedy jak moc promyšlené budou tahy vypočítané počítačem<br> " +
				"(buťo přímo počítačovým hráčem nebo použitím funkce \"Spočítat doporučený tah\").<br>" +
				"Čím vyšší inteligence, tím <b>déle potrvá</b> výpočet tahu.</html>");
		inteligenceSlider.setMinimumSize(new Dimension(150,5));
		
		return inteligenceSlider;
	}
	
	private JPanel initButtonsPanels()
	{
		JPanel buttonsPanel = new JPanel();
		buttonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 30, 10));
		
		submitButt = new JButton("Potvrdit");
		cancelButt = new JButton("Zrušit");
		
		submitButt.addActionListener(new SubmitButtActionListnener(submitButt, this));
		cancelButt.addActionListener(new CancelButtActionListnener(cancelButt, this));
		
		submitButt.addKeyListener(new PlStngFrmKeyListener(this));
		cancelButt.addKeyListener(new PlStngFrmKeyListener(this));
		
		buttonsPanel.add(submitButt);
		buttonsPanel.add(cancelButt);
		
		return buttonsPanel;
	}
	
	private void setToCreatingNewGame()
	{
		setTitle("Nová hra");
		
		// A new game starts as a human on white against a computer on black, both with their
		// system player names.
		whtHuman.setSelected(true);
		whtName.setText(HumanPlayer.getSystemPlayerName());
		
		blckComputer.setSelected(true);
		blckName.setText(ComputerPlayer.getSystemPlayerName());
		
		submitButt.setText("Hrát");
		}
	
	private void setToModyfingCurrentGame()
	{
		setTitle("Hráči");
		
		Player whitePlayer = game.getWhitePlayer();
		Player blackPlayer = game.getBlackPlayer();
		
		whtName.setText(whitePlayer.getName());
		blckName.setText(blackPlayer.getName());
		
		// Radio buttons are set from the runtime class of each existing player; setting one in a
		// group deselects its partner.
		whtHuman.setSelected(whitePlayer instanceof HumanPlayer);
		whtComputer.setSelected(whitePlayer instanceof ComputerPlayer); 
		
		blckHuman.setSelected(blackPlayer instanceof HumanPlayer);
		blckComputer.setSelected(blackPlayer instanceof ComputerPlayer);
		
		// JSlider's range model clamps values, so a stored intelligence outside 3..5 appears as
		// the nearest bound.
		whtInteligence.setValue(whitePlayer.getInteligence());
		blckInteligence.setValue(blackPlayer.getInteligence());
		
		submitButt.setText("Změnit hráče");
	}
	
	/**
	 * Values above MAX_INTELIGENCE are lowered first, so 7 gives the label for 5; a value with no
	 * map entry, such as 0, yields null.
	 */
	public static String getInteligenceValue(int value)
	{
		if(value > MAX_INTELIGENCE)
		{
			value = MAX_INTELIGENCE;
		}
		
		return inteligencesNames.get(value);
	}
	
	protected void setInteligenceLabel(JSlider slider, TitledBorder border)
	{		
		border.setTitle(getInteligenceValue(slider.getValue()));
		
		// Changing a TitledBorder's title does not repaint anything by itself, so the dialog is
		// repainted to show the new caption.
		repaint();
	}
	
	@Deprecated
	protected void setInteligenceLabel(JSlider slider, JLabel label)
	{
		label.setText(getInteligenceValue(slider.getValue()));
	}
	
	/**
	 * Typed names are returned unchanged; only an empty field gets a default, chosen by whether
	 * the side's human button is selected.
	 */
	private String createPlayerName(JTextField nameTextFiled, JRadioButton butt)
	{
		String enteredName = nameTextFiled.getText();
		
		//hraci si nezadali jmeno
		if(enteredName.length() == 0)
		{
			if(butt.isSelected())
			{
				enteredName = HumanPlayer.getDefaultPlayerName();
			}
			else
			{
				enteredName = ComputerPlayer.getDefaultPlayerName();
			}
			
			//musime be neco pridat za cislo, kdyz jsou to dva stejnorazovi hraci
			if((whtHuman.isSelected() && blckHuman.isSelected()))
			{
				enteredName += whtHuman == butt ? "1" : "2";
			}	
			if(whtComputer.isSelected() && blckComputer.isSelected())
			{
				enteredName += whtHuman == butt ? "1" : "2";
			}
		}
		
		return enteredName;
	}
	
	/**
	 * Builds a HumanPlayer when the given human button is selected and a ComputerPlayer otherwise,
	 * with the name from createPlayerName and the slider's current value.
	 */
	private Player createPlayer(JTextField nameTextField, JRadioButton butt, JSlider inteligenceSlider)
	{
		String playerName = createPlayerName(nameTextField, butt);
		int playerInteligence = inteligenceSlider.getValue();
		
		Player returnPlayer;
		if(butt.isSelected())
		{
			returnPlayer = new HumanPlayer(playerName, playerInteligence);
		}
		else
		{
			returnPlayer = new ComputerPlayer(playerName, playerInteligence);
		}
		
		return returnPlayer;
	}
	
	/**
	 * Metoda, která se volá při submit akci -- stisknutí tlačítka apod.
	 */
	protected void submit()
	{
		// A null game means the dialog was opened for a new game, since only the Game constructor
		// stores a non-null one before submit.
		if(game == null)
		{
			createNewGame();
		}
		else
		{
			setGameNewPlayers();
		}
				
		dispose();
	}
	
	/**
	 * Metoda, která se volá při cancel akci -- stisknutí tlačítka cancel apod.
	 */
	protected void cancel()
	{
		// Clearing the game here means a caller who passed in a game also gets null back after
		// cancel and can tell it apart from a submit.
		this.game = null;
		dispose();	
	}
	
	protected void createNewGame()
	{	
		Player whitePlayer = createPlayer(this.whtName, this.whtHuman, this.whtInteligence);
		Player blackPlayer = createPlayer(this.blckName, this.blckHuman, this.blckInteligence);
		
		this.game = new GameDameo(whitePlayer, blackPlayer);
	}
	
	protected void setGameNewPlayers()
	{
		Player whitePlayer = createPlayer(this.whtName, this.whtHuman, this.whtInteligence);
		Player blackPlayer = createPlayer(this.blckName, this.blckHuman, this.blckInteligence);
		
		// Replaces the players inside the passed-in game, so getGame returns that same instance
		// after submit.
		this.game.setPlayers(whitePlayer, blackPlayer);
	}
	
	/**
	 * Reacts only to key presses: Enter submits and Escape cancels; typed and released events are
	 * ignored.
	 */
	private static class PlStngFrmKeyListener implements KeyListener
	{

		private JPlayersSettingsFrame ownerFrame;
		
		public PlStngFrmKeyListener(JPlayersSettingsFrame ownerFrame)
		{
			this.ownerFrame = ownerFrame;
		}

		@Override
		public void keyTyped(KeyEvent event)
		{
		}

		@Override
		public void keyPressed(KeyEvent event)
		{
			switch (event.getKeyCode())
			{
				case KeyEvent.VK_ENTER:
					this.ownerFrame.submit();
					break;
				case KeyEvent.VK_ESCAPE:
					this.ownerFrame.cancel();
					break;
				default:
					break;
			}
		}

		@Override
		public void keyReleased(KeyEvent event)
		{
		}
		
	}
	
	/**
	 * Bound to Enter on the root pane in init; it does exactly what the submit button does.
	 */
	private static class SubmitKeyAction extends AbstractAction
	{

		private JPlayersSettingsFrame ownerFrame;
		
		public SubmitKeyAction(JPlayersSettingsFrame ownerFrame)
		{
			this.ownerFrame = ownerFrame;
		}
		
		@Override
		public void actionPerformed(ActionEvent e)
		{
			this.ownerFrame.submit();
		}
		
	}
	
	private static class CancelKeyAction extends AbstractAction
	{

		private JPlayersSettingsFrame ownerFrame;
		
		public CancelKeyAction(JPlayersSettingsFrame ownerFrame)
		{
			this.ownerFrame = ownerFrame;
		}
		
		@Override
		public void actionPerformed(ActionEvent e)
		{
			this.ownerFrame.cancel();
		}
		
	}
	
	/**
	 * Keeps each slider's caption in step with its value by rewriting the TitledBorder on every
	 * change.
	 */
	private static class PlrIntSldrChangeListener implements ChangeListener
	{
		private JSlider senderInteligenceSlider;
		private JPanel ownerInteligencePanel;
		private JPlayersSettingsFrame ownerFrame;
		
		public PlrIntSldrChangeListener(JSlider sender, JPanel panel, JPlayersSettingsFrame ownerFrame)
		{
			this.senderInteligenceSlider = sender;
			this.ownerInteligencePanel = panel;
			this.ownerFrame = ownerFrame;
		}
		
		@Override
		public void stateChanged(ChangeEvent e)
		{
			// The cast requires the slider's border to stay a TitledBorder, as
			// initPlInteligencePanel sets it.
			TitledBorder border = (TitledBorder)this.senderInteligenceSlider.getBorder();
			ownerFrame.setInteligenceLabel(this.senderInteligenceSlider, border);
		}
	}
	
	/**
	 * Routes a click of the submit button to the dialog's submit, just as Enter does.
	 */
	private static class SubmitButtActionListnener implements ActionListener
	{
		@SuppressWarnings("unused")
		private JButton senderSubmitButt;
		private JPlayersSettingsFrame ownerFrame;
		
		public SubmitButtActionListnener(JButton sender, JPlayersSettingsFrame ownerFrame)
		{
			this.senderSubmitButt = sender;
			this.ownerFrame = ownerFrame;
		}
		
		@Override
		public void actionPerformed(ActionEvent e)
		{
			ownerFrame.submit();
		}
	}
	
	private static class CancelButtActionListnener implements ActionListener
	{
		@SuppressWarnings("unused")
		private JButton senderCancelButt;
		private JPlayersSettingsFrame ownerFrame;
		
		public CancelButtActionListnener(JButton sender, JPlayersSettingsFrame ownerFrame)
		{
			this.senderCancelButt = sender;
			this.ownerFrame = ownerFrame;
		}
		
		@Override
		public void actionPerformed(ActionEvent e)
		{
			ownerFrame.cancel();
		}
	}
	
	private class CanceLbuttActionListnener implements ActionListener
	{
		@SuppressWarnings("unused")
		private JButton senderCancelButt;
		private JPlayersSettingsFrame ownerFrame;
		
		public CanceLbuttActionListnener(JButton sender, JPlayersSettingsFrame ownerFrame)
		{
			this.senderCancelButt = sender;
			this.ownerFrame = ownerFrame;
		}
		
		@Override
		public void actionPerformed(ActionEvent e)
		{
			ownerFrame.game = null;
			ownerFrame.dispose();
		}
	}
}
