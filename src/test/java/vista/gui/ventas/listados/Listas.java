package vista.gui.ventas.listados;

import static apoyo.Ui.*;

import TableModel.ListTableModel;
import database.DataSet;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Lo que repiten las pruebas de los listados de ventas: grillas, clics, ventas y clientes de prueba en la base. */
public final class Listas {

    private Listas() {
    }

    /** Un sufijo numerico que ninguna otra prueba usa. */
    public static String sufijo() {
        // The value is the nanoTime remainder of 10^8, zero-padded to 8 digits.
        return String.format("%08d", System.nanoTime() % 100000000L);
    }

    public static String celda(Object form, String grilla, int fila, int col) {
        // Reads the model rather than the view, so the column index is the model's. The result is
        // the text of the value, and "null" for a null cell.
        return edt(() -> String.valueOf(((JTable) campo(form, grilla)).getModel().getValueAt(fila, col)));
    }

    /** La fila de la grilla cuya columna (del modelo) contiene el texto (-1 si no esta). */
    public static int fila(Object form, String grilla, int col, String texto) {
        return edt(() -> {
            JTable t = campo(form, grilla);
            for (int i = 0; i < t.getRowCount(); i++) {
                // Matching uses contains, so "F001-123" also matches "F001-1232". Callers with
                // such prefixes must tell the rows apart themselves.
                if (String.valueOf(t.getModel().getValueAt(i, col)).contains(texto)) {
                    return i;
                }
            }
            // Returns -1 when no row matches.
            return -1;
        });
    }

