/*
 * Keeps the session user's row from seguridad.v_usuario in a static list that LUsuario(id) refills
 * at login, and builds combo models and lists of users straight from seguridad tables. Usuario()
 * returns that same list, so callers see each reload. cboUsuarioCreditos is built from
 * ValidateUssuario, so both show the same users in the same order.
 */
package Security;

import TableModel.ListTableModel;
import Components.ComboBox.ComboBoxModel;
import database.DataSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Cache del usuario de la sesion. */
public class LUsuario {

    /**
     * Cleared before each reload, so it only holds rows for the last id passed.
     */
    private static final List<EUsuario> usuario = new ArrayList<>();

    /** Recarga el usuario de la sesion desde seguridad.v_usuario. */
    public static void LUsuario(String id_usuario) {
        // A null or non-numeric id throws here, before clear, so the previous contents stay.
        ListTableModel t = DataSet.Listar("select * from seguridad.v_usuario where id_usuario = ?", Integer.valueOf(id_usuario.trim()));
        usuario.clear();
        for (int i = 0; i < t.getRowCount(); i++) {
            // Columns come by position from select *; texto keeps SQL nulls as null, and si turns
            // null or false into false.
            usuario.add(new EUsuario(texto(t, i, 0), texto(t, i, 1), texto(t, i, 3), texto(t, i, 4), texto(t, i, 9),
                    texto(t, i, 21), texto(t, i, 24), si(t, i, 25), si(t, i, 27), si(t, i, 28), si(t, i, 31)));
        }
    }

    public static Collection<EUsuario> Usuario() {
        return usuario;
    }

    private static String texto(ListTableModel t, int fila, int col) {
        Object v = t.getValueAt(fila, col);
        return v == null ? null : v.toString();
    }

    private static boolean si(ListTableModel t, int fila, int col) {
        return Boolean.TRUE.equals(t.getValueAt(fila, col));
    }

    /** Los vendedores (colaboradores con usuario activo): clave id_persona, texto su nombre. */
    public static ComboBoxModel Vendedor() {
        // distinct collapses several accounts of the same collaborator into one entry keyed by
        // id_persona.
        ListTableModel t = DataSet.Listar("select distinct p.id_persona, p.nombre_razon from seguridad.tbl_usuario u"
                + " join public.tbl_persona p on p.id_persona = u.id_colaborador where u.id_estado = 1 order by p.nombre_razon");
        ComboBoxModel cbo = new ComboBoxModel();
        for (int i = 0; i < t.getRowCount(); i++) {
            cbo.Add(t.getValueAt(i, 0), t.getValueAt(i, 1));
        }
        return cbo;
    }

    /** Usuarios que autorizan creditos: valor y texto su nombre de usuario (frmNewPreventa). */
    public static ComboBoxModel cboUsuarioCreditos() {
        ComboBoxModel cbo = new ComboBoxModel();
        for (EUsuarioCredito u : ValidateUssuario()) {
            // Key and text are both the user name, so a selection yields a name, not an
            // id_usuario.
            cbo.Add(u.getUsuario(), u.getUsuario());
        }
        return cbo;
    }

    /** Usuarios activos que autorizan creditos, con su clave de credito. */
    public static List<EUsuarioCredito> ValidateUssuario() {
        ListTableModel t = DataSet.Listar("select id_usuario, usuario, clave_credito from seguridad.tbl_usuario"
                + " where autoriza_credito and id_estado = 1 order by usuario");
        List<EUsuarioCredito> lista = new ArrayList<>();
        for (int i = 0; i < t.getRowCount(); i++) {
            lista.add(new EUsuarioCredito(t.getValueAt(i, 0).toString(), (String) t.getValueAt(i, 1), (String) t.getValueAt(i, 2)));
        }
        return lista;
    }
}
