package gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.swing.ImageIcon;

import players.Player;
import players.PlayerColor;

/**
 * Sada ikon hracích kamenů a řídících prvků
 * 
 */
public enum StonesIcons {
	/**
	 * Velká ikona aplikace
	 */
	APP_ICON_BIG("favicon_big.png", new StonesIcons.ApplicationIconPaint(), false),
	/**
	 * Malá ikona aplikace
	 */
	APP_ICON_SMALL(JGameMainForm.FRAME_ICON_FILE_NAME, new StonesIcons.ApplicationIconPaint(), true),
	/**
	 * Velký obrázek bílých kamenů
	 */
	WHITE_STONES_BIG("white_stones_big.png", new StonesIcons.WhiteStonesPaint(), false),
	/**
	 * Velký obrázek černých kamenů
	 */
	BLACK_STONES_BIG("black_stones_big.png", new StonesIcons.BlackStonesPaint(), false),
	/**
	 * Malý obrázek bílých kamenů
	 */
	WHITE_STONES_SMALL("white_stones_small.png", new StonesIcons.WhiteStonesPaint(), true),
	/**
	 * Malý obrázek černých kamenů
	 */
	BLACK_STONES_SMALL("black_stones_small.png", new StonesIcons.BlackStonesPaint(), true),
	/**
	 * Bílý kámen
	 */
	WHITE_MAN("white_man.png", new StonesIcons.WhiteManPaint(), true),
	/**
	 * Bílá dáma
	 */
	WHITE_KING("white_king.png", new StonesIcons.WhiteKingPaint(), true),
	/**
	 * Černý kámen
	 */
	BLACK_MAN("black_man.png", new StonesIcons.BlackManPaint(), true),
	/**
	 * Černá dáma
	 */
	BLACK_KING("black_king.png", new StonesIcons.BlackKingPaint(), true);
	/**
	 * Velikost maličké ikony
	 */
	public static final int MINI_ICON_SIZE = 16;
	/**
	 * Velikost normální ikony
	 */
	public static final int NORMAL_ICON_SIZE = 64;
	/**
	 * Uložená ikona
	 */
	private Image image;
	/**
	 * Velikost ikony
	 */
	private Dimension size;
	/**
	 * Název souboru
	 */
	private String filename;
	/**
	 * Poskytne paint ikony
	 * 
	 * @return paint
	 */
	public Paintable getPaint() {
		return paint;
	}
	/**
	 * Paint této ikony
	 */
	private Paintable paint;
	/**
	 * Vrátí ikonu - načtený obrázek, nebo ikonu kreslenou pomocí paintu, pokud
	 * se obrázek nepodařilo načíst
	 * 
	 * @return ikona
	 */
	public ImageIcon getIcon() {
		ImageIcon icon;
		// A fresh icon is built on every call. A null image, whether loading threw or the loader
		// returned null, switches to the painted fallback, so every constant always yields an
		// icon.
		if (image != null) {
			icon = new ImageIcon(image);
		} else {
			icon = new PaintableIcon(this);
		}
		return icon;
	}
	/**
	 * Vrátí velikost ikony
	 * 
	 * @return velikost ikony
	 */
	public Dimension getSize() {
		return size;
	}
	/**
	 * Vytvoří ikonu a pokusí se načíst její obrázek
	 * 
	 * @param filename Název souboru
	 * @param paint Paint použitý, pokud obrázek nelze načíst
	 * @param small Zdali je ikona malá, nebo normální
	 */
	private StonesIcons(String filename, Paintable paint, boolean small) {
		this.filename = filename;
		// Small icons are 16x16 and the rest 64x64; the painted fallback draws at this same size.
		if (small) {
			this.size = new Dimension(MINI_ICON_SIZE, MINI_ICON_SIZE);
		} else {
			this.size = new Dimension(NORMAL_ICON_SIZE, NORMAL_ICON_SIZE);
		}
		// Loading runs once, while the enum class initializes. A read failure is reported and
		// leaves image null, so initialization still completes and the other constants stay
		// usable.
		try {
			image = this.loadIconImage(this.filename);
		} catch (IOException e) {
			GameToUIInterface.printImageLoadError("ikony", this.filename);
			image = null;
		}
		this.paint = paint;
	}
	/**
	 * Pomocný loader obrázku ikony z adresáře "icons"
	 * 
	 * @param fileName jméno souboru
	 * @return obrázek , nebo null
	 * @throws IOException pokud nelze čist soubor
	 */
	private Image loadIconImage(String fileName) throws IOException {
		return JGameMainForm.loadImage(JGameMainForm.ICONS_DIR_NAME, fileName);
	}
	/**
	 * Vytvoří objekt z barvy hráče - pro hledání v kolekci
	 * 
	 * @param color Barva hráče
	 * @return objekt pro použití v kolekci
	 */
	public static StonesIcons imageFromColor(PlayerColor color) {
		// EMPTY maps to null, and a null color throws NullPointerException from the switch.
		switch (color) {
		case BLACK:
			return StonesIcons.BLACK_MAN;
		case BLACK_KING:
			return StonesIcons.BLACK_KING;
		case WHITE:
			return StonesIcons.WHITE_MAN;
		case WHITE_KING:
			return StonesIcons.WHITE_KING;
		default:
			return null;
		}
	}
	/**
	 * Vytvoří ikonu stavu hráče na základě barvy hráče
	 * 
	 * @param player hráč
	 * @param small zdali je ikona menší
	 * @return ikona
	 */
	public static StonesIcons imageFromPlayer(Player player, boolean small) {
		// Kings count as their side, so WHITE_KING picks the white images. An EMPTY color returns
		// null, and a player without a color throws NullPointerException.
		PlayerColor color = player.getColor();
		if (color.isWhite()) {
			return small ? StonesIcons.WHITE_STONES_SMALL : StonesIcons.WHITE_STONES_BIG;
		} else if (color.isBlack()) {
			return small ? StonesIcons.BLACK_STONES_SMALL : StonesIcons.BLACK_STONES_BIG;
		}
		return null;
	}