    /** Un clic (o doble clic) del raton sobre la celda, despues de elegir su fila, sin esperar (puede abrir un dialogo). */
    public static void clic(Object form, String grilla, int fila, int col, int veces) {
        JTable t = campo(form, grilla);
        mostrar(t);
        // Selecting the cell first makes handlers that read the selected row see this one.
        edt(() -> t.changeSelection(fila, col, false, false));
        // Dispatched later on the event thread so that a modal dialog opened by the click doesn't
        // block the test thread. The fixed pause stands in for waiting on the click.
        SwingUtilities.invokeLater(() -> {
            Rectangle r = t.getCellRect(fila, col, true);
            long h = System.currentTimeMillis();
            // Press, release and click are all sent, 3 px inside the cell, with the click count as
            // given (2 = double click).
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, h, 0, r.x + 3, r.y + 3, veces, false, MouseEvent.BUTTON1));
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_RELEASED, h, 0, r.x + 3, r.y + 3, veces, false, MouseEvent.BUTTON1));
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, h, 0, r.x + 3, r.y + 3, veces, false, MouseEvent.BUTTON1));
        });
        pausa(300);
    }

    /** Escribe en una celda con su editor, como el usuario. */
    public static void editar(Object form, String grilla, int fila, int col, String texto) {
        edt(() -> {
            JTable t = campo(form, grilla);
            t.editCellAt(fila, col);
            ((JTextComponent) t.getEditorComponent()).setText(texto);
            // Without stopCellEditing the typed text stays in the editor and never reaches the
            // model.
            t.getCellEditor().stopCellEditing();
        });
        pausa(200);
    }

    /** Si hay una ventana visible del tipo. */
    public static <T extends Window> boolean hay(Class<T> tipo) {
        return edt(() -> {
            for (Window w : Window.getWindows()) {
                if (tipo.isInstance(w) && w.isShowing()) {
                    return true;
                }
            }
            return false;
        });
    }

    public static ListTableModel bd(String sql, Object... p) {
        return DataSet.Listar(sql, p);
    }

    public static Object uno(String sql, Object... p) {
        ListTableModel t = bd(sql, p);
        // Returns null when the query has no rows. Otherwise it returns the first column of the
        // first row.
        return t.getRowCount() == 0 ? null : t.getValueAt(0, 0);
    }

    /** Ejecuta la sentencia en su transaccion y devuelve lo que retorna (el id nuevo). */
    public static Object grabar(String sql, Object... p) {
        Object[] r = DataSet.Transaccion(con -> DataSet.Ejecutar(con, sql, p));
        // Any first element other than "Ok" is taken as the error message and fails the test.
        if (!"Ok".equals(r[0])) {
            throw new AssertionError(r[0]);
        }
        // The second element is what the statement returned, such as the id from "returning".
        return r[1];
    }

    /** Un cliente (RUC) con su direccion; devuelve su id_persona. */
    public static int cliente(String doc, String nombre) {
        int id = (Integer) grabar("insert into public.tbl_persona (id_tipodocumento, doc_persona, nombre_razon, cliente_proveedor)"
                + " values ('6', ?, ?, true) returning id_persona", doc, nombre);
        grabar("insert into public.tbl_direccion (id_persona, direccion, id_ubigeo) values (?, ?, '200101')", id, "AV. " + nombre);
        return id;
    }

    /**
     * Una factura F001 de hoy en la sucursal 1 con sus lineas {producto, descripcion, id_unidad, unidad, cantidad, precio};
     * percepcion en % (0 sin percepcion). Devuelve su id_facturacion.
     */
    public static int venta(int cliente, String numero, double percepcion, Object[]... lineas) {
        BigDecimal total = BigDecimal.ZERO;
        for (Object[] l : lineas) {
            // The line total is cantidad × precio. With CABLE and GASEOSA it is 10 × 2.50 + 6 ×
            // 2.50 = 40.00.
            total = total.add(new BigDecimal(l[4].toString()).multiply(new BigDecimal(l[5].toString())));
        }
        // Percepcion is a percentage of the gross total at 2 decimals, HALF_UP. For example, 2% of
        // 25.00 is 0.50.
        BigDecimal tasa = BigDecimal.valueOf(percepcion), perc = total.multiply(tasa).divide(new BigDecimal(100), 2, java.math.RoundingMode.HALF_UP);
        // valor_venta is the total without the 18% IGV at 2 decimals: 40.00 × 100 / 118 = 33.90.
        // imp_igv is the remainder, 6.10.
        BigDecimal valor = total.multiply(new BigDecimal(100)).divide(new BigDecimal(118), 2, java.math.RoundingMode.HALF_UP);
        // imp_neto is total + percepcion; for example, 25.00 + 0.50 = 25.50.
        int id = (Integer) grabar("insert into ventas.tbl_facturacion (id_sucursal, id_empresa, id_comprobante, serie, numero, id_cliente,"
                + " id_vendedor, id_usuario, imp_bruto, valor_venta, imp_igv, imp_total, imp_neto, tasa_percepcion, imp_percepcion, glosa)"
                + " values (1, 1, 1, 'F001', ?, ?, 1, 1, ?, ?, ?, ?, ?, ?, ?, 'PRUEBA LISTAS') returning id_facturacion",
                numero, cliente, total, valor, total.subtract(valor), total, total.add(perc), tasa, perc);
        // Items are numbered from 1 in the order the lines are given.
        int item = 1;
        for (Object[] l : lineas) {
            BigDecimal t = new BigDecimal(l[4].toString()).multiply(new BigDecimal(l[5].toString()));
            grabar("insert into ventas.tbl_detfacturacion (id_facturacion, id_sucursal, item, id_almacen, id_producto, descripcion,"
                    + " id_unidadventa, unidad, cantidad, precio, imp_bruto, imp_total) values (?, 1, ?, 1, ?, ?, ?, ?, ?, ?, ?, ?)",
                    id, item++, l[0], l[1], l[2], l[3], new BigDecimal(l[4].toString()), new BigDecimal(l[5].toString()), t, t);
        }
        return id;
    }

    /** El texto de un reporte llenado. */
    public static String textoReporte(net.sf.jasperreports.engine.JasperPrint p) {
        StringBuilder s = new StringBuilder();
        for (net.sf.jasperreports.engine.JRPrintPage pg : p.getPages()) {
            for (net.sf.jasperreports.engine.JRPrintElement e : pg.getElements()) {
                if (e instanceof net.sf.jasperreports.engine.JRPrintText) {
                    // Only text elements are kept, one per line, in page order.
                    s.append(((net.sf.jasperreports.engine.JRPrintText) e).getFullText()).append('\n');
                }
            }
        }
        return s.toString();
    }

    /** Espera la vista previa, la cierra y devuelve el texto de su reporte. */
    public static String vistaPrevia() {
        Components.Ireport.JasperView v = ventana(Components.Ireport.JasperView.class);
        String t = textoReporte(v.getPrint());
        // The preview is closed on the event thread, so the next preview can be told apart from
        // this one.
        edt(v::dispose);
        return t;
    }

    /** Lineas de prueba: cable (MT) y gaseosa (UND). */
    public static final Object[] CABLE = {"0001", "CABLE ELECTRICO THW 2.5 MM", 3, "MT", 10, "2.50"};
    public static final Object[] GASEOSA = {"0002", "GASEOSA 500 ML", 1, "UND", 6, "2.50"};
}
