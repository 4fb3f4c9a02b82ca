/*
 * Creates, edits and removes Cajas rows through the nescer JpaController.
 */
package landelin.ctr;

import java.io.Serializable;

import javax.persistence.EntityManagerFactory;

import nescer.system.JpaController;

import landelin.ent.Cajas;

public class CajasJpaController extends JpaController implements Serializable {

    public CajasJpaController(EntityManagerFactory emf) {
        super(emf, Cajas.class);
    }
}
