package gui;

import drataNix.Game;
import drataNix.GameBoard;
import drataNix.GameDameo;
import drataNix.Move;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import players.ComputerPlayer;
import players.HumanPlayer;
import players.Player;

/**Třída pro komunikaci a jednoduchou kontrolu mezi hrou a uživatelským rozhraním.
 *
 */
public class GameToUIInterface {

    /**
     * All state is static, so the application works with one current game and one main window at a
     * time.
     */
    public static Game getGame() {
        return inGame;
    }
    public static GameBoard getGameBoard () {
        if (inGame != null) {
            return inGame.getBoard();
        } else {
            // With no game, a logo board is returned so the checkerboard still has something to
            // draw.
            return GameBoard.createLogoBoard();
        }
    }

    private static Game inGame;
    private static JGameMainForm mainForm;

    public static synchronized JGameMainForm getMainForm() {
        return mainForm;
    }
    public static synchronized void setMainForm(JGameMainForm mainForm) {
        GameToUIInterface.mainForm = mainForm;
    }

    public static synchronized boolean isPaused() {
        return paused;
    }

    private static synchronized void setPaused(boolean paused) {
        GameToUIInterface.paused = paused;
    }
    private static boolean paused;
    /**
     * Guards pausing, resuming and applying moves, so a search result cannot be applied between a
     * pause and its resume. Java monitors are reentrant, so the nested blocks on this lock (doMove
     * → continueGame) do not block the same thread.
     */
    private static final Object pauseLock = new Object();

    public static synchronized Object getPauseLock() {
        return pauseLock;
    }

    /**Naznačuje, zda byla hra od poslední změny uložena.
     */
    private static boolean saved;

    /**Snaží se nastavit danou hru jako rozehranou. Jeli nova hra null,
     * je aktuální hra uvolněna.
     * Pokud již nějaká hra probíhá a uživatel si rozmyslí její vypnutí,
     * pokračuje se v aktuální hře.
     * @param newGame Hra nastavena na danou. Může být null. Pokud již nějaká
     * hra běží, může být aktuální hra uvolněna.
     *
     */
    public static void trySetGame(Game newGame) {

        if (getGame() != null && getGame().isGameActive())
        {
            // Pausing first stops the move search while the question is open. If the user keeps
            // the game, it is resumed.
            pauseGame();
            if (!askReallyAbortGame())
            {
                continueGame();
                return;
            } else {
                getGame().abortGame();
                setGame(newGame);
                return;
            }
        } else {
            // A finished or absent game is replaced without asking.
            setGame(newGame);
        }
    }

    /**Nastaví aktuální hru na danou
     */
    private static void setGame (Game newGame) {
        inGame = newGame;
        // Any newly set game, or none, counts as unsaved.
        saved = false;
        if (inGame != null)
        {
            setToGame();
        } else {
            setToNoGame();
        }
    }

    /**Zeptá se uživatele, zda opravdu chce zrušit aktuální hru.
     *
     * @return Vrátí true, pokud uživatel odpověděl kladně (zrušit aktuální hru);
     * Vrátí false, pokud uživatel nechce.
     */
    protected static boolean askReallyAbortGame ()
    {
        if (saved) //není nutno se ptát
        {
            return true;
        }
        // showOptionDialog returns the index of the chosen option, so 0, 1 and 2 line up with
        // YES_OPTION, NO_OPTION and CANCEL_OPTION. Closing the dialog gives CLOSED_OPTION. The
        // default button is "Zrušit".
        Object [] options = {"Uložit", "Neukládat", "Zrušit"};

        int choice;
        dialog: while (true)
        {
            choice = JOptionPane.showOptionDialog(
                    mainForm,
                    "Máte rozehranou hru, přejete si ji před jejím zrušením uložit?",
                    "Uložit hru?",
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[2]
                );
            switch (choice)
            {
                case JOptionPane.CANCEL_OPTION: //zrušit
                case JOptionPane.CLOSED_OPTION:
                    return false;
                case JOptionPane.YES_OPTION: //uložit
                    // trySaveGame resumes the game when it ends, so the game is paused again. The
                    // dialog is then shown anew so the user can still discard or cancel.
                    trySaveGame();
                    pauseGame(); //ponechej pauzu
                    continue dialog;
                case JOptionPane.NO_OPTION: //neukládat
                    return true;
                default:
                    continue dialog;
            }
        }
    }

