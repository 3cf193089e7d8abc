/*
 * Shows a user and password dialog. On a match, it fills static session fields here and in Gutil,
 * loads the session caches and opens the main window. Ingresar stops at the first failure: an
 * empty user name, no active user with that name and password, or no active branch. Nothing is set
 * before the branch check passes. Other classes read these static fields, so they hold values only
 * after a successful login.
 */
package Security;

import Almacen.LUsuarioAlmacen;
import Common.LCaja;
import TableModel.ListTableModel;
import database.DataSet;
import java.awt.BorderLayout;
import java.awt.GridLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import util.Gutil;
import vista.VentanaPrincipal;

/**
 * Ingreso al sistema: valida el usuario contra seguridad, llena los datos de la
 * sesion y abre la ventana principal.
 */
public class frmLogin extends JDialog {

    /**
     * Session values are shared as static fields. Every one but fecha is a String, ids included,
     * so readers parse them back with Integer.valueOf.
     */
    public static String USUARIO;
    public static String Id_Usuario;
    public static String Id_Persona;
    public static String Id_Tienda;
    public static String Id_Turno;
    public static String ID_ALMACEN;
    public static String LISTA_PRECIOS;
    public static java.sql.Date fecha;

    private final JTextField txtUsuario = new JTextField(15);
    private final JPasswordField txtClave = new JPasswordField(15);
    private final JButton btnIngresar = new JButton("Ingresar");
    private final JButton btnSalir = new JButton("Salir");

    public frmLogin() {
        setTitle("Security - Ingreso al sistema");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        JPanel campos = new JPanel(new GridLayout(2, 2, 5, 5));
        campos.add(new JLabel("Usuario :"));
        campos.add(txtUsuario);
        campos.add(new JLabel("Clave :"));
        campos.add(txtClave);
        JPanel botones = new JPanel();
        botones.add(btnIngresar);
        botones.add(btnSalir);
        getContentPane().add(campos, BorderLayout.CENTER);
        getContentPane().add(botones, BorderLayout.SOUTH);
        btnIngresar.addActionListener(e -> Ingresar());
        // Enter in the password field triggers Ingresar through its own listener.
        txtClave.addActionListener(e -> Ingresar());
        btnSalir.addActionListener(e -> dispose());
        getRootPane().setDefaultButton(btnIngresar);
        pack();
        setLocationRelativeTo(null);
    }

    private void Ingresar() {
        String usuario = txtUsuario.getText().trim();
        if (usuario.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Ingrese el nombre de usuario", "Aviso", JOptionPane.WARNING_MESSAGE);
            txtUsuario.requestFocus();
            return;
        }
        ListTableModel uss = DataSet.Listar("select * from seguridad.v_usuario where usuario = ? and clave = ? and id_estado = 1",
                usuario, new String(txtClave.getPassword()));
        if (uss.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this, "Usuario o clave incorrectos", "Aviso", JOptionPane.ERROR_MESSAGE);
            txtClave.setText("");
            txtClave.requestFocus();
            return;
        }
        // Takes only the first active branch by id_usssucursal, the same order LUssSucursal uses,
        // so the session starts in that branch.
        ListTableModel suc = DataSet.Listar("select s.id_sucursal, s.descripcion, e.id_empresa, e.razon_social, e.ruc, e.direccion"
                + " from seguridad.tbl_usuariosucursal us join public.tbl_sucursal s on s.id_sucursal = us.id_sucursal"
                + " join public.tbl_empresa e on e.id_empresa = s.id_empresa"
                + " where us.id_usuario = ? and us.id_estado = 1 order by us.id_usssucursal limit 1", uss.getValueAt(0, 0));
        if (suc.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this, "El usuario no tiene ninguna sucursal asignada", "Aviso", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Columns of v_usuario are read by position: 0 id, 1 name, 3 person, 9 price list, 24
        // warehouse. Only the warehouse is null-checked; toString throws if any of the others is
        // null.
        USUARIO = uss.getValueAt(0, 1).toString();
        Id_Usuario = uss.getValueAt(0, 0).toString();
        Id_Persona = uss.getValueAt(0, 3).toString();
        LISTA_PRECIOS = uss.getValueAt(0, 9).toString();
        ID_ALMACEN = uss.getValueAt(0, 24) == null ? null : uss.getValueAt(0, 24).toString();
        fecha = new java.sql.Date(System.currentTimeMillis());
        // Id_Tienda packs id and name as one text, so id 3 with name Centro gives 3;Centro.
        Id_Tienda = suc.getValueAt(0, 0) + ";" + suc.getValueAt(0, 1);
        Gutil.ID_TIENDA = suc.getValueAt(0, 0).toString();
        Gutil.TIENDA = suc.getValueAt(0, 1).toString();
        Gutil.ID_EMPRESA = suc.getValueAt(0, 2).toString();
        Gutil.EMPRESA = suc.getValueAt(0, 3).toString();
        Gutil.RUC = suc.getValueAt(0, 4).toString();
        // String.valueOf turns a null address into the text null instead of throwing.
        Gutil.DIRECCION = String.valueOf(suc.getValueAt(0, 5));
        ListTableModel turno = DataSet.Listar("select id_turno from planillas.tbl_turnocolaborador"
                + " where id_colaborador = ? and fecha = current_date and id_estado = 1 order by item desc limit 1",
                Integer.valueOf(Id_Persona));
        // With no shift today for the person, Id_Turno is null; with several, the one with the
        // highest item wins.
        Id_Turno = turno.getRowCount() == 0 ? null : turno.getValueAt(0, 0).toString();
        // These loaders read the fields set just above, so they must come after them;
        // LSeriesUsuario takes no argument and reads Id_Usuario itself.
        LUsuario.LUsuario(Id_Usuario);
        LCaja.LCaja(Id_Usuario);
        LUsuarioAlmacen.LUsuarioAlmacen(Id_Usuario);
        LSeriesUsuario.LSeriesUsuario();
        dispose();
        VentanaPrincipal principal = new VentanaPrincipal();
        principal.setVisible(true);
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> new frmLogin().setVisible(true));
    }
}
