package drataNix;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reprezentuje pozici na hrací ploše.
 */
public class Position
{
    /**
     * Coordinates are not range-checked on construction. Off-board values are kept, and only the
     * on-board checks reject them.
     */
    private char column;
    private int line;
    // vlastnosti odpovídající atributům v XML
    /** Atribut XML elementu odpovídající sloupci pozice. */
    protected static final String COL_ATTR_NAME = "column";
    /** Atribut XML elementu odpovídající řádku pozice. */
    protected static final String LINE_ATTR_NAME = "line";
    /** Atribut XML elementu odpovídající typu pozice v tahu. */
    protected static final String TYPE_ATTR_NAME = "type";

    /**
     * Kontroluje, zdali se daný znak sloupce nachází v herních mezích.
     * @param column znak sloupce
     */
    protected static boolean columnOnBoard(char column)
    {
        // The board is 8 by 8: columns a to h and lines 1 to 8.
        return column >= 'a' && column <= 'h';
    }
    /**
     * Kontroluje, zdali se dané číslo řádku nachází v herních mezích.
     * @param line číslo řádku
     */
    protected static boolean lineOnBoard(int line)
    {
        return line >= 1 && line <= 8;
    }
    /**
     * Kontroluje, zdali se daná pozice (sloupec a řádek) nachází v herních mezích.
     * @param column znak sloupce
     * @param line číslo řádku
     * @return true, leží-li pozice na desce
     */
    public static boolean isOnBoard(char column, int line)
    {
        return columnOnBoard(column) && lineOnBoard(line);
    }
    private static char parseColumn(String pos)
    {
        try
        {
            // The column is lower-cased, so "C5" parses as column c, line 5.
            return Character.toLowerCase(pos.charAt(0));
        }
        // chybný sloupec signalizuje návrat neplatného znaku
        catch(StringIndexOutOfBoundsException e)
        {
            // For an empty string, MAX_VALUE lies outside a to h, so isOnBoard rejects it.
            return Character.MAX_VALUE;
        }
    }
    private static int parseLine(String pos)
    {
        try
        {
            // Everything after the first character is the line. "a10" gives 10, which is off the
            // board, and "a" gives -1.
            return Integer.parseInt(pos.substring(1));
        }
        // chybný řádek signalizuje návrat neplatného čísla
        catch(NumberFormatException | StringIndexOutOfBoundsException e)
        {
            return -1;
        }
    }
    /**
     * Zjistí, zda řetězec popisuje pozici ležící na desce.
     * @param posStr řetězec ve tvaru "&lt;sloupec&gt;&lt;řádek&gt;"
     * @return true, leží-li popsaná pozice na desce
     */
    public static boolean shouldBePositionOnBoard(String posStr)
    {
        return isOnBoard(parseColumn(posStr), parseLine(posStr));
    }
    private static char parseColumn(Element posElt)
    {
        try
        {
            // Unlike the string form, the column is taken as given here, without lower-casing.
            return posElt.getAttribute(Position.COL_ATTR_NAME).charAt(0);
        }
        // chybný sloupec signalizuje návrat neplatného znaku
        catch(StringIndexOutOfBoundsException e)
        {
            return Character.MAX_VALUE;
        }
    }
    private static int parseLine(Element posElt)
    {
        try
        {
            // A missing or non-numeric line attribute yields -1.
            return Integer.parseInt(posElt.getAttribute(Position.LINE_ATTR_NAME));
        }
        // chybný řádek signalizuje návrat neplatného čísla
        catch(NumberFormatException | StringIndexOutOfBoundsException e)
        {
            return -1;
        }
    }
    /**
     * Zjistí, zda XML element popisuje pozici ležící na desce.
     * @param posElt XML element pozice
     * @return true, leží-li popsaná pozice na desce
     */
    public static boolean shouldBePositionOnBoard(Element posElt)
    {
        return isOnBoard(parseColumn(posElt), parseLine(posElt));
    }
    
    /** Vrátí znak sloupce. */
    public char getColumn()
    {
        return column;
    }
    
    /** Vrátí index sloupce počítaný od 0. */
    public int columnToIndex()
    {
        // 'a' gives 0 and 'h' gives 7.
        return getColumn() - 'a';
    }
    
    /** Vrátí číslo řádku. */
    public int getLine()
    {
        return line;
    }
    
    /** Vrátí index řádku počítaný od 0. */
    public int lineToIndex()
    {
        return getLine() - 1;
    }
    
    /**
     * Vystaví pozici daným sloupcem a řádkem.
     * @param column znak sloupce
     * @param line číslo řádku
     */
    public Position(char column, int line)
    {
        this.column = column;
        this.line = line;
    }
    
    /**
     *  Načítá informace o pozici z řetězce typu "&lt;sloupec&gt;&lt;řádek&gt;";
     *  při neplatném vstupu nastaví hodnoty mimo desku.
     * @param posInit řetězec pozice
     */
    public Position(String posInit)
    {
        this.column = parseColumn(posInit);
        this.line = parseLine(posInit);
    }
    
