/*
 * Bank account edit dialog built on frmEdicionSimple. iniciar builds the currency, branch and
 * state combos and the field rows, and the edit constructor fills them from a list row. grabar
 * packs everything into an IdCajaBanco marked as a bank and saves it into caja.tbl_cajabanco
 * through LogCaja.GrabarCajaBanco.
 */
package vista.gui.mantenimiento;

import Components.ComboBox.ComboBoxModel;
import TableModel.ComboBoxDataModel;
import java.util.ArrayList;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import sistema.IdSistema;
import sysgrif.ident.caja.IdCajaBanco;
import sysgrif.logic.caja.LogCaja;
import sysgrif.logic.common.LogCommon;
import util.Gutil;

/** Nueva cuenta de banco o edicion de una del listado: descripcion, numero de cuenta, moneda, sucursal y estado. */
public class frmNewBancos extends frmEdicionSimple {

    /**
     * Null when creating an account; set from data[0] in edit mode.
     */
    private Integer idCajaBanco;
    private final JTextField txtDescripcion = new JTextField(30);
    private final JTextField txtNroCuenta = new JTextField(20);
    private final JComboBox cmbMoneda = new JComboBox();
    private final JComboBox cmbSucursal = new JComboBox();
    private final JComboBox cmbEstado = new JComboBox();
    private ComboBoxModel cboMoneda;
    private ComboBoxDataModel cboSucursal, cboEstado;

    public frmNewBancos(java.awt.Frame parent, boolean modal) {
        super(parent, modal, "CUENTA DE BANCO");
        iniciar();
    }

    /** Edicion: data = [id, descripcion, nro_cuenta, id_moneda, id_empresa, id_sucursal, id_estado]. */
    public frmNewBancos(java.awt.Frame parent, boolean modal, int op, ArrayList data) {
        super(parent, modal, "CUENTA DE BANCO");
        // iniciar must run first so the combo models exist before values are selected; data[4],
        // the company, is not read.
        iniciar();
        this.op = op;
        idCajaBanco = Integer.valueOf(data.get(0).toString());
        txtDescripcion.setText(data.get(1).toString());
        txtNroCuenta.setText(data.get(2).toString());
        cboMoneda.setSelectedValue(data.get(3));
        cboSucursal.setSelectedValue(data.get(5));
        cboEstado.setSelectedValue(data.get(6));
    }

    private void iniciar() {
        // The currency combo uses its own ComboBoxModel from LMoneda instead of the combo helper.
        cboMoneda = Common.LMoneda.CboMoneda();
        cmbMoneda.setModel(cboMoneda);
        IdSistema IdS = new IdSistema();
        IdS.setCondicion("where id_estado = 1 order by id_sucursal");
        cboSucursal = combo(cmbSucursal, new LogCommon().v_sucursal(IdS), 1, 0);
        // Reuses the same IdSistema with a new condition that keeps states 1 and 2.
        IdS.setCondicion(" where id_estado in (1,2)");
        cboEstado = combo(cmbEstado, new LogCommon().v_listar_estado(IdS), 1, 0);
        campo("Descripcion (*)", txtDescripcion);
        campo("Nro. de cuenta (*)", txtNroCuenta);
        campo("Moneda", cmbMoneda);
        campo("Sucursal", cmbSucursal);
        campo("Estado", cmbEstado);
        pack();
    }

    @Override
    protected boolean validar() {
        // Description, account number and a branch are required; currency and state are not
        // checked here.
        return Gutil.isNotBlank(txtDescripcion.getText()) && Gutil.isNotBlank(txtNroCuenta.getText()) && cboSucursal.getSelectedValue() != null;
    }

    @Override
    protected Object[] grabar() {
        IdCajaBanco IdC = new IdCajaBanco();
        IdC.setOp(op);
        IdC.setId_cajabanco(idCajaBanco);
        // setBanco(true) flags the row as a bank account in caja.tbl_cajabanco.
        IdC.setBanco(true);
        IdC.setNombreLargo(txtDescripcion.getText().trim());
        IdC.setNro_cuenta(txtNroCuenta.getText().trim());
        IdC.setId_moneda(Integer.valueOf(cboMoneda.getSelectedValue().toString()));
        IdC.setIdSucursal(Integer.valueOf(cboSucursal.getSelectedValue().toString()));
        IdC.setIdEstado(Integer.valueOf(cboEstado.getSelectedValue().toString()));
        // op 1 inserts; any other op, as passed to the edit constructor, updates the row
        // identified by idCajaBanco.
        IdC.setAccion(op == 1 ? "Insert" : "Update");
        IdC.setTabla("caja.tbl_cajabanco");
        return new LogCaja().GrabarCajaBanco(IdC);
    }
}
