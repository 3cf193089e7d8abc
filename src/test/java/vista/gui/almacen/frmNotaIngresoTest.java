/*
 * Covers the goods-receipt note from the receipts list. The helpers must be called in order: nueva
 * opens a note, proveedor sets the supplier and guide date, agregar adds product lines, and grabar
 * answers the save dialogs in sequence. The tests add lines by hand, import them from a purchase
 * order, a finished production order or a registered purchase, or reject an empty note. One test
 * changes the series correlative. Each test checks stock and the rows written to the almacen views
 * and tables. Seeded document numbers take the last seven characters of the suffix, so each run
 * uses fresh numbers.
 */
package vista.gui.almacen;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.almacen.ApoyoAlmacen.*;

import TableModel.ListTableModel;
import java.awt.event.KeyEvent;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.VentanaPrincipal;
import vista.gui.almacen.listado.frmListNotaIngreso;
import vista.gui.listados.frmListadoProductos;

class frmNotaIngresoTest {

    private final String suf = sufijo();

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** Desde el inicio: el listado de notas de ingreso y, con Nuevo, la nota de ingreso. */
    private frmNotaIngreso nueva(frmListNotaIngreso[] lista) {
        VentanaPrincipal principal = ingresar("admin", "admin");
        elegir(principal, "Almacen", "Operaciones", "Notas de ingreso");
        lista[0] = interno(principal, frmListNotaIngreso.class);
        pulsar(campo(lista[0], "btnNuevo1"));
        frmNotaIngreso f = ventana(frmNotaIngreso.class);
        // The proposed number fills in after the window appears, so the code waits for it before
        // any caller reads it.
        esperar(() -> !texto(f, "txtNumero").isEmpty());
        return f;
    }

    private static void proveedor(frmNotaIngreso f, String doc, String nombre) {
        // The guide date is set to today on the event thread before saving, since the tests expect
        // a save to go through only with it.
        edt(() -> ((com.toedter.calendar.JDateChooser) campo(f, "txtFechaGuia")).setDate(new java.util.Date()));
        escribir(f, "txtDocProveedor", doc);
        tecla(campo(f, "txtDocProveedor"), KeyEvent.VK_ENTER);
        // The code waits for both the supplier name and its address list, because the address
        // combo fills after the name lookup.
        esperar(() -> texto(f, "txtProveedor").equals(nombre) && ((JComboBox<?>) campo(f, "cmbDirProveedor")).getItemCount() > 0);
    }

    private static void agregar(frmNotaIngreso f, String producto, String cantidad) {
        // The row count before the pick is the index of the new line, which is where column 6, the
        // quantity, is edited.
        int antes = filas(f, "tblGridDetalle");
        pulsar(campo(f, "btnAgregar"));
        elegirEnListado(ventana(frmListadoProductos.class), producto);
        esperar(() -> filas(f, "tblGridDetalle") == antes + 1);
        editar(f, "tblGridDetalle", antes, 6, cantidad);
    }

    /**
     * Each aviso answers the next dialog in turn: Yes confirms the note, No declines printing, and
     * OK closes the success message. Answering them in a different order would leave the form
     * waiting.
     */
    private static void grabar(frmNotaIngreso f) {
        pulsar(campo(f, "btnGrabar"));
        assertTrue(aviso("Yes").contains("LA NOTA DE INGRESO"));
        assertTrue(aviso("No").contains("Desea imprimir"));
        assertTrue(aviso("OK").contains("Proceso efectuado con exito"));
    }

