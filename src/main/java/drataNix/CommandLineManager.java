/*
 * Turns the command-line arguments into one of these outcomes: a help or version text, a game
 * loaded from a file, or a new game with two players. The arguments are read through a cursor over
 * the array: size, peek and pop all work from the next unconsumed index, so each parse step
 * consumes its arguments for the steps after it. The caller checks help and version first, then
 * tries the file, then the player switches. Player switches come in groups of three (type,
 * intelligence, name), read for white first and then for black.
 */
package drataNix;

import gui.DameoGameFileFilter;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;

import players.ComputerPlayer;
import players.HumanPlayer;
import players.Player;
import players.PlayerColor;

/**
 * Samotný Dameo si tímhle prožene cmd doopravdy.
 */
public class CommandLineManager {
    // parametry u příkazového řádku
    private static final String HELP_SW_SHORT = "-h";
    /**
     * The same text as the short human-player switch is treated as help only when it is the single
     * argument.
     */
    private static final String HELP_SW_LONG = "--help";
    private static final String VERSION_SW_SHORT = "-v";
    private static final String VERSION_SW_LONG = "--version";
    
    // pro definice typu hráče z přepínače
    private static final String COMPUTER_PLAYER_SW_SHORT = "-c";
    private static final String COMPUTER_PLAYER_SW_LONG = "--computer";
    private static final String HUMAN_PLAYER_SW_SHORT = "-h";
    private static final String HUMAN_PLAYER_SW_LONG = "--human";
    
    // něco co zpacifikuje uživatele a přijme nastavení programu
    private static final String LEAVE_PARAM_DEFAULT = "--"; 
    
    // defaultní nastaení player do obou boků
    private static final String DFLT_WHITE_NAME = HumanPlayer.getSystemPlayerName();
    private static final String DFLT_BLACK_NAME = ComputerPlayer.getSystemPlayerName();
    /**
     * The type constants feed only the printed default command line; the default black player is
     * created from the computer switch directly.
     */
    private static final String DFLT_WHITE_TYPE = (HUMAN_PLAYER_SW_SHORT);
    private static final String DFLT_BLACK_TYPE = (COMPUTER_PLAYER_SW_SHORT);
    /**
     * Used whenever an intelligence is given as "--" and for the black player made when no black
     * triple remains.
     */
    private static final int DFLT_INTELIGENCE = 4;

    /**
     * The args array is never changed; how much of it is read is tracked only by the cursor below.
     */
    private String[] args;
    /**
     * Index of the next unconsumed argument; pop advances it, while peek and size read from it
     * without changing it.
     */
    private int actual;
    
    protected boolean isEmpty(){
        return args.length == 0 || actual+1 < args.length;
    }
    
    protected int size(){
        // Counts the arguments not yet consumed, e.g. 6 arguments with 3 already popped gives 3.
        return args.length-actual;
    }
       
    protected String pop(){
        // The caller must first check that size() is positive, or the index runs past the array.
        return args[actual++];
    }
    
    protected String peek(){
        return args[actual];
    }
      
    public CommandLineManager(String[] args){
        this.args = args;
        actual = 0;
    }
 
    @Deprecated
    public CommandLineManager(Queue<String> args){
    }

    @Deprecated
    private static Queue<String> createArgsQueue(String[] args){
        Queue<String> argsForm;
        int argsLength;
        
        argsLength = args.length;
        argsForm = new ArrayDeque<>(argsLength);
        argsForm.addAll(Arrays.asList(args));
        
        return argsForm;
    }
    
    public boolean areArgsHelp(){
        if(isEmpty()){
            return false;
        }
        
        // With exactly one argument, isEmpty is false, so the size and peek test runs. The size
        // check guards peek against an empty remainder.
        return size() == 1 && (peek().equals(HELP_SW_SHORT) || peek().equals(HELP_SW_LONG));
    }
    
