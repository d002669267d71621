package drataNix;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.Stack;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import players.Player;
import players.PlayerColor;

/**
 * Implements all rules, which are specific for Dameo.
 */
public class GameDameo extends Game {
	
	/** The file extension of Dameo game save (file saving Dameo game). */
	public static final String SAVE_GAME_FILE_EXT = "dgf";
	/** Name of the game. */
	public static final String GAME_NAME = "Dameo";

	/**
	 * Creates and initiates new Dameo game with entered players.
	 * 
	 * @param player1 the first enetered player
	 * @param player2 the second entered player
	 */
	public GameDameo(Player player1, Player player2) {
		super(player1, player2);
		// The search algorithm gets this game only after the superclass is built.
		bestMoveAlg = new Alphabeta(this);
		setStones();
	}

	/**
	 * Restores (deserializes) and creates Dameo game from XML element, which
	 * serialized this game.
	 * 
	 * @param gameElem the XML element serialized a game
	 * @throws DOMException the thrown {@code DOMException} if unable to 
	 * restore (parse) the game
	 * @throws RuntimeException (and subclasses) if {@code gameElem} is damaged
	 */
	public GameDameo(Element gameElem) throws DOMException {
		super(gameElem);
		bestMoveAlg = new Alphabeta(this);
		// Unlike the other constructor, setStones is not called here.
		initGameFromXMLElem(gameElem);
	}

	/**
	 * Sets stones in gameBoard, which the whole Dameo game will use. 
	 * It means that it sets stones in {@code gameBoard}'s fileld's personalities.
	 */
	@Override
	public final void setStones() {
		Set<Position> blackStones = new HashSet<Position>();
		Set<Position> whiteStones = new HashSet<Position>();

		// White fills a trapezoid: row 8 from a to h, row 7 from b to g, row 6 from c to f. That
		// makes 8 + 6 + 4 = 18 stones.
		int row = 8;
		for (int i = row; i > row - 3; i--) {
			char file = (char) ('a' + (row - i));
			for (; file < 'a' + i; file++) {
				whiteStones.add(new Position(file, i));
			}
		}
		// Black mirrors it: row 1 from a to h, row 2 from b to g, row 3 from c to f, again 18
		// stones.
		row = 1;
		for (int i = row; i < 3 + row; i++) {
			char file = (char) ('a' + (i - row));
			for (; file < 'a' + (9 - i); file++) {
				blackStones.add(new Position(file, i));
			}
		}
		getBoard().setStones(blackStones, whiteStones);
	}
	
	/**
	 * Generates all possible move in current game position from entered player 
	 * point of view.
	 * @param player the player, from which point of view the all possible moves
	 * are generated
	 * @return all possible moves of the {@code player} (empty if the 
	 * {@code player} has no moves), if invalid position is found, then 
	 * {@code null}
	 */
	@Override
	protected LinkedList<Move> possibleMoves(Player player) {
		Set<Position> mansPos = player.getPlayerStones(this);
		LinkedList<Move> playerMoves = new LinkedList<Move>();
		boolean jumpAlreadyFound = false;
		for (Position pos : mansPos) {
			
			// Passing jumpAlreadyFound lets later stones skip generating simple moves once a jump
			// is known.
			LinkedList<Move> posMoves = getMovesFromPosition(pos, player, jumpAlreadyFound);
			// A null from any stone makes the whole result null, marking an inconsistent board.
			if (posMoves == null) {
				return null;
			}
			
			// Once any stone has a jump, only jumps are collected, so capturing is mandatory for
			// the whole side.
			if (jumpAlreadyFound) {
				if (areJumps(posMoves)) {
					playerMoves.addAll(posMoves);
				}
				
			} else {
				if (areJumps(posMoves)) {
					// The simple moves gathered from earlier stones are discarded here, not
					// merged.
					playerMoves = posMoves;
					jumpAlreadyFound = true;
				} else {
					playerMoves.addAll(posMoves);
				}
			}
		}
		return playerMoves;
	}

