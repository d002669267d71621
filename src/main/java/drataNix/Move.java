package drataNix;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Objects;
import java.util.Stack;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import players.PlayerColor;

/**
 * Třída reprezentující zaznamenaný tah.
 */

public class Move implements Iterable<Position>
{
    // vlastnosti odpovídající atributům v XML
    /** Typ pozice pro cílovou pozici tahu. */
    public static final String TO_ATTR_NAME = "to";
    /** Typ pozice pro pozici zabraného kamene. */
    private static final String CAPTURED_ATTR_NAME = "captured",
    /** Atribut s barvou zabraného kamene. */
        CPTRD_STN_ATTR_NAME = "capturedStone",
    /** Název elementu se zabranými kameny. */
        CPTRD_STNS_ELEM_NAME = "capturedStones",
    /** Typ pozice pro výchozí pozici tahu. */
        FROM_ATTR_NAME = "from",
    /** Typ pozice pro přeskakovanou pozici tahu. */
        OVER_ATTR_NAME = "over";
    /**
     * Every constructor except the no-argument one sets both collections, and the Element
     * constructor throws if from or to is missing.
     */
    private Position from, to;
    private HashMap<Position, PlayerColor> captured;
    private LinkedList<Position> overs;
    
    /** Vrátí startovací pozici. */
    public Position getFrom()
    {
        return from;
    }
    
    /** Vrátí zabrané kameny podle jejich pozic. */
    public HashMap<Position, PlayerColor> getCaptured()
    {
        // The live map is returned, not a copy, so changes through it alter this move and its
        // equality and hash code.
        return captured;
    }
    
    /** Vrátí přeskakované pozice tahu. */
    public LinkedList<Position> getOvers()
    {
        // The live list is returned. Its order is the path order used by the iterator and by
        // serialization.
        return overs;
    }
    
    /** Vrátí ukončovací pozici. */
    public Position getTo()
    {
        return to;
    }
    
    /**
     * Nastaví cílovou pozici tahu.
     * @param to nová cílová pozice
     */
    protected void setTo(Position to)
    {
        this.to = to;
    }
    
    /**
     * Vrátí pozici tahu na daném indexu: 0 pro výchozí pozici, 1 až n pro přeskakované pozice,
     * n + 1 pro cílovou pozici; jinak null.
     * @param index index pozice v tahu
     * @return pozice na daném indexu nebo null
     */
    protected Position getMovePosition(int index)
    {
        // Index order follows the iterator. With overs [c3], index 0 gives from, 1 gives c3, 2
        // gives to and 3 gives null.
        if (index == 0)
            return from;
        else if (index - 1 < overs.size())
            return overs.get(index - 1);
        else if (index == overs.size() + 1)
            return to;
        else
            return null;
    }
    
    /**
     * Zjistí, zda tah začíná pozicemi ze zásobníku, a vrátí jeho první pozici, která za nimi následuje.
     * @param stack dosud zvolené pozice
     * @return následující pozice tahu, nebo null, pokud tah pozicemi nezačíná nebo je jimi vyčerpán
     */
    public Position startsWith(Stack<Position> stack)
    {
        // A Stack iterates from bottom to top, so the first pushed position is matched against
        // from. For a move a1 → c3 → e5, the stack [a1] returns c3, the stack [a1, c3, e5] returns
        // null, and an empty stack returns a1.
        Iterator<Position> thisIt = this.iterator(), stackIt = stack.iterator();
        while (thisIt.hasNext())
        {
            // The stack ran out while the move continues, so the next move position is the answer.
            if (!stackIt.hasNext())
                return thisIt.next();
            
            if (!thisIt.next().equals(stackIt.next()))
                return null;
        }
        // Reached when every move position matched, whether or not the stack holds more.
        return null;
    }
    
    /**
     * Zjistí, zda pozice ze zásobníku přesně odpovídají pozicím tahu.
     * @param stack zvolené pozice
     * @return true, pokud se pozice shodují
     */
    public boolean isMove(Stack<Position> stack)
    {
        Iterator<Position> thisIt = this.iterator(), stackIt = stack.iterator();
        while (thisIt.hasNext() && stackIt.hasNext())
            if (!thisIt.next().equals(stackIt.next()))
                return false;
        // Both iterators must be exhausted, so a stack that is a prefix of the move, or longer
        // than it, does not match.
        return !thisIt.hasNext() && !stackIt.hasNext();
    }
    