    public void printCommandLineHelp(){
        String helpMessage;

        helpMessage =
                  GameDameo.GAME_NAME + "\n"
                + "autor: " + "devnick" + "\n"
                + "X 2012 - VI 2013" + "\n"
                + "\n"
                + "\n"
                + "Použití:\n"
                + "\tSpuštění bez parametrů - hra se bude spuštěna ručně\n"
                + "\t    " + GameDameo.GAME_NAME + "\n"
                + "\n"
                + "\n"
                + "\tTato nápověda (vypíše a zkončí):\n"
                + "\t    " + GameDameo.GAME_NAME + " " + HELP_SW_SHORT + " | " + HELP_SW_LONG + "\n"
                + "\n"
                + "\n"
                + "\tVerze (vypíše a zkončí):\n"
                + "\t    " + GameDameo.GAME_NAME + " " + VERSION_SW_SHORT + " | " + VERSION_SW_LONG + "\n"
                + "\n"
                + "\n"
                + "\tPokračování v rozehráté hře\n"
                + "\t    " + GameDameo.GAME_NAME + " <název souboru hry." + GameDameo.SAVE_GAME_FILE_EXT + ">\n"
                + "\n"
                + "\n"
                + "\tNová hra:\n"
                + "\t    " + GameDameo.GAME_NAME + " [bílý hráč [černý hráč]]\n"
                + "\n"
                + "\n"
                + "\tkde každý hráč se zapisuje jako počítačový nebo lidský:\n"
                + "\t    " + HUMAN_PLAYER_SW_SHORT + "  | " + HUMAN_PLAYER_SW_LONG + " INTELIGENCE JMÉNO\n"
                + "\t    " + COMPUTER_PLAYER_SW_SHORT + "  | " + COMPUTER_PLAYER_SW_LONG + " INTELIGENCE JMÉNO\n"
                + "\t    " + "INTELIGENCE je číslo udávající jak moc bude počítač chytrý při výběru/nápovědě tahu\n"
                + "\t    " + "Libovolný parametr (INTELIGENCE nebo JMÉNO) může být nahrazen " + LEAVE_PARAM_DEFAULT + " a jeho hodnota zůstane výchozí.\n"
                + "\n"
                + "\n"
                + "\tVýchozí nastavení:\n"
                + "\t    " + GameDameo.GAME_NAME + "  " + DFLT_WHITE_TYPE + " " + DFLT_INTELIGENCE + " " + DFLT_WHITE_NAME + " "
                                                        + DFLT_BLACK_TYPE + " " + DFLT_INTELIGENCE + " " + DFLT_BLACK_NAME + " " + "\n"
                + "\n"
                + "\n"
                + "Bavte se, přeje " + "devnick" + "\n";
     
        System.out.println(helpMessage);
    }
    
    public boolean areArgsVersion(){
        // Checking size() == 1 first means peek is never called with no arguments left.
        return (size() == 1 && (peek().equals(VERSION_SW_SHORT) || peek().equals(VERSION_SW_LONG)));
    }
    
    public void printVersion(){
        String helpMessage = GameDameo.GAME_NAME
                + "\n" 
                + "Verze: " + Dameo.getAppVersion()+ "\n"
                + "Datum: " + Dameo.getCsBuildDate();
                
        System.out.println(helpMessage);            
    }
    
    /**
     * Zkusí vykonat načtení hry ze souboru, jeho název bere jako první argument příkazového řádku.
     * Pokud soubor není souborem hry Dameo, vrací null.
     */
    public Game tryCreateGameFromFile(){
        Game createdGame = null;
        File fileToOpenGameFrom;
        
        // Only a single remaining argument is taken as a file name. It is popped even when it is
        // not a game file, so the switch parser then sees no arguments left.
        if(size() == 1){
            fileToOpenGameFrom = new File(pop());
            if(DameoGameFileFilter.isGameDameoFile(fileToOpenGameFrom)){
                // ok, tohle je to fajl, co hledam ...
                createdGame = Game.loadGameFromFile(fileToOpenGameFrom);
            }
        }
        
        return createdGame;
    }
    
    private static int parseInteligence(PlayerColor color, String inteligenceFromArgs){
        // The value -1 marks a failed parse; createPlayer rejects any negative result.
        int inteligence = -1; // -1 znamená neplatnou hodnotu
        
        if(inteligenceFromArgs.equals(LEAVE_PARAM_DEFAULT)){
            return DFLT_INTELIGENCE;
        }
        
        try {
            inteligence = Integer.parseInt(inteligenceFromArgs);
        } catch(NumberFormatException exc){
            // v tomhle prípade počítač nechci a proto i abortuji
            System.err.println("U hráče " + color.toPrint(false) + " není číselná hodnota (\"" + inteligenceFromArgs + "\") pro inteligenci. "
                + "Hra z parametrů příkazové řádky nebude spuštěna."
            );
            
            return -1;
        }
        
        // Accepted range is 1 to Player.MAX_INTELIGENCE inclusive, e.g. "0" prints an error and
        // yields -1.
        if(inteligence <= 0 || inteligence > Player.MAX_INTELIGENCE){
            System.err.println("U hráče " + color.toPrint(false) + " je invalidní hodnota pro inteligenci: " + inteligence + ". "
                + "Inteligence musí být kladná a menší než " + Player.MAX_INTELIGENCE + ". " + "Hra z parametrů příkazové řádky nebude spuštěna."
            );
            
            return -1;
        }
        
        return inteligence;
    }
    
