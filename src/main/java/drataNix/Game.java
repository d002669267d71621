package drataNix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import players.Player;
import players.PlayerColor;

/**
 * The game: its players, board and history, and the rules common to all games
 * (doing, undoing and redoing moves, the end of the game, saving and loading).
 * The rules specific for a game are implemented by its subclass.
 */
public abstract class Game {

	/** The count of poor moves in a row (king moves capturing nothing), which ends the game as a draw. */
	public static final int POOR_MOVES_LIMIT = 30;
	/** Attribute name of the game element naming the game class. */
	private static final String GAME_NAME_ATTR_NAME = "gameName";

	/** The white player, moving first. */
	private Player whitePlayer;
	/** The black player. */
	private Player blackPlayer;
	/** The board of this game. */
	private GameBoard gameBoard;
	/** The done and undone moves of this game. */
	private History history;
	/** The algorithm finding the best move for the player on turn. */
	protected BestMoveAlgorithm bestMoveAlg;
	/** The count of poor moves done in a row. */
	private int poorMovesCount;
	/** {@code true} means the game goes on (it is not over nor aborted). */
	private boolean gameActive;
	/** {@code true} means the game is finished by a win or a draw. */
	private boolean gameOver;
	/** The winner of the finished game, {@code null} for a draw. */
	private Player winner;

	/**
	 * Creates new game with entered players, empty board and empty history.
	 * @param whitePlayer the player playing white
	 * @param blackPlayer the player playing black
	 */
	public Game(Player whitePlayer, Player blackPlayer) {
		gameBoard = new GameBoard();
		history = new History();
		setPlayers(whitePlayer, blackPlayer);
		gameActive = true;
	}

	/**
	 * Creates game with players restored from XML element, which serialized a game.
	 * The board and history are set by {@link #initGameFromXMLElem(Element)}.
	 * @param gameElem the XML element serialized a game
	 * @throws DOMException if the element does not hold both players
	 */
	public Game(Element gameElem) throws DOMException {
		Player white = null;
		Player black = null;
		for (Element elem : childElements(gameElem)) {
			if (Dameo.isElemNameOfClass(elem.getNodeName(), Player.class)) {
				Player player = Player.getPlayerFromXmlElem(elem);
				if (player == null) {
					throw new DOMException(DOMException.TYPE_MISMATCH_ERR, "Unknown player type.");
				} else if (player.getColor().isWhite()) {
					white = player;
				} else {
					black = player;
				}
			} else if (!Dameo.isElemNameOfClass(elem.getNodeName(), History.class)) {
				throw new DOMException(DOMException.NO_DATA_ALLOWED_ERR, "Unexpected element " + elem.getNodeName() + " here.");
			}
		}
		if (white == null || black == null) {
			throw new DOMException(DOMException.NOT_FOUND_ERR, "Missing player.");
		}
		gameBoard = new GameBoard();
		history = new History();
		setPlayers(white, black);
		gameActive = true;
	}

	/**
	 * Sets the stones, replays the history from XML element, which serialized a
	 * game, and finds out whether the loaded game is already over.
	 * @param gameElem the XML element serialized a game
	 * @throws DOMException if the history is damaged or holds an illegal move
	 */
	protected void initGameFromXMLElem(Element gameElem) throws DOMException {
		setStones();
		resetPlayersStonesAndMoves();
		for (Element elem : childElements(gameElem)) {
			if (Dameo.isElemNameOfClass(elem.getNodeName(), History.class)) {
				history.loadHistoryFromXmlElem(elem, this);
			}
		}
		setGameFinished();
	}

