/*
 * UI tests for the production order list window, run against a live database through the login
 * menu. Each test seeds a client plus orders or stock, opens the list with abrir(), and then
 * drives filters, buttons and child windows through the shared helpers. The checks cover both the
 * grid cells and the rows written to the produccion and almacen tables. The sufijo field keeps
 * names, documents and order numbers unique per test, so the filters match only rows created by
 * that test.
 */
package vista.gui.produccion.listado;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.produccion.Prod.*;

import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import net.sf.jasperreports.engine.JasperPrint;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import sistema.ModelClass;
import vista.gui.listados.frmListadoProductos;
import vista.gui.produccion.frmNewOrdenProduccion;
import vista.gui.produccion.frmTerminarOrden;

class frmListOrdenproduccionTest {

    /**
     * nanoTime modulo 100,000,000 gives at most eight digits. JUnit builds a new instance for each
     * test method by default, so each test has its own value.
     */
    private final String sufijo = Long.toString(System.nanoTime() % 100000000L);

    @AfterEach
    void cerrar() {
        // Runs after every test, whether it passed or failed, so the next test starts again from
        // the login.
        cerrarTodo();
    }

    private frmListOrdenproduccion abrir() {
        // Logs in as admin and follows the menu path to the list, then fetches the opened frame by
        // its class.
        elegir(ingresar("admin", "admin"), "Produccion", "Operaciones", "Ordenes de produccion");
        return marco(frmListOrdenproduccion.class);
    }

    @Test
    void buscaCargaElDetalleMuestraLaVistaPreviaYAnula() {
        // The document is "2" plus the suffix; the second test types this same form of document
        // into txtDoccliente to pick the client.
        int cliente = persona("2" + sufijo, "CLIENTE OP " + sufijo);
        // Only the first order's id is kept, because only that order is annulled and then checked
        // in the database.
        long id = orden("A" + sufijo, "0003", 10, cliente, null);
        orden("B" + sufijo, "0002", 4, cliente, null);
        frmListOrdenproduccion l = abrir();
        // al abrir lista las ordenes de hoy
        esperar(() -> fila(l, "tblGrid", 0, "T001-A" + sufijo) >= 0 && fila(l, "tblGrid", 0, "T001-B" + sufijo) >= 0);
        // Filtering by the client's unique name narrows the grid to exactly the two seeded orders.
        escribir(l, "txtFiltrar", "CLIENTE OP " + sufijo);
        esperar(() -> filas(l, "tblGrid") == 2);
        assertEquals("T001-A" + sufijo, celda(l, "tblGrid", 1, 0));
        assertEquals("AZUCAR RUBIA", celda(l, "tblGrid", 1, 2));
        assertEquals("2 X 3", celda(l, "tblGrid", 1, 5));
        assertEquals("Activo", celda(l, "tblGrid", 1, 9));
        // Consultar: el filtro entre las fechas elegidas
        edt(() -> ((com.toedter.calendar.JDateChooser) campo(l, "txtFecDesde")).setDate(new java.util.Date(System.currentTimeMillis() + 86400000L)));
        pulsar((AbstractButton) campo(l, "jButton1"));
        esperar(() -> filas(l, "tblGrid") == 0);
        edt(() -> ((com.toedter.calendar.JDateChooser) campo(l, "txtFecDesde")).setDate(new java.util.Date()));
        pulsar((AbstractButton) campo(l, "jButton1"));
        esperar(() -> filas(l, "tblGrid") == 2);

        // un clic carga los materiales de la orden
        clic(l, "tblGrid", 1);
        // Reads the detail model behind the form directly, so the loaded materials are checked
        // without depending on how the table renders them.
        ModelClass det = campo(l, "ModelDet");
        esperar(() -> det.getRowCount() == 2);
        assertEquals("0001", det.getValueAt(0, 0));

        // Polls until the form's jasperPrint field is set, then flattens the report text to look
        // for the order header and one material line.
        pulsar((AbstractButton) campo(l, "jButton9"));
        esperar(() -> campo(l, "jasperPrint") != null);
        String reporte = textos((JasperPrint) campo(l, "jasperPrint"));
        assertTrue(reporte.contains("ORDEN DE PRODUCCION T001-A" + sufijo), reporte);
        assertTrue(reporte.contains("CABLE ELECTRICO THW 2.5 MM"), reporte);

        // In this window btnNuevo annuls the selected order; the first dialog is the confirmation
        // and the second reports the result.
        pulsar((AbstractButton) campo(l, "btnNuevo"));
        aviso("Yes");
        assertEquals("El registor ha sido anulado", aviso("OK"));
        // Both the header and every detail line must end in state 7: a count of details in any
        // other state must be zero.
        assertEquals(7, valor("select id_estado from produccion.tbl_ordenproduccion where id_ordeproduccion = ?", id));
        assertEquals(0L, valor("select count(*) from produccion.tbl_detproduccion where id_ordeproduccion = ? and id_estado <> 7", id));
        esperar(() -> celda(l, "tblGrid", 1, 9).equals("Anulado"));
        // anularla otra vez (la lista se recargo: se la elige de nuevo)
        clic(l, "tblGrid", 1);
        pulsar((AbstractButton) campo(l, "btnNuevo"));
        aviso("Yes");
        // Annulling an order that is already annulled is refused with a message, which is checked
        // by containment.
        assertTrue(aviso("OK").contains("La orden de produccion ya esta anulada"));
    }

