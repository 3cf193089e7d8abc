/*
 * Collects one serial number per unit of a product line and writes them into the ModelSeries table
 * of the form that opened it. The constructor sets up a five-column editable grid. CargarSeries
 * sizes the grid from the quantity and pre-fills it with serials the product already has in the
 * target model, which Destino locates. Aceptar checks that every serial is present and unique,
 * removes the product's old rows from the target, appends the new ones and sets op to 1. valor
 * reads the incoming list so that a short or null list gives empty strings.
 */
package vista.gui.compras;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JPanel;
import sistema.ModelClass;

/**
 * Numeros de serie de los productos de una linea que gestiona series: recibe [codigo, descripcion, cantidad,
 * id_unidad, id_almacen, origen] y pide una serie por unidad. Aceptar las deja en el ModelSeries estatico del
 * formulario que la abrio (origen 1: frmNewCompraRapida, 2: vista.gui.almacen.frmNotaIngreso), reemplazando las que ya
 * tenia ese producto. Columnas de ModelSeries: Index, Nro.Serie, Nro.Chasis, Año/Modelo, Año/Fabricación, Id_serie,
 * Id_Producto, Id_unidad, Idestado, Idalmacen, op.
 */
public class frmIngresoSeries extends JDialog {

    /**
     * Set to 1 only after the serials have been written to the target model.
     */
    public int op = 0;
    private final ModelClass ModelIngreso = new ModelClass();
    private final JTable tblSeries = new JTable();
    private final ArrayList data;

    public frmIngresoSeries(java.awt.Frame parent, boolean modal, ArrayList data) {
        super(parent, modal);
        this.data = data;
        setTitle("Numeros de serie");
        ModelIngreso.addColumn("#");
        ModelIngreso.addColumn("Nro.Serie");
        ModelIngreso.addColumn("Nro.Chasis");
        ModelIngreso.addColumn("Año/Modelo");
        ModelIngreso.addColumn("Año/Fabricación");
        // Columns 1 to 4 are editable; column 0 keeps the row number fixed.
        for (int c = 1; c <= 4; c++) {
            ModelIngreso.setEditable(c);
        }
        tblSeries.setModel(ModelIngreso);
        // Commits a cell being typed when focus leaves the table, for example when Aceptar is
        // clicked.
        tblSeries.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        CargarSeries();
        JLabel lblProducto = new JLabel(valor(0) + " " + valor(1) + "   Cantidad : " + valor(2));
        lblProducto.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        JScrollPane scroll = new JScrollPane(tblSeries);
        scroll.setPreferredSize(new Dimension(550, 220));
        JButton btnAceptar = new JButton("Aceptar");
        JButton btnSalir = new JButton("Salir");
        JPanel botones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botones.add(btnAceptar);
        botones.add(btnSalir);
        getContentPane().add(lblProducto, BorderLayout.NORTH);
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(botones, BorderLayout.SOUTH);
        btnAceptar.addActionListener(e -> Aceptar());
        btnSalir.addActionListener(e -> dispose());
    }

    /** Una fila por unidad de la cantidad, con las series que el producto ya tenia. */
    private void CargarSeries() {
        int cantidad;
        try {
            // The quantity is truncated to whole units, so 3.7 gives 3 rows. Commas are removed
            // first, and unparsable or empty text gives 0 rows.
            cantidad = new BigDecimal(valor(2).replace(",", "").trim()).intValue();
        } catch (NumberFormatException e) {
            cantidad = 0;
        }
        ArrayList<Object[]> previas = new ArrayList<>();
        ModelClass destino = Destino();
        for (int i = 0; destino != null && i < destino.getRowCount(); i++) {
            // A target row belongs to this product when column 6 (Id_Producto) equals the code in
            // data[0]. Its columns 1 to 4 hold the serial, chassis and the two years.
            if (valor(0).equals(String.valueOf(destino.getValueAt(i, 6)))) {
                previas.add(new Object[]{destino.getValueAt(i, 1), destino.getValueAt(i, 2), destino.getValueAt(i, 3),
                    destino.getValueAt(i, 4)});
            }
        }
        for (int i = 0; i < cantidad; i++) {
            // Earlier serials fill the first rows in order, and the remaining rows start blank. If
            // the product had more serials than units, the extra ones are not shown.
            Object[] p = i < previas.size() ? previas.get(i) : new Object[]{"", "", "", ""};
            ModelIngreso.addRow(new Object[]{i + 1, p[0], p[1], p[2], p[3]});
        }
    }

    private void Aceptar() {
        // Stops an open edit so the value being typed is in the model before it is checked.
        if (tblSeries.isEditing()) {
            tblSeries.getCellEditor().stopCellEditing();
        }
        Set<String> vistas = new HashSet<>();
        for (int i = 0; i < ModelIngreso.getRowCount(); i++) {
            // Serials are compared after trimming, so "A1 " and "A1" count as the same serial.
            String serie = String.valueOf(ModelIngreso.getValueAt(i, 1)).trim();
            if (serie.isEmpty()) {
                JOptionPane.showMessageDialog(this, "Ingrese el numero de serie de la fila " + (i + 1), "Aviso", JOptionPane.WARNING_MESSAGE);
                return;
            }
            // HashSet.add returns false for a serial already seen in an earlier row, so the first
            // duplicate stops the save. Duplicates are checked only among this dialog's rows.
            if (!vistas.add(serie)) {
                JOptionPane.showMessageDialog(this, "El numero de serie " + serie + " esta repetido", "Aviso", JOptionPane.WARNING_MESSAGE);
                return;
            }
        }
        ModelClass destino = Destino();
        if (destino == null) {
            JOptionPane.showMessageDialog(this, "El formulario que pidio las series no esta abierto", "Aviso", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Walks backwards so that removing a row does not shift the indexes still to be visited.
        for (int i = destino.getRowCount() - 1; i >= 0; i--) {
            if (valor(0).equals(String.valueOf(destino.getValueAt(i, 6)))) {
                destino.removeRow(i);
            }
        }
        for (int i = 0; i < ModelIngreso.getRowCount(); i++) {
            // Column 0 continues from the target's current row count, so with 2 rows left the
            // first new row is numbered 3. Id_serie is 0, Idestado and op are 1, and product, unit
            // and warehouse come from data[0], data[3] and data[4].
            destino.addRow(new Object[]{destino.getRowCount() + 1, String.valueOf(ModelIngreso.getValueAt(i, 1)).trim(),
                ModelIngreso.getValueAt(i, 2), ModelIngreso.getValueAt(i, 3), ModelIngreso.getValueAt(i, 4), 0, valor(0),
                valor(3), 1, valor(4), 1});
        }
        op = 1;
        dispose();
    }

    /** El ModelSeries del formulario que abrio la ventana; se busca por nombre para no atar compras al almacen. */
    private ModelClass Destino() {
        // An origin of "2" selects the warehouse note form; any other value, including a missing
        // one, selects the quick purchase form.
        String clase = "2".equals(valor(5)) ? "vista.gui.almacen.frmNotaIngreso" : "vista.gui.compras.frmNewCompraRapida";
        try {
            // Reads the field by reflection; get(null) reads it as a static field.
            return (ModelClass) Class.forName(clase).getField("ModelSeries").get(null);
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }

    private String valor(int i) {
        // Missing, short or null entries give "", so the labels and comparisons never see null.
        return data == null || data.size() <= i || data.get(i) == null ? "" : data.get(i).toString();
    }
}