    private static String parseName(PlayerColor color, String playerName){
        // "--" picks the default name by colour: the human default for white, the computer default
        // for black.
        if(playerName.equals(LEAVE_PARAM_DEFAULT)){
            if(color.isWhite()){
                return DFLT_WHITE_NAME;
            } else {
                return DFLT_BLACK_NAME;
            }
        } else {
            return playerName;
        }
    }
    
    private static Player createPlayer(PlayerColor color, String typeDefiinition, String inteligenceDefinition, String nameDefinition){
        String name = parseName(color, nameDefinition);
        int inteligence = parseInteligence(color, inteligenceDefinition);
        
        // zajišťuje, že pokud nejsou platný parametry, tak se hráč nevytvoří
        if(name == null || inteligence < 0){
            return null;
        }
        
        // The switch compares strings with equals, so the long and short forms fall through to the
        // same constructor. Any other text prints an error and gives null.
        switch(typeDefiinition){
            case HUMAN_PLAYER_SW_LONG :
            case HUMAN_PLAYER_SW_SHORT :
                return new HumanPlayer(name, inteligence);
                
            case COMPUTER_PLAYER_SW_LONG :
            case COMPUTER_PLAYER_SW_SHORT :
                return new ComputerPlayer(name, inteligence);
            default:
                System.err.println("Neznámý přepínač \"" + typeDefiinition + "\". " + "Hra z parametrů příkazové řádky nebude spuštěna.");
                return null;
        }
    }
    
    
    private boolean isCountOfParamsValid(){
        // Only 0, 3 or 6 remaining arguments fit whole triples, e.g. 4 arguments print an error
        // and return false.
        if(size() != 0 && size() != 3 && size() != 6){
            String errorMessage = "Chybné parametry. U každého hráče je třeba zadat inteligenci a jméno. Viz "+ HELP_SW_SHORT + "/" + HELP_SW_LONG +". "
                    + "Hra z parametrů příkazové řádky nebude spuštěna.";
            
            System.err.println(errorMessage);
            return false;
        }
        
        return true;
    }
    
    
    private Player tryMakeWhitePlayer(){
        String playerTypeASW, playerInteligenceStr, playerNameStr;
        Player whitePlayer = null;
        
        // The white triple is read from the first three remaining arguments, whether there are 3
        // or 6 of them. With 0 arguments nothing is consumed and white stays null.
        if(size() == 3 || size() == 6){
            playerTypeASW = pop();
            playerInteligenceStr = pop();
            playerNameStr = pop();
            
            whitePlayer = createPlayer(PlayerColor.WHITE, playerTypeASW, playerInteligenceStr, playerNameStr);
        }
        
        return whitePlayer;
    }
    
    private Player tryMakeBlackPlayer(){
        String playerTypeASW, playerInteligenceStr, playerNameStr;
        Player blackPlayer = null;
        
        
        // This runs after white has popped its triple. If only that triple was given, 0 remain, so
        // black becomes a computer player with the default intelligence and name. For example, "-h
        // 5 Eva" gives a human white with intelligence 5 and a default computer black with
        // intelligence 4.
        if(size() == 0){
            blackPlayer = createPlayer(PlayerColor.BLACK, COMPUTER_PLAYER_SW_SHORT, LEAVE_PARAM_DEFAULT, LEAVE_PARAM_DEFAULT);
        }
        
        // With 6 arguments, the second triple is left here after white took the first.
        if(size() == 3){
            playerTypeASW = pop();
            playerInteligenceStr = pop();
            playerNameStr = pop();
            
            blackPlayer = createPlayer(PlayerColor.BLACK, playerTypeASW, playerInteligenceStr, playerNameStr);            
        }
        
        return blackPlayer;
    }
    
    public Game tryCreateGameFromSwitches(){
        Game gameForPlay = null;
        
        Player blackPlayer, whitePlayer;
        
        if(isCountOfParamsValid()){
            // White must be made first, because it consumes the first triple and so decides what
            // black reads.
            whitePlayer = tryMakeWhitePlayer();
            blackPlayer = tryMakeBlackPlayer();
            
            // A game is created only when both players were built; otherwise null is returned and
            // any errors have already been printed.
            if(whitePlayer != null && blackPlayer != null){
                gameForPlay = new GameDameo(whitePlayer, blackPlayer);
            }
        }
        
        return gameForPlay;
    }
}
