/*
 * A move that stands for no move: every override returns null, -1 or false, or does nothing, so
 * code that asks it for positions, captures or jumps gets neutral answers. Only toString and
 * toPrint give real text; toPrint returns a fixed label for display.
 */
package drataNix;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Stack;

import players.PlayerColor;

public class AbstractHistoryMove extends HistoryMove{

    @Override
    public PlayerColor getMovedStone() {
        return null;
    }
    
    @Override
    public int getPoorMovesCountBefore() {
        // -1 is the answer here because there is no real count of earlier moves to report.
        return -1;
    }
    
    @Override
    public boolean canDoJump() {
        return false;
    }
    
    
    @Override
    public boolean canOver() {
        return false;
    }

    @Override
    protected void doJump() {
    }

    @Override
    public HashMap<Position, PlayerColor> getCaptured() {
        return null;
    }

    @Override
    public Position getFrom() {
        return null;
    }

    @Override
    protected Position getMovePosition(int pos) {
        return null;
    }

    @Override
    public LinkedList<Position> getOvers() {
        return null;
    }

    @Override
    public Position getTo() {
        return null;
    }

    @Override
    public boolean isHop() {
        return false;
    }

    @Override
    public boolean isMove(Stack<Position> stack) {
        return false;
    }

    @Override
    public Position over() {
        return null;
    }

    @Override
    protected void setTo(Position to) {
    }

    @Override
    public Position startsWith(Stack<Position> stack) {
        return null;
    }

    @Override
    public String toString() {
        return "AbstractHistoryMove{" + '}';
    }
    
    @Override
    public String toPrint() {
        // This label is what the player sees when this move is listed.
        return "prázdný tah";
    }
}
