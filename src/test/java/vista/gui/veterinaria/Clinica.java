package vista.gui.veterinaria;

import static apoyo.Ui.*;

import TableModel.ListTableModel;
import database.DataSet;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import javax.swing.JComboBox;
import javax.swing.JTable;
import vista.gui.veterinaria.Listados.frmListMascota;
import vista.gui.veterinaria.Operaciones.frmHistoriaClinica;

/** Lo que repiten las pruebas de veterinaria: el formulario de la pestana, las grillas y la base. */
public final class Clinica {

    private Clinica() {
    }

    public static String celda(Object form, String grilla, int fila, int col) {
        // String.valueOf turns a null cell into "null" instead of failing.
        return edt(() -> String.valueOf(((JTable) campo(form, grilla)).getValueAt(fila, col)));
    }

    /** La fila de la grilla cuya columna tiene el texto (-1 si no esta). */
    public static int fila(Object form, String grilla, int col, String texto) {
        return edt(() -> {
            JTable t = campo(form, grilla);
            for (int i = 0; i < t.getRowCount(); i++) {
                // The match is by contains, so the first row holding the text wins. The text must
                // be unique in the column.
                if (String.valueOf(t.getValueAt(i, col)).contains(texto)) {
                    return i;
                }
            }
            return -1;
        });
    }

    /** Elige la fila y hace clic en la celda, como el usuario (sin esperar: puede abrir un dialogo modal). */
    public static void clic(Object form, String grilla, int fila, int col) {
        JTable t = campo(form, grilla);
        // The row is selected first, so whatever the click opens sees it as selected.
        seleccionar(form, grilla, fila);
        // The click is queued on the event thread, so a modal dialog it opens doesn't block the
        // caller. The pause gives it time to run.
        javax.swing.SwingUtilities.invokeLater(() -> {
            Rectangle r = t.getCellRect(fila, col, true);
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
        });
        pausa(300);
    }

    public static void combo(Object form, String nombre, String texto) {
        // On a non-editable combo, the selection changes only if an item equals the text.
        edt(() -> ((JComboBox<?>) campo(form, nombre)).setSelectedItem(texto));
    }

    public static ListTableModel bd(String sql, Object... p) {
        return DataSet.Listar(sql, p);
    }

    /** Ejecuta la sentencia en su transaccion y devuelve lo que retorna (el id nuevo). */
    public static Object insertar(String sql, Object... p) {
        // A single statement in its own transaction. r[0] is the status and r[1] what the
        // statement returned.
        Object[] r = DataSet.Transaccion(con -> DataSet.Ejecutar(con, sql, p));
        if (!"Ok".equals(r[0])) {
            // Any status other than "Ok" fails the caller with that message.
            throw new AssertionError(r[0]);
        }
        return r[1];
    }

    /** Una persona (cliente o doctor) con su documento; devuelve su id. */
    public static Object persona(String doc, String nombre) {
        return insertar("insert into public.tbl_persona (doc_persona, nombre_razon) values (?, ?) returning id_persona", doc, nombre);
    }

    /** Un paciente (Mestizo, macho, nacido el 10/01/2021) con un dueno; devuelve su id. */
    public static Object paciente(String nombre, Object dueño) {
        Object id = insertar("insert into veterinaria.tbl_paciente (nombres, apellidos, id_raza, id_sexo, fec_nacimiento)"
                + " values (?, 'Prueba', 1, 1, '2021-01-10') returning id_paciente", nombre);
        // Without an owner, historia() would never see rows in tblGridDueños.
        insertar("insert into veterinaria.tbl_duenio (id_paciente, id_persona) values (?, ?)", id, dueño);
        return id;
    }

    /** Desde el inicio: ingresa, abre Mascotas y hace clic en el nombre del paciente; devuelve su historia clinica. */
    public static frmHistoriaClinica historia(String nombre) {
        elegir(ingresar("admin", "admin"), "Veterinaria", "Listados", "Mascotas");
        frmListMascota l = marco(frmListMascota.class);
        // Column 1 holds the name. The row is looked up again after the wait, because the grid may
        // have reloaded.
        esperar(() -> fila(l, "tblGrid", 1, nombre) >= 0);
        clic(l, "tblGrid", fila(l, "tblGrid", 1, nombre), 1);
        frmHistoriaClinica h = marco(frmHistoriaClinica.class);
        // Owners load after the form opens.
        esperar(() -> filas(h, "tblGridDueños") > 0);
        return h;
    }
}
