package drataNix;

import gui.GameToUIInterface;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import players.Player;

/**
 * Minimax algoritmus s alpha-beta ořezem, vypracovává 
 * nejlepší tah pro hráče, který je na tahu
 */
public class Alphabeta extends BestMoveAlgorithm{
    private Game inGame;

    public Game getGame() {
        return inGame;
    }
    
    public GameBoard getGamePoistion(){
        return getGame().getBoard();
    }
    
    private final int COVERED_VALUE = 3;
    private final int MAN_VALUE = 15;
    private final int KING_VALUE = 60;
    /**
     * Scores beyond ±MUCH count as decided games and are shifted one step per ply by closer and
     * further. Scores within it pass unchanged, so heuristic values are never shifted.
     */
    private final int MUCH = 250;             // zachová priortizaci rychlého uměření k protivníkovi
    /**
     * MAX scores a position won for the mover and -MAX one lost. -MAX is also the root's starting
     * lower bound.
     */
    private final int MAX = 1000;        

    protected Set<Move> bestMoves;            // z těchto tahu se náhodně vybere jeden
    protected Move bestMove;                // mám vybranej tah a mám ho tedy odsud
    protected GameBoard gameBoardBackup;
    protected History historyBackup;    // abych si ukládal stav při generování tahů a po nem si to vrátil zpátky
    protected int initDepth;            // toto je maximální hloubka, inteligence, hráče co je na tahu.

    private volatile boolean aborted;    // zapisuje vlákno GUI, čte vlákno výpočtu
    private volatile boolean hurried;

    private Thread bestMoveGeneratingThread;
    private static final Object abortLock = new Object();
    
    /**
     * A plain abort yields no move. Otherwise one of the equally scored moves is picked at random.
     * If none was scored, for example when hurried before the first root move finished, a random
     * legal move is used, and null results only when there is none.
     */
    public void setBestMove(){
        if(isAborted() && !isHurried()){
            bestMove = null;
        }
        else if(!bestMoves.isEmpty()){
           // Math.random()*size lies in [0, size), so the cast always gives a valid index: 3 tied
           // moves give 0, 1 or 2.
           bestMove = (Move)(bestMoves.toArray())[(int)(Math.random()*bestMoves.size())];
        } else if(!inGame.getActualPlayer().getPossibleMoves(inGame).isEmpty()){
            LinkedList<Move> possibleMoves = inGame.getActualPlayer().getPossibleMoves(inGame);
            bestMove = possibleMoves.get((int)(Math.random()*possibleMoves.size()));
        } else{
            bestMove = null; 
        }
        
    }
    
    @Override
    public Move getBestMove() {
        return bestMove;
    }
    
    @Override
    public void abortGenerating() {
        // Sets the flag the worker polls, then blocks until the worker thread ends. The worker
        // still restores the board in generatingFinished but reports nothing.
        aborted = true;
        if(bestMoveGeneratingThread != null){
            try {
                bestMoveGeneratingThread.join();
            }catch(InterruptedException e){
                GameToUIInterface.error("Přerušení výpočtu tahu", 
                    "Výpočet tahu byl velmi brutálně přerušen operačním systémem. Na chod aplikace by to ale nemělo mít vliv. Doporučuji ale uložit hru a spustit aplikaci znovu.", 
                    e.getLocalizedMessage());
                
            }
        }
    }
    
    /**
     * K předchozí metodě je to jen velmi šetrné přerušení. Algoritmus ale vrátí nejlepší nalezený tah. To
     * ze všeho nejdříve.
     */
    @Override
    public void hurryGenerating(){
        // Unlike abortGenerating this does not wait. Because hurried is set, the worker still
        // reports the best move it has.
        aborted = true;
        hurried = true;
    }
    
    protected boolean isAborted(){
        return aborted;
    }
    
    protected boolean isHurried(){
        return hurried;
    }

    public Alphabeta(Game inGame) {
        this.inGame = inGame;
        aborted = false;
        hurried = false;
    }

    @Override
    public void generateBestMove(){
        initGenerating();
        
        bestMoveGeneratingThread = new Thread(new AlphabetaThread(this), "Alphabeta Thread");
        bestMoveGeneratingThread.start();
    }

