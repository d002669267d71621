/*
 * Shows the players of the current game, who is on turn, the winner and the progress of getting a
 * move, by swapping a no-game message pane and a game pane in the centre of this BorderLayout
 * panel. The constructor builds both panes but adds neither, so setToGame or setToNoGame must run
 * before anything shows. Inside the game pane the event handlers only toggle visibility and text.
 * The player-on-turn and winner sections replace each other. The board-prompt and progress
 * sections appear for human and computer turns, and setToNoMoveGetting hides both on game start,
 * moves, undo/redo and pause.
 */
package gui;

import drataNix.Game;
import drataNix.Move;
import drataNix.Position;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.TitledBorder;

import players.Player;

public class JPlayersPanel extends JPanel implements GameActionsReactable{

    
    /**
     * Only one of these two is a child at a time; setToGame and setToNoGame swap them.
     */
    private JPanel noGamePane;
    private JPanel gamePane;
    
    
    private JPanel bothPlayersPane;
    private JLabel whitePlayerLbl;
    private JLabel blackPlayerLbl;
    

    
    private JPanel actualPlayerPane;
    private JLabel actualPlayerLbl;
    
    
    private JPanel gettingMovePane;
    private JPanel chboardGettingMovePane;
    private JLabel chboardGettingMoveStateLbl;
    
    
    /**
     * Shown while the computer builds a move; the bar follows the stages reported to
     * setToGeneratingMoveStep.
     */
    private JPanel genMovePane;
    private JProgressBar genMoveProgrss;
    
    private JPanel winnerPane;
    private JLabel winnerNameLbl;
    
    
    public JPlayersPanel(){
        initializeComponents();
    }
    
    
    private void initializeComponents(){
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(JGameMainForm.STATS_PANE_WIDTH, 210));
        
        this.noGamePane = initNoGamePane();
        
