/*
 * Declares the calls game code makes to control a session: game and music start, stop and pause,
 * score checks, navigation and the game-over dialog.
 */
package eu.telridor.jewels.components;

import eu.telridor.android.elementaljewels.enums.Endings;

public interface ActivityMediator {
	
	public void startGame();
	
	public void stopGame();
	
	public void pauseMusic();

	public void resumeMusic();

	public void restartGame();

	public void pauseGame();

	public void resumeGame();

	public boolean isEnoughScore();

	public boolean isMissingOnlyScore();

	public void backToMenu();

	public void openHelp();

	void openGameOverDialog(Endings goal);

	int getMissingScore();
}
