/*
 * Draws one board square and holds its state: the fixed square color, the stone on it, and three
 * highlight flags (selected, selectable, recommended). Each setter repaints only when the value
 * actually changes. paint layers the square image, the highlight overlays and then the stone. A
 * mouse click becomes an ActionEvent passed to the registered listeners, but only while the owning
 * board is enabled. Hovering rebuilds a Czech tooltip from the current flags.
 */
package gui;

import drataNix.Position;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import players.PlayerColor;

public class JCheckerboardField extends JComponent {
	
	private JCheckerboard checkerboard;
	
	private Position fieldPosition;
	
	/**
	 * The square's own color, set once in the constructor; it picks the background image.
	 */
	private PlayerColor fieldColor;
	
	/**
	 * The piece on the square, PlayerColor.EMPTY when there is none; it also tells a man from a
	 * king.
	 */
	private PlayerColor stone;
	
	private boolean selected;
	
	private boolean selectable;
		
	/**
	 * Set for squares of the move the board is recommending.
	 */
	private boolean recomended;
	
	private List<ActionListener> actionListeners;
	
	public JCheckerboard getCheckerboard() {
            return checkerboard;
	}
	
	public PlayerColor getFieldColor() {
            return fieldColor;
	}
	
	public Position getFieldPosition() {
		return fieldPosition;
	}
	
	public synchronized boolean isSelected() {
            return selected;
	}
	
	public synchronized boolean isSelectable() {
            return selectable;
	}
        
    /**
    *@return Is true, when this field should be recommended as move side.
    */
    synchronized public boolean isRecommended() {
        return recomended;
    }
        
        /**
    *
    * @return Is true, when there is no state setted.
    */
    public synchronized boolean isNormalState() {
        // True only when all three highlight flags are clear; the stone is not considered.
        return !isSelected() && !isSelectable() && !isRecommended();
    }
    
    public void setSelected(boolean selected) {
    	
        // The flag is compared before it is stored, so repeated calls with the same value cause no
        // repaint.
        boolean repaint = this.selected != selected;
        this.selected = selected;
        if (repaint) this.repaint(0,0,this.getWidth(),this.getHeight());
    }
    
    public void setSelectable(boolean selectable) {
    	boolean repaint = this.selectable != selectable;
    	this.selectable = selectable;
    	if (repaint) this.repaint(0,0,this.getWidth(),this.getHeight());
    }
    
    public void setRecommanded(boolean recommanded) {
    	boolean repaint = this.recomended != recommanded;
    	this.recomended = recommanded;
    	if (repaint) this.repaint(0,0,this.getWidth(),this.getHeight());
    }
    
    /**
     * Final, so the call from the constructor cannot run a subclass override before the subclass
     * is built.
     */
    public final void setToNormalState() {
    	boolean repaint = isSelected() || isSelectable() || isRecommended();
    	this.selected = this.selectable = this.recomended = false;
    	if (repaint) this.repaint(0, 0, this.getWidth(), this.getHeight());
    }
    
    
    public PlayerColor getStone() {
        return stone;
    }
        
        
    public void setStone(PlayerColor stone) {
        boolean repaint = this.stone != stone;
        this.stone = stone;
        if (repaint) this.repaint(0,0,this.getWidth(),this.getHeight());
    }
    
    public void addActionListener(ActionListener newListener) {
        this.actionListeners.add(newListener);
    }
    
    protected void doActions(ActionEvent e) {
        // Listeners are skipped while the board is disabled; the board's own listener then checks
        // the flag again.
        if (checkerboard.isEnabled()) {
            for (ActionListener listener : actionListeners)
                    listener.actionPerformed(e);
        }
    }
    
    @Override    
    public Dimension getMinimumSize() {
        return new Dimension(40, 40);
    }
    
    @Override
    public Dimension getPreferredSize() {
        // Always 100x100; any value given through setPreferredSize is not consulted here.
        return new Dimension(100, 100);
    }
    
    public JCheckerboardField(PlayerColor fieldColor,
    		JCheckerboard checkerboard, Position fieldPosition) {
        this.checkerboard = checkerboard;
        this.fieldPosition = fieldPosition;
    	this.fieldColor = fieldColor;
    	// A new field starts without a stone and with all flags clear.
    	this.stone = PlayerColor.EMPTY;
    	this.setToNormalState();
    	this.addMouseListener(new JChBFMouseListener(this));
    	actionListeners = new LinkedList<ActionListener>();
    }
    
