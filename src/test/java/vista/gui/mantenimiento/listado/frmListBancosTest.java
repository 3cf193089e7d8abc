/*
 * Drives the bank-account list. A name without an account number is refused. Two accounts are
 * created, the grid is filtered by account number, and one account is edited. The stored rows in
 * caja.tbl_cajabanco are checked before the catalogue is printed. Both account numbers contain
 * sufijo, so LIKE can find them together.
 */
package vista.gui.mantenimiento.listado;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.mantenimiento.Maestros.*;

import TableModel.ListTableModel;
import javax.swing.AbstractButton;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.gui.mantenimiento.frmNewBancos;

class frmListBancosTest {

    private final String sufijo = Long.toString(System.nanoTime() % 100000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /**
     * Does not wait for the dialog to close; the caller polls the list for the new row.
     */
    private static void nuevo(frmListBancos l, String nombre, String cuenta, String moneda) {
        pulsar((AbstractButton) campo(l, "btnNuevo1"));
        frmNewBancos b = ventana(frmNewBancos.class);
        escribir(b, "txtDescripcion", nombre);
        escribir(b, "txtNroCuenta", cuenta);
        combo(b, "cmbMoneda", moneda);
        pulsar((AbstractButton) campo(b, "btnGrabar"));
        assertEquals("Operación procesada exitosamente ...!!!", aviso("OK"));
    }

    @Test
    void creaFiltraModificaEImprimeCuentasDeBanco() {
        abrir("Listados", "Bancos");
        frmListBancos l = marco(frmListBancos.class);
        pulsar((AbstractButton) campo(l, "btnNuevo1"));
        frmNewBancos v = ventana(frmNewBancos.class);
        escribir(v, "txtDescripcion", "BANCO SIN CUENTA " + sufijo);
        pulsar((AbstractButton) campo(v, "btnGrabar"));
        assertEquals("Ingrese datos en los campos obligatorios (*)...!!!", aviso("OK"));
        // The refused dialog stays open and is closed here before the next one is requested.
        pulsar((AbstractButton) campo(v, "btnSalir"));

        nuevo(l, "BCP SOLES " + sufijo, "191-" + sufijo + "-0-01", "S/");
        nuevo(l, "BBVA DOLARES " + sufijo, "0011-" + sufijo, "$");
        esperar(() -> fila(l, "tblGrid", 1, "BBVA DOLARES " + sufijo) >= 0);
        escribir(l, "txtFiltrar", "191-" + sufijo);
        esperar(() -> filas(l, "tblGrid") == 1);
        assertEquals("BCP SOLES " + sufijo, celda(l, "tblGrid", 0, 1));
        // The "S/" picked in cmbMoneda is shown as Soles.
        assertEquals("Soles", celda(l, "tblGrid", 0, 3));
        assertEquals("PRINCIPAL", celda(l, "tblGrid", 0, 4));
        assertEquals("Activo", celda(l, "tblGrid", 0, 5));

        seleccionar(l, "tblGrid", 0);
        pulsar((AbstractButton) campo(l, "btnEditar1"));
        frmNewBancos e = ventana(frmNewBancos.class);
        assertEquals("191-" + sufijo + "-0-01", texto(e, "txtNroCuenta"));
        escribir(e, "txtDescripcion", "BCP CTA CTE " + sufijo);
        combo(e, "cmbEstado", "Inactivo");
        pulsar((AbstractButton) campo(e, "btnGrabar"));
        assertEquals("Operación procesada exitosamente ...!!!", aviso("OK"));
        // Ordered by id, so row 0 is the account created first and then edited, and row 1 is the
        // one in "$", expected to store moneda 2.
        ListTableModel t = bd("select descripcion, caja_banco, id_moneda, id_estado from caja.tbl_cajabanco where nro_cuenta like ? order by id_cajabanco",
                "%" + sufijo + "%");
        assertEquals(2, t.getRowCount());
        assertEquals("BCP CTA CTE " + sufijo, t.getValueAt(0, 0));
        // The edited account is expected with caja_banco true and with state 2 after Inactivo.
        assertEquals(true, t.getValueAt(0, 1));
        assertEquals(2, t.getValueAt(0, 3));
        assertEquals(2, t.getValueAt(1, 2));

        pulsar((AbstractButton) campo(l, "jButton8"));
        String r = reporte();
        assertTrue(r.contains("CATALOGO DE CUENTAS BANCARIAS"));
        assertTrue(r.contains("BBVA DOLARES " + sufijo));
        assertTrue(r.contains("0011-" + sufijo));
    }
}
