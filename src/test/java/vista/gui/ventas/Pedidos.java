package vista.gui.ventas;

import static apoyo.Ui.*;

import TableModel.ListTableModel;
import database.DataSet;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Lo que repiten las pruebas de preventas y cotizaciones: formularios, grillas, clics y filas en la base. */
public final class Pedidos {

    private Pedidos() {
    }

    /** El valor del modelo de la grilla. */
    public static String celda(Object form, String grilla, int fila, int col) {
        // Reads the model, not the view, so column moves on the grid do not change col.
        return edt(() -> String.valueOf(((JTable) campo(form, grilla)).getModel().getValueAt(fila, col)));
    }

    /** La fila cuya columna (del modelo) tiene el texto (-1 si no esta). */
    public static int fila(Object form, String grilla, int col, String texto) {
        return edt(() -> {
            JTable t = campo(form, grilla);
            // The view row index is used as a model index. This holds only while the grid is
            // neither sorted nor filtered.
            for (int i = 0; i < t.getRowCount(); i++) {
                if (String.valueOf(t.getModel().getValueAt(i, col)).equals(texto)) {
                    return i;
                }
            }
            return -1;
        });
    }

    /** Escribe en una celda con su editor, como el usuario: empieza la edicion, escribe y la termina. */
    public static void editar(Object form, String grilla, int fila, int col, String texto) {
        edt(() -> {
            JTable t = campo(form, grilla);
            t.changeSelection(fila, col, false, false);
            t.editCellAt(fila, col);
            Component c = t.getEditorComponent();
            // Runs the focus handlers the editor would get on a click, before the text is set.
            for (java.awt.event.FocusListener l : c.getFocusListeners()) {
                l.focusGained(new java.awt.event.FocusEvent(c, java.awt.event.FocusEvent.FOCUS_GAINED));
            }
            ((JTextComponent) c).setText(texto);
            // Commits the value as leaving the cell would. The pause lets the handlers finish.
            t.getCellEditor().stopCellEditing();
        });
        pausa(300);
    }

