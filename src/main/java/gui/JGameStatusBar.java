package gui;

import drataNix.Game;
import drataNix.Move;
import drataNix.Position;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import players.Player;

/**
 * Třída reprezentující stavový řádek ve spodní části okna hlavního formuláře aplikace. Obsahuje dvě části se stavovými
 * informacemi: Text o právě probíhající herní činnosti (Jste na tahu, pozastaveno a podobně) a indikátor vypočítávání 
 * tahu. Ty se dynamicky mění podle právě probíhající činnosti díky metodám volaným z rozhraní {@link GameActionsReactable}
 * @see JGameMainMenu
 */
public class JGameStatusBar extends JPanel implements GameActionsReactable
{
	private JLabel applicationStatus, generatingMove;
	/*
	 applicationStatus je buď prázdný, nebo nese krátký status o probíhající aktivitě
	 generatingMove je upozornění, viditelné jen při vypočítávání tahů	
	 */
	
	public JGameStatusBar()
	{
		initializeComponents();
	}
	
	private void initializeComponents()
	{
		setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		// Two equal columns: the first added component goes left and the second goes right, so the
		// order of the adds below matters.
		setLayout(new GridLayout(1, 2));
		
		// Minimum size is 100 × 40 pixels.
		Dimension minimumSize = new Dimension(100, 40);
		setMinimumSize(minimumSize);
		
		applicationStatus = new JLabel("");
		// A JLabel is visible when created, so this warning shows until setToNoGame or
		// setToGeneratingMoveDone hides it.
		generatingMove = new JLabel("Probíhá výpočet tahu");
		
		add(applicationStatus);
		add(generatingMove);
	}

	@Override
	public void setToGame(Game game)
	{
		applicationStatus.setText("Hra spuštěna");
	}

	@Override
	public void setToNoGame()
	{
		applicationStatus.setText("Neprobíhá žádná hra");
		// Hides the indicator as well, because a game can end while a move is still being
		// computed.
		generatingMove.setVisible(false);
	}

	@Override
	public void setToMoveDone(Move move) {}

	@Override
	public void setToMoveUndoneOrRedone(boolean undoneOrRedone) {}
	

	@Override
	public void setPlayerOnTurn(Player onTurn) {}

	@Override
	public void setToHumanOnTurn()
	{
		applicationStatus.setText("Jste na tahu");
	}

	@Override
	public void setToComputerOnTurn()
	{
		applicationStatus.setText("Hraje počítač");
	}

	@Override
	public void setToAwaitingStoneSelect(Set<Position> legalSelections)	{}
	
	@Override
	public void setToAwaitingStoneMove(Set<Position> legalMoves) {}
	
	@Override
	public void setToHoldStoneDropped(Set<Position> dropPositions) {}

	@Override
	public void setToMoveSelected(Move selectedMove) {}

	@Override
	public void setToSelectingMoveAborted() {}

	@Override
	public void setToStartedGeneratingMove()
	{
		generatingMove.setVisible(true);
	}
	
	@Override
	public void setToGeneratingMoveStep(int bestMovePulse, int totalPulses) {}

	@Override
	public void setToGeneratingMoveDone()
	{
		generatingMove.setVisible(false);
	}
	
	@Override
	public void setToGeneratingMoveHurried() {}

	@Override
	public void setToRcmnddMoveGenStarted() {}

	@Override
	public void setToRcmnddMoveGenerated(Move rcmndMove) {}

	@Override
	public void setToRcmnddMoveGenAborted() {}
	
	@Override
	public void setToPaused()
	{
		// Only the text changes. The generation indicator keeps its current visibility.
		applicationStatus.setText("Hra je pozastavena");
	}
	
	/**
	 * The paused text stays until a later callback such as setToHumanOnTurn or setToComputerOnTurn
	 * replaces it.
	 */
	@Override
	public void setToUnpaused(Player onTuen) {}

	@Override
	public void setToWinner(Player winner)
	{
		applicationStatus.setText("Hra byla dohrána");
	}
}
