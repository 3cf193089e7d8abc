package vista.gui.restaurant;

import static apoyo.Ui.*;

import TableModel.ListTableModel;
import database.DataSet;
import java.awt.Component;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.JTable;

/** Lo que repiten las pruebas del restaurante: el formulario de la pestana, las grillas y la base. */
public final class Resto {

    private Resto() {
    }

    /**
     * Reads through the view, so fila and col are view indices. A null cell comes back as "null".
     */
    public static String celda(Object form, String grilla, int fila, int col) {
        return edt(() -> String.valueOf(((JTable) campo(form, grilla)).getValueAt(fila, col)));
    }

    /** La fila de la grilla cuya columna tiene el texto (-1 si no esta). */
    public static int fila(Object form, String grilla, int col, String texto) {
        // Returns the first matching view row, or -1 if none matches. A null cell is compared as
        // "null".
        return edt(() -> {
            JTable t = campo(form, grilla);
            for (int i = 0; i < t.getRowCount(); i++) {
                if (String.valueOf(t.getValueAt(i, col)).equals(texto)) {
                    return i;
                }
            }
            return -1;
        });
    }

    /**
     * Escribe el texto al inicio del campo con una sola insercion (un solo evento del documento): los listados lanzan
     * una consulta por cada cambio del filtro y la ultima en terminar es la que queda en la grilla.
     */
    public static void anteponer(Object form, String campo, String texto) {
        edt(() -> {
            // Offset 0 is valid even in an empty document. Any failure ends the test as an
            // AssertionError.
            try {
                ((javax.swing.text.JTextComponent) campo(form, campo)).getDocument().insertString(0, texto, null);
            } catch (javax.swing.text.BadLocationException ex) {
                throw new AssertionError(ex);
            }
        });
    }

    public static ListTableModel bd(String sql, Object... p) {
        return DataSet.Listar(sql, p);
    }

    /** Ejecuta la sentencia en su transaccion y devuelve lo que retorna (el id nuevo). */
    public static Object grabar(String sql, Object... p) {
        // r[0] is "Ok" on success and the error message otherwise. r[1] is what the statement
        // returned.
        Object[] r = DataSet.Transaccion(con -> DataSet.Ejecutar(con, sql, p));
        if (!"Ok".equals(r[0])) {
            throw new AssertionError(r[0]);
        }
        return r[1];
    }

    /** Espera el boton (las mesas, categorias y productos de las pantallas tactiles) con ese texto dentro del panel. */
    public static javax.swing.AbstractButton boton(Object form, String panel, String texto) {
        AtomicReference<javax.swing.AbstractButton> r = new AtomicReference<>();
        // Polls until a button with exactly this text exists. If several match, the first one
        // found is used.
        esperar(() -> {
            for (javax.swing.AbstractButton b : todos((java.awt.Container) campo(form, panel), javax.swing.AbstractButton.class,
                    x -> texto.equals(x.getText()))) {
                r.set(b);
                return true;
            }
            return false;
        });
        return r.get();
    }

    /** Presiona el raton sobre la fila de la grilla, como el usuario (la seleccion habilita los botones de quitar). */
    public static void clic(Object form, String grilla, int fila) {
        // A single click on column 0 of the row.
        clic(campo(form, grilla), fila, 0, 1);
    }

    /** Clic (o doble clic) del raton sobre la celda, sin esperar: puede abrir un dialogo modal. */
    public static void clic(JTable t, int fila, int col, int clics) {
        // The row is selected before the click, so handlers that read the selection see this row.
        edt(() -> t.changeSelection(fila, col, false, false));
        raton(t, edt(() -> t.getCellRect(fila, col, true)), clics);
    }

    /** Clic (o doble clic) del raton en el rectangulo del componente, sin esperar. */
    public static void raton(java.awt.Component c, java.awt.Rectangle r, int clics) {
        // The events are sent later on the event thread, so a modal dialog opened by the click
        // does not block the test. The pause gives it time to appear.
        javax.swing.SwingUtilities.invokeLater(() -> {
            for (int id : new int[]{java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED,
                java.awt.event.MouseEvent.MOUSE_CLICKED}) {
                // Press, release and click, all at the centre of the rectangle with the same click
                // count. A 0,0,80,20 rectangle is hit at (40,10).
                c.dispatchEvent(new java.awt.event.MouseEvent(c, id, System.currentTimeMillis(), 0, r.x + r.width / 2,
                        r.y + r.height / 2, clics, false, java.awt.event.MouseEvent.BUTTON1));
            }
        });
        pausa(300);
    }

