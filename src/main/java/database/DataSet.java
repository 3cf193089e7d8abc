package database;

import TableModel.ListTableModel;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * La unica via a la base de datos: conexion y las consultas que comparten las
 * clases de logica.
 */
public class DataSet {

    /**
     * Each instance holds one connection. The static helpers open a new DataSet through Conectar
     * and close it themselves.
     */
    private String usuario, password, url, driver;
    private Connection con;

    public void setDatos(String usuario, String password, String url, String driver) {
        this.usuario = usuario;
        this.password = password;
        this.url = url;
        this.driver = driver;
    }

    /**
     * A failure is only logged and con stays null, which Listar and Transaccion check.
     */
    public void Conectarse() {
        try {
            Class.forName(driver);
            con = DriverManager.getConnection(url, usuario, password);
        } catch (ClassNotFoundException | SQLException ex) {
            Logger.getLogger(DataSet.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public Connection getConecion() {
        return con;
    }

    public void CerrarConexion() {
        try {
            if (con != null) {
                con.close();
            }
        } catch (SQLException ex) {
            Logger.getLogger(DataSet.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /** Una conexion nueva con los datos de {@link Conexion}. */
    public static DataSet Conectar() {
        DataSet ds = new DataSet();
        ds.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        ds.Conectarse();
        return ds;
    }

    /** Ejecuta una consulta y devuelve sus filas; vacia si falla. */
    public static ListTableModel Listar(String sql, Object... parametros) {
        DataSet ds = Conectar();
        // If the connection fails, an empty model is returned and nothing is thrown.
        if (ds.con == null) {
            return new ListTableModel();
        }
        try (PreparedStatement ps = ds.con.prepareStatement(sql)) {
            for (int i = 0; i < parametros.length; i++) {
                ps.setObject(i + 1, parametros[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                return new ListTableModel(rs);
            }
        } catch (SQLException ex) {
            Logger.getLogger(DataSet.class.getName()).log(Level.SEVERE, sql, ex);
            return new ListTableModel();
        } finally {
            ds.CerrarConexion();
        }
    }

    /** select * from la vista con la condicion que arma el formulario. */
    public static ListTableModel Vista(String vista, String condicion) {
        return Listar("select * from " + vista + " " + (condicion == null ? "" : condicion));
    }

    /** Ejecuta una consulta para un reporte; la conexion queda abierta mientras se lee el ResultSet. */
    public static ResultSet Consulta(String sql) {
        try {
            // Returns null on SQLException, and nothing closes this connection here.
            return Conectar().con.createStatement().executeQuery(sql);
        } catch (SQLException ex) {
            Logger.getLogger(DataSet.class.getName()).log(Level.SEVERE, sql, ex);
            return null;
        }
    }

    /** Una grabacion en una transaccion; responde {"Ok", lo que devuelve} o {mensaje de error}. */
    public static Object[] Transaccion(Trabajo trabajo) {
        DataSet ds = Conectar();
        if (ds.con == null) {
            return new Object[]{"No se pudo conectar a la base de datos"};
        }
        try {
            // With auto-commit off, every statement of the work is committed or rolled back
            // together.
            ds.con.setAutoCommit(false);
            Object resultado = trabajo.ejecutar(ds.con);
            ds.con.commit();
            return new Object[]{"Ok", resultado};
        } catch (Exception ex) {
            try {
                ds.con.rollback();
            } catch (SQLException e) {
                Logger.getLogger(DataSet.class.getName()).log(Level.SEVERE, null, e);
            }
            Logger.getLogger(DataSet.class.getName()).log(Level.WARNING, null, ex);
            // Only the message goes back, possibly null. LogProduccion.respuesta wraps it as
            // {"Error", mensaje}.
            return new Object[]{ex.getMessage()};
        } finally {
            ds.CerrarConexion();
        }
    }

    /** Lo que hace una grabacion dentro de la transaccion. */
    public interface Trabajo {

        Object ejecutar(Connection con) throws Exception;
    }

    /** Ejecuta una sentencia con parametros y devuelve el primer valor que retorne (o null). */
    public static Object Ejecutar(Connection con, String sql, Object... parametros) throws SQLException {
        try (PreparedStatement ps = con.prepareStatement(sql)) {
            for (int i = 0; i < parametros.length; i++) {
                ps.setObject(i + 1, parametros[i]);
            }
            // execute() is true only for statements that give rows, such as a select or insert ...
            // returning. Plain updates return null.
            if (ps.execute()) {
                try (ResultSet rs = ps.getResultSet()) {
                    return rs.next() ? rs.getObject(1) : null;
                }
            }
            return null;
        }
    }
}
