package gui;

import drataNix.Game;
import drataNix.Move;
import drataNix.Position;

import java.util.Set;

import players.Player;

/**
 * Rozhraní pro objekty, které chtějí vědět o událostech při hře.
 */
public interface GameActionsReactable {

    /**Uvede danou komponentu do počátečního stavu hry (nová hra, začátek)
     * 
     * @param game Hra, která byla nastavena.
     */
    public void setToGame (Game game);

    /**Uvede danou komponentu do stavu, který nastává,
     * pokud hra není rozjetá.
     */
    public void setToNoGame();

    /**Uvede danou komponentu do stavu, který nastává po dokončení tahu.
     *
     * @param move Tah, který byl proveden
     */
    public void setToMoveDone(Move move);

    /**Uvede danou komponentu do stavu, který nastává po tahu nazpět,
     * nebo po odložení (a opětovním provedení tahu)
     * @param undoing True, pokud se jedná o tah nazpět. False, pokud o
     * odložený.
     */
    public void setToMoveUndoneOrRedone(boolean undoing);

    /**Nastaví danému přijímači, kdo je nyní na tahu.
     * 
     * @param  onTurnPlayer Hráč, kterého třeba označit jako hrajícího.
     */
    public void setPlayerOnTurn (Player onTurnPlayer);

    /**Nastaví přijímači, že nyní je na tahu někdo, kdo ten
     * tah provádí manuálně (člověk).
     */
    public void setToHumanOnTurn ();

    /**Nastaví přijímači, že nyní je na tahu někdo, kdo ten
     * tah vymýšlí sám (počítač).
     */
    public void setToComputerOnTurn();

    /**Uvede přijímač do stavu čekání na výběr kamene.
     *
     * @param selectableStones Kameny, ze kterých je možno si vybrat.
     */
    public void setToAwaitingStoneSelect(Set<Position> selectableStones);

    /**Uvede přijímač do stavu čekání na tah vybraným kamenem.
     * @param moveToPositions Moje možné pozice, kam lze táhnout. Aktuální pozice
     * panáčka je obsažena.
     */
    public void setToAwaitingStoneMove(Set<Position> moveToPositions);

    /**Informuje přijímač, že držený kámen byl položen.
     * @param moveToPositions Moje možné pozice, kam lze táhnout. Aktuální pozice
     * panáčka je obsažena.
     */
    public void setToHoldStoneDropped(Set<Position> moveToPositions);

    /**Informuje přijímač, že uživatel (hráč-člověk) vybral daný tah.
     *
     * @param selectedMove Vybraný tahb.
     */
    public void setToMoveSelected(Move selectedMove);

    /**Informuje přijímač, že uživatel (hráč-člověk) nevybral ani jeden tah.
     */
    public void setToSelectingMoveAborted();

    /**Informuje přijímač, že algoritmus hledání tahu začal.
     */
    public void setToStartedGeneratingMove();

    /**Algoritmus generování tahu byl natažen o další krok.
     * 
     * @param step Číslo kroku, který byl zrovna hotov.
     * @param stepCount Celkový počet kroků.
     */
    public void setToGeneratingMoveStep(int step, int stepCount);

    /**Algoritmus hledání se zastavil.  */
    public void setToGeneratingMoveDone();

    /**Hledání zrychlené. */
    public void setToGeneratingMoveHurried();

    /**Začalo hledání tahu k doporučení.
     */
    public void setToRcmnddMoveGenStarted(); 

    /**Vygenerování tahu k doporučení bylo dokončeno.
     * @param move Vygenerovaný doporučený tah.
     */
    public void setToRcmnddMoveGenerated(Move move);

    /**Doporučeneí algoritmu bylo zrušeno.
     */
    public void setToRcmnddMoveGenAborted();

    /**Hra byla pozastavena (např. pro pohled do nastavení apod.)
     */
    public void setToPaused();

    /**Hra byla obnovena po pozastavení.
     * @param onTurnPlayer Hráč, kterého třeba označit jako hrajícího.
     */
    public void setToUnpaused(Player onTurnPlayer);

    /**Nastane-li konec hry a hráč vyhrál.
     * 
     * @param myhWinner Hráč, který tuto bitvu vyhrál.
     */
    public void setToWinner(Player myhWinner);
}
