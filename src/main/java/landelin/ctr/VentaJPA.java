/*
 * Saves, voids and deletes a sale (Ventas) and its detail lines, each in its own JPA transaction.
 * Callers first load state with setSaveData or setDeleteData, then call saveData, annulData or
 * deleteData. Each of those opens an EntityManager, begins a transaction, runs the matching
 * private step and commits, and returns false after a logged error and a dialog if an exception
 * occurs. Saving validates the sale, finds a free document number and advances the document
 * counter, stores new detail lines in order and marks the linked Registros as COBRADO. Voiding
 * marks the sale ANULADO and returns its registro to EN_COBRO.
 */
package landelin.ctr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;
import javax.swing.JOptionPane;
import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;
import javax.validation.ValidatorFactory;

import landelin.Sesion;
import landelin.ent.DetalleVenta;
import landelin.ent.Documentos;
import landelin.ent.OperacionesCaja;
import landelin.ent.Registros;
import landelin.ent.Ventas;
import landelin.enu.TipoEstadoDoc;
import landelin.enu.TipoEstadoOpe;

public class VentaJPA implements Serializable {
    private EntityManagerFactory emf = null;
    /**
     * This state is set by setSaveData or setDeleteData and read by the next save, annul or delete
     * call on this instance.
     */
    private List<DetalleVenta> detalleList;
    private Ventas venta;
    private OperacionesCaja operacioncaja;
    private Registros registro;
    
    public VentaJPA(EntityManagerFactory emf) {
        this.emf          = emf;
        this.venta        = null;
        this.detalleList  = null;
        this.registro     = null;
    }
    
    /**
     * Each call opens a new EntityManager, which the caller is responsible for closing.
     */
    public EntityManager getEntityManager() {
        return emf.createEntityManager();
    } 
 
    /**
     * The registro may be null, in which case save neither links it to a new sale nor updates it.
     */
    public void setSaveData(Ventas venta, List<DetalleVenta> detallelist, Registros registro) {
        this.venta       = venta;                 
        this.detalleList = detallelist;           
        this.registro     = registro;
    }
    
    /**
     * Only the sale is replaced; detalleList and registro keep whatever an earlier setSaveData
     * stored.
     */
    public void setDeleteData(Ventas venta){
        this.venta        = venta;                 
    }
    