    /**
     * Připraví generování: vynuluje příznaky přerušení, nastaví hloubku podle inteligence
     * hráče na tahu a zazálohuje hrací pole i historii.
     */
    private void initGenerating(){
        // Both flags must be cleared, or a previous abort would stop the new search at its first
        // check.
        aborted = false;
        hurried = false;
        
        initDepth = inGame.getActualPlayer().getInteligence();
        
        // The search plays and undoes moves on the live game, so board and history are saved here
        // and put back by generatingFinished.
        gameBoardBackup = inGame.backupGameBoard();               // vytvoří klon hracího pole
        historyBackup = inGame.backupHistory();
    }
    
    @Override
    protected void generatingFinished(){
        // Restores before setBestMove, whose fallback asks for the legal moves in the current
        // position.
        inGame.restoreGameBoard(gameBoardBackup);
        inGame.restoreHistory(historyBackup);
        
        setBestMove();
        if(!isAborted() || isHurried()){
            GameToUIInterface.generatingMoveFinished(bestMove);
        }
    }
    
    /**
     * metoda co zadá vypočítat skóre každého tahu (provede několik tahů do hloubky, aby 
     * viděl 'kam jde kam se dá') a najde ten deme jsem nejlepší.
     */
    private void bestMoves(){
        // Runs on the worker thread. bestMoves is recreated, so ties from an earlier search never
        // carry over.
        int nodeLevel = initDepth;
        LinkedList<Move> inLevel = inGame.getActualPlayer().getPossibleMoves(inGame);

        bestMoves = new HashSet<>();
        
        tryDoAllMoves(inLevel, -MAX, nodeLevel);
        
        generatingFinished();
    }
    
    /**
     * Snaží se všechny (hlavní) tahy předělat. Vynechá hloubení, pokud je možný jen jeden tah.
     * 
     * @param moves Uzlý akutální úrovně hloubi prohledáni.
     * @param bestScore Dosavadní nejlepší skóre
     * @param level aktuální hloubka
     */
    private void tryDoAllMoves(LinkedList<Move> moves, int bestScore, int level){
        int moveCount = moves.size();
        int moveDoneCount; 
        
        // A single legal move is taken without searching. With no moves the loop does nothing and
        // setBestMove ends with null.
        if(moveCount == 1){
            bestMoves.addAll(moves);
            return;
        }
        
        moveDoneCount = 0;
        for(Move move : moves){
            bestScore = tryDoMove(move, bestScore, level);
            if(isAborted()){
                return;
            }
            
            moveDoneCount += 1;
            GameToUIInterface.generatingMoveNextStep(moveDoneCount, moveCount);
        }
        
    }
    
    /**
     * Zkusí udělat zadaný hlavní tah. Pokud je nějakej vidět tak si ho pamatuje a změní mu 
     * nejlepslí skóre
     */
    private int tryDoMove(Move move, int bestScore, int level){
        int value;
        
        inGame.doMove(move);
        // Negamax: the child scores from the opponent's view, so the result is negated. further
        // converts the bound into the child's unshifted scale, the inverse of closer.
        value = -alphabeta(level - 1, -MAX, further(-bestScore));
        inGame.undoMove();
        // A subtree cut short by abort or hurry returns only its window bound, so the move is not
        // ranked.
        if(isAborted()){
            return bestScore;
        }
        
        // Moves decided scores one step toward zero per ply. A win at the next ply scores 999 and
        // one three plies deeper 997, so quicker wins and slower losses rank higher.
        value = closer(value);

        synchronized(this){
            // Equal scores are collected, not replaced, so setBestMove can choose among them at
            // random.
            if(value > bestScore){
                bestScore = value;
                bestMoves.clear();
                bestMoves.add(move);
            } else if(value == bestScore){
                bestMoves.add(move);
            }
        }
        
        
        return bestScore;
    }
    
    /**
     * Rekurzivní metoda minimax algoritmu.
     * 
     */
    private int alphabeta(int level, int bestScore, int worstScore){
        // Terminal tests in this order: mover stuck gives -MAX, opponent stuck gives MAX,
        // poorMovesOver gives 0. Only after these does depth 0 fall back to the static evaluation.
        synchronized(this){
            if(inGame.cantMove(inGame.getActualPlayer())){
                return -MAX;
            }
            if(inGame.cantMove(inGame.opponent(inGame.getActualPlayer()))){
                return MAX;
            }
            if(inGame.poorMovesOver()){
                return 0;
            }
            
            if(level == 0){
                
                return evaluateGamePoistion(inGame.getActualPlayer());
            }
        }
        
        return testMovesDeeper(bestScore, worstScore, level);
    }
    
