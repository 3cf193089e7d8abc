/*
 * End-to-end Swing tests of the sales list opened from the Ventas menu, run against a live
 * database through UI helpers. Each test inserts its own sales for a client whose document and
 * name carry a per-instance suffix. It then opens the list with lista, which waits for today's
 * load and then filters by that name. The tests check grid cells, dialogs, messages and database
 * rows while searching, showing lines and detail, issuing and editing a sale, cancelling,
 * previewing, listing guides and generating a remittance guide; cerrarTodo runs after each test.
 */
package vista.gui.mantenimiento.listado;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.ventas.listados.Listas.*;

import Security.frmLogin;
import java.awt.event.KeyEvent;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.gui.almacen.frmNewGuiaremisionventas;
import vista.gui.ventas.frmDetVenta;
import vista.gui.ventas.frmNewFacturacion;
import vista.gui.ventas.listados.frmListViewGuias;

class frmListVentasTest {

    /**
     * Suffix built into document numbers, names and glosas, so each test's rows can be told apart
     * from other data in the same database.
     */
    private final String s = sufijo();
    // tan largo como la razon social de un cliente de la base
    private final String nombre = "CLIENTE LISTAS SOCIEDAD ANONIMA CERRADA " + s;
    /**
     * Creates the client when the test instance is built, before the test method runs; its
     * document is "20", the suffix and "1", and the returned id is passed to venta and to the SQL
     * checks.
     */
    private final int cliente = cliente("20" + s + "1", nombre);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** Desde el menu; espera la primera carga (las ventas de hoy) y filtra por el cliente de la prueba. */
    private frmListVentas lista(int ventas) {
        // Logs in and opens the form through the menu path, so the list starts with today's sales
        // of sucursal 1.
        elegir(ingresar("admin", "admin"), "Ventas", "Operaciones", "Ventas");
        frmListVentas l = marco(frmListVentas.class);
        // Expected size of that first load, read from the same view and capped at 1000: with 1200
        // sales today the wait expects 1000 rows.
        long n = Math.min(1000, (Long) uno("select count(*) from ventas.v_listar_cabecera_facturacion where id_sucursal = 1"
                + " and fecha_venta::date = current_date"));
        // Waiting for the first load before typing keeps the later row-count check from matching
        // the unfiltered list.
        esperar(() -> filas(l, "tblGrid") == n);
        pausa(300);
        escribir(l, "txtFiltrar", nombre);
        // ventas is the number of sales the calling test created for this client.
        esperar(() -> filas(l, "tblGrid") == ventas);
        esperarTrabajos(); // con una sola venta de hoy la grilla ya tenia esa fila antes de filtrar
        return l;
    }

    /**
     * Typed lookup of a button field by its name, which keeps the calls below short.
     */
    private static AbstractButton btn(Object form, String nombre) {
        return campo(form, nombre);
    }

    @Test
    void listaPorClienteYNumeroYMuestraLasLineasYElDetalle() {
        venta(cliente, s, 0, CABLE, GASEOSA);
        venta(cliente, s + "2", 0, GASEOSA);
        frmListVentas l = lista(2);
        // Both rows belong to the test client, so row 0 shows its name in column 2 whatever the
        // order.
        assertEquals(nombre, celda(l, "tblGrid", 0, 2));
        // The second sale is found by its number rather than assumed to be at a fixed row.
        int f = fila(l, "tblGrid", 0, "F001-" + s + "2");
        // That sale holds only the soda line, so its total column reads 15.00.
        assertEquals("15.00", celda(l, "tblGrid", f, 6));

        // Nro.Documento especifico con Consultar
        edt(() -> {
            ((JRadioButton) campo(l, "rdbEspecifica")).setSelected(true);
            ((JComboBox) campo(l, "cmbFiltro")).setSelectedIndex(3);
        });
        // With the specific option and filter index 3 selected, the typed text is the first sale's
        // full number, and jButton2 runs the query.
        escribir(l, "txtFiltrar", "F001-" + s);
        pulsar(btn(l, "jButton2"));
        // Only the exact number matches: F001-suffix is listed and F001-suffix2 is not.
        esperar(() -> filas(l, "tblGrid") == 1);
        assertEquals("F001-" + s, celda(l, "tblGrid", 0, 0));

        // sus lineas en la grilla de abajo (columna Detalle)
        clic(l, "tblGrid", 0, 11, 1);
        // The first sale has two lines, cable and soda.
        esperar(() -> filas(l, "tblGridDetalle") == 2);
        assertEquals("0001", celda(l, "tblGridDetalle", 0, 0));
        assertEquals("MT", celda(l, "tblGridDetalle", 0, 3));
        assertEquals("10.00", celda(l, "tblGridDetalle", 0, 4));
        assertEquals("25.00", celda(l, "tblGridDetalle", 0, 7));

        // el detalle del documento
        pulsar(btn(l, "jButton3"));
        frmDetVenta d = ventana(frmDetVenta.class);
        // The detail window shows the same two lines; its 40.00 total is the cable line's 25.00
        // plus the soda line's 15.00.
        assertEquals(2, filas(d, "tblDetalle"));
        assertEquals("FAC F001-" + s, texto(d, "txtDocumento"));
        assertTrue(texto(d, "txtTotal").endsWith("40.00"));
    }

