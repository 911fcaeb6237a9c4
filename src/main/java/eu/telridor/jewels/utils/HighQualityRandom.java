/*
 * A Random subclass that adds nothing, so it behaves exactly like java.util.Random.
 */
package eu.telridor.jewels.utils;

import java.util.Random;

public class HighQualityRandom extends Random {
}