    /** Pulsa una tecla con modificadores (Ctrl, ...) sobre el componente, sin esperar. */
    public static void tecla(java.awt.Component c, int codigo, int modificadores) {
        // Sends only KEY_PRESSED with no character, so key bindings react to the key code and no
        // text is typed.
        javax.swing.SwingUtilities.invokeLater(() -> c.dispatchEvent(new java.awt.event.KeyEvent(c,
                java.awt.event.KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modificadores, codigo,
                java.awt.event.KeyEvent.CHAR_UNDEFINED)));
        pausa(300);
    }

    /** El usuario toca la caja de texto: recibe el foco (y su teclado en pantalla, si lo tiene). */
    public static void tocar(Object form, String campo) {
        java.awt.Component c = campo(form, campo);
        // Sends FOCUS_GAINED straight to the component. Real keyboard focus does not change.
        edt(() -> c.dispatchEvent(new java.awt.event.FocusEvent(c, java.awt.event.FocusEvent.FOCUS_GAINED)));
    }

    /** Pulsa la tecla del teclado en pantalla (KeyboardNumeric) del formulario. */
    public static void teclado(Object form, String... teclas) {
        // Waits for the on-screen keyboard, then finds each key by its component name.
        esperar(() -> campo(form, "tecladoNumeric") != null);
        java.awt.Container k = campo(form, "tecladoNumeric");
        for (String t : teclas) {
            pulsar(uno(k, javax.swing.JButton.class, b -> t.equals(b.getName())));
        }
    }

    /** Un turno de hoy para el administrador (las ventas al contado lo piden). */
    public static void turno() {
        // "on conflict do nothing" lets every test of the same day call this again.
        grabar("insert into planillas.tbl_turnocolaborador (id_turno, item, id_colaborador, fecha) values (1, 1, 1, current_date)"
                + " on conflict do nothing");
        // otra prueba pudo haberlo liquidado
        grabar("update planillas.tbl_turnocolaborador set id_estado = 1 where id_turno = 1 and item = 1 and id_colaborador = 1"
                + " and fecha = current_date");
    }

    /** Una familia (categoria) nueva; devuelve su id. */
    public static String familia(String nombre) {
        // Next numeric id: the maximum of the all-digit ids plus 1, as text. Ids '2', '10' and 'A'
        // give '11'. With no numeric id it gives '1'.
        return (String) grabar("insert into almacen.tbl_familia (id_familia, descripcion, id_grupo) select"
                + " (coalesce(max(id_familia::integer), 0) + 1)::text, ?, '1' from almacen.tbl_familia where id_familia ~ '^[0-9]+$'"
                + " returning id_familia", nombre);
    }

    /** Un producto de la familia que se vende por unidad al precio dado (las 3 listas). */
    public static void producto(String id, String nombre, String familia, String precio) {
        grabar("insert into almacen.tbl_producto (id_producto, nombrecompleto, nombrecorto, id_familia, id_marca, id_unimed, coste)"
                + " values (?, ?, ?, ?, '1', 1, 1)", id, nombre, nombre, familia);
        // The price text must be a valid number, such as "5.00". The same value goes to all three
        // lists.
        java.math.BigDecimal p = new java.math.BigDecimal(precio);
        grabar("insert into almacen.tbl_listaprecio (id_producto, id_unidadventa, val_unidad, precio1, precio2, precio3, coste,"
                + " unidad_inventario, predeterminado) values (?, 1, 1, ?, ?, ?, 1, true, true)", id, p, p, p);
    }

    /** Un salon nuevo de la sucursal principal; devuelve su id. */
    public static int salon(String nombre) {
        // Uses sucursal 1. The id comes back as an Integer from RETURNING.
        return (Integer) grabar("insert into restaurant.tbl_salon (nombre, notas, id_sucursal) values (?, 'notas', 1) returning id_salon", nombre);
    }
}
