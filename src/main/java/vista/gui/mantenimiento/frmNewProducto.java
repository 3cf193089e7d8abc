/*
 * Builds a dialog to create or edit a product. iniciar loads the family, brand, unit and state
 * combos and lays out the fields. The edit constructor reads the product by id through
 * LogProducto.v_producto and copies fixed columns of the first row into the fields. grabar packs
 * the form into an IdProducto, saves it through LogProducto.Grabar and returns that result.
 * Amounts go through numero, which drops commas and falls back to zero.
 */
package vista.gui.mantenimiento;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;
import java.math.BigDecimal;
import java.util.ArrayList;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import sistema.IdSistema;
import sysgrif.ident.mantenimiento.IdProducto;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.mantenimiento.LogFamilia;
import sysgrif.logic.mantenimiento.LogMarca;
import sysgrif.logic.mantenimiento.LogProducto;
import sysgrif.logic.mantenimiento.LogUnimed;
import util.Gutil;

/**
 * Nuevo producto o edicion de uno del listado: codigo de barras, nombres, familia, marca, unidad base, coste, los
 * precios de las listas 1..3 de la unidad base, afecto al IGV, controla stock y estado.
 */
public class frmNewProducto extends frmEdicionSimple {

    /**
     * Empty for a new product; set from data[0] when editing and sent unchanged by grabar.
     */
    private String idProducto = "";
    /**
     * Shows the system code only; it is read-only and stays empty for a new product.
     */
    private final JTextField txtIdProducto = new JTextField(8);
    private final JTextField txtCodigo = new JTextField(15);
    private final JTextField txtNombre = new JTextField(30);
    private final JTextField txtNombreCorto = new JTextField(20);
    private final JComboBox cmbFamilia = new JComboBox();
    private final JComboBox cmbMarca = new JComboBox();
    private final JComboBox cmbUnidad = new JComboBox();
    private final JTextField txtCoste = new JTextField("0.00", 8);
    private final JTextField txtPrecio1 = new JTextField("0.00", 8);
    private final JTextField txtPrecio2 = new JTextField("0.00", 8);
    private final JTextField txtPrecio3 = new JTextField("0.00", 8);
    private final JCheckBox chkAfectoIgv = new JCheckBox("Afecto al IGV", true);
    private final JCheckBox chkControlaStock = new JCheckBox("Controla stock", true);
    private final JComboBox cmbEstado = new JComboBox();
    private ComboBoxDataModel cboFamilia, cboMarca, cboUnidad, cboEstado;

    public frmNewProducto(java.awt.Frame parent, boolean modal) {
        super(parent, modal, "PRODUCTO");
        iniciar();
    }

    /** Edicion: data = [id_producto]; los demas datos se leen del producto. */
    public frmNewProducto(java.awt.Frame parent, boolean modal, ArrayList data, int op) {
        super(parent, modal, "PRODUCTO");
        iniciar();
        // iniciar has already run, so the combos exist before the row is applied.
        this.op = op;
        idProducto = data.get(0).toString();
        IdSistema IdS = new IdSistema();
        // Single quotes in the id are doubled before it is placed inside the quoted literal; for
        // example, A'1 becomes 'A''1'.
        IdS.setCondicion("where id_producto = '" + idProducto.replace("'", "''") + "'");
        ListTableModel t = new LogProducto().v_producto(IdS);
        // If no row matches, the fields keep their defaults, but op and idProducto are still set,
        // so grabar sends that id.
        if (t.getRowCount() > 0) {
            txtIdProducto.setText(idProducto);
            // Columns used from v_producto: 1 name, 2 short name, 7 state, 8 family, 9 brand, 11
            // unit, 12 cost, 13 IGV flag, 15 stock flag, 19 barcode, and 23 to 25 the three list
            // prices.
            txtNombre.setText(t.getValueAt(0, 1).toString());
            txtNombreCorto.setText(t.getValueAt(0, 2).toString());
            cboFamilia.setSelectedValue(t.getValueAt(0, 8));
            cboMarca.setSelectedValue(t.getValueAt(0, 9));
            cboUnidad.setSelectedValue(t.getValueAt(0, 11));
            txtCoste.setText(t.getValueAt(0, 12).toString());
            // Boolean.TRUE.equals leaves the box unchecked when the column is null or not a
            // Boolean, instead of throwing.
            chkAfectoIgv.setSelected(Boolean.TRUE.equals(t.getValueAt(0, 13)));
            chkControlaStock.setSelected(Boolean.TRUE.equals(t.getValueAt(0, 15)));
            txtCodigo.setText(t.getValueAt(0, 19).toString());
            txtPrecio1.setText(t.getValueAt(0, 23).toString());
            txtPrecio2.setText(t.getValueAt(0, 24).toString());
            txtPrecio3.setText(t.getValueAt(0, 25).toString());
            cboEstado.setSelectedValue(t.getValueAt(0, 7));
        }
    }