    /** Doble clic sobre el editor de la celda (abre su listado o calculadora, sin esperar). */
    public static void dobleClicCelda(Object form, String grilla, int fila, int col) {
        // The editor is opened on the event thread, and its component is then returned to this
        // thread.
        Component c = edt(() -> {
            JTable t = campo(form, grilla);
            t.changeSelection(fila, col, false, false);
            t.editCellAt(fila, col);
            return t.getEditorComponent();
        });
        // A single MOUSE_CLICKED with a count of 2, which is what double-click handlers check.
        SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1,
                2, false, MouseEvent.BUTTON1)));
        pausa(300);
    }

    /** Clic (o doble clic) del usuario sobre una celda de la grilla, sin esperar. */
    public static void clicCelda(Object form, String grilla, int fila, int col, int clics) {
        JTable t = campo(form, grilla);
        SwingUtilities.invokeLater(() -> {
            // Selection and click both run later on the event thread, 3 px inside the cell's
            // top-left corner.
            t.changeSelection(fila, col, false, false);
            java.awt.Rectangle r = t.getCellRect(fila, col, true);
            for (int id : new int[]{MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                t.dispatchEvent(new MouseEvent(t, id, System.currentTimeMillis(), 0, r.x + 3, r.y + 3, clics, false, MouseEvent.BUTTON1));
            }
        });
        pausa(300);
    }

    /** Clic (o doble clic) del usuario sobre un componente (etiquetas con doble clic), sin esperar. */
    public static void clic(Component c, int clics) {
        SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1,
                clics, false, MouseEvent.BUTTON1)));
        pausa(300);
    }

    /** En un listado de seleccion (frmSelector): escribe el filtro, espera las filas y elige la primera con Enter. */
    public static void elegirEn(vista.gui.listados.frmSelector s, String filtro) {
        escribir(s, "txtFiltro", filtro);
        // The filter must leave exactly one row, and that row is the one chosen.
        esperar(() -> filas(s, "tblGrid") == 1);
        edt(() -> ((JTable) campo(s, "tblGrid")).changeSelection(0, 0, false, false));
        tecla(campo(s, "tblGrid"), java.awt.event.KeyEvent.VK_ENTER);
    }

    public static ListTableModel bd(String sql, Object... p) {
        return DataSet.Listar(sql, p);
    }

    /** Ejecuta la sentencia en su transaccion y devuelve lo que retorna (el id nuevo). */
    public static Object grabar(String sql, Object... p) {
        Object[] r = DataSet.Transaccion(con -> DataSet.Ejecutar(con, sql, p));
        if (!"Ok".equals(r[0])) {
            throw new AssertionError(r[0]);
        }
        return r[1];
    }

    public static boolean igual(String esperado, Object valor) {
        // Numeric equality after removing commas. "1,234.50" equals "1234.5", and a null value
        // throws.
        return new BigDecimal(esperado).compareTo(new BigDecimal(String.valueOf(valor).replace(",", ""))) == 0;
    }

    /** Un turno de hoy para el administrador (la caja lo pide al cobrar). */
    public static void turno() {
        // Only inserts. A turno from another test is left in whatever state it is in.
        grabar("insert into planillas.tbl_turnocolaborador (id_turno, item, id_colaborador, fecha) values (1, 1, 1, current_date)"
                + " on conflict do nothing");
    }

    /** Un cliente nuevo (RUC si el documento tiene 11 digitos) con su direccion; devuelve su id. */
    public static int cliente(String doc, String nombre) {
        int id = (Integer) grabar("insert into public.tbl_persona (id_tipodocumento, doc_persona, nombre_razon, tipo_persona) values"
                + " (?, ?, ?, ?) returning id_persona", doc.length() == 11 ? "6" : "1", doc, nombre, doc.length() != 11);
        // Exactly one address, "AV. " plus the name, which preventa joins on.
        grabar("insert into public.tbl_direccion (id_persona, direccion) values (?, ?)", id, "AV. " + nombre);
        return id;
    }

    /** Un producto que se vende por unidad (lista 1, 2 y 3 al mismo precio) con stock en el almacen principal. */
    public static void producto(String id, String nombre, String precio) {
        grabar("insert into almacen.tbl_producto (id_producto, nombrecompleto, nombrecorto, id_familia, id_marca, id_unimed, coste)"
                + " values (?, ?, ?, '1', '1', 1, 1)", id, nombre, nombre);
        BigDecimal p = new BigDecimal(precio);
        grabar("insert into almacen.tbl_listaprecio (id_producto, id_unidadventa, val_unidad, precio1, precio2, precio3, coste,"
                + " unidad_inventario, predeterminado) values (?, 1, 1, ?, ?, ?, 1, true, true)", id, p, p, p);
        // Stock of 100 in almacen 1.
        grabar("insert into almacen.tbl_stock (id_almacen, id_producto, stock) values (1, ?, 100)", id);
    }

    /**
     * Una preventa (pedido) de hoy de la serie PE01 para el cliente, con sus lineas {codigo, cantidad, precio} del
     * almacen principal; devuelve su id.
     */
    public static long preventa(int cliente, String numero, Object[]... lineas) {
        BigDecimal total = BigDecimal.ZERO;
        for (Object[] l : lineas) {
            // Unlike Canje, the lines are {codigo, cantidad, precio}, so indices 1 and 2 are
            // multiplied.
            total = total.add(new BigDecimal(l[1].toString()).multiply(new BigDecimal(l[2].toString())));
        }
        // Net is round(total / 1.18, 2) and IGV is the rest: a total of 11.80 gives 10.00 and
        // 1.80. FAC is used for an 11-digit document, BVT otherwise. A client without an address
        // row inserts nothing.
        long id = (Long) grabar("insert into ventas.tbl_cotizapreventa (id_sucursal, id_empresa, id_comprobante, serie, numero, id_cliente,"
                + " id_direccion, dni_cliente, nomape_cliente, direccion_cliente, id_vendedor, id_usuario, imp_bruto, valor_venta, imp_igv,"
                + " imp_total, imp_neto, tipo_documento) select 1, 1, 7, 'PE01', ?, p.id_persona, d.id_direccion, p.doc_persona,"
                + " p.nombre_razon, d.direccion, 1, 1, ?, round(?::numeric / 1.18, 2), ? - round(?::numeric / 1.18, 2), ?, ?,"
                + " case when length(p.doc_persona) = 11 then 'FAC' else 'BVT' end from public.tbl_persona p join public.tbl_direccion d"
                + " on d.id_persona = p.id_persona where p.id_persona = ? returning id_cotizapreventa", numero, total, total, total, total,
                total, total, cliente);
        int item = 0;
        for (Object[] l : lineas) {
            BigDecimal t = new BigDecimal(l[1].toString()).multiply(new BigDecimal(l[2].toString()));
            // Each line gets the same 1.18 split and the product's lowest id_listaprecio. An
            // unknown code inserts no line.
            grabar("insert into ventas.tbl_detcotizapreventa (id_cotizapreventa, id_sucursal, item, id_producto, descripcion, id_almacen,"
                    + " id_unidadventa, unidad, id_listaprecio, cantidad, precio, imp_bruto, subtotal, imp_igv, imp_total, precio_sinpercepcion,"
                    + " total_sinpercepcion) select ?, 1, ?, p.id_producto, p.nombrecompleto, 1, 1, 'UND', (select min(id_listaprecio) from"
                    + " almacen.tbl_listaprecio where id_producto = p.id_producto), ?, ?, ?, round(?::numeric / 1.18, 2), ? -"
                    + " round(?::numeric / 1.18, 2), ?, ?, ? from almacen.tbl_producto p where p.id_producto = ?", id, ++item,
                    new BigDecimal(l[1].toString()), new BigDecimal(l[2].toString()), t, t, t, t, t, new BigDecimal(l[2].toString()), t, l[0]);
        }
        return id;
    }
}
