package eu.telridor.jewels.components;

import eu.telridor.android.elementaljewels.system.Gem;

/**
 * The Mediator interface manages board state.
 * 
 */
public interface Mediator {
	/**
	 * Signal the mediator to show hint.
	 */
	public void showHint();
	
	/**
	 * Signal needs to hide hint.
	 */
	public void hideHint();
	
	/**
	 * Signals to change a gem to a random one.
	 */
	public Gem changeToRandom(Gem gem);
	
	/**
	 * Returns a random number.
	 * @return the next random number.
	 */
	public double getRandom();

	/**
	 * Returns the specials count.
	 */ 
	public int getSpecials();
	
	/**
	 * Sets the specials count.
	 * @param specials the specials to set
	 */
	public void setSpecials(int specials);

	void setHint(Hint hint);

	void openRefillDialog();
}
