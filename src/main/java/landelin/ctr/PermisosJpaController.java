/*
 * Creates, edits and removes Permisos rows through the nescer JpaController.
 */
package landelin.ctr;

import java.io.Serializable;

import javax.persistence.EntityManagerFactory;

import nescer.system.JpaController;

import landelin.ent.Permisos;

public class PermisosJpaController extends JpaController implements Serializable {

    public PermisosJpaController(EntityManagerFactory emf) {
        super(emf, Permisos.class);
    }
}
