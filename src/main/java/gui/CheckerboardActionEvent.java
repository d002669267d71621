package gui;

import drataNix.Move;

import java.awt.event.ActionEvent;

/**
 * Třída pro akční události zkoumané šachovnicí.
 *
 */
public class CheckerboardActionEvent extends ActionEvent
{
    /**Získá tah, který měl být proveden.
     * @return Vrátí tah.
     */
    public Move getSelectedMove() {
        return selectedMove;
    }
    /**
     * Assigned only in the constructors and read only through the getter, so each event keeps the
     * move it was created with.
     */
    private Move selectedMove;

    /**Vytvoří novou událost šachovnice.
     * 
     * @param selectedMove Tah, který měl být proveden.
     * @param source Objekt, který událost "rozeslatl".
     * @param id Přirazené id.
     * @param command Příkazový řetězec.
     * @param when Čas, kdy se událost stala.
     * @param modifiers Stisknuté modifikátory.
     */
    public CheckerboardActionEvent(Move selectedMove, Object source, int id, String command, long when, int modifiers)
    {
        // The move is stored after the superclass has set source, id, command, time and modifiers.
        super(source, id, command, when, modifiers);
        this.selectedMove = selectedMove;
    }

    /**Vytvoří novou událost šachovnice.
     * 
     * @param selectedMove Tah, který měl být proveden.
     * @param source Objekt, který událost "rozeslatl".
     * @param id Přirazené id.
     * @param command Příkazový řetězec.
     * @param modifiers Stisknuté modifikátory.
     */
    public CheckerboardActionEvent(Move selectedMove, Object source, int id, String command, int modifiers)
    {
        // Same as the full constructor, except that ActionEvent fills in the omitted event time.
        super(source, id, command, modifiers);
        this.selectedMove = selectedMove;
    }

    /**Vytvoří novou událost šachovnice.
     * 
     * @param selectedMove Tah, který měl být proveden.
     * @param source Objekt, který událost "rozeslatl".
     * @param id Přirazené id.
     * @param command Příkazový řetězec.
     */
    public CheckerboardActionEvent(Move selectedMove, Object source, int id, String command)
    {
        // ActionEvent supplies the omitted time and modifiers.
        super(source, id, command);
        this.selectedMove = selectedMove;
    }

}
