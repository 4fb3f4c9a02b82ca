/*
 * Creates, edits and removes Clientes rows through the nescer JpaController.
 */
package landelin.ctr;

import java.io.Serializable;

import javax.persistence.EntityManagerFactory;

import nescer.system.JpaController;

import landelin.ent.Clientes;

public class ClientesJpaController extends JpaController implements Serializable {

    public ClientesJpaController(EntityManagerFactory emf) {
        super(emf, Clientes.class);
    }
}
