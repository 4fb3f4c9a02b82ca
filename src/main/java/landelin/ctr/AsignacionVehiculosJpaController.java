/*
 * Creates, edits and removes AsignacionVehiculos rows through the nescer JpaController.
 */
package landelin.ctr;

import java.io.Serializable;

import javax.persistence.EntityManagerFactory;

import nescer.system.JpaController;

import landelin.ent.AsignacionVehiculos;

public class AsignacionVehiculosJpaController extends JpaController implements Serializable {

    public AsignacionVehiculosJpaController(EntityManagerFactory emf) {
        super(emf, AsignacionVehiculos.class);
    }
}
