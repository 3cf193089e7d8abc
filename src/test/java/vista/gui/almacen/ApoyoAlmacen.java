package vista.gui.almacen;

import static apoyo.Ui.*;

import TableModel.ListTableModel;
import database.DataSet;
import java.awt.Component;
import java.awt.Container;
import java.math.BigDecimal;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

/** Filas propias de las pruebas de almacen (productos, personas) y lo que se hace en sus grillas. */
public final class ApoyoAlmacen {

    private ApoyoAlmacen() {
    }

    public static String sufijo() {
        // Nine zero-padded digits of nanoTime, e.g. 123 gives 000000123.
        return String.format("%09d", System.nanoTime() % 1000000000L);
    }

    public static ListTableModel bd(String sql, Object... p) {
        return DataSet.Listar(sql, p);
    }

    public static Object valor(String sql, Object... p) {
        ListTableModel t = DataSet.Listar(sql, p);
        // First column of the first row, or null when there are no rows.
        return t.getRowCount() == 0 ? null : t.getValueAt(0, 0);
    }

    public static void ejecutar(String sql, Object... p) {
        // Transaccion gives a status in r[0] and the block's result in r[1]; any status but Ok
        // fails the test.
        Object[] r = DataSet.Transaccion(con -> DataSet.Ejecutar(con, sql, p));
        if (!"Ok".equals(r[0])) {
            throw new AssertionError(r[0]);
        }
    }

    /** Un producto nuevo (unidad UND, precio de lista 1 = precio) con stock en el almacen 1; devuelve su codigo. */
    public static String producto(String nombre, double stock, double precio) {
        // T followed by nine digits, ten characters in all.
        String id = "T" + sufijo();
        // The cost is half the price, e.g. a price of 10 gives a cost of 5, both here and in the
        // price list.
        ejecutar("insert into almacen.tbl_producto (id_producto, nombrecompleto, nombrecorto, id_familia, id_marca, id_unimed, coste)"
                + " values (?, ?, ?, '1', '1', 1, ?)", id, nombre, nombre, BigDecimal.valueOf(precio / 2));
        ejecutar("insert into almacen.tbl_listaprecio (id_producto, id_unidadventa, val_unidad, precio1, precio2, precio3, coste,"
                + " unidad_inventario, predeterminado) values (?, 1, 1, ?, ?, ?, ?, true, true)", id, BigDecimal.valueOf(precio),
                BigDecimal.valueOf(precio), BigDecimal.valueOf(precio), BigDecimal.valueOf(precio / 2));
        ejecutar("insert into almacen.tbl_stock (id_almacen, id_producto, stock) values (1, ?, ?)", id, BigDecimal.valueOf(stock));
        return id;
    }

    /** Una persona nueva con una direccion (cliente o proveedor); devuelve su id. */
    public static String persona(String doc, String nombre, boolean cliente) {
        // The person and their single address are inserted together; nota later takes the address
        // from this row.
        Object[] r = DataSet.Transaccion(con -> {
            Object id = DataSet.Ejecutar(con, "insert into public.tbl_persona (doc_persona, nombre_razon, razon_comercial, cliente_proveedor)"
                    + " values (?, ?, ?, ?) returning id_persona", doc, nombre, nombre, cliente);
            DataSet.Ejecutar(con, "insert into public.tbl_direccion (id_persona, direccion) values (?, ?)", id, "AV. PRUEBA " + doc);
            return id;
        });
        return r[1].toString();
    }

    public static double stock(String producto, int almacen) {
        Object v = valor("select stock from almacen.tbl_stock where id_producto = ? and id_almacen = ?", producto, almacen);
        // A product with no stock row in that warehouse counts as 0.
        return v == null ? 0 : ((BigDecimal) v).doubleValue();
    }

    /** El formulario interno (pestana del menu) de un tipo, esperando a que aparezca. */
    public static <T extends JInternalFrame> T interno(Container principal, Class<T> tipo) {
        // Waits for a showing frame, then returns the first showing one.
        esperar(() -> !todos(principal, tipo, f -> f.isShowing()).isEmpty());
        return uno(principal, tipo, f -> f.isShowing());
    }