    @Test
    void registraUnaOrdenNuevaConSusMaterialesLaModificaYLaTermina() {
        int cliente = persona("2" + sufijo, "CLIENTE NUEVA " + sufijo);
        // A new warehouse per run, whose returned id is compared later against the detail model.
        int alm = (Integer) grabar("insert into almacen.tbl_almacen (descripcion, id_empresa, id_sucursal) values (?, 1, 1)"
                + " returning id_almacen", "ALM OP " + sufijo);
        // 50 units of product 0002 here: after the order is finished, 4 are taken out, which
        // leaves 46.
        grabar("insert into almacen.tbl_stock (id_almacen, id_producto, stock) values (?, '0002', 50)", alm);
        // Stocks are read before the run, so the final checks compare differences and do not
        // depend on rows left by other tests.
        BigDecimal cable = stock("0001");
        BigDecimal azucar = stock("0003");
        frmListOrdenproduccion l = abrir();
        esperar(() -> filas(l, "tblGrid") > 0);
        // btnNuevo2 opens a fresh order form, with series 0001 already filled in.
        pulsar((AbstractButton) campo(l, "btnNuevo2"));
        frmNewOrdenProduccion n = ventana(frmNewOrdenProduccion.class);
        assertEquals("0001", texto(n, "txtSerie"));
        // Saving with no product must fail first on the product code.
        pulsar((AbstractButton) campo(n, "btnGrabar"));
        assertEquals("Ingrese el codigo del producto a producir", aviso("OK"));
        escribir(n, "txtIdProducto", "0003");
        // Enter on the code looks up the product and fills its name; the next step waits for that
        // lookup.
        tecla(campo(n, "txtIdProducto"), KeyEvent.VK_ENTER);
        esperar(() -> texto(n, "txtProducto").equals("AZUCAR RUBIA"));
        escribir(n, "txtDoccliente", "2" + sufijo);
        tecla(campo(n, "txtDoccliente"), KeyEvent.VK_ENTER);
        esperar(() -> texto(n, "txtCliente").equals("CLIENTE NUEVA " + sufijo));
        escribir(n, "txtCantidad", "25");
        escribir(n, "txtMedida", "M" + sufijo);
        // materiales: el primero por su codigo (sin cantidad se avisa), el segundo con F1 en el almacen nuevo
        escribir(n, "txtIdMaterial", "0001");
        tecla(campo(n, "txtIdMaterial"), KeyEvent.VK_ENTER);
        esperar(() -> texto(n, "txtMaterial").equals("CABLE ELECTRICO THW 2.5 MM"));
        // Adding with a material but no quantity gives a warning and adds no row.
        pulsar((AbstractButton) campo(n, "btnAgregar"));
        assertEquals("Ingrese el codigo del material y su cantidad", aviso("OK"));
        escribir(n, "txtCantMaterial", "15");
        pulsar((AbstractButton) campo(n, "btnAgregar"));
        // F1 opens the product list; GASEOSA 500 ML is the product stored as code 0002 in the
        // detail check further down.
        tecla(campo(n, "txtIdMaterial"), KeyEvent.VK_F1);
        elegirEn(frmListadoProductos.class, "GASEOSA 500 ML");
        esperar(() -> texto(n, "txtMaterial").equals("GASEOSA 500 ML"));
        // The material row takes the selected warehouse, so the new one is picked by its name.
        edt(() -> ((JComboBox<?>) campo(n, "cmbAlmacen")).setSelectedItem("ALM OP " + sufijo));
        escribir(n, "txtCantMaterial", "4");
        pulsar((AbstractButton) campo(n, "btnAgregar"));
        esperar(() -> filas(n, "tblMateriales") == 2);
        assertEquals("ALM OP " + sufijo, celda(n, "tblMateriales", 1, 2));
        // The number is captured before saving because the confirmation message includes it as
        // series-number.
        String numero = texto(n, "txtNumero");
        pulsar((AbstractButton) campo(n, "btnGrabar"));
        assertEquals("Orden de produccion 0001-" + numero + " grabada", aviso("OK"));
        // BigDecimal.equals also compares scale, so the stored quantity must come back as exactly
        // 25.0000.
        assertEquals(new BigDecimal("25.0000"), valor("select cantidad from produccion.tbl_ordenproduccion where medida = ?"
                + " and id_persona = ? and numero = ?", "M" + sufijo, cliente, numero));
        // Joins the details through the header's medida, which is unique to this run, and expects
        // both materials.
        assertEquals(2L, valor("select count(*) from produccion.tbl_detproduccion d join produccion.tbl_ordenproduccion o"
                + " using (id_ordeproduccion) where o.medida = ?", "M" + sufijo));

        // The list window l is still open behind the form, and its filter now finds the single new
        // order.
        escribir(l, "txtFiltrar", "CLIENTE NUEVA " + sufijo);
        esperar(() -> filas(l, "tblGrid") == 1);
        // el listado carga sus materiales (articulo, almacen, cantidad)
        clic(l, "tblGrid", 0);
        ModelClass det = campo(l, "ModelDet");
        esperar(() -> det.getRowCount() == 2);
        assertEquals("0002", det.getValueAt(1, 0));
        assertEquals(alm, det.getValueAt(1, 1));
        // compareTo ignores scale, so a stored 4.0000 still matches 4.
        assertEquals(0, new BigDecimal("4").compareTo((BigDecimal) det.getValueAt(1, 2)));
        // btnEditar2 reopens the same form class loaded with the selected order; its quantity is
        // shown with two decimals.
        pulsar((AbstractButton) campo(l, "btnEditar2"));
        frmNewOrdenProduccion m = ventana(frmNewOrdenProduccion.class);
        assertEquals("25.00", texto(m, "txtCantidad"));
        assertEquals(2, filas(m, "tblMateriales"));
        assertEquals("CABLE ELECTRICO THW 2.5 MM", celda(m, "tblMateriales", 0, 1));
        // Saving under the same number shows that the order was updated in place; the stored
        // quantity changes from 25 to 30.
        escribir(m, "txtCantidad", "30");
        pulsar((AbstractButton) campo(m, "btnGrabar"));
        assertEquals("Orden de produccion 0001-" + numero + " grabada", aviso("OK"));
        assertEquals(new BigDecimal("30.0000"), valor("select cantidad from produccion.tbl_ordenproduccion where medida = ?", "M" + sufijo));

        // terminarla: el producto entra y sus materiales salen de sus almacenes
        edt(() -> tabla(l, "tblGrid").setRowSelectionInterval(0, 0));
        pulsar((AbstractButton) campo(l, "jButton3"));
        frmTerminarOrden t = ventana(frmTerminarOrden.class);
        edt(() -> ((JComboBox<?>) campo(t, "cmbEstado")).setSelectedItem("Terminado"));
        pulsar((AbstractButton) campo(t, "btnAceptar"));
        aviso("Yes");
        assertEquals("<html>Proceso efectuado con exito</html>", aviso("OK"));
        // The product gains the edited quantity of 30, not the original 25. Cable loses its 15,
        // and the new warehouse goes from 50 to 46.
        assertEquals(0, azucar.add(new BigDecimal("30")).compareTo(stock("0003")));
        assertEquals(0, cable.subtract(new BigDecimal("15")).compareTo(stock("0001")));
        assertEquals(0, new BigDecimal("46").compareTo((BigDecimal) valor("select stock from almacen.tbl_stock where id_almacen = ?"
                + " and id_producto = '0002'", alm)));
    }
}
