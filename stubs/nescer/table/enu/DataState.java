/*
 * Small replacement of the maker's library nescer (not served by any registry), written from the
 * project's callers with only the members they use.
 * State of a table row against the database.
 */
package nescer.table.enu;

public enum DataState {
	NEW,
	UPDATE,
	NONE,
	EMPTY
}
