/*
 * Edits the materials of one quotation line inside a model owned by the caller. A row of that
 * model belongs to this line when its column 11 equals the line's code and its column 0 equals its
 * item. Ver copies those rows into a four-column view. Agregar looks the product up with
 * LogProducto.v_producto_stock and appends a 15-value row. Quitar deletes the matching row shown
 * at the selected view position. Every change goes straight into the caller's model, so it remains
 * whether the dialog is closed with Aceptar or Salir; op only tells the caller which button was
 * pressed.
 */
package vista.gui.ventas;

import TableModel.ListTableModel;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.math.BigDecimal;
import java.util.ArrayList;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import sistema.IdSistema;
import sistema.ModelClass;
import sysgrif.logic.mantenimiento.LogProducto;
import util.Gutil;

/**
 * Materiales ("Areas") de una linea de la cotizacion. Recibe la linea [0] codigo, [1] lista, [2] precio, [3] unidad,
 * [4] producto, [5] item y el modelo de materiales de la cotizacion (15 columnas), donde agrega y quita los de esta
 * linea; Aceptar deja op = 1.
 */
public class frmNewItemCotizacion extends JDialog {

    /**
     * Stays 0 unless Aceptar sets it to 1; the caller reads it after the dialog closes.
     */
    public int op = 0;
    /**
     * This is the caller's own model, kept by reference, so each add or remove here changes the
     * caller's data at once.
     */
    private final ModelClass ModelComposicion;
    /**
     * Ver rebuilds this view in the same order as the matching rows of ModelComposicion, and
     * Quitar depends on that order.
     */
    private final ModelClass ModelVista = new ModelClass();
    private final JTable tblMateriales = new JTable();
    private final JTextField txtCodigo = new JTextField(10);
    private final JTextField txtCantidad = new JTextField(6);
    /**
     * Entries 0, 1, 3 and 5 of data are stored as strings; codigo and item are the keys that
     * deLaLinea compares.
     */
    private final String codigo, item, unidad, lista;

    public frmNewItemCotizacion(java.awt.Frame parent, boolean modal, ArrayList data, ModelClass ModelComposicion) {
        super(parent, modal);
        this.ModelComposicion = ModelComposicion;
        codigo = String.valueOf(data.get(0));
        lista = String.valueOf(data.get(1));
        unidad = String.valueOf(data.get(3));
        item = String.valueOf(data.get(5));
        setTitle("Materiales de " + data.get(4));
        for (String c : new String[]{"Codigo", "Producto", "Cant.", "Costo"}) {
            ModelVista.addColumn(c);
        }
        tblMateriales.setModel(ModelVista);
        JPanel agregar = new JPanel(new FlowLayout(FlowLayout.LEFT));
        agregar.add(new JLabel("Codigo"));
        agregar.add(txtCodigo);
        agregar.add(new JLabel("Cantidad"));
        agregar.add(txtCantidad);
        JButton btnAgregar = new JButton("Agregar");
        JButton btnQuitar = new JButton("Quitar");
        agregar.add(btnAgregar);
        agregar.add(btnQuitar);
        JButton btnAceptar = new JButton("Aceptar");
        JButton btnSalir = new JButton("Salir");
        JPanel botones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botones.add(btnAceptar);
        botones.add(btnSalir);
        getContentPane().add(agregar, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(tblMateriales), BorderLayout.CENTER);
        getContentPane().add(botones, BorderLayout.SOUTH);
        btnAgregar.addActionListener(e -> Agregar());
        btnQuitar.addActionListener(e -> Quitar());
        btnAceptar.addActionListener(e -> {
            op = 1;
            dispose();
        });
        btnSalir.addActionListener(e -> dispose());
        Ver();
    }

    /** Las filas del modelo de la cotizacion que son de esta linea. */
    private boolean deLaLinea(int i) {
        // Both sides are compared as strings, so an item stored as the number 3 still matches the
        // text "3".
        return codigo.equals(String.valueOf(ModelComposicion.getValueAt(i, 11))) && item.equals(String.valueOf(ModelComposicion.getValueAt(i, 0)));
    }

    private void Ver() {
        ModelVista.removeAllRows();
        for (int i = 0; i < ModelComposicion.getRowCount(); i++) {
            if (deLaLinea(i)) {
                ModelVista.addRow(new Object[]{ModelComposicion.getValueAt(i, 1), ModelComposicion.getValueAt(i, 2),
                    ModelComposicion.getValueAt(i, 3), ModelComposicion.getValueAt(i, 4)});
            }
        }
    }

    private void Agregar() {
        String cod = txtCodigo.getText().trim();
        // The quantity is checked before any query runs, so a bad number shows its message without
        // touching the database.
        if (!Gutil.isNumber(txtCantidad.getText().trim())) {
            JOptionPane.showMessageDialog(this, "Ingrese la cantidad del material", "Aviso", JOptionPane.ERROR_MESSAGE);
            return;
        }
        IdSistema IdS = new IdSistema();
        // Single quotes are doubled so the typed code stays inside the quoted literal of the
        // condition.
        IdS.setCondicion(" WHERE id_producto = '" + cod.replace("'", "''") + "'");
        ListTableModel t = new LogProducto().v_producto_stock(IdS);
        if (t.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this, "No existe el producto " + cod, "Aviso", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Commas are removed as thousands separators before parsing, so 1,250.5 becomes 1250.5.
        BigDecimal cantidad = new BigDecimal(txtCantidad.getText().trim().replace(",", ""));
        // Values in order: item, code, product name (result column 1), quantity, cost (result
        // column 6), "+", code again, unit and list, "1", "1", the line's code (which deLaLinea
        // matches in column 11), unit and list again, and "0".
        ModelComposicion.addRow(new Object[]{item, cod, t.getValueAt(0, 1), cantidad, t.getValueAt(0, 6), "+", cod, unidad, lista,
            "1", "1", codigo, unidad, lista, "0"});
        txtCodigo.setText("");
        txtCantidad.setText("");
        Ver();
    }

    private void Quitar() {
        // This is a row index of the view, not of ModelComposicion.
        int sel = tblMateriales.getSelectedRow();
        if (sel < 0) {
            return;
        }
        // n counts only the rows that belong to this line, so view row sel maps to the sel-th
        // matching row. With matches at model rows 2, 5 and 9, selecting view row 1 removes model
        // row 5. The break stops after one removal.
        for (int i = 0, n = -1; i < ModelComposicion.getRowCount(); i++) {
            if (deLaLinea(i) && ++n == sel) {
                ModelComposicion.removeRow(i);
                break;
            }
        }
        // Rebuilding the view keeps its row positions aligned with the matching model rows for the
        // next Quitar.
        Ver();
    }
}
