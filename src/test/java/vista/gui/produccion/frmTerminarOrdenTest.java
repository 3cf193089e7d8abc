/*
 * Finishes a seeded production order through the orders list and the finish dialog, then checks
 * the stored order state, the participants and the stock moves. The order is for 10 units of
 * product 0003, with materials of 12 of 0001 and 6 of 0002 from Prod.orden, and starts with one
 * participant holding 3. Stocks are read before the screens run, so the checks compare differences
 * rather than absolute amounts.
 */
package vista.gui.produccion;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.produccion.Prod.*;

import TableModel.ListTableModel;
import java.math.BigDecimal;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import sistema.ModelClass;
import vista.gui.mantenimiento.listado.frmListadoVendedores;
import vista.gui.produccion.listado.frmListOrdenproduccion;

class frmTerminarOrdenTest {

    private final String sufijo = Long.toString(System.nanoTime() % 100000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    @Test
    void terminaLaOrdenConSusParticipantesSubeElStockDelProductoYBajaElDeSusMateriales() {
        int cliente = persona("2" + sufijo, "CLIENTE FIN " + sufijo);
        int antiguo = persona("3" + sufijo, "OPERARIO ANTIGUO " + sufijo);
        persona("5" + sufijo, "OPERARIO NUEVO " + sufijo);
        long id = orden("F" + sufijo, "0003", 10, cliente, null);
        // The existing participant with 3 units counts toward the limit check and is the one
        // removed later.
        grabar("insert into produccion.tbl_colaboradororden (id_ordeproduccion, item, id_persona, cantidad) values (?, 1, ?, 3)", id, antiguo);
        BigDecimal antes = stock("0003");
        BigDecimal cable = stock("0001");
        BigDecimal gaseosa = stock("0002");

        elegir(ingresar("admin", "admin"), "Produccion", "Operaciones", "Ordenes de produccion");
        frmListOrdenproduccion l = marco(frmListOrdenproduccion.class);
        // Waits for the seeded order to appear in the loaded list before filtering it down to one
        // row.
        esperar(() -> fila(l, "tblGrid", 0, "T001-F" + sufijo) >= 0);
        escribir(l, "txtFiltrar", "CLIENTE FIN " + sufijo);
        esperar(() -> filas(l, "tblGrid") == 1);
        edt(() -> tabla(l, "tblGrid").setRowSelectionInterval(0, 0));
        // jButton3 is expected to open frmTerminarOrden for the selected order.
        pulsar((AbstractButton) campo(l, "jButton3"));
        frmTerminarOrden t = ventana(frmTerminarOrden.class);
        assertEquals("T001-F" + sufijo, texto(t, "txtDocumento"));
        assertEquals("10.00", texto(t, "txtCantidad"));
        assertEquals("CLIENTE FIN " + sufijo, texto(t, "txtCliente"));
        esperar(() -> filas(t, "tblGridDetalle") == 1);
        assertEquals("OPERARIO ANTIGUO " + sufijo, celda(t, "tblGridDetalle", 0, 2));

        // agregar un participante desde el listado de colaboradores
        pulsar((AbstractButton) campo(t, "jButton1"));
        // The new participant is picked from the collaborators list filtered by name; its document
        // then fills column 1 of the second row.
        elegirEn(frmListadoVendedores.class, "OPERARIO NUEVO " + sufijo);
        esperar(() -> filas(t, "tblGridDetalle") == 2);
        assertEquals("5" + sufijo, celda(t, "tblGridDetalle", 1, 1));
        ModelClass m = campo(t, "ModelCab");
        // mas de lo producido: se avisa y la cantidad vuelve a 0
        SwingUtilities.invokeLater(() -> m.setValueAt("8", 1, 3));
        assertTrue(aviso("OK").contains("El cantidad asignada a los colaboradores es mayor que la cantidad producida"));
        esperar(() -> "0".equals(String.valueOf(m.getValueAt(1, 3))));
        // 3 plus 6 is 9, within the 10 produced, so this amount is kept.
        edt(() -> m.setValueAt("6", 1, 3));

        // quitar al participante que ya estaba
        edt(() -> tabla(t, "tblGridDetalle").setRowSelectionInterval(0, 0));
        pulsar((AbstractButton) campo(t, "jButton2"));
        aviso("Yes");
        // The removed participant stays in the model, with 3 in column 8, instead of leaving it.
        assertEquals("3", String.valueOf(m.getValueAt(0, 8)));

        edt(() -> ((JComboBox<?>) campo(t, "cmbEstado")).setSelectedItem("Terminado"));
        escribir(t, "txtObs", "TERMINADA " + sufijo);
        pulsar((AbstractButton) campo(t, "btnAceptar"));
        aviso("Yes");
        assertEquals("<html>Proceso efectuado con exito</html>", aviso("OK"));

        // Checks the state code stored for the order after saving with Terminado selected.
        assertEquals(20, valor("select id_estado from produccion.tbl_ordenproduccion where id_ordeproduccion = ?", id));
        ListTableModel part = bd("select p.nombre_razon, c.cantidad, c.id_estado from produccion.tbl_colaboradororden c"
                + " join public.tbl_persona p on p.id_persona = c.id_persona where c.id_ordeproduccion = ? order by c.item", id);
        assertEquals(2, part.getRowCount());
        // The removed participant is still stored, with state 3, and the new one follows with its
        // 6.
        assertEquals(3, part.getValueAt(0, 2));
        assertEquals("OPERARIO NUEVO " + sufijo, part.getValueAt(1, 0));
        assertEquals(0, new BigDecimal("6").compareTo((BigDecimal) part.getValueAt(1, 1)));
        // Finishing adds the 10 produced units of 0003 to warehouse 1.
        assertEquals(0, antes.add(BigDecimal.TEN).compareTo(stock("0003")));
        // sus materiales (12 de 0001 y 6 de 0002) salen del almacen
        assertEquals(0, cable.subtract(new BigDecimal("12")).compareTo(stock("0001")));
        assertEquals(0, gaseosa.subtract(new BigDecimal("6")).compareTo(stock("0002")));
    }
}
