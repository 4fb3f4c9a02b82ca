/*
 * Small replacement of the maker's library nescer (not served by any registry), written from the
 * project's callers with only the members they use.
 * The program's access to persistence, handed to the table models and forms.
 */
package nescer.system;

import javax.persistence.EntityManagerFactory;

public abstract class DataBaseManager {

    public abstract EntityManagerFactory getEntityManagerFactory();

    public abstract JpaController getJpaController(Class dClass);

    public abstract String getPath();

    public abstract boolean isServer();

    public abstract String getPrinterDocoPath();

    public abstract void actionEvent(String event);
}
