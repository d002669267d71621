package drataNix;

import java.util.LinkedList;
import java.util.Objects;
import java.util.Stack;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import players.PlayerColor;

/**
 * This class represents history of moves of one game. The history contains all 
 * done and undone moves in game.
 */
public class History {
	
	/** 
	 * Stack of moves, which have already been done, last done move is on top of
	 * the stack.
	 */
	private Stack<HistoryMove> doneMoves;
	
	/**
	 * Stack of moves, which have been undone and can be redone. Last undone move
	 * is on top of the stack.
	 */
	private Stack<HistoryMove> undoneMoves;
	
	/** XML element node name for done moves. */
	private static final String DONE_MOVES_NODE_NAME = "doneMoves";
	/** XML element node name for undone moves. */
	private static final String UNDONE_MOVES_NODE_NAME = "undoneMoves";
	
	/** Creates new empty history, which contains no moves. */
	public History() {
		doneMoves = new Stack<HistoryMove>();
		undoneMoves = new Stack<HistoryMove>();
	}

	/**
	* Creates a copy of entered {@code history}.
	 * @param history is copied
	 */
	public History(History history) {
		// The stacks are new, but they hold the same HistoryMove objects as the source history.
		doneMoves = new Stack<HistoryMove>();
		doneMoves.addAll(history.doneMoves);
		undoneMoves = new Stack<HistoryMove>();
		undoneMoves.addAll(history.undoneMoves);
	}

	/**
	 * Takes over the stacks of done and undone moves of entered {@code history},
	 * so this history holds its moves from now on.
	 * @param history the history whose moves are taken over
	 */
	public void takeOverMoves(History history) {
		doneMoves = history.doneMoves;
		undoneMoves = history.undoneMoves;
	}

	/**
	 * Adds a new done move into the stack of done moves and clears stack of 
	 * undone moves. By adding this move, it does it undoable.
	 * @param move the move, which should be added to the history record
	 */
	public void addDoneMove(HistoryMove move) {
		// A new move starts a new branch, so nothing undone can be redone after it.
		doneMoves.push(move);
		undoneMoves.clear();
	}

	/**
	* Adds a new done move into the stack of done moves and clears stack of 
	 * undone moves. By adding this move, it does it undoable.
	 * @param move the move, which should be added to the history record
	 * @param movingPlayer the player, who made this move
	 * @param currentGame the game into which tha move is done
	 */
	public void addDoneMove(Move move, PlayerColor movingPlayer, Game currentGame) {
		// The count is read now and stored as the count before the move, so this must run before
		// the game updates it.
		addDoneMove(new HistoryMove(move, movingPlayer, currentGame.getPoorMovesCount()));
	}

	/**
	* Gets move on entered {@code index} position. If the {@code index} is 
	 * lower than number of done moves, it searches this move in the stack of done 
	 * moves. Else if the {@code index} is lower than count of all moves (done, 
	 * undone), it searches in the stack of undone moves. Else returns {@code null}.
	 * @param index the order container number of the searching move (count from 
	 * start, from first done move)
	 * @return move on {@code index} position, if the {@code index} is higher than
	 * count of all moves, then returns {@code null}
	 */
	public HistoryMove getHistoryMove(int index) {
		if (index < doneMoves.size()) { // is done
			return doneMoves.get(index);
		} else if (index < doneMoves.size() + undoneMoves.size()){ // is undone
			// Undone moves are stored top-first in game order. With 3 done and 2 undone, index 3
			// maps to undoneMoves.get(1), the top and next redo; index 4 maps to get(0).
			return undoneMoves.get(doneMoves.size() + undoneMoves.size() - index - 1); //(undoneMoves is reversed)
		} else { // is more than all 
			return null;
		}
	}

	/**
	* Gets count of moves in history.
	 * It gets count of moves in stack of done moves + count of moves in stack
	 * of undoned moves.
	 * @return count of all moves
	 */
	public int getAllMovesCount() {
		return doneMoves.size() + undoneMoves.size();
	}

	/**
		* Gets actual order container number of actual done move (count from start, 
		 * from first done move). The index of last done move presents its height in
		 * stack (number of moves followed) of move from board's start. The last done 
		 * move is move which has been done as latest. It equals count of moves in 
		 * stack of done moves.
	 * @return the actual done move index 
	 */
	public int getActualMoveIndex() {
		// This equals the number of done moves, which is also the index the next move will take.
		return doneMoves.size();
	}

