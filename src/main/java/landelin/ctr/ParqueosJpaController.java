/*
 * Creates, edits and removes Parqueos rows through the nescer JpaController.
 */
package landelin.ctr;

import java.io.Serializable;

import javax.persistence.EntityManagerFactory;

import nescer.system.JpaController;

import landelin.ent.Parqueos;

public class ParqueosJpaController extends JpaController implements Serializable {

    public ParqueosJpaController(EntityManagerFactory emf) {
        super(emf, Parqueos.class);
    }
}
