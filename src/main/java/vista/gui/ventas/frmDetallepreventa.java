/*
 * Shows one row of the presale list as a dialog: a header label built from columns 2, 3, 4, 10 and
 * 12 of that row, and a table of the presale's lines. The constructor does all the work. It builds
 * the eight-column model and fetches the lines with LogCotizacion.v_detcotizaprevente, using the
 * ids in columns 26 and 27 of the row. It then copies selected result columns into the model and
 * lays out the header, the table and a Salir button that disposes the dialog.
 */
package vista.gui.ventas;

import TableModel.ListTableModel;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import sistema.ModelClass;
import sysgrif.ident.ventas.IdCotizacion;
import sysgrif.logic.ventas.LogCotizacion;

/** Detalle de una preventa de la lista (fila de V_CABPREVENTA): su cabecera y sus lineas (v_detcotizaprevente). */
public class frmDetallepreventa extends JDialog {

    private final ModelClass ModelDet = new ModelClass();
    private final JTable tblDetalle = new JTable();

    public frmDetallepreventa(java.awt.Frame parent, boolean modal, int row, ListTableModel tblPreventa) {
        super(parent, modal);
        // row must be a valid index into tblPreventa, because its cells are read here and below.
        setTitle("DETALLE DE LA PREVENTA " + tblPreventa.getValueAt(row, 0));
        for (String c : new String[]{"#", "Codigo", "Descripcion", "Und", "Cantidad", "Precio", "Total", "Pendiente"}) {
            ModelDet.addColumn(c);
        }
        tblDetalle.setModel(ModelDet);
        IdCotizacion IdC = new IdCotizacion();
        // The values from columns 26 and 27 go into the condition text exactly as they print. Only
        // lines with id_estado 1 come back, ordered by item.
        IdC.setCondicion(" where id_cotizapreventa=" + tblPreventa.getValueAt(row, 26) + " and id_sucursal="
                + tblPreventa.getValueAt(row, 27) + " and id_estado=1 order by item");
        ListTableModel t = new LogCotizacion().v_detcotizaprevente(IdC);
        for (int i = 0; i < t.getRowCount(); i++) {
            // Result columns 0, 2, 3, 4, 5, 7, 9 and 34 feed the eight headers in order, so the
            // query result must have at least 35 columns.
            ModelDet.addRow(new Object[]{t.getValueAt(i, 0), t.getValueAt(i, 2), t.getValueAt(i, 3), t.getValueAt(i, 4),
                t.getValueAt(i, 5), t.getValueAt(i, 7), t.getValueAt(i, 9), t.getValueAt(i, 34)});
        }
        JLabel cabecera = new JLabel(" Cliente: " + tblPreventa.getValueAt(row, 2) + " " + tblPreventa.getValueAt(row, 3)
                + "    Total: " + tblPreventa.getValueAt(row, 4) + " " + tblPreventa.getValueAt(row, 10)
                + "    Estado: " + tblPreventa.getValueAt(row, 12));
        JButton btnSalir = new JButton("Salir");
        btnSalir.addActionListener(e -> dispose());
        JPanel botones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botones.add(btnSalir);
        getContentPane().add(cabecera, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(tblDetalle), BorderLayout.CENTER);
        getContentPane().add(botones, BorderLayout.SOUTH);
    }
}