    @Test
    void registraUnaNotaConDosLineasYElStockSube() {
        String doc = "P" + suf;
        persona(doc, "PROVEEDOR NI " + suf, false);
        // The cement starts with stock 10, the sand with 0, so after receiving 4 and 3 the
        // expected stock is 14 and 3.
        String a = producto("CEMENTO NI " + suf, 10, 20);
        String b = producto("ARENA NI " + suf, 0, 5);
        frmNotaIngreso f = nueva(new frmListNotaIngreso[1]);
        String numero = texto(f, "txtNumero");
        proveedor(f, doc, "PROVEEDOR NI " + suf);
        agregar(f, "CEMENTO NI " + suf, "4");
        agregar(f, "ARENA NI " + suf, "3");
        // 47.50 is the sum of both lines; the later 10 % discount removes 4.00, so the first line
        // is worth 40.00 and the second 7.50.
        esperar(() -> texto(f, "txtImpTotal").equals("47.50"));
        // 10 % de descuento en la primera linea: el descuento de la nota es su importe
        editar(f, "tblGridDetalle", 0, 8, "10");
        // The same quantity is entered again after the discount; the test expects the totals to be
        // recomputed after this edit.
        editar(f, "tblGridDetalle", 0, 6, "4");
        esperar(() -> texto(f, "txtImpTotal").equals("43.50"));
        assertEquals("4.00", texto(f, "txtImpDescuento"));
        grabar(f);
        assertEquals(14.0, stock(a, 1));
        assertEquals(3.0, stock(b, 1));
        // The movement is looked up by type NI, series NI01 and the number the form proposed at
        // the start.
        ListTableModel m = bd("select imp_neto, imp_dscto from almacen.tbl_movimiento where tipo = 'NI' and numero = ? and serie = 'NI01'", numero);
        assertEquals(43.5, ((java.math.BigDecimal) m.getValueAt(0, 0)).doubleValue());
        assertEquals(4.0, ((java.math.BigDecimal) m.getValueAt(0, 1)).doubleValue());
        assertEquals("PROVEEDOR NI " + suf, valor("select proveedor from almacen.v_notaingreso where numero = ? and serie = 'NI01'", numero));
        assertEquals(2, bd("select * from almacen.v_detnotaingreso d join almacen.tbl_movimiento m using (id_movimiento)"
                + " where m.numero = ? and m.tipo = 'NI'", numero).getRowCount());
        // el formulario queda limpio con el siguiente numero
        esperar(() -> filas(f, "tblGridDetalle") == 0 && !texto(f, "txtNumero").equals(numero));
    }

    @Test
    void sinLineasNoSeGraba() {
        frmNotaIngreso f = nueva(new frmListNotaIngreso[1]);
        pulsar(campo(f, "btnGrabar"));
        assertTrue(aviso("OK").startsWith("Para registrar una orden"));
        assertEquals(0, filas(f, "tblGridDetalle"));
    }

