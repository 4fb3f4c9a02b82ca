/*
 * Small replacement of the maker's library nescer (not served by any registry), written from the
 * project's callers with only the members they use.
 * Base of the program's settings holder.
 */
package nescer.system;

public abstract class SystemDataManager {

    public abstract void actionCommand(Object o);
}