	// -- Jednotlivé paint implementace -----------------------------------------------

	/**
	 * Prázdný paint stínu kamene
	 */
	private static class ManShadePaint extends Paintable {
		
		@Override
		public void paint(Dimension dimension, Graphics p) {
		}
	}

	/**
	 * Prázdný paint stínu dámy
	 */
	private static class KingShadePaint extends Paintable {
		
		@Override
		public void paint(Dimension dimension, Graphics p) {
		}
	}

	private static class BlackManPaint extends Paintable {

		@Override
		public void paint(Dimension dimension, Graphics p) {
			Paintable.paintMan(dimension.getSize(), p, CheckerboardImages.BLCK_STONE_PAINT_COLOR);
		}
	}

	private static class BlackKingPaint extends Paintable {

		@Override
		public void paint(Dimension dimension, Graphics p) {
			Paintable.paintKing(dimension.getSize(), p, CheckerboardImages.BLCK_STONE_PAINT_COLOR);
		}
	}

	private static class WhiteManPaint extends Paintable {

		@Override
		public void paint(Dimension dimension, Graphics p) {
			Paintable.paintMan(dimension.getSize(), p, CheckerboardImages.WHT_STONE_PAINT_COLOR);
		}
	}

	private static class WhiteKingPaint extends Paintable {

		@Override
		public void paint(Dimension dimension, Graphics p) {
			Paintable.paintKing(dimension.getSize(), p, CheckerboardImages.WHT_STONE_PAINT_COLOR);
		}
	}

	private static class BlackStonesPaint extends Paintable {

