package vista.gui.mantenimiento;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Base de los dialogos de edicion de los listados de mantenimiento (almacenes, bancos, cajas, comprobantes,
 * productos): una columna de campos con su etiqueta, "Grabar" y "Salir". Al grabar bien avisa y se cierra.
 */
public abstract class frmEdicionSimple extends JDialog {

    protected int op = 1;
    protected final JPanel pnlCampos = new JPanel(new GridBagLayout());
    protected final JButton btnGrabar = new JButton("Grabar");
    protected final JButton btnSalir = new JButton("Salir");
    private int fila = 0;

    protected frmEdicionSimple(java.awt.Frame parent, boolean modal, String titulo) {
        super(parent, modal);
        setTitle(titulo);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pnlCampos.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JPanel botones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botones.add(btnGrabar);
        botones.add(btnSalir);
        getContentPane().add(pnlCampos, BorderLayout.CENTER);
        getContentPane().add(botones, BorderLayout.SOUTH);
        btnGrabar.addActionListener(e -> Guardar());
        btnSalir.addActionListener(e -> dispose());
    }

    /** Agrega una fila "etiqueta: campo". */
    protected void campo(String etiqueta, Component c) {
        GridBagConstraints g = new GridBagConstraints();
        g.insets = new Insets(3, 3, 3, 3);
        g.gridy = fila++;
        g.anchor = GridBagConstraints.WEST;
        pnlCampos.add(new JLabel(etiqueta), g);
        g.gridx = 1;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.weightx = 1;
        pnlCampos.add(c, g);
    }

    /** Llena el combo con las filas: texto de la columna texto, clave de la columna clave. */
    protected static ComboBoxDataModel combo(JComboBox cmb, ListTableModel filas, int texto, int clave) {
        ComboBoxDataModel m = new ComboBoxDataModel();
        try {
            m.CargarDatosProcedure(texto, clave, filas);
        } catch (Exception ex) {
            Logger.getLogger(frmEdicionSimple.class.getName()).log(Level.SEVERE, null, ex);
        }
        cmb.setModel(m);
        return m;
    }

    /** true si los campos obligatorios estan llenos. */
    protected abstract boolean validar();

    /** Graba lo que muestra el dialogo: {"Ok", ...} o el mensaje de error. */
    protected abstract Object[] grabar();

    protected void Guardar() {
        if (!validar()) {
            JOptionPane.showMessageDialog(this, "Ingrese datos en los campos obligatorios (*)...!!!", "INFORMACIÓN DEL SISTEMA",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        Object[] obj = grabar();
        if (obj[0].toString().equalsIgnoreCase("Ok")) {
            JOptionPane.showMessageDialog(this, "Operación procesada exitosamente ...!!!");
            dispose();
        } else {
            JOptionPane.showMessageDialog(this, obj, "INFORMACIÓN DEL SISTEMA", JOptionPane.ERROR_MESSAGE);
        }
    }
}
