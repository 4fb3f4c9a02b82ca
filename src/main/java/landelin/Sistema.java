/*
 * Holds the application-wide settings as one shared instance, whose constructor loads every
 * SISTEMA-group Propiedades row from the database and keeps one entity per known key. Getters
 * parse each stored string when called and fall back to a built-in default when the value is null.
 * Setters change only the in-memory entity, so changes reach the database only when saveData runs.
 * During loading, any key missing from the database is inserted with a default, the stored schema
 * version is compared with and possibly raised to the compiled VERSION, and the IVA multiplier and
 * the server date are cached.
 */
package landelin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import nescer.system.JpaController;
import nescer.system.SystemDataManager;

import landelin.com.DBM;
import landelin.ctr.PropiedadesJpaController;
import landelin.ent.Propiedades;
import landelin.enu.TipoBusqueda;
import landelin.enu.TipoGrupo;
import landelin.enu.TipoPropiedad;
import landelin.enu.TipoResolucion;

public class Sistema extends SystemDataManager
{
    /**
     * Removing the dots gives the numeric program version used by getSTVersion and by the version
     * upgrade during loading; for example "23.01.201" becomes 2301201.
     */
    public static final String VERSION = "23.01.201";
    /**
     * During loading, isUpdate is cleared when the stored dbupdate value is below this constant,
     * and a new dbupdate row starts with this value.
     */
    private static final Integer DB_UPDATE = 0;
    /**
     * Created eagerly when the class loads, and the constructor reads the database, so DBM must
     * already be initialised before Sistema is first touched. StarParking calls DBM.initSettings
     * before its first use of Sistema.
     */
    private static final Sistema instance = new Sistema();
    
    /**
     * Each of these fourteen fields holds the row whose descripcion matches its key in
     * setPropiedades. Once loading finishes without an exception, none is null, because a default
     * row is created for each missing key.
     */
    private Propiedades empresa;
    private Propiedades decimalesp;
    private Propiedades decimalesc;
    private Propiedades redondeop;
    private Propiedades dbversion;
    private Propiedades dbupdate;
    private Propiedades busqueda;
    private Propiedades resoluciones;
    private Propiedades iva;
    private Propiedades serveremoto;
    private Propiedades pathinformes;
    private Propiedades tiempoadv;
    private Propiedades tiempopag;
    private Propiedades puerto;
    
    /**
     * webservice and codigotab are the first and second comma-separated parts of serveremoto. They
     * are derived only at load time, so setServerRemoto does not change them.
     */
    private String webservice;
    private String codigotab;
    /**
     * Server date cached by setDate, which runs once at the end of loading.
     */
    private Date date;
    
    /**
     * Set to false during loading and not changed anywhere else in this class.
     */
    private boolean isdecimales;
    /**
     * Cleared when the stored dbupdate is below DB_UPDATE, or when a dbupdate row has to be added
     * to a database that already had a version row.
     */
    private boolean isUpdate;
    /**
     * Multiplier 1 + IVA/100, computed once at load; setIVA does not recompute it.
     */
    private BigDecimal bigiva;
    /**
     * The version row's integer as read, before any upgrade; it stays 0 when there is no version
     * row.
     */
    private int oldversion;

    private Sistema() { setPropiedades(); }

    /**
     * Returns an empty string instead of null so callers, such as the main window title, can
     * concatenate it directly.
     */
    public String getNombreEmpresa() { 
        if(empresa.getValor()!=null)
            return empresa.getValor();
        return ""; 
    }
    public void setNombreEmpresa(String empresa) { this.empresa.setValor(empresa); }

    
    /**
     * The default 2 matches the value written for a new decimalesp row. A stored value that is not
     * an integer makes Integer.parseInt throw NumberFormatException.
     */
    public int getDecimalesPre() {
        if(decimalesp.getValor()!=null)
            return Integer.parseInt(decimalesp.getValor());
        return 2;
    }
    public void setDecimalesPre(Integer decimales) { decimalesp.setValor(decimales.toString()); }

    
    /**
     * A new decimalesc row is stored as "0", matching the default returned here.
     */
    public short getDecimalesCan() { 
        if(decimalesc.getValor()!=null)
            return Short.parseShort(decimalesc.getValor());
        return 0;
    }
    public void setDecimalesCan(Integer decimales) { decimalesc.setValor(decimales.toString()); }

    public Double getRedondeoPrecio() {
        if(redondeop.getValor()!=null)
            return Double.parseDouble(redondeop.getValor());
        return 0d;
    }
    public void setRedondeoPrecio(Double valor) { redondeop.setValor(valor.toString()); }

    /**
     * Falls back to Sesion.INFORMES_PATH because a new pathinformes row is stored with a null
     * value.
     */
    public String getPathInformes() {
        if(pathinformes.getValor() == null)
            return Sesion.INFORMES_PATH;
        return pathinformes.getValor();
    }
    public void setPathInformes(String path) { pathinformes.setValor(path); }

