/*
 * Creates, edits and removes AsignacionCajas rows through the nescer JpaController.
 */
package landelin.ctr;

import java.io.Serializable;

import javax.persistence.EntityManagerFactory;

import nescer.system.JpaController;

import landelin.ent.AsignacionCajas;

public class AsignacionCajasJpaController extends JpaController implements Serializable {

    public AsignacionCajasJpaController(EntityManagerFactory emf) {
        super(emf, AsignacionCajas.class);
    }
}
