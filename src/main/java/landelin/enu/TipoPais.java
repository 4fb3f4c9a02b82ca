/*
 * Country constant set with only GT, carrying no integer code.
 */
package landelin.enu;

public enum TipoPais {
	GT;
}
