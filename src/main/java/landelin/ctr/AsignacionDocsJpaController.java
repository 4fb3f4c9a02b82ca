/*
 * Creates, edits and removes AsignacionDocs rows through the nescer JpaController.
 */
package landelin.ctr;

import java.io.Serializable;

import javax.persistence.EntityManagerFactory;

import nescer.system.JpaController;

import landelin.ent.AsignacionDocs;

public class AsignacionDocsJpaController extends JpaController implements Serializable {

    public AsignacionDocsJpaController(EntityManagerFactory emf) {
        super(emf, AsignacionDocs.class);
    }
}