    /**Snaží se zrušit aktuální hru, pokud ji uživatel
     * chce zrušit.
     */
    public static void tryAbortGame()
    {
        trySetGame(null);
    }

    /**Pokusí se zrušit aktuální hru a, podaří-li se to,
     * ukončí program.
     */
    static void tryExitAplication()
    {
        trySetGame(null);
        // The game is null here only if nothing needed keeping or the user agreed to drop it.
        // Otherwise the window stays open.
        if (getGame() == null)
        {
            getMainForm().dispose();
        }
    }

    /**Nastane-li žádná hra, uvede danou komponentu do počátečního stavu.
     */
    protected static void setToNoGame()
    {
        getMainForm().setToNoGame();
    }

    /**Dá uživateli možnost vybrat hru, která se posléze stane rozehranou, pokud
     * to uživatel nezruší.
     */
    public static void tryStartNewGame()
    {
        pauseGame();
        JPlayersSettingsFrame settDial = new JPlayersSettingsFrame();
        settDial.setVisible(true);

        // Read after setVisible returns. Null means no new game was configured, and the paused
        // game resumes.
        Game playersSettingGame = settDial.getGame();
        if (playersSettingGame != null) //ano,
        {
            trySetGame(playersSettingGame);
        } else {
            continueGame();
        }
    }

    /**Je-li uživatel ohledně zrušení hry, tak se rozehraje stejná hra znovu.
     */
    public static void tryRestartGame()
    {
        pauseGame();
        // Expects a current game. The same players start a fresh GameDameo, subject to the same
        // abort question.
        Player playerWhite = getGame().getWhitePlayer();
        Player playerBlack = getGame().getBlackPlayer();
        trySetGame(new GameDameo(playerWhite, playerBlack));
    }

    /**Uvede hlavní okno do stavu rozehrané hry a pokračuje ve hře.
     */
    protected static void setToGame()
    {
        // The window is switched to the new game before continueGame starts the first turn.
        getMainForm().setToGame(getGame());
        continueGame();
    }

    /**Dá uživateli možnost vybrat soubor (soubor se hrou). Pokud uživatel
     * žádný nevybere, vrátí null.
     *
     * @param save Naznačuje, zda soubor ukládá (v opačném případě načítá).
     * @return Vrátí vybraný soubor. Může být null (nebyl vybrán)
     */
    private static File chooseFile (boolean save)
    {
        File chosenFile = null;
        int chosenAnswer;
        JFileChooser fileChooser = new JFileChooser();
        // Only the .dgf filter is offered.
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.addChoosableFileFilter(new DameoGameFileFilter());

        if (save) {
            fileChooser.setDialogTitle("Uložit");
            chosenAnswer = fileChooser.showSaveDialog(fileChooser);
        } else {
            fileChooser.setDialogTitle("Načíst");
            chosenAnswer = fileChooser.showOpenDialog(fileChooser);
        }
        switch (chosenAnswer)
        {
            case JFileChooser.APPROVE_OPTION:
                // Cancel or a dialog error leaves the result null.
                chosenFile = tryAddFileExtension(fileChooser.getSelectedFile());
                break;
            default:
                break;
        }
        return chosenFile;
    }
    
    private static File tryAddFileExtension (File file)
    {
        if (DameoGameFileFilter.isGameDameoFile(file))
        {
            return file;
        }
        // A chosen name "game" becomes "game.dgf" in the same directory. A name already ending in
        // .dgf is kept.
        String fileName = file.getAbsolutePath() + '.' + GameDameo.SAVE_GAME_FILE_EXT;
        return new File(fileName);
    }

