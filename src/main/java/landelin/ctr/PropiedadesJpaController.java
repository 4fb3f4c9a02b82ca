/*
 * Creates, edits and removes Propiedades rows through the nescer JpaController.
 */
package landelin.ctr;

import java.io.Serializable;

import javax.persistence.EntityManagerFactory;

import nescer.system.JpaController;

import landelin.ent.Propiedades;

public class PropiedadesJpaController extends JpaController implements Serializable {

    public PropiedadesJpaController(EntityManagerFactory emf) {
        super(emf, Propiedades.class);
    }
}
