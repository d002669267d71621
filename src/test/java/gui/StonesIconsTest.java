package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

/** The drawn substitute of a stone image, as the history and players panels show it. */
public class StonesIconsTest {

	@Test
	public void substituteIconIsPaintedAtItsPlace() {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = image.createGraphics();
		StonesIcons.WHITE_MAN.getIcon().paintIcon(null, graphics, 24, 24);
		graphics.dispose();
		assertNotEquals(0, image.getRGB(32, 32) >>> 24);
		assertEquals(0, image.getRGB(8, 8) >>> 24);
	}
}
