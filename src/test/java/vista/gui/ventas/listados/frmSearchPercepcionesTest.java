/*
 * Opens the search window straight from the menu and checks what it lists and what it returns. The
 * client has three sales: two at 2 and one at 0. Only the first two appear once the list is
 * filtered. After a row is chosen with Enter, the window closes, and the test reads the op code,
 * sale id and branch from its public fields.
 */
package vista.gui.ventas.listados;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.ventas.listados.Listas.*;

import java.awt.event.KeyEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class frmSearchPercepcionesTest {

    private final String s = sufijo();
    private final String nombre = "CLIENTE BUSCA " + s;

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    @Test
    void listaLasVentasConPercepcionYEligeUna() {
        int c = cliente("20" + s + "4", nombre);
        venta(c, s, 2, CABLE);
        int id = venta(c, s + "2", 2, GASEOSA, CABLE);
        venta(c, s + "3", 0, GASEOSA);
        elegir(ingresar("admin", "admin"), "Ventas", "Listados", "Buscar percepciones");
        frmSearchPercepciones f = ventana(frmSearchPercepciones.class);
        long n = Math.min(200, (Long) uno("select count(*) from ventas.v__percepcion__x__venta where id_empresa = 1"
                + " and fecha_venta::date = current_date"));
        esperar(() -> filas(f, "tblGrid") == n);
        escribir(f, "txtFiltrar", nombre);
        // Only the two sales made at 2 are listed. The one made at 0 is left out.
        esperar(() -> filas(f, "tblGrid") == 2);
        pausa(500);
        int i = fila(f, "tblGrid", 0, "F001-" + s + "2");
        assertEquals("40.00", celda(f, "tblGrid", i, 4));
        assertEquals("2.00", celda(f, "tblGrid", i, 6));
        assertEquals("0.80", celda(f, "tblGrid", i, 7));
        // 40.00 × 2.00 = 0.80, and 40.00 + 0.80 = 40.80.
        assertEquals("40.80", celda(f, "tblGrid", i, 8));

        clic(f, "tblGrid", i, 0, 1);
        tecla(campo(f, "tblGrid"), KeyEvent.VK_ENTER);
        // Enter closes the window, and only then are its public fields read.
        esperar(() -> !f.isShowing());
        assertEquals(1, f.op);
        assertEquals(String.valueOf(id), f.Id_Facturacion);
        assertEquals("1", f.Id_Sucursal);
    }
}
