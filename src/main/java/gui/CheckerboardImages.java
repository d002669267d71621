/*
 * Each constant loads one board image when the enum is first initialised and pairs it with a
 * Paintable fallback that draws simple shapes. paint() draws the loaded image stretched to the
 * target field, or calls the fallback when loading failed. Load failures are only reported through
 * GameToUIInterface.printImageLoadError and never thrown. imageFromColor turns a PlayerColor and
 * the field parity into the constant to draw.
 */
package gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.io.IOException;

import players.PlayerColor;

/**Enumerace obsahující nahrané obrázky šachovnice.
 *
 */
public enum CheckerboardImages
{
    /**
     * Field constants fill or outline the field, while the stone constants below draw ovals over
     * it.
     */
    WHITE_FIELD ("white.png", new WhiteFieldPaint()),
    BLACK_FIELD ("black.png", new BlackFieldPaint()),
    SELECTED_FIELD ("selected.png", new SelectedFieldPaint()),
    SELECTABLE_FIELD ("selectable.png", new SelectableFieldPaint()),
    RECOMMENDED_FIELD ("recommended.png", new RecommendedFieldPaint()),

    MAN_SHADE ("shade_man.png", new ManShadePaint()),
    KING_SHADE ("shade_king.png", new KingShadePaint()),

    WHITE_MAN ("white_man.png", new WhiteManPaint()),
    WHITE_KING ("white_king.png", new WhiteKingPaint()),

    BLACK_MAN ("black_man.png", new BlackManPaint()),
    BLACK_KING ("black_king.png", new BlackKingPaint()),

    ;

    /**
     * Fallback drawing strategy that receives the field size and its graphics context; the static
     * helpers are shared by the four stone painters.
     */
    private static interface Paintable
    {
        public void paint (Dimension size, Graphics graphics);

        /**Vykreslí jednoduchého panáčka dané barvy.
         */
        static void paintMan(Dimension size, Graphics graphics, Color color)
        {
            graphics.setColor(color);
            // A 2-pixel inset on every side keeps the stone off the field edge: on a 40x40 field
            // the oval is at (2,2) with size 36x36.
            graphics.fillOval(2, 2, (int)size.getWidth() - 4, (int)size.getHeight() - 4);
        }

        /**Vykreslí jednoduchou dámu dané barvy (panáček s vnitřním kruhem).
         */
        static void paintKing(Dimension size, Graphics graphics, Color color)
        {
            paintMan(size, graphics, color);
            graphics.setColor(Color.BLACK);
            // The ring is drawn after the filled stone, in black, so it stays visible: on a 40x40
            // field it sits at (10,10) with size 20x20.
            graphics.drawOval((int)size.getWidth()/4, (int)size.getHeight()/4,
                    (int)size.getWidth()/2, (int)size.getHeight()/2);
        }
    }

    private static class WhiteFieldPaint implements Paintable
    {
        @Override
        public void paint(Dimension size, Graphics graphics)
        {
            graphics.setColor(WHT_FIELD_PAINT_COLOR);
            graphics.fillRect(0, 0, (int)size.getWidth(), (int)size.getHeight());
        }
    }

    private static class BlackFieldPaint implements Paintable
    {
        @Override
        public void paint(Dimension size, Graphics graphics)
        {
            graphics.setColor(BLCK_FIELD_PAINT_COLOR);
            graphics.fillRect(0, 0, (int)size.getWidth(), (int)size.getHeight());
        }
    }

    private static class SelectedFieldPaint implements Paintable
    {
        @Override
        public void paint(Dimension size, Graphics graphics)
        {
            graphics.setColor(new Color(255, 117, 11));
            // Subtracting 3 keeps the outline inside the field, because drawRect covers width+1
            // pixels: on 40x40 it spans 1..38.
            graphics.drawRect(1, 1, (int)size.getWidth() - 3, (int)size.getHeight() - 3);
        }
    }

    private static class SelectableFieldPaint implements Paintable
    {
        @Override
        public void paint(Dimension size, Graphics graphics)
        {
            graphics.setColor(new Color(219, 167, 0));
            // Inset one pixel further than the selected outline (2..37 on 40x40), so both frames
            // can appear on one field without overlapping.
            graphics.drawRect(2, 2, (int)size.getWidth() - 5, (int)size.getHeight() - 5);
        }
    }

    private static class RecommendedFieldPaint implements Paintable
    {
        @Override
        public void paint(Dimension size, Graphics graphics)
        {
            // Three points form an L-shaped mark in the top-left corner: on 40x40 it runs from
            // (3,10) up to (3,3), then across to (10,3).
            int [] xPoints = {3, 3, (int)size.getWidth()/4};
            int [] yPoints = {(int)size.getHeight()/4, 3, 3};

            graphics.setColor(new Color(219, 0, 211));
            graphics.drawPolyline(xPoints, yPoints, 3);
        }
    }

