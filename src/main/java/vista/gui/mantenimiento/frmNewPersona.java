/*
 * Registers a person quickly with an address. The constructor lays out document, name and address
 * fields with Grabar and Salir buttons. Grabar checks the input, then runs the person insert and
 * the address insert inside one DataSet.Transaccion call. On success it publishes the new id,
 * document and name in the public fields and sets result to 1, so the caller can read them once
 * the dialog closes. result stays 0 if the user leaves with Salir or the save fails.
 */
package vista.gui.mantenimiento;

import database.DataSet;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import util.Gutil;

/**
 * Registro rapido de una persona (cliente o proveedor) con su direccion. Al grabar, result = 1 y quedan ID_PERSONA,
 * DOC_PERSONA y RAZON_SOCIAL de la persona registrada.
 */
public class frmNewPersona extends JDialog {

    /**
     * Stays 0 until a save succeeds; it then becomes 1, and the three fields below hold the new
     * person.
     */
    public int result = 0;
    public String ID_PERSONA;
    public String DOC_PERSONA;
    public String RAZON_SOCIAL;
    /**
     * Chooses the title and is stored as cliente_proveedor on insert.
     */
    private final boolean cliente;
    private final JTextField txtDocumento = new JTextField(12);
    private final JTextField txtNombre = new JTextField(30);
    private final JTextField txtDireccion = new JTextField(30);

    public frmNewPersona(java.awt.Frame parent, boolean modal, boolean cliente) {
        super(parent, modal);
        this.cliente = cliente;
        setTitle(cliente ? "Nuevo cliente" : "Nuevo proveedor");
        JPanel campos = new JPanel(new GridLayout(3, 2, 5, 5));
        campos.add(new JLabel("RUC / DNI"));
        campos.add(txtDocumento);
        campos.add(new JLabel("Nombre o razon social"));
        campos.add(txtNombre);
        campos.add(new JLabel("Direccion"));
        campos.add(txtDireccion);
        JButton btnGrabar = new JButton("Grabar");
        JButton btnSalir = new JButton("Salir");
        JPanel botones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botones.add(btnGrabar);
        botones.add(btnSalir);
        getContentPane().add(campos, BorderLayout.CENTER);
        getContentPane().add(botones, BorderLayout.SOUTH);
        btnGrabar.addActionListener(e -> Grabar());
        btnSalir.addActionListener(e -> dispose());
    }

    public frmNewPersona(java.awt.Frame parent, boolean modal, boolean cliente, int op) {
        this(parent, modal, cliente);
    }

    private void Grabar() {
        String doc = txtDocumento.getText().trim();
        // The name is trimmed and uppercased and is stored as both nombre_razon and
        // razon_comercial.
        String nombre = txtNombre.getText().trim().toUpperCase();
        // Document and name are both required; after the warning the dialog stays open for
        // correction.
        if (Gutil.isBlank(doc) || Gutil.isBlank(nombre)) {
            JOptionPane.showMessageDialog(this, "Ingrese el documento y el nombre", "Aviso", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The code treats r[0] equal to "Ok" as success and reads the id returned by the lambda
        // from r[1]; any other r[0] is shown as the error text.
        Object[] r = DataSet.Transaccion(con -> {
            // The document length chooses both types. An 11-character document is stored with
            // id_tipodocumento "6" and tipo_persona false. Any other length, such as an 8-digit
            // DNI, is stored with "1" and true.
            Object id = DataSet.Ejecutar(con, "insert into public.tbl_persona (id_tipodocumento, doc_persona, nombre_razon,"
                    + " razon_comercial, tipo_persona, cliente_proveedor) values (?, ?, ?, ?, ?, ?) returning id_persona",
                    doc.length() == 11 ? "6" : "1", doc, nombre, nombre, doc.length() != 11, cliente);
            // The address row is keyed by the id returned from the person insert; the address is
            // uppercased and may be empty.
            DataSet.Ejecutar(con, "insert into public.tbl_direccion (id_persona, direccion) values (?, ?)", id,
                    txtDireccion.getText().trim().toUpperCase());
            return id;
        });
        if ("Ok".equals(r[0])) {
            result = 1;
            ID_PERSONA = r[1].toString();
            DOC_PERSONA = doc;
            RAZON_SOCIAL = nombre;
            JOptionPane.showMessageDialog(this, "Proceso efectuado con exito", "Informacion", JOptionPane.INFORMATION_MESSAGE);
            dispose();
        } else {
            JOptionPane.showMessageDialog(this, r[0], "Aviso", JOptionPane.ERROR_MESSAGE);
        }
    }
}
