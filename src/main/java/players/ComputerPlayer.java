package players;

import drataNix.Dameo;
import drataNix.Game;
import drataNix.Move;

import org.w3c.dom.Element;

/**
 * Generalizace hráče řízeného počítačem
 * 
 */
public class ComputerPlayer extends Player {
	/**
	 * Konstruktor hráče ze jména a inteligence
	 * 
	 * @param name Jméno hráče
	 * @param inteligence Míra inteligence hráče
	 */
	public ComputerPlayer(String name, int inteligence) {
		// Intelligence is passed on unchecked; only the XML constructor enforces the 1 to
		// MAX_INTELIGENCE range.
		super(name, inteligence);
	}
	/**
	 * Konstruktor z XML elementu
	 * 
	 * @param xmlElement Element, obsahující ukládané atributy
	 */
	public ComputerPlayer(Element xmlElement) {
		super(xmlElement);
	}
	/**
	 * Nepoužívá se - tah počítače se generuje v samostatném vlákně.
	 * 
	 * @param game Kompletní Data hry
	 * @return nikdy nevrací
	 * @throws UnsupportedOperationException vždy
	 */
	@Override
	@Deprecated
	public Move getMove(Game game) {
		// Always throws, so code holding a generic Player must rule out this type before asking it
		// for a move.
		throw new UnsupportedOperationException("Tah bude vygenerován ve zvlášť vlákně...");
	}
	/**
	 * Vrátí defaultní jméno hráče - pro otevírání dialogů a nové hry
	 * 
	 * @return statický string
	 */
	public static String getDefaultPlayerName() {
		return "Počítač";
	}
	/**
	 * Jméno počítače v systému
	 * 
	 * @return Jméno počítače v systému, stejné pro všechny počítačové hráče
	 */
	public static String getSystemPlayerName() {
		return Dameo.getSystemMachineName();
	}
}
