/*
 * Small replacement of the maker's library nescer (not served by any registry), written from the
 * project's callers with only the members they use.
 * Creates, edits and removes entities of one class, each in its own transaction.
 */
package nescer.system;

import java.io.Serializable;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

public abstract class JpaController implements Serializable {

    private final EntityManagerFactory emf;
    private final Class entityClass;

    public JpaController(EntityManagerFactory emf, Class entityClass) {
        this.emf = emf;
        this.entityClass = entityClass;
    }

    public EntityManager getEntityManager() {
        return emf.createEntityManager();
    }

    public void create(Object object) {
        run(object, 0);
    }

    public void edit(Object object) {
        run(object, 1);
    }

    public void destroy(Object id) {
        run(id, 2);
    }

    private void run(Object object, int action) {
        EntityManager em = getEntityManager();
        try {
            em.getTransaction().begin();
            if (action == 0) {
                em.persist(object);
            } else if (action == 1) {
                em.merge(object);
            } else {
                em.remove(em.getReference(entityClass, object));
            }
            em.getTransaction().commit();
        } finally {
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            em.close();
        }
    }
}
