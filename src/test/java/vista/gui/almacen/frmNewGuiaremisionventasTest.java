/*
 * Tests the shipping guide form for a sales document. Each test builds a client, a seller, a
 * product with stock, and a sale with two lines of 10 and 2 units. It also builds an outflow
 * concept, then opens the form with the parameter list the sales listing would pass. The carrier
 * and concept are filled in by document and id lookups, line quantities are edited, and the guide
 * is saved. The checks cover the printed report, the quantity still pending in
 * almacen.v_listar_ventassinguia, and a saved guide reopened by its key and edited.
 */
package vista.gui.almacen;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.almacen.ApoyoAlmacen.*;

import Components.Ireport.JasperView;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import javax.swing.JComboBox;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.gui.listados.frmSearchTransportista;

class frmNewGuiaremisionventasTest {

    private final String suf = sufijo();
    /**
     * The last seven digits of the suffix become the sale number, for example "000123456" gives
     * "0123456".
     */
    private final String numero = suf.substring(suf.length() - 7);
    /**
     * Set by venta and read by transporte, so venta must run first.
     */
    private Object concepto;

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** Un documento de venta con dos lineas del producto (10 y 2 unidades); devuelve su clave id_facturacion || id_sucursal. */
    private String venta(String cliente, String vendedor, String producto) {
        // The sale uses the client's address row. Its total of 240 is 10 × 20 + 2 × 20.
        Object id = valor("insert into ventas.tbl_facturacion (id_sucursal, id_empresa, id_comprobante, serie, numero, id_cliente,"
                + " id_direccion, id_vendedor, imp_bruto, valor_venta, imp_igv, imp_total) select 1, 1, 1, 'F097', ?, ?, d.id_direccion,"
                + " ?, 240, 203.39, 36.61, 240 from public.tbl_direccion d where d.id_persona = ? returning id_facturacion", numero,
                Integer.valueOf(cliente), Integer.valueOf(vendedor), Integer.valueOf(cliente));
        ejecutar("insert into ventas.tbl_detfacturacion (id_facturacion, id_sucursal, item, id_almacen, id_producto, descripcion,"
                + " id_unidadventa, unidad, cantidad, precio, imp_total) values (?, 1, 1, 1, ?, 'LINEA 1', 1, 'UND', 10, 20, 200),"
                + " (?, 1, 2, 1, ?, 'LINEA 2', 1, 'UND', 2, 20, 40)", id, producto, id, producto);
        // Concept type 'S' is used for this outflow.
        concepto = valor("insert into public.tbl_concepto (descripcion, tipo_transac, id_empresa) values (?, 'S', 1) returning id_concepto",
                "VENTA GUIA " + suf);
        // The key is id_facturacion followed by branch 1, for example 57 becomes "571".
        return id + "1";
    }

    /** Como la abre el listado de ventas: {"3", GRM, serie, numero, transaccion, id_comprobante, documento, plantilla, "3"}. */
    private static frmNewGuiaremisionventas abrir(ArrayList<Object> data) {
        ingresar("admin", "admin");
        edt(() -> {
            frmNewGuiaremisionventas g = new frmNewGuiaremisionventas(null, true, data);
            g.pack();
            java.awt.EventQueue.invokeLater(() -> g.setVisible(true));
        });
        return ventana(frmNewGuiaremisionventas.class);
    }

    private void transporte(frmNewGuiaremisionventas g) {
        // Enter on the carrier document fills the carrier name, which is awaited before going on.
        escribir(g, "txtDoctransportista", "20481234567");
        tecla(campo(g, "txtDoctransportista"), KeyEvent.VK_ENTER);
        esperar(() -> texto(g, "txtTransportista").equals("TRANSPORTES DEL NORTE S.A.C."));
        escribir(g, "txtIdconcepto", concepto.toString());
        tecla(campo(g, "txtIdconcepto"), KeyEvent.VK_ENTER);
        esperar(() -> texto(g, "txtConcepto").equals("VENTA GUIA " + suf));
    }