    private void iniciar() {
        IdSistema IdS = new IdSistema();
        IdS.setCondicion("where id_estado = 1 order by descripcion");
        cboFamilia = combo(cmbFamilia, new LogFamilia().Listado(IdS), 1, 0);
        // Active brands only, and the '<Nueva Marca>' entry is left out of the list.
        IdS.setCondicion("where id_estado = 1 and descripcion <> '<Nueva Marca>' order by descripcion");
        cboMarca = combo(cmbMarca, new LogMarca().Listado(IdS), 1, 0);
        // Active units in id_unidadventa order.
        IdS.setCondicion("where id_estado = 1 order by id_unidadventa");
        cboUnidad = combo(cmbUnidad, new LogUnimed().V_UNIDAD(IdS), 1, 0);
        IdS.setCondicion(" where id_estado in (1,2)");
        cboEstado = combo(cmbEstado, new LogCommon().v_listar_estado(IdS), 1, 0);
        txtIdProducto.setEditable(false);
        campo("Cod. sistema", txtIdProducto);
        campo("Cod. barras", txtCodigo);
        campo("Nombre (*)", txtNombre);
        campo("Nombre corto (*)", txtNombreCorto);
        campo("Familia", cmbFamilia);
        campo("Marca", cmbMarca);
        campo("Unidad base", cmbUnidad);
        campo("Coste", txtCoste);
        campo("Precio lista 1", txtPrecio1);
        campo("Precio lista 2", txtPrecio2);
        campo("Precio lista 3", txtPrecio3);
        campo("", chkAfectoIgv);
        campo("", chkControlaStock);
        campo("Estado", cmbEstado);
        pack();
    }

    /**
     * Trims the text and removes every comma, so "1,250.50" gives 1250.50. Empty or non-numeric
     * text gives 0 instead of an error.
     */
    private static BigDecimal numero(JTextField t) {
        try {
            return new BigDecimal(t.getText().trim().replace(",", ""));
        } catch (NumberFormatException ex) {
            return BigDecimal.ZERO;
        }
    }

    @Override
    protected boolean validar() {
        // Both names and a family, brand and unit are required. State is not checked, and amounts
        // are never rejected here because numero turns bad text into 0.
        return Gutil.isNotBlank(txtNombre.getText()) && Gutil.isNotBlank(txtNombreCorto.getText())
                && cboFamilia.getSelectedValue() != null && cboMarca.getSelectedValue() != null && cboUnidad.getSelectedValue() != null;
    }

    @Override
    protected Object[] grabar() {
        IdProducto IdP = new IdProducto();
        IdP.setOp(op);
        IdP.setId_producto(idProducto);
        IdP.setCodigo(txtCodigo.getText().trim());
        // Both names are stored trimmed and uppercased.
        IdP.setNombreLargo(txtNombre.getText().trim().toUpperCase());
        IdP.setNombreCorto(txtNombreCorto.getText().trim().toUpperCase());
        // Family and brand ids are sent as text; the unit id is converted to Integer.
        IdP.setId_familia(cboFamilia.getSelectedValue().toString());
        IdP.setId_marca(cboMarca.getSelectedValue().toString());
        IdP.setId_unimed(Integer.valueOf(cboUnidad.getSelectedValue().toString()));
        IdP.setCoste(numero(txtCoste));
        IdP.setPrecio1(numero(txtPrecio1));
        IdP.setPrecio2(numero(txtPrecio2));
        IdP.setPrecio3(numero(txtPrecio3));
        IdP.setAfecto_igv(chkAfectoIgv.isSelected());
        IdP.setControla_stock(chkControlaStock.isSelected());
        IdP.setIdEstado(Integer.valueOf(cboEstado.getSelectedValue().toString()));
        // op 1 inserts; any other value updates the product identified by idProducto.
        IdP.setAccion(op == 1 ? "Insert" : "Update");
        IdP.setTabla("almacen.tbl_producto");
        return new LogProducto().Grabar(IdP);
    }
}
