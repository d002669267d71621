/*
 * Shows the game's move history as a single-selection list and lets the user jump to any point in
 * it. The list model mirrors the History: row 0 is a start-of-game entry and row i holds move i-1,
 * so a row index equals the history's actual move index and can be used for selection directly.
 * Game events keep the rows in step: a new game triggers a full rebuild, a move done triggers an
 * append (truncating first if needed), and undo/redo triggers a reselect. The mouse and key
 * listeners pause the game and call revalidateGame to undo or redo up to the selected row. The
 * clickLocked flag is set by a click and cleared after undo/redo, and while it is set a move done
 * event does not override the user's selection.
 */
package gui;

import drataNix.AbstractHistoryMove;
import drataNix.Game;
import drataNix.History;
import drataNix.HistoryMove;
import drataNix.Move;
import drataNix.MoveHistoryMove;
import drataNix.Position;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Set;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import players.Player;

public class JHistoryPanel extends JPanel implements GameActionsReactable{
    
    /**
     * History of the current game; it is null while no game is loaded, and the list rebuild, the
     * selection code and the listeners check for that before using it.
     */
    private History gameHistory;
    private JScrollPane scrollPane;
    private JList<HistoryMove> movesList;
    private DefaultListModel<HistoryMove> movesListModel;
    /**
     * One label instance shared by every rendering of row 0; the renderer returns it for the
     * start-of-game entry instead of building a new label.
     */
    private JLabel startingGameLbl;
 
    
    /**
     * Set when the user clicks a row and cleared once the resulting undo/redo event arrives; while
     * it is set, setToMoveDone leaves the selection where the click put it.
     */
    private Boolean clickLocked = false;


    public History getGameHistory() {
        return gameHistory;
    }


    public JLabel getStartingGameLbl() {
        return startingGameLbl;
    }



    public synchronized Boolean isClickLocked() {
        return clickLocked;
    }

