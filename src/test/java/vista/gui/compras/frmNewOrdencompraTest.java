/*
 * Drives the purchase order form end to end through its Swing UI. Each test logs in, opens the
 * form from the menu, fills the header and the grid using the Ui helpers and the sample records
 * from DatosCompras, and saves. It then checks with SQL the rows written to the compras tables.
 * The per-instance sufijo makes every provider, client, person and product name unique to the run,
 * so lookups and database checks match only this test's records. abrir and cabecera fix the order
 * the form expects: number first, then provider, client and requester, each confirmed before
 * moving on, while successful saves go through grabar.
 */
package vista.gui.compras;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.compras.DatosCompras.*;

import Components.Ireport.JasperView;
import TableModel.ListTableModel;
import database.DataSet;
import java.awt.event.KeyEvent;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import sysgrif.ident.compras.IdOrdenCompra;
import sysgrif.logic.compras.LogOrdenCompra;
import vista.VentanaPrincipal;
import vista.gui.compras.listados.frmSearchRequerimientocompra;
import vista.gui.listados.frmListadoProductos;
import vista.gui.listados.frmSearchUnimedventa;
import vista.gui.mantenimiento.listado.frmListadoVendedores;
import vista.gui.ventas.frmNewTexto;

class frmNewOrdencompraTest {

    /**
     * Keeps the last nine decimal digits of System.nanoTime as text; JUnit builds a new instance
     * per test, so each test gets its own documents and names.
     */
    private final String sufijo = Long.toString(System.nanoTime() % 1000000000L);
    /**
     * Provider and client documents differ only by their prefixes, e.g. sufijo 123456789 gives
     * 20123456789 and 10123456789.
     */
    private final String docProv = "20" + sufijo;
    private final String docCli = "10" + sufijo;

    @AfterEach
    void cerrar() {
        // JUnit calls this after every test, passing or failing, so cerrarTodo runs before the
        // next test logs in again.
        cerrarTodo();
    }

    /** Desde el inicio: ingresa y abre la orden de compra del menu; espera la serie propuesta. */
    private frmNewOrdencompra abrir() {
        VentanaPrincipal principal = ingresar("admin", "admin");
        elegir(principal, "Compras", "Operaciones", "Orden de compra");
        frmNewOrdencompra f = ventana(frmNewOrdencompra.class);
        // Serie and numero are read right after this, so the wait ensures the proposed number has
        // been filled in first.
        esperar(() -> !texto(f, "txtNumero").isEmpty());
        return f;
    }

    /** Proveedor y cliente por su documento, solicitante por su codigo. */
    private void cabecera(frmNewOrdencompra f, String idSolicitante) {
        // Each lookup is typed and triggered with Enter, and the next field is touched only once
        // the wait sees the name and exactly one address in the combo, so every step starts from a
        // filled header.
        escribir(f, "txtDocProveedor", docProv);
        tecla(campo(f, "txtDocProveedor"), KeyEvent.VK_ENTER);
        esperar(() -> texto(f, "txtProveedor").equals("PROVEEDOR " + sufijo)
                && ((JComboBox<?>) campo(f, "cmbDirProveedor")).getItemCount() == 1);
        escribir(f, "txtDoccliente", docCli);
        tecla(campo(f, "txtDoccliente"), KeyEvent.VK_ENTER);
        esperar(() -> texto(f, "txtNombre").equals("CLIENTE " + sufijo)
                && ((JComboBox<?>) campo(f, "cmbDireccioncli")).getItemCount() == 1);
        escribir(f, "txtIdSolicitado", idSolicitante);
        tecla(campo(f, "txtIdSolicitado"), KeyEvent.VK_ENTER);
        esperar(() -> texto(f, "txtNombreSolicitado").equals("SOLICITANTE " + sufijo));
    }

    /**
     * The first dialog is the save confirmation, answered Yes; the second asks whether to print,
     * and the argument picks that answer, with Yes leading to the report viewer in the edit test.
     */
    private void grabar(frmNewOrdencompra f, String imprimir) {
        pulsar((AbstractButton) campo(f, "btnAceptar"));
        String m = aviso("Yes");
        assertTrue(m.contains("LA ORDEN DE COMPRA"), m);
        assertTrue(aviso(imprimir).contains("Desea imprimir"));
    }