    @Test
    void importaLasLineasPendientesDeUnaOrdenDeCompraYLasDaPorAtendidas() {
        String doc = "P" + suf;
        String prov = persona(doc, "PROVEEDOR OC " + suf, false);
        String a = producto("LADRILLO OC " + suf, 2, 1);
        String b = producto("FIERRO OC " + suf, 0, 30);
        // The last seven characters of the suffix serve as the seeded order number, reused in the
        // OC99-number text searched below.
        String numero = suf.substring(suf.length() - 7);
        // The insert selects from tbl_direccion, so the order takes the supplier's address id; one
        // order row is written per address the supplier has.
        ejecutar("insert into compras.tbl_ordencotizacompra (id_sucursal, id_comprobante, serie, numero, id_proveedor, id_dirproveedor,"
                + " imp_bruto, valor_venta, imp_igv, imp_total) select 1, 10, 'OC99', ?, ?, d.id_direccion, 130, 110.17, 19.83, 130"
                + " from public.tbl_direccion d where d.id_persona = ?", numero, Integer.valueOf(prov), Integer.valueOf(prov));
        Object oc = valor("select id_cotizaorden from compras.tbl_ordencotizacompra where serie = 'OC99' and numero = ?", numero);
        // Both detail lines are pending: 100 bricks and 1 bar, so importing and saving should
        // raise stock from 2 to 102 and from 0 to 1.
        ejecutar("insert into compras.tbl_detordencotizacompra (id_cotizaorden, item, tipo, id_producto, descripcion, unidad, id_unidad,"
                + " cantidad, precio, imp_bruto, valor_venta, porcent_igv, imp_igv, imp_total, controla_stock, val_unidad) values"
                + " (?, 1, '-Regular', ?, 'LADRILLO OC', 'UND', 1, 100, 1, 100, 84.75, 18, 15.25, 100, true, 1),"
                + " (?, 2, '-Regular', ?, 'FIERRO OC', 'UND', 1, 1, 30, 30, 25.42, 18, 4.58, 30, true, 1)", oc, a, oc, b);
        frmNotaIngreso f = nueva(new frmListNotaIngreso[1]);
        edt(() -> ((com.toedter.calendar.JDateChooser) campo(f, "txtFechaGuia")).setDate(new java.util.Date()));
        tecla(campo(f, "txtNumeroreOrdenCompra"), KeyEvent.VK_F1);
        elegirEnListado(ventana(vista.gui.compras.listados.frmSearchOrdenCompra.class), "OC99-" + numero);
        // Importing fills the lines, the supplier and its addresses together, so the code waits
        // for all three before saving.
        esperar(() -> filas(f, "tblGridDetalle") == 2 && texto(f, "txtProveedor").equals("PROVEEDOR OC " + suf)
                && ((JComboBox<?>) campo(f, "cmbDirProveedor")).getItemCount() > 0);
        assertEquals("OC99-" + numero, texto(f, "txtNumeroreOrdenCompra"));
        grabar(f);
        assertEquals(102.0, stock(a, 1));
        assertEquals(1.0, stock(b, 1));
        // An empty result means that, once received, no line of the order is still listed as
        // pending.
        assertEquals(0, bd("select * from almacen.v_searchdetordencompra where id_cotizaorden = ?", oc).getRowCount());
        assertEquals("OC99-" + numero, valor("select nro_ordencompra from almacen.v_notaingreso where id_cotizaorden = ?", oc));
    }

    @Test
    void ingresaLoProducidoDeUnaOrdenDeProduccionTerminada() {
        String doc = "P" + suf;
        persona(doc, "PLANTA NI " + suf, false);
        String a = producto("MUEBLE NI " + suf, 1, 50);
        String numero = suf.substring(suf.length() - 7);
        // The production order is seeded for 7 units in state 20; saving 7 received units takes
        // the product from 1 to 8.
        ejecutar("insert into produccion.tbl_ordenproduccion (id_empresa, id_sucursal, id_almacen, id_comprobante, serie, numero,"
                + " id_producto, id_unidad, cantidad, id_estado) values (1, 1, 1, 30, 'OP99', ?, ?, 1, 7, 20)", numero, a);
        frmNotaIngreso f = nueva(new frmListNotaIngreso[1]);
        proveedor(f, doc, "PLANTA NI " + suf);
        edt(() -> ((JComboBox<?>) campo(f, "cmbComprobanteref")).setSelectedItem("ORDEN DE PRODUCCION"));
        tecla(campo(f, "txtNumeroreComprobante"), KeyEvent.VK_F1);
        elegirEnListado(ventana(vista.gui.produccion.listado.frmSearchOrdenProduccion.class), "OP99-" + numero);
        esperar(() -> filas(f, "tblGridDetalle") == 1);
        assertEquals("OP99-" + numero, texto(f, "txtNumeroreComprobante"));
        // The transaction combo uses the project's own model, whose selected value, read on the
        // event thread, must be "34" for production intake.
        assertEquals("34", edt(() -> ((Components.ComboBox.ComboBoxModel) ((JComboBox<?>) campo(f, "cmbTranzaccion")).getModel())
                .getSelectedValue()));
        editar(f, "tblGridDetalle", 0, 6, "7");
        grabar(f);
        assertEquals(8.0, stock(a, 1));
        assertEquals(1L, valor("select count(*) from almacen.v_notaingreso where nro_ordenproduccion = ? and id_tranzaccion = '34'",
                "OP99-" + numero));
    }

