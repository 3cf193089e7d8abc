package vista.gui.produccion.listado;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.produccion.Prod.*;

import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import javax.swing.AbstractButton;
import net.sf.jasperreports.engine.JasperPrint;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import sistema.ModelClass;
import vista.gui.produccion.frmNewOrdenProduccion;

class frmListOrdenproduccionTest {

    private final String sufijo = Long.toString(System.nanoTime() % 100000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    private frmListOrdenproduccion abrir() {
        elegir(ingresar("admin", "admin"), "Produccion", "Operaciones", "Ordenes de produccion");
        return marco(frmListOrdenproduccion.class);
    }

    @Test
    void buscaCargaElDetalleMuestraLaVistaPreviaYAnula() {
        int cliente = persona("2" + sufijo, "CLIENTE OP " + sufijo);
        long id = orden("A" + sufijo, "0003", 10, cliente, null);
        orden("B" + sufijo, "0002", 4, cliente, null);
        frmListOrdenproduccion l = abrir();
        // al abrir lista las ordenes de hoy
        esperar(() -> fila(l, "tblGrid", 0, "T001-A" + sufijo) >= 0 && fila(l, "tblGrid", 0, "T001-B" + sufijo) >= 0);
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
        ModelClass det = campo(l, "ModelDet");
        esperar(() -> det.getRowCount() == 2);
        assertEquals("0001", det.getValueAt(0, 0));

        pulsar((AbstractButton) campo(l, "jButton9"));
        esperar(() -> campo(l, "jasperPrint") != null);
        String reporte = textos((JasperPrint) campo(l, "jasperPrint"));
        assertTrue(reporte.contains("ORDEN DE PRODUCCION T001-A" + sufijo), reporte);
        assertTrue(reporte.contains("CABLE ELECTRICO THW 2.5 MM"), reporte);

        pulsar((AbstractButton) campo(l, "btnNuevo"));
        aviso("Yes");
        assertEquals("El registor ha sido anulado", aviso("OK"));
        assertEquals(7, valor("select id_estado from produccion.tbl_ordenproduccion where id_ordeproduccion = ?", id));
        assertEquals(0L, valor("select count(*) from produccion.tbl_detproduccion where id_ordeproduccion = ? and id_estado <> 7", id));
        esperar(() -> celda(l, "tblGrid", 1, 9).equals("Anulado"));
        // anularla otra vez
        pulsar((AbstractButton) campo(l, "btnNuevo"));
        aviso("Yes");
        assertTrue(aviso("OK").contains("La orden de produccion ya esta anulada"));
    }

    @Test
    void registraUnaOrdenNuevaYLaModifica() {
        int cliente = persona("2" + sufijo, "CLIENTE NUEVA " + sufijo);
        frmListOrdenproduccion l = abrir();
        esperar(() -> filas(l, "tblGrid") > 0);
        pulsar((AbstractButton) campo(l, "btnNuevo2"));
        frmNewOrdenProduccion n = ventana(frmNewOrdenProduccion.class);
        assertEquals("0001", texto(n, "txtSerie"));
        pulsar((AbstractButton) campo(n, "btnGrabar"));
        assertEquals("Ingrese el codigo del producto a producir", aviso("OK"));
        escribir(n, "txtIdProducto", "0003");
        tecla(campo(n, "txtIdProducto"), KeyEvent.VK_ENTER);
        esperar(() -> texto(n, "txtProducto").equals("AZUCAR RUBIA"));
        escribir(n, "txtDoccliente", "2" + sufijo);
        tecla(campo(n, "txtDoccliente"), KeyEvent.VK_ENTER);
        esperar(() -> texto(n, "txtCliente").equals("CLIENTE NUEVA " + sufijo));
        escribir(n, "txtCantidad", "25");
        escribir(n, "txtMedida", "M" + sufijo);
        String numero = texto(n, "txtNumero");
        pulsar((AbstractButton) campo(n, "btnGrabar"));
        assertEquals("Orden de produccion 0001-" + numero + " grabada", aviso("OK"));
        assertEquals(new BigDecimal("25.0000"), valor("select cantidad from produccion.tbl_ordenproduccion where medida = ?"
                + " and id_persona = ? and numero = ?", "M" + sufijo, cliente, numero));

        escribir(l, "txtFiltrar", "CLIENTE NUEVA " + sufijo);
        esperar(() -> filas(l, "tblGrid") == 1);
        edt(() -> tabla(l, "tblGrid").setRowSelectionInterval(0, 0));
        pulsar((AbstractButton) campo(l, "btnEditar2"));
        frmNewOrdenProduccion m = ventana(frmNewOrdenProduccion.class);
        assertEquals("25.00", texto(m, "txtCantidad"));
        escribir(m, "txtCantidad", "30");
        pulsar((AbstractButton) campo(m, "btnGrabar"));
        assertEquals("Orden de produccion 0001-" + numero + " grabada", aviso("OK"));
        assertEquals(new BigDecimal("30.0000"), valor("select cantidad from produccion.tbl_ordenproduccion where medida = ?", "M" + sufijo));
    }
}