	/**
	 * Gets the last done move in game. It is the move on top of the stack of 
	 * done moves.
	 * @return the last done move or {@code null} if stack of done moves is empty
	 */
	public HistoryMove getLastDoneMove() {
		if (!doneMoves.isEmpty()) {
			return doneMoves.lastElement();
		} else {
			return null;
		}
	}

	/**
	* Undoes done move. It removes the last done move from done moves stack and 
	 * adds him into stack of undone moves. This way it does it redoable. If there
	 * is no move done, then returns {@code null} and does nothing.
	 * @return the undone move
	 */
	public HistoryMove undoDoneMove() {
		if (doneMoves.empty()) {
			return null;
		} else {
			HistoryMove histMove = doneMoves.pop();
			undoneMoves.push(histMove);
			return histMove;
		}
	}
	
	/**
	 * Redoes undone move. It removes the last undone move from undone moves 
	 * stack and adds him into stack of done moves. This way it does it undoable. 
	 * If there is no move undone or available to redo, then returns {@code null} 
	 * and does nothing.
	 * @return the redone move
	 */
	public HistoryMove redoUndoneMove() {
		if (undoneMoves.empty()) {
			return null;
		} else {
			HistoryMove histMove = undoneMoves.pop();
			doneMoves.push(histMove);
			return histMove;
		}
	}

	/**
	 * Checks if undoable done move exists.
	 * @return {@code true} means exists some undoable done move
	 */
	public boolean canUndoMove() {
		return !doneMoves.isEmpty();
	}

	/**
	 * Checks if redoable moves exists.
	 * @return {@code true} means exists some redoable undone move
	 */
	public boolean canRedoMove() {
		return !undoneMoves.isEmpty();
	}
	
	/**
	* Serializes this History class into XML element. It adds subelements for 
	 * done and undone moves.
	 * @param document  XML document which the {@code historyElem} belongs to
	 * @return the created XML element, serializing this History class
	 * @throws DOMException when is unable to serialize, this exception is thrown
	 */
	public Element xmlSerialize(Document document) throws DOMException {
		Element historyElem = document.createElement(Dameo.getXMLElemName(getClass()));
		Element doneMovesElem = document.createElement(DONE_MOVES_NODE_NAME);
		// Both stacks are written bottom to top, in their iteration order.
		for (HistoryMove move : doneMoves) {
			doneMovesElem.appendChild(move.xmlSerialize(document));
		}
		Element undoneMovesElem = document.createElement(UNDONE_MOVES_NODE_NAME);
		for (HistoryMove move : undoneMoves) {
			undoneMovesElem.appendChild(move.xmlSerialize(document));
		}
		historyElem.appendChild(doneMovesElem);
		historyElem.appendChild(undoneMovesElem);
		return historyElem;
	}

	/**
	 * Restores (deserializes) the history from XML element, which
	 * serialized a History class, by doing its moves in {@code game}.
	 * @param historyElem the XML element serialized a History class
	 * @throws DOMException when unable to restore, this exception is thrown
	 * @throws RuntimeException (or subclasses) if {@code historyElem} is damaged
	 */
	public void loadHistoryFromXmlElem(Element historyElem, Game game) throws DOMException {
		// Children are handled in document order, and the serializer writes done moves first.
		// Undone moves must be replayed on top of the position the done moves produce.
		for (int i = 0; i < historyElem.getChildNodes().getLength(); i++) {
			if (historyElem.getChildNodes().item(i).getNodeType() == Element.ELEMENT_NODE) {
				Element nodeElem = (Element) historyElem.getChildNodes().item(i);
				switch (nodeElem.getNodeName()) {
					case DONE_MOVES_NODE_NAME: loadDoneMoves(nodeElem, game); break;
					case UNDONE_MOVES_NODE_NAME: loadUndoneMoves(nodeElem, game); break;
					default: throw new DOMException(DOMException.NO_DATA_ALLOWED_ERR, "Unexpected element " + nodeElem.getNodeName() + " here.");
				}
			}
		}
	}
	
