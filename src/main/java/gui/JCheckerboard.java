/*
 * Shows an 8x8 checkers board of clickable fields with line numbers and column letters, and lets a
 * human build a move one click at a time. startGettingMove loads the player's legal moves and
 * moveable stones. Each click on a selectable field pushes its position onto visitedPositions and
 * narrows selectableMoves. A click on any other field restarts the selection. Once the clicked
 * path matches a whole move, the board fires a CheckerboardActionEvent to its listeners. The
 * GameActionsReactable handlers repaint stones and field flags as the game changes state; several
 * handlers are empty.
 */
package gui;

import drataNix.Game;
import drataNix.GameBoard;
import drataNix.Move;
import drataNix.Position;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import players.Player;
import players.PlayerColor;

public class JCheckerboard 
		extends JPanel 
		implements GameActionsReactable {

	public static String CHBOARD_IMAGES_DIR_NAME = "checkerboard";

	/**
	 * Indexed [column index][line index], the same order getField uses; filled once while the
	 * board is built.
	 */
	private JCheckerboardField[][] fields;

	/**
	 * The last clicked selectable field, or null; it is read and written only through the
	 * synchronized accessors below.
	 */
	private JCheckerboardField chosenField = null;

	private List<ActionListener> actionListeners = new LinkedList<ActionListener>();
	
	private Player actualPlayer;
	
	/**
	 * The positions clicked so far in the current move, in click order. It is cleared when a move
	 * starts, on a restart and when a move is completed.
	 */
	private Stack<Position> visitedPositions = new Stack<Position>();
	
	/**
	 * All legal moves of the player on turn, fetched in startGettingMove; each narrowing step
	 * starts again from this list.
	 */
	private List<Move> allPlayersMoves;
	
	private Set<Position> allMoveableStones;
	
	/**
	 * Moves still consistent with visitedPositions. It is null before any narrowing and after a
	 * restart, so readers must check for null.
	 */
	private Set<Move> selectableMoves;
	
	private Move recommendedMove;

	/**
	 *
	 * @param position Position of returned field
	 * @return Field on specified position
	 */
	public JCheckerboardField getField(Position position) {
		// The position must map into 0..7 on both axes, otherwise the array access throws.
		return fields[position.columnToIndex()][position.lineToIndex()];
	}

	/**
	 *
	 * @return Actually selected field, or null, when there is no selected field.
	 */
	public synchronized JCheckerboardField getSelectedField() {
		return chosenField;
	}

	/**
	 *
	 * @return true if there is some selected field on checkerboard.
	 */
	public synchronized boolean isSelectedField() {
		return chosenField != null;
	}

	private synchronized void setSelectedField(JCheckerboardField selectedField) {
		this.chosenField = selectedField;
	}
	
	private void getPlayersMoves() {
		allPlayersMoves = actualPlayer.getPossibleMoves(GameToUIInterface.getGame());
		setSelectableMoves();
	}
	
	private void setSelectableMoves() {
		// Keeps only the map's keys: the moves the game pairs with a next position for the current
		// path. The paired positions themselves are used in continueSelectingMove.
		selectableMoves = 
				GameToUIInterface.getGame().getMovesNextsPositions
					(visitedPositions, allPlayersMoves ).keySet();
	}
	
	public void setRecommendedMove(Move recommendedMove) {
		// The old recommendation's fields are unmarked before the reference is replaced; after
		// that they could no longer be found.
		if (this.recommendedMove != null) unsetRecommendedMoveFileds();
		this.recommendedMove = recommendedMove;
		setRecommendedMoveToFields();
	}

	public void addActionListener(ActionListener newListener) {
		this.actionListeners.add(newListener);
	}

	protected void doActions(CheckerboardActionEvent e) {
		// Listeners run in the order they were added, on the calling thread.
		for (ActionListener aktionlistener : this.actionListeners) {
			aktionlistener.actionPerformed(e);
		}

	}

	public JCheckerboard() {
		this.initializeComponents();
		// Starts disabled, so field clicks are ignored until a move is requested or a human is on
		// turn.
		setEnabled(false);
	}

	private void initializeComponents() {
		fields = new JCheckerboardField[8][8];
        this.setMinimumSize(new Dimension(100, 100));
        this.setPreferredSize(new Dimension(200, 200));
		this.setLayout(new SpringLayout());

		JPanel checkerboardField = initCheckerboardComponents();
		JPanel linesNums = initLinesNumbers();
		JPanel columnChars = initColumnsChars();

		// An empty panel fills the top-left cell. Added in row order, the children form the 2x2
		// grid: corner, letters / numbers, fields.
		this.add(new JPanel());
		this.add(columnChars);
		this.add(linesNums);
		this.add(checkerboardField);

		SpringUtilities.makeCompactGrid(this, 2, 2, 0, 0, 2, 2);
	}

	private JPanel initCheckerboardComponents() {
		JPanel checkerboard = new JPanel();
		GridLayout layout = new GridLayout(8, 8);
		GameBoard board = new GameBoard();
		checkerboard.setLayout(layout);
		// A fresh GameBoard is used only to iterate positions; each field's square color comes
		// from GameBoard.blackOrWhite.
		for (Position position : board) {
			initAndAddCheckerboardField(position, board, checkerboard);
		}
		return checkerboard;
	}

	private void initAndAddCheckerboardField(Position position,
			GameBoard board, JPanel checkerboard) {
		JCheckerboardField field;
		if (GameBoard.blackOrWhite(position)) {
			field = new JCheckerboardField(PlayerColor.BLACK, this, position);
		} else {
			field = new JCheckerboardField(PlayerColor.WHITE, this, position);
		}
		field.setPreferredSize(new Dimension(40,40));
		// Each field reports its clicks back to this board through its own listener, which knows
		// the field.
		field.addActionListener(new JCheckBoardFiedActList(this, field));
		this.fields[position.columnToIndex()][position.lineToIndex()] = field;
		checkerboard.add(field);

	}

	private JPanel initLinesNumbers() {
		JPanel linesNums = new JPanel();
		linesNums.setLayout(new GridLayout(8, 1));
		// Counts down, so the top label reads 8 and the bottom one 1.
		for (int lineNum = 8; lineNum >= 1; lineNum--) {
			JLabel labelNum = new JLabel(Integer.toString(lineNum));
			labelNum.setHorizontalAlignment(SwingConstants.CENTER);
			linesNums.add(labelNum);
		}
		return linesNums;
	}

	private JPanel initColumnsChars() {
		JPanel columnChars = new JPanel();
		columnChars.setLayout(new GridLayout(1, 8));
		for (char column = 'a'; column <= 'h'; column++) {
			JLabel labelChar = new JLabel(Character.toString(column));
			labelChar.setHorizontalAlignment(SwingConstants.CENTER);
			columnChars.add(labelChar);
		}
		return columnChars;
	}
	
	/**
	 * Also clears every field's selected, selectable and recommended flags. It does not clear
	 * chosenField or recommendedMove.
	 */
	public void setStones(GameBoard board) {
		for(Position position : board) {
			getField(position).setStone(board.getAtPosition(position));
		    getField(position).setToNormalState();
		}
	}
	
	public void setStones() {
		setStones(new GameBoard());
	}
	
	public void setWellcomeStones() {
		setStones(GameToUIInterface.getGameBoard());
	}
	
	public void selectField(JCheckerboardField pressedField) {
		// Keeps at most one highlighted field: the previous one is cleared before the new one is
		// stored and marked.
		if (isSelectedField()) unselectField();
		setSelectedField(pressedField);
		chosenField.setSelected(true);
	}
	
	public void unselectField() {
		if (isSelectedField()) {
		    chosenField.setSelected(false);
		    setSelectedField(null);
		}
	}
	
	public void setSelectableFields(Set<Position> selectablePositions) {
		for (Position position : selectablePositions)
				getField(position).setSelectable(true);
	}
	
	/**
	 * Clears the selectable flag on every position of the given board, so later marking starts
	 * from nothing.
	 */
	public void setUnselecableFields(GameBoard gBoard) {
		for (Position position : gBoard)
			getField(position).setSelectable(false);
	}
	
	public void setFieldsToNormalState(GameBoard gameBoard) {
		unselectField();
		for (Position position : gameBoard)
			getField(position).setToNormalState();
		// Cleared only after the fields are reset, so a later setRecommendedMove does not try to
		// unmark fields that are already clear.
		recommendedMove = null;
	}
	
	protected void setRecommendedMoveToFields() {
		for (Position position : this.recommendedMove)
			getField(position).setRecommanded(true);
	}
	
	private void unsetRecommendedMoveFileds() {
		for (Position position : this.recommendedMove)
			getField(position).setRecommanded(false);
	}
	
	public void doMove(Move move, GameBoard gameBoard) {
		// Copies the board's current colors into just the from, to and captured fields, so the
		// board passed in must already hold the position after the move.
		PlayerColor fromColor = gameBoard.getAtPosition(move.getFrom());
		PlayerColor toColor = gameBoard.getAtPosition(move.getTo());
		
		getField(move.getFrom()).setStone(fromColor);
		getField(move.getTo()).setStone(toColor);
		for (Position position : move.getCaptured().keySet()) {
			PlayerColor captColor = gameBoard.getAtPosition(position);
			getField(position).setStone(captColor);
		}
	}
	
	public void startGettingMove(Player player) {
		// The player comes from the game, but the moves and stones are fetched for the player
		// argument.
		actualPlayer = GameToUIInterface.getGame().getActualPlayer();
		allPlayersMoves = GameToUIInterface.getGame().getPossibleMoves(player);
		allMoveableStones = GameToUIInterface.getGame().getMoveableStones(player);
		visitedPositions.clear();
		// The main form receives the moveable stones; this board's own setToAwaitingStoneSelect
		// handler marks exactly those positions selectable.
		GameToUIInterface.getMainForm().setToAwaitingStoneSelect(allMoveableStones);
		setEnabled(true);
	}
	
	public void stopGettingMove() {
		visitedPositions.clear();
		setFieldsToNormalState(GameToUIInterface.getGameBoard());
		setEnabled(false);
		GameToUIInterface.getMainForm().setToMoveDone(null);
	}
	
	protected void positionSelected(Position position) {
		// Null comes from a click on a field that is not selectable and means start the move over.
		if (position == null) restartSelectingMove();
		else
			selectablePositionSelected(position);
	}

	private void restartSelectingMove() {
		visitedPositions.clear();
		selectableMoves = null;
		GameToUIInterface.getMainForm().setToHoldStoneDropped(allMoveableStones);
	}
	
	private void selectablePositionSelected(Position position) {
		Move nowmove = null;
		visitedPositions.push(position);
		// The last move for which the path so far forms a complete move wins. If selectableMoves
		// is null, nothing is compared.
		if (selectableMoves != null) for (Move move : selectableMoves) {
			if (move.isMove(visitedPositions )) {
				nowmove = move;
			}
		}
		// Runs before the branch, so continueSelectingMove narrows from moves that already match
		// the new path.
		setSelectableMoves();
		if (nowmove == null) continueSelectingMove();
		else humanSelectedMove(nowmove);
	}

	private void continueSelectingMove() {
		// The game maps each candidate move to its next position after the path. For example, if
		// two jumps share the first two clicks but end on different squares, both end squares
		// become selectable.
		Map<Move, Position> finalEndPositions = 
				GameToUIInterface.getGame().getMovesNextsPositions
					(visitedPositions, new ArrayList<Move>(selectableMoves) );
		Set<Position> nextPositions = new HashSet<Position>();
		for (Move move : finalEndPositions.keySet())
			nextPositions.add(finalEndPositions.get(move));
		GameToUIInterface.getMainForm().setToAwaitingStoneMove(nextPositions);
		// Later clicks compare against only these moves.
		selectableMoves = finalEndPositions.keySet();
	}

	private void humanSelectedMove(Move nowmove) {
		// The path is cleared before listeners run, so a new selection starts empty. The event
		// carries the chosen move.
		visitedPositions.clear();
		GameToUIInterface.getMainForm().setToMoveSelected(nowmove);
		String description = "Selected Move: " +  nowmove.toPrint();
		doActions(
				new CheckerboardActionEvent(nowmove, this, 0, description) );
	}
	
	@Override
	public void setToGame(Game game) {
		setStones(game.getBoard());
	}

	@Override
	public void setToNoGame() {
		setWellcomeStones();
	}

	@Override
	public void setToMoveDone(Move doneMove) {
		// Fields are reset first so no stale highlight survives; then only the squares the move
		// touched are redrawn.
		setFieldsToNormalState(GameToUIInterface.getGameBoard());
		doMove(doneMove, GameToUIInterface.getGameBoard());
	}

	@Override
	public void setToMoveUndoneOrRedone(boolean nextMoveExists) {
		// Every stone is redrawn, because an undo or redo can change any number of squares.
		setStones(GameToUIInterface.getGameBoard());
		setFieldsToNormalState(GameToUIInterface.getGameBoard());
	}

	@Override
	public void setPlayerOnTurn(Player playerOnTurn) {

	}

	@Override
	public void setToHumanOnTurn() {
		setEnabled(true);
	}

	@Override
	public void setToComputerOnTurn() {
	}

	@Override
	public void setToAwaitingStoneSelect(Set<Position> selectableStones) {
		setSelectableFields(selectableStones);
	}

	@Override
	public void setToAwaitingStoneMove(Set<Position> movePoss) {
		// Clears every old highlight, then marks only the squares the held stone can move to next.
		setUnselecableFields(GameToUIInterface.getGameBoard());
		setSelectableFields(movePoss);
	}

	@Override
	public void setToHoldStoneDropped(Set<Position> selectableStones) {
		setUnselecableFields(GameToUIInterface.getGameBoard());
		setSelectableFields(selectableStones);
	}

	@Override
	public void setToMoveSelected(Move selectedMove) {
		setEnabled(false);
		setFieldsToNormalState(GameToUIInterface.getGameBoard());
		unselectField();
	}

	@Override
	public void setToSelectingMoveAborted() {
		setFieldsToNormalState(GameToUIInterface.getGameBoard());
	}

	@Override
	public void setToStartedGeneratingMove() {
	}

	@Override
	public void setToGeneratingMoveStep(int depth, int CPmoveNo) {	
	}

	@Override
	public void setToGeneratingMoveDone() {
	}

	@Override
	public void setToGeneratingMoveHurried() {	
	}

	@Override
	public void setToRcmnddMoveGenStarted() {
	}

	@Override
	public void setToRcmnddMoveGenerated(Move recommendedMove) {
		setRecommendedMove(recommendedMove);
	}

	@Override
	public void setToRcmnddMoveGenAborted() {	
	}

	@Override
	public void setToPaused() {
		setEnabled(false);
		setFieldsToNormalState(GameToUIInterface.getGameBoard());
	}

	@Override
	public void setToUnpaused(Player playerOnTurn) {
	}

	@Override
	public void setToWinner(Player winner) {
		setEnabled(false);
	}
	
    public static Dimension lowerSquare(Dimension size) {
        // Returns a square of the shorter side: 300x200 gives 200x200.
        if (size.height <= size.width) {
            return new Dimension(size.height, size.height);
        } else {
            return new Dimension(size.width, size.width);
        }
    }

	public class JCheckBoardFiedActList
			implements ActionListener {
		private JCheckerboardField field;
		private JCheckerboard parrentCheckerboard;

		public JCheckBoardFiedActList(JCheckerboard parrentCheckerboard, JCheckerboardField field) {
			this.parrentCheckerboard = parrentCheckerboard;
			this.field = field;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Reads the enclosing board's enabled flag. A disabled board ignores the click, even
			// though the field already checked it once.
			if (isEnabled()) {
				// A selectable field continues the move. Any other field drops the selection and
				// restarts through positionSelected(null).
				if (field.isSelectable()) {
					parrentCheckerboard.selectField(field);
					parrentCheckerboard.positionSelected(field.getFieldPosition());
				}
				else {
					parrentCheckerboard.unselectField();
					parrentCheckerboard.positionSelected(null);
				}
			}
		}
	}
}