    /**Zeptá se uživatele, zda-li opravdu chce přepsat soubor.
     * @param saveFile Soubor, který se diskutuje.
     * @return Vrátí, zda chce uživatel tento soubor přepsat.
     */
    protected static boolean canOverride(File saveFile)
    {
        // A file that does not exist can always be written. Closing the dialog counts as refusal.
        if (saveFile.exists())
        {
            Object [] options = {"Přepsat", "Zrušit"};
            int choosenOption = JOptionPane.showOptionDialog(
                    mainForm,
                    "Soubor " + saveFile.getName() + " již existuje. Přejete si jeho obsah nahradit?",
                    "Nahradit soubor?",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[1]
                );
            switch (choosenOption)
            {
                case JOptionPane.YES_OPTION:
                    return true;
                case JOptionPane.NO_OPTION:
                    return false;
                default:
                    return false;
            }
        }
        return true;
    }

    /**Dá uživateli možnost uložit rozehranou hru. Nemusí být
     * rozehraná.
     */
    public static void trySaveGame()
    {
        pauseGame();
        File saveFile = chooseFile(true);
        if (saveFile != null)
        {
            if (canOverride(saveFile))
            {
                // Expects a current game. saved is set only after a successful write.
                if (getGame().saveGameToFile(saveFile))
                {
                    message("Hra uložena", "Hra byla úspěšně uložena.");
                    saved = true;
                } else {
                    error("Chyba při ukládání hry",
                            "Při ukládání hry došlo k chybě a hra tak nebyla uložena.",
                            "Podrobnější informace byly vypsány na standartní chybový výstup."
                        );
                }
            }
        }
        // Runs on every path, including a cancelled file choice.
        continueGame();
    }

    /**Dá uživateli možnost načíst hru. Pokud ji načte,
     * nastaví ji.
     */
    public static void tryLoadGame()
    {
        pauseGame();
        File loadFile = chooseFile(false);
        
        if (loadFile != null)
        {
            Game loadGame = Game.loadGameFromFile(loadFile);
            if (loadGame != null)
            {
                // On success, resuming is left to trySetGame, which starts either the loaded game
                // or the kept one. This path therefore returns before continueGame.
                trySetGame(loadGame);
                if (getGame() == loadGame) //uživatel si mohl aktuální hru ponechat
                {
                    message("Hra načtena", "Hra byla úspěšně načtena.");
                }
                return;
            }
        }
        continueGame(); //nic se nenačetlo, pokračuje se v aktuální hře
    }

    /**Zobrazí dialog nastavení hráčů. Po zavření dialogu
     * je aktuální hra nastavena na dialogem nastavenou hru.
     */
    public static void showPlayersSettings()
    {
        pauseGame();
        JPlayersSettingsFrame settDial = new JPlayersSettingsFrame(getGame());
        settDial.setVisible(true);
        Game playersSettingGame = settDial.getGame();
        if (playersSettingGame != null) //ano,
        {
            // The window is refreshed only when the dialog produced a game. The game is marked
            // unsaved in either case.
            getMainForm().setToGame(playersSettingGame);
        }
        saved = false;
        continueGame();
    }

    /**Vymění hráče, tedy který je černý a který bílý, na tahu
     * altenuje. To platí jenom pokud je nějaká hra.
     */
    public static void swapPlayers()
    {
        pauseGame();
        Player oldWhite = getGame().getWhitePlayer();
        Player oldBlack = getGame().getBlackPlayer();
        // Expects a current game. The form is refreshed with whoever the game now reports as on
        // turn.
        getGame().setPlayers(oldBlack, oldWhite);
        getMainForm().setPlayerOnTurn(getGame().getActualPlayer());
        getMainForm().setToGame(getGame());
        saved = false;
        continueGame();
    }

    /**Začalo čekání na dokončení tahu aktuálního hráče.
     */
    public static void newMoveGettingBegan ()
    {
        Player actualPlayer = getGame().getActualPlayer();
        getMainForm().setPlayerOnTurn(actualPlayer);
        if (actualPlayer instanceof HumanPlayer)
        {
            getMainForm().setToHumanOnTurn();
            // A human's move arrives later through the checkerboard. A computer search starts only
            // while not paused, so resuming is what starts a paused computer turn.
            getMainForm().getCheckerboard().startGettingMove(actualPlayer);
        } else //Player
        {
            if ( ! isPaused()) //pokud není hra pozastavená...
            {
                getMainForm().setToComputerOnTurn();
                startGeneratingBestMove();
            }
        }
    }

