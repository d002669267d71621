/*
 * Stand-in: a small replacement for the Swing tutorial helper SpringUtilities, written
 * from its one caller (JCheckerboard) and the SpringLayout API. It holds only
 * makeCompactGrid.
 */
package gui;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Rozmístění komponent kontejneru se SpringLayout do mřížky.
 */
public class SpringUtilities {

	/**
	 * Rozmístí prvních {@code rows * cols} komponent kontejneru po řádcích do kompaktní mřížky:
	 * každý sloupec je široký jako jeho nejširší komponenta, každý řádek vysoký jako jeho
	 * nejvyšší komponenta. Kontejner musí používat SpringLayout.
	 * @param parent kontejner s komponentami
	 * @param rows počet řádků
	 * @param cols počet sloupců
	 * @param initialX odsazení první buňky zleva
	 * @param initialY odsazení první buňky shora
	 * @param xPad mezera za každým sloupcem
	 * @param yPad mezera pod každým řádkem
	 */
	public static void makeCompactGrid(Container parent, int rows, int cols,
			int initialX, int initialY, int xPad, int yPad) {
		SpringLayout layout = (SpringLayout) parent.getLayout();

		Spring left = Spring.constant(initialX);
		for (int col = 0; col < cols; col++) {
			Spring width = Spring.constant(0);
			for (int row = 0; row < rows; row++) {
				width = Spring.max(width, cell(parent, layout, row, col, cols).getWidth());
			}
			for (int row = 0; row < rows; row++) {
				SpringLayout.Constraints cell = cell(parent, layout, row, col, cols);
				cell.setX(left);
				cell.setWidth(width);
			}
			left = Spring.sum(left, Spring.sum(width, Spring.constant(xPad)));
		}

		Spring top = Spring.constant(initialY);
		for (int row = 0; row < rows; row++) {
			Spring height = Spring.constant(0);
			for (int col = 0; col < cols; col++) {
				height = Spring.max(height, cell(parent, layout, row, col, cols).getHeight());
			}
			for (int col = 0; col < cols; col++) {
				SpringLayout.Constraints cell = cell(parent, layout, row, col, cols);
				cell.setY(top);
				cell.setHeight(height);
			}
			top = Spring.sum(top, Spring.sum(height, Spring.constant(yPad)));
		}

		SpringLayout.Constraints parentConstraints = layout.getConstraints(parent);
		parentConstraints.setConstraint(SpringLayout.EAST, left);
		parentConstraints.setConstraint(SpringLayout.SOUTH, top);
	}

	/** Omezení komponenty v daném řádku a sloupci mřížky. */
	private static SpringLayout.Constraints cell(Container parent, SpringLayout layout,
			int row, int col, int cols) {
		Component component = parent.getComponent(row * cols + col);
		return layout.getConstraints(component);
	}
}
