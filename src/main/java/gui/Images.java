package gui;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

import players.PlayerColor;

/**Enumerace obsahující nahrané obrázky hry.
 *
 */
public enum Images
{
    WHITE_FIELD ("white.png"),
    BLACK_FIELD ("black.png"),
    SELECTED_FIELD ("selected.png"),
    SELECTABLE_FIELD ("selectable.png"),
    RECOMMENDED_FIELD ("recommended.png"),

    MAN_SHADE ("shade_man.png"),
    KING_SHADE ("shade_king.png"),

    WHITE_MAN ("white_man.png"),
    WHITE_KING ("white_king.png"),

    BLACK_MAN ("black_man.png"),
    BLACK_KING ("black_king.png"),
    ;

    private Image image;
    private String filename;

    public Image getImage() {
        return image;
    }

    public String getFilename() {
        return filename;
    }

    /**Vytvoří novou šachovnicovou imeiii
     *
     * @param filename Název souboru obrázku
     * (uloženého v img/checkerboard)
     */
    Images(String filename)
    {
        this.filename = filename;
        try
        {
            this.image = loadImage(JCheckerboard.CHBOARD_IMAGES_DIR_NAME, this.filename);
        }
        catch (IOException e)
        {
            GameToUIInterface.error(
                    "Neexistující obrázek",
                    "Nepodařilo se načíst obrázek" + filename,
                    e.getLocalizedMessage());
            // getImage() then returns null, which callers must handle.
            this.image = null;
        }
    }

    /**Získá obrázek odpovídající barvě.
     * 
     * @param color Barva, ze které se rozhoduje.
     * @param whiteField Jaké pole ke stavu bílé.
     * @return Vrátí obrázek.
     */
    public static Images imageFromColor (PlayerColor color, boolean whiteField)
    {
        // EMPTY picks the field by its colour. Any other unlisted value gives null.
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

    /**
     * Loads an image for a particular element in given subdirectory
     * of img packet.
     * @param folder Name of folder (in img), where theImage is
     * @param imageFileName Filename of the image in folder.
     * @return The loaded image.
         * @throws IOException when there is problem with loading the image.
     */
    private Image loadImage(String folder, String imageFileName) throws IOException
    {
        String fullName = JGameMainForm.IMAGES_DIR_NAME + "/" + folder + "/" + imageFileName;
	// Resolved from the classpath root, e.g. "img/checkerboard/white.png". A missing resource
	// gives null, which is turned into an IOException below.
	URL myURL = ClassLoader.getSystemResource(fullName);
        System.out.println("Obrázek "+fullName+" :" + myURL);
        if (myURL == null)
        {
            throw new IOException("Obrázek " + fullName + " nebyl nalezen");
        }
        // ImageIO.read returns null when no reader handles the format, so this method can return
        // null without throwing.
        BufferedImage tmpImage = ImageIO.read(myURL);
        System.out.println("Obrázek:" + tmpImage);
        return tmpImage;
    }

    /**Získá stringovou reprezentací textury.
     * 
     * @return Vrátí enumeraci.
     */
    @Override
    public String toString() {
        return name();
    }

}