    @Test
    void emiteUnaVentaConLaSerieElegidaYLaModifica() {
        // Gives collaborator 1 a shift entry for today so that issuing a sale finds one; on a
        // rerun the same day the insert hits the conflict and does nothing.
        grabar("insert into planillas.tbl_turnocolaborador (id_turno, item, id_colaborador, fecha, id_cajabanco, id_sucursal)"
                + " values (1, 91, 1, current_date, 1, 1) on conflict do nothing");
        // The update then sets the state to 1 even when the row was left by an earlier run.
        grabar("update planillas.tbl_turnocolaborador set id_estado = 1 where item = 91 and id_colaborador = 1 and fecha = current_date");
        venta(cliente, s, 0, GASEOSA);
        frmListVentas l = lista(1);

        // sin turno la venta no se abre
        String turno = frmLogin.Id_Turno;
        // The static shift id on the login form is cleared to provoke the refusal, then restored
        // before the real emission.
        frmLogin.Id_Turno = null;
        pulsar(btn(l, "btnNuevo2"));
        // btnNuevo2 fills the series grid; the FAC row is looked up by its code in column 0.
        esperar(() -> filas(l, "tblGridSeries") > 0);
        int fac = fila(l, "tblGridSeries", 0, "FAC");
        clic(l, "tblGridSeries", fac, 1, 2);
        assertTrue(aviso("OK").startsWith("No tiene ninguna programacion de turnos"));
        frmLogin.Id_Turno = turno;

        pulsar(btn(l, "btnNuevo2"));
        clic(l, "tblGridSeries", fac, 1, 2);
        frmNewFacturacion v = ventana(frmNewFacturacion.class);
        // The new sale form takes the series of the chosen row.
        assertEquals("F001", texto(v, "txtSerie"));
        escribir(v, "txtDocCliente", "20" + s + "1");
        // Posting the action event runs the field's listeners as if Enter had been pressed, so the
        // typed document is processed before products are added.
        edt(() -> ((javax.swing.JTextField) campo(v, "txtDocCliente")).postActionEvent());
        escribir(v, "txtCodigo", "0003");
        escribir(v, "txtCantidad", "2");
        pulsar(btn(v, "btnAgregar"));
        // A credit sale with no instalment plan, which the balance check below relies on.
        edt(() -> ((JComboBox) campo(v, "cboTipoVenta")).setSelectedItem("CREDITO"));
        pulsar(btn(v, "btnGrabar"));
        assertTrue(aviso("OK").startsWith("Documento emitido: FAC F001-"));
        // The client's highest invoice id is taken as the sale just issued, since the test's other
        // sale was created before it.
        Integer nueva = (Integer) uno("select max(id_facturacion) from ventas.tbl_facturacion where id_cliente = ?", cliente);
        // al credito, sin plan de cuotas: es el saldo de credito del cliente
        assertEquals(uno("select imp_total from ventas.tbl_facturacion where id_facturacion = ?", nueva),
                uno("select sum(importe) from ventas.v_saldoscreditos where id_cliente = ?", cliente));
        // Document number as series, dash and number, used to find the new row in the list.
        String doc = (String) uno("select serie || '-' || numero from ventas.tbl_facturacion where id_facturacion = ?", nueva);
        // la lista vuelve a mostrar las ventas de hoy, con la nueva
        esperar(() -> fila(l, "tblGrid", 0, doc) >= 0);
        assertEquals(nombre, celda(l, "tblGrid", fila(l, "tblGrid", 0, doc), 2));

        // modificar: la glosa de la venta nueva
        edt(() -> ((javax.swing.JTable) campo(l, "tblGrid")).changeSelection(fila(l, "tblGrid", 0, doc), 0, false, false));
        // btnEditar2 opens the selected sale in the same form class for editing.
        pulsar(btn(l, "btnEditar2"));
        frmNewFacturacion m = ventana(frmNewFacturacion.class);
        // Dropping the first five characters, the series and dash of F001-, leaves the number
        // shown in txtNumero.
        assertEquals(doc.substring(5), texto(m, "txtNumero"));
        escribir(m, "txtGlosa", "MODIFICADA " + s);
        pulsar(btn(m, "btnGrabar"));
        aviso("OK");
        // The new glosa is read from the table for the same invoice id, so the edit was saved to
        // that sale.
        assertEquals("MODIFICADA " + s, uno("select glosa from ventas.tbl_facturacion where id_facturacion = ?", nueva));
    }

