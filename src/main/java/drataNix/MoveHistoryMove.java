package drataNix;

import java.util.HashMap;
import java.util.LinkedList;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import players.PlayerColor;

/**
 * Tah zaznamenaný v historii hry, doplněný o barvu taženého kamene
 * a počet slabých tahů před ním.
 */
public class MoveHistoryMove extends Move
{
    private static final String MOVED_STONE_ATTR_NAME = "movedStone";
    private static final String PR_MVS_BFR_ATTR_NAME = "poorMovesBefore";
    
    private PlayerColor movedStone;
    private int poorMovesCountBefore;

    public PlayerColor getMovedStone()
    {
        return movedStone;
    }
    
    public int getPoorMovesCountBefore()
    {
        return poorMovesCountBefore;
    }
    
    /**
     * Konstruuje nový 'MoveHistoryMove'.
     * @param movedColor barva taženého kamene
     * @param from výchozí pozice
     * @param to cílová pozice
     * @param captured zabrané kameny
     * @param overs přeskakované pozice
     */
    public MoveHistoryMove(PlayerColor movedColor, Position from, Position to, HashMap<Position, PlayerColor> captured, LinkedList<Position> overs)
    {
        super(from, to, captured, overs);
        // poorMovesCountBefore keeps its default of 0 with this constructor.
        this.movedStone = movedColor;
    }
    
    /**
     * Duplikuje tah a doplní k němu barvu taženého kamene a počet slabých tahů před ním.
     * @param orig 'Move', ze kterého zkopírovat atributy.
     * @param movedLastStone barva taženého kamene
     * @param poorMovesCountBefore počet slabých tahů před tímto tahem
     * @see Move#Move(drataNix.Move) 
     */
    public MoveHistoryMove(Move orig, PlayerColor movedLastStone, int poorMovesCountBefore)
    {
        super(orig);
        this.movedStone = movedLastStone;
        this.poorMovesCountBefore = poorMovesCountBefore;
    }
    
    /**
     * Vytvoří nový tah z jeho XML elementu.
     * @param el XML element tahu
     * @throws org.w3c.dom.DOMException
     * Je-li element tahu neplatný nebo chybí-li barva taženého kamene.
     */
    public MoveHistoryMove(Element el) throws DOMException
    {
        // super(el) throws first when from or to is missing, and only after that is the moved
        // colour checked.
        super(el);
        this.movedStone = PlayerColor.parsePlayerColor(el.getAttribute(MOVED_STONE_ATTR_NAME));
        if (this.movedStone == null)
            throw new DOMException(DOMException.NOT_FOUND_ERR, "Invalid move's moved stone.");
        this.poorMovesCountBefore = 0; // počet se do XML neukládá
    }
    
    /* Vytvoří prázdný 'MoveHistoryMove' bez pozic.
     */
    public MoveHistoryMove() {}
    
    /**
     * Zjistí, zda je tah prázdný, tedy bez pozic.
     * @return true pro tah vytvořený konstruktorem bez parametrů
     */
    public boolean isAbstract()
    {
        return getFrom() == null && getTo() == null;
    }
    
    /**
     * Serializuje tah do XML.
     * @return
     * Element DOM s tahem.
     * @param doc Dokument
     * @throws org.w3c.dom.DOMException
     */
    @Override
    public Element xmlSerialize(Document doc) throws DOMException
    {
        Element moveEl = super.xmlSerialize(doc);
        // movedStone must be set, because the no-argument constructor leaves it null.
        // poorMovesCountBefore is not written, and loading sets it back to 0.
        moveEl.setAttribute(MOVED_STONE_ATTR_NAME, movedStone.name());
        return moveEl;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;
        // A plain Move is compared only by positions and captured stones, with moved colour and
        // poor-move count ignored. This matches Move.equals in the other direction.
        if (this.getClass().getSuperclass() == obj.getClass()) // porovnání s obyčejným tahem
            return super.equals(obj); 
        if (getClass() != obj.getClass())
            return false;
        final MoveHistoryMove other = (MoveHistoryMove) obj;
        if (!super.equals(obj)) // pozice a zabrané kameny
            return false;
        if (this.movedStone != other.movedStone)
            return false;
        if (this.poorMovesCountBefore != other.poorMovesCountBefore)
            return false;
        return true;
    }
    
    @Override
    public int hashCode()
    {
        int hash = 5;
        hash = 67 * hash + (this.movedStone != null ? this.movedStone.hashCode() : 0);
        hash = 67 * hash + this.poorMovesCountBefore;
        return hash;
    }

    @Override
    public String toString()
    {
        if (!isAbstract())
        {
            return "MoveHistoryMove{"
                    + "movedStone=" + movedStone
                    + ", poorMovesCountBefore=" + poorMovesCountBefore + '}';
        }
        return "MoveHistoryMove{" + '}';
    }
}
