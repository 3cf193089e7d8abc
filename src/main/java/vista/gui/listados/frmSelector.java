package vista.gui.listados;

import TableModel.ListTableModel;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Base de los listados de seleccion: un filtro, la grilla de lo que la consulta
 * encuentra y, con Enter o doble clic, la fila elegida queda en los campos
 * publicos del listado y la ventana se cierra.
 */
public abstract class frmSelector extends JDialog {

    protected final JTextField txtFiltro = new JTextField();
    protected final JTable tblGrid = new JTable();
    protected ListTableModel tblList = new ListTableModel();

    protected frmSelector(Frame parent, boolean modal, String titulo) {
        super(parent, modal);
        setTitle(titulo);
        getContentPane().add(txtFiltro, BorderLayout.NORTH);
        JScrollPane scroll = new JScrollPane(tblGrid);
        scroll.setPreferredSize(new Dimension(600, 300));
        getContentPane().add(scroll, BorderLayout.CENTER);
        txtFiltro.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                Filtrar();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                Filtrar();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                Filtrar();
            }
        });
        txtFiltro.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_DOWN) {
                    tblGrid.requestFocus();
                    tblGrid.changeSelection(0, 0, false, false);
                }
            }
        });
        tblGrid.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    e.consume();
                    Aceptar();
                }
            }
        });
        tblGrid.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    Aceptar();
                }
            }
        });
    }

    /** Carga la grilla con el texto del filtro. */
    protected void Filtrar() {
        tblList = Listar(txtFiltro.getText().replace("'", "''"));
        tblGrid.setModel(tblList);
    }

    private void Aceptar() {
        if (tblGrid.getSelectedRow() > -1) {
            Seleccionar(tblGrid.getSelectedRow());
            dispose();
        }
    }

    /** Las filas que coinciden con el filtro (ya con las comillas escapadas). */
    protected abstract ListTableModel Listar(String filtro);

    /** Pasa la fila elegida a los campos publicos del listado. */
    protected abstract void Seleccionar(int fila);
}
