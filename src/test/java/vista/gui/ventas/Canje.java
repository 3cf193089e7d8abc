package vista.gui.ventas;

import static apoyo.Ui.*;
import static vista.gui.ventas.Vales.grabar;

import java.awt.Component;
import java.math.BigDecimal;
import javax.swing.JTable;

/** Lo que repiten las pruebas de canje y servicios: documentos de venta y notas de salida hechos en la base, clics. */
public final class Canje {

    private Canje() {
    }

    /** Un ticket T001 de hoy del cliente con sus lineas {producto, descripcion, cantidad, precio}; devuelve su id. */
    public static int venta(int cliente, String numero, Object[]... lineas) {
        // For example, lines {…, 2, 3.50} and {…, 1, 4} give 11.00.
        BigDecimal total = total(lineas);
        // Gross, sale value, total and net all get the same sum, with no tax split.
        int id = (Integer) grabar("insert into ventas.tbl_facturacion (id_sucursal, id_empresa, id_comprobante, serie, numero, id_cliente,"
                + " imp_bruto, valor_venta, imp_total, imp_neto) values (1, 1, 6, 'T001', ?, ?, ?, ?, ?, ?) returning id_facturacion",
                numero, cliente, total, total, total, total);
        int item = 0;
        for (Object[] l : lineas) {
            BigDecimal imp = new BigDecimal(l[2].toString()).multiply(new BigDecimal(l[3].toString()));
            // Items are numbered from 1 in the order given. Quantity and price are read through
            // toString, so numbers and text are both accepted.
            grabar("insert into ventas.tbl_detfacturacion (id_facturacion, id_sucursal, item, id_almacen, id_producto, descripcion,"
                    + " id_unidadventa, unidad, cantidad, precio, imp_bruto, imp_total) values (?, 1, ?, 1, ?, ?, 1, 'UND', ?, ?, ?, ?)",
                    id, ++item, l[0], l[1], new BigDecimal(l[2].toString()), new BigDecimal(l[3].toString()), imp, imp);
        }
        return id;
    }

    /** Una nota de salida NS01 de hoy al cliente con sus lineas {producto, descripcion, cantidad, precio}; devuelve su id. */
    public static long nota(int cliente, String numero, Object[]... lineas) {
        BigDecimal total = total(lineas);
        // The client goes into id_proveedor. The id comes back as a Long, unlike venta.
        long id = (Long) grabar("insert into almacen.tbl_movimiento (tipo, id_empresa, id_sucursal, id_comprobante, serie, numero,"
                + " id_tranzaccion, id_almacen, id_proveedor, id_responsable, imp_bruto, valor_venta, imp_neto) values ('NS', 1, 1, 29, 'NS01',"
                + " ?, '21', 1, ?, 2, ?, ?, ?) returning id_movimiento", numero, cliente, total, total, total);
        int item = 0;
        for (Object[] l : lineas) {
            BigDecimal imp = new BigDecimal(l[2].toString()).multiply(new BigDecimal(l[3].toString()));
            grabar("insert into almacen.tbl_detmovimiento (id_movimiento, item, id_producto, descripcion, unidad, cantidad, precio,"
                    + " imp_bruto, imp_total, id_unidad) values (?, ?, ?, ?, 'UND', ?, ?, ?, ?, 1)", id, ++item, l[0], l[1],
                    new BigDecimal(l[2].toString()), new BigDecimal(l[3].toString()), imp, imp);
        }
        return id;
    }

    private static BigDecimal total(Object[]... lineas) {
        // With no lines, the total is 0.
        BigDecimal total = BigDecimal.ZERO;
        for (Object[] l : lineas) {
            total = total.add(new BigDecimal(l[2].toString()).multiply(new BigDecimal(l[3].toString())));
        }
        return total;
    }

    /** Marca la casilla (columna 0) de la fila de la grilla. */
    public static void marcar(Object form, String grilla, int fila) {
        // Writes to the model, so fila is a model row. No editor or mouse event runs.
        edt(() -> ((JTable) campo(form, grilla)).getModel().setValueAt(true, fila, 0));
    }

    /** Selecciona la fila y hace un clic simple sobre la grilla, como el usuario. */
    public static void clic(Object form, String grilla, int fila) {
        JTable t = campo(form, grilla);
        // The row is selected first. The click point (1,1) falls in the first row, so listeners
        // must read the selection, not the point.
        edt(() -> t.setRowSelectionInterval(fila, fila));
        javax.swing.SwingUtilities.invokeLater(() -> {
            java.awt.event.MouseEvent e = new java.awt.event.MouseEvent(t, java.awt.event.MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, 1, 1, 1, false);
            for (java.awt.event.MouseListener l : t.getMouseListeners()) {
                // Calls the listeners directly instead of dispatching an event. This runs later on
                // the event thread so a modal dialog does not block.
                l.mouseClicked(e);
            }
        });
        pausa(300);
    }

    /** Elige en la grilla de series emergente la fila del documento y pulsa Enter. */
    public static void elegirSerie(Object form, String documento) {
        // Waits until the document shows up in column 0 of the series grid.
        esperar(() -> Vales.fila(form, "tblGridSeries", 0, documento) >= 0);
        seleccionar(form, "tblGridSeries", Vales.fila(form, "tblGridSeries", 0, documento));
        tecla((Component) campo(form, "tblGridSeries"), java.awt.event.KeyEvent.VK_ENTER);
    }
}