    @Test
    void generaLaGuiaDeUnDocumentoDeVentaConLoPendienteYLaImprime() {
        String cliente = persona("G" + suf, "CLIENTE GUIA " + suf, true);
        String vendedor = persona("W" + suf, "VENDEDOR GUIA " + suf, false);
        String a = producto("PLANCHA GUIA " + suf, 50, 20);
        String doc = venta(cliente, vendedor, a);
        frmNewGuiaremisionventas g = abrir(new ArrayList<>(Arrays.asList("3", "GRM", "T001", "", "20", "9", doc,
                "plantillas/almacen/GuiaRemision.jasper", "3")));
        // Waits for both sale lines, the client name and the address combo to load.
        esperar(() -> filas(g, "tblGridDetalle") == 2 && texto(g, "txtCliente").equals("CLIENTE GUIA " + suf)
                && ((JComboBox<?>) campo(g, "cmbDireccion")).getItemCount() > 0);
        assertEquals("F097-" + numero, texto(g, "txtDocreferencia"));
        assertEquals("VENDEDOR GUIA " + suf, texto(g, "txtVendedor"));
        assertEquals("T001", texto(g, "txtSerie"));
        String guia = texto(g, "txtNumero");
        transporte(g);
        // una cantidad en cero no se acepta
        editar(g, "tblGridDetalle", 1, 6, "0");
        pulsar(campo(g, "btnAceptar"));
        assertTrue(aviso("OK").contains("es '0'"));
        editar(g, "tblGridDetalle", 1, 6, "2");
        editar(g, "tblGridDetalle", 0, 6, "4");
        pulsar(campo(g, "btnAceptar"));
        assertEquals("El proceso ha sido efectuado con exito", aviso("OK"));
        assertEquals("Guia de Remisión", edt(ventana(JasperView.class)::getTitle));
        assertEquals("CLIENTE GUIA " + suf, valor("select cliente from almacen.v_guiaremisionventa where serie = 'T001' and numero = ?", guia));
        assertEquals(6.0, ((java.math.BigDecimal) valor("select cantidad_pendiente from almacen.v_listar_ventassinguia"
                + " where id_documentoventa = ?", doc)).doubleValue());
        // una segunda guia no puede despachar mas de lo pendiente
        frmNewGuiaremisionventas h = abrir(new ArrayList<>(Arrays.asList("3", "GRM", "T001", "", "20", "9", doc,
                "plantillas/almacen/GuiaRemision.jasper", "3")));
        // Only one line is left: the second line was fully shipped, and the first still has 6
        // pending.
        esperar(() -> filas(h, "tblGridDetalle") == 1 && ((JComboBox<?>) campo(h, "cmbDireccion")).getItemCount() > 0);
        assertEquals(6.0, Double.parseDouble(celda(h, "tblGridDetalle", 0, 6).toString()));
        transporte(h);
        // 7 is more than the 6 pending, so saving is refused.
        editar(h, "tblGridDetalle", 0, 6, "7");
        pulsar(campo(h, "btnAceptar"));
        assertTrue(aviso("OK").contains("excede lo pendiente"));
    }

    @Test
    void modificaUnaGuiaGrabada() {
        String cliente = persona("H" + suf, "CLIENTE GUIA EDITA " + suf, true);
        String vendedor = persona("X" + suf, "VENDEDOR GUIA EDITA " + suf, false);
        String a = producto("PERFIL GUIA " + suf, 50, 20);
        String doc = venta(cliente, vendedor, a);
        frmNewGuiaremisionventas g = abrir(new ArrayList<>(Arrays.asList("3", "GRM", "T001", "", "20", "9", doc,
                "plantillas/almacen/GuiaRemision.jasper", "3")));
        esperar(() -> filas(g, "tblGridDetalle") == 2 && ((JComboBox<?>) campo(g, "cmbDireccion")).getItemCount() > 0);
        String guia = texto(g, "txtNumero");
        // Picking the carrier through the F1 listing also fills its plate, P1A-123.
        tecla(campo(g, "txtDoctransportista"), KeyEvent.VK_F1);
        elegirEnListado(ventana(frmSearchTransportista.class), "20481234567");
        esperar(() -> texto(g, "txtNroplaca").equals("P1A-123"));
        escribir(g, "txtIdconcepto", concepto.toString());
        tecla(campo(g, "txtIdconcepto"), KeyEvent.VK_ENTER);
        esperar(() -> texto(g, "txtConcepto").equals("VENTA GUIA " + suf));
        // Saved with the quantities as loaded, which ships all 12 units.
        pulsar(campo(g, "btnAceptar"));
        aviso("OK");
        cerrarTodo();
        Object id = valor("select id_guia::text || id_sucursal::text from almacen.tbl_guiaremision where serie = 'T001' and numero = ?", guia);
        // la guia grabada se abre por su clave id_guia || id_sucursal
        frmNewGuiaremisionventas e = abrir(new ArrayList<>(Arrays.asList("2", id, "T001", guia, "20", "9", "")));
        esperar(() -> filas(e, "tblGridDetalle") == 2 && texto(e, "txtCliente").equals("CLIENTE GUIA EDITA " + suf));
        assertEquals("P1A-123", texto(e, "txtNroplaca"));
        editar(e, "tblGridDetalle", 0, 6, "3");
        escribir(e, "txtNroplaca", "Z9Z-999");
        pulsar(campo(e, "btnAceptar"));
        assertEquals("El proceso ha sido efectuado con exito", aviso("OK"));
        assertEquals("Z9Z-999", valor("select placatransporte from almacen.tbl_guiaremision where serie = 'T001' and numero = ?", guia));
        assertEquals(7.0, ((java.math.BigDecimal) valor("select cantidad_pendiente from almacen.v_listar_ventassinguia"
                + " where id_documentoventa = ?", doc)).doubleValue());
    }
}
