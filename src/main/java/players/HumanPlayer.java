package players;

import drataNix.Dameo;
import drataNix.Game;
import drataNix.Move;

import org.w3c.dom.Element;

/**
 * Generalizace hráče řízeného člověkem
 * 
 */
public class HumanPlayer extends Player {
	/**
	 * Konstruktor hráče ze jména a inteligence
	 * 
	 * @param name Jméno hráče
	 * @param inteligence Míra inteligence hráče
	 */
	public HumanPlayer(String name, int inteligence) {
		// Intelligence is stored unchecked here; only the XML path validates its range.
		super(name, inteligence);
	}
	/**
	 * Konstruktor z XML elementu
	 * 
	 * @param elem Element, obsahující ukládané atributy
	 */
	public HumanPlayer(Element elem) {
		super(elem);
	}
	/**
	 * Nepoužívá se - tah člověka dodává (grafické) rozhraní.
	 * 
	 * @param game Celá data hry, stav pro analýzu
	 * @return nikdy nevrací
	 * @throws UnsupportedOperationException vždy
	 */
	@Override
	@Deprecated
	public Move getMove(Game game) {
		// Always throws, so a generic Player caller must handle human players separately.
		throw new UnsupportedOperationException("Tato metoda je závislá na (G)UI ...");
	}
	/**
	 * Vrátí defaultní jméno hráče - pro otevírání dialogů a nové hry
	 * 
	 * @return statický string
	 */
	public static String getDefaultPlayerName() {
		return "Člověk";
	}
	/**
	 * Jméno uživatele v systému
	 * 
	 * @return Jméno přihlášeného uživatele v systému
	 */
	public static String getSystemPlayerName() {
		return Dameo.getSystemUserName();
	}
}
