package eu.telridor.jewels.interfaces;

/**
 * The <code>GemColor</code> interface defines a method to map a gem type
 * to a color.
 * 
 */
public interface GemColor {

    /**
     * Returns the color used for the given gem type.
     */
    int getColor(int type);
}