    public boolean saveData() {
        // When validation fails, a dialog is shown and false is returned without any EntityManager
        // being opened.
        if (validarDatos(this.venta) ) {
            EntityManager em = null;
            try {
                em = getEntityManager();
                em.getTransaction().begin();
                // A false from save, which comes from a rejected duplicate number, returns before
                // commit, and the finally block rolls the transaction back, so nothing is written.
                if (!save(em)) {
                    return false;
                }
                em.getTransaction().commit();
                return true;
            } catch (Exception ex) {
                Logger.getLogger(VentaJPA.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(null, 
                                              "No se pudo Guardar la Operación.", 
                                              "Error", 
                                              JOptionPane.ERROR_MESSAGE);
                return false;
            } finally {
                close(em);
            }
        }
        return false;
    }
    
    /**
     * Works on whichever sale was last set. With no sale set, it commits an empty transaction and
     * returns true.
     */
    public boolean annulData() {
        EntityManager em = null;
        try {
            em = getEntityManager();
            em.getTransaction().begin();
            annul(em);
            em.getTransaction().commit();
            return true;
        } catch (Exception ex) {
            Logger.getLogger(VentaJPA.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, 
                                          "No se pudo Anular la Operación.", 
                                          "Error", 
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        } finally {
            close(em);
        }
    }
    
    /**
     * Requires a sale with an id. A null id makes getReference throw, and that case ends in the
     * error dialog and false.
     */
    public boolean deleteData() {
        EntityManager em = null;
        try {
            em = getEntityManager();
            em.getTransaction().begin();
            delete(em);            
            em.getTransaction().commit();
            return true;
        } catch (Exception ex) {
            Logger.getLogger(VentaJPA.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, 
                                          "No se pudo Eliminar la Operación.", 
                                          "Error", 
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        } finally {
            close(em);
        }
    }
    
    /**
     * Rolls back a transaction that was left active by a false or failed step, then closes the
     * EntityManager.
     */
    private void close(EntityManager em) {
        if (em != null) {
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            em.close();
        }
    }

    private boolean save(EntityManager em) {
        if (this.venta != null) {
            // The current session user is stamped on every save, including updates to an existing
            // sale.
            this.venta.setUsuario(Sesion.getInstance().getUsuario());

            // A null list is replaced with an empty one so the detail loop below can run.
            if (this.detalleList==null) {
                this.detalleList=new ArrayList<>();
            }   
            
            if (venta.getEstado()==null) {
                venta.setEstado(TipoEstadoOpe.OPERADO);
            }
            if (venta.getDocumento()!=null) {
                // getNumeroOpe returns the first free number at or above the sale's current one,
                // or -1 for a duplicate on a document whose correlativo is 0.
                long numero=getNumeroOpe(venta);
                if (numero == -1) {
                    return false;
                }
                // The counter advances only for a new sale whose document has a correlativo above
                // 0, so a found number of 150 sets correlativo to 151. Editing an existing sale
                // never moves the counter.
                if (venta.getIdventa() == null) {
                    if (venta.getDocumento().getCorrelativo() > 0) {
                        venta.getDocumento().setCorrelativo(numero+1);
                        em.merge(venta.getDocumento());
                    }
                }
                venta.setNumero(numero);
            }
        }
        if (this.venta != null) {
            // A new sale is linked to the registro and persisted. An existing sale is merged, and
            // the managed copy replaces the field.
            if (this.venta.getIdventa() == null) {
              this.venta.setRegistro(registro);                    
              em.persist(this.venta);                    
            } else {
              this.venta = em.merge(this.venta);
            }
            Short orden=1;
            // Every line runs through the loop for a new sale and for an edited one: new lines are
            // persisted and lines that already have an id are merged.
            for (DetalleVenta detalle : this.detalleList) {
                if (detalle!=null) {
                    // Orden is set on every non-null line but advances only when a line is
                    // written. Lines with quantities 2, 0 and 1 get orden 1, 2 and 2, and only
                    // the first and third are persisted.
                    detalle.setOrden(orden);
                    // New lines with a quantity of 0 or less are skipped. Lines that already
                    // have an id are merged whatever their quantity.
                    if (detalle.getIddetalle() == null && detalle.getCantidad()>0) { 
                        detalle.setVenta(this.venta);
                        em.persist(detalle);
                        orden++;
                    } else if (detalle.getIddetalle()!=null) {
                        em.merge(detalle);
                        orden++;
                    }    
                }
            }
        }    

        // The registro from setSaveData is marked COBRADO whenever it is non-null, even when no
        // sale is set.
        if (registro!=null) {
            registro.setEstado(TipoEstadoDoc.COBRADO);
            em.merge(registro);
        }            
            
        return true;
    }    
    
    /**
     * Reverses the effect of save on the registro by returning it to EN_COBRO, then marks the sale
     * ANULADO. Both changes are merged in the caller's transaction.
     */
    private void annul(EntityManager em) {
        if (this.venta!=null) {
            if (this.venta.getRegistro() != null) {
                this.venta.getRegistro().setEstado(TipoEstadoDoc.EN_COBRO);
                em.merge(this.venta.getRegistro());
            }
            this.venta.setEstado(TipoEstadoOpe.ANULADO);
            em.merge(this.venta);
        }
    }
    
    private void delete(EntityManager em) {
        if (this.venta != null) {  
            // Detail lines are removed before the sale, all in the caller's transaction.
            // getReference gives references for removal without loading each row's state again.
            Query qr = em.createQuery("SELECT d FROM DetalleVenta d WHERE d.idventa = :venta ORDER BY d.orden",
                    DetalleVenta.class).setParameter("venta", this.venta);
                List<DetalleVenta> resultlist = qr.getResultList();
                for (DetalleVenta detalle : resultlist) {
                    DetalleVenta detalledel = em.getReference(DetalleVenta.class, detalle.getIddetalle());
                    em.remove(detalledel);
                } 
            Ventas ventadel = em.getReference(Ventas.class, this.venta.getIdventa());
            em.remove(ventadel);
        }
    }
    
    /**
     * Gathers every problem into one dialog. A number of exactly 0 is rejected while a null number
     * passes. An empty detail list is allowed only for an ANULADO sale, and a null object passes.
     */
    private boolean validarDatos(Object object) {
        String message="";
        if (object!=null) {
            final Ventas operaciona = (Ventas) object;
            int size = 0;
            if (this.detalleList != null) {
                size = this.detalleList.size();
            }
            if (operaciona.getNumero()!= null && operaciona.getNumero()==0) {
                message = "El número de documento debe ser diferente de 0\r\n";
            }
            if (size == 0 && operaciona.getEstado() != TipoEstadoOpe.ANULADO) {
                message+="Debe agregar un detalle a la operación\r\n";
            }    
            // A new Bean Validation factory is built on every call, and the entity's constraint
            // messages are appended to the custom ones.
            ValidatorFactory factory = Validation.buildDefaultValidatorFactory();
            Validator validator = factory.getValidator();
            Set<ConstraintViolation<Object>> violations = validator.validate(object);
            for (ConstraintViolation<Object> cv : violations) {
                message += cv.getMessage() + "\r\n";
            }
            if (!message.isEmpty()) {
                JOptionPane.showMessageDialog(null, 
                                              message, "Validación", 
                                              JOptionPane.ERROR_MESSAGE);     
                return false;
            }    
        }
        return true;
    }
    
    private long getNumeroOpe (Ventas venta) {
        // Uses its own EntityManager, separate from the caller's transaction, and closes it in the
        // finally block.
        EntityManager em=getEntityManager();
        // The sale's number is unboxed to long here, so it must not be null.
        long newnum = venta.getNumero();
        try {
            Documentos documento = venta.getDocumento();
            if (documento!=null) {
                boolean valid=false;
                // Counts up from the sale's own number until no other sale of the same document
                // uses it. The v != :venta clause keeps an existing sale from matching itself. If
                // 100 and 101 are taken and correlativo is above 0, a start of 100 returns 102. If
                // correlativo is 0, the first clash shows a dialog and returns -1.
                while (!valid) {
                    // BUSCAR NUMERO DE DOCUMENTO
                    Query qr; 
                    if (venta.getIdventa()!=null) {
                       qr=em.createQuery("SELECT v FROM Ventas v WHERE v.numero = :numero AND v.iddocumento = :documento AND v != :venta", Ventas.class);
                       qr.setParameter("venta", venta);
                    } else {
                       qr=em.createQuery("SELECT v FROM Ventas v WHERE v.numero = :numero AND v.iddocumento = :documento", Ventas.class);                        
                    }    
                    qr.setParameter("numero", newnum);
                    qr.setParameter("documento", documento);
                    List<Ventas> ventaslist = qr.getResultList();
                    if (!ventaslist.isEmpty() && documento.getCorrelativo()==0) {
                        JOptionPane.showMessageDialog(null,
                            "El número de documento ya fue ingresado.",
                            "Documento de operación",
                            JOptionPane.ERROR_MESSAGE);
                        
                        newnum = -1;
                        break;
                    } else if (ventaslist.isEmpty()) {
                        valid=true;
                    } else { newnum++; }
                }
            }
        } finally {
            em.close();
        }
        return newnum;
    }      
}