    /**
     * The stored string is the enum's numeric value, written by setTipoBusqueda as value + "", and
     * TipoBusqueda.getEnum turns it back into the enum.
     */
    public TipoBusqueda getTipoBusqueda() {
        if(busqueda.getValor()!=null)
            return TipoBusqueda.getEnum(Integer.parseInt(busqueda.getValor()));
        return TipoBusqueda.SIN_ASTERISKO;
    }
    public void setTipoBusqueda(TipoBusqueda tipo) { busqueda.setValor(tipo.getValue() + ""); }

    public TipoResolucion getTipoResolucion() {
        if(resoluciones.getValor()!=null)
            return TipoResolucion.getEnum(Integer.parseInt(resoluciones.getValor()));
        return TipoResolucion.NINGUNA;
    }
    public void setTipoResolucion(TipoResolucion tipo) { resoluciones.setValor(tipo.getValue() + ""); }
    
    public boolean isAsterisco() { return getTipoBusqueda() == TipoBusqueda.CON_ASTERISCO; }
    public boolean isLimpiarFiltro() { return getTipoBusqueda() == TipoBusqueda.SIN_ASTERISKO; }
    
    /**
     * Reads the current entity, so it reflects setIVA at once. getIVAbig keeps the multiplier
     * computed at load.
     */
    public Double getIVA() {
        if(iva.getValor()!=null)
            return Double.parseDouble(iva.getValor());
        return 12d;
    }
    public void setIVA(Double valor) { iva.setValor(valor.toString()); }
    public BigDecimal getIVAbig() { return bigiva; }

    public String getServerRemoto() {
        if(serveremoto.getValor()!=null)
            return serveremoto.getValor();
        return null;
    }
    
    public void setServerRemoto(String server) { serveremoto.setValor(server); }
    
    public String getWebService() { return webservice; }
    
    public String getCodigoTab() { return codigotab; }

    /**
     * Defaults 5 here and 15 in getTiempoPago match the values written when those rows are
     * created.
     */
    public int getTiempoAdv() {
        if(tiempoadv.getValor()!=null)
            return Integer.parseInt(tiempoadv.getValor());
        return 5;
    }
    public void setTiempoAdv(Integer valor) { tiempoadv.setValor(valor.toString()); }

    public int getTiempoPago() {
        if(tiempopag.getValor()!=null)
            return Integer.parseInt(tiempopag.getValor());
        return 15;
    }
    public void setTiempoPago(Integer valor) { tiempopag.setValor(valor.toString()); }

    public String getPuerto() {return puerto.getValor(); }
    public void setPuerto(String puerto) { this.puerto.setValor(puerto); }
    
    /**
     * False means loading found dbupdate too low. StarParking then refuses to start administrator
     * mode.
     */
    public boolean isDBUpdate() { return isUpdate; }
    
    public static Sistema getInstance() { return instance; }
    
    /**
     * Compares the stored version, with its dots removed, with the compiled one. For example, a
     * stored "2301201" equals getSTVersion(), so the result is true; a stored lower value that was
     * not raised during loading gives false.
     */
    public boolean isVersion()
    {
        return getDBVersion() == getSTVersion();
    }
    
    public Date getDate() { return date; }
    /**
     * Stores the database server's CURRENT_DATE. If the query fails or returns null, date keeps
     * the local clock time set just before. The cast works for the usual JDBC date types because
     * they extend java.util.Date.
     */
    public void setDate()
    {
        EntityManager em = DBM.getEntityManagerFactory().createEntityManager();
        date = Calendar.getInstance().getTime();
        try
        {
            Query qr = em.createNativeQuery("SELECT CURRENT_DATE");
            Object result = qr.getSingleResult();
            if(result != null)
                date = (java.util.Date) result;
        }
        catch(Exception ex)
        {   Logger.getLogger(Sistema.class.getName()).log(Level.SEVERE, null, ex);  }
        finally
        {   em.close(); }
    }
    
    /**
     * Same pattern as setDate, but it queries CURRENT_TIMESTAMP on every call and returns it
     * without caching.
     */
    public Date getDateTime()
    {
        EntityManager em = DBM.getEntityManagerFactory().createEntityManager();
        Date value = Calendar.getInstance().getTime();
        try
        {
            Query qr = em.createNativeQuery("SELECT CURRENT_TIMESTAMP");
            Object result = qr.getSingleResult();
            if(result != null)
                value = (java.util.Date) result;
        }
        catch(Exception ex)
        {   Logger.getLogger(Sistema.class.getName()).log(Level.SEVERE, null, ex);  }
        finally
        {   em.close(); }
        return value;
    }
    