    public static Object celda(Object form, String grilla, int fila, int col) {
        return edt(() -> ((JTable) campo(form, grilla)).getModel().getValueAt(fila, col));
    }

    /** Escribe en una celda como el usuario: abre su editor, escribe y confirma. */
    public static void editar(Object form, String grilla, int fila, int col, String texto) {
        edt(() -> {
            JTable t = campo(form, grilla);
            // Selects the cell and opens its editor as a click would; stopCellEditing commits the
            // text, while a non-text editor is only opened and closed.
            t.changeSelection(fila, col, false, false);
            t.editCellAt(fila, col);
            Component c = t.getEditorComponent();
            if (c instanceof JTextComponent) {
                ((JTextComponent) c).setText(texto);
            }
            t.getCellEditor().stopCellEditing();
        });
        pausa(200);
    }

    /** Elige la fila de la grilla de un listado de seleccion (frmSelector) que deja el filtro y pulsa Enter. */
    public static void elegirEnListado(Object listado, String filtro) {
        // The filter must leave exactly one row, which is selected and then chosen with Enter.
        edt(() -> ((javax.swing.JTextField) campo(listado, "txtFiltro")).setText(filtro));
        esperar(() -> ((JTable) campo(listado, "tblGrid")).getRowCount() == 1);
        edt(() -> ((JTable) campo(listado, "tblGrid")).setRowSelectionInterval(0, 0));
        tecla(campo(listado, "tblGrid"), java.awt.event.KeyEvent.VK_ENTER);
    }

    /**
     * Una nota (NI o NS) ya grabada en el almacen 1 con una linea del producto, con el stock ya movido; devuelve su
     * id_movimiento. Una NS con destino es un traslado (27) a ese almacen.
     */
    public static long nota(String tipo, String numero, String persona, String producto, double cantidad, double precio, Integer destino) {
        // Header, its one line and the stock move go in one transaction.
        Object[] r = DataSet.Transaccion(con -> {
            // One header is inserted per address of the person, and persona creates exactly one;
            // NI uses 28, NI01 and 02, while NS uses 29, NS01 and 27 or 21.
            Object id = DataSet.Ejecutar(con, "insert into almacen.tbl_movimiento (tipo, id_empresa, id_sucursal, id_comprobante, serie,"
                    + " numero, id_tranzaccion, id_almacen, id_proveedor, id_dirproveedor, id_igv, id_tipocambio, imp_bruto, valor_venta,"
                    + " imp_neto, glosa, id_almdestino) select ?, 1, 1, ?, ?, ?, ?, 1, ?, d.id_direccion, 1, 1, ?, ?, ?, ?, ?"
                    + " from public.tbl_direccion d where d.id_persona = ? returning id_movimiento", tipo, "NI".equals(tipo) ? 28 : 29,
                    "NI".equals(tipo) ? "NI01" : "NS01", numero, "NI".equals(tipo) ? "02" : destino != null ? "27" : "21",
                    Integer.valueOf(persona), cantidad * precio, cantidad * precio, cantidad * precio, "GLOSA " + numero, destino,
                    Integer.valueOf(persona));
            DataSet.Ejecutar(con, "insert into almacen.tbl_detmovimiento (id_movimiento, item, tipo, id_producto, descripcion, unidad,"
                    + " cantidad, precio, imp_total, imp_bruto, id_unidad, id_lista, id_unidadventa, cantidad_base) values"
                    + " (?, 1, '01', ?, (select nombrecompleto from almacen.tbl_producto where id_producto = ?), 'UND', ?, ?, ?, ?, 1, 1, 1, ?)",
                    id, producto, producto, cantidad, precio, cantidad * precio, cantidad * precio, cantidad);
            // NI adds the quantity and NS subtracts it, only in warehouse 1, e.g. an NS of 3 moves
            // -3.
            DataSet.Ejecutar(con, "select almacen.fn_mover_stock(1, ?, ?::numeric)", producto, "NI".equals(tipo) ? cantidad : -cantidad);
            return id;
        });
        if (!"Ok".equals(r[0])) {
            throw new AssertionError(r[0]);
        }
        // The id comes back as a Number and is widened to long.
        return ((Number) r[1]).longValue();
    }
}
