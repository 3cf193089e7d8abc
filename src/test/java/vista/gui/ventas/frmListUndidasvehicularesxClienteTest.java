/*
 * GUI tests for vehicle-unit service sales. A list form's new and edit buttons open a sale form
 * that takes a client, a vehicle unit, a driver, a daily rate and a number of days. One test
 * registers a cash sale, checks the refusals for incomplete input, edits the sale and previews it.
 * The other saves a credit sale with its instalments. Both check ventas.tbl_facturacion and the
 * credit tables afterwards. Only the client is seeded; unit UT001, its plate and the driver with
 * document 20481234567 must already exist in the database.
 */
package vista.gui.ventas;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.ventas.Canje.*;
import static vista.gui.ventas.Vales.*;

import Components.Ireport.JasperView;
import TableModel.ListTableModel;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.gui.listados.frmSearchUnidadVehiculares;

class frmListUndidasvehicularesxClienteTest {

    private final String sufijo = String.format("%09d", System.nanoTime() % 1000000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** El cliente de la prueba; el chofer y la unidad son los de la base (ningun formulario los ingresa). */
    private int datos() {
        return cliente("20" + sufijo, "TRANSPORTES " + sufijo);
    }

    /** Abre el formulario de la venta nueva con la serie del documento elegido en la lista. */
    private frmNewUnidadVehicularXcliente nuevo(frmListUndidasvehicularesxCliente f, String documento) {
        pulsar((AbstractButton) campo(f, "btnNuevo2"));
        // elegirSerie picks the document type in the list before the sale form appears.
        elegirSerie(f, documento);
        return ventana(frmNewUnidadVehicularXcliente.class);
    }

    /** Cliente por documento, unidad con el listado (F1), chofer por documento e importe por dia y dias. */
    private void llenar(frmNewUnidadVehicularXcliente v, String dias) {
        escribir(v, "txtDoccliente", "20" + sufijo);
        tecla(campo(v, "txtDoccliente"), KeyEvent.VK_ENTER);
        // The seeded client must come with exactly one address.
        esperar(() -> texto(v, "txtNombre").equals("TRANSPORTES " + sufijo) && ((JComboBox<?>) campo(v, "cmbDireccion")).getItemCount() == 1);
        // F1 on the unit field opens the unit search, which is filtered to UT001.
        tecla(campo(v, "txtIdUnidad"), KeyEvent.VK_F1);
        frmSearchUnidadVehiculares u = ventana(frmSearchUnidadVehiculares.class);
        escribir(u, "txtFiltro", "UT001");
        esperar(() -> filas(u, "tblGrid") == 1);
        seleccionar(u, "tblGrid", 0);
        tecla((Component) campo(u, "tblGrid"), KeyEvent.VK_ENTER);
        // Choosing the unit fills its plate and brand.
        esperar(() -> texto(v, "txtPlaca").equals("P1A-123"));
        assertEquals("ISUZU", texto(v, "txtMarca"));
        // The driver is looked up by document, and that person's name is shown.
        escribir(v, "txtIdChofer", "20481234567");
        tecla(campo(v, "txtIdChofer"), KeyEvent.VK_ENTER);
        esperar(() -> texto(v, "txtNompersonal").equals("TRANSPORTES DEL NORTE S.A.C."));
        // The amount is rate × days: 150.00 × 3 shows as 450.
        escribir(v, "txtImpXdia", "150.00");
        escribir(v, "txtNroDia", dias);
    }

    @Test
    void registraModificaYPrevisualizaUnServicio() {
        int c = datos();
        frmListUndidasvehicularesxCliente f = marcoDesdeMenu();
        // The expected number is the next correlative of series B001 for transaction 20 and
        // comprobante 2, read before the form takes it.
        int siguiente = (Integer) bd("select correlativo + 1 from public.tbl_configseries where id_tranzaccion = '20' and serie = 'B001'"
                + " and id_comprobante = 2").getValueAt(0, 0);
        frmNewUnidadVehicularXcliente v = nuevo(f, "BVT");
        esperar(() -> texto(v, "txtNumero").equals(String.format("%07d", siguiente)));
        assertEquals("B001", texto(v, "txtSerie"));
        // Accepting the empty form is refused first, for the missing client.
        pulsar((AbstractButton) campo(v, "btnAceptar"));
        assertEquals("Seleccione el cliente", aviso("OK"));

        llenar(v, "3");
        assertEquals(0, new BigDecimal("450").compareTo(new BigDecimal(texto(v, "txtImporte"))));
        // The plate check is exercised here before the plate is restored.
        escribir(v, "txtPlaca", "");
        pulsar((AbstractButton) campo(v, "btnAceptar"));
        assertEquals("Ingrese la placa", aviso("OK"));
        escribir(v, "txtPlaca", "P1A-123");
        pulsar((AbstractButton) campo(v, "btnAceptar"));
        aviso("Yes");
        assertEquals("El proceso ha sido efectuado con exito", aviso("OK"));
        // The last column compares id_vendedor with the person of transportista 1 and yields a
        // boolean.
        ListTableModel t = bd("select f.id_facturacion, f.imp_total, f.placa, f.id_tipoventa, d.cantidad, f.numero, f.id_vendedor"
                + " = (select id_persona from almacen.tbl_transportista where id_transportista = 1) from ventas.tbl_facturacion f"
                + " join ventas.tbl_detfacturacion d on d.id_facturacion = f.id_facturacion where f.id_cliente = ?", c);
        assertEquals(1, t.getRowCount());
        // The total is 450, and 3 days is stored as the line quantity.
        assertEquals(0, new BigDecimal("450").compareTo((BigDecimal) t.getValueAt(0, 1)));
        assertEquals(0, new BigDecimal("3").compareTo((BigDecimal) t.getValueAt(0, 4)));
        assertEquals(true, t.getValueAt(0, 6)); // el chofer queda como vendedor

        // The list row shows the unit type, the client, the plate and the daily rate.
        escribir(f, "txtFiltrar", "TRANSPORTES " + sufijo);
        esperar(() -> filas(f, "tblGrid") == 1 && celda(f, "tblGrid", 0, 3).equals("TRANSPORTES " + sufijo));
        assertEquals("CAMION FURGON", celda(f, "tblGrid", 0, 1));
        assertEquals("P1A-123", celda(f, "tblGrid", 0, 4));
        assertEquals("150.00", celda(f, "tblGrid", 0, 8));

        seleccionar(f, "tblGrid", 0);
        // Keeps the current tblFac reference so that a later wait can tell when the list has been
        // replaced.
        Object lista = campo(f, "tblFac");
        pulsar((AbstractButton) campo(f, "btnEditar2"));
        frmNewUnidadVehicularXcliente e = ventana(frmNewUnidadVehicularXcliente.class);
        // The edit form loads the days as 3.00 with the same single address.
        esperar(() -> texto(e, "txtNroDia").equals("3.00") && ((JComboBox<?>) campo(e, "cmbDireccion")).getItemCount() == 1);
        assertEquals("TRANSPORTES DEL NORTE S.A.C.", texto(e, "txtNompersonal"));
        assertEquals("20481234567", texto(e, "txtIdChofer"));
        // 4 days at 150.00 must give 600.
        escribir(e, "txtNroDia", "4");
        pulsar((AbstractButton) campo(e, "btnAceptar"));
        aviso("Yes");
        assertEquals("El proceso ha sido efectuado con exito", aviso("OK"));
        ListTableModel m = bd("select imp_total, numero from ventas.tbl_facturacion where id_cliente = ?", c);
        assertEquals(1, m.getRowCount());
        assertEquals(0, new BigDecimal("600").compareTo((BigDecimal) m.getValueAt(0, 0)));
        // There is still one invoice with the same number, so the edit updated it in place.
        assertEquals(t.getValueAt(0, 5), m.getValueAt(0, 1));

        esperar(() -> campo(f, "tblFac") != lista && filas(f, "tblGrid") == 1); // la lista se vuelve a leer al cerrar
        clic(f, "tblGrid", 0);
        // Selecting the row sets the template before jButton9 previews it.
        esperar(() -> campo(f, "Plantilla") != null);
        pulsar((AbstractButton) campo(f, "jButton9"));
        JasperView w = ventana(JasperView.class);
        assertEquals("VISTA PREVIA DE COMPROBANTE DE VENTA", edt(w::getTitle));
    }

    @Test
    void alCreditoGuardaSusCuotasYNuevoAbreElVisorDePagos() {
        int c = datos();
        frmListUndidasvehicularesxCliente f = marcoDesdeMenu();
        // Choosing FAC gives series F001.
        frmNewUnidadVehicularXcliente v = nuevo(f, "FAC");
        esperar(() -> texto(v, "txtSerie").equals("F001"));
        // btnNuevo on the sale form opens the payment viewer, and jButton2 closes it before the
        // form is filled.
        pulsar((AbstractButton) campo(v, "btnNuevo"));
        frmVisorFacMultiples p = ventana(frmVisorFacMultiples.class);
        pulsar((AbstractButton) campo(p, "jButton2"));
        esperar(() -> !p.isShowing());

        llenar(v, "2");
        // With the sale type set to CREDITO, acceptance leads to the credit viewer.
        edt(() -> ((JComboBox<?>) campo(v, "cmbTipoventa")).setSelectedItem("CREDITO"));
        pulsar((AbstractButton) campo(v, "btnAceptar"));
        aviso("Yes");
        frmVisorCredito cr = ventana(frmVisorCredito.class);
        // Two instalments are set directly on the text field.
        edt(() -> ((javax.swing.JTextField) campo(cr, "txtCuotas")).setText("2"));
        pulsar(boton(cr, "Aceptar"));
        assertEquals("El proceso ha sido efectuado con exito", aviso("OK"));
        ListTableModel t = bd("select f.imp_total, f.pendiente, k.nro_cuotas, (select count(*) from ventas.tbl_cuotaventa q where"
                + " q.id_credito = k.id_credito) from ventas.tbl_facturacion f join ventas.tbl_creditoventa k on k.id_facturacion"
                + " = f.id_facturacion where f.id_cliente = ? and f.id_tipoventa = 2", c);
        assertEquals(1, t.getRowCount());
        // 150.00 × 2 days = 300. The invoice stays pending, and two instalment rows exist.
        assertEquals(0, new BigDecimal("300").compareTo((BigDecimal) t.getValueAt(0, 0)));
        assertEquals(true, t.getValueAt(0, 1));
        // The count is read through Number, so the check does not depend on the integer type the
        // database returns.
        assertEquals(2L, ((Number) t.getValueAt(0, 3)).longValue());
    }

    /**
     * Logs in, opens the list through the menu and returns it.
     */
    private static frmListUndidasvehicularesxCliente marcoDesdeMenu() {
        elegir(ingresar("admin", "admin"), "Ventas", "Operaciones", "Servicios a unidades vehiculares");
        return marco(frmListUndidasvehicularesxCliente.class);
    }
}
