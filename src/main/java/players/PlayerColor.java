package players;

/**
 * Barva hráče a konstanty pro pole EMPTY
 * 
 */
public enum PlayerColor {
	/**
	 * Values are positive for white, negative for black, doubled for kings and zero for EMPTY. The
	 * char is lowercase for men and uppercase for kings.
	 */
	WHITE(1, 'w',"bílý"),
	BLACK(-1, 'b',"černý"),
	WHITE_KING(2,'W',"bílá dáma"),
	BLACK_KING(-2,'B',"černá dáma"),
	EMPTY(0,' ',"prázdné pole");
	/**
	 * Interní číselná hodnota barvy
	 */
	private final int value;
	/**
	 * Znaková reprezentace barvy
	 */
	private final char charValue;
	/**
	 * Název barvy v češtině
	 */
	private final String csString;
	/**
	 * Interní číselná hodnota barvy
	 */
	protected final int getValue() {
		return value;
	}
	/**
	 * Vrací znak reprezentující barvu pole: 'w', 'b', 'W', 'B', ' '
	 * 
	 * @return char reprezentující barvu pole
	 */
	public char getCharValue() {
		return charValue;
	}
	/**
	 * Český popis barvy, volitelně s velkým prvním písmenem
	 * 
	 * @param firstLetterUpper Pokud je true, první písmeno je velké, jinak zůstane
	 *                         beze změny
	 * @return popis barvy
	 */
	public String toPrint(boolean firstLetterUpper) {
		if (!firstLetterUpper) {
			return csString;
		} else {
			// Assumes a non-empty text, which every constant has: "bílý" becomes "Bílý".
			String firstUpper = csString.substring(0, 1).toUpperCase();
			String other = csString.substring(1);
			return firstUpper + other;
		}
	}
	/**
	 * Test, jestli je Color normálním kamenem (ne dámou)
	 */
	public boolean isMan() {
		return this == PlayerColor.BLACK || this == PlayerColor.WHITE;
	}
	/**
	 * Test, jestli je Color dámou ?
	 */
	public boolean isKing() {
		return this == PlayerColor.BLACK_KING || this == PlayerColor.WHITE_KING;
	}
	/**
	 * Je pole volné ?
	 * 
	 * @return true, je-li pole volné
	 */
	public boolean isEmpty() {
		return this == PlayerColor.EMPTY;
	}
	/**
	 * Je barva bílá ?
	 * 
	 * @return true, je-li barva bílá
	 */
	public boolean isWhite() {
		return this == PlayerColor.WHITE || this == PlayerColor.WHITE_KING;
	}
	/**
	 * Je barva černá ?
	 * 
	 * @return true, je-li barva černá
	 */
	public boolean isBlack() {
		return this == PlayerColor.BLACK || this == PlayerColor.BLACK_KING;
	}
	/**
	 * Konstruktor s připravenou reprezentací barvy
	 * 
	 * @param value Interní hodnota barvy
	 * @param charValue Znaková reprezentace barvy
	 * @param csString Název barvy v češtině
	 */
	private PlayerColor(int value, char charValue, String csString) {
		this.value = value;
		this.charValue = charValue;
		this.csString = csString;
	}
	/**
	 * Defaultni konstruktor barvy pomoci defaultního stringu
	 */
	private PlayerColor() {
		this.value = 0;
		this.charValue = ' ';
		this.csString = "prázdné pole";
	}
	/**
	 * Pokus o nalezení barvy hráče podle jména
	 * 
	 * @param name Jméno barvy hráče
	 * @return barva hráče, nebo null
	 */
	public static PlayerColor parsePlayerColor(String name) {
		// Unlike valueOf, an unknown or null name returns null instead of throwing.
		PlayerColor[] playerColors = values();
		for (PlayerColor p : playerColors) {
			if (p.name().equals(name)) {
				return p;
			}
		}
		return null;
	}
	/**
	 * Patří tato barva zadanému hráči ?
	 * 
	 * @param player Hráč, jehož barva se testuje
	 * @return true, Je-li to barva hráče
	 */
	public boolean isPlayers(Player player) {
		// EMPTY is never a player's color, even though equalsColor treats two EMPTY values as
		// equal.
		if (isEmpty()) {
			return false;
		}

		final PlayerColor playerColor = player.getColor();
		return this.equalsColor(playerColor);
	}
	/**
	 * Patří tato barva soupeři zadaného hráče ?
	 * 
	 * @return true, pokud barva není prázdná a nepatří hráči
	 */
	public boolean isOpponents(Player player) {
		if (isEmpty()) {
			return false;
		}

		// A player whose color is EMPTY sees every non-empty color as an opponent, and a null
		// player color throws here.
		return !this.equalsColor(player.getColor());
	}
	/**
	 * Jsou zadané barvy stejné strany ?
	 * 
	 * @return true, pokud jsou obě barvy stejné strany (nebo obě prázdné)
	 */
	public boolean equalsColor(PlayerColor color) {
		// Men and kings of one side match, so WHITE equals WHITE_KING. Every branch that can be
		// reached calls a method on the argument, so null always throws NullPointerException.
		return (isBlack() && color.isBlack()) || (isWhite() && color.isWhite())
				|| (isEmpty() && color.isEmpty());
	}
	@Override
	public String toString() {
		return "PlayerColor{" + this.name() + "}";
	}
}