	/**
	* Gets all moves, which players stone on {@code position} can make.
	 * This contains all simple moves and jumps. If jump was found, then
	 * there contains only all jumps this stone can make.
	 * @param position the position of this stone, which moves are get
	 * @param player the player which the {@code stone} belongs to
	 * @param jumpAlreadyFound {@code true} means that one jump was found
	 * by another stone, so this stone has not to find any more jumps
	 * @return all moves which {@code stone} on {@code position} can make.
	 * If the stone can't make any move, then returns empty list.
	 * If it finds invalid position, then returns {@code null}
	 */
	private LinkedList<Move> getMovesFromPosition(Position position, Player player, boolean jumpAlreadyFound) {
		
		PlayerColor stone = getBoard().getAtPosition(position);
		
		// A position from the player's own stone set holding an opponent stone means the board is
		// inconsistent.
		if (stone.isOpponents(player)) {
			return null;
		}
		
		LinkedList<Move> posMoves;
		if (stone.isMan()) {
			posMoves = generateJumpsMan(position, player);
			if (posMoves == null) {
				return null;
			} else if (!jumpAlreadyFound && posMoves.isEmpty()) {
				// Simple moves are generated only when this stone has no jump and no other stone
				// had one either. Otherwise the list may stay empty.
				posMoves = generateSimpleMovesMan(position, player);
			}
		} else if (stone.isKing()) {
			posMoves = generateJumpsKing(position, player);
			if (posMoves == null) {
				return null;
			} else if (!jumpAlreadyFound && posMoves.isEmpty()) {
				posMoves = generateSimpleMovesKing(position, player);
			}
		} else {
			// A field that is neither a man nor a king, such as an empty one, is also treated as
			// invalid.
			return null;
		}
		return posMoves;
	}
	
	/**
	 * Generates all direction (three) which man can make.
	 * These directions don't contain something but simple moves.
	 * The directions are genereted from position to position.
	 * @param player player, according to which direction depends, because the
	 * {@code start} is usually different for black and white
	 * @return list with all direations a man can make 
	 * (contains only simple directions).
	 */
	private LinkedList<Move> generateMansMovesDirections(Position start,
					Player player) {
		LinkedList<Move> moves = new LinkedList<Move>();
		// meam how much go up or down
		int yStep = (player.getColor().isBlack()) ? 1 : -1;
		// The three forward fields are the left diagonal, straight ahead and the right diagonal.
		// Off-board targets come back null and are dropped.
		for (int fileStep = -1; fileStep <= 1; fileStep++) {			
			Position newPos = start.offset(fileStep, yStep);
			if (newPos != null) {
				moves.addFirst(new Move(start, newPos));
			}
		}
		return moves;
	}
	
	/**
	* Generates all direction (eight) which king can make.
	 * These directions don't contain something but simple moves.
	 * The directions are genereted from position to position.
	 * @param player is not used,is for compatibility 
	 * (not for calling, but for inheritance, where it is needed) 
	 * @return list with all direations a king can make 
	 * (contains only simple directions).
	 */
	private LinkedList<Move> generateKingsMovesDirections(Position start,
					Player player) {
		LinkedList<Move> moves = new LinkedList<Move>();
		for (int i = 0; i < 9; i++) {
			
			// For i from 0 to 8 the file step is 1, 1, 1, -1, -1, -1, 0, 0, 0 and the row step
			// cycles -1, 0, 1. Only i = 7 gives (0,0) and is skipped.
			int fileStep = (i < 3) ? 1 : ((i < 6) ? -1 : 0);
			int yStep = i % 3 - 1;
						
			if (fileStep != 0 || yStep != 0) { // not really move
				Position newPos = start.offset(fileStep, yStep);
				if (newPos != null) {
					moves.addFirst(new Move(start, newPos));
				}
			}
		}
		return moves;
	}
	
	/**
	* Generates all direction (four) which man or king can make.
	 * These directions don't contain something but simple moves.
	 * The directions are genereted from position to position.
	 * The direction for jumps for man a king is the same.
	 * @param player is not used,is for compatibility 
	 * (not for calling, but for inheritance, where it is needed) 
	 * @return list with all direations a man or king can make 
	 * (contains only simple directions).
	 */
	private LinkedList<Move> generateJumpsDirections(Position start,
					Player player) {
		LinkedList<Move> moves = new LinkedList<Move>();
		// The step values give (0,1), (1,0), (0,-1), (-1,0), so jumps are only orthogonal, for men
		// and kings alike.
		for (int i = 0; i < 4; i++) {
			int xStep = (i < 2) ? 1 : -1;
			xStep *= i % 2;
			int yStep = (i < 2) ? 1 : -1;
			yStep *= (i+1) % 2;
			
			Position newPos = start.offset(xStep, yStep);
			if (newPos != null) {
				moves.addFirst(new Move(start, newPos));
			}
		}
		return moves;
	}
	
