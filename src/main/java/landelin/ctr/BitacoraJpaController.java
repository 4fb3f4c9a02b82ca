/*
 * Creates, edits and removes Bitacora rows through the nescer JpaController.
 */
package landelin.ctr;

import java.io.Serializable;

import javax.persistence.EntityManagerFactory;

import nescer.system.JpaController;

import landelin.ent.Bitacora;

public class BitacoraJpaController extends JpaController implements Serializable {

    public BitacoraJpaController(EntityManagerFactory emf) {
        super(emf, Bitacora.class);
    }
}
