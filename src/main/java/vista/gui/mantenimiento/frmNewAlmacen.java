/*
 * Warehouse edit dialog built on frmEdicionSimple. Both constructors first build the combos and
 * rows through iniciar, and the edit constructor then loads one row from the list. Grabar runs
 * validar and then grabar, which packs the fields into an IdAlmacen and hands it to
 * LogAlmacen.Grabar: op 1 gives an Insert, any other op an Update. The ubigeo can be set only
 * through the frmListadoUbigeos picker, because both of its text fields are read-only.
 */
package vista.gui.mantenimiento;

import TableModel.ComboBoxDataModel;
import java.util.ArrayList;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import sistema.IdSistema;
import sysgrif.ident.mantenimiento.IdAlmacen;
import sysgrif.ident.planillas.IdPersona;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.mantenimiento.LogAlmacen;
import sysgrif.logic.planillas.LogPersona;
import util.Gutil;
import vista.gui.listados.frmListadoUbigeos;

/** Nuevo almacen o edicion de uno del listado: nombre, direccion, ubicacion (ubigeo), encargado, sucursal, principal y estado. */
public class frmNewAlmacen extends frmEdicionSimple {

    /**
     * Null for a new warehouse; the edit constructor sets it from data[0].
     */
    private Integer idAlmacen;
    private final JTextField txtNombre = new JTextField(30);
    private final JTextField txtDireccion = new JTextField(30);
    private final JTextField txtIdUbigeo = new JTextField(6);
    private final JTextField txtUbicacion = new JTextField(25);
    private final JButton btnUbigeo = new JButton("...");
    private final JComboBox cmbEncargado = new JComboBox();
    private final JComboBox cmbSucursal = new JComboBox();
    private final JCheckBox chkPrincipal = new JCheckBox("Almacen principal");
    private final JComboBox cmbEstado = new JComboBox();
    private ComboBoxDataModel cboEncargado, cboSucursal, cboEstado;

    public frmNewAlmacen(java.awt.Frame parent, boolean modal) {
        super(parent, modal, "ALMACEN");
        iniciar();
    }

    /** Edicion: data = [id, nombre, direccion, id_ubigeo, ubicacion, encargado, id_encargado, principal, id_estado, id_sucursal, id_empresa]. */
    public frmNewAlmacen(java.awt.Frame parent, boolean modal, int op, ArrayList data) {
        super(parent, modal, "ALMACEN");
        // iniciar must run before the fields are filled, because it creates the combo models that
        // setSelectedValue is called on.
        iniciar();
        this.op = op;
        idAlmacen = Integer.valueOf(data.get(0).toString());
        txtNombre.setText(data.get(1).toString());
        txtDireccion.setText(data.get(2).toString());
        txtIdUbigeo.setText(data.get(3).toString());
        txtUbicacion.setText(data.get(4).toString());
        // A null encargado maps to "0", the <Ninguno> entry that iniciar adds.
        cboEncargado.setSelectedValue(data.get(6) == null ? "0" : data.get(6));
        chkPrincipal.setSelected(Boolean.parseBoolean(data.get(7).toString()));
        cboEstado.setSelectedValue(data.get(8));
        cboSucursal.setSelectedValue(data.get(9));
        cmbEncargado.repaint();
    }

    private void iniciar() {
        IdSistema IdS = new IdSistema();
        IdS.setCondicion("where id_estado = 1 order by id_sucursal");
        cboSucursal = combo(cmbSucursal, new LogCommon().v_sucursal(IdS), 1, 0);
        // The same IdSistema is reused, so its condition is replaced before the second query.
        IdS.setCondicion(" where id_estado in (1,2)");
        cboEstado = combo(cmbEstado, new LogCommon().v_listar_estado(IdS), 1, 0);
        IdPersona IdP = new IdPersona();
        IdP.setCondicion("where cliente_proveedor is false and id_estado = 1 order by nombre_razon");
        cboEncargado = combo(cmbEncargado, new LogPersona().v_persona(IdP), 2, 0);
        // The <Ninguno> entry with key "0" is appended after the people and selected by default;
        // grabar turns it back into a null id_encargado.
        cboEncargado.Add("0", "<Ninguno>");
        cboEncargado.setSelectedValue("0");
        txtUbicacion.setEditable(false);
        JPanel ubigeo = new JPanel(new java.awt.BorderLayout());
        ubigeo.add(txtIdUbigeo, java.awt.BorderLayout.WEST);
        ubigeo.add(txtUbicacion, java.awt.BorderLayout.CENTER);
        ubigeo.add(btnUbigeo, java.awt.BorderLayout.EAST);
        btnUbigeo.addActionListener(e -> {
            frmListadoUbigeos v = new frmListadoUbigeos(null, true);
            v.pack();
            v.setLocationRelativeTo(this);
            v.setVisible(true);
            // The picker leaves idUbigeo empty when it is closed without a choice, so the current
            // code and name are kept.
            if (!v.idUbigeo.isEmpty()) {
                txtIdUbigeo.setText(v.idUbigeo);
                txtUbicacion.setText(v.Ubigeo);
            }
        });
        txtIdUbigeo.setEditable(false);
        // The "(*)" labels mark the two fields that validar checks: name and branch.
        campo("Nombre (*)", txtNombre);
        campo("Direccion", txtDireccion);
        campo("Ubicacion", ubigeo);
        campo("Encargado", cmbEncargado);
        campo("Sucursal (*)", cmbSucursal);
        campo("", chkPrincipal);
        campo("Estado", cmbEstado);
        pack();
    }

    @Override
    protected boolean validar() {
        return Gutil.isNotBlank(txtNombre.getText()) && cboSucursal.getSelectedValue() != null;
    }

    @Override
    protected Object[] grabar() {
        IdAlmacen IdA = new IdAlmacen();
        IdA.setOp(op);
        IdA.setId_almacen(idAlmacen);
        IdA.setNombreLargo(txtNombre.getText().trim());
        IdA.setDireccion(txtDireccion.getText().trim());
        IdA.setId_ubigeo(txtIdUbigeo.getText().trim());
        IdA.setUbicacion(txtUbicacion.getText().trim());
        Object enc = cboEncargado.getSelectedValue();
        // Example: key "0" or no selection gives null, and key "15" gives 15.
        IdA.setId_encargado(enc == null || "0".equals(enc.toString()) ? null : Integer.valueOf(enc.toString()));
        IdA.setIdSucursal(Integer.valueOf(cboSucursal.getSelectedValue().toString()));
        IdA.setPrincipal(chkPrincipal.isSelected());
        IdA.setIdEstado(Integer.valueOf(cboEstado.getSelectedValue().toString()));
        // op 1 means Insert; the edit constructor takes op from the caller, and any other value
        // produces an Update of the row identified by idAlmacen.
        IdA.setAccion(op == 1 ? "Insert" : "Update");
        IdA.setTabla("almacen.tbl_almacen");
        return new LogAlmacen().Grabar(IdA);
    }
}
