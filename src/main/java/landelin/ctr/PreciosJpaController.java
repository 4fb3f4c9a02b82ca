/*
 * Creates, edits and removes Precios rows through the nescer JpaController.
 */
package landelin.ctr;

import java.io.Serializable;

import javax.persistence.EntityManagerFactory;

import nescer.system.JpaController;

import landelin.ent.Precios;

public class PreciosJpaController extends JpaController implements Serializable {

    public PreciosJpaController(EntityManagerFactory emf) {
        super(emf, Precios.class);
    }
}
