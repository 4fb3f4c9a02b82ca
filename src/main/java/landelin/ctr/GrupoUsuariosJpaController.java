/*
 * Creates, edits and removes GrupoUsuarios rows through the nescer JpaController.
 */
package landelin.ctr;

import java.io.Serializable;

import javax.persistence.EntityManagerFactory;

import nescer.system.JpaController;

import landelin.ent.GrupoUsuarios;

public class GrupoUsuariosJpaController extends JpaController implements Serializable {

    public GrupoUsuariosJpaController(EntityManagerFactory emf) {
        super(emf, GrupoUsuarios.class);
    }
}