	/**
	 * Gets the child elements of entered element.
	 * @param elem the parent element
	 * @return the child elements in document order
	 */
	private static List<Element> childElements(Element elem) {
		List<Element> elems = new LinkedList<Element>();
		for (int i = 0; i < elem.getChildNodes().getLength(); i++) {
			Node node = elem.getChildNodes().item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				elems.add((Element) node);
			}
		}
		return elems;
	}

	/** Sets stones in the board at the start of the game. */
	public abstract void setStones();

	/**
	 * Generates all possible moves of entered player in current position.
	 * @param player the player whose moves are generated
	 * @return all possible moves of the player
	 */
	protected abstract LinkedList<Move> possibleMoves(Player player);

	/**
	 * Gets name of the game.
	 * @return the name of the game
	 */
	public abstract String getGameName();

	/**
	 * Sets players of this game, the first plays white and the second black.
	 * @param whitePlayer the player playing white
	 * @param blackPlayer the player playing black
	 */
	public final void setPlayers(Player whitePlayer, Player blackPlayer) {
		whitePlayer.setColor(PlayerColor.WHITE);
		blackPlayer.setColor(PlayerColor.BLACK);
		this.whitePlayer = whitePlayer;
		this.blackPlayer = blackPlayer;
		resetPlayersStonesAndMoves();
	}

	/** Resets the stones and moves, which both players store, after a change of the board. */
	private void resetPlayersStonesAndMoves() {
		whitePlayer.resetPlayerStonesAndPosMoves();
		blackPlayer.resetPlayerStonesAndPosMoves();
	}

	public Player getWhitePlayer() {
		return whitePlayer;
	}

	public Player getBlackPlayer() {
		return blackPlayer;
	}

	public BestMoveAlgorithm getBestMoveAlg() {
		return bestMoveAlg;
	}

	public GameBoard getBoard() {
		return gameBoard;
	}

	public History getHistory() {
		return history;
	}

	public int getPoorMovesCount() {
		return poorMovesCount;
	}

	/**
	 * Gets the player on turn: white, if no move is done, else the opponent of the
	 * player who did the last done move.
	 * @return the player on turn
	 */
	public Player getActualPlayer() {
		HistoryMove lastMove = history.getLastDoneMove();
		if (lastMove == null || lastMove.getMovedStone().isBlack()) {
			return whitePlayer;
		}
		return blackPlayer;
	}

	/**
	 * Gets the opponent of entered player.
	 * @param player the player whose opponent is wanted
	 * @return the other player of this game
	 */
	public Player opponent(Player player) {
		return player.getColor().isWhite() ? blackPlayer : whitePlayer;
	}

	/**
	 * Gets positions of all stones of entered player.
	 * @param player the player whose stones are wanted
	 * @return positions of the player's stones
	 */
	public Set<Position> getPlayerStones(Player player) {
		Set<Position> stones = new HashSet<Position>();
		for (Position position : gameBoard) {
			if (gameBoard.getAtPosition(position).isPlayers(player)) {
				stones.add(position);
			}
		}
		return stones;
	}

	/**
	 * Gets all possible moves of entered player in current position.
	 * @param player the player whose moves are wanted
	 * @return all possible moves of the player
	 */
	public LinkedList<Move> getPossibleMoves(Player player) {
		return possibleMoves(player);
	}

	/**
	 * Gets positions of the stones, which entered player can move.
	 * @param player the player whose stones are wanted
	 * @return the starting positions of the player's possible moves
	 */
	public Set<Position> getMoveableStones(Player player) {
		Set<Position> stones = new HashSet<Position>();
		for (Move move : player.getPossibleMoves(this)) {
			stones.add(move.getFrom());
		}
		return stones;
	}

	/**
	 * Checks if entered player has no possible move.
	 * @param player the checked player
	 * @return {@code true} means the player can't move
	 */
	public boolean cantMove(Player player) {
		return player.getPossibleMoves(this).isEmpty();
	}

	/**
	 * Checks if entered moves contain jumps (moves taking stones).
	 * @param moves the checked moves
	 * @return {@code true} means some of the moves is a jump
	 */
	protected boolean areJumps(LinkedList<Move> moves) {
		for (Move move : moves) {
			if (move.isHop()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Maps entered positions to the stones standing on them.
	 * @param positions the positions to map
	 * @return each position with the stone (colour) on it
	 */
	protected HashMap<Position, PlayerColor> positionsToMap(Stack<Position> positions) {
		HashMap<Position, PlayerColor> map = new HashMap<Position, PlayerColor>();
		for (Position position : positions) {
			map.put(position, gameBoard.getAtPosition(position));
		}
		return map;
	}

	/**
	 * Gets the moves which start with the visited positions and go on, each with
	 * its position following the visited ones.
	 * @param visited the positions already chosen, the first is the start of the move
	 * @param moves the moves to choose from
	 * @return each move going on after {@code visited} mapped to its next position
	 */
	public Map<Move, Position> getMovesNextsPositions(Stack<Position> visited, List<Move> moves) {
		Map<Move, Position> nextPositions = new HashMap<Move, Position>();
		for (Move move : moves) {
			Position next = move.startsWith(visited);
			if (next != null) {
				nextPositions.put(move, next);
			}
		}
		return nextPositions;
	}

	/**
	 * Does entered move: records it in the history, moves the stone, removes the
	 * taken stones and promotes a man ending on the far line.
	 * @param move the move to do, it must be a possible move of the player on turn
	 */
	public void doMove(Move move) {
		PlayerColor movedStone = gameBoard.getAtPosition(move.getFrom());
		// The history reads the poor moves count before the move changes it.
		history.addDoneMove(move, movedStone, this);
		playMove(move, movedStone);
	}

	/**
	 * Does entered move, only if it is one of the possible moves of entered player.
	 * @param move the move to do
	 * @param player the player, who does the move
	 * @return {@code true} means the move was done
	 */
	public boolean safelyDoMove(Move move, Player player) {
		LinkedList<Move> moves = player.getPossibleMoves(this);
		int index = moves.indexOf(move);
		if (index < 0) {
			return false;
		}
		doMove(moves.get(index));
		return true;
	}

	/**
	 * Changes the board and the poor moves count by entered move, without the history.
	 * @param move the played move
	 * @param movedStone the stone moved by the move
	 */
	private void playMove(Move move, PlayerColor movedStone) {
		gameBoard.setAtPosition(move.getFrom(), PlayerColor.EMPTY);
		for (Position captured : move.getCaptured().keySet()) {
			gameBoard.setAtPosition(captured, PlayerColor.EMPTY);
		}
		PlayerColor landedStone = movedStone;
		if (movedStone == PlayerColor.WHITE && move.getTo().getLine() == 1) {
			landedStone = PlayerColor.WHITE_KING;
		} else if (movedStone == PlayerColor.BLACK && move.getTo().getLine() == 8) {
			landedStone = PlayerColor.BLACK_KING;
		}
		gameBoard.setAtPosition(move.getTo(), landedStone);
		poorMovesCount = (movedStone.isKing() && !move.isHop()) ? poorMovesCount + 1 : 0;
		resetPlayersStonesAndMoves();
	}

	/** Undoes the last done move; a finished game goes on again. */
	public void undoMove() {
		HistoryMove move = history.undoDoneMove();
		if (move == null) {
			return;
		}
		gameBoard.setAtPosition(move.getTo(), PlayerColor.EMPTY);
		for (Map.Entry<Position, PlayerColor> captured : move.getCaptured().entrySet()) {
			gameBoard.setAtPosition(captured.getKey(), captured.getValue());
		}
		gameBoard.setAtPosition(move.getFrom(), move.getMovedStone());
		poorMovesCount = move.getPoorMovesCountBefore();
		resetPlayersStonesAndMoves();
		if (gameOver) {
			gameOver = false;
			gameActive = true;
			winner = null;
		}
	}

	/** Redoes the last undone move; the game may be over again. */
	public void redoMove() {
		HistoryMove move = history.redoUndoneMove();
		if (move == null) {
			return;
		}
		playMove(move, move.getMovedStone());
		setGameFinished();
	}

	/**
	 * Creates a copy of the board, which is given back by {@link #restoreGameBoard(GameBoard)}.
	 * @return the copy of the board
	 */
	public GameBoard backupGameBoard() {
		return new GameBoard(gameBoard);
	}

	/**
	 * Gives back the board created by {@link #backupGameBoard()}.
	 * @param board the board to use from now on
	 */
	public void restoreGameBoard(GameBoard board) {
		gameBoard = board;
		resetPlayersStonesAndMoves();
	}

	/**
	 * Creates a copy of the history, which is given back by {@link #restoreHistory(History)}.
	 * @return the copy of the history
	 */
	public History backupHistory() {
		return new History(history);
	}

	/**
	 * Gives back the moves of the history created by {@link #backupHistory()}; the
	 * history object of this game stays the same.
	 * @param backup the history whose moves are taken over
	 */
	public void restoreHistory(History backup) {
		history.takeOverMoves(backup);
	}

	/**
	 * Checks if the poor moves count has reached its limit, which is a draw.
	 * @return {@code true} means the game ends as a draw
	 */
	public boolean poorMovesOver() {
		return poorMovesCount >= POOR_MOVES_LIMIT;
	}

	/**
	 * Finishes the game, if it is over in current position: the player on turn,
	 * who can't move, loses; too many poor moves in a row is a draw.
	 */
	public void setGameFinished() {
		Player onTurn = getActualPlayer();
		if (cantMove(onTurn)) {
			winner = opponent(onTurn);
		} else if (poorMovesOver()) {
			winner = null;
		} else {
			return;
		}
		gameOver = true;
		gameActive = false;
	}

	public boolean isGameOver() {
		return gameOver;
	}

	public boolean isGameActive() {
		return gameActive;
	}

	/**
	 * Gets the winner of the finished game.
	 * @return the winner, {@code null} for a draw or an unfinished game
	 */
	public Player getWinner() {
		return winner;
	}

	/**
	 * Gets message about the result of the finished game.
	 * @return text naming the winner, or saying that the game is a draw
	 */
	public String winnerMessage() {
		if (winner == null) {
			return "Remíza";
		}
		return "Vyhrál " + winner.getName();
	}

	/** Aborts the game: stops searching the best move and the game goes on no more. */
	public void abortGame() {
		bestMoveAlg.abortGenerating();
		gameActive = false;
	}

	/**
	 * Serializes this game into XML element with both players and the history.
	 * @param document XML document which the element belongs to
	 * @return the created XML element, serializing this game
	 * @throws DOMException when is unable to serialize, this exception is thrown
	 */
	public Element xmlSerialize(Document document) throws DOMException {
		Element gameElem = document.createElement(Dameo.getXMLElemName(Game.class));
		gameElem.appendChild(whitePlayer.xmlSerialize(document));
		gameElem.appendChild(blackPlayer.xmlSerialize(document));
		gameElem.appendChild(history.xmlSerialize(document));
		return gameElem;
	}

	/**
	 * Saves this game into entered file as XML.
	 * @param file the file to write
	 * @return {@code true} means the game was saved, else the reason is written
	 * to the standard error output
	 */
	public boolean saveGameToFile(File file) {
		try (OutputStream out = new FileOutputStream(file)) {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			document.appendChild(xmlSerialize(document));
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(document), new StreamResult(out));
			return true;
		} catch (IOException | ParserConfigurationException | TransformerException | DOMException e) {
			System.err.println("Hru nelze uložit do souboru " + file + ": " + e.getMessage());
			return false;
		}
	}

	/**
	 * Loads the game saved in entered file.
	 * @param file the file with the saved game
	 * @return the loaded game, or {@code null} if the file is missing, damaged or holds
	 * no Dameo game (the reason is written to the standard error output)
	 */
	public static Game loadGameFromFile(File file) {
		try {
			Element gameElem = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
			if (Dameo.isElemNameOfClass(gameElem.getNodeName(), Game.class)
					&& Dameo.isElemNameOfClass(gameElem.getAttribute(GAME_NAME_ATTR_NAME), GameDameo.class)) {
				return new GameDameo(gameElem);
			}
			System.err.println("Soubor " + file + " neobsahuje hru Dameo.");
		} catch (IOException | ParserConfigurationException | SAXException | RuntimeException e) {
			System.err.println("Hru ze souboru " + file + " nelze načíst: " + e.getMessage());
		}
		return null;
	}
}