    /**
     * Vytvoří nový tah bez přeskakovaných pozic a zabraných kamenů.
     * @param from výchozí pozice
     * @param to cílová pozice
     */
    public Move(Position from, Position to)
    {
        this.from = from;
        this.to = to;
        this.captured = new HashMap<Position, PlayerColor>();
        this.overs = new LinkedList<Position>();
    }
    
    /**
     * Vytvoří nový tah; zabrané kameny i přeskakované pozice zkopíruje.
     * @param from výchozí pozice
     * @param to cílová pozice
     * @param captured zabrané kameny
     * @param overs přeskakované pozice
     */
    public Move(Position from, Position to, HashMap<Position, PlayerColor> captured, LinkedList<Position> overs)
    {
        this.from = from;
        this.to = to;
        // The map and the list are copied, but the Position objects inside them are shared with
        // the caller.
        this.captured = new HashMap<Position, PlayerColor>(captured);
        this.overs = new LinkedList<Position>(overs);
    }
    
    /**
     * Duplikuje tah.
     * @param orig 'Move', ze kterého zkopírovat atributy.
     */
    public Move(Move orig)
    {
        // Goes through the four-argument constructor, so the duplicate gets its own collections.
        this(orig.getFrom(), orig.getTo(), orig.getCaptured(), orig.getOvers());
    }
    
    /* Vytvoří nový Move a načte jeho informace ze zadaného DOM elementu.
     * @param el Definice Move v XML.
     * @throws org.w3c.dom.DOMException Obsahuje-li element neočekávané prvky nebo chybí-li v něm pozice 'from' a/nebo 'to'.
     */
    public Move(Element el) throws DOMException
    {
        // The collections must exist before parsing, because parsed overs and captured stones are
        // added into them.
        this.captured = new HashMap<Position, PlayerColor>();

        this.overs = new LinkedList<Position>();
        // Positions may come in any order. Overs keep document order, and a repeated from or to
        // replaces the earlier one.
        parseMovePositions(el);
        if (this.from == null || this.to == null)
            throw new DOMException(DOMException.NOT_FOUND_ERR, "Missing move's from or to position");
    }
    
    /* Vytvoří prázdný 'Move' bez pozic. */
    public Move()
    {
        // All fields stay null, so the positions and collections must be set before the iterator,
        // isHop or serialization are used.
        this.from = null;
        this.overs = null;
        this.captured = null;
        this.to = null;
    }
    
    /**
     * Zjistí, zda za cílovou pozicí ve směru tahu leží ještě pozice na desce.
     * @return true, pokud taková pozice existuje
     */
    public boolean canOver()
    {
        // The direction runs from the start toward the target. From a1 to c3 this checks d4. When
        // from equals to, the step is zero and the check is whether to itself lies on the board.
        return getFrom().canOver(getTo());
    }
    
    /** Zjistí, zda tah zabírá nějaký kámen. */
    public boolean isHop()
    {
        return !captured.isEmpty();
    }
    
    /**
     * Vrátí pozici za cílovou pozicí ve směru tahu.
     * @return tato pozice, nebo null, leží-li mimo desku
     */
    public Position over()
    {
        // From a1 to c3 this returns d4. It returns null when that position is off the board.
        return getFrom().over(getTo());
    }
    
    /**
     * Zjistí, zda lze cílovou pozici tahu posunout o jednu pozici dál; odpovídá {@link #canOver()}.
     * @return true, pokud to lze
     */
    public boolean canDoJump()
    {
        return canOver();
    }
    
    /**
     * Posune cílovou pozici tahu o jednu pozici dál ve směru tahu.
     */
    protected void doJump()
    {
        // Call this only when canDoJump is true, because otherwise over returns null and to
        // becomes null.
        setTo(over());
    }
    
    /**
     * Serializuje tah do XML.
     * @param doc Dokument
     * @return
     * Element DOM s tahem.
     * @throws org.w3c.dom.DOMException
     */
    public Element xmlSerialize(Document doc) throws DOMException
    {
        Element ret = doc.createElement(
                    Dameo.getXMLElemName(Move.class)
                );
        // The element order is from, then the overs in path order, then to, then the captured
        // stones. Only the overs depend on document order when read back.
        Element startEl = from.xmlSerialize(doc, FROM_ATTR_NAME),
            endEl = to.xmlSerialize(doc, TO_ATTR_NAME);
        
        ret.appendChild(startEl);
        for (Position pos : overs)
            ret.appendChild(pos.xmlSerialize(doc, OVER_ATTR_NAME));
        ret.appendChild(endEl);
        // The captured-stones element is written even when no stone was captured.
        ret.appendChild(serializeCapturedStones(doc));
        
        return ret;
    }
    