	/**
	 * Generates all simple moves a man can made.
	 * @param man specifies which man moves should be generated
	 * @param player the player, which the {@code man} belongs to
	 * @return all simple moves this Dameo man can make
	 */
	private LinkedList<Move> generateSimpleMovesMan(Position man, Player player) {
		LinkedList<Move> posMoves = new LinkedList<Move>();
		for (Move move : generateMansMovesDirections(man, player)) {
			// where i try to move
			PlayerColor newPosState = getBoard().getAtPosition(move.getTo());
			// if stone on this position try to make jump
			if (newPosState.isEmpty()) 
				posMoves.addFirst(move);
			else {
				// A man may run along a line of its own men. The target is advanced past each one,
				// and the move counts only if the first field after them is empty. An opponent
				// stone, a king or the board edge ends it with no move.
				while (newPosState.isPlayers(player)
					&& newPosState.isMan() && move.canDoJump()) {
					move.doJump();
					newPosState = getBoard().getAtPosition(move.getTo());
				}
				if (newPosState.isEmpty()) {
					posMoves.addFirst(move);
				}
			}
		}
		return posMoves;
	}

	
	/**
	* Generates jumps (all jumps with all jumps game) for this man. 
	 * It starts recursive generating jumps.
	 * @param man the man for which the jumps are generated
	 * @param player the player, which the {@code man} belongs to
	 * @return all jumps from the {@code man} position, empty if there is none
	 */
	private LinkedList<Move> generateJumpsMan(Position man, Player player) {
		Stack<Position> takenPositions = new Stack<Position>();
		Stack<Position> history = new Stack<Position>();
		// History starts with the starting field; takenPositions starts empty.
		history.push(man);
		return generateRecursiveJumps(man, takenPositions, history,
			player, false);
	}
	
	/**
	 * Generates all simple moves a king can made.
	 * @param king specifies which king moves should be generated
	 * @param player the player, which the {@code king} belongs to
	 * @return all simple moves this Dameo king can make
	 */
	private LinkedList<Move> generateSimpleMovesKing(Position king, Player player) {
		LinkedList<Move> posMoves = new LinkedList<Move>();
		for (Move move : generateKingsMovesDirections(king, player)) {
			PlayerColor newPosState = getBoard().getAtPosition(move.getTo());
			
			// A king slides over empty fields and may pass its own stones without landing on them.
			// It stops at an opponent stone or the edge.
			while (newPosState.isEmpty() || newPosState.isPlayers(player)) {
				// only an empty field can be a target
				if (newPosState.isEmpty()) {
					// The move is copied because the same object keeps being extended by doJump.
					posMoves.addFirst(new Move(move));
				}
				if (!move.canDoJump()) {
					break;
				}
				move.doJump();
				newPosState = getBoard().getAtPosition(move.getTo());
			}
			
		}
		return posMoves;
	}
	
	/**
	 * Generates jumps (all jumps with all jumps game) for this king. 
	 * It starts recursive generating jumps.
	 * @param king the king for which the jumps are generated
	 * @param player the player, which the king belongs to
	 * @return all jumps from the {@code king} position, empty if there is none
	 */
	private LinkedList<Move> generateJumpsKing(Position king, Player player) {
		Stack<Position> takenPositions = new Stack<Position>();
		Stack<Position> history = new Stack<Position>();
		history.push(king);
		return generateRecursiveJumps(king, takenPositions, history,
			player, true);
	}
	
	/**
	 * Checks if this move is jump.
	 * @param move the move, what should be checked 
	 * @param takenPositions the positions of the stones already taken in 
	 * the current jump sequence
	 * @return {@code true} means that {@code move} is jump for current player
	 */
	protected boolean isJump(Move move, Stack<Position> takenPositions, Player player) {
		Position newPos = move.getTo();
		Position overPos = move.over();
		// No landing field means the jump would leave the board.
		if (overPos == null) {
			return false;// try to go out of board
		}
		return isJump(newPos, overPos,takenPositions, player);
	}
	
