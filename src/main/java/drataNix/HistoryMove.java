package drataNix;

import java.util.HashMap;
import java.util.LinkedList;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import players.PlayerColor;

/** 
 * Another represenation of a move than {@code Move}. It is move, which is stored 
 * in History in Game. Difference between {@code Move} and {@code HistoryMove} 
 * is that {@code HistoryMove} contains the moved stone and the poor moves count
 * before the move.
 */
public class HistoryMove extends Move {

	/** The stone which is moved by this move. */
	private PlayerColor movedStone;
	
	/** The value which {@code poorMovesCount} has before this move. */
	private int poorMovesCountBefore;
	
	/** Atribute name of containing moved stone attribute. */
	private static final String MOVED_STONE_ATTR_NAME = "movedStone";

	/**
	 * Gets moved stone
	 * @return the moved stone
	 */
	public PlayerColor getMovedStone() {
		return movedStone;
	}
	
	/**
	 * Gets count of poor moves count before this move in order.
	 * @return the poor moves count before this move
	 */
	public int getPoorMovesCountBefore() {
		return poorMovesCountBefore;
	}
	
	/**
	* Creates this move with entered starting, landed and jump over position. It 
	 * also sets the stones which are eaten. The moved stone is not set.
	 * @param movedStone not used
	 * @param startPos the start position of this move 
	 * @param landedPos the land position of this move 
	 * @param stonesInJump the positions of stones which it takes in jump
	 * @param jumpedStonePos the positions where this move jumps over (which the 
	 * move takes in jump)
	 */
	public HistoryMove(PlayerColor movedStone, Position startPos,
					Position landedPos, HashMap<Position, PlayerColor> stonesInJump,
					LinkedList<Position> jumpedStonePos) {
		// The movedStone argument is ignored. The field stays null and the count stays 0.
		super(startPos, landedPos, stonesInJump, jumpedStonePos);
	}
	
	/**
	 * creates this move from entered {@code basicMove} and sets {@code movedStone}.
	 * @param basicMove which is moved to this 
	 * @param movedStone the stone which is moved by this move
	 * @param poorMovesCountBeforeMove count value of poor moves befre this move
	 * in history
	 */
	public HistoryMove(Move basicMove, PlayerColor movedStone, int poorMovesCountBeforeMove) {
		super(basicMove);
		// The count is fixed at construction and never changes afterwards.
		this.movedStone = movedStone;
		this.poorMovesCountBefore = poorMovesCountBeforeMove;
	}
	
	/**
	 * Creates History move by restoring (deserializing) History move from XML 
	 * element, which serialized a History move.
	 * @param moveElem the XML element serialized a History move
	 * @throws DOMException if unable to restore (parse), this exception is thrown
	 * @throws RuntimeException (and subclasses) if {@code moveElem} is damaged
	 */
	public HistoryMove(Element moveElem) throws DOMException {
		super(moveElem);
		//init movedStone
		this.movedStone = PlayerColor.parsePlayerColor(moveElem.getAttribute(MOVED_STONE_ATTR_NAME));
		// A missing or unparsable attribute gives null and is rejected.
		if (this.movedStone == null) {
			throw new DOMException(DOMException.NOT_FOUND_ERR,
			"Invalid move's moved stone.");
		}
		poorMovesCountBefore = 0;
	}

	/** Creates History move. */
	public HistoryMove() {
		super();
	}
	
	/**
	 * Serializes this History move into XML element.
	 * @param document  XML document which the {@code moveElem} belongs to
	 * @return the created XML element, serializing this move
	 * @throws DOMException when is unable to serialize, this exception is thrown
	 */
	@Override
	public Element xmlSerialize(Document document) throws DOMException {
		Element moveElem;
		moveElem = super.xmlSerialize(document);
		// Written with name() and read back by PlayerColor.parsePlayerColor.
		moveElem.setAttribute(MOVED_STONE_ATTR_NAME, movedStone.name());
		return moveElem;
	}

	/**
	 * Checks if a object is equal to me.
	 * @param obj - the object, which should be compare to me
	 * @return {@code true} meams that entered {@code obj} represents 
	 * the same move as this one
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		} 
		// When compared with a plain Move, only the Move part is compared; movedStone and the
		// count are ignored.
		if (getClass().getSuperclass() == obj.getClass()) { // a plain move is compared as a move only
			return super.equals(obj);
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final HistoryMove other = (HistoryMove) obj;
		if (!super.equals(obj)) { // the positions and the taken stones
			return false;
		}
		if (this.movedStone != other.movedStone) {
			return false;
		}
		if (this.poorMovesCountBefore != other.poorMovesCountBefore) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int hash = 5;
		hash = 67 * hash + (this.movedStone != null ? this.movedStone.hashCode() : 0);
		hash = 67 * hash + this.poorMovesCountBefore;
		return hash;
	}

	@Override
	public String toString() {
		return "MoveHistoryMove{" + super.toPrint()
						+ ", movedStone=" + movedStone + ", poorMovesCountBefore=" 
				+ poorMovesCountBefore + '}';
	}

}
