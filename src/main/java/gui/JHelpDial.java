/*
 * Shows a help window with a tree of topics on the left and a read-only HTML viewer on the right.
 * The constructor runs init, initializeComponents and postinit in that order, and the dialog is
 * packed once the tree and viewer are in place. Every tree node holds a HelpTopics value, and its
 * caption is the label the tree shows. Selecting a leaf passes that topic's file name to
 * loadContent, which finds the file under the help directory and shows either the page or a short
 * apology.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/** Okno nápovědy. */
public class JHelpDial extends JDialog
//====================================
{
	public static final String						HELP_DIR_NAME = "help";	// jméno adresáře s nápovědou
	
	// komponenty
	private					JTree								topicsTree;	// seznam témat
	private					JEditorPane							html;		// HTML prohlížeč témat nápovědy
	
	
	/*================= Konstruktory ===============*/
	
	/** Konstruktor */
	public JHelpDial()
	//----------------
	{
		// pack() in postinit sizes the window from the preferred sizes set here and in the child
		// components, so it has to run after the components are added.
		init();
		initializeComponents();
		postinit();
	}
	
	/*=================== Metody =====================*/

	/** Inicializace */
	private void init()
	//-----------------
	{
		setTitle("Nápověda k programu Dameo");
		JGameMainForm.setIcon(this);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setPreferredSize(new Dimension(800, 600));
	}
	
	/** Inicializace komponent */
	private void initializeComponents()
	//---------------------------------
	{
		// The layout leaves 20-pixel gaps between the topic tree and the page viewer.
		setLayout(new BorderLayout(20, 20));
		
		topicsTree = initTopicsTree();
		
		JScrollPane scrollPane = initHelpViewer();
		
		// The tree goes straight into the WEST region without a scroll pane, so its fixed 250x400
		// preferred size decides how much of it is visible.
		getContentPane().add(topicsTree, BorderLayout.WEST);
		getContentPane().add(scrollPane, BorderLayout.CENTER);
	}
	
	/** Inicializace stromu témat */
	private JTree initTopicsTree()
	//----------------------------
	{
		DefaultMutableTreeNode root = createHelpTopics();
		JTree tree = new JTree(root);
		tree.setPreferredSize(new Dimension(250, 400));
		// The default model allows several paths to be selected, but only one page shows, so a
		// single topic can be selected.
		tree.setSelectionModel(new DefaultTreeSelectionModel());
		tree.getSelectionModel().setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
		// posluchač na kliknutí na téma nápovědy
		tree.addTreeSelectionListener(new HelpTreeSelectionListener(this));
		// otevřít všechny větve
		expandTreeRows(tree);
		return tree;
	}
	
	/** Otevřít všechny větve stromu */
	private void expandTreeRows(JTree tree)
	//-------------------------------------
	{
		// getRowCount() is read again on every pass, so rows uncovered by expanding an earlier row
		// are also visited; nested branches all open in one top-to-bottom sweep.
		for (int row = 0 ; row < tree.getRowCount() ; row++)
			tree.expandRow(row);
	}
	
	private JScrollPane initHelpViewer()
	//----------------------------------
	{
		// obsah okna
		html = new JEditorPane();
		html.setEditable(false);
		// Setting the content type installs the HTML editor kit, so later setText calls, such as
		// the <html> string from sorryMessage, are rendered as HTML.
		html.setContentType("text/html");
		html.setText("Vybráním položky v seznamu vlevo zobrazíte požadavané téma nápovědy.");

		// posuvník
		JScrollPane scrollPane = new JScrollPane(html);
		return scrollPane;
	}

	/** Postinit */
	private void postinit()
	//---------------------
	{
		pack();
	}
	
	/** Načtení obsahu do okna nápovědy */
	private void loadContent(String themeDir, String filename)
	//--------------------------------------------------------
	{
		// This placeholder stays until setPage below replaces it, or until the catch shows the
		// apology instead.
		html.setText("Načítá se soubor ...");
		try
		{
			// The tree listener always passes null as themeDir, so the lookup rests on
			// HELP_DIR_NAME and the file name.
			URL help = JGameMainForm.findFile(HELP_DIR_NAME, themeDir, filename);
				
			try
			//=== Kontrola existence souboru ===
			{
				// For a URL that maps to a local file, a missing file raises an IOException here,
				// so the apology text is shown.
				File f = new File(help.toURI());
				if (!f.exists())
					throw new IOException("File doesn't exist!");
			}
			catch (URISyntaxException | IllegalArgumentException ex)
			// pokud není známa cesta k souboru, konstruktor File() bude generovat výjimky
			{
				// If the URL does not convert to a File, for example because it is not a file URI,
				// the existence check is skipped and setPage decides whether the page can be read.
				;										// nic se nemá dělat
			}
			
			// If the page cannot be read, setPage throws an IOException, which the outer catch
			// turns into the apology text.
			html.setPage(help);
		}
		catch (IOException e)
		{
			html.setText(sorryMessage());
		}
	}
	
	private String sorryMessage()
	//---------------------------
	{
		return "<html>Bohužel, ale tento soubor nápovědy nebyl nalezen.</html>";
	}

	/**
	 * Vytvoření obsahu nápovědy - témat.
	 * 
	 * @return Výchozí prvek hierarchie.
	 */
	protected DefaultMutableTreeNode createHelpTopics()
	//-------------------------------------------------
	{
		DefaultMutableTreeNode		root;
		DefaultMutableTreeNode		controlsTopic;
		DefaultMutableTreeNode		gameTopics;
			
		/* Vytvoření prvků */
		root = new DefaultMutableTreeNode(HelpTopics.HELP);
		controlsTopic = createControlsTopic();
		gameTopics = createGameTopics();
		
		/* Přiřazení prvků */
		root.add(controlsTopic);
		root.add(gameTopics);
		
		return root;
	}
	
	private DefaultMutableTreeNode createControlsTopic()
	//--------------------------------------------------
	{
		DefaultMutableTreeNode		topic;
		DefaultMutableTreeNode		about;
		DefaultMutableTreeNode		functions;
		DefaultMutableTreeNode		mainMenu;
		DefaultMutableTreeNode		toolbar;
		DefaultMutableTreeNode		shortcuts;
		DefaultMutableTreeNode		files;
		DefaultMutableTreeNode		cmdline;
		
		/* Vytvoření prvků */
		topic = new DefaultMutableTreeNode(HelpTopics.PROGRAM);
		about = new DefaultMutableTreeNode(HelpTopics.ABOUT);
		functions = new DefaultMutableTreeNode(HelpTopics.FUNCTIONS);
		mainMenu = new DefaultMutableTreeNode(HelpTopics.MAIN_MENU);
		toolbar = new DefaultMutableTreeNode(HelpTopics.TOOLBAR);
		shortcuts = new DefaultMutableTreeNode(HelpTopics.SHORTCUTS);
		files = new DefaultMutableTreeNode(HelpTopics.FILES);
		cmdline = new DefaultMutableTreeNode(HelpTopics.CMDLINE);
		
		/* Přiřazení prvků */
		topic.add(about);
		topic.add(functions);
		topic.add(mainMenu);
		topic.add(toolbar);
		topic.add(shortcuts);
		topic.add(files);
		topic.add(cmdline);
		
		return topic;
	}
	
	private DefaultMutableTreeNode createGameTopics()
	//-----------------------------------------------
	{
		DefaultMutableTreeNode		game;
		DefaultMutableTreeNode		checkerboard;
		DefaultMutableTreeNode		playersDial;
		DefaultMutableTreeNode		playersPane;
		DefaultMutableTreeNode		historyPane;
		DefaultMutableTreeNode		genMove;
		
		/* Vytvoření prvků */
		game = new DefaultMutableTreeNode(HelpTopics.GAME);
		checkerboard = new DefaultMutableTreeNode(HelpTopics.CHECKERBOARD);
		playersDial = new DefaultMutableTreeNode(HelpTopics.PLAYERS_DIAL);
		playersPane = new DefaultMutableTreeNode(HelpTopics.PLAYERS_PANE);
		historyPane = new DefaultMutableTreeNode(HelpTopics.HISTORY_PANE);
		genMove = new DefaultMutableTreeNode(HelpTopics.GEN_MOVE);

		/* Přiřazení prvků */
		game.add(checkerboard);
		game.add(playersDial);
		game.add(playersPane);
		game.add(historyPane);
		game.add(genMove);

		return game;
	}
	
	/*==================== Konstanty =======================*/

	public enum HelpTopics
	//====================
	{
		
		/**
		 * The first three constants have no file. They are used only as the root and the branch
		 * nodes, which the selection listener never loads because they are not leaves.
		 */
		HELP("Témata nápovědy"),
		PROGRAM("Program Dameo"),
		GAME("Hraní hry"),
		ABOUT("O programu", "about.html"),
		FUNCTIONS("Všechny funkce", "functions.html"),
		MAIN_MENU("Panel nabídek", "main_menu.html"),
		TOOLBAR("Panel nástrojů", "toolbar.html"),
		SHORTCUTS("Klávesové zkratky", "shortcuts.html"),
		FILES("Soubory her", "files.html"),
		CMDLINE("Příkazová řádka", "cmdline.html"),
		CHECKERBOARD("Šachovnice", "checkerboard.html"),
		PLAYERS_DIAL("Okno nastavení hráčů", "players_dial.html"),
		PLAYERS_PANE("Panel hráčů", "players_pane.html"),
		HISTORY_PANE("Panel historie tahů", "history_pane.html"),
		GEN_MOVE("Výpočet tahu počítačem", "gen_move.html");
		
		private String		caption;			// nadpis tématu
		private String		filename;			// jméno souboru s obsahem
		
		HelpTopics(String caption, String filename)
		{
			this.caption = caption;
			this.filename = filename;
		}
		
		HelpTopics(String caption)
		{
			this.caption = caption;
			this.filename = null;
		}
		
		public String getCaption()
		{
			return caption;
		}
		
		public String getFilename()
		{
			return filename;
		}
		
		/**
		 * JTree's default renderer shows a node's user object through toString(), so the caption
		 * is what appears in the tree.
		 */
		@Override
		public String toString()
		{
			return caption;
		}
	}
	
	/*=============================== Posluchače ==================================*/

	/** Posluchač kliknutí na téma nápovědy. */
	private static class HelpTreeSelectionListener implements TreeSelectionListener
	//=============================================================================
	{
		private JHelpDial	parrent;
		
		public HelpTreeSelectionListener(JHelpDial parrent)
		{
			this.parrent = parrent;
		}
		
		@Override
		public void valueChanged(TreeSelectionEvent e)
		//--------------------------------------------
		{
			// The lead path is null when the selection is cleared; in that case the page currently
			// shown is left unchanged.
			TreePath path = e.getNewLeadSelectionPath();
			
			if (path != null)
			{
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
				// Only leaves carry a file name. Clicking a branch changes the selection but does
				// not load anything.
				if (node.isLeaf())
				{
					// The cast holds because createHelpTopics builds every node with a HelpTopics
					// user object.
					HelpTopics topic = (HelpTopics) node.getUserObject();
					parrent.loadContent(null, topic.getFilename());
				}
			}
		}
	}
}