        this.gamePane = initGamePane();
    }
    
    
    private JPanel initNoGamePane(){
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
        
        JLabel label = new JLabel("V tuto chvíli neprobíhá žádná hra.");
        
        panel.add(label);
        return panel;
    }
    
    
    
    /**
     * Sections stack in the order they are added: players, player on turn, winner, then move
     * getting; the turn and win handlers later show one of the two middle sections and hide the
     * other.
     */
    private JPanel initGamePane(){
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setAlignmentX(0.5f);
        
        this.bothPlayersPane = initBothPlayersPane();
        this.actualPlayerPane = initActualPlayerPane();
        this.gettingMovePane = initGettingMovePane();
        this.winnerPane = initWinnerPane();


        panel.add(bothPlayersPane);
        panel.add(actualPlayerPane);
        panel.add(winnerPane);
        panel.add(gettingMovePane);
       
        return panel;
    }
    

    
    private JPanel initBothPlayersPane(){
        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(1, 2));
        // A fixed 30-pixel height keeps BoxLayout from stretching the player row.
        setFixedHeight(panel, 30);
        // Each player label carries its stone colour icon; setPlayersLabels fills in the names
        // later.
        whitePlayerLbl = new JLabel(StonesIcons.WHITE_STONES_SMALL.getIcon());
        blackPlayerLbl = new JLabel(StonesIcons.BLACK_STONES_SMALL.getIcon());
        
        panel.add(this.whitePlayerLbl);
        panel.add(blackPlayerLbl);
        return panel;
    }
    
    
    private JPanel initActualPlayerPane(){
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setAlignmentX(0.5f);
        
        actualPlayerLbl = new JLabel(StonesIcons.WHITE_STONES_BIG.getIcon());
        actualPlayerLbl.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), 
                "Na tahu je"));
        Font largeFont = new Font
        ("Dialog", Font.BOLD, 18);
        actualPlayerLbl.setFont(largeFont);
        panel.add(actualPlayerLbl);
        
        return panel;
    }
    
    
    /**
     * Wraps the board prompt and the progress bar so they share one slot in the stack.
     */
    private JPanel initGettingMovePane(){
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setAlignmentX(0.5f);
        
        chboardGettingMovePane = initChboardGettingMovePane();
        genMovePane = initGenMovePane();
        
        
        panel.add(chboardGettingMovePane);
        panel.add(genMovePane);
        
        
        return panel;
    }
    
    
    private JPanel initChboardGettingMovePane(){
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
       
        panel.setAlignmentX(0.5f);
        panel.setPreferredSize(new Dimension(70, 40));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        
        chboardGettingMoveStateLbl = new JLabel("Klikněte");
        
        panel.add(chboardGettingMoveStateLbl);
        return panel;
    }
    
    
    private JPanel initGenMovePane(){
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        
        panel.setAlignmentX(0.5f);
        panel.setPreferredSize(new Dimension(70, 40));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        
        genMoveProgrss = new JProgressBar();
        genMoveProgrss.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEmptyBorder(), "Probíhá výpočet tahu",
                TitledBorder.CENTER, TitledBorder.TOP));
        
        panel.add(genMoveProgrss);
        return panel;
    }
    
    
    private JPanel initWinnerPane(){
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        
        panel.setAlignmentX(0.5f);
        panel.setBorder(BorderFactory.createEmptyBorder(40, 10, 10, 10));
        
        Font largeFont = new Font
        ("Dialog", Font.BOLD, 16);
        winnerNameLbl = new JLabel("Vyhrál vítěz");
        winnerNameLbl.setFont(largeFont);
        
        panel.add(winnerNameLbl);
        return panel;
    }
    
    
    
    /**
     * With a null game both names and the tooltip become empty; otherwise they come from the
     * game's white and black players.
     */
    private void setPlayersLabels(Game game){
        String whiteName = "";
        String blackName = "";
        String labelToolTip = "";
        
        if(game != null){
            whiteName = game.getWhitePlayer().getName();
            blackName = game.getBlackPlayer().getName();
            labelToolTip = "Hraje " + whiteName + " proti " + blackName;
        }
        
        
        this.whitePlayerLbl.setText(whiteName);
        this.blackPlayerLbl.setText(blackName);
        this.bothPlayersPane.setToolTipText(labelToolTip);
    }
    
    
    
    /**
     * Hides both move-getting hints; used on game start, after a move, after undo/redo and on
     * pause.
     */
    protected void setToNoMoveGetting(){
        this.chboardGettingMovePane.setVisible(false);
        this.genMovePane.setVisible(false);
    }
    
  
    
    /**
     * Equal minimum and maximum sizes pin the component, because BoxLayout honours those bounds.
     */
    protected void setFixedHeight(Component comp, int height){
        comp.setMinimumSize(new Dimension(JGameMainForm.STATS_PANE_WIDTH, height));
        comp.setMaximumSize(new Dimension(JGameMainForm.STATS_PANE_WIDTH, height));
    }
        
    
    
    @Override
    public void setToGame(Game game){
        // Swaps in the game pane, fills in the names and hides the move-getting hints until a turn
        // event shows one.
        remove(noGamePane);
        add(gamePane);
        repaint();
        setPlayersLabels(game);
        setToNoMoveGetting();
    }
    
    @Override
    public final void setToNoGame(){
        // Adds the message pane before removing the game pane, then revalidates so the layout
        // picks up the swap.
        add(noGamePane);
        remove(gamePane);
        revalidate();
        repaint();
    }

    @Override
    public void setPlayerOnTurn(Player player) {
        // A new turn hides any winner shown before and brings back the player-on-turn section.
        winnerPane.setVisible(false);
        actualPlayerPane.setVisible(true);
        
        actualPlayerLbl.setText(player.getName());
        // The icon follows the player through StonesIcons.imageFromPlayer, and the tooltip adds
        // the player's colour to the name.
        StonesIcons icons = StonesIcons.imageFromPlayer(player, false);
        actualPlayerLbl.setIcon(icons.getIcon());
        
        String labelToolTip = "Na tahu je " + player.getColor().toPrint(false) +
                ", " + player.getName();
        actualPlayerLbl.setToolTipText(labelToolTip);
        
    }
    
    
    
    @Override
    public void setToHumanOnTurn() {
        // Only shows the hint; it stays visible until setToNoMoveGetting hides it.
        chboardGettingMovePane.setVisible(true);
    }

    @Override
    public void setToComputerOnTurn() {
        genMovePane.setVisible(true);
    }
    
    
    
    @Override
    public void setToMoveDone(Move move) {
        setToNoMoveGetting();
    }
    
    
    @Override
    public void setToMoveUndoneOrRedone(boolean undone) {
        setToNoMoveGetting();
    }

    /**
     * Selecting a stone and dropping a held stone show the same prompt; awaiting a stone move
     * switches to the target prompt.
     */
    @Override
    public void setToAwaitingStoneSelect(Set<Position> optinalPositions) {
        chboardGettingMoveStateLbl.setText("Zvolte kámen");
    }

    @Override
    public void setToAwaitingStoneMove(Set<Position> optinalPositions) {
        chboardGettingMoveStateLbl.setText("Zvolte, kam chcete táhnout");
    }

    @Override
    public void setToHoldStoneDropped(Set<Position> optinalPositions) {
        chboardGettingMoveStateLbl.setText("Zvolte kámen");
    }
    
    @Override
    public void setToMoveSelected(Move selectedMove) {
    }

    @Override
    public void setToSelectingMoveAborted() {
    }

    @Override
    public void setToStartedGeneratingMove() {
        // Resets the bar so a new computation doesn't start from the previous one's value.
        genMoveProgrss.setValue(0);
        genMovePane.setVisible(true);
    }

    @Override
    public void setToGeneratingMoveStep(int stage, int maxStage) {
        // Order matters because the progress model clamps the value into its range. When the stage
        // exceeds the maximum, the maximum is raised first: with max 100, stage 150 and maxStage
        // 200, the bar sets 200 then 150, whereas the reverse order would clamp 150 to 100.
        // Otherwise the value goes first: with max 100, stage 5 and maxStage 10, it sets 5 then
        // 10.
        if(stage > genMoveProgrss.getMaximum()){
            genMoveProgrss.setMaximum(maxStage);
            genMoveProgrss.setValue(stage);
        }
        else {
            genMoveProgrss.setValue(stage);
            genMoveProgrss.setMaximum(maxStage);
        }
    }

    @Override
    public void setToGeneratingMoveDone() {
        // Only hides the bar; its value stays until the next start resets it.
        genMovePane.setVisible(false);
    }

    @Override
    public void setToGeneratingMoveHurried() {
    }
    
    @Override
    public void setToRcmnddMoveGenStarted() {}

    @Override
    public void setToRcmnddMoveGenerated(Move recommendedMove) {}

    @Override
    public void setToRcmnddMoveGenAborted() {}

    @Override
    public void setToPaused() {
        // Pausing hides both hints, and setToUnpaused does nothing here, so they stay hidden until
        // setToHumanOnTurn, setToComputerOnTurn or setToStartedGeneratingMove shows one.
        setToNoMoveGetting();
    }

    @Override
    public void setToUnpaused(Player player) {
    }

    @Override
    public void setToWinner(Player winner) {
        // Replaces the player-on-turn section with the winner section; the text comes from the
        // game through GameToUIInterface, not from the winner argument.
        actualPlayerPane.setVisible(false);
        winnerPane.setVisible(true);
        winnerNameLbl.setText(GameToUIInterface.getGame().winnerMessage());
      
        // A null winner clears the icon, so an earlier winner's stones don't remain.
        if (winner != null) {
            StonesIcons icon = StonesIcons.imageFromPlayer(winner, false);
            winnerNameLbl.setIcon(icon.getIcon());
        }
        else winnerNameLbl.setIcon(null);
    }
    
}