    /**
     * bestScore is this node's lower bound. worstScore is the upper bound beyond which the parent
     * does not use the result.
     */
    private int testMovesDeeper(int bestScore, int worstScore, int level){
        int value;
        
        for(Move mov : inGame.getActualPlayer().getPossibleMoves(inGame)){
            // On abort the partial best is returned up the recursion. tryDoMove then leaves the
            // root move unranked.
            if(isAborted()){
                return bestScore;
            }
            
            inGame.doMove(mov);
            // The window is negated and swapped for the child, each bound shifted by further.
            value = -alphabeta(level - 1, further(-worstScore), further(-bestScore));
            inGame.undoMove();

            value = closer(value);

            if(value > bestScore){
                bestScore = value;
                // Reaching the upper bound ends the node. Exceeding it returns MAX, which the
                // parent receives as -999 after negation and closer.
                if(bestScore == worstScore){
                    return worstScore;
                } else if(bestScore > worstScore) {
                    return MAX;
                }
            }
        }
        return bestScore;
    }

    /**
     * Moves a decided score one step away from zero: 999 becomes 1000, while 100 stays 100.
     */
    private int further(int score){
        if(score > MUCH){
            ++score;
        } else if(score < -MUCH){
            --score;
        }
        
        return score;
    }
    
    private int closer(int score){
        if(score > MUCH){
            --score;
        } else if(score < -MUCH){
            ++score;
        }
        
        return score;
    }
    
    private boolean isKing(Position pos){
        return getGamePoistion().getAtPosition(pos).isKing();
    }
    
    /**
     * Zjišťuje, zda kámen na zadané pozici je vertikálně 'bytelej'. Předpokládá
     * ale, že na zadané pozici je kámen hráče player.
     */
    private boolean verticallyCovered(Position pos, Player player){
        // Checks dy -1 and +1. A neighbour off the board (offset gives null) counts as cover, as
        // does a stone of the same player.
        for(int offY = -1; offY <= 1; offY = offY + 2){
            Position vertical = pos.offset(0, offY);
            if(vertical == null){ 
                return true;
            }
            
            if(getGamePoistion().getAtPosition(vertical).isPlayers(player)){ 
                return true;
            }
        }
        
        return false;
    } 
    
    /**
     * Zjišťuje, zda kámen na zadané pozici je horizontálně 'bytelej'.
     */
    private boolean horizontallyCovered(Position pos, Player player){
        for(int offX = -1; offX <= 1; offX = offX + 2){
            Position horizintal = pos.offset(offX, 0);
            if(horizintal == null){ 
                return true;
            }
            
            if(getGamePoistion().getAtPosition(horizintal).isPlayers(player)){ 
                return true;
            }
        }
        
        return false;
    } 
    
    /**
     * An uncovered man is worth 15. A king covered both ways is worth 60 + 3 + 3 = 66.
     */
    private int evaluateStone(Player player, Position pos){
        int positionValue = 0;
        
        if(isKing(pos)){
            positionValue += KING_VALUE;
        } else {
            positionValue += MAN_VALUE;
        }
        
        if(horizontallyCovered(pos, player)){
            positionValue += COVERED_VALUE;
        }
        
        if(verticallyCovered(pos, player)){
            positionValue += COVERED_VALUE;
        }
        
        return positionValue;
    }
    
    /**
     * Ohodnotí pozici podle celkem jednoduché eheuristiky.
     */
    public int evaluateGamePoistion(Player player){
        // Own stone values minus the opponent's, so a positive result means player is ahead.
        int positionValue = 0;
        
        // oceníme naše
        Set<Position> playersStones = player.getPlayerStones(inGame);
        Set<Position> opponentStones = inGame.opponent(player).getPlayerStones(inGame);

        for(Position pos : playersStones) { 
            positionValue += evaluateStone(player, pos); 
        }
        
        // ocení jejich kameny
        for(Position pos : opponentStones)  { 
            positionValue -= evaluateStone(inGame.opponent(player), pos);
        }
        
        return positionValue;
    }
    
    /**
     * Runs the search off the caller's thread. generatingFinished is called from this thread as
     * well.
     */
    public static class AlphabetaThread implements Runnable{
        Alphabeta parrent;
        
        public AlphabetaThread(Alphabeta parrent){
            this.parrent = parrent;
        }
        
        @Override
        public void run(){
                parrent.bestMoves();
        }
    }
}
