/*
 * Changes the next document number of one series in the current branch. The constructor reads the
 * comprobante id, series and proposed number from the vector and shows the series read-only.
 * Grabar validates the typed number and updates the series configuration inside a DataSet
 * transaction. It sets op_select to 1 only when the update reports a row.
 */
package vista.gui.configuracion;

import database.DataSet;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import util.Gutil;

/**
 * Corrige el correlativo de una serie de la sucursal: recibe {id_comprobante, id_tranzaccion, serie, numero} con el
 * numero propuesto; Aceptar deja como siguiente numero el escrito (op_select = 1).
 */
public class frmNewCorrelativos extends JDialog {

    public int op_select = 0;
    private final JTextField txtSerie = new JTextField();
    private final JTextField txtNumero = new JTextField();
    private final JButton btnAceptar = new JButton("Aceptar");
    private final JButton btnSalir = new JButton("Salir");
    private final Object id_comprobante;
    private final String serie;

    public frmNewCorrelativos(java.awt.Frame parent, boolean modal, Vector datos) {
        super(parent, modal);
        setTitle("Correlativo de la serie");
        // datos needs at least four elements: index 0 is the comprobante, index 2 the series and
        // index 3 the proposed number.
        id_comprobante = datos.get(0);
        serie = String.valueOf(datos.get(2));
        txtSerie.setText(serie);
        txtSerie.setEditable(false);
        txtNumero.setText(String.valueOf(datos.get(3)));
        JPanel campos = new JPanel(new GridLayout(2, 2, 5, 5));
        campos.add(new JLabel("Serie"));
        campos.add(txtSerie);
        campos.add(new JLabel("Siguiente numero"));
        campos.add(txtNumero);
        JPanel botones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botones.add(btnAceptar);
        botones.add(btnSalir);
        getContentPane().add(campos, BorderLayout.CENTER);
        getContentPane().add(botones, BorderLayout.SOUTH);
        btnAceptar.addActionListener(e -> Grabar());
        btnSalir.addActionListener(e -> dispose());
    }

    private void Grabar() {
        // isNumber is checked before parseInt so non-numeric text gets a message instead of an
        // exception. Values below 1 are refused.
        if (!Gutil.isNumber(txtNumero.getText().trim()) || Integer.parseInt(txtNumero.getText().trim()) < 1) {
            JOptionPane.showMessageDialog(this, "Ingrese un numero valido", "Aviso", JOptionPane.ERROR_MESSAGE);
            return;
        }
        int siguiente = Integer.parseInt(txtNumero.getText().trim());
        Object[] r = DataSet.Transaccion(con -> DataSet.Ejecutar(con, "update public.tbl_configseries set correlativo = ?"
                + " where id_comprobante = ? and serie = ? and id_sucursal = ? and id_estado = 1 returning id_configseries",
                siguiente - 1, Integer.valueOf(String.valueOf(id_comprobante).trim()), serie, Integer.valueOf(Gutil.ID_TIENDA.trim())));
        // A non-null r[1] is taken to mean a row matched the comprobante, series, branch and state
        // 1. Otherwise, including when the transaction fails, the series is reported as not
        // configured in this branch.
        if ("Ok".equals(r[0]) && r[1] != null) {
            op_select = 1;
            dispose();
        } else {
            JOptionPane.showMessageDialog(this, "La serie " + serie + " no esta configurada en esta sucursal", "Aviso", JOptionPane.ERROR_MESSAGE);
        }
    }
}
