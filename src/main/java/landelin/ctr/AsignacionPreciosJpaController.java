/*
 * Creates, edits and removes AsignacionPrecios rows through the nescer JpaController.
 */
package landelin.ctr;

import java.io.Serializable;

import javax.persistence.EntityManagerFactory;

import nescer.system.JpaController;

import landelin.ent.AsignacionPrecios;

public class AsignacionPreciosJpaController extends JpaController implements Serializable {

    public AsignacionPreciosJpaController(EntityManagerFactory emf) {
        super(emf, AsignacionPrecios.class);
    }
}
