/*
 * Creates, edits and removes Terminales rows through the nescer JpaController.
 */
package landelin.ctr;

import java.io.Serializable;

import javax.persistence.EntityManagerFactory;

import nescer.system.JpaController;

import landelin.ent.Terminales;

public class TerminalesJpaController extends JpaController implements Serializable {

    public TerminalesJpaController(EntityManagerFactory emf) {
        super(emf, Terminales.class);
    }
}
