package gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public abstract class Paintable {

	/**
	 * Vykreslí danou komponenetu do zadaného grafického kontextu. Pracuje v soustavě
	 * vytymezené zadanými rozměry.
	 * @param size Výsledná velikost v pixelech (výška a šířka)
	 * @param componenetG Grafický kontext, do kterého se má vykreslit
	 */
	public abstract void paint(Dimension size, Graphics componenetG);
	
	
	public static void paintMan(Dimension size, Graphics componenetG, Color drawingColor)
	{
		paintMan(new Dimension(0, 0), size, componenetG, drawingColor);
	}
	
	/**
	 * initPoint is used as the top-left offset. The man fills the middle 60% with a 20% margin, so
	 * with a 50x50 size at the origin the oval is drawn at 10,10 and is 30x30. The int casts
	 * truncate.
	 */
	public static void paintMan(Dimension initPoint, Dimension size, Graphics componenetG, Color drawingColor)
	{
		int x = (int)(initPoint.getWidth() + (size.getWidth() * 0.2d)) ;
		int y = (int)(initPoint.getHeight() + (0.2d * size.getHeight()));
		int w = (int)(0.6d * size.getWidth());
		int h = (int)(0.6d * size.getHeight());

		componenetG.setColor(drawingColor);
		componenetG.fillOval(x, y , w ,h);
	}
	
	public static void paintKing(Dimension size, Graphics componenetG, Color drawingColor)
	{
		paintKing(new Dimension(0, 0), size, componenetG, drawingColor);
	}
	
	/**
	 * The king fills the middle 80% with a 10% margin, so with a 50x50 size at the origin the oval
	 * is drawn at 5,5 and is 40x40. It is larger than a man drawn in the same cell.
	 */
	public static void paintKing(Dimension initPoint, Dimension size, Graphics componenetG, Color drawingColor)
	{
		int x = (int)(initPoint.getWidth() + (size.getWidth() * 0.1d)) ;
		int y = (int)(initPoint.getHeight() + (0.1d * size.getHeight()));
		int w = (int)(0.8d * size.getWidth());
		int h = (int)(0.8d * size.getHeight());

		componenetG.setColor(drawingColor);
		componenetG.fillOval(x, y , w ,h);
	}
}
