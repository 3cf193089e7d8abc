/*
 * Swing tests of the restaurant table list and its new/edit dialog, run against a live database.
 * Tables are created through the dialog filled by llenar, then checked in the filtered grid and in
 * restaurant.tbl_mesa. The tests cover creating and editing tables, refusing an empty number, and
 * opening the dialog directly with a data row.
 */
package vista.gui.restaurant.listado;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.restaurant.Resto.*;

import TableModel.ListTableModel;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.gui.restaurant.Operaciones.frmNewMesa;

class frmListMesasTest {

    /**
     * Suffix from System.nanoTime, at most seven digits, put into salon and table names.
     */
    private final String sufijo = Long.toString(System.nanoTime() % 10000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    private frmListMesas abrir() {
        elegir(ingresar("admin", "admin"), "Restaurant", "Operaciones", "Mesas");
        frmListMesas l = marco(frmListMesas.class);
        // Opening waits for the first load, so the later waits and filters work on a filled grid.
        esperar(() -> filas(l, "tblGrid") > 0);
        return l;
    }

    /**
     * Fills the dialog and presses Aceptar, leaving the message to the caller; the combos are set
     * on the event thread by their item text.
     */
    private static void llenar(frmNewMesa f, String nro, String sillas, String ubicacion, String salon, String estado) {
        escribir(f, "txtNroMesa", nro);
        escribir(f, "txtNroSillas", sillas);
        escribir(f, "txtUbicacion", ubicacion);
        edt(() -> {
            ((JComboBox<?>) campo(f, "cmbSalon")).setSelectedItem(salon);
            ((JComboBox<?>) campo(f, "cmbEstado")).setSelectedItem(estado);
        });
        pulsar((AbstractButton) campo(f, "btnAceptar"));
    }

    @Test
    void creaModificaYFiltraMesasConSuSalon() {
        // A new salon per test; its id scopes the database checks.
        int idSalon = salon("SALA " + sufijo);
        frmListMesas l = abrir();
        pulsar((AbstractButton) campo(l, "btnNuevo1"));
        frmNewMesa f = ventana(frmNewMesa.class);
        llenar(f, "A" + sufijo, "4", "7", "SALA " + sufijo, "Activo");
        assertEquals("Registro procesado con exito", aviso("OK"));
        // The same dialog stays open for the second table, and Salir closes it afterwards.
        llenar(f, "B" + sufijo, "2", "8", "SALA " + sufijo, "Activo");
        assertEquals("Registro procesado con exito", aviso("OK"));
        pulsar((AbstractButton) campo(f, "btnSalir"));

        // The test waits until the list shows table B after the dialog closes.
        esperar(() -> fila(l, "tblGrid", 1, "B" + sufijo) >= 0);
        // Both tables carry the suffix, so filtering by it leaves exactly two rows.
        anteponer(l, "txtFiltrar", sufijo);
        esperar(() -> filas(l, "tblGrid") == 2);
        int i = fila(l, "tblGrid", 1, "A" + sufijo);
        assertEquals("4", celda(l, "tblGrid", i, 2));
        assertEquals("SALA " + sufijo, celda(l, "tblGrid", i, 3));
        assertEquals("PRINCIPAL", celda(l, "tblGrid", i, 4));
        assertEquals("Activo", celda(l, "tblGrid", i, 5));

        seleccionar(l, "tblGrid", i);
        pulsar((AbstractButton) campo(l, "btnEditar1"));
        frmNewMesa e = ventana(frmNewMesa.class);
        assertEquals("A" + sufijo, texto(e, "txtNroMesa"));
        assertEquals("SALA " + sufijo, edt(() -> ((JComboBox<?>) campo(e, "cmbSalon")).getSelectedItem()));
        assertEquals("7", texto(e, "txtUbicacion"));
        // Edit to 6 chairs, ubicacion 9 and state Inactivo.
        llenar(e, "A" + sufijo, "6", "9", "SALA " + sufijo, "Inactivo");
        assertEquals("Registro procesado con exito", aviso("OK"));

        // Ordered by number, so A comes before B.
        ListTableModel t = bd("select nro_mesa, nro_sillas, id_estado, posicion from restaurant.tbl_mesa where id_salon = ? order by nro_mesa", idSalon);
        assertEquals(2, t.getRowCount());
        assertEquals(6, t.getValueAt(0, 1));
        // Inactivo is stored as state 2, and posicion holds the ubicacion 9.
        assertEquals(2, t.getValueAt(0, 2));
        assertEquals(9, t.getValueAt(0, 3));
        assertEquals("B" + sufijo, t.getValueAt(1, 0));
        assertEquals(2, t.getValueAt(1, 1));
    }

    @Test
    void rechazaUnaMesaSinNumero() {
        frmListMesas l = abrir();
        pulsar((AbstractButton) campo(l, "btnNuevo1"));
        frmNewMesa f = ventana(frmNewMesa.class);
        llenar(f, "", "3", "5", "TERRAZA", "Activo");
        assertEquals("Ingrese el Nro de mesa", aviso("OK"));
        // The refused table left no row with 3 chairs and position 5.
        assertEquals(0, bd("select * from restaurant.tbl_mesa where nro_sillas = 3 and posicion = 5").getRowCount());
    }

    @Test
    void conLaFilaQueLeEntreganRegistraUnaMesaNueva() {
        int idSalon = salon("BARRA " + sufijo);
        // An existing table in the new salon, so the view has a row to hand to the dialog.
        Object idMesa = grabar("insert into restaurant.tbl_mesa (nro_mesa, nro_sillas, id_salon, id_estado, x, y, posicion)"
                + " values (?, 2, ?, 1, 1, 1, 1) returning id_mesa", "C" + sufijo, idSalon);
        // Logs in without opening a menu, because the dialog is built directly below.
        ingresar("admin", "admin");
        // la fila solo se guarda (Id_Persona) y no se usa: el dialogo abre el registro de una mesa nueva
        ListTableModel v = bd("select * from restaurant.v_mesa where id_mesa = ?", idMesa);
        // Copies the view's first row into a list, one entry per column.
        java.util.ArrayList<Object> data = new java.util.ArrayList<>();
        for (int c = 0; c < v.getColumnCount(); c++) {
            data.add(v.getValueAt(0, c));
        }
        edt(() -> {
            frmNewMesa n = new frmNewMesa(null, true, data);
            n.pack();
            // setVisible on a modal dialog blocks until it closes, so it is queued and the edt
            // call returns.
            java.awt.EventQueue.invokeLater(() -> n.setVisible(true));
        });
        frmNewMesa f = ventana(frmNewMesa.class);
        llenar(f, "D" + sufijo, "5", "3", "BARRA " + sufijo, "Activo");
        assertEquals("Registro procesado con exito", aviso("OK"));
        ListTableModel t = bd("select nro_mesa, nro_sillas from restaurant.tbl_mesa where id_salon = ? order by nro_mesa", idSalon);
        // The salon holds the existing C table and the new D one, so the data row did not make the
        // dialog edit table C.
        assertEquals(2, t.getRowCount());
        assertEquals("C" + sufijo, t.getValueAt(0, 0));
        assertEquals(2, t.getValueAt(0, 1));
        assertEquals("D" + sufijo, t.getValueAt(1, 0));
        assertEquals(5, t.getValueAt(1, 1));
    }
}
