/*
 * Small replacement of the maker's library nescer (not served by any registry), written from the
 * project's callers with only the members they use.
 * Marks the enums whose int values the entities store.
 */
package nescer.system.enu;

public interface EnumInterface {
}
