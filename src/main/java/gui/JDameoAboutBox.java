package gui;

import drataNix.Dameo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog box with informations about this appliacation.
 */
public class JDameoAboutBox extends JDialog {

    /**
     * Creates non-resizable dialog box with informations about this appliacation.
     * It doesn't initialize parrent!!!
     */
    public JDameoAboutBox() {
    	// pack runs last so it sizes the dialog from the finished components and preferred size.
    	this.init();
    	this.initializeComponents();
    	this.postinit();
    }

	private void init() {
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setTitle("O programu Dameo");
		this.setResizable(false);
		this.setMinimumSize(new Dimension(400, 200));
		this.setPreferredSize(new Dimension(450, 220));
		this.setMaximumSize(new Dimension(500, 500));
		// The icon comes from the main form, so both windows share it.
		JGameMainForm.setIcon(this);
	}
	
	private void postinit() {
		this.pack();
	}
	
    private void initializeComponents() {
        JPanel centralPanel = new JPanel();
        centralPanel.setLayout(new BoxLayout(centralPanel, BoxLayout.Y_AXIS));

        JLabel appNameLabel = createAppNameLabel();
        JLabel descLabel = createDescLabel();
        JLabel licenceLabel = createLicenceLabel();
        JLabel authInfoLabel = createAuthorDateLabel();
        // Add appNameLabel to panel and do some padding :(
        JPanel labelContainer = this.wrapWithPadding(appNameLabel, 10, 10);

        // Name at the top, description and licence in the middle, author line at the bottom.
        this.getContentPane().add(labelContainer, BorderLayout.NORTH);
        centralPanel.add(descLabel);
        centralPanel.add(licenceLabel);
        this.getContentPane().add(centralPanel, BorderLayout.CENTER);
        this.getContentPane().add(authInfoLabel, BorderLayout.SOUTH);

    }

    /**
     * Wraps component with padding of given size
     *
     * @param component component which will be wrapped
     * @param vgap Vertical gap in px
     * @param hgap Horizontal gap in px
     * @return A panel with given inset.
     */
    protected JPanel wrapWithPadding(Component component, int vgap, int hgap) {
        // The FlowLayout gaps serve as padding, e.g. 10 px on each side of the component.
        JPanel container = new JPanel(new FlowLayout(FlowLayout.CENTER, hgap, vgap));
        container.add(component);
        return container;
    }

    /**
     * Creates App name label.
     *
     * @return App name JLabel.
     */
    private JLabel createAppNameLabel() {
        JLabel label = new JLabel("Dameo " + Dameo.getAppVersion());
        // Style 1 is Font.BOLD.
        label.setFont(new Font("Dialog", Font.BOLD, 24));
        ImageIcon icon = StonesIcons.APP_ICON_BIG.getIcon();
        // If the icon is null, the label shows only text.
        if (icon != null) {
            label.setIcon(icon);
        }
        return label;
    }

    private JLabel createDescLabel() {
        JLabel descLabel = new JLabel("<html>Aplikace Dameo vznikla jako ročníkový projekt studenta "
        		+ "Katedry informatiky na Univerzitě Palackého v Olomouci.</html>");
        return descLabel;
    }

    /**
     *
     * @return JLabel with author and date.
     */
    private JLabel createAuthorDateLabel() {
        JLabel label = new JLabel("Jan Novák, říjen 2012 - červen 2013");
        // Style 2 is Font.ITALIC.
        label.setFont(new Font("Dialog", Font.ITALIC, 11));
        return label;
    }

    private JLabel createLicenceLabel() {
        JLabel licenceLabel = new JLabel("<html>Dameo je distribuován jako beerware.</html>");
        return licenceLabel;
    }
}
