package players;

import drataNix.Dameo;
import drataNix.Game;
import drataNix.Move;
import drataNix.Position;

import java.util.LinkedList;
import java.util.Objects;
import java.util.Set;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Abstraktní hráč hry, od kterého dědí všichni ostatní.
 * 
 * 
 */
public abstract class Player {
	/**
	 * The XML parser accepts 1 to this value inclusive; the name-and-intelligence constructor does
	 * not check it.
	 */
	public final static int MAX_INTELIGENCE = 10;
	/**
	 * Atribut, specifikující rozpoznání podtřídy
	 */
	public static final String PLAYER_TYPE_ATTR_NAME = "playerType";
	/**
	 * Atribut, specifikující inteligenci hráče
	 */
	protected static final String INTEIGENCE_ATTR_NAME = "inteligence";
	/**
	 * Atribut, určující, jakou barvou která strana hraje
	 */
	protected static final String COLOR_ATTR_NAME = "color";
	/**
	 * Barva hráče
	 */
	private PlayerColor color;
	public PlayerColor getColor() {
		return color;
	}
	/**
	 * Jméno hráče (pro UI i statistiky)
	 */
	private String name;
	public String getName() {
		return name;
	}
	/**
	 * Inteligence hráče
	 */
	private int inteligence;
	public int getInteligence() {
		return inteligence;
	}