    private Element serializeCapturedStones(Document doc)
    {
        Element ret = doc.createElement(CPTRD_STNS_ELEM_NAME);

        // HashMap iteration order is unspecified, so the captured stones may come out in any
        // order.
        for (Position pos : captured.keySet())
        {
            Element posEl = pos.xmlSerialize(doc, CAPTURED_ATTR_NAME);
            // The colour is written by enum name and read back through
            // PlayerColor.parsePlayerColor.
            posEl.setAttribute(CPTRD_STN_ATTR_NAME, captured.get(pos).name());
            ret.appendChild(posEl);
        }
        return ret;
    }
    
    /**
     * Načte pozice tahu a zabrané kameny ze zadaného XML elementu.
     * @param el XML element definice tahu.
     * @throws org.w3c.dom.DOMException Obsahuje-li element neočekávaný prvek.
     */
    private void parseMovePositions(Element el) throws DOMException
    {
        Element elem;
        String type;
        
        // Only element nodes are read. Whitespace text and comments between them are skipped.
        for (int i = 0; i < el.getChildNodes().getLength(); i++)
        {
            Node parseNode = el.getChildNodes().item(i);
            if (parseNode.getNodeType() == Node.ELEMENT_NODE)
            {
                elem = (Element)el.getChildNodes().item(i);
                type = elem.getNodeName();
                if (Dameo.isElemNameOfClass(type, Position.class))
                    parsePositions(elem);
                else if (elem.getNodeName().equals(Move.CPTRD_STNS_ELEM_NAME))
                    parseCaptured(elem);
                else
                    throw new DOMException(DOMException.NO_DATA_ALLOWED_ERR, "Unexpected elem: " + type + " here.");
            }
        }
    }
    
    /**
     * Načte jednu z pozic tahu daného elementu a přiřadí ji podle jejího typu.
     * @param elem Element pozice
     * @throws DOMException
     * chybný typ pozice
     */
    private void parsePositions(Element elem) throws DOMException
    {
        // A missing or unknown type attribute reaches the default branch and throws.
        switch (elem.getAttribute(Position.TYPE_ATTR_NAME)) 
        {
            case FROM_ATTR_NAME:
                this.from = new Position(elem);
                break;
            case TO_ATTR_NAME:
                this.to = new Position(elem);
                break;
            case Move.OVER_ATTR_NAME:
                this.overs.add(new Position(elem));
                break;
            default:
                throw new DOMException(DOMException.NO_DATA_ALLOWED_ERR, 
                        "Unexpected elem type " + elem.getAttribute(Position.TYPE_ATTR_NAME) + "."
                );
        }
    }
    
    /**
     * Načte informace o pozicích zabraných kamenů daného elementu.
     * @param capturedEl DOM element obsahující informace zabraných kamenů.
     * @throws org.w3c.dom.DOMException Je-li některý zabraný kámen neplatný.
     */
    private void parseCaptured(Element capturedEl) throws DOMException
    {
        for (int i = 0; i < capturedEl.getChildNodes().getLength(); i++)
        {
            Node parseNode = capturedEl.getChildNodes().item(i);
            if (parseNode.getNodeType() == Node.ELEMENT_NODE)
                this.parseAddCapturedStone((Element)
                    capturedEl.getChildNodes().item(i)
                );
        }
    }
    
