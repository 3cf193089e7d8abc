package vista.gui.compras;

import static apoyo.Ui.*;

import TableModel.ListTableModel;
import database.DataSet;
import java.awt.Component;
import java.awt.event.MouseEvent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import vista.gui.listados.frmSelector;

/** Filas propias de las pruebas de compras y lo que el usuario hace en sus grillas. */
final class DatosCompras {

    private DatosCompras() {
    }

    /** Una persona (proveedor o cliente) con una direccion; devuelve su id. */
    static String persona(String doc, String nombre, boolean cliente) {
        // The new id_persona is read back from r[1].
        Object[] r = DataSet.Transaccion(con -> {
            Object id = DataSet.Ejecutar(con, "insert into public.tbl_persona (doc_persona, nombre_razon, cliente_proveedor, tipo_persona)"
                    + " values (?, ?, ?, false) returning id_persona", doc, nombre, cliente);
            // One address per person, which is why the tests wait for each address combo to hold
            // exactly one item.
            DataSet.Ejecutar(con, "insert into public.tbl_direccion (id_persona, direccion) values (?, ?)", id, "AV. " + nombre);
            return id;
        });
        return r[1].toString();
    }

    /** Un producto con dos unidades de venta: UND (precio 1 = precio, costo = coste) y CJA de 12. */
    static void producto(String codigo, String nombre, String precio, String coste, boolean series) {
        DataSet.Transaccion(con -> {
            DataSet.Ejecutar(con, "insert into almacen.tbl_producto (id_producto, nombrecompleto, id_familia, id_marca, id_unimed, coste,"
                    + " gestiona_series) values (?, ?, '1', '1', 1, ?::numeric, ?)", codigo, nombre, coste, series);
            // Unit 1 (UND, factor 1) is the default and inventory unit, priced from the arguments.
            // Unit 4 is CJA with factor 12 and fixed prices of 100 and cost 90. The tests expect
            // unit id "1" on new lines and "4" after switching to CJA.
            DataSet.Ejecutar(con, "insert into almacen.tbl_listaprecio (id_producto, id_unidadventa, val_unidad, precio1, precio2, precio3,"
                    + " coste, unidad_inventario, predeterminado) values (?, 1, 1, ?::numeric, ?::numeric, ?::numeric, ?::numeric, true, true),"
                    + " (?, 4, 12, 100, 100, 100, 90, false, false)", codigo, precio, precio, precio, coste, codigo);
            return null;
        });
    }

    static ListTableModel bd(String sql, Object... p) {
        return DataSet.Listar(sql, p);
    }

    /** Edita la celda como el usuario: la selecciona, escribe el valor y confirma. */
    static void celda(JTable t, int fila, int col, String valor) {
        // Runs on the EDT and waits. The pause lets the grid's listeners recalculate totals before
        // the caller asserts.
        edt(() -> {
            t.changeSelection(fila, col, false, false);
            t.editCellAt(fila, col);
            ((JTextField) t.getEditorComponent()).setText(valor);
            t.getCellEditor().stopCellEditing();
        });
        pausa(100);
    }

    /** Igual que celda, sin esperar: la edicion abre un dialogo modal. */
    static void celdaSinEsperar(JTable t, int fila, int col, String valor) {
        // invokeLater instead of edt: confirming the edit opens a modal dialog, and a blocking EDT
        // call would not return until that dialog closed.
        SwingUtilities.invokeLater(() -> {
            t.changeSelection(fila, col, false, false);
            t.editCellAt(fila, col);
            ((JTextField) t.getEditorComponent()).setText(valor);
            t.getCellEditor().stopCellEditing();
        });
        pausa(200);
    }

    /** Doble clic en el editor de la celda (abre un dialogo modal: no se espera). */
    static void dobleClic(JTable t, int fila, int col) {
        // The editor is fetched on the EDT first. The click is posted later because it opens a
        // modal dialog.
        Component editor = edt(() -> {
            t.changeSelection(fila, col, false, false);
            t.editCellAt(fila, col);
            return t.getEditorComponent();
        });
        // clickCount 2 at (5,5), inside the editor's bounds.
        SwingUtilities.invokeLater(() -> editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, 5, 5, 2, false)));
        pausa(200);
    }

    /** Termina la edicion en curso de la grilla, si la hay. */
    static void detener(JTable t) {
        edt(() -> {
            // Guarded because the grid has no cell editor when nothing is being edited.
            if (t.isEditing()) {
                t.getCellEditor().stopCellEditing();
            }
        });
    }

    static String valor(JTable t, int fila, int col) {
        // Reads the model, not the view. A null cell comes back as "null".
        return edt(() -> String.valueOf(t.getModel().getValueAt(fila, col)));
    }

    static int filas(JTable t) {
        return edt(() -> t.getModel().getRowCount());
    }

    /** En un listado de seleccion: filtra, espera una sola fila y la elige con Enter. */
    static void elegirEn(frmSelector listado, String filtro) {
        escribir(listado, "txtFiltro", filtro);
        JTable grid = campo(listado, "tblGrid");
        // A single row means the filter has been applied, so Enter cannot pick a stale first row.
        esperar(() -> grid.getRowCount() == 1);
        edt(() -> grid.changeSelection(0, 0, false, false));
        tecla(grid, java.awt.event.KeyEvent.VK_ENTER);
    }
}