	/**
	 * Adds all moves into game's {@code history} by doing all moves from 
	 * {@code listElem} elements and adds them to {@code game}.
	 * @param listElem the element containing done moves
	 * @throws DOMException when unable to restore, this exception is thrown
	 * @throws RuntimeException (or subclasses) if {@code listElem} is damaged
	 */
	private void loadDoneMoves(Element listElem, Game game) throws DOMException {
		for (int i = 0; i < listElem.getChildNodes().getLength(); i++) {
			if (listElem.getChildNodes().item(i).getNodeType() == Element.ELEMENT_NODE) {
				Element moveElem = (Element) listElem.getChildNodes().item(i);
				String moveElemName = moveElem.getNodeName();
				if (!Dameo.isElemNameOfClass(moveElemName, Move.class)) {
					throw new DOMException(DOMException.NO_DATA_ALLOWED_ERR, "Unexpected element " + moveElemName + " here.");
				} else {
					HistoryMove move = new HistoryMove(moveElem);
					// Each move is replayed through the game for the player on turn, so the saved
					// sequence must be legal from the starting position.
					if (!game.safelyDoMove(move, game.getActualPlayer())) {
						throw new DOMException(DOMException.NO_DATA_ALLOWED_ERR, "Ilegal move " + move.toPrint() +".");
					}
				}
			}
		}
	}
	
	/**
	* Adds all moves into game's {@code history} by doing all moves from 
	 * {@code listElem} elements and immediately undoing them. This is required, 
	 * because the order of undone moves.
	 * @param listElem the element containing undone moves
	 * @throws DOMException when unable to restore, this exception is thrown
	 * @throws RuntimeException (or subclasses) if {@code listElem} is damaged
	 */
	private void loadUndoneMoves(Element listElem, Game game) throws DOMException {
		// nodes are in opposite order then in undoneMoves
		LinkedList<HistoryMove> undoneMovesList = new LinkedList<HistoryMove>();
		for (int i = 0; i < listElem.getChildNodes().getLength(); i++) {
			if (listElem.getChildNodes().item(i).getNodeType() == Element.ELEMENT_NODE) {
				Element moveElem = (Element) listElem.getChildNodes().item(i);
				String moveElemName = moveElem.getNodeName();
				if (!Dameo.isElemNameOfClass(moveElemName, Move.class)) {
					throw new DOMException(DOMException.NO_DATA_ALLOWED_ERR, "Unexpected element " + moveElemName + " here");
				} else {
					undoneMovesList.addFirst(new HistoryMove(moveElem));
				}
			}
		}
		// Doing them all and then undoing them all leaves the undone stack in its original order:
		// the next move to redo ends up on top.
		doAndUndoMoves(undoneMovesList, game);
	}
	
	/**
	 * Do all moves from list {@code undoneMoves} to the {@code game} and looping
	 * undoes them all.
	 * @param game in this game is do moves and to this undoes them
	 * @param undoneMoves list of moves to do and undo
	 */
	private void doAndUndoMoves(LinkedList<HistoryMove> undoneMoves, Game game) {
		for (HistoryMove move : undoneMoves) {
			if (!game.safelyDoMove(move, game.getActualPlayer())) {
				throw new DOMException(DOMException.NO_DATA_ALLOWED_ERR, "Ilegal move " + move.toPrint() +".");
			}
		}
		// Exactly one undo per replayed move, so the done moves loaded earlier stay done.
		for (int i = 0; i < undoneMoves.size(); i++) {
			game.undoMove();
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final History other = (History) obj;
		// Stack equality is element-wise, so order matters as well as content.
		if (!Objects.equals(this.doneMoves, other.doneMoves)) {
			return false;
		}
		if (!Objects.equals(this.undoneMoves, other.undoneMoves)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int hash = 7;
		hash = 17 * hash + Objects.hashCode(this.doneMoves);
		hash = 17 * hash + Objects.hashCode(this.undoneMoves);
		return hash;
	}

	@Override
	public String toString() {
		return "History{" + "\ndoneMoves(" + doneMoves.size() + ")=" + doneMoves + ",\nundoneMoves(" + undoneMoves.size() + ")=" + undoneMoves + '}';
	}
	
}
