/*
 * Builds a dialog to create or edit a voucher type with long and short descriptions, a SUNAT code
 * and a state. iniciar loads the state combo and lays out the fields. The edit constructor fills
 * them from a listing row. grabar packs them into an IdCommon and saves it through
 * LogCommon.GrabarComprobante.
 */
package vista.gui.mantenimiento;

import TableModel.ComboBoxDataModel;
import java.util.ArrayList;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import sistema.IdSistema;
import sysgrif.ident.common.IdCommon;
import sysgrif.logic.common.LogCommon;
import util.Gutil;

/** Nuevo tipo de comprobante o edicion de uno del listado: descripciones, codigo SUNAT y estado. */
public class frmNewComprobante extends frmEdicionSimple {

    /**
     * Null for a new record; set from data[0] when editing.
     */
    private Integer idComprobante;
    private final JTextField txtDescCompleta = new JTextField(30);
    private final JTextField txtDescCorta = new JTextField(10);
    private final JTextField txtCodigoSunat = new JTextField(4);
    private final JComboBox cmbEstado = new JComboBox();
    private ComboBoxDataModel cboEstado;

    public frmNewComprobante(java.awt.Frame parent, boolean modal) {
        super(parent, modal, "TIPO DE COMPROBANTE");
        iniciar();
    }

    /** Edicion: data = [id_comprobante, descripcion larga, descripcion corta, codigo sunat, id_estado]. */
    public frmNewComprobante(java.awt.Frame parent, boolean modal, int op, ArrayList data) {
        super(parent, modal, "TIPO DE COMPROBANTE");
        // Runs first so that cboEstado exists before the edit values are applied to it.
        iniciar();
        this.op = op;
        idComprobante = Integer.valueOf(data.get(0).toString());
        txtDescCompleta.setText(data.get(1).toString());
        txtDescCorta.setText(data.get(2).toString());
        // The SUNAT code may be null in the row; it becomes an empty field instead of throwing on
        // toString.
        txtCodigoSunat.setText(data.get(3) == null ? "" : data.get(3).toString());
        cboEstado.setSelectedValue(data.get(4));
    }

    private void iniciar() {
        IdSistema IdS = new IdSistema();
        IdS.setCondicion(" where id_estado in (1,2)");
        // Only states 1 and 2 are offered.
        cboEstado = combo(cmbEstado, new LogCommon().v_listar_estado(IdS), 1, 0);
        campo("Descripcion (*)", txtDescCompleta);
        campo("Desc. corta (*)", txtDescCorta);
        campo("Codigo SUNAT", txtCodigoSunat);
        campo("Estado", cmbEstado);
        pack();
    }

    @Override
    protected boolean validar() {
        // Both descriptions are required; the SUNAT code is optional, and the state is not checked
        // here.
        return Gutil.isNotBlank(txtDescCompleta.getText()) && Gutil.isNotBlank(txtDescCorta.getText());
    }

    @Override
    protected Object[] grabar() {
        IdCommon IdC = new IdCommon();
        IdC.setOp(op);
        IdC.setId_comprobante(idComprobante);
        IdC.setNombreLargo(txtDescCompleta.getText().trim());
        // The short description is trimmed and uppercased; for example, " fac " is stored as
        // "FAC".
        IdC.setNombreCorto(txtDescCorta.getText().trim().toUpperCase());
        IdC.setCodigo(txtCodigoSunat.getText().trim());
        IdC.setIdEstado(Integer.valueOf(cboEstado.getSelectedValue().toString()));
        // op 1 inserts; any other value updates the record identified by idComprobante.
        IdC.setAccion(op == 1 ? "Insert" : "Update");
        IdC.setTabla("TBL_COMPROBANTE");
        return new LogCommon().GrabarComprobante(IdC);
    }
}
