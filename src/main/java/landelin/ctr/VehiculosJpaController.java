/*
 * Creates, edits and removes Vehiculos rows through the nescer JpaController.
 */
package landelin.ctr;

import java.io.Serializable;

import javax.persistence.EntityManagerFactory;

import nescer.system.JpaController;

import landelin.ent.Vehiculos;

public class VehiculosJpaController extends JpaController implements Serializable {

    public VehiculosJpaController(EntityManagerFactory emf) {
        super(emf, Vehiculos.class);
    }
}