    /**Hráč (aktuální, člověk) vybral tah.
     *
     * @param selectedMove Vybraný tah
     */
    public static void humanSelectedMove (Move selectedMove)
    {
        // Stops any recommendation search first, so its result is not shown after the human's move
        // has already been played.
        abortGeneratingMoveHelp(); //jsme na tahu, už nemusíme nabývat doporučení
        doMove(selectedMove);
    }

    /**Aktuální hráč provede provede daný tah. Změní aktuální tah v objektu
     * hra a tah provede.
     *
     * @param move Tah, který by měl být proveden. Pokud je null, nic se neprovádí.
     */
    public static void doMove(Move move)
    {
        // Held for the whole step so a pause cannot slip in between playing the move and starting
        // the next turn.
        synchronized (getPauseLock()) {
            if (move != null)
            {
                getGame().doMove(move);
                getMainForm().setToMoveDone(move);
            }
            // Must run before isGameActive so a move that ends the game is noticed.
            getGame().setGameFinished();
            if (getGame().isGameActive()) //pokračovat-li ve hře
            {
                // Starts the next player's turn. For a computer player this leads back here
                // through generatingMoveFinished.
                continueGame();
            } else if (getGame().isGameOver())
            {
                getMainForm().setToWinner(getGame().getWinner());
            }
            saved = false;
        }
    }

    /**Vrátí původní stav hry, tedy 1 zahraný tah zpět.
     */
    public static void undoMove()
    {
        // Leaves the game paused. Play resumes only through continueGame.
        pauseGame();
        getGame().undoMove();
        getMainForm().setToMoveUndoneOrRedone(true);
        getMainForm().setPlayerOnTurn(getGame().getActualPlayer());
        saved = false;
    }

    /**Zopakuje 1 vrácený tah.
     */
    public static void redoMove()
    {
        pauseGame();
        getGame().redoMove();
        getMainForm().setToMoveUndoneOrRedone(false);
        getMainForm().setPlayerOnTurn(getGame().getActualPlayer());
        if (getGame().isGameOver())
        {
            getMainForm().setToWinner(getGame().getWinner());
        }
        saved = false;
    }

    /**Vrátí aktuální stav hry o daný počet tahů zpět.
     */
    public static void undoMoves(int count)
    {
        pauseGame();
        synchronized (getPauseLock()) {
            // Under the pause lock so no move is applied part-way through the batch. A count of
            // zero or less undoes nothing.
            for (int i = 0; i < count; i++)
            {
                getGame().undoMove();
            }
        }
        getMainForm().setToMoveUndoneOrRedone(true);
        getMainForm().setPlayerOnTurn(getGame().getActualPlayer());
        saved = false;
    }

    /**Zopakuje daný počet vrácených tahů.
     */
    public static void redoMoves(int count)
    {
        pauseGame();
        synchronized (getPauseLock()) {
            for (int i = 0; i < count; i++)
            {
                getGame().redoMove();
            }
        }
        getMainForm().setToMoveUndoneOrRedone(false);
        getMainForm().setPlayerOnTurn(getGame().getActualPlayer());
        if (getGame().isGameOver())
        {
            getMainForm().setToWinner(getGame().getWinner());
        }
        saved = false;
    }

    /**Pozastaví hru.
     */
    public static void pauseGame()
    {
        synchronized (getPauseLock()) {
            if (getGame() != null) { //hra není null
                setPaused(true);
            }
        }
        if (getGame() != null) {
            // Aborted outside the lock, because a finishing search waits for it in
            // generatingMoveFinished. Its late result is ignored there, as paused is already set.
            getGame().getBestMoveAlg().abortGenerating();
            getMainForm().setToGeneratingMoveDone();
            getMainForm().setToPaused();
        }
    }

    /**Dá hru po pauze dohromady.
     */
    public static void continueGame()
    {
        synchronized (getPauseLock()) {
            if (getGame() != null) { //hra není null
                // Cleared before newMoveGettingBegan, which starts a computer search only when not
                // paused.
                setPaused(false);
                getMainForm().setToUnpaused(getGame().getActualPlayer());
                if (getGame().isGameActive()) //pokud je někdo na tahu
                {
                    newMoveGettingBegan();
                } else { //konec
                    getMainForm().setToWinner(getGame().getWinner()); //může být i null..
                }
            }
        }
    }

