/*
 * Creates, edits and removes Usuarios rows through the nescer JpaController.
 */
package landelin.ctr;

import java.io.Serializable;

import javax.persistence.EntityManagerFactory;

import nescer.system.JpaController;

import landelin.ent.Usuarios;

public class UsuariosJpaController extends JpaController implements Serializable {

    public UsuariosJpaController(EntityManagerFactory emf) {
        super(emf, Usuarios.class);
    }
}
