package drataNix;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import players.Player;

/**
 * Implememnation of the Minimax algorithm, which allows computer to play, is 
 * for choice of the bets move for player.
 * The word Minimax is composed from the words minimum and maximum. 
 * This says fundamental thing of this algorithm. It tries to maximise 
 * its moves (smallest loose value [by moving] and highest win value [by eating 
 * - taking opponens stones]), but at the same time it tries to minimise opponent 
 * profit, so it maximises opponent loose value [by moving] and minimises opponent
 * win value [by eating - taking computers stones].
 * In this case at the end of searching with some depth of searching is the winner
 * not recongnized, so {@code evaluateGamePoistion} is used to approximate actual 
 * "goodness" of game position in current players point of view.
 * 
 */
@Deprecated
public class Minimax extends BestMoveAlgorithm {

	/** The game in which generates (innenlich) the best move. */
	private Game inGame;

	/** Value added for each covered side (horizontal, vertical) of a stone. */
	private final int COVERED_VALUE = 3;
	/** Value of a man. */
	private final int MAN_VALUE = 15;
	/** Value of a king. */
	private final int KING_VALUE = 60;
	
	/** 
	 * Evaluations beyond this bound are moved one step towards zero in each
	 * level, so nearer results are preferred.
	 */
	private final int MUCH = 14;
	/** The number, which the maximum can be equals - be careful with this. */
	private final int MAX = 1000;

	/** The stored best moves. */
	protected Set<Move> bestMoves;
	
	/** 
	 * The number of the maximum depth which the algorithm can go to.
	 * initial depth is set value.
	 */
	protected int initDepth;

	/**
	 * Gets the game, in which is generating the best move for current maximising
	 * player. In the game soes not change, after calling getBestMove.
	 * @return value can't be {@code null} (only in case initialization fails)
	 */
	public Game getInGame() {
		return inGame;
	}

	/**
	 * Gets the game board of the {@code inGame}.
	 * @return the board of the game
	 */
	public GameBoard getGamePoistion() {
		return this.getInGame().getBoard();
	}
	/**
	 * Initializes this class with entered game in which to generate the best move for 
	 * inGame.
	 * @param game value can't be {@code null}
	 */
	public Minimax(Game game) {
		this.inGame = game;
	}

	/**
	 * Finds the best move for the actual player in given game. If several moves
	 * are equally good, one of them is chosen randomly.
	 * @return one of the best moves
	 */
	@Override
	public Move getBestMove() {
		int inteligence = inGame.getActualPlayer().getInteligence();

		System.out.println("Prob\u00EDh\u00E1 generov\u00E1n\u00ED tahu, jd"
		+ "\u011Bte si uva\u0159it kafe, bude to na dlouho ...");

			
		// The board and history are restored after the search, so the game is left as it was
		// before the call.
		GameBoard savedBoard = inGame.backupGameBoard();
		History savedHistory = inGame.backupHistory();

		this.initDepth = inteligence;
		getBestMoves();
		inGame.restoreGameBoard(savedBoard);
		inGame.restoreHistory(savedHistory);
		
		Object[] allBestMovs = bestMoves.toArray();
		
		// Math.random() is in [0,1), so the index is 0 to length - 1. There must be at least one
		// available move, because an empty set leaves nothing to index.
		return (Move)allBestMovs[(int)(Math.random() * allBestMovs.length)];
	}

	/** 
	 * Updates local (this class) set of best moves in current positon, looking
	 * {@code initDepth} moves forward. 
	 */
	private void getBestMoves() {
		int maxDepth = initDepth;
		
		System.out.println("Prob\u00EDh\u00E1 generov\u00E1n\u00ED tahu, jd"
		+ "\u011Bte si uva\u0159it kafe, bude to na dlouho ...");

		// beginEval is used only in the printed difference below.
		int beginEval = evaluateGamePoistion(inGame.getActualPlayer());
		LinkedList<Move> availMoves = inGame.getActualPlayer().getPossibleMoves(inGame);

		bestMoves = new HashSet<Move>();

		// choose move which leads to position with minimum of points to enemy
		int maxEval = -MAX;
		
		for (Move oneMove : availMoves) {
			inGame.doMove(oneMove);

			// minimax scores the position for the side to move after this move, so the value is
			// negated for the mover.
			int eval = -minimax(maxDepth -1);

			inGame.undoMove();

			System.out.println( (eval - beginEval) + "\t(" + eval + ")" 
						+ "\t(Tah: " + oneMove.toPrint() + ")");

			if (eval == maxEval) {
				bestMoves.add(oneMove);
			} else if (eval > maxEval) {
				maxEval = eval;
				bestMoves.clear();
				bestMoves.add(oneMove);
			}
		}
	}