    @Test
    void registraUnaOrdenConLineasDeProductoCodigoYTexto() {
        persona(docProv, "PROVEEDOR " + sufijo, false);
        persona(docCli, "CLIENTE " + sufijo, true);
        String idSol = persona("4" + sufijo, "SOLICITANTE " + sufijo, false);
        persona("5" + sufijo, "RESPONSABLE " + sufijo, false);
        producto("A" + sufijo, "TORNILLO " + sufijo, "10", "8", false);
        producto("B" + sufijo, "TUERCA " + sufijo, "4", "3", false);
        // Reads the series counter before opening the form; the proposed number must be that
        // counter plus one, e.g. 41 becomes 0000042 through %07d.
        int correl = (Integer) bd("select correlativo from public.v_configseries where id_tranzaccion = '10' and documento = 'OC'").getValueAt(0, 0);
        frmNewOrdencompra f = abrir();
        assertEquals("0001", texto(f, "txtSerie"));
        String numero = String.format("%07d", correl + 1);
        assertEquals(numero, texto(f, "txtNumero"));
        cabecera(f, idSol);
        // responsable desde el listado (F1)
        tecla(campo(f, "txtIdResponsable"), KeyEvent.VK_F1);
        // F1 on the responsible field opens the sellers list instead of a code lookup, and
        // choosing the row fills the name, which is awaited.
        elegirEn(ventana(frmListadoVendedores.class), "RESPONSABLE " + sufijo);
        esperar(() -> texto(f, "txtnombreResponsable").equals("RESPONSABLE " + sufijo));
        escribir(f, "txtLugarentrega", "ALMACEN CENTRAL");
        JTable grid = campo(f, "tblGridDetalle");
        // linea 1 desde el listado de productos: precio = costo 8, cantidad 3, luego precio 10
        pulsar((AbstractButton) campo(f, "btnAgregar"));
        elegirEn(ventana(frmListadoProductos.class), "TORNILLO " + sufijo);
        esperar(() -> filas(grid) == 1);
        assertEquals("A" + sufijo, valor(grid, 0, 2));
        // Column 5 is quantity, 6 price and 10 the line total: 3 x 8 = 24.00 with the cost as the
        // first price, then 3 x 10 = 30.00 after the price change.
        celda(grid, 0, 5, "3");
        assertEquals("24.00", valor(grid, 0, 10));
        celda(grid, 0, 6, "10");
        assertEquals("30.00", valor(grid, 0, 10));
        // cambio de unidad con el listado de unidades de venta
        dobleClic(grid, 0, 4);
        // A double click on column 4 opened the sale-unit list; the chosen unit stays with the
        // line, as the CJA check on the saved first line shows.
        elegirEn(ventana(frmSearchUnimedventa.class), "CJA");
        esperar(() -> valor(grid, 0, 4).equals("CJA"));
        // Editing is stopped before writing into column 12, where a plus sign appends a new row.
        detener(grid);
        // linea 2 por su codigo en la grilla ("+" agrega la fila)
        celda(grid, 0, 12, "+");
        esperar(() -> filas(grid) == 2);
        // Typing a code in column 2 loads description and price, after which 5 x 4 = 20.00.
        celda(grid, 1, 2, "B" + sufijo);
        esperar(() -> valor(grid, 1, 3).equals("TUERCA " + sufijo) && valor(grid, 1, 6).startsWith("4"));
        celda(grid, 1, 5, "5");
        assertEquals("20.00", valor(grid, 1, 10));
        // linea 3 de texto libre
        celda(grid, 1, 12, "+");
        esperar(() -> filas(grid) == 3);
        // The type editor in column 1 is opened and fetched on the event thread, so the combo
        // returned is the live editor of row 2.
        JComboBox<?> tipo = edt(() -> {
            grid.changeSelection(2, 1, false, false);
            grid.editCellAt(2, 1);
            return (JComboBox<?>) grid.getEditorComponent();
        });
        // Selected with invokeLater, not edt, so this thread stays free to find the frmNewTexto
        // window the choice opens and fill it.
        SwingUtilities.invokeLater(() -> tipo.setSelectedItem("T-Texto"));
        frmNewTexto t = ventana(frmNewTexto.class);
        edt(() -> ((javax.swing.JTextArea) campo(t, "txtTexto")).setText("FLETE A OBRA " + sufijo));
        pulsar(boton(t, "Aceptar"));
        detener(grid);
        // A text line gets code C01-TXT and unit UND; with 1 x 15 its total is 15.00.
        esperar(() -> valor(grid, 2, 2).equals("C01-TXT") && valor(grid, 2, 4).equals("UND"));
        celda(grid, 2, 5, "1");
        celda(grid, 2, 6, "15");
        // Totals are 30 + 20 + 15 = 65.00; the split asserted next matches 65.00 / 1.18 = 55.08
        // and 65.00 - 55.08 = 9.92.
        assertEquals("65.00", texto(f, "txtImpTotal"));
        assertEquals("55.08", texto(f, "txtSubTotal"));
        assertEquals("9.92", texto(f, "txtImpIgv"));
        grabar(f, "No");
        // After declining to print, one more dialog reports success.
        assertTrue(aviso("OK").contains("Proceso efectuado con exito"));
        // The order is found through its provider's document, which only this run uses, so exactly
        // one row is expected.
        ListTableModel oc = bd("select id_cotizaorden, imp_total, lugar_entrega, id_solicitoordencompra::text from compras.tbl_ordencotizacompra o"
                + " where id_proveedor = (select id_persona from public.tbl_persona where doc_persona = ?)", docProv);
        assertEquals(1, oc.getRowCount());
        // compareTo is used because BigDecimal equals would also compare scale.
        assertEquals(0, new java.math.BigDecimal("65.00").compareTo((java.math.BigDecimal) oc.getValueAt(0, 1)));
        assertEquals("ALMACEN CENTRAL", oc.getValueAt(0, 2));
        assertEquals(idSol, oc.getValueAt(0, 3));
        // Lines come back in item order: the first keeps the CJA unit, the second the product
        // description, the third the free text.
        ListTableModel lin = bd("select id_producto, descripcion, unidad, cantidad::text, imp_total::text from compras.tbl_detordencotizacompra"
                + " where id_cotizaorden = ? order by item", oc.getValueAt(0, 0));
        assertEquals(3, lin.getRowCount());
        assertEquals("CJA", lin.getValueAt(0, 2));
        assertEquals("TUERCA " + sufijo, lin.getValueAt(1, 1));
        assertEquals("FLETE A OBRA " + sufijo, lin.getValueAt(2, 1));
        assertEquals("15.00", lin.getValueAt(2, 4));
        // el formulario queda limpio con el numero siguiente
        esperar(() -> filas(grid) == 0 && texto(f, "txtNumero").equals(String.format("%07d", correl + 2)));
    }

