/*
 * Creates, edits and removes Documentos rows through the nescer JpaController.
 */
package landelin.ctr;

import java.io.Serializable;

import javax.persistence.EntityManagerFactory;

import nescer.system.JpaController;

import landelin.ent.Documentos;

public class DocumentosJpaController extends JpaController implements Serializable {

    public DocumentosJpaController(EntityManagerFactory emf) {
        super(emf, Documentos.class);
    }
}
