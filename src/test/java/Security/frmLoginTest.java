/*
 * Checks login against the real database: the admin gets the expected top-level menus and the
 * session values set on frmLogin and related classes. A wrong password or a blank user name is
 * refused without opening the main window.
 */
package Security;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.util.List;
import javax.swing.JMenu;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.VentanaPrincipal;

class frmLoginTest {

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    @Test
    void elAdministradorIngresaYVeElMenuDeSusOpciones() {
        VentanaPrincipal principal = ingresar("admin", "admin");
        // Only menus attached directly to the menu bar are taken, in bar order, so submenus don't
        // appear in the list.
        List<String> roles = edt(() -> todos(principal.getJMenuBar(), JMenu.class, m -> m.getParent() == principal.getJMenuBar())
                .stream().map(JMenu::getText).toList());
        assertEquals(List.of("Seguridad", "Mantenimiento", "Ventas", "Almacen", "Compras", "Produccion", "Caja",
                "Contabilidad", "Restaurant", "Veterinaria"), roles);
        // After login, frmLogin's static fields hold the user, the branch as "id;name" and the
        // warehouse id, and the user and series lists are filled for the session.
        assertEquals("admin", frmLogin.USUARIO);
        assertEquals("1;PRINCIPAL", frmLogin.Id_Tienda);
        assertEquals("1", frmLogin.ID_ALMACEN);
        assertEquals("1", new util.Gutil().getIdEmpresa());
        assertEquals("1", LUsuario.Usuario().iterator().next().getId_persona());
        assertTrue(LSeriesUsuario.Series().stream().anyMatch(s -> s.getSerie().equals("F001") && s.isPredeterminado()));
    }

    @Test
    void unaClaveErradaOUnUsuarioVacioSeRechazan() {
        frmLogin login = iniciarLogin("admin", "otra");
        pulsar(boton(login, "Ingresar"));
        assertEquals("Usuario o clave incorrectos", aviso("OK"));
        // A user name made of a single space is reported as empty, and after both refusals the
        // login window stays open with no main window shown.
        edt(() -> ((javax.swing.JTextField) campo(login, "txtUsuario")).setText(" "));
        pulsar(boton(login, "Ingresar"));
        assertEquals("Ingrese el nombre de usuario", aviso("OK"));
        assertTrue(edt(login::isShowing));
        assertFalse(edt(() -> List.of(Window.getWindows()).stream().anyMatch(w -> w instanceof VentanaPrincipal && w.isShowing())));
    }
}