    @Test
    void importaLineasDeUnRequerimientoAprobado() {
        persona(docProv, "PROVEEDOR " + sufijo, false);
        persona(docCli, "CLIENTE " + sufijo, true);
        String idSol = persona("4" + sufijo, "SOLICITANTE " + sufijo, false);
        producto("R" + sufijo, "CEMENTO " + sufijo, "25", "20", false);
        // Inserts a requirement with serie RQ, numero sufijo and state 28, plus one detail line of
        // quantity 2 in unit 4; that line is built from the product's price-list row for unit 4,
        // so none is inserted if that row is missing.
        DataSet.Transaccion(con -> {
            Object id = DataSet.Ejecutar(con, "insert into compras.tbl_requerimiento (id_sucursal, serie, numero, id_solicitante, observaciones,"
                    + " id_estado) values (1, 'RQ', ?, ?::integer, 'PARA OBRA', 28) returning id_requecompra", sufijo, idSol);
            DataSet.Ejecutar(con, "insert into compras.tbl_detrequerimiento (id_requecompra, item, id_producto, id_unidad, id_lista, cantidad)"
                    + " select ?, 1, ?, 4, id_listaprecio, 2 from almacen.tbl_listaprecio where id_producto = ? and id_unidadventa = 4",
                    id, "R" + sufijo, "R" + sufijo);
            return id;
        });
        frmNewOrdencompra f = abrir();
        cabecera(f, idSol);
        // Enter on the empty responsible field opens the sellers list, where the requester is
        // chosen as responsible.
        tecla(campo(f, "txtIdResponsable"), KeyEvent.VK_ENTER);
        elegirEn(ventana(frmListadoVendedores.class), "SOLICITANTE " + sufijo);
        // F1 on txtDoccliente1 opens the requirement search, which lists it as RQ- plus its
        // number; choosing it copies its lines into the grid.
        tecla(campo(f, "txtDoccliente1"), KeyEvent.VK_F1);
        elegirEn(ventana(frmSearchRequerimientocompra.class), "RQ-" + sufijo);
        JTable grid = campo(f, "tblGridDetalle");
        esperar(() -> filas(grid) == 1);
        assertEquals("R" + sufijo, valor(grid, 0, 2));
        assertEquals("CJA", valor(grid, 0, 4));
        // Column 15 carries unit id 4 from the requirement while column 4 shows its name; the
        // price typed next gives 2 x 95 = 190.00.
        assertEquals("4", valor(grid, 0, 15));
        celda(grid, 0, 6, "95");
        assertEquals("190.00", valor(grid, 0, 10));
        grabar(f, "No");
        aviso("OK");
        ListTableModel lin = bd("select d.id_unidad, d.cantidad::text, d.imp_total::text from compras.tbl_detordencotizacompra d"
                + " where d.id_producto = ?", "R" + sufijo);
        assertEquals(1, lin.getRowCount());
        // The saved line keeps unit id 4 and the 190.00 total.
        assertEquals(4, lin.getValueAt(0, 0));
        assertEquals("190.00", lin.getValueAt(0, 2));
    }

