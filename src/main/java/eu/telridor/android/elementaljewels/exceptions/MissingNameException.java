/*
 * Checked exception with no members beyond its fixed serialVersionUID.
 */
package eu.telridor.android.elementaljewels.exceptions;

public class MissingNameException extends Exception {

    private static final long serialVersionUID = -7588758486281087642L;
}