	/** 
	 * Evaluates the current position from the actual player's point of view by
	 * searching {@code remainingDepth} moves ahead.
	 * @param remainingDepth the number of moves which the algorithm should still
	 * look ahead
	 * @return the evaluation of the current position
	 */
	protected int minimax(int remainingDepth) {
				
		// The order matters: if neither side can move, the side to move loses. The poor-moves draw
		// is checked only after both loss tests.
		if (inGame.cantMove(inGame.getActualPlayer())) {
			return -MAX;
		}
		if (inGame.cantMove(inGame.opponent(inGame.getActualPlayer()))) {
			return MAX;
		}
		if (inGame.poorMovesOver()) {
			return 0;
		}
		if (remainingDepth == 0) {
			return evaluateGamePoistion(inGame.getActualPlayer());
		}

		LinkedList<Move> availMoves = inGame.getActualPlayer().getPossibleMoves(inGame);

		int maxEval = -MAX;
		for (Move oneMove : availMoves) {
			inGame.doMove(oneMove);
			int eval = -minimax(remainingDepth - 1);
			inGame.undoMove();
			if (eval > maxEval) {
				maxEval = eval;
			}
		}
		// Values beyond plus or minus MUCH move one step toward zero per level, for example -1000
		// becomes -999. A nearer win then scores higher than a farther one, and a farther loss
		// scores higher than a nearer one. Values within plus or minus 14 are unchanged.
		if (maxEval > MUCH) {
			maxEval--;
		}
		if (maxEval < -MUCH) {
			maxEval++;
		}
		return maxEval;
	}

	/**
	 * Checks if stone on entered {@code position} is king.
	 * @param position checked position
 	 * @return true means that {@code position} represents king
	 */
	private boolean isKing(Position position) {
		return getGamePoistion().getAtPosition(position).isKing();
	}
	
	/**
	 * Checks if stone on entered {@code position} is covered.
	 * @param position checked position
	 * @param curPlayer player wont to know if {@code position} is covered
	 * (whether can be [if the current player is] moved)
	 */
	private boolean verticallyCovered(Position position, Player curPlayer) {
		
		for (int yStep = -1; yStep <= 1; yStep += 2) {
			Position opPos = position.offset(0, yStep);
			// The board edge counts as cover, and a single covered side is enough.
			if (opPos == null) {
				return true; // side of board coverd peice 
			}
			if (getGamePoistion().getAtPosition(opPos).isPlayers(curPlayer)) {
				return true;
			}
		}

		return false;
	}

	/**
	* Checks if stone on entered {@code position} is covered.
	 * @param position checked position
	 * @param curPlayer player wont to know if {@code position} is covered
	 * (whether can be [if the current player is] moved)
	 */
	private boolean horizontallyCovered(Position position, Player curPlayer) {
		
		for (int xStep = -1; xStep <= 1; xStep += 2) {
			Position opPos = position.offset(xStep, 0);
			if (opPos == null) {
				/* side of board coverd peice */
				return true;
			}
			if (getGamePoistion().getAtPosition(opPos).isPlayers(curPlayer)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Primitively evaluates entered stone, which is stay on {@code position}.
	 * @param curPlayer player wont to know if {@code position} is covered
	 * (whether can be [if the current player is] moved)
	 * @param position the position of the evaluated stone
	 */
	private int evaluateStone(Player curPlayer, Position position) {
		
		// For example, a man with an own stone beside it and the board edge above it scores 15 + 3
		// + 3 = 21. An uncovered king scores 60.
		int stoneEval = 0;
		if (isKing(position)) {
			stoneEval += KING_VALUE;
		} else {
			stoneEval += MAN_VALUE;
		}

		if (horizontallyCovered(position, curPlayer)) {
			stoneEval += COVERED_VALUE;
		}
		if (verticallyCovered(position, curPlayer)) {
			stoneEval += COVERED_VALUE;
		}
				
		return stoneEval;
	}

	/**
	 * Primitively evaluates current game position in point of view of entered player.
	 * @param curPlayer value cannot be {@code null}, because the value diferences  
	 * (parity) computation of current position from one or another palce.
	 * @return the value of evaluation of positon (the value is computed in point 
	 * of view player computers against player adversar)
	 */
	public int evaluateGamePoistion(Player curPlayer) {
		
		int evaluation = 0;
		Set<Position> playerStons;
		Set<Position> adversarStons;

		playerStons = curPlayer.getPlayerStones(inGame);
		adversarStons = inGame.opponent(curPlayer).getPlayerStones(inGame);
		
		for (Position pos : playerStons) {
			evaluation += evaluateStone(curPlayer, pos);
		}
		for (Position pos : adversarStons) {
			// Opponent stones are scored from the opponent's side, so covering is tested against
			// the opponent's own stones.
			evaluation -= evaluateStone(inGame.opponent(curPlayer), pos);
		}

		return evaluation;
	}

	@Override
	public void abortGenerating() {
		// This algorithm supports only getBestMove; the asynchronous operations always throw.
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void generateBestMove() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void hurryGenerating() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	protected void generatingFinished() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	
}
