/*
 * Static helpers for the parking application that work out cash-box balances from MovCaja rows,
 * check for supervisor approval, list currency denominations, write audit-log entries, parse
 * fractions and load catalog entities for selection lists. Each database method opens its own
 * EntityManager from DBM's factory and closes it in finally, so calls share no persistence
 * context. Query failures are logged at SEVERE and are not rethrown, so callers get a default
 * value: zero for a balance, null for a list or array. The Sesion and Sistema singletons supply
 * the current user, terminal and system date.
 */
package landelin.utl;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.JOptionPane;

import nescer.system.enu.TipoEstado;

import landelin.Sesion;
import landelin.Sistema;
import landelin.bns.DenominacionMoneda;
import landelin.com.DBM;
import landelin.ent.AsignacionPrecios;
import landelin.ent.Bitacora;
import landelin.ent.Cajas;
import landelin.ent.Certificadores;
import landelin.ent.Documentos;
import landelin.ent.Empresas;
import landelin.ent.GrupoUsuarios;
import landelin.ent.MovCaja;
import landelin.ent.Parqueos;
import landelin.ent.Precios;
import landelin.ent.Servicios;
import landelin.ent.Terminales;
import landelin.ent.Usuarios;
import landelin.enu.TipoUsuario;
import landelin.frm.LoginForm;

/**
 * All members are static and the class keeps no fields of its own.
 */
public class ParkingTools {

    /**
     * Balance before this movement. It counts the same box's movements dated up to the movement's
     * date, and only those with a lower id, so the movement's own amounts are left out.
     */
    public static Double getSaldoCaja(MovCaja movcaja) {
        return getSaldoCaja(movcaja, movcaja.getCaja(), movcaja.getFecha(), false);
    }

    /**
     * Opening balance: only movements dated strictly before fecha are counted.
     */
    public static Double getSaldoCajaAnt(Cajas caja, Date fecha) {
        return getSaldoCaja(null, caja, fecha, false);
    }

    /**
     * Closing balance: movements dated on fecha are included as well.
     */
    public static Double getSaldoCajaAct(Cajas caja, Date fecha) {
        return getSaldoCaja(null, caja, fecha, true);
    }

