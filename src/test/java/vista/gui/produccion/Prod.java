package vista.gui.produccion;

import static apoyo.Ui.*;

import TableModel.ListTableModel;
import database.DataSet;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import vista.gui.listados.frmSelector;

/** Lo que repiten las pruebas de produccion: pestanas, grillas, listados de seleccion, reportes y filas de la base. */
public final class Prod {

    private Prod() {
    }

    /**
     * The generic return lets callers get the grid as a JTable without a cast.
     */
    public static JTable tabla(Object form, String grilla) {
        return campo(form, grilla);
    }

    public static String celda(Object form, String grilla, int fila, int col) {
        // String.valueOf turns a null cell into "null".
        return edt(() -> String.valueOf(tabla(form, grilla).getValueAt(fila, col)));
    }

    /** La fila de la grilla cuya columna tiene el texto (-1 si no esta). */
    public static int fila(Object form, String grilla, int col, String texto) {
        // Runs on the EDT and compares String.valueOf of each cell with equals, so a null cell
        // only matches "null".
        return edt(() -> {
            JTable t = tabla(form, grilla);
            for (int i = 0; i < t.getRowCount(); i++) {
                if (String.valueOf(t.getValueAt(i, col)).equals(texto)) {
                    return i;
                }
            }
            return -1;
        });
    }

    /** Selecciona la fila y hace un clic sobre ella, como el usuario. */
    public static void clic(Object form, String grilla, int fila) {
        JTable t = tabla(form, grilla);
        edt(() -> {
            // Selection is set first because a bare MOUSE_CLICKED skips the press that normally
            // selects a JTable row.
            t.setRowSelectionInterval(fila, fila);
            // Clicks at x 5, two pixels below the row's top, assuming equal row heights: row 3 at
            // height 16 gives y 50.
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, fila * t.getRowHeight() + 2, 1, false));
        });
    }

    /** En un listado de seleccion abierto: filtra, elige la primera fila y pulsa Enter. */
    public static <T extends frmSelector> T elegirEn(Class<T> tipo, String filtro) {
        T s = ventana(tipo);
        escribir(s, "txtFiltro", filtro);
        esperar(() -> filas(s, "tblGrid") > 0);
        edt(() -> tabla(s, "tblGrid").setRowSelectionInterval(0, 0));
        tecla(tabla(s, "tblGrid"), java.awt.event.KeyEvent.VK_ENTER);
        // Waiting until the selector hides confirms that Enter accepted the row.
        esperar(() -> !s.isShowing());
        return s;
    }

    /** Un aviso con una caja de texto (motivo, glosa): la llena y pulsa OK. */
    public static void responder(String texto) {
        AtomicReference<JOptionPane> p = new AtomicReference<>();
        esperar(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    // The dialog must hold both a text field and an option pane; the first text
                    // field gets the text.
                    List<JTextField> c = todos((JDialog) w, JTextField.class, x -> true);
                    List<JOptionPane> o = todos((JDialog) w, JOptionPane.class, x -> true);
                    if (!c.isEmpty() && !o.isEmpty()) {
                        c.get(0).setText(texto);
                        p.set(o.get(0));
                        return true;
                    }
                }
            }
            return false;
        });
        // The button's text must be exactly "OK", or get(0) throws.
        edt(() -> todos(p.get(), AbstractButton.class, b -> "OK".equals(b.getText())).get(0).doClick());
        pausa(200);
    }

    /** Todo el texto de un reporte llenado. */
    public static String textos(JasperPrint print) {
        StringBuilder s = new StringBuilder();
        // Reads pages in order, one text element per line. Only top-level elements are read, so
        // text inside frames is skipped.
        for (JRPrintPage page : print.getPages()) {
            for (JRPrintElement e : page.getElements()) {
                if (e instanceof JRPrintText) {
                    s.append(((JRPrintText) e).getFullText()).append('\n');
                }
            }
        }
        return s.toString();
    }

    public static ListTableModel bd(String sql, Object... p) {
        return DataSet.Listar(sql, p);
    }

    public static Object valor(String sql, Object... p) {
        return bd(sql, p).getValueAt(0, 0);
    }

    /** Ejecuta la sentencia en su transaccion y devuelve lo que retorna (el id nuevo). */
    public static Object grabar(String sql, Object... p) {
        Object[] r = DataSet.Transaccion(con -> DataSet.Ejecutar(con, sql, p));
        // Any result other than "Ok" fails the test with the message held in r[0].
        if (!"Ok".equals(r[0])) {
            throw new AssertionError(r[0]);
        }
        return r[1];
    }

    /** Una persona (cliente o colaborador) con una direccion; devuelve su id. */
    public static int persona(String doc, String nombre) {
        int id = (Integer) grabar("insert into public.tbl_persona (doc_persona, nombre_razon, cliente_proveedor) values (?, ?, true)"
                + " returning id_persona", doc, nombre);
        // With a single address, a client picked in a form lists exactly one direccion.
        grabar("insert into public.tbl_direccion (id_persona, direccion) values (?, 'Av. Prueba 1')", id);
        return id;
    }

    /** Una orden de produccion registrada del producto, con sus materiales (0001 y 0002); devuelve su id. */
    public static long orden(String numero, String producto, int cantidad, Integer cliente, Long plan) {
        // The cliente may be null. Each order counts 100 cost and 150 sale, so two orders in one
        // plan total 200.00 and 300.00.
        long id = (Long) grabar("insert into produccion.tbl_ordenproduccion (id_plan, id_empresa, id_sucursal, id_almacen, id_comprobante,"
                + " serie, numero, id_producto, id_unidad, cantidad, id_persona, id_responsable, imp_totalcosto, imp_totalventa, medida,"
                + " fecha_inicio, fecha_fin) values (?, 1, 1, 1, (select id_comprobante from public.tbl_comprobante where descripcion_corta = 'OPR'),"
                + " 'T001', ?, ?, (select id_unimed from almacen.tbl_producto where id_producto = ?), ?, ?, 1, 100, 150, '2 X 3',"
                + " current_date, current_date + 7) returning id_ordeproduccion", plan, numero, producto, producto, cantidad, cliente);
        grabar("insert into produccion.tbl_detproduccion (id_ordeproduccion, item, id_producto, id_almacen, id_unidad, cantidad)"
                + " values (?, 1, '0001', 1, 3, 12), (?, 2, '0002', 1, 1, 6)", id, id);
        return id;
    }

    public static java.math.BigDecimal stock(String producto) {
        // Coalesce makes a product with no stock rows read 0 instead of null.
        return (java.math.BigDecimal) valor("select coalesce(sum(stock), 0) from almacen.tbl_stock where id_almacen = 1 and id_producto = ?", producto);
    }
}
