package drataNix;

/**
 *  Implementuje výpočet tahu pro konkrétní hru a hráče.
 */
public abstract class BestMoveAlgorithm {
    /**
     * Vrací naposledy vypočítaný nejlepší tah.
     * 
     * @return vrací nejlepší tah, ten, co podle výsledků algoritmu bude nejlepší pro 
     * hráče, který je práve na tahu.
     */
    public abstract Move getBestMove();
    
    /**
     * Spustí výpočet nejlepšího tahu pro aktuální stav hry.
     */
    public abstract void generateBestMove();

    /**
     * Přeruší výpočet tahu.
     */
    public abstract void abortGenerating();
    
    /**
     * Urychlí ukončení výpočtu; algoritmus vrátí dosud nejlepší nalezený tah.
     */
    public abstract void hurryGenerating();                 
    
    /**
     * Volá se po dokončení výpočtu tahu.
     */
    protected abstract void generatingFinished();
}
