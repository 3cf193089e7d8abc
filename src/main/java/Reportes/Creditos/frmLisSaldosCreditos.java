/*
 * Dialog that lists a client's pending credits from ventas.v_saldoscreditos, ordered by date, and
 * records the user's choice in the public op field. The constructor builds the table and buttons
 * but does not show the dialog. When modal is true, a caller can open it and read op after
 * setVisible returns.
 */
package Reportes.Creditos;

import TableModel.ListTableModel;
import database.DataSet;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Creditos pendientes de un cliente (los de sus ventas y los de sus salidas al credito). Continuar deja op = 1 (seguir con
 * la venta); Cancelar la deja en 0.
 */
public class frmLisSaldosCreditos extends JDialog {

    /**
     * Stays 0 if the dialog is closed with Cancelar or from the window frame; only Continuar sets
     * 1.
     */
    public int op = 0;

    public frmLisSaldosCreditos(java.awt.Frame parent, boolean modal, String id_cliente) {
        super(parent, modal);
        setTitle("Creditos pendientes del cliente");
        // Both sides are compared as text, so the filter works whatever numeric or text type the
        // column has.
        ListTableModel t = DataSet.Listar("select documento, fecha, importe, cuotas from ventas.v_saldoscreditos"
                + " where id_cliente::text = ? order by fecha", String.valueOf(id_cliente));
        JTable tabla = new JTable(t);
        JScrollPane scroll = new JScrollPane(tabla);
        // Gives the table area a size of 500 by 200 for the layout to use when the dialog is
        // packed.
        scroll.setPreferredSize(new Dimension(500, 200));
        JButton btnContinuar = new JButton("Continuar");
        JButton btnCancelar = new JButton("Cancelar");
        JPanel botones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botones.add(btnContinuar);
        botones.add(btnCancelar);
        getContentPane().add(new JLabel("El cliente tiene creditos pendientes"), BorderLayout.NORTH);
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(botones, BorderLayout.SOUTH);
        btnContinuar.addActionListener(e -> {
            // op is set before dispose, so the value is in place when a modal caller resumes.
            op = 1;
            dispose();
        });
        btnCancelar.addActionListener(e -> dispose());
    }
}