    public boolean isDecimales() { return isdecimales; }
    public int getOldVersion() { return oldversion; }
    
    /**
     * Writes back the twelve editable rows. dbversion and dbupdate are left out because they
     * change only inside setPropiedades.
     */
    public void saveData()
    {
        JpaController jpacontroller = new PropiedadesJpaController(DBM.getEntityManagerFactory());
        jpacontroller.edit(empresa);
        jpacontroller.edit(decimalesp);
        jpacontroller.edit(decimalesc);
        jpacontroller.edit(redondeop);
        jpacontroller.edit(busqueda);
        jpacontroller.edit(resoluciones);
        jpacontroller.edit(iva);
        jpacontroller.edit(serveremoto);
        jpacontroller.edit(pathinformes);
        jpacontroller.edit(tiempoadv);
        jpacontroller.edit(tiempopag);
        jpacontroller.edit(puerto);
    }
    
    /**
     * For example "23.01.201" becomes "2301201", which parses to 2301201.
     */
    public int getSTVersion()
    {
        return Integer.parseInt(Sistema.VERSION.replace(".", ""));
    }
    
    private int getDBVersion()
    {
        return Integer.parseInt(dbversion.getValor().replace(".", ""));
    }

    /**
     * Runs once, from the constructor. It resets every field, reads all Propiedades whose grupo is
     * SISTEMA and binds each row to a field by its descripcion. Rows with other descriptions are
     * ignored, and when two rows share a description the later one wins. Any exception is logged,
     * not rethrown.
     */
    private void setPropiedades() 
    {
        EntityManager em = DBM.getEntityManagerFactory().createEntityManager();
        try 
        {
            List<Propiedades> propiedadeslist = new ArrayList<>();
            int value;
            // Starts true; only the dbupdate checks below can clear it.
            isUpdate = true;
            codigotab = null;
            webservice = null;
            empresa = null;
            decimalesp = null;
            decimalesc = null;
            redondeop = null;
            dbversion = null;
            pathinformes = null;
            dbupdate = null;
            busqueda = null;
            resoluciones = null;
            iva = null;
            serveremoto = null;
            tiempoadv = null;
            tiempopag = null;
            puerto = null;
            oldversion = 0;

            Query qr = em.createQuery("SELECT p FROM Propiedades p WHERE p.grupo = :grupo", Propiedades.class);
            qr.setParameter("grupo", TipoGrupo.SISTEMA.getValue());
            List<Propiedades> resultlist = qr.getResultList();
            for (Propiedades propiedad : resultlist) 
            {
                switch(propiedad.getDescripcion())
                {
                    case "empresa": empresa = propiedad; break;
                    case "decimalesp": decimalesp = propiedad; break;
                    case "decimalesc": decimalesc = propiedad; break;
                    case "pathinformes": pathinformes = propiedad; break;
                    case "redondeop": redondeop = propiedad; break;
                    case "busqueda": busqueda = propiedad; break;
                    case "resoluciones": resoluciones = propiedad; break;
                    case "iva": iva = propiedad; break;
                    // The value has the form "webservice,codigotab". For example, "host, T1" gives
                    // webservice "host" and codigotab "T1"; only the second part is trimmed.
                    case "serveremoto":  
                        serveremoto = propiedad; 
                        if(serveremoto.getValor()!=null)
                        {
                            String[] values = serveremoto.getValor().split(",");
                            if(values.length >= 1)
                                webservice = values[0];
                            if(values.length >= 2)
                                codigotab = values[1].trim();
                        }
                        break;
                    case "tiempoadv": tiempoadv = propiedad; break;
                    case "tiempopag": tiempopag = propiedad; break;
                    case "puerto": puerto = propiedad; break;
                    // oldversion keeps the value as read. On a server installation, a stored
                    // version lower than the program's is replaced with the program's digits and
                    // saved at once, so isVersion later returns true.
                    case "version":
                        dbversion = propiedad;
                        value = Integer.parseInt(dbversion.getValor());
                        oldversion = value;
                        if(DBM.getDataBaseManager().isServer() && getSTVersion() > value)
                        {
                            String version = Sistema.VERSION.replace(".", "");
                            dbversion.setValor(version);
                            DBM.getDataBaseManager().getJpaController(Propiedades.class).edit(dbversion);
                        }
                        break;
                    // A value below DB_UPDATE marks the database as needing a manual update.
                    case "dbupdate":
                        dbupdate = propiedad;
                        value = Integer.parseInt(dbupdate.getValor());
                        if(value < Sistema.DB_UPDATE)
                            isUpdate = false;
                        break;
                }
            }
            
            // Every field still null here had no row in the database. It gets a default row, which
            // is queued for insertion below.
            if(empresa == null)
            {
                empresa = new Propiedades(null, "empresa", null, TipoPropiedad.DATO, TipoGrupo.SISTEMA);
                propiedadeslist.add(empresa);
            }
            if(decimalesp == null)
            {
                decimalesp = new Propiedades(null, "decimalesp", "2", TipoPropiedad.CONSTANTE, TipoGrupo.SISTEMA);
                propiedadeslist.add(decimalesp);
            }
            if(decimalesc == null)
            {
                decimalesc = new Propiedades(null, "decimalesc", "0", TipoPropiedad.CONSTANTE, TipoGrupo.SISTEMA);
                propiedadeslist.add(decimalesc);
            }
            if(dbversion == null)
            {
                String version = Sistema.VERSION.replace(".", "");
                // A new version row starts at "22". On a server whose program version is above 22,
                // the row stores the program's own digits instead, for example "2301201".
                dbversion = new Propiedades(null, "version", "22", TipoPropiedad.CONSTANTE, TipoGrupo.SISTEMA);
                if(DBM.getDataBaseManager().isServer() && getSTVersion() > 22)
                    dbversion.setValor(version);
                propiedadeslist.add(dbversion);
            }
            if(dbupdate == null)
            {
                dbupdate = new Propiedades(null, "dbupdate", Sistema.DB_UPDATE.toString(), TipoPropiedad.CONSTANTE, TipoGrupo.SISTEMA);
                // A non-null id means the version row was loaded from the database. An existing
                // database without dbupdate is then stored as "0" and flagged as not updated.
                if(dbversion.getIdpropiedad() != null)
                {
                    dbupdate.setValor("0");
                    isUpdate = false;
                }
                propiedadeslist.add(dbupdate);
            }
            if(redondeop == null)
            {
                redondeop = new Propiedades(null, "redondeop", "0", TipoPropiedad.CONSTANTE, TipoGrupo.SISTEMA);
                propiedadeslist.add(redondeop);
            }
            if(busqueda == null)
            {
                busqueda = new Propiedades(null, "busqueda", TipoBusqueda.SIN_ASTERISKO.getValue()+"", TipoPropiedad.CONSTANTE, TipoGrupo.SISTEMA);
                propiedadeslist.add(busqueda);
            }
            if(resoluciones == null)
            {
                resoluciones = new Propiedades(null, "resoluciones", TipoResolucion.NINGUNA.getValue()+"", TipoPropiedad.CONSTANTE, TipoGrupo.SISTEMA);
                propiedadeslist.add(resoluciones);
            }
            if(iva == null)
            {
                iva = new Propiedades(null, "iva", "12", TipoPropiedad.CONSTANTE, TipoGrupo.SISTEMA);
                propiedadeslist.add(iva);
            }
            if(serveremoto== null)
            {
                serveremoto = new Propiedades(null, "serveremoto", null, TipoPropiedad.DATO, TipoGrupo.SISTEMA);
                propiedadeslist.add(serveremoto);
            }
            if(pathinformes == null)
            {
                pathinformes = new Propiedades(null, "pathinformes", null, TipoPropiedad.CONSTANTE, TipoGrupo.SISTEMA);
                propiedadeslist.add(pathinformes);
            }
            if(tiempoadv == null)
            {
                tiempoadv = new Propiedades(null, "tiempoadv", "5", TipoPropiedad.CONSTANTE, TipoGrupo.SISTEMA);
                propiedadeslist.add(tiempoadv);
            }
            if(tiempopag == null)
            {
                tiempopag = new Propiedades(null, "tiempopag", "15", TipoPropiedad.CONSTANTE, TipoGrupo.SISTEMA);
                propiedadeslist.add(tiempopag);
            }
            if(puerto == null)
            {
                puerto = new Propiedades(null, "puerto", null, TipoPropiedad.CONSTANTE, TipoGrupo.SISTEMA);
                propiedadeslist.add(puerto);
            }

            // Queued default rows are inserted one at a time through their own controller, after
            // all rows have been bound.
            if(!propiedadeslist.isEmpty())
            {
                JpaController jpacontroller = new PropiedadesJpaController(DBM.getEntityManagerFactory());
                for(Propiedades newpropiedad : propiedadeslist)
                    jpacontroller.create(newpropiedad);
            }
            
            setDate();
            isdecimales = false;
            // Runs only after iva is sure to be set. For example, iva "12" gives 12 / 100 = 0.12,
            // and adding one gives 1.12.
            bigiva = new BigDecimal(iva.getValor());
            bigiva = bigiva.divide(new BigDecimal("100"));
            bigiva = bigiva.add(BigDecimal.ONE);
        } 
        catch (Exception ex) 
        {   Logger.getLogger(Sistema.class.getName()).log(Level.SEVERE, null, ex);  } 
        finally 
        {   em.close();   }
    }

    /**
     * This class does not handle SystemDataManager commands; every call throws.
     */
    @Override
    public void actionCommand(Object o)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
