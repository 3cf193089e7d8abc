package Components;

/** Datos de conexion que entrega una licencia del sistema. */
public interface ILicenceInformation {

    /** URL JDBC de la base de datos de la licencia. */
    String getUrl();

    /** Clase del driver JDBC. */
    String getDriver();

    /** Usuario de la base de datos. */
    String getUsuario();

    /** Clave del usuario de la base de datos. */
    String getClave();
}
