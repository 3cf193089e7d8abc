package vista.gui.ventas;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.ventas.Canje.*;
import static vista.gui.ventas.Vales.*;

import Reportes.Creditos.frmLisSaldosCreditos;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class frmFacturacionBloqueTest {

    private final String sufijo = String.format("%09d", System.nanoTime() % 1000000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** Escribe en el buscador de clientes, baja a la lista que se despliega y elige con Enter la fila del cliente. */
    private static void elegirCliente(frmFacturacionBloque f, String texto, String cliente) {
        // se vacia antes: borrar el texto anterior tambien busca (a todos) y esa busqueda puede terminar despues
        escribir(f, "txtCliente", "");
        esperarTrabajos();
        escribir(f, "txtCliente", texto);
        esperar(() -> fila(f, "tblGridCliente", 2, cliente) >= 0 && filas(f, "tblGridCliente") <= 2);
        tecla(campo(f, "txtCliente"), KeyEvent.VK_DOWN);
        esperar(() -> ((Component) campo(f, "tblGridCliente")).isShowing());
        seleccionar(f, "tblGridCliente", fila(f, "tblGridCliente", 2, cliente));
        tecla((Component) campo(f, "tblGridCliente"), KeyEvent.VK_ENTER);
    }

    @Test
    void buscaYEligeClientesConSuCreditoYCambiaElDocumento() {
        int c = cliente("20" + sufijo, "DISTRIBUIDORA " + sufijo);
        int noApto = cliente("10" + sufijo, "MOROSO " + sufijo);
        grabar("update public.tbl_persona set no_apto = true where id_persona = ?", noApto);
        // sus creditos pendientes: una venta al credito en 2 cuotas, otra sin plan de cuotas (como la graba el formulario de
        // ventas) y una nota de salida al credito
        int v = venta(c, sufijo + "1", new Object[]{"0002", "GASEOSA 500 ML", 80, "2.50"});
        grabar("update ventas.tbl_facturacion set id_tipoventa = 2, pendiente = true where id_facturacion = ?", v);
        grabar("insert into ventas.tbl_creditoventa (id_facturacion, id_sucursal, id_cliente, imp_credito, nro_cuotas) values (?, 1, ?, 200, 2)",
                v, c);
        int sinPlan = venta(c, sufijo + "2", new Object[]{"0003", "AZUCAR RUBIA", 6, "5.00"});
        grabar("update ventas.tbl_facturacion set id_tipoventa = 2, pendiente = true where id_facturacion = ?", sinPlan);
        long n = nota(c, sufijo.substring(2), new Object[]{"0003", "AZUCAR RUBIA", 10, "5.00"});
        grabar("insert into almacen.tbl_creditosalida (id_movimiento, id_sucursal, id_persona, imp_credito, nro_cuotas) values (?, 1, ?, 50, 1)",
                n, c);
        int factura = (Integer) bd("select correlativo + 1 from public.tbl_configseries where id_tranzaccion = '20' and serie = 'F001'"
                + " and id_comprobante = 1").getValueAt(0, 0);

        elegir(ingresar("admin", "admin"), "Ventas", "Operaciones", "Facturacion en bloque");
        frmFacturacionBloque f = marco(frmFacturacionBloque.class);
        esperar(() -> texto(f, "txtNumero").equals(String.format("%07d", factura)));

        edt(() -> ((JComboBox<?>) campo(f, "cmbFP")).setSelectedItem("CREDITO"));
        elegirCliente(f, sufijo, "MOROSO " + sufijo);
        assertEquals("Cliente no apto al credito", aviso("OK"));
        assertEquals("000", texto(f, "txtDoccliente"));
        // el buscador quedo vacio y lista a todos: se espera esa busqueda antes de escribir otra
        esperar(() -> filas(f, "tblGridCliente") > 2);

        // con saldo de credito se muestran sus creditos pendientes: Cancelar deja la venta sin cliente, Continuar lo elige
        esperarTrabajos();
        escribir(f, "txtCliente", "DISTRIBUIDORA " + sufijo);
        esperar(() -> filas(f, "tblGridCliente") == 1);
        assertEquals("280.00", celda(f, "tblGridCliente", 0, 6));
        elegirCliente(f, "DISTRIBUIDORA " + sufijo, "DISTRIBUIDORA " + sufijo);
        frmLisSaldosCreditos s = ventana(frmLisSaldosCreditos.class);
        JTable creditos = edt(() -> uno(s, JTable.class, t -> true));
        assertEquals(3, (int) edt(creditos::getRowCount));
        // la venta sin plan, una vez y por su total
        assertTrue(edt(() -> java.util.stream.IntStream.range(0, 3).anyMatch(i -> creditos.getValueAt(i, 0).equals("T001-" + sufijo + "2")
                && new BigDecimal("30").compareTo((BigDecimal) creditos.getValueAt(i, 2)) == 0)));
        pulsar(boton(s, "Cancelar"));
        esperar(() -> texto(f, "txtDoccliente").equals("000") && texto(f, "txtCliente").equals("CLIENTES VARIOS"));
        elegirCliente(f, "DISTRIBUIDORA " + sufijo, "DISTRIBUIDORA " + sufijo);
        pulsar(boton(ventana(frmLisSaldosCreditos.class), "Continuar"));
        esperar(() -> texto(f, "txtDoccliente").equals("20" + sufijo));
        esperar(() -> ("AV. DISTRIBUIDORA " + sufijo).equals(edt(() -> ((JComboBox<?>) campo(f, "cmbDireccion")).getSelectedItem())));

        // la linea de credito de la base (ningun formulario las ingresa): importe, utilizado y libre
        BigDecimal utilizado = (BigDecimal) bd("select utilizado from ventas.v_lineacredito where id_cliente = '3'").getValueAt(0, 0);
        elegirCliente(f, "20100070970", "SUPERMERCADOS PERUANOS SOCIEDAD ANONIMA");
        esperar(() -> texto(f, "txtLineaCredito").equals("5,000.00"));
        assertEquals(new util.Gutil().FormatMoney(utilizado.toString()), texto(f, "txtUtilizado"));
        assertEquals(new util.Gutil().FormatMoney(new BigDecimal("5000").subtract(utilizado).toString()), texto(f, "txtSaldo"));

        int boleta = (Integer) bd("select correlativo + 1 from public.tbl_configseries where id_tranzaccion = '20' and serie = 'B001'"
                + " and id_comprobante = 2").getValueAt(0, 0);
        pulsar((AbstractButton) campo(f, "chkBoleta"));
        esperar(() -> texto(f, "txtNumero").equals(String.format("%07d", boleta)));
        assertEquals("B001", edt(() -> ((JComboBox<?>) campo(f, "cmbSerie")).getSelectedItem()));

        // el aviso de la barra se muestra aparte: el formulario queda como estaba
        Component centro = edt(() -> ((BorderLayout) f.getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER));
        pulsar((AbstractButton) campo(f, "jButton1"));
        assertTrue(aviso("OK").contains("Ingresa la cantidad a vender"));
        assertSame(centro, edt(() -> ((BorderLayout) f.getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER)));
    }
}
