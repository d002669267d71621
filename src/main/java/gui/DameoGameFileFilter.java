package gui;

import drataNix.GameDameo;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**Tato třída je filtrem pro výběr souboru, který obsahuje uložení hry Dameo.
 * Pro účely programu je koncovka takovýchto souborů vždy ".dgf" (Dameo
 * Game File).
 *
 */
public class DameoGameFileFilter extends FileFilter
{
    /**Naznačuje, zda je daný soubor přijatelný, tedy zda je uložení hry Dameo.
     * 
     * @param file Soubor, kttery se zkoumá.
     * @return Vraci, zda je daný soubor přijatelný (platí pro adresáře
     * a ostatní soubory s koncovkou ".dgf"
     */
    @Override
    public boolean accept(File file)
    {
        try {
            // Directories are accepted so the user can still navigate into them. Any exception
            // while inspecting the file rejects it.
            return (file.isDirectory() || isGameDameoFile(file));
        } catch (Exception e) {
            return false;
        }
    }

    /**Získá textový popis pro daný filtr souborů.
     * 
     * @return Vrací text popisku tohoto filtru.
     */
    @Override
    public String getDescription()
    {
        return "Soubory hry Dameo *.dgf (Dameo Game File)";
    }

    /**Zkonuluje, zda soubor file má koncovku souboru hry Dameo.
     * (Tedy ".dgf")
     * @param file Soubor, který se kontroluje.
     * @return Vrátí, zda má soubor danou koncovku.
     */
    public static boolean isGameDameoFile (File file)
    {
        String fileName = file.getName();
        int lastDotPosit = fileName.lastIndexOf('.');
        // Only the text after the last dot is compared, ignoring case. "game.DGF" and "a.b.dgf"
        // match; "game.dgf.bak" does not.
        String extension = fileName.substring(lastDotPosit + 1);
        return extension.equalsIgnoreCase(GameDameo.SAVE_GAME_FILE_EXT);
    }

}
