/*
 * Creates, edits and removes Empresas rows through the nescer JpaController.
 */
package landelin.ctr;

import java.io.Serializable;

import javax.persistence.EntityManagerFactory;

import nescer.system.JpaController;

import landelin.ent.Empresas;

public class EmpresasJpaController extends JpaController implements Serializable {

    public EmpresasJpaController(EntityManagerFactory emf) {
        super(emf, Empresas.class);
    }
}