    @Test
    void importaLasLineasDeUnaCompraRegistrada() {
        String doc = "P" + suf;
        String prov = persona(doc, "PROVEEDOR COMPRA " + suf, false);
        String a = producto("PINTURA NI " + suf, 5, 40);
        String numero = suf.substring(suf.length() - 7);
        Object compra = valor("insert into compras.tbl_compra (id_sucursal, id_comprobante, serie, numero, id_proveedor, imp_bruto,"
                + " valor_venta, imp_igv, imp_total) values (1, 1, 'F099', ?, ?, 80, 67.80, 12.20, 80) returning id__compra", numero,
                Integer.valueOf(prov));
        ejecutar("insert into compras.tbl_detcompra (id__compra, item, id_producto, descripcion, unidad, id_unidad, cantidad, precio,"
                + " imp_bruto, valor_venta, porcent_igv, imp_igv, imp_total) values (?, 1, ?, 'PINTURA NI', 'UND', 1, 2, 40, 80, 67.80,"
                + " 18, 12.20, 80)", compra, a);
        // la fila de la compra que entrega quien la importa (EditarCompra lee sus indices)
        java.util.ArrayList<Object> fila = new java.util.ArrayList<>(java.util.Collections.nCopies(58, (Object) "0"));
        fila.set(0, numero);
        fila.set(3, "1");
        fila.set(17, "F099");
        fila.set(16, "1");
        fila.set(18, "1");
        fila.set(24, "80.00");
        fila.set(41, doc);
        fila.set(43, "1");
        fila.set(45, "1");
        fila.set(26, "1");
        fila.set(56, compra.toString());
        ingresar("admin", "admin");
        edt(() -> {
            // The dialog is modal, and setVisible on a modal dialog blocks until it closes, so it
            // is deferred with invokeLater to let this edt call return.
            frmNotaIngreso n = new frmNotaIngreso(null, true, 0, fila, 1);
            n.pack();
            java.awt.EventQueue.invokeLater(() -> n.setVisible(true));
        });
        frmNotaIngreso f = ventana(frmNotaIngreso.class);
        esperar(() -> filas(f, "tblGridDetalle") == 1 && texto(f, "txtProveedor").equals("PROVEEDOR COMPRA " + suf)
                && !texto(f, "txtNumero").isEmpty());
        edt(() -> ((com.toedter.calendar.JDateChooser) campo(f, "txtFechaGuia")).setDate(new java.util.Date()));
        grabar(f);
        // The registered purchase holds 2 units, so receiving it takes stock from 5 to 7.
        assertEquals(7.0, stock(a, 1));
        // The receipt is linked to the purchase through id_movimientoref and records the source
        // table as tbl_compra.
        assertEquals("tbl_compra", valor("select tabla_ref from almacen.tbl_movimiento where id_movimientoref = ? and id_proveedor = ?",
                ((Number) compra).longValue(), Integer.valueOf(prov)));
    }

    @Test
    void corrigeElCorrelativoDeLaSerieDesdeSuEtiqueta() {
        frmNotaIngreso f = nueva(new frmListNotaIngreso[1]);
        // The target is the proposed number plus 3, padded to seven digits; for example "0000012"
        // becomes "0000015".
        String siguiente = String.format("%07d", Integer.parseInt(texto(f, "txtNumero")) + 3);
        javax.swing.JLabel etiqueta = campo(f, "jLabel7");
        // A two-click event on the label opens the correlatives dialog; it is dispatched later
        // because that dialog blocks while open.
        java.awt.EventQueue.invokeLater(() -> etiqueta.dispatchEvent(new java.awt.event.MouseEvent(etiqueta,
                java.awt.event.MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 2, false)));
        vista.gui.configuracion.frmNewCorrelativos c = ventana(vista.gui.configuracion.frmNewCorrelativos.class);
        // A non-numeric number must be rejected before a valid one is accepted and copied back
        // into the note.
        escribir(c, "txtNumero", "cero");
        pulsar(boton(c, "Aceptar"));
        assertEquals("Ingrese un numero valido", aviso("OK"));
        escribir(c, "txtNumero", siguiente);
        pulsar(boton(c, "Aceptar"));
        esperar(() -> texto(f, "txtNumero").equals(siguiente));
    }
}