    /**
     * The arguments pick one of three queries. A non-null movcaja uses its date and id as the
     * cutoff. Otherwise ondate chooses between <= and < on the date. Every branch binds fecha and
     * caja below, so each query must declare both parameters.
     */
    private static Double getSaldoCaja(MovCaja movcaja, Cajas caja, Date fecha, boolean ondate) {
        Double saldo = 0d;

        EntityManager em = DBM.getEntityManagerFactory().createEntityManager();
        try {
            em.clear();
            Query qr;

            if (movcaja != null) {
                // Movements on the same date as movcaja count only when their id is lower than its
                // id.
                qr = em.createQuery("SELECT SUM(m.ingreso) - SUM(m.egreso) FROM MovCaja m WHERE m.idcaja = :caja AND m.fecha <= :fecha AND m.idmovcaja < :idmovcaja");
                qr.setParameter("idmovcaja", movcaja.getIdmovcaja());
            } else {
                if (ondate) {
                    qr = em.createQuery("SELECT SUM(m.ingreso) - SUM(m.egreso) FROM MovCaja m WHERE m.idcaja = :caja AND m.fecha <= :fecha");
                } else {
                    qr = em.createQuery("SELECT SUM(m.ingreso) - SUM(m.egreso) FROM MovCaja m WHERE m.idcaja = :caja AND m.fecha < :fecha");
                }
            }

            qr.setParameter("fecha", fecha);
            qr.setParameter("caja", caja);

            // SUM over no matching rows yields null, which the branch below turns into 0.
            saldo = (Double) qr.getSingleResult();

            if (saldo == null) {
                saldo = 0d;
            } else {
                // Going through the decimal string avoids binary float digits before rounding.
                // HALF_EVEN sends ties to the even digit, so 12.345 becomes 12.34 and 12.355
                // becomes 12.36.
                BigDecimal bigsaldo = new BigDecimal(saldo.toString()).setScale(2, RoundingMode.HALF_EVEN);
                saldo = bigsaldo.doubleValue();
            }
        } catch (Exception ex) {
            // A failed query leaves saldo at its starting value of 0, so callers can't tell an
            // error from an empty box.
            Logger.getLogger(ParkingTools.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            em.close();
        }
        return saldo;
    }

    /**
     * Returns true at once if no user is logged in or the current user's group is SUPERVISOR.
     * Otherwise a supervisor has to log in through the dialog. A non-supervisor login shows
     * mensaje as a warning and returns false. A cancelled dialog returns false with no message.
     */
    public static boolean validarUsuario(String mensaje) {
        if (Sesion.getInstance().getUsuario() == null || Sesion.getInstance().getUsuario().getGrupo().getTipo() == TipoUsuario.SUPERVISOR) {
            return true;
        }

        LoginForm loguin = new LoginForm(null, true, 2);
        loguin.setLocationRelativeTo(null);
        // The dialog is modal, so setVisible blocks until it closes and isDone is read only after
        // the user has acted.
        loguin.setVisible(true);

        boolean flag = loguin.isDone();
        loguin.dispose();

        if (flag) {
            // getUsuario is read from the form after dispose; dispose frees the window's resources
            // but leaves the form object and its fields reachable.
            if (loguin.getUsuario().getGrupo().getTipo() == TipoUsuario.SUPERVISOR) {
                return true;
            } else {
                JOptionPane.showMessageDialog(null, mensaje, "Validar Usuario", JOptionPane.WARNING_MESSAGE);
            }
        }
        return false;
    }

    /**
     * Builds a new list on each call, so callers may change it without affecting anyone else.
     * Entries run from the largest value to the smallest, with ids from 12 down to 1, and each
     * description keeps its leading space.
     */
    public static List<DenominacionMoneda> getDenominacionList() {

        List<DenominacionMoneda> denominacionlist = new ArrayList<>();

        DenominacionMoneda denominacion = new DenominacionMoneda();
        denominacion.setIddenominacion(12);
        denominacion.setDescripcion(" Q 200.00");
        denominacion.setValor(200d);
        denominacionlist.add(denominacion);

        denominacion = new DenominacionMoneda();
        denominacion.setIddenominacion(11);
        denominacion.setDescripcion(" Q 100.00");
        denominacion.setValor(100d);
        denominacionlist.add(denominacion);

        denominacion = new DenominacionMoneda();
        denominacion.setIddenominacion(10);
        denominacion.setDescripcion(" Q 50.00");
        denominacion.setValor(50d);
        denominacionlist.add(denominacion);

        denominacion = new DenominacionMoneda();
        denominacion.setIddenominacion(9);
        denominacion.setDescripcion(" Q 20.00");
        denominacion.setValor(20d);
        denominacionlist.add(denominacion);

        denominacion = new DenominacionMoneda();
        denominacion.setIddenominacion(8);
        denominacion.setDescripcion(" Q 10.00");
        denominacion.setValor(10d);
        denominacionlist.add(denominacion);

        denominacion = new DenominacionMoneda();
        denominacion.setIddenominacion(7);
        denominacion.setDescripcion(" Q 5.00");
        denominacion.setValor(5d);
        denominacionlist.add(denominacion);

        denominacion = new DenominacionMoneda();
        denominacion.setIddenominacion(6);
        denominacion.setDescripcion(" Q 1.00");
        denominacion.setValor(1d);
        denominacionlist.add(denominacion);

        denominacion = new DenominacionMoneda();
        denominacion.setIddenominacion(5);
        denominacion.setDescripcion(" Q 0.50");
        denominacion.setValor(0.5d);
        denominacionlist.add(denominacion);

        denominacion = new DenominacionMoneda();
        denominacion.setIddenominacion(4);
        denominacion.setDescripcion(" Q 0.25");
        denominacion.setValor(0.25d);
        denominacionlist.add(denominacion);

        denominacion = new DenominacionMoneda();
        denominacion.setIddenominacion(3);
        denominacion.setDescripcion(" Q 0.10");
        denominacion.setValor(0.10d);
        denominacionlist.add(denominacion);

        denominacion = new DenominacionMoneda();
        denominacion.setIddenominacion(2);
        denominacion.setDescripcion(" Q 0.05");
        denominacion.setValor(0.05d);
        denominacionlist.add(denominacion);

        denominacion = new DenominacionMoneda();
        denominacion.setIddenominacion(1);
        denominacion.setDescripcion(" Q 0.01");
        denominacion.setValor(0.01d);
        denominacionlist.add(denominacion);

        return denominacionlist;
    }

    /**
     * Linear search over a freshly built list. Any id outside 1 to 12 returns null.
     */
    public static DenominacionMoneda getDenominacion(int id) {
        List<DenominacionMoneda> denominacionlist = getDenominacionList();
        for (DenominacionMoneda dmoneda : denominacionlist) {
            if (dmoneda.getIddenominacion() == id) {
                return dmoneda;
            }
        }
        return null;
    }

    /**
     * Nothing is written when no user is logged in. The date comes from Sistema while the time
     * comes from the local clock. The entity type is stored as the class's simple name, and a null
     * type leaves it unset. Any exception from create reaches the caller, because this method does
     * not catch it.
     */
    public static void guardarBitacora(Integer identidad, Class type, String descripcion) {
        if (Sesion.getInstance().getUsuario() != null) {
            Bitacora bitacora = new Bitacora();
            bitacora.setFecha(Sistema.getInstance().getDate());
            bitacora.setHora(Calendar.getInstance().getTime());
            bitacora.setUsuario(Sesion.getInstance().getUsuario());
            bitacora.setTerminal(Sesion.getInstance().getTerminal());
            bitacora.setDescripcion(descripcion);
            bitacora.setIdEntidad(identidad);
            if (type != null) {
                bitacora.setType(type.getSimpleName());
            }
            DBM.getDataBaseManager().getJpaController(Bitacora.class).create(bitacora);
        }
    }

    /**
     * Accepts "a/b" or a plain number. For example, "3/4" with 2 decimals gives 0.75, "1/3" with 4
     * gives 0.3333 and "5" gives 5.0 with no rounding. Only the first two parts are read, so
     * "1/2/3" gives 0.5.
     */
    public static Double convertirDecimal(String fraccion, int decimales) {
        BigDecimal result = BigDecimal.ZERO;
        String[] afraccion = fraccion.split("/");
        // A part that is not numeric makes the BigDecimal constructor throw NumberFormatException,
        // which this method does not catch.
        BigDecimal numerador = new BigDecimal(afraccion[0].trim());
        
        if (afraccion.length > 1) {
            BigDecimal denominador = new BigDecimal(afraccion[1].trim());
            // A zero or negative denominator leaves result at zero instead of dividing.
            if (denominador.doubleValue() > 0) {
                result = numerador.divide(denominador, decimales,  RoundingMode.HALF_EVEN);
            }
        } else {
            result = numerador;
        }
        return result.doubleValue();
    }

    public static Object[] getObjectList(Class dclass) {
        // The lookup key is the simple class name, so Cajas.class maps to the "cajas" case.
        return getObjectList(dclass.getSimpleName());
    }

    /**
     * Matching ignores case, and "docs" is a second name for "documentos". Cajas, Documentos,
     * Empresas, Parqueos and Usuarios are filtered to HABILITADO rows, while the other cases
     * return every row. An unknown name or a failed query returns null, but a known name with no
     * rows returns an empty array.
     */
    public static Object[] getObjectList(String dclass) {

        Query qr = null;
        Object[] objectslist = null;

        EntityManager em = DBM.getEntityManagerFactory().createEntityManager();
        try {
            switch (dclass.toLowerCase()) {
                case "cajas":
                    qr = em.createQuery("SELECT c FROM Cajas c WHERE c.estado = :estado ORDER BY c.descripcion", Cajas.class);
                    qr.setParameter("estado", TipoEstado.HABILITADO.getValue());
                    break;
                case "certificadores":
                    qr = em.createQuery("SELECT c FROM Certificadores c ORDER BY c.nombre", Certificadores.class);
                    break;
                case "documentos":
                    qr = em.createQuery("SELECT d FROM Documentos d WHERE d.estado = :estado ORDER BY d.descripcion", Documentos.class);
                    qr.setParameter("estado", TipoEstado.HABILITADO.getValue());
                    break;
                case "docs":
                    qr = em.createQuery("SELECT d FROM Documentos d WHERE d.estado = :estado ORDER BY d.descripcion", Documentos.class);
                    qr.setParameter("estado", TipoEstado.HABILITADO.getValue());
                    break;
                case "empresas":
                    qr = em.createQuery("SELECT e FROM Empresas e WHERE e.estado = :estado ORDER BY e.nombre", Empresas.class);
                    qr.setParameter("estado", TipoEstado.HABILITADO.getValue());
                    break;
                case "grupousuarios":
                    qr = em.createQuery("SELECT g FROM GrupoUsuarios g ORDER BY g.descripcion", GrupoUsuarios.class);
                    break;
                case "parqueos":
                    qr = em.createQuery("SELECT p FROM Parqueos p WHERE p.estado = :estado ORDER BY p.descripcion", Parqueos.class);
                    qr.setParameter("estado", TipoEstado.HABILITADO.getValue());
                    break;
                case "precios":
                    qr = em.createQuery("SELECT p FROM Precios p ORDER BY p.descripcion", Precios.class);
                    break;
                case "terminales":
                    qr = em.createQuery("SELECT t FROM Terminales t ORDER BY t.descripcion", Terminales.class);
                    break;
                case "usuarios":
                    qr = em.createQuery("SELECT u FROM Usuarios u WHERE u.estado = :estado ORDER BY u.usuario", Usuarios.class);
                    qr.setParameter("estado", TipoEstado.HABILITADO.getValue());
                    break;
            }
            // Results are copied into the array in the query's ORDER BY order.
            if (qr != null) {
                List<Object> resultlist = qr.getResultList();
                int index = 0;
                objectslist = new Object[resultlist.size()];

                for (Object object : resultlist) {
                    objectslist[index] = object;
                    index++;
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(ParkingTools.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            em.close();
        }
        return objectslist;
    }

    /**
     * Returns the service's price assignments sorted by preo in descending order, or null if the
     * query fails. The list is read before the EntityManager closes, so its entities are detached
     * when returned.
     */
    public static List<AsignacionPrecios> getAsignacionPrecios(Servicios servicio) {

        List<AsignacionPrecios> asignacionlist = null;

        EntityManager em = DBM.getEntityManagerFactory().createEntityManager();
        try {
            Query qr = em.createQuery("SELECT a FROM AsignacionPrecios a WHERE a.idservicio = :servicio ORDER BY a.preo DESC", AsignacionPrecios.class);
            qr.setParameter("servicio", servicio);

            asignacionlist = qr.getResultList();
        } catch (Exception ex) {
            Logger.getLogger(ParkingTools.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            em.close();
        }
        return asignacionlist;
    }
}
