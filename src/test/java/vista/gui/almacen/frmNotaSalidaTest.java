/*
 * Covers the warehouse exit note opened from the menu. The customer comes from a list opened with
 * F1, products from the product list, and the quantity is edited in column 6. The tests cover an
 * ordinary sale with printing, a transfer whose destination warehouse is chosen on save, and
 * linking a sales invoice and a production order. They also edit a saved note through the
 * constructor that takes a v_notasalida row. Each test ends by checking stock and the stored
 * movement.
 */
package vista.gui.almacen;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.almacen.ApoyoAlmacen.*;

import Components.Ireport.JasperView;
import TableModel.ListTableModel;
import java.awt.event.KeyEvent;
import javax.swing.JComboBox;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.VentanaPrincipal;
import vista.gui.almacen.listado.frmSelectAlmacenDestino;
import vista.gui.listados.frmListadoProductos;
import vista.gui.listados.frmListarClientes;
import vista.gui.listados.frmListarVentas;

class frmNotaSalidaTest {

    private final String suf = sufijo();

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** Desde el inicio: la nota de salida del menu, con su numero propuesto. */
    private frmNotaSalida abrir() {
        VentanaPrincipal principal = ingresar("admin", "admin");
        elegir(principal, "Almacen", "Operaciones", "Nota de salida");
        frmNotaSalida f = ventana(frmNotaSalida.class);
        esperar(() -> !texto(f, "txtNumero").isEmpty());
        return f;
    }

    /**
     * The wait needs both the name and at least one address, because the address combo fills after
     * the pick.
     */
    private static void cliente(frmNotaSalida f, String nombre) {
        tecla(campo(f, "txtDoccliente"), KeyEvent.VK_F1);
        elegirEnListado(ventana(frmListarClientes.class), nombre);
        esperar(() -> texto(f, "txtNombre").equals(nombre) && ((JComboBox<?>) campo(f, "cmbDirProveedor")).getItemCount() > 0);
    }

    private static void agregar(frmNotaSalida f, String producto, String cantidad) {
        // The row count before the pick is the new line's index, where the quantity is then
        // edited.
        int antes = filas(f, "tblGridDetalle");
        pulsar(campo(f, "btnAgregar"));
        elegirEnListado(ventana(frmListadoProductos.class), producto);
        esperar(() -> filas(f, "tblGridDetalle") == antes + 1);
        editar(f, "tblGridDetalle", antes, 6, cantidad);
    }

    private static void motivo(frmNotaSalida f, String texto) {
        // The reason for the exit is chosen by its visible text in the transaction combo.
        edt(() -> ((JComboBox<?>) campo(f, "cmbTranzaccion")).setSelectedItem(texto));
    }

    @Test
    void registraUnaSalidaParaUnClienteLaImprimeYElStockBaja() {
        persona("C" + suf, "CLIENTE NS " + suf, true);
        String a = producto("POLO NS " + suf, 30, 20);
        String b = producto("GORRA NS " + suf, 10, 8);
        frmNotaSalida f = abrir();
        String numero = texto(f, "txtNumero");
        cliente(f, "CLIENTE NS " + suf);
        agregar(f, "POLO NS " + suf, "5");
        agregar(f, "GORRA NS " + suf, "2");
        // The wait confirms the total over both lines before saving.
        esperar(() -> texto(f, "txtImpTotal").equals("58.00"));
        pulsar(campo(f, "btnGrabar"));
        // The first Yes confirms the note, and the second, whose text asks about printing, accepts
        // it, so the report viewer appears.
        aviso("Yes");
        assertTrue(aviso("Yes").contains("Desea imprimir"));
        JasperView v = ventana(JasperView.class);
        assertEquals("Nota de salida de almacen", edt(v::getTitle));
        // Stock drops from 30 to 25 and from 10 to 8.
        assertEquals(25.0, stock(a, 1));
        assertEquals(8.0, stock(b, 1));
        assertEquals("CLIENTE NS " + suf, valor("select cliente from almacen.v_notasalida where serie = 'NS01' and numero = ?", numero));
        esperar(() -> filas(f, "tblGridDetalle") == 0 && !texto(f, "txtNumero").equals(numero));
    }

    @Test
    void trasladaAOtroAlmacenQueSeEligeAlGrabar() {
        persona("C" + suf, "CLIENTE TRASLADO " + suf, true);
        String a = producto("SILLA NS " + suf, 12, 30);
        // The destination warehouse is inserted directly, and its generated id is read back to
        // compare with the pending transfer.
        int destino = ((Number) valor("insert into almacen.tbl_almacen (descripcion, id_empresa, id_sucursal) values (?, 1, 1)"
                + " returning id_almacen", "ALMACEN NS " + suf)).intValue();
        frmNotaSalida f = abrir();
        String numero = texto(f, "txtNumero");
        cliente(f, "CLIENTE TRASLADO " + suf);
        motivo(f, "SALIDA POR TRASLADO ENTRE ALMACENES");
        agregar(f, "SILLA NS " + suf, "4");
        // sin almacen de destino no se graba
        pulsar(campo(f, "btnGrabar"));
        aviso("Yes");
        // Closing the destination selector without choosing must abort the save, so stock stays at
        // 12.
        edt(() -> ventana(frmSelectAlmacenDestino.class).dispose());
        assertEquals(12.0, stock(a, 1));
        pulsar(campo(f, "btnGrabar"));
        aviso("Yes");
        // With a destination chosen, the save goes through: stock falls from 12 to 8, and the
        // transfer appears as pending for that warehouse.
        elegirEnListado(ventana(frmSelectAlmacenDestino.class), "ALMACEN NS " + suf);
        aviso("No");
        assertTrue(aviso("OK").contains("Proceso efectuado con exito"));
        assertEquals(8.0, stock(a, 1));
        assertEquals(destino, valor("select id_almacen from almacen.v_trasladospendientes where numero = ? and serie = 'NS01'", numero));
    }

