/*
 * Creates, edits and removes Registros rows through the nescer JpaController.
 */
package landelin.ctr;

import java.io.Serializable;

import javax.persistence.EntityManagerFactory;

import nescer.system.JpaController;

import landelin.ent.Registros;

public class RegistrosJpaController extends JpaController implements Serializable {

    public RegistrosJpaController(EntityManagerFactory emf) {
        super(emf, Registros.class);
    }
}