    @Test
    void anulaLaVentaElegidaYRehusaSinSeleccionOYaAnulada() {
        int id = venta(cliente, s, 0, CABLE, GASEOSA);
        frmListVentas l = lista(1);
        // Each of the three actions refuses while no row is selected; these checks must run before
        // the click that selects row 0.
        pulsar(btn(l, "btnNuevo"));
        assertEquals("Seleccione un registro para realizar este proceso", aviso("OK"));
        pulsar(btn(l, "jButton3"));
        assertEquals("Seleccione un registro para realizar este proceso", aviso("OK"));
        pulsar(btn(l, "btnEditar2"));
        assertEquals("Seleccione un registro para realizar este proceso", aviso("OK"));

        // With the only row selected, btnNuevo performs the cancellation after the Yes
        // confirmation.
        clic(l, "tblGrid", 0, 0, 1);
        pulsar(btn(l, "btnNuevo"));
        aviso("Yes");
        assertEquals("El documento de venta ha sido anulado...!!", aviso("OK"));
        // The test expects state 7 on the header, and no detail line may keep state 1.
        assertEquals(7, uno("select id_estado from ventas.tbl_facturacion where id_facturacion = ?", id));
        assertEquals(0L, uno("select count(*) from ventas.tbl_detfacturacion where id_facturacion = ? and id_estado = 1", id));

        // A second cancel of the same sale is refused after confirmation.
        pulsar(btn(l, "btnNuevo"));
        aviso("Yes");
        assertTrue(aviso("OK").contains("ya esta anulado"));
    }

    @Test
    void vistaPreviaConLaPlantillaDeLaSerie() {
        venta(cliente, s, 0, CABLE, GASEOSA);
        frmListVentas l = lista(1);
        // Preview without a selection is refused.
        pulsar(btn(l, "jButton9"));
        assertEquals("No ha seleccionado ningun registro", aviso("OK"));

        clic(l, "tblGrid", 0, 0, 1);
        // Selecting a row sets the form's Plantilla field; the test waits until it is no longer
        // null.
        esperar(() -> campo(l, "Plantilla") != null);
        assertEquals("plantillas/ventas/DocumentoVenta.jasper", campo(l, "Plantilla"));
        pulsar(btn(l, "jButton9"));
        // vistaPrevia returns the preview's text, which must carry the document number, the client
        // name and a product description.
        String t = vistaPrevia();
        assertTrue(t.contains("F001-" + s));
        assertTrue(t.contains(nombre));
        assertTrue(t.contains("CABLE ELECTRICO THW 2.5 MM"));
    }