	public void setColor(PlayerColor color) {
		this.color = color;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setInteligence(int inteligence) {
		this.inteligence = inteligence;
	}

	/**
	 * Konstruktor hráče - společný pro všechny typy hráče
	 * 
	 * @param name jméno hráče
	 * @param inteligence inteligence hráče, může být zadáno i když ji hráč
	 *                    nepoužívá
	 */
	public Player(String name, int inteligence) {
		this.name = name;
		this.inteligence = inteligence;
		// Both caches start empty, so the first query computes them.
		this.resetPlayerStonesAndPosMoves();
	}
	/**
	 * Konstruktor z XML elementu
	 * 
	 * @param elem Element, obsahující ukládané atributy
	 */
	public Player(Element elem) throws DOMException {
		// Name, intelligence and color are read in this order. The first failure throws
		// DOMException, so no half-filled player is returned.
		this.parseName(elem);
		this.parseInteligence(elem);
		this.parseColor(elem);
		this.resetPlayerStonesAndPosMoves();
	}
	/**
	 * Uložené kameny hráče, generované až při prvním dotazu
	 */
	private Set<Position> playerStones;
	/**
	 * Vrátí kameny hráče, pokud ještě nejsou vygenerovány, vygeneruje je
	 * 
	 * @param game aktuální stav hry
	 * @return Kamínky hráče
	 */
	public Set<Position> getPlayerStones(Game game) {
		// The cached set is returned until resetPlayerStonesAndPosMoves runs, so callers must
		// reset after the board changes or they get the old stones.
		if (playerStones == null) {
			this.forceGeneratingPlayerStones(game);
		}
		return playerStones;
	}
	/**
	 * Vynucená generace kamínků hráče
	 * 
	 * @param game aktuální stav hry
	 */
	protected void forceGeneratingPlayerStones(Game game) {
		playerStones = game.getPlayerStones(this);
	}
	/**
	 * Uložené možné tahy hráče, generované až při prvním dotazu
	 */
	private LinkedList<Move> possibleMoves;

	/**
	 * Vrátí seznam možných tahů pro daného hráče
	 */
	public LinkedList<Move> getPossibleMoves(Game game) {
		// Same caching rule as the stones: without a reset the old move list is returned.
		if (possibleMoves == null) {
			this.forceGeneratingPossibleMoves(game);
		}
		return possibleMoves;
	}
	/**
	 * Vynucená generace možných tahů hráče
	 * 
	 * @param game aktuální stav hry
	 */
	protected void forceGeneratingPossibleMoves(Game game) {
		possibleMoves = game.getPossibleMoves(this);
	}
	/**
	 * Reset uložených kamenů a tahů hráče.
	 */
	public final void resetPlayerStonesAndPosMoves() {
		// The method is final because constructors call it, so no subclass override can run before
		// the subclass is initialized.
		playerStones = null;
		possibleMoves = null;
	}
	/**
	 * Vrací tah, který hráč zahraje.
	 * 
	 * @param game Celá data hry, stav pro analýzu
	 * @return tah, kterým se má provést změna stavu game
	 */
	public abstract Move getMove(Game game);
	/**
	 * Serializuje hráče do XML elementu
	 * 
	 * @param document Dokument, ve kterém se element vytváří
	 * 
	 * @return Vytvořený element hráče
	 * @throws DOMException Při jakékoliv chybě je vyhozena výjimka
	 */
	public Element xmlSerialize(Document document) throws DOMException {
		// The element is named after the direct superclass, so human and computer players share
		// one element name and are told apart by the playerType attribute. Color must be set
		// first, or color.name() throws NullPointerException.
		Element elem = document.createElement(Dameo.getXMLElemName(getClass().getSuperclass()));
		Text text = document.createTextNode(name);
		elem.setAttribute(Player.PLAYER_TYPE_ATTR_NAME, Dameo.getXMLElemName(this.getClass()));
		elem.setAttribute(Player.INTEIGENCE_ATTR_NAME, Integer.toString(inteligence));
		elem.setAttribute(Player.COLOR_ATTR_NAME, color.name());
		elem.appendChild(text);
		return elem;
	}
	/**
	 * Private funkce parseru XML elementu - slouží k přiřazení jména hráče
	 * 
	 * @param elem Element, jehož obsah je zde parsován
	 */
	private void parseName(Element elem) throws DOMException {
		// The last text child wins. The name stays null only if the element has no text child at
		// all.
		for (int i = 0; i < elem.getChildNodes().getLength(); i++) {
			Node node = elem.getChildNodes().item(i);
			if (node.getNodeType() == Node.TEXT_NODE) {
				this.name = (node.getTextContent());
			}
		}
		if (name == null) {
			throw new DOMException(DOMException.NOT_FOUND_ERR, "Missing player's name");
		}
	}
	/**
	 * Private funkce parseru XML elementu - slouží k přiřazení inteligence
	 * 
	 * @param elem Element, jehož atribut je zde parsován
	 */
	private void parseInteligence(Element elem) throws DOMException {
		try {
			// A missing attribute reads as an empty string, which fails parsing and is reported as
			// a type mismatch.
			inteligence = Integer.parseInt(elem.getAttribute(INTEIGENCE_ATTR_NAME));
		} catch (NumberFormatException e) {
			throw new DOMException(DOMException.TYPE_MISMATCH_ERR,
					"Invalid player's inteligence - " + elem.getAttribute(INTEIGENCE_ATTR_NAME) + ".");
		}
		if (inteligence < 1 || inteligence > MAX_INTELIGENCE) {
			throw new DOMException(DOMException.INDEX_SIZE_ERR, "Player's intelgince is out of range");
		}
	}
	/**
	 * Private funkce parseru XML elementu - slouží k přiřazení barvy hráče
	 * 
	 * @param elem Element, jehož atribut je zde parsován
	 */
	private void parseColor(Element elem) throws DOMException {
		// Any constant name is accepted, including EMPTY and the king values, and matching is
		// case-sensitive.
		color = PlayerColor.parsePlayerColor(elem.getAttribute(COLOR_ATTR_NAME));
		if (color == null) {
			throw new DOMException(DOMException.TYPE_MISMATCH_ERR,
					"Unknown player Color - " + elem.getAttribute(COLOR_ATTR_NAME) + ".");
		}
	}
	/**
	 * Vytvoří hráče příslušného typu z XML elementu
	 * 
	 * @param elem Element s atributy hráče
	 * @return nový objekt, nebo null pro neznámý typ hráče
	 */
	public static Player getPlayerFromXmlElem(Element elem) {
		// An absent attribute gives an empty string and falls through to null. A DOMException
		// thrown by a constructor propagates to the caller.
		String playerType = elem.getAttribute(PLAYER_TYPE_ATTR_NAME);
		if (playerType.equals(Dameo.getXMLElemName(HumanPlayer.class))) {
			return new HumanPlayer(elem);
		} else if (playerType.equals(Dameo.getXMLElemName(ComputerPlayer.class))) {
			return new ComputerPlayer(elem);
		}
		return null;
	}
	/**
	 * Vrátí defaultní jméno hráče - pro otevírání dialogů
	 * 
	 * @return statický string
	 */
	public static String getDefaultPlayerName() {
		return "Hráč";
	}
	@Override
	public boolean equals(Object obj) {
		// Equality uses class, name and color, ignoring intelligence and the caches. hashCode uses
		// the same two fields, so both methods must change together.
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final Player other = (Player) obj;
		if (!Objects.equals(this.name, other.name)) {
			return false;
		}
		if (this.color != other.color) {
			return false;
		}
		return true;
	}
	
	@Override
	public int hashCode() {
		int hash = 3;
		hash = 19 * hash + Objects.hashCode(this.name);
		hash = 19 * hash + (this.color != null ? this.color.hashCode() : 0);
		return hash;
	}
	
	@Override
	public String toString() {
		return "Player{" + "name=" + name + ", color=" + color + '}';
	}
}