    /**
     * Načte jednu zabranou pozici a barvu zabraného kamene a uloží je do tahu jako zabraný.
     * @param el Element zabraného kamene.
     * @throws org.w3c.dom.DOMException
     * Neočekávaný element, chybný typ pozice, nebo neplatná barva kamene.
     */
    private void parseAddCapturedStone(Element el) throws DOMException
    {
        String type = el.getNodeName();
        PlayerColor capturedColor;
        
        if (Dameo.isElemNameOfClass(el.getNodeName(), Position.class)) 
        {
            if (!el.getAttribute(Position.TYPE_ATTR_NAME).equals(CAPTURED_ATTR_NAME))
                throw new DOMException(DOMException.NO_DATA_ALLOWED_ERR,
                        "Invalid Position type: " + el.getAttribute(Position.TYPE_ATTR_NAME)
                );
            else
            {
                Position pos = new Position(el);
                String colorTxt = el.getAttribute(CPTRD_STN_ATTR_NAME);

                if ((capturedColor = PlayerColor.parsePlayerColor(colorTxt)) == null)
                    throw new DOMException(DOMException.TYPE_MISMATCH_ERR,
                            "Unknown stone color " + el.getAttribute(CPTRD_STN_ATTR_NAME)
                    );
                
                // A repeated captured position overwrites the colour stored earlier.
                this.captured.put(pos, capturedColor);
            }
        }
        else
            throw new DOMException(DOMException.NO_DATA_ALLOWED_ERR,
                            "Unexpected element " + type + " here"
            );
    }
    
    /**
     * Zjišťuje, zdali jsou 2 tahy stejné, co se týče pozice výchozí, koncové, přeskakovaných pozic a zabraných kamenů.
     * @param obj porovnávaný objekt
     * @return true, pokud jsou tahy stejné
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;
        // Accepts the same class or a direct subclass or superclass, so a Move and a
        // MoveHistoryMove with the same positions and captured stones compare equal here.
        if (getClass() != obj.getClass()
            && getClass() != obj.getClass().getSuperclass()
            && getClass().getSuperclass() != obj.getClass()) // připouští porovnání s přímou podtřídou či nadtřídou
            return false;
        
        final Move other = (Move) obj;
        if (!Objects.equals(this.from, other.from))
            return false;
        if (!Objects.equals(this.to, other.to))
            return false;
        if (!Objects.equals(this.captured, other.captured))
            return false;
        // This is list equality, so the overs must also match in order.
        if (!Objects.equals(this.overs, other.overs))
            return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        int hash = 7;
        hash = 53 * hash + Objects.hashCode(this.from);
        hash = 53 * hash + Objects.hashCode(this.to);
        hash = 53 * hash + Objects.hashCode(this.captured);
        hash = 53 * hash + Objects.hashCode(this.overs);
        return hash;
    }
    
    @Override
    public String toString()
    {
        return "Move{" + "from=" + from + ", to=" + to + ", captured=" + captured + ", overs=" + overs + '}';
    }
    
    /**
     * Vrátí čitelný zápis tahu.
     * @return pozice tahu oddělené šipkami, případně se zabranými kameny
     */
    public String toPrint()
    {
        // Example output: "a1 → c3 → e5, odebrány: b2, d4". The captured stones follow HashMap
        // order.
        StringBuilder sb = new StringBuilder();
        sb.append(this.getFrom().toPrint());
        sb.append(" \u2192 "); // ->
        for (Position s: this.getOvers())
        {
            sb.append(s.toPrint());
            sb.append(" \u2192 "); // ->
        }
        sb.append(this.getTo().toPrint());
        
        if (this.isHop())
        {
            sb.append(", odebr\u00e1ny: ");
            for (Position stone: this.getCaptured().keySet())
            {
                sb.append(stone.toPrint());
                sb.append(", ");
            }
            // isHop guarantees at least one stone, so there is always a trailing ", " to drop.
            sb.delete(sb.length() - 2, sb.length());
        }
        return sb.toString();
    }
    
    /**
     * Vrátí iterátor přes výchozí, přeskakované a cílovou pozici tahu.
     * @return iterátor pozic tahu
     */
    @Override
    public Iterator<Position> iterator()
    {
        return new Iterator<Position>()
        {
            // Null means from has not been returned yet.
            private Iterator<Position> oversIt = null;
            private boolean active = true;
            
            @Override
            public boolean hasNext()
            {
                // Stays true until to has been returned, so the sequence is always from, each over
                // in order, then to, with at least two items.
                return this.active;
            }
            
            @Override
            public Position next()
            {
                if (this.oversIt == null)
                {
                    oversIt = overs.iterator();
                    return from;
                }
                else if (oversIt.hasNext())
                    return oversIt.next();
                else
                {
                    this.active = false;
                    return to;
                }
            }
            
            @Override
            public void remove()
            {
            }
        };
    }
}
