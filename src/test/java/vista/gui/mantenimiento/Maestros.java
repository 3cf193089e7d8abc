package vista.gui.mantenimiento;

import static apoyo.Ui.*;

import TableModel.ListTableModel;
import database.DataSet;
import java.awt.Window;
import java.awt.event.KeyEvent;
import javax.swing.JComboBox;
import javax.swing.JTable;
import vista.gui.listados.frmSelector;

/** Lo que repiten las pruebas de mantenimiento: abrir desde el menu, grillas, combos, listados de seleccion y la base. */
public final class Maestros {

    /**
     * Only static helpers; the class is never instantiated.
     */
    private Maestros() {
    }

    /** Desde el inicio: ingresa como administrador y elige Mantenimiento > menu > opcion. */
    public static void abrir(String menu, String opcion) {
        elegir(ingresar("admin", "admin"), "Mantenimiento", menu, opcion);
    }

    /** Muestra un dialogo modal sin esperar (como lo abre su llamador) y lo devuelve ya visible. */
    public static <T extends Window> T mostrarDialogo(T dialogo) {
        // A modal setVisible blocks until the dialog closes, so it is queued on the EDT and the
        // caller is not held up.
        javax.swing.SwingUtilities.invokeLater(() -> {
            dialogo.pack();
            dialogo.setVisible(true);
        });
        // The cast uses the runtime class, so the lookup waits for exactly that window type.
        return ventana((Class<T>) dialogo.getClass());
    }

    public static String celda(Object form, String grilla, int fila, int col) {
        // String.valueOf turns a null cell into "null".
        return edt(() -> String.valueOf(((JTable) campo(form, grilla)).getValueAt(fila, col)));
    }

    /** La fila de la grilla cuya columna contiene el texto (-1 si no esta). */
    public static int fila(Object form, String grilla, int col, String texto) {
        return edt(() -> {
            JTable t = campo(form, grilla);
            for (int i = 0; i < t.getRowCount(); i++) {
                // A substring match, and the first matching row wins.
                if (String.valueOf(t.getValueAt(i, col)).contains(texto)) {
                    return i;
                }
            }
            return -1;
        });
    }

    /** Elige en el combo el item con ese texto. */
    public static void combo(Object form, String nombre, String texto) {
        edt(() -> ((JComboBox<?>) campo(form, nombre)).setSelectedItem(texto));
    }

    public static int items(Object form, String nombre) {
        return edt(() -> ((JComboBox<?>) campo(form, nombre)).getItemCount());
    }

    /** En el listado de seleccion abierto: escribe el filtro, elige la primera fila y pulsa Enter. */
    public static <T extends frmSelector> T elegirEn(Class<T> tipo, String filtro) {
        T s = ventana(tipo);
        escribir(s, "txtFiltro", filtro);
        esperar(() -> filas(s, "tblGrid") > 0);
        seleccionar(s, "tblGrid", 0);
        // Enter on the grid sends the choice back. The wait ensures the caller's fields are filled
        // before the method returns.
        tecla((JTable) campo(s, "tblGrid"), KeyEvent.VK_ENTER);
        esperar(() -> !s.isShowing());
        return s;
    }

    public static ListTableModel bd(String sql, Object... p) {
        return DataSet.Listar(sql, p);
    }

    /** Ejecuta la sentencia en su transaccion y devuelve lo que retorna (el id nuevo). */
    public static Object insertar(String sql, Object... p) {
        Object[] r = DataSet.Transaccion(con -> DataSet.Ejecutar(con, sql, p));
        // r[0] is "Ok" on success; anything else fails the test with that message.
        if (!"Ok".equals(r[0])) {
            throw new AssertionError(r[0]);
        }
        return r[1];
    }

    /** La fila de la vista como la lista que reciben los constructores de edicion. */
    public static java.util.ArrayList<Object> fila(String sql, Object... p) {
        // Only the first row is read, so the query must return at least one row.
        ListTableModel t = bd(sql, p);
        java.util.ArrayList<Object> data = new java.util.ArrayList<>();
        for (int c = 0; c < t.getColumnCount(); c++) {
            data.add(t.getValueAt(0, c));
        }
        return data;
    }

    /** Espera la vista previa del reporte y devuelve todo su texto. */
    public static String reporte() {
        Components.Ireport.JasperView v = ventana(Components.Ireport.JasperView.class);
        StringBuilder sb = new StringBuilder();
        // Gathers the text elements of every page in order, one per line.
        for (net.sf.jasperreports.engine.JRPrintPage pag : v.getPrint().getPages()) {
            for (net.sf.jasperreports.engine.JRPrintElement e : pag.getElements()) {
                if (e instanceof net.sf.jasperreports.engine.JRPrintText) {
                    sb.append(((net.sf.jasperreports.engine.JRPrintText) e).getFullText()).append('\n');
                }
            }
        }
        // Disposed so a later lookup does not find this preview.
        edt(v::dispose);
        return sb.toString();
    }
}
