/*
 * Exercises the customer-visit scheduling form from the menu. The first test reads route rows
 * already in the database for the administrator and checks that moving the date to another weekday
 * changes the listed customers. The second seeds its own seller, login user, three customers,
 * weekly routes and an outstanding invoice. It then lists today's visits, saves them as a
 * programme, checks the programme rows in SQL, prints it and lists tomorrow's route.
 */
package vista.gui.ventas;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.ventas.Canje.*;
import static vista.gui.ventas.Vales.*;

import Components.Ireport.JasperView;
import TableModel.ListTableModel;
import com.toedter.calendar.JDateChooser;
import java.sql.Date;
import java.time.LocalDate;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class frmProgramacionVisitasClientesTest {

    /**
     * Nine zero-padded digits from nanoTime keep the seeded names and documents of one run apart
     * from those of others.
     */
    private final String sufijo = String.format("%09d", System.nanoTime() % 1000000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** La ruta del cliente (su direccion) con el vendedor en ese dia de la semana. */
    private static void ruta(int vendedor, int cliente, LocalDate dia) {
        // The address is the customer's highest id_direccion, which is why the customer id is
        // bound twice, and the weekday is its ISO number, Monday 1 through Sunday 7.
        grabar("insert into ventas.tbl_rutavisita (id_vendedor, id_cliente, id_direccion, id_diasemana) values (?, ?, (select"
                + " max(id_direccion) from public.tbl_direccion where id_persona = ?), ?)", vendedor, cliente, cliente,
                dia.getDayOfWeek().getValue());
    }

    @Test
    void listaLaRutaDeLaBaseDelAdministrador() {
        elegir(ingresar("admin", "admin"), "Ventas", "Operaciones", "Programacion de visitas");
        frmProgramacionVisitasClientes f = marco(frmProgramacionVisitasClientes.class);
        edt(() -> ((JComboBox<?>) campo(f, "cmbVendedor")).setSelectedItem("ADMINISTRADOR DEL SISTEMA"));
        // TemporalAdjusters.next always moves forward, so this is the Monday after today even when
        // today is a Monday.
        LocalDate lunes = LocalDate.now().with(java.time.temporal.TemporalAdjusters.next(java.time.DayOfWeek.MONDAY));
        edt(() -> ((JDateChooser) campo(f, "txtFecha")).setDate(Date.valueOf(lunes)));
        pulsar((AbstractButton) campo(f, "jButton1"));
        esperar(() -> filas(f, "tblGrid") == 2);
        assertEquals("Calle Lima 456", celda(f, "tblGrid", fila(f, "tblGrid", 1, "GARCIA LOPEZ JUAN CARLOS"), 2));
        assertTrue(fila(f, "tblGrid", 1, "SUPERMERCADOS PERUANOS SOCIEDAD ANONIMA") >= 0);
        // el martes solo GARCIA LOPEZ
        edt(() -> ((JDateChooser) campo(f, "txtFecha")).setDate(Date.valueOf(lunes.plusDays(1))));
        pulsar((AbstractButton) campo(f, "jButton1"));
        esperar(() -> filas(f, "tblGrid") == 1 && fila(f, "tblGrid", 1, "GARCIA LOPEZ JUAN CARLOS") == 0);
    }

    @Test
    void listaLosClientesDelDiaGrabaElProgramaEImprime() {
        LocalDate hoy = LocalDate.now();
        int vendedor = (Integer) grabar("insert into public.tbl_persona (doc_persona, nombre_razon) values (?, ?) returning id_persona",
                "7" + sufijo.substring(2), "VENDEDOR " + sufijo);
        // The user row links the new person through id_colaborador; the seller combo is then
        // expected to offer that person by name.
        grabar("insert into seguridad.tbl_usuario (usuario, clave, id_colaborador, id_perfil) values (?, 'x', ?, 1)", "v" + sufijo, vendedor);
        int c1 = cliente("20" + sufijo, "ABARROTES " + sufijo);
        int c2 = cliente("10" + sufijo, "BAZAR " + sufijo);
        int c3 = cliente("15" + sufijo, "LIBRERIA " + sufijo);
        ruta(vendedor, c1, hoy);
        ruta(vendedor, c2, hoy);
        ruta(vendedor, c3, hoy.plusDays(1));
        // 40 × 2.00 gives the 80.00 that column 4 shows for ABARROTES once the update below marks
        // the invoice pendiente with id_tipoventa 2.
        int credito = venta(c1, sufijo + "9", new Object[]{"0002", "GASEOSA 500 ML", 40, "2.00"});
        grabar("update ventas.tbl_facturacion set id_tipoventa = 2, pendiente = true where id_facturacion = ?", credito);

        elegir(ingresar("admin", "admin"), "Ventas", "Operaciones", "Programacion de visitas");
        frmProgramacionVisitasClientes f = marco(frmProgramacionVisitasClientes.class);
        // The date is left as the form opens it; the save message naming hoy and the absence of
        // the tomorrow-only customer show that this is today.
        edt(() -> ((JComboBox<?>) campo(f, "cmbVendedor")).setSelectedItem("VENDEDOR " + sufijo));
        pulsar((AbstractButton) campo(f, "jButton1"));
        // Only c1 and c2 have a route on today's weekday; c3's route falls on tomorrow.
        esperar(() -> filas(f, "tblGrid") == 2);
        int r = fila(f, "tblGrid", 1, "ABARROTES " + sufijo);
        assertEquals("AV. ABARROTES " + sufijo, celda(f, "tblGrid", r, 2));
        assertEquals("80.00", celda(f, "tblGrid", r, 4));
        assertTrue(fila(f, "tblGrid", 1, "BAZAR " + sufijo) >= 0);

        pulsar((AbstractButton) campo(f, "BtnNuevo"));
        assertEquals("Ok Se programaron 2 visitas para el " + hoy, aviso("OK"));
        ListTableModel t = bd("select d.id_cliente from ventas.tbl_programacionvisita p join ventas.tbl_detprogramacionvisita d"
                + " on d.id_programacion = p.id_programacion where p.id_vendedor = ? and p.fecha_visita = current_date order by d.item", vendedor);
        assertEquals(2, t.getRowCount());

        pulsar((AbstractButton) campo(f, "btnGrabar"));
        JasperView w = ventana(JasperView.class);
        // The preview must hold exactly one page for the two visits.
        assertEquals(1, edt(() -> w.getPrint().getPages().size()));
        edt(w::dispose);

        // otro dia de la semana: otros clientes de la ruta
        edt(() -> ((JDateChooser) campo(f, "txtFecha")).setDate(Date.valueOf(hoy.plusDays(1))));
        pulsar((AbstractButton) campo(f, "jButton1"));
        esperar(() -> filas(f, "tblGrid") == 1 && fila(f, "tblGrid", 1, "LIBRERIA " + sufijo) == 0);
    }
}
