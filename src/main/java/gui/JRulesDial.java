/*
 * Shows the game rules in a read-only HTML pane inside a scrollable 800 x 800 dialog, loading
 * rules.html from the rules directory found by JGameMainForm.findFile. If the file cannot be found
 * or loaded, a short apology is shown instead.
 */
package gui;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/**
 * Předpokládá existenci souboru rules.html v adresáři rules.
 */
public class JRulesDial extends JDialog {

	public static final String RULES_DIR_NAME = "rules";
	public static final String RULES_FILE_NAME = "rules.html";

	private JEditorPane html;

	public JRulesDial() {
		init();
		initializeComponents();
		postinit();
	}

	private void init() {
		this.setTitle("Pravidla hry Dameo");
		JGameMainForm.setIcon(this);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		this.setPreferredSize(new Dimension(800, 800));
	}

	private void postinit() {
		pack();
	}

	private void initializeComponents() {
		html = new JEditorPane();
		html.setEditable(false);
		html.setContentType("text/html");

		loadContent();

		JScrollPane scrollPane = new JScrollPane(html);

		this.getContentPane().add(scrollPane);
	}

	private void loadContent() {
		// Placeholder text stays visible until setPage replaces it with the loaded document.
		html.setText("Načítá se soubor ...");
		try {
			URL rulesURL = JGameMainForm.findFile(RULES_DIR_NAME, null, RULES_FILE_NAME);
			//pro jistotu otestuji zda existuje
			try {
				// When the URL converts to a local File, a missing file is turned into an
				// IOException that leads to the apology text.
				if (!new File(rulesURL.toURI()).exists()) {
					throw new IOException("File doesnt exist!");
				}
			} catch (URISyntaxException | IllegalArgumentException ex) {
				//nevadi
			}

			html.setPage(rulesURL);
		} catch (IOException e) {
			html.setText(sorryMessage());
		}
	}

	private String sorryMessage() {
		return "<html>Bohužel, ale soubor s pravidly nebyl nalezen.</html>";
	}
}
