package database;

/**
 * Datos de conexion a la base de datos. Se leen de una propiedad del sistema o
 * de una variable de entorno (SECURITY_DB_USER, SECURITY_DB_PASSWORD,
 * SECURITY_DB_URL); por defecto, la base security de esta maquina.
 */
public class Conexion {

    public static String USUARIO = valor("security.db.user", "SECURITY_DB_USER", "postgres");
    public static String PASWORD = valor("security.db.password", "SECURITY_DB_PASSWORD", "");
    public static String URL = valor("security.db.url", "SECURITY_DB_URL", "jdbc:postgresql://localhost:5432/security");
    public static String DRIVER = "org.postgresql.Driver";

    private static String valor(String propiedad, String entorno, String defecto) {
        String v = System.getProperty(propiedad);
        if (v == null) {
            v = System.getenv(entorno);
        }
        return v == null ? defecto : v;
    }
}
