/*
 * Small replacement of the maker's library nescer (not served by any registry), written from the
 * project's callers with only the members they use.
 * Connection and install settings that Sesion fills from its settings file.
 */
package nescer.system;

public class Configuracion {

    private String version;
    private Integer update = 0;
    private String host;
    private String port;
    private String dataBase;
    private String user;
    private String pass;
    private String dbmPath;

    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public Integer getUpdate() { return update; }
    public void setUpdate(Integer update) { this.update = update; }
    public String getHost() { return host; }
    public void setHost(String host) { this.host = host; }
    public String getPort() { return port; }
    public void setPort(String port) { this.port = port; }
    public String getDataBase() { return dataBase; }
    public void setDataBase(String dataBase) { this.dataBase = dataBase; }
    public String getUser() { return user; }
    public void setUser(String user) { this.user = user; }
    public String getPass() { return pass; }
    public void setPass(String pass) { this.pass = pass; }
    public String getDBMPath() { return dbmPath; }
    public void setDBMPath(String dbmPath) { this.dbmPath = dbmPath; }
}
