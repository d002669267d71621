package drataNix;

/**
 * Invalid position exception, which informs about two differnet invalid 
 * position error or only that the poistion is outside the board.
 */
@Deprecated
public class InvalidPositionException extends Exception {

	/** Number (like A8, H1, ...) determinates invalid position. */
    private String stringPos;
	/** Position which is, but it is not valid position in board. */
    private Position positionPos;
	/** The exception is about invalid position on board. */
    private boolean invalidPositionOnBoard;
	/** The exception is about invalid usage of position, 
	 * {@code positionPos} contains position value. */
    private boolean invalidUsage;
	/** The invalid position is outside the game board (it is break rulez). */
    private boolean outOfBoard;

    /**
     * Gets value, telling what is correct error message.
     * @return {@code true} means that error says that fund invalid position
     */
    public boolean isInvalidPositionOnBoard() {
        return invalidPositionOnBoard;
    }

    /**
     * Gets value, telling what is correct error message.
     * @return {@code true} means that error says that fund invalid usage of 
     * a validly formated position
     */
    public boolean isInvalidUsage() {
        return invalidUsage;
    }

    /**
     * Gets value of whether it must say that the position is outside the board.
     * @return {@code true} means at the end of error message is that the fond
     * position is out of background area.
     */
    public boolean isOutOfBoard() {
        return outOfBoard;
    }

    /**
     * Gets position, which is wrong, but from the format side is correct.
     * @return {@code null} means that {@code invalidPositionOnBoard} is true,
     * so that is {@code stringPosition} valid, but this position si not valid 
     * position on board. If {@code invalidUsage} is true, then value cannot be 
     * {@code null}.
     */
    public Position getPositionPos() {
        return positionPos;
    }
	
	/**
     * Gets string (number), which is invalid position on board.
     * @return value if the position is not valid, otherwise {@code null}. 
     * If {@code invalidPositionOnBoard} is true, then value cannot be {@code null}.
     */
    public String getStringPos() {
        return stringPos;
    }

	/**
     * Initiates {@code InvalidPositionException} with entered invalid position 
	 * {@code pos}.
     * @param pos Number (like A8, H1, ...) determinates invalid position
     * @param outOfBoard it is out of board (for action it has not be do, or has 
	 * not be valid now)
     */
    public InvalidPositionException(String pos, boolean outOfBoard) {
        // String form: invalidPositionOnBoard is true and positionPos is null. outOfBoard can be
        // set only through this constructor.
        this.stringPos = pos;
		this.positionPos = null;
		this.invalidPositionOnBoard = true;
		this.invalidUsage = false;
		this.outOfBoard = outOfBoard;
    }

    /**
     * Creates exception with content of position which is validly formated, but 
	 * this is invalid usage of this position.
     * @param pos goven position which is not valid on board (is not used valid)
     */
    public InvalidPositionException(Position pos) {
        // Position form: invalidUsage is true, stringPos is null and outOfBoard is false.
        this.positionPos = pos;
		this.stringPos = null;
		this.invalidPositionOnBoard = false;
		this.invalidUsage = true;
		this.outOfBoard = false;
    }

    /**
     * Gets exception error message.
     * @return error message, which is correct based on several value of this 
	 * exception
     */
    @Override
    public String getMessage() {
        String errMsg="";
        // The branches are checked in this order, and the out-of-board sentence is appended after
        // whichever message was chosen.
        if (this.isInvalidPositionOnBoard()) {
            errMsg = "Vadná pozice \"" + this.getStringPos() + "\".";
        } else if (this.isInvalidUsage()) {
            errMsg = "Vadné použití pozice " + this.getPositionPos() + ".";
        } else {
            errMsg = "Vadná pozice.";
        }
        // Only exceptions made by the string constructor can reach this suffix.
        if (this.isOutOfBoard()) {
            errMsg+=" Je mimo desku.";
        }
        return errMsg;
    }

}
