package vista.gui.ventas;

import static apoyo.Ui.*;

import TableModel.ListTableModel;
import database.DataSet;
import java.awt.Component;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

/** Lo que repiten las pruebas de vales: el formulario de la pestana, grillas, celdas editadas y filas en la base. */
public final class Vales {

    /**
     * Only static helpers; never instantiated.
     */
    private Vales() {
    }

    /**
     * Reads the model, not the view, at the given indexes; a null cell comes back as "null".
     */
    public static String celda(Object form, String grilla, int fila, int col) {
        return edt(() -> String.valueOf(((JTable) campo(form, grilla)).getModel().getValueAt(fila, col)));
    }

    /** La fila de la grilla cuya columna (del modelo) tiene el texto (-1 si no esta). */
    public static int fila(Object form, String grilla, int col, String texto) {
        // Returns the first matching row. It counts the view's rows but reads the model, so both
        // are taken to hold the same rows.
        return edt(() -> {
            JTable t = campo(form, grilla);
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
        // Everything runs on the event thread. The editor is taken to be a text component; any
        // other editor fails the cast.
        edt(() -> {
            JTable t = campo(form, grilla);
            t.changeSelection(fila, col, false, false);
            t.editCellAt(fila, col);
            Component c = t.getEditorComponent();
            // Focus arrives later, not inside this call, so the editor's focus listeners are
            // called by hand before the text is set. That way whatever they prepare on focus is in
            // place when the text is written.
            c.requestFocusInWindow();
            for (java.awt.event.FocusListener l : c.getFocusListeners()) {
                l.focusGained(new java.awt.event.FocusEvent(c, java.awt.event.FocusEvent.FOCUS_GAINED));
            }
            ((JTextComponent) c).setText(texto);
            // Stopping the edit commits the text to the model, the same as leaving the cell.
            t.getCellEditor().stopCellEditing();
        });
        // Gives the listeners fired by the commit time to finish before the caller reads the grid.
        pausa(300);
    }

    public static ListTableModel bd(String sql, Object... p) {
        return DataSet.Listar(sql, p);
    }

    /** Ejecuta la sentencia en su transaccion y devuelve lo que retorna (el id nuevo). */
    public static Object grabar(String sql, Object... p) {
        // r[0] is "Ok" on success and otherwise the error; r[1] is the statement's result, the
        // generated key when it has "returning".
        Object[] r = DataSet.Transaccion(con -> DataSet.Ejecutar(con, sql, p));
        if (!"Ok".equals(r[0])) {
            // A failed insert fails the test with the database message instead of leaving
            // half-built data behind.
            throw new AssertionError(r[0]);
        }
        return r[1];
    }

    /** Un cliente nuevo con su direccion; devuelve su id. */
    public static int cliente(String doc, String nombre) {
        int id = (Integer) grabar("insert into public.tbl_persona (id_tipodocumento, doc_persona, nombre_razon) values ('6', ?, ?)"
                + " returning id_persona", doc, nombre);
        // The address "AV. " + nombre is what the forms later show in their address combo.
        grabar("insert into public.tbl_direccion (id_persona, direccion) values (?, ?)", id, "AV. " + nombre);
        return id;
    }

    /** Un vale activo con sus lineas {producto, cantidad, precio}; devuelve su id. */
    public static int vale(int cliente, String numero, String fecha, Object[]... lineas) {
        // Quantity and price go through toString, so ints and strings both work. Lines {2, "2.50"}
        // and {1, "1.50"} give 5.00 + 1.50 = 6.50.
        java.math.BigDecimal total = java.math.BigDecimal.ZERO;
        for (Object[] l : lineas) {
            total = total.add(new java.math.BigDecimal(l[1].toString()).multiply(new java.math.BigDecimal(l[2].toString())));
        }
        // The vale is created fully pending (imp_pendiente = imp_vale). The client is also the
        // billing client, and both addresses are the client's latest one.
        int id = (Integer) grabar("insert into ventas.tbl_valesconsumo (id_sucursal, id_comprobante, serie_vale, nro_vale, fec_emision,"
                + " id_cliente, id_clientefactura, id_vendedor, concepto, imp_vale, imp_pendiente, id_direccion, id_direccionfactura)"
                + " values (1, 50, '001', ?, ?::timestamp, ?, ?, ?, ?, ?, ?, (select max(id_direccion) from public.tbl_direccion"
                + " where id_persona = ?), (select max(id_direccion) from public.tbl_direccion where id_persona = ?)) returning id_vale",
                numero, fecha, cliente, cliente, cliente, "VALE " + numero, total, total, cliente, cliente);
        // Item numbers start at 1 and follow the order of lineas.
        int item = 0;
        for (Object[] l : lineas) {
            grabar("insert into ventas.tbl_detvalesconsumo (id_vale, id_sucursal_vale, item, id_producto, id_unidadventa, cantidad, precio,"
                    + " imp_total) values (?, 1, ?, ?, (select id_unimed from almacen.tbl_producto where id_producto = ?), ?, ?, ?)",
                    id, ++item, l[0], l[0], new java.math.BigDecimal(l[1].toString()), new java.math.BigDecimal(l[2].toString()),
                    new java.math.BigDecimal(l[1].toString()).multiply(new java.math.BigDecimal(l[2].toString())));
        }
        return id;
    }

    /** Una familia nueva (id numerico) con un producto que se vende por unidad a ese precio; devuelve {familia, producto}. */
    public static String[] producto(String sufijo, String precio) {
        // A five-digit family id taken from the clock, so repeated runs rarely reuse one.
        String fam = String.valueOf(10000 + (int) (System.nanoTime() % 89999L));
        String prod = "V" + sufijo;
        grabar("insert into almacen.tbl_familia (id_familia, descripcion, id_grupo) values (?, ?, '1')", fam, "COMBUSTIBLES " + sufijo);
        grabar("insert into almacen.tbl_producto (id_producto, nombrecompleto, id_familia, id_marca, id_unimed) values (?, ?, ?, '1', 5)",
                prod, "PETROLEO " + sufijo, fam);
        // The three price levels are equal, so the price shown is the same whichever level the
        // form uses.
        grabar("insert into almacen.tbl_listaprecio (id_producto, id_unidadventa, precio1, precio2, precio3, unidad_inventario,"
                + " predeterminado) values (?, 5, ?, ?, ?, true, true)", prod, new java.math.BigDecimal(precio),
                new java.math.BigDecimal(precio), new java.math.BigDecimal(precio));
        return new String[]{fam, prod};
    }

    /** Doble clic del usuario sobre el componente (sin esperar: puede abrir un dialogo modal). */
    public static void dobleClic(Component c) {
        // Fired later, not waited for: a modal dialog opened by the listeners would otherwise
        // block the test thread. The event carries click count 2.
        javax.swing.SwingUtilities.invokeLater(() -> {
            java.awt.event.MouseEvent e = new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, 1, 1, 2, false);
            for (java.awt.event.MouseListener l : c.getMouseListeners()) {
                l.mouseClicked(e);
            }
        });
        pausa(300);
    }

    /** Las consultas que fallan (DataSet las registra) mientras el usuario hace la accion y sus SwingWorker terminan. */
    public static java.util.List<String> erroresBd(Runnable accion) {
        // Records arrive from worker threads while the test thread may read, hence a concurrent
        // list.
        java.util.List<String> r = new java.util.concurrent.CopyOnWriteArrayList<>();
        java.util.logging.Handler h = new java.util.logging.Handler() {
            @Override
            public void publish(java.util.logging.LogRecord l) {
                r.add(l.getMessage() + " " + l.getThrown());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        java.util.logging.Logger.getLogger(DataSet.class.getName()).addHandler(h);
        try {
            accion.run();
            // Waits for the SwingWorkers the action started, so their failed queries are caught
            // too.
            esperarTrabajos();
        } finally {
            // Removed even when the action throws, so later tests do not collect into this list.
            java.util.logging.Logger.getLogger(DataSet.class.getName()).removeHandler(h);
        }
        return r;
    }

    /** El administrador tiene un turno abierto hoy (las ventas lo piden). */
    public static void turno() {
        // Idempotent: a rerun on the same day keeps the existing row, and the update reopens it
        // whatever its state was.
        grabar("insert into planillas.tbl_turnocolaborador (id_turno, item, id_colaborador, fecha, id_cajabanco, id_sucursal)"
                + " values (1, 90, 1, current_date, 1, 1) on conflict do nothing");
        grabar("update planillas.tbl_turnocolaborador set id_estado = 1 where item = 90 and id_colaborador = 1 and fecha = current_date");
    }
}