		@Override
		public void paint(Dimension dimension, Graphics p) {
			final Dimension noSize = new Dimension(0, 0);
			// A fifth of each side, truncated: 64 gives 12 and 16 gives 3.
			Dimension manSize = new Dimension((int)(dimension.getWidth()/5.0), (int)(dimension.getHeight()/5.0));
			Dimension fullSize = new Dimension((int)dimension.getWidth(), (int)dimension.getHeight());
			
			// Both calls draw against the full size. The king is drawn second, so it covers the
			// man wherever they overlap.
			Paintable.paintMan(manSize, fullSize, p, CheckerboardImages.BLCK_STONE_PAINT_COLOR);
			Paintable.paintKing(noSize, fullSize, p, CheckerboardImages.BLCK_STONE_PAINT_COLOR);
		}
	}

	private static class WhiteStonesPaint extends Paintable {

		@Override
		public void paint(Dimension dimension, Graphics p) {
			final Dimension noSize = new Dimension(0, 0);
			// Same fifth-of-size rule as the black variant: 64 gives 12.
			Dimension manSize = new Dimension((int)(dimension.getWidth()/5.0), (int)(dimension.getHeight()/5.0));
			Dimension fullSize = new Dimension((int)dimension.getWidth(), (int)dimension.getHeight());

			Paintable.paintMan(manSize, fullSize, p, CheckerboardImages.WHT_STONE_PAINT_COLOR);
			Paintable.paintKing(noSize, fullSize, p, CheckerboardImages.WHT_STONE_PAINT_COLOR);
		}
	}


	private static class ApplicationIconPaint extends Paintable {

		@Override
		public void paint(Dimension dimension, Graphics p) {
			final Dimension noSize = new Dimension(0, 0);
			Dimension manSize = new Dimension((int)(dimension.getWidth()/5.0), (int)(dimension.getHeight()/5.0));
			Dimension fullSize = new Dimension((int)dimension.getWidth(), (int)dimension.getHeight());

			// The white man is drawn first and the black one over it.
			Paintable.paintMan(manSize, fullSize, p, CheckerboardImages.WHT_STONE_PAINT_COLOR);
			Paintable.paintMan(noSize, fullSize, p, CheckerboardImages.BLCK_STONE_PAINT_COLOR);
		}
		
	}


	// ------------------------------- Wrappery pro obrázky ------------------------------

	/**
	 * Vytvoří z implementace paintu obrázek, který se dá paintovat na požadovanou
	 * velikost
	 */
	private static class PaintableIcon extends ImageIcon {
		private StonesIcons stonesIcon;
		
		public PaintableIcon(StonesIcons icon) {
			super();
			// No image is handed to the base class, so everything the icon shows comes from the
			// paint of this constant.
			this.stonesIcon = icon;
		}
		
		@Override
		public void paintIcon(Component target, Graphics p, int x, int y) {
			// Painting always uses the constant's fixed size, not the size of the target
			// component, at the icon's place x, y.
			p.translate(x, y);
			stonesIcon.getPaint().paint(stonesIcon.getSize(), p);
			p.translate(-x, -y);
		}
		
        /**
         * The base instance has no image and would report -1, so width and height come from the
         * enum constant instead.
         */
        @Override
        public int getIconWidth() {
            return (int)stonesIcon.getSize().getWidth();
        }

        @Override
        public int getIconHeight() {
        	return (int)stonesIcon.getSize().getHeight();
        }
        
        /**
         * A new image is rendered on every call. The ABGR type has an alpha channel, so pixels the
         * paint leaves untouched stay transparent.
         */
        @Override
        public Image getImage() {
        	// create buffered image of size of our icon
        	BufferedImage image = new BufferedImage(
        		this.getIconWidth(),
        		this.getIconHeight(),
        		BufferedImage.TYPE_4BYTE_ABGR
        	);
        	// paint to buffered image
        	Graphics2D p = image.createGraphics();
            stonesIcon.getPaint().paint(stonesIcon.getSize(), p);
            p.dispose();
        	return image;
        }
	}

	/**
	 * Vrací toString ikony - pro použití v ComboBoxech a tak.
	 */
	@Override
	public String toString() {
		// Returns the constant name, so lists show for example WHITE_MAN.
		return name();
	}
}