	/**
	 * Checks if taking opponent's stone on newPos and landing on overPos 
	 * is jump.
	 * @param newPos position of the stone which should be taken
	 * @param overPos position where the jump lands
	 * @param takenPositions the positions of the stones already taken in 
	 * the current jump sequence
	 * @param player the player, which takes stone from {@code newPos}
	 * @return {@code true} means that the player can jump
	 */
	private boolean isJump(Position newPos, Position overPos,
					Stack<Position> takenPositions, Player player) {
		
		PlayerColor newPosState = getBoard().getAtPosition(newPos);
		PlayerColor overPosState = getBoard().getAtPosition(overPos);
		
		// The check against takenPositions stops a sequence from taking the same still-present
		// stone twice.
		return newPosState.isOpponents(player) && overPosState.isEmpty() 
						&& !takenPositions.contains(newPos);
	}
	
	/**
	 * Recursively generates all jumps which man (or king if 
	 * {@code isKing} is {@code true}) can made with taking one stone, when 
	 * leaved man or king positions are specified in 
	 * {@code history}. This is the funkction, which finds all jumps in Dameo.
	 * It cannot find jumps with repeated stones, but all other.
	 * @param mansOrKing the position of the man or king which the jumps are for
	 * @param takenPositions the positions of the stones already taken in 
	 * the current jump sequence
	 * @param history the history (position values) in which recursiv method is 
	 * (positions are the following: [man or king, first jump landed position, 
	 * second jump landed position, ..., last jump landed position])
	 * @param player the player, which the jumping stone belongs to
	 * @param isKing {@code true} means the jumping stone is a king, 
	 * which may move over empty fields before the taken stone
	 * @return all found jumps, empty if there is no jump from the position
	 */
	private LinkedList<Move> generateRecursiveJumps(Position mansOrKing,
					Stack<Position> takenPositions, Stack<Position> history, Player player, boolean isKing) {
		
		LinkedList<Move> list = new LinkedList<Move>();
		LinkedList<Move> directions = generateJumpsDirections(mansOrKing, player);
		for (Move move : directions) {
			Position takenPos = move.getTo();
			Position overPos = move.over();
			while (overPos != null) {
				PlayerColor takenPosState = getBoard().getAtPosition(takenPos);
								
				// A man checks only the adjacent field. A king slides over empty fields until it
				// meets a stone or the landing field would be off the board.
				if (!isKing || // only a king may pass empty fields
								!takenPosState.isEmpty()) {
					break;
				}
				
				move.doJump();
				takenPos = move.getTo();
				overPos = move.over();
			}
			
			if (isJump(move, takenPositions, player)) {
				
				// Both stacks are pushed before recursing and popped afterwards, so each sibling
				// direction starts with the same state it had before.
				history.push(overPos); // landing position of this jump
				takenPositions.push(takenPos); // stone taken by this jump

				LinkedList<Move> laterJumps = generateRecursiveJumps(overPos, takenPositions, history, player, isKing);
				// History is popped before the move is built, so overs holds only the
				// intermediate landing fields. For example, a1 jumping to a3 and then to a5 gives
				// Move(a1, a5, ..., [a3]).
				history.pop();
				
				if (laterJumps.isEmpty()) { // has not jump after this jump
	
					Position startPos = history.get(0);
					LinkedList<Position> overs = new LinkedList<Position>(history.subList(1, history.size()));
					
					list.addFirst(new Move(startPos, 
						overPos, positionsToMap(takenPositions), overs));
				} else {
					// When a continuation exists, only the longer sequences are kept and the
					// shorter prefix is dropped.
					list.addAll(laterJumps);
				}
				// The map is built above before this pop, so it already includes the stone taken
				// by this jump.
				takenPositions.pop();
			}
		}
		return list;
	}
	
	/**
	 * Serializes this Dameo game into XML element.
	 * @param document  XML document which the {@code gameElem} belongs to
	 * @return the created XML element, serializing this Dameo game
	 * @throws DOMException when is unable to serialize, this exception is thrown
	 */
	@Override
	public Element xmlSerialize(Document document) throws DOMException {
		Element elem = super.xmlSerialize(document);
		// Records the game class name, so the saved element says which game it holds.
		elem.setAttribute("gameName", Dameo.getXMLElemName(getClass()));
		return elem;
	}

	@Override
	public String getGameName() {
		return GAME_NAME;
	}
	
}