    private static class ManShadePaint implements Paintable
    {
        @Override
        public void paint(Dimension size, Graphics graphics)
        {
            //TODO
        }
    }

    private static class KingShadePaint implements Paintable
    {
        @Override
        public void paint(Dimension size, Graphics graphics)
        {
            //TODO
        }
    }

    private static class WhiteManPaint implements Paintable
    {
        @Override
        public void paint(Dimension size, Graphics graphics)
        {
            Paintable.paintMan(size.getSize(), graphics, WHT_STONE_PAINT_COLOR);
        }
    }

    private static class WhiteKingPaint implements Paintable
    {
        @Override
        public void paint(Dimension size, Graphics graphics)
        {
            Paintable.paintKing(size.getSize(), graphics, WHT_STONE_PAINT_COLOR);
        }
    }

    private static class BlackManPaint implements Paintable
    {
        @Override
        public void paint(Dimension size, Graphics graphics)
        {
            Paintable.paintMan(size.getSize(), graphics, BLCK_STONE_PAINT_COLOR);
        }
    }

    private static class BlackKingPaint implements Paintable
    {
        @Override
        public void paint(Dimension size, Graphics graphics)
        {
            Paintable.paintKing(size.getSize(), graphics, BLCK_STONE_PAINT_COLOR);
        }
    }

    /**
     * Used only by the fallback painters at paint time, not during construction, so declaring them
     * after the constants is harmless.
     */
    public static final Color WHT_FIELD_PAINT_COLOR = new Color(239, 246, 164);
    public static final Color BLCK_FIELD_PAINT_COLOR = new Color(45, 96, 14);
    public static final Color WHT_STONE_PAINT_COLOR = new Color(115, 211, 29);
    public static final Color BLCK_STONE_PAINT_COLOR = new Color(154, 0, 0);

    /**
     * Stays null when loading failed, and that null is what makes paint() choose the fallback.
     */
    private Image image;
    private String filename;
    private Paintable paint;


    /**Vytvoří novou šachovnicovou imeiii
     *
     * @param filename Název souboru obrázku
     * (uloženého v JCheckerboard.CHBOARD_IMAGES_DIR_NAME)
     * @param paint Náhradní vykreslení, pokud se obrázek nepodaří načíst.
     */
    CheckerboardImages(String filename, Paintable paint)
    {
        this.filename = filename;
        try
        {
            // Runs inside the enum constructor, so every image is loaded once, during class
            // initialisation.
            this.image = loadCheckerBoardImage(this.filename);
        }
        catch (IOException e)
        {
            // The failure is reported, and the constant keeps working through its fallback
            // painter.
            GameToUIInterface.printImageLoadError("šachovnice", this.filename);
            this.image = null;
        }
        this.paint = paint;
    }

    /**Načte obrázek ze souboru v adresáři s obrázky šachovnice.
     * 
     * @param fileName Název souboru s obrázkem.
     * @return Vrací načtený obrázek.
     * @throws IOException Nastane-li chyba při načítání obrázku.
     */
    private Image loadCheckerBoardImage(String fileName) throws IOException
    {
        return JGameMainForm.loadImage(JCheckerboard.CHBOARD_IMAGES_DIR_NAME, fileName);
    }

    /**Vykreslí obrázek v grafickém kontextu.
     * 
     * @param graphics Grafický kontext, do kterého se vykresluje.
     * @param drawTarget Šachovnicové pole, které je dokreslováno.
     */
    public void paint(Graphics graphics, JCheckerboardField drawTarget)
    {
        // The image is stretched to the field's current width and height, with no image observer.
        if (image != null) {
            graphics.drawImage(
                    image,
                    0, 0,
                    drawTarget.getWidth(),
                    drawTarget.getHeight(),
                    null);
        } else {
            // The fallback gets the field's own size, so its shapes scale with the component.
            paint.paint(drawTarget.getSize(), graphics);
        }
    }

    /**Získá stringovou reprezentací textury.
     * 
     * @return Vrátí enumeraci.
     */
    @Override
    public String toString() {
        return name();
    }

    /**Získá obrázek odpovídající barvě.
     * 
     * @param color Barva, ze které se rozhoduje.
     * @param whiteField Jaké pole ke stavu bílé.
     * @return Vrátí obrázek.
     */
    public static CheckerboardImages imageFromColor (PlayerColor color, boolean whiteField)
    {
        // A null color throws NullPointerException in the switch; EMPTY picks the field colour
        // from whiteField, and any other PlayerColor value yields null.
        switch (color)
        {
            case BLACK :
                return BLACK_MAN;
            case BLACK_KING :
                return BLACK_KING;
            case WHITE :
                return WHITE_MAN;
            case WHITE_KING :
                return WHITE_KING;
            case EMPTY :
                return whiteField ? WHITE_FIELD : BLACK_FIELD;
            default:
                return null;
        }
    }

}