    public void setClickLocked(Boolean clickLocked) {
        this.clickLocked = clickLocked;
    }
    
    
    public JHistoryPanel(){
        init();
        initializeComponents();
    }
    
    
    private void init(){
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEmptyBorder(), "Historie tahů"));
        this.clickLocked = false;
    }
    
    
    private void initializeComponents(){
        this.movesList = initializeMovesList();
        this.startingGameLbl = initGameStartingLabel();
        this.scrollPane = new JScrollPane(movesList);
        
        add(scrollPane);
    }
    
    private JList<HistoryMove> initializeMovesList(){
        this.movesListModel = new DefaultListModel<HistoryMove>();
        JList list = new JList(movesListModel);
        
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The renderer and the listeners get this panel so they can reach the history, the shared
        // start label and revalidateGame.
        list.setCellRenderer(new MovesCellRenderer(this));
        list.addMouseListener(new HistoryMouseListener(list, this));
        list.addKeyListener(new HistoryKeyListener(list, this));
        return list;
    }
    
    /**
     * Rebuilds the model from scratch. With no history the list stays empty. Otherwise an
     * AbstractHistoryMove goes first as the start row, followed by every history move in order,
     * giving getAllMovesCount()+1 rows.
     */
    private void addAllGameHisotryMoves(){
        movesListModel.clear();
        if(gameHistory != null){
            movesListModel.addElement(new AbstractHistoryMove());
            for(int i=0; i<gameHistory.getAllMovesCount(); i++)
                movesListModel.addElement(gameHistory.getHistoryMove(i));
        }
    }
    
    
    private JLabel initGameStartingLabel(){
        JLabel label = new JLabel("Začátek hry");
        label.setFont(new Font("Dialog", Font.ITALIC, 12));
        return label;
    }
 
    
    
    @Override
    public void setToGame(Game game){
        this.gameHistory = game.getHistory();
        setEnabled(true);
        addAllGameHisotryMoves();
        // Selecting must follow the rebuild, because clear() drops any selection; the actual move
        // index maps straight to a row because row 0 is the start.
        movesList.setSelectedIndex(game.getHistory().getActualMoveIndex());
        scrollToActualMove();
    }
    
    @Override
    public void setToNoGame(){
        // Clearing the history before the rebuild makes addAllGameHisotryMoves leave the list
        // empty.
        this.gameHistory = null;
        setEnabled(false);
        addAllGameHisotryMoves();
    }


    @Override
    public void setToMoveDone(Move move) {
        // Drops rows past the new move's slot when a move played after undo has cut the history.
        // Example: the model holds start plus 5 moves (size 6), the user undid back to row 2 and
        // played, so the count is 3; 3 <= 5 removes rows 3..5 and the new move is appended as row
        // 3. Normally, with size 6 and count 6, nothing is removed and the move becomes row 6.
        if(gameHistory.getAllMovesCount() <= movesListModel.getSize()-1)
            movesListModel.removeRange(gameHistory.getAllMovesCount(),movesListModel.getSize()-1 );
        movesListModel.addElement(this.gameHistory.getLastDoneMove());
        // A pending click keeps its own selection; the row follows the game only when no click is
        // waiting for its undo/redo.
        if(!isClickLocked()){
            selectActualMove();
            scrollToActualMove();
        }
    }
    
    
    @Override
    public synchronized void setToMoveUndoneOrRedone(boolean undoneOrRedone) {
        
        // Moves the selection to the history's actual index, then unlocks so that later done moves
        // move the selection again.
        selectActualMove();
        scrollToActualMove();
        setClickLocked(false);
    }
    
   
    /**
     * Turn, stone selection, move generation and pause events don't change the list, so these
     * handlers are empty.
     */
    @Override
    public void setToHumanOnTurn() {        }

    @Override
    public void setToComputerOnTurn() {        }

    @Override
    public void setToAwaitingStoneSelect(Set<Position> optinalPositions) {        }

    @Override
    public void setToAwaitingStoneMove(Set<Position> optinalPositions) {        }

    @Override
    public void setToHoldStoneDropped(Set<Position> optinalPositions) {        }

    @Override
    public void setToMoveSelected(Move selectedMove) {        }

    @Override
    public void setToSelectingMoveAborted() {        }

    @Override
    public void setToStartedGeneratingMove() {        }

    @Override
    public void setToGeneratingMoveStep(int stage, int maxStage) {        }

    @Override
    public void setToGeneratingMoveDone() {        }

    @Override
    public void setToGeneratingMoveHurried() {        }

    @Override
    public void setToRcmnddMoveGenStarted() {        }

    @Override
    public void setToRcmnddMoveGenerated(Move recommendedMove) {        }

    @Override
    public void setToRcmnddMoveGenAborted() {        }

    @Override
    public void setToPaused() {        }
    
    
    /**
     * Keeps the selected row in view when the turn changes, on unpause and on a win.
     */
    @Override
    public void setPlayerOnTurn(Player player){
         scrollToActualMove();
    }
    
    @Override
    public void setToUnpaused(Player player) {
        scrollToActualMove();
    }
    
    @Override
    public void setToWinner(Player winner) {
        scrollToActualMove();
    }

    
    
   
    /**
     * Does nothing without a game; otherwise the row matching getActualMoveIndex becomes selected.
     */
    protected void selectActualMove(){
        if(getGameHistory() != null)
            movesList.setSelectedIndex(this.getGameHistory().
                    getActualMoveIndex());
    }
    
    
    /**
     * Turns the gap between the selected row and the actual move index into a redo or undo count.
     * Example: selected 5 and actual 2 gives redoMoves(3); selected 1 and actual 4 gives
     * undoMoves(3); equal indices do nothing. The listeners check that the history is non-null
     * before calling this.
     */
    protected synchronized void revalidateGame(){
        int selectedIndex = movesList.getSelectedIndex();
        int actualIndex = getGameHistory().getActualMoveIndex();
        if( selectedIndex > actualIndex)
            GameToUIInterface.redoMoves(selectedIndex-actualIndex);
        else if(actualIndex > selectedIndex)
            GameToUIInterface.undoMoves(actualIndex-selectedIndex);
    }
    
    
    /**
     * Scrolls to the selected row rather than reading the history, so it relies on the selection
     * already matching the game; any exception thrown while scrolling is ignored.
     */
    protected void scrollToActualMove(){
        try {
            movesList.ensureIndexIsVisible(movesList.getSelectedIndex());
        } catch (Exception e) {
        }
    }
    
    
    
    /**
     * Draws history rows. The start row uses the panel's shared label, each move row gets a new
     * label with its number, text and stone icon, and a null value gives an empty label.
     */
    private static class MovesCellRenderer implements ListCellRenderer<HistoryMove>{

        private JHistoryPanel panel;
        
        public MovesCellRenderer(JHistoryPanel panel){
            this.panel = panel;
        }


        @Override
        public Component getListCellRendererComponent(JList<? extends HistoryMove> list, HistoryMove value, int index, boolean isSelected, boolean cellHasFocus) {
            
            JLabel moveLabel;
                if(value == null)
                    moveLabel = new JLabel();
                else if(!(value instanceof AbstractHistoryMove))
                    moveLabel = createMoveLabel(value, index);
                else
                    moveLabel = panel.getStartingGameLbl();
                
                setSelected(moveLabel, isSelected);
                
                return moveLabel;
        }
        
        private JLabel createMoveLabel(HistoryMove move, int index){
            JLabel lbl = new JLabel();
            // The row index doubles as the move number because row 0 is the start; the space flag
            // and width 3 pad it, so index 7 gives "  7. " followed by the move's printed form.
            String txt = String.format("%1$ 3d. %2$s", index, move.toPrint());
            ImageIcon icon = StonesIcons.imageFromColor(move.getMovedStone()).getIcon();
            
            lbl.setText(txt);
            lbl.setIcon(icon);
            return lbl;
        }
        
        
        /**
         * Opacity is reset on every call; without that, the shared start label would keep the
         * selection background after being deselected.
         */
        private void setSelected(JLabel label, boolean isSelected){
             if(isSelected){
                label.setBackground(UIManager.getColor("List.selectionBackground"));
                label.setOpaque(true);
            }
            else label.setOpaque(false);
        }
        
    }
    
    
    /**
     * Model that computes rows from the history on demand, with the same layout as the default
     * model: getAllMovesCount()+1 rows when a game exists, and row 0 always a fresh
     * AbstractHistoryMove. Its fire methods report ranges counted from the actual move index or
     * from 0.
     */
    @Deprecated
    private static class HistoryListModel extends AbstractListModel<HistoryMove>{

        private JHistoryPanel panel;
        
        public HistoryListModel(JHistoryPanel panel){
            super();
            this.panel = panel;
        }
        
        
        
        @Override
        public int getSize() {
            if(panel.getGameHistory() != null)
                return panel.getGameHistory().getAllMovesCount()+1;
           else return 0;
        }

        @Override
        public HistoryMove getElementAt(int index) {
            if(panel.getGameHistory() != null)
                return index != 0 ? panel.getGameHistory().getHistoryMove(index-1)
                    : new AbstractHistoryMove();
            else return new AbstractHistoryMove();
        }
        
        
        public void moveAdded(){
            this.fireIntervalAdded(this, panel.getGameHistory().getActualMoveIndex(),
                    panel.getGameHistory().getActualMoveIndex());
        }
        
        public void movesRemoved(){
            this.fireIntervalRemoved(this, panel.getGameHistory().getActualMoveIndex(),
                    panel.getGameHistory().getAllMovesCount());
        }
        
        public void historyCleared(){
           if(panel.getGameHistory() != null)
                this.fireIntervalRemoved(this, 0, panel.getGameHistory().getActualMoveIndex()+1);
            else this.fireIntervalRemoved(this, 0, 1);
        }
        
        public void historySetted(){
            if(panel.getGameHistory() != null)
                this.fireIntervalAdded(this, 0, panel.getGameHistory().getAllMovesCount()+1);
            else this.fireIntervalAdded(this, 0, 1);
        }
    }
    
    
    /**
     * Syncs the game to the selection after the keyboard has moved it; Enter also resumes play
     * from that point.
     */
    private static class HistoryKeyListener implements KeyListener{
        
        private JList<HistoryMove> movesList;
        private JHistoryPanel historyPane;
        
        public HistoryKeyListener(JList<HistoryMove> list, JHistoryPanel historyPane){
            this.movesList = list;
            this.historyPane = historyPane;
        }
        

        @Override
        public void keyTyped(KeyEvent e) {
        }

        /**
         * The list moves its selection by its key bindings only after the key listeners get the
         * press, so the game is synced on the release, to the row already selected.
         */
        @Override
        public synchronized void keyReleased(KeyEvent e) {
            // Without a game nothing is paused or changed; any key other than Enter leaves the
            // game paused at the selected row.
            if(historyPane.getGameHistory() != null){
                GameToUIInterface.pauseGame();
                historyPane.revalidateGame();
                if(e.getKeyCode() == KeyEvent.VK_ENTER){
                    GameToUIInterface.continueGame();
                }
            }
        }

        @Override
        public void keyPressed(KeyEvent e) {
        }
        
    }
    
    
    /**
     * A single click shows the position after the clicked move and leaves the game paused; a
     * double click also resumes play.
     */
    private static class HistoryMouseListener extends MouseAdapter{
        
        private JList<HistoryMove> movesList;
        private JHistoryPanel historyPane;
        
        public HistoryMouseListener(JList<HistoryMove> list, JHistoryPanel historyPane){
            this.movesList = list;
            this.historyPane = historyPane;
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            
            // Pausing and locking run even without a game. The lock keeps setToMoveDone from
            // moving the selection until setToMoveUndoneOrRedone clears it.
            GameToUIInterface.pauseGame();
            historyPane.setClickLocked(true);
            
            if(historyPane.getGameHistory() != null){
                historyPane.revalidateGame();
                // The second click of a double click has a count above 1, and by then the first
                // click has already synced the game to the row.
                if(e.getClickCount() > 1)
                    GameToUIInterface.continueGame();
            }
            
                
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            // The tooltip explains click, double-click and Enter only while a game is loaded;
            // otherwise it shows the panel title.
            if(historyPane.getGameHistory() != null)
                movesList.setToolTipText("<html><b>Klepnutím</b> na tah zobrazíte stav hry po provední tohoto tahu<br>"+
                "<b>Poklepáním</b> nebo stiskem klávesy <b>Enter</b> hru v tento okmažik spustíte</html>");
            else movesList.setToolTipText("Historie tahů");
        }
    }
    
    
    /**
     * Selection listener whose handler does nothing; the mouse and key listeners above react to
     * clicks and key releases instead.
     */
    @Deprecated
    private static class HistoryListSelectionListener implements ListSelectionListener{
        
        private JList<MoveHistoryMove> movesList;
        
        public HistoryListSelectionListener(JList<MoveHistoryMove> list){
            this.movesList = list;
        }

        @Override
        public void valueChanged(ListSelectionEvent e) {
            
        }
        
    }
    
}
