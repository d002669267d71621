package drataNix;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

import players.PlayerColor;

/**
 * Hrací deska 8 x 8 polí; na každém poli je kámen některé barvy, nebo je prázdné.
 * Deska prochází svá pole od řádku 8 dolů k řádku 1 a v každém řádku od sloupce a do h.
 */
public class GameBoard implements Iterable<Position> {

	/** Počet sloupců i řádků desky. */
	private static final int SIZE = 8;

	/** Obsah polí, indexovaný sloupcem a řádkem (od 0). */
	private PlayerColor[][] fields;

	/** Vytvoří prázdnou desku. */
	public GameBoard() {
		fields = new PlayerColor[SIZE][SIZE];
		for (Position position : this) {
			setAtPosition(position, PlayerColor.EMPTY);
		}
	}

	/**
	 * Vytvoří kopii zadané desky.
	 * @param board kopírovaná deska
	 */
	public GameBoard(GameBoard board) {
		fields = new PlayerColor[SIZE][];
		for (int column = 0; column < SIZE; column++) {
			fields[column] = board.fields[column].clone();
		}
	}

	/**
	 * Vrátí kámen na zadané pozici.
	 * @param position pozice na desce
	 * @return barva kamene, nebo {@code PlayerColor.EMPTY} pro prázdné pole
	 */
	public PlayerColor getAtPosition(Position position) {
		return fields[position.columnToIndex()][position.lineToIndex()];
	}

	/**
	 * Položí na zadanou pozici kámen dané barvy (nebo pole vyprázdní).
	 * @param position pozice na desce
	 * @param stone barva kamene, nebo {@code PlayerColor.EMPTY}
	 */
	public void setAtPosition(Position position, PlayerColor stone) {
		fields[position.columnToIndex()][position.lineToIndex()] = stone;
	}

	/**
	 * Rozestaví kameny: na zadané pozice položí černé a bílé kameny (ne dámy),
	 * ostatní pole vyprázdní.
	 * @param blackStones pozice černých kamenů
	 * @param whiteStones pozice bílých kamenů
	 */
	public void setStones(Set<Position> blackStones, Set<Position> whiteStones) {
		for (Position position : this) {
			setAtPosition(position, PlayerColor.EMPTY);
		}
		for (Position position : blackStones) {
			setAtPosition(position, PlayerColor.BLACK);
		}
		for (Position position : whiteStones) {
			setAtPosition(position, PlayerColor.WHITE);
		}
	}

	/**
	 * Zjistí barvu pole desky.
	 * @param position pozice pole
	 * @return {@code true} pro tmavé pole (a1 je tmavé), {@code false} pro světlé
	 */
	public static boolean blackOrWhite(Position position) {
		return (position.columnToIndex() + position.lineToIndex()) % 2 == 0;
	}

	/**
	 * Vytvoří ozdobnou desku s několika kameny, kterou šachovnice ukazuje, když neprobíhá hra.
	 * @return nová deska s logem
	 */
	public static GameBoard createLogoBoard() {
		GameBoard board = new GameBoard();
		board.setAtPosition(new Position("d5"), PlayerColor.WHITE_KING);
		board.setAtPosition(new Position("e4"), PlayerColor.WHITE_KING);
		board.setAtPosition(new Position("d4"), PlayerColor.BLACK_KING);
		board.setAtPosition(new Position("e5"), PlayerColor.BLACK_KING);
		board.setAtPosition(new Position("c6"), PlayerColor.WHITE);
		board.setAtPosition(new Position("f3"), PlayerColor.WHITE);
		board.setAtPosition(new Position("c3"), PlayerColor.BLACK);
		board.setAtPosition(new Position("f6"), PlayerColor.BLACK);
		return board;
	}

	/**
	 * Vrátí iterátor přes všechny pozice desky: řádky od 8 do 1, v řádku sloupce od a do h.
	 * @return iterátor pozic
	 */
	@Override
	public Iterator<Position> iterator() {
		return new Iterator<Position>() {
			private int index = 0;

			@Override
			public boolean hasNext() {
				return index < SIZE * SIZE;
			}

			@Override
			public Position next() {
				if (!hasNext()) {
					throw new NoSuchElementException();
				}
				Position position = new Position((char) ('a' + index % SIZE), SIZE - index / SIZE);
				index++;
				return position;
			}
		};
	}
}