    /** El listado de ordenes (que no esta en el programa) abre la orden para modificarla; se graba y se imprime. */
    @Test
    void modificaUnaOrdenGrabadaYLaImprime() {
        persona(docProv, "PROVEEDOR " + sufijo, false);
        persona(docCli, "CLIENTE " + sufijo, true);
        String idSol = persona("4" + sufijo, "SOLICITANTE " + sufijo, false);
        producto("E" + sufijo, "PINTURA " + sufijo, "30", "25", false);
        frmNewOrdencompra f = abrir();
        cabecera(f, idSol);
        tecla(campo(f, "txtIdResponsable"), KeyEvent.VK_F1);
        elegirEn(ventana(frmListadoVendedores.class), "SOLICITANTE " + sufijo);
        JTable grid = campo(f, "tblGridDetalle");
        pulsar((AbstractButton) campo(f, "btnAgregar"));
        elegirEn(ventana(frmListadoProductos.class), "PINTURA " + sufijo);
        esperar(() -> filas(grid) == 1);
        celda(grid, 0, 5, "2");
        grabar(f, "No");
        aviso("OK");
        // The new form is closed so that only the edit form of this class is open when ventana
        // looks it up.
        edt(() -> f.dispose());
        IdOrdenCompra id = new IdOrdenCompra();
        // Reproduces the order list's query, filtered by this run's provider document; one row is
        // expected, and that list goes to the constructor with 0.
        id.setCondicion("where doc_proveedor = '" + docProv + "'");
        ListTableModel ordenes = new LogOrdenCompra().V_ORDENCOMPRA(id);
        assertEquals(1, ordenes.getRowCount());
        Object idOrden = ordenes.getValueAt(0, 0);
        // Opened with invokeLater so this thread can go on and wait for the window.
        SwingUtilities.invokeLater(() -> new frmNewOrdencompra(null, true, 0, ordenes).setVisible(true));
        frmNewOrdencompra e = ventana(frmNewOrdencompra.class);
        JTable grid2 = campo(e, "tblGridDetalle");
        esperar(() -> filas(grid2) == 1 && texto(e, "txtProveedor").equals("PROVEEDOR " + sufijo));
        // Column 26 of the list row holds the number the edit form must show.
        assertEquals(ordenes.getValueAt(0, 26), texto(e, "txtNumero"));
        // The loaded line keeps its saved values, 2 x 25 = 50.00; raising the quantity to 4 gives
        // 100.00.
        assertEquals("50.00", valor(grid2, 0, 10));
        celda(grid2, 0, 5, "4");
        assertEquals("100.00", texto(e, "txtImpTotal"));
        // Answering Yes to printing opens the report viewer, which is checked by its title.
        grabar(e, "Yes");
        JasperView visor = ventana(JasperView.class);
        assertEquals("Orden de Compra", edt(visor::getTitle));
        // count(*) comes back as a long, hence 1L; a single line after the edit shows the detail
        // was rewritten rather than added to.
        ListTableModel oc = bd("select imp_total::text, (select count(*) from compras.tbl_detordencotizacompra d where d.id_cotizaorden = o.id_cotizaorden)"
                + " from compras.tbl_ordencotizacompra o where id_cotizaorden = ?", idOrden);
        assertEquals("100.00", oc.getValueAt(0, 0));
        assertEquals(1L, oc.getValueAt(0, 1));
    }

    @Test
    void rechazaLaOrdenSinLineasOSinProveedor() {
        producto("S" + sufijo, "CLAVO " + sufijo, "2", "1", false);
        frmNewOrdencompra f = abrir();
        pulsar((AbstractButton) campo(f, "btnAceptar"));
        assertTrue(aviso("OK").contains("debe cargar al menos un detalle"));
        JTable grid = campo(f, "tblGridDetalle");
        pulsar((AbstractButton) campo(f, "btnAgregar"));
        elegirEn(ventana(frmListadoProductos.class), "CLAVO " + sufijo);
        esperar(() -> filas(grid) == 1);
        celda(grid, 0, 5, "10");
        // With a line but no header, the next rule reported is the missing provider.
        pulsar((AbstractButton) campo(f, "btnAceptar"));
        assertEquals("Seleccione el proveedor", aviso("OK"));
        assertEquals(0, bd("select 1 from compras.tbl_detordencotizacompra where id_producto = ?", "S" + sufijo).getRowCount());
    }
}