    @Override
    public void paint(Graphics gr) {
        Dimension size = this.getSize();
        CheckerboardImages image = null;
        // The background is the empty-square image in the light or dark variant, chosen by the
        // square color.
        if (this.fieldColor.isWhite()) {
        	image = CheckerboardImages.imageFromColor(PlayerColor.EMPTY,true);
        }
        else {
        	image = CheckerboardImages.imageFromColor(PlayerColor.EMPTY,false);
        }
        image.paint(gr,this);
        // Drawing order sets the stacking: overlays go over the square and the stone goes over
        // everything. Empty squares get no stone layer.
        paintState(gr, size);
        if (!stone.isEmpty()) paintStone(gr, size);    
    }
    
    private void paintState(Graphics gr, Dimension size) {
        if (this.selected) {
        	CheckerboardImages.SELECTED_FIELD.paint(gr,this);
        }
        if (this.selectable) CheckerboardImages.SELECTABLE_FIELD.paint(gr,this);
        if (this.recomended) CheckerboardImages.RECOMMENDED_FIELD.paint(gr,this);
    }
    
    private void paintStone(Graphics gr, Dimension size) {
    	CheckerboardImages shadeImg;
    	// A king gets the king shade and any other stone the man shade. The colored stone image is
    	// then drawn on top.
    	if (this.stone.isMan()) {
    		shadeImg = CheckerboardImages.MAN_SHADE;
    	}
    	else {
    		shadeImg = CheckerboardImages.KING_SHADE;
    	}
        CheckerboardImages stoneColor =
        		CheckerboardImages.imageFromColor(stone, false);
        shadeImg.paint(gr, this);
        stoneColor.paint(gr, this);
    }
    
    public void setToolTip() {
		// Starts from the stone's printed name. The first matching branch adds one suffix, so
		// recommended wins over selected, and selected wins over selectable.
		String toolTip = getStone().toPrint(true);
		if (isRecommended() && !getStone().isEmpty()) {
			toolTip += ", tímto kamenem je doporučeno táhnout";
		}
		else if (isRecommended() && getStone().isEmpty()) {
			toolTip += ", sem je doporučeno táhnout označeným kamenem";
		}
		else if (isSelected() && !getStone().isEmpty()) {
			toolTip += ", tímto kamenem táhnete";
		}
		else if (isSelected() && getStone().isEmpty()) {
			toolTip += ", sem vybranným kamenem táhnete";
		}
		else if (isSelectable() && !getStone().isEmpty()) {
			toolTip += ", tímto kamenem můžete táhnout";
		}
		else if (isSelectable() && getStone().isEmpty()) {
			toolTip += ", sem můžete táhnout";
		}
		else if (getCheckerboard().isSelectedField() && !isSelectable()) {
			toolTip += ", kliknutím sem zrušíte právě vybíraný tah";
		}
		this.setToolTipText(toolTip);
	}
    
    private void tryDoTheEasterEgg(MouseEvent e) {
        // Only a triple click on c5 opens an information dialog; it changes no game state.
        if (this.fieldPosition.equals(new Position("c5")) && e.getClickCount() == 3) {
            //Easter egg, doesn't start anything, don't remove!
            JOptionPane.showMessageDialog(this, "Na tomto políčku se nanachází vůbec nic natolik důležitého,"
                            + " aby jste na něj musel trojkliknout.", "Nic důležitého", 
                            JOptionPane.INFORMATION_MESSAGE);
        }

    }
    
    @Override
    public String toString() {
        return "JCheckerboardField{ fieldPosition=" + fieldPosition.toPrint()
        		+ ", stone=" + stone + ", selected? " + selected 
                        + ", selectable? " + selectable + ", reccommanded? "
                        + recomended + ", fieldColor=" + fieldColor 
        		+ 	"checkerboard=" + checkerboard + '}';
    }
    
    private static class JChBFMouseListener extends MouseAdapter {
        
        private JCheckerboardField senderField;
        
        public JChBFMouseListener(JCheckerboardField senderField) {
            this.senderField = senderField;
        }
        
        @Override
        public void mouseClicked(MouseEvent e) {
            // Every click becomes an action event, whatever the button or click count.
            ActionEvent actionEvent = new ActionEvent(senderField, 
            		ActionEvent.ACTION_PERFORMED, e.toString());  
            senderField.doActions(actionEvent);
            // Runs after the listeners, so the move handling already happened before any dialog
            // opens.
            senderField.tryDoTheEasterEgg(e);
        }
        
        @Override
        public void mouseEntered(MouseEvent e) {
        	// The tooltip is rebuilt on each hover, so it always reflects the current flags and
        	// stone.
        	senderField.setToolTip();
        }
    }
}
