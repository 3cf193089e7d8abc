package vista.gui.ventas;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.ventas.Canje.*;
import static vista.gui.ventas.Vales.*;

import java.awt.Component;
import java.awt.event.KeyEvent;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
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
        grabar("insert into ventas.tbl_lineacredito (id_cliente, importe) values (?, 500)", c);
        int v = venta(c, sufijo + "1", new Object[]{"0002", "GASEOSA 500 ML", 80, "2.50"});
        grabar("update ventas.tbl_facturacion set id_tipoventa = 2, pendiente = true where id_facturacion = ?", v);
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

        elegirCliente(f, "DISTRIBUIDORA " + sufijo, "DISTRIBUIDORA " + sufijo);
        esperar(() -> texto(f, "txtUtilizado").equals("200.00"));
        assertEquals("20" + sufijo, texto(f, "txtDoccliente"));
        assertEquals("500.00", texto(f, "txtLineaCredito"));
        assertEquals("300.00", texto(f, "txtSaldo"));
        assertEquals("AV. DISTRIBUIDORA " + sufijo, edt(() -> ((JComboBox<?>) campo(f, "cmbDireccion")).getSelectedItem()));

        int boleta = (Integer) bd("select correlativo + 1 from public.tbl_configseries where id_tranzaccion = '20' and serie = 'B001'"
                + " and id_comprobante = 2").getValueAt(0, 0);
        pulsar((AbstractButton) campo(f, "chkBoleta"));
        esperar(() -> texto(f, "txtNumero").equals(String.format("%07d", boleta)));
        assertEquals("B001", edt(() -> ((JComboBox<?>) campo(f, "cmbSerie")).getSelectedItem()));
    }
}