    @Test
    void muestraLasGuiasDeLaVentaYSuVistaPrevia() {
        int id = venta(cliente, s, 0, CABLE);
        // Links a guide in series T001 to the sale through id_facturacion; its number is "G" plus
        // the suffix.
        int guia = (Integer) grabar("insert into almacen.tbl_guiaremision (id_sucursal, id_empresa, id_comprobante, serie, numero,"
                + " id_clientprov, id_facturacion, id_sucursalfac, direc_partida, direc_llegada) values (1, 1, 9, 'T001', ?, ?, ?, 1,"
                + " 'Av. Grau 123', 'AV. CLIENTE') returning id_guia", "G" + s, cliente, id);
        // One detail line, so the guide preview has product text.
        grabar("insert into almacen.tbl_detguiaremision (id_guia, item, id_producto, id_almacen, descripcion, unidad, cantidad)"
                + " values (?, 1, '0001', 1, 'CABLE ELECTRICO THW 2.5 MM', 'MT', 4)", guia);
        frmListVentas l = lista(1);
        // Column 7 of the sale row opens the window listing its guides.
        clic(l, "tblGrid", 0, 7, 1);
        frmListViewGuias g = ventana(frmListViewGuias.class);
        esperar(() -> filas(g, "tblGrid") == 1);
        assertEquals("T001-G" + s, celda(g, "tblGrid", 0, 0));
        assertEquals("Activo", celda(g, "tblGrid", 0, 2));
        // Column 3 of the guide row opens its preview.
        clic(g, "tblGrid", 0, 3, 1);
        String t = vistaPrevia();
        assertTrue(t.contains("T001-G" + s));
        assertTrue(t.contains("CABLE ELECTRICO THW 2.5 MM"));
    }

    @Test
    void generaLaGuiaDeRemisionDeLaVenta() {
        venta(cliente, s, 0, CABLE, GASEOSA);
        // A new concept of type S, entered later in the guide by its id.
        Object concepto = grabar("insert into public.tbl_concepto (descripcion, tipo_transac, id_empresa) values (?, 'S', 1)"
                + " returning id_concepto", "GUIA LISTAS " + s);
        // Counter of guide series T001, read before and after to show that saving advances it by
        // one.
        String serie = "select correlativo from public.tbl_configseries where id_comprobante = 9 and serie = 'T001'";
        int correl = (Integer) uno(serie);
        frmListVentas l = lista(1);
        // Selecting the sale loads the guide series grid.
        edt(() -> ((javax.swing.JTable) campo(l, "tblGrid")).changeSelection(0, 0, false, false));
        esperar(() -> filas(l, "tblGridSeriesguia") > 0);
        int grm = fila(l, "tblGridSeriesguia", 0, "GRM");
        // sin venta elegida no hay guia que generar
        edt(() -> ((javax.swing.JTable) campo(l, "tblGrid")).clearSelection());
        // With the selection cleared, the GRM action refuses after confirmation.
        clic(l, "tblGridSeriesguia", grm, 4, 1);
        aviso("Yes");
        assertEquals("Seleccione un registro para realizar este proceso", aviso("OK"));
        edt(() -> ((javax.swing.JTable) campo(l, "tblGrid")).changeSelection(0, 0, false, false));
        // Lets background work started by the reselection finish before the click.
        esperarTrabajos();
        clic(l, "tblGridSeriesguia", grm, 4, 1);
        aviso("Yes");
        frmNewGuiaremisionventas g = ventana(frmNewGuiaremisionventas.class);
        esperar(() -> texto(g, "txtDocreferencia").equals("F001-" + s));
        assertEquals(nombre, texto(g, "txtCliente"));
        esperar(() -> filas(g, "tblGridDetalle") == 2);
        // la serie de las guias con su siguiente numero, que avanza al grabar
        assertEquals("T001", texto(g, "txtSerie"));
        // Next number zero-padded to seven digits: a counter of 41 gives 0000042.
        String numero = String.format("%07d", correl + 1);
        assertEquals(numero, texto(g, "txtNumero"));
        escribir(g, "txtDoctransportista", "20481234567");
        // Enter on the carrier's document fills its name.
        tecla(campo(g, "txtDoctransportista"), KeyEvent.VK_ENTER);
        esperar(() -> texto(g, "txtTransportista").equals("TRANSPORTES DEL NORTE S.A.C."));
        escribir(g, "txtIdconcepto", concepto.toString());
        // Enter on the concept id fills its description.
        tecla(campo(g, "txtIdconcepto"), KeyEvent.VK_ENTER);
        esperar(() -> texto(g, "txtConcepto").equals("GUIA LISTAS " + s));
        pulsar(btn(g, "btnAceptar"));
        assertEquals("El proceso ha sido efectuado con exito", aviso("OK"));
        // Saving shows the preview, whose text names the sale as the reference document.
        assertTrue(vistaPrevia().contains("Doc. referencia: F001-" + s));
        assertEquals(nombre, uno("select cliente from almacen.v_guiaremisionventa where serie = 'T001' and numero = ?", numero));
        // The stored counter now equals the number the guide used.
        assertEquals(correl + 1, uno(serie));
    }
}