    @Test
    void vinculaUnDocumentoDeVentaYUnaOrdenDeProduccion() {
        String cliente = persona("V" + suf, "CLIENTE VENTA NS " + suf, true);
        String a = producto("MESA NS " + suf, 9, 100);
        String numero = suf.substring(suf.length() - 7);
        // The seeded invoice carries the customer and the gloss that the form must copy when the
        // invoice is picked as reference.
        Object fac = valor("insert into ventas.tbl_facturacion (id_sucursal, id_empresa, id_comprobante, serie, numero, id_cliente,"
                + " imp_bruto, imp_total, glosa) values (1, 1, 1, 'F099', ?, ?, 200, 200, ?) returning id_facturacion", numero,
                Integer.valueOf(cliente), "VENTA " + suf);
        ejecutar("insert into produccion.tbl_ordenproduccion (id_empresa, id_sucursal, id_almacen, id_comprobante, serie, numero,"
                + " id_producto, id_unidad, cantidad) values (1, 1, 1, 30, 'OP98', ?, ?, 1, 2)", numero, a);
        frmNotaSalida f = abrir();
        tecla(campo(f, "txtDoccReferencia"), KeyEvent.VK_F1);
        elegirEnListado(ventana(frmListarVentas.class), "F099-" + numero);
        esperar(() -> texto(f, "txtNombre").equals("CLIENTE VENTA NS " + suf) && texto(f, "txtGlosa").equals("VENTA " + suf)
                && ((JComboBox<?>) campo(f, "cmbDirProveedor")).getItemCount() > 0);
        assertEquals("F099-" + numero, texto(f, "txtDoccReferencia"));
        escribir(f, "txtOs", "OP98-" + numero);
        tecla(campo(f, "txtOs"), KeyEvent.VK_ENTER);
        // The fixed pause gives the production-order lookup time to finish, since nothing visible
        // is awaited after Enter.
        pausa(1000);
        agregar(f, "MESA NS " + suf, "2");
        pulsar(campo(f, "btnGrabar"));
        aviso("Yes");
        aviso("No");
        assertTrue(aviso("OK").contains("Proceso efectuado con exito"));
        ListTableModel ns = bd("select schema_ref, tabla_ref, codigorefk, nro_ordenproduccion from almacen.tbl_movimiento"
                + " where doc_referencia = ? and tipo = 'NS'", "F099-" + numero);
        assertEquals("ventas", ns.getValueAt(0, 0));
        assertEquals("tbl_facturacion", ns.getValueAt(0, 1));
        // The reference key is "1-" followed by the invoice id; fac is turned into text by string
        // concatenation.
        assertEquals("1-" + fac, ns.getValueAt(0, 2));
        assertEquals("OP98-" + numero, ns.getValueAt(0, 3));
        // The product starts at 9, so selling 2 leaves 7.
        assertEquals(7.0, stock(a, 1));
    }

    @Test
    void modificaUnaNotaDeSalidaGrabada() {
        String cliente = persona("E" + suf, "CLIENTE EDITA NS " + suf, true);
        String a = producto("CAJA NS " + suf, 20, 10);
        String numero = suf.substring(suf.length() - 7);
        // nota seeds a saved exit note for 3 units and returns its movement id, which selects the
        // v_notasalida row below.
        long id = nota("NS", numero, cliente, a, 3, 10, null);
        ingresar("admin", "admin");
        // la fila que entrega quien abre la nota para editarla (una fila de almacen.v_notasalida)
        ListTableModel t = bd("select * from almacen.v_notasalida where id_movimiento = ?", id);
        edt(() -> {
            // The form is built in edit mode from the view row, on the event thread; setVisible is
            // deferred because the dialog is modal.
            frmNotaSalida n = new frmNotaSalida(null, true, 0, t);
            n.pack();
            java.awt.EventQueue.invokeLater(() -> n.setVisible(true));
        });
        frmNotaSalida f = ventana(frmNotaSalida.class);
        esperar(() -> filas(f, "tblGridDetalle") == 1 && ((JComboBox<?>) campo(f, "cmbDirProveedor")).getItemCount() > 0);
        assertEquals(numero, texto(f, "txtNumero"));
        assertEquals("CLIENTE EDITA NS " + suf, texto(f, "txtNombre"));
        editar(f, "tblGridDetalle", 0, 6, "5");
        // Changing the quantity to 5 gives a total of 50.00, or 10 per unit.
        esperar(() -> texto(f, "txtImpTotal").equals("50.00"));
        pulsar(campo(f, "btnGrabar"));
        aviso("Yes");
        aviso("No");
        assertTrue(aviso("OK").contains("Proceso efectuado con exito"));
        // Stock ends at 15, which is 20 minus 5: the edit replaces the quantity of 3 instead of
        // adding to it.
        assertEquals(15.0, stock(a, 1));
        assertEquals(50.0, ((java.math.BigDecimal) valor("select imp_neto from almacen.tbl_movimiento where id_movimiento = ?", id))
                .doubleValue());
    }
}
