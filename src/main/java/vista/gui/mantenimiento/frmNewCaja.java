/*
 * Builds a dialog to create or edit a cash box. iniciar loads the currency, branch and state
 * combos and lays out the fields. The edit constructor then copies a listing row into those
 * fields. grabar packs the form into an IdCajaBanco, saves it through LogCaja.GrabarCajaBanco and
 * returns that call's result. The edit constructor depends on iniciar running first, because
 * iniciar creates the combo models it writes to.
 */
package vista.gui.mantenimiento;

import Components.ComboBox.ComboBoxModel;
import TableModel.ComboBoxDataModel;
import java.util.ArrayList;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import sistema.IdSistema;
import sysgrif.ident.caja.IdCajaBanco;
import sysgrif.logic.caja.LogCaja;
import sysgrif.logic.common.LogCommon;
import util.Gutil;

/** Nueva caja o edicion de una del listado: descripcion, operaciones que admite, moneda, sucursal y estado. */
public class frmNewCaja extends frmEdicionSimple {

    /**
     * Null for a new cash box; the edit constructor sets it from data[0], and grabar sends it in
     * both cases.
     */
    private Integer idCajaBanco;
    private final JTextField txtDescripcion = new JTextField(30);
    private final JCheckBox chkContado = new JCheckBox("Venta al contado");
    private final JCheckBox chkCredito = new JCheckBox("Venta al credito");
    private final JCheckBox chkCobranzas = new JCheckBox("Cobranzas");
    private final JCheckBox chkPagos = new JCheckBox("Pagos");
    private final JComboBox cmbMoneda = new JComboBox();
    private final JComboBox cmbSucursal = new JComboBox();
    private final JComboBox cmbEstado = new JComboBox();
    private ComboBoxModel cboMoneda;
    private ComboBoxDataModel cboSucursal, cboEstado;

    public frmNewCaja(java.awt.Frame parent, boolean modal) {
        super(parent, modal, "CAJA");
        iniciar();
    }

    /** Edicion: data = [id, descripcion, credito, contado, pagos, cobranzas, id_moneda, id_empresa, id_sucursal, id_estado]. */
    public frmNewCaja(java.awt.Frame parent, boolean modal, int op, ArrayList data) {
        super(parent, modal, "CAJA");
        // Must come before the lines below: it creates cboMoneda, cboSucursal and cboEstado, and
        // their setSelectedValue calls would fail on null models without it.
        iniciar();
        this.op = op;
        idCajaBanco = Integer.valueOf(data.get(0).toString());
        txtDescripcion.setText(data.get(1).toString());
        // The flags are parsed from text, so only "true" in any letter case checks a box; values
        // such as "1" or "t" leave it unchecked. Note that the row has credito at index 2 and
        // contado at 3, the reverse of the form order.
        chkCredito.setSelected(Boolean.parseBoolean(data.get(2).toString()));
        chkContado.setSelected(Boolean.parseBoolean(data.get(3).toString()));
        chkPagos.setSelected(Boolean.parseBoolean(data.get(4).toString()));
        chkCobranzas.setSelected(Boolean.parseBoolean(data.get(5).toString()));
        cboMoneda.setSelectedValue(data.get(6));
        cboSucursal.setSelectedValue(data.get(8));
        cboEstado.setSelectedValue(data.get(9));
    }

    private void iniciar() {
        cboMoneda = Common.LMoneda.CboMoneda();
        cmbMoneda.setModel(cboMoneda);
        IdSistema IdS = new IdSistema();
        // Only active branches (id_estado = 1), in id order. The same IdSistema is reused with a
        // new condition for the state list, so each lookup runs before its condition is replaced.
        IdS.setCondicion("where id_estado = 1 order by id_sucursal");
        cboSucursal = combo(cmbSucursal, new LogCommon().v_sucursal(IdS), 1, 0);
        // Only states 1 and 2 are offered.
        IdS.setCondicion(" where id_estado in (1,2)");
        cboEstado = combo(cmbEstado, new LogCommon().v_listar_estado(IdS), 1, 0);
        campo("Descripcion (*)", txtDescripcion);
        campo("", chkContado);
        campo("", chkCredito);
        campo("", chkCobranzas);
        campo("", chkPagos);
        campo("Moneda", cmbMoneda);
        campo("Sucursal", cmbSucursal);
        campo("Estado", cmbEstado);
        pack();
    }

    @Override
    protected boolean validar() {
        // Requires a description and a selected branch; currency and state are not checked here.
        return Gutil.isNotBlank(txtDescripcion.getText()) && cboSucursal.getSelectedValue() != null;
    }

    @Override
    protected Object[] grabar() {
        IdCajaBanco IdC = new IdCajaBanco();
        IdC.setOp(op);
        IdC.setId_cajabanco(idCajaBanco);
        // Fixed to false for every record saved from this form.
        IdC.setBanco(false);
        IdC.setNombreLargo(txtDescripcion.getText().trim());
        IdC.setVenta_contado(chkContado.isSelected());
        IdC.setVenta_credito(chkCredito.isSelected());
        IdC.setCobranzas(chkCobranzas.isSelected());
        IdC.setPagos(chkPagos.isSelected());
        // Selected ids are converted through their text; for example, a selected value 2 becomes
        // Integer 2.
        IdC.setId_moneda(Integer.valueOf(cboMoneda.getSelectedValue().toString()));
        IdC.setIdSucursal(Integer.valueOf(cboSucursal.getSelectedValue().toString()));
        IdC.setIdEstado(Integer.valueOf(cboEstado.getSelectedValue().toString()));
        // op 1 is saved as an insert; any other op is sent as an update of idCajaBanco.
        IdC.setAccion(op == 1 ? "Insert" : "Update");
        IdC.setTabla("caja.tbl_cajabanco");
        return new LogCaja().GrabarCajaBanco(IdC);
    }
}
