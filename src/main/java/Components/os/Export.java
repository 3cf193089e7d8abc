package Components.os;

import Components.Ireport.JasperView;
import java.awt.Component;
import java.awt.Dialog;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * Llena una plantilla de JasperReports (.jasper) y la muestra en una ventana
 * de vista previa.
 * <p>
 * Los datos salen, en este orden, del modelo de tabla ({@link #setModeldata}),
 * del ResultSet ({@link #setResult}) o de la conexion ({@link #setConnection},
 * para plantillas con su propia consulta). Ningun metodo lanza excepciones
 * comprobadas: los errores se registran en el log y, al pedir la vista previa
 * de un reporte que no se pudo llenar, se avisan al usuario.
 */
public class Export {

    private static final Logger LOG = Logger.getLogger(Export.class.getName());

    private Connection connection;
    private String input;
    private Map parameters;
    private ResultSet result;
    private TableModel modeldata;
    private String title = "Vista previa";
    private JasperPrint print;
    private String error;

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    /** Ruta del archivo .jasper de la plantilla. */
    public void setInput(String input) {
        this.input = input;
    }

    /** Parametros del reporte (empresa, ruc, usuario, REPORT_LOCALE ...). */
    public void setParameters(Map parameters) {
        this.parameters = parameters;
    }

    /** Las filas del reporte. */
    public void setResult(ResultSet result) {
        this.result = result;
    }

    /** Las filas del reporte tomadas de un modelo de tabla (los campos se llaman como sus columnas). */
    public void setModeldata(TableModel modeldata) {
        this.modeldata = modeldata;
    }

    /** Titulo de la ventana de vista previa. */
    public void setTitle(String title) {
        this.title = title;
    }

    /** Carga la plantilla y la llena con los datos. */
    public void loadReport() {
        print = null;
        error = null;
        try {
            if (input == null || input.trim().isEmpty()) {
                throw new IllegalStateException("No se indico la plantilla del reporte");
            }
            File archivo = new File(input.trim());
            if (!archivo.isFile()) {
                throw new IllegalStateException("No existe la plantilla del reporte: " + archivo.getPath());
            }
            JasperReport reporte = (JasperReport) JRLoader.loadObject(archivo);
            Map<String, Object> params = new HashMap<>();
            if (parameters != null) {
                for (Object clave : parameters.keySet()) {
                    params.put(String.valueOf(clave), parameters.get(clave));
                }
            }
            // REPORT_CONNECTION solo puede ser una conexion JDBC
            Object conexion = params.get(JRParameter.REPORT_CONNECTION);
            if (conexion != null && !(conexion instanceof Connection)) {
                if (connection != null) {
                    params.put(JRParameter.REPORT_CONNECTION, connection);
                } else {
                    params.remove(JRParameter.REPORT_CONNECTION);
                }
            }
            if (modeldata != null) {
                print = JasperFillManager.fillReport(reporte, params, new JRTableModelDataSource(modeldata));
            } else if (result != null) {
                print = JasperFillManager.fillReport(reporte, params, new JRResultSetDataSource(result));
            } else if (connection != null) {
                print = JasperFillManager.fillReport(reporte, params, connection);
            } else {
                print = JasperFillManager.fillReport(reporte, params, new JREmptyDataSource());
            }
        } catch (Exception | LinkageError e) {
            error = e.getMessage() == null ? e.toString() : e.getMessage();
            LOG.log(Level.SEVERE, "No se pudo llenar el reporte " + input, e);
        }
    }

    /** Muestra la vista previa del reporte cargado (o el error, si no se pudo cargar). */
    public void getReporView(Component parent) {
        mostrar(parent);
    }

    /** Igual que {@link #getReporView}: vista previa del reporte llenado con el modelo de tabla. */
    public void getReporViewModel(Component parent) {
        mostrar(parent);
    }

    private void mostrar(final Component parent) {
        Runnable r = () -> {
            try {
                if (print == null) {
                    JOptionPane.showMessageDialog(parent,
                            "No se pudo generar el reporte\n" + (error == null ? "Primero se debe cargar el reporte" : error),
                            title, JOptionPane.ERROR_MESSAGE);
                    return;
                }
                JasperView visor = new JasperView(print, false);
                visor.setTitle(title);
                visor.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
                visor.setLocationRelativeTo(parent);
                visor.setVisible(true);
            } catch (RuntimeException e) {
                LOG.log(Level.SEVERE, "No se pudo mostrar el reporte " + input, e);
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }
}