    /**Spustí generování nejlepšího tahu pro aktuálního hráče.
     */
    public static void startGeneratingBestMove()
    {
        getGame().getBestMoveAlg().generateBestMove();
        getMainForm().setToStartedGeneratingMove();
    }

    /**Vygenerování bylo posunuto o další krok.
     * @param stepFinished Číslo kroku, který byl zrovna hotov.
     * @param totalStepCount Celkový počet kroků.
     */
    public static void generatingMoveNextStep(int stepFinished, int totalStepCount)
    {
        getMainForm().setToGeneratingMoveStep(stepFinished, totalStepCount);
    }
    /**Vygenerování nového tahu bylo dokončeno.
     * @param generatedMove Vygenerovaný tah.
     */
    public static void generatingMoveFinished(Move generatedMove)
    {
        // The progress display is reset even if the result is then dropped.
        getMainForm().setToGeneratingMoveDone();
        synchronized (getPauseLock())
        {
            // A result that arrives while paused is dropped.
            if ( ! paused)
            {
                // For a computer player the search produced its own move. For a human it was a
                // help request, so the move is only shown as a recommendation.
                if (getGame().getActualPlayer() instanceof ComputerPlayer)
                {
                    doMove(generatedMove);
                } else {
                    getMainForm().setToRcmnddMoveGenerated(generatedMove);
                }
            }
        }
    }

    /**Spustí generování doporučeného tahu pro aktuálního hráče.
     */
    public static void generateHelpMove()
    {
        // Uses the same search as a computer move. generatingMoveFinished tells the two apart by
        // the type of player on turn.
        getMainForm().setToRcmnddMoveGenStarted();
        startGeneratingBestMove();
    }

    /**Zruší generování doporučeného tahu.
     */
    public static void abortGeneratingMoveHelp()
    {
        getGame().getBestMoveAlg().abortGenerating();
        getMainForm().setToRcmnddMoveGenAborted();
        getMainForm().setToGeneratingMoveDone();
    }

    /**Spěší generování tahu.
     */
    public static void hurryMoveGenerating()
    {
        getGame().getBestMoveAlg().hurryGenerating();
        getMainForm().setToGeneratingMoveHurried();
    }

    /**Zobrazí dialog s nápovědou.
     */
    static void showHelp()
    {
        new JHelpDial().setVisible(true);
    }
    /**Zobrazí dialog s pravidly hry.
     */
    static void showGameRules()
    {
        new JRulesDial().setVisible(true);
    }

    /**Zobrazí dialog o aplikaci
     *
     */
    static void showAbout()
    {
        new JDameoAboutBox().setVisible(true);
    }

    /**Metoda na vypsání zprávy pro uživatele.
     * @param caption Nadpis zprávy
     * @param message Text zprávy.
     */
    public static void message (String caption, String message)
    {
        JOptionPane.showMessageDialog(getMainForm(), message, caption, JOptionPane.INFORMATION_MESSAGE);
    }
    /**Metoda na vypsání chybové hlášky pro uživatele.
     * @param caption Nadpis zprávy
     * @param shortDescription Text zprávy.
     * @param longDescription Podrobnější popis chyby. Je vypsán do
     * chybového výstupu.
     */
    public static void error (String caption, String shortDescription, String longDescription)
    {
        JOptionPane.showMessageDialog(getMainForm(), shortDescription, caption, JOptionPane.ERROR_MESSAGE);
        // The short text goes to the dialog and to standard error; the long one goes only to
        // standard error.
        System.err.println("Došlo k chybě: "+ shortDescription + "\n (" + longDescription + ")");
    }

    /**Vypíše zprávu o problému při načítání daného souboru.
     *
     * @param resourceMessage Text resource, který se posléze jmenuje.
     * Např. "barva prvního hráče".
     * @param fileName Jméno souboru, který se měl načítat.
     */
    static void printImageLoadError (String resourceMessage, String fileName)
    {
        // Written only to standard error, with no dialog, since the fallback drawing is used
        // instead.
        System.err.println("Pozor, nepodařilo se otevřít soubor obrázku (" +
                fileName +   ") "+
                resourceMessage +
                ". Bude nahrazen jednoduchou grafikou."
        );
    }

}
