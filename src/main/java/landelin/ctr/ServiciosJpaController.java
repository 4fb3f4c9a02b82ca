/*
 * Creates, edits and removes Servicios rows through the nescer JpaController.
 */
package landelin.ctr;

import java.io.Serializable;

import javax.persistence.EntityManagerFactory;

import nescer.system.JpaController;

import landelin.ent.Servicios;

public class ServiciosJpaController extends JpaController implements Serializable {

    public ServiciosJpaController(EntityManagerFactory emf) {
        super(emf, Servicios.class);
    }
}