    /**
     * Načítá informace o pozici z XML elementu.
     * @param posElt XML element pozice
     * @throws org.w3c.dom.DOMException
     */
    public Position(Element posElt) throws DOMException
    {
        this.column = parseColumn(posElt);
        this.line = parseLine(posElt);
    }
    
    /**
     * Zjistí, zda pozice posunutá o daný rozdíl leží na desce.
     * @param columnOffset posun sloupce
     * @param lineOffset posun řádku
     * @return true, leží-li posunutá pozice na desce
     */
    public boolean canOffset(int columnOffset, int lineOffset)
    {
        // The column is shifted as a char, and any result outside a to h fails columnOnBoard.
        return Position.isOnBoard((char)(getColumn() + columnOffset), getLine() + lineOffset);
    }
    
    /**
     * Vrátí pozici posunutou o daný rozdíl.
     * @param columnOffset posun sloupce
     * @param lineOffset posun řádku
     * @return posunutá pozice, nebo null, leží-li mimo desku
     */
    public Position offset(int columnOffset, int lineOffset)
    {
        char newColumn = (char)(getColumn() + columnOffset);
        
        int newLine = getLine() + lineOffset;
        return (canOffset(columnOffset, lineOffset)?
                new Position(newColumn, newLine)
                :null);
    }
    
    /**
     * Zjistí, zda existuje sousední pozice ve směru k dané pozici.
     * @param over pozice určující směr
     * @return true, leží-li sousední pozice na desce
     */
    public boolean canNext(Position over)
    {
        int columnOffset = over.columnToIndex() - columnToIndex(),
            lineOffset = over.lineToIndex() - lineToIndex();
        
        // signum turns any distance into a single step, so from b2 toward e5 this checks c3. Equal
        // positions give a zero step.
        return canOffset((int)Math.signum(columnOffset), (int)Math.signum(lineOffset));
    }
    
    /**
     * Vrací sousední pozici ve směru k dané pozici.
     * @param over pozice určující směr
     * @return sousední pozice, nebo null, leží-li mimo desku
     */
    public Position next(Position over)
    {
        int columnOffset = over.columnToIndex() - columnToIndex(),
            lineOffset = over.lineToIndex() - lineToIndex();
        
        return offset((int)Math.signum(columnOffset), (int)Math.signum(lineOffset));
    }
    
    /**
     * Zjistí, zda za danou cílovou pozicí, ve směru od této pozice, leží ještě pozice na desce.
     * @param destination cílová pozice
     * @return true, pokud taková pozice existuje
     */
    public boolean canOver(Position destination)
    {
        int columnOffset = destination.columnToIndex() - columnToIndex(),
            lineOffset = destination.lineToIndex() - lineToIndex();
        
        // The step is taken from the destination, not from this position. From a1 with destination
        // c3, this checks d4.
        return destination.canOffset((int)Math.signum(columnOffset), (int)Math.signum(lineOffset));
    }
    
    /**
     * Vrátí pozici ležící za danou cílovou pozicí ve směru od této pozice.
     * @param destination cílová pozice
     * @return tato pozice, nebo null, leží-li mimo desku
     */
    public Position over(Position destination)
    {
        int columnOffset = destination.columnToIndex() - columnToIndex(),
            lineOffset = destination.lineToIndex() - lineToIndex();
        
        return destination.offset((int)Math.signum(columnOffset), (int)Math.signum(lineOffset));
    }
    
    /**
     * Zapíše pozici do XML.
     * @param doc Dokument
     * @param type typ pozice v tahu
     * @return XML element pozice
     * @throws org.w3c.dom.DOMException
     */
    public Element xmlSerialize(Document doc, String type) throws DOMException
    {
        Element posEl = doc.createElement(
                Dameo.getXMLElemName(this.getClass()));
        posEl.setAttribute(COL_ATTR_NAME, Character.toString(column));
        posEl.setAttribute(LINE_ATTR_NAME, Integer.toString(line));
        // The type attribute tells Move the position's role: from, over, to or captured.
        posEl.setAttribute(TYPE_ATTR_NAME, type);
        return posEl;
    }
    
    /**
     * Porovná pozice podle jejich souřadnic.
     * @param obj porovnávaný objekt
     * @return true, mají-li pozice stejné souřadnice
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;
        // Requires an exact class match, so an instance of any other class never equals a
        // Position.
        if (getClass() != obj.getClass())
            return false;
        
        final Position other = (Position) obj;
        if (this.column != other.column)
            return false;
        if (this.line != other.line)
            return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        int hash = 7;
        // Example: a1 gives 61 * (61 * 7 + 97) + 1 = 31965.
        hash = 61 * hash + this.column;
        hash = 61 * hash + this.line;
        return hash;
    }
    
    @Override
    public String toString()
    {
        return "Position{" + getColumn() + getLine() + "}";
    }
    
    /**
     * Vrátí čitelný zápis pozice.
     * @return sloupec následovaný řádkem
     */
    public String toPrint()
    {
        return Character.toString(this.getColumn()) + 
               Integer.toString(this.getLine());
    }
}
