package drataNix;

import gui.GameToUIInterface;
import gui.JGameMainForm;

import java.io.File;
import java.net.InetAddress;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.SwingUtilities;

/**
 * Tato třída zpřístupňuje některé irelevantní metody a existuje, aby mohla hlavní třída aplikace obsahovat metodu main.
 */
public class Dameo {
    
    /**
     * Vrátí jednoduchý název třídy s prvním písmenem malým (camelCase)
     */
    public static String getXMLElemName(Class forClass){
        // Lowercases only the first letter, so GameBoard becomes gameBoard. An anonymous class has
        // an empty simple name, and substring then throws.
        StringBuilder ret = new StringBuilder(forClass.getSimpleName());
        ret.replace(0, 1, ret.substring(0, 1).toLowerCase());
        
        return ret.toString();
    }
    
    /**
     * Vrátí, zda zadaný název elementu odpovídá jménu třídy.
     */
    public static boolean isElemNameOfClass(String elemName, Class ofCls){
        return elemName.equals(getXMLElemName(ofCls));
    }
    
    /**
     * Vrátí umístění (adresář nebo archiv), odkud byla aplikace spuštěna, případně null.
     */
    public static File getAppDirectory(){
        File appDirectory;
        
        try{
            // The code source is the jar file or the class-file directory. getPath decodes escapes
            // such as %20.
            appDirectory = new File(Dameo.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath());
        } catch(URISyntaxException exc){
            appDirectory = null;
        }
        
        return appDirectory;
    }
    
    /**
     * Čte verzi aplikace z informací o balíčku.
     * Pokud se nenajde tato informace, tak se vyplní nějaká výchozí.
     */
    public static String getAppVersion(){
        // Null when the package has no manifest version, as when run from plain class files.
        String appVersion = Dameo.class.getPackage().getImplementationVersion();
        
        if(appVersion == null){
           appVersion = "1.0";
        }
        
        return appVersion;
    } 
    
    /**
     * Vrátí datum poslední změny souboru této třídy.
     */
    public static Date getBuildDate() {
        Date classBuiltDate;
        URL resource;
        URLConnection connection;
        long timeStamp;
        
        try{
            // Resolved next to this class, inside the jar when packaged. Any failure gives null,
            // and getLastModified gives 0 when the time is unknown.
            resource = Dameo.class.getResource(Dameo.class.getSimpleName() + ".class");
            connection = resource.openConnection();
            timeStamp = connection.getLastModified();
            classBuiltDate = new Date(timeStamp);
        } catch(Exception exc){
            return null;
        }
        
        return classBuiltDate;
    }   
    
    public static String getCsBuildDate(){
        Date date = getBuildDate();
        SimpleDateFormat sdf = new SimpleDateFormat("d. M. y");
        return sdf.format(date);
    }
    
    /**
     * Dostane uživatelské jméno z Javou. Pokud takové existuje a je nenulové, tak ho vrátí.
     * Jinak vrátí výchozí (vtipné).
     */
    public static String getSystemUserName(){
        String userName = System.getProperty("user.name");
        
        // Falls back when the property is an empty string.
        if(userName.length() > 0){
            return userName;
        } 
        return "Člověk";
    }
    
    /**
     * Dostane název stroje. Přes Java metody. v případě neůspěchu vrací výchozí (vtipné) jméno.
     */
    public static String getSystemMachineName(){
        String machineName;
        
        try{
            machineName = InetAddress.getLocalHost().getHostName();
        } catch(UnknownHostException exc){
            machineName = "Počítač";
        }
        
        return machineName;
    }
    
    /**
     * Manažuje argumenty přdkazové řádky a vrací vytvořenou hru.
     */
    private static Game manageCommnadLine(String[] args){
        Game gameForPlay;
        CommandLineManager cmdLine;
        
        cmdLine = new CommandLineManager(args);
        
        // Help and version exit before any window is created. "-h" alone means help, not a human
        // player.
        if(cmdLine.areArgsHelp()){
            cmdLine.printCommandLineHelp();
            System.exit(0);
        }
        
        if(cmdLine.areArgsVersion()){
            cmdLine.printVersion();
            System.exit(0);
        }
        
        // nejprve zkusím načíst hru ze souboru, takže jdu podle prvního parametru a pak podle přepínačů
        gameForPlay = cmdLine.tryCreateGameFromFile();
        if(gameForPlay == null){
            gameForPlay = cmdLine.tryCreateGameFromSwitches();
        } 
   
        return gameForPlay;
    }
    
    private static class GameShutDownHook extends Thread{
        @Override
        public void run(){
            GameToUIInterface.tryAbortGame();
            System.err.println("Tady bude asi potřeba nějakého nasilného ukončení hry bez ohledu na cokoliv ...");
        }
    }
    
    /**
     * Vstupní bod aplikace: zpracuje příkazovou řádku, zobrazí hlavní okno a předá mu případnou hru.
     */
    public static void main(String[] args){
        final Game gameForPlay;

        gameForPlay = manageCommnadLine(args);
        
        // The window is built and gets the game on the Swing event thread.
        SwingUtilities.invokeLater(new Runnable(){
            @Override
            public void run(){
                JGameMainForm gameUI;
                
                gameUI = new JGameMainForm();
                gameUI.setVisible(true);
                
                
                // The form is registered before the game is passed. The game may be null when the command
                // line produced none.
                GameToUIInterface.setMainForm(gameUI);
                GameToUIInterface.trySetGame(gameForPlay);
                
                Runtime.getRuntime().addShutdownHook(new GameShutDownHook());
            }
        });
    }
}
