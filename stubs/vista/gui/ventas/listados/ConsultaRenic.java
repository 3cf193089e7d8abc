/*
 * STUB: reemplaza a vista.gui.ventas.listados.ConsultaRenic, que consultaba el DNI en el servidor de RENIEC (no se
 * puede tener aqui). Esta version busca el DNI en una copia local y reducida del registro de identificacion,
 * RENIEC/padron_dni.txt (junto a este stub en stubs/), y responde con los nombres de la persona.
 */
package vista.gui.ventas.listados;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Consulta de un DNI: Consultar muestra los nombres; Aceptar deja op = 1 con dni y nombres. */
public class ConsultaRenic extends JDialog {

    /** Registro local, en el classpath. */
    public static final String PADRON = "/RENIEC/padron_dni.txt";

    public int op = 0;
    public String dni = "";
    public String nombres = "";
    private final JTextField txtDni = new JTextField(10);
    private final JTextField txtNombres = new JTextField(30);

    public ConsultaRenic(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Consulta RENIEC");
        txtNombres.setEditable(false);
        JPanel campos = new JPanel(new GridLayout(2, 2, 5, 5));
        campos.add(new JLabel("DNI"));
        campos.add(txtDni);
        campos.add(new JLabel("Apellidos y nombres"));
        campos.add(txtNombres);
        JButton btnConsultar = new JButton("Consultar");
        JButton btnAceptar = new JButton("Aceptar");
        JButton btnSalir = new JButton("Salir");
        JPanel botones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botones.add(btnConsultar);
        botones.add(btnAceptar);
        botones.add(btnSalir);
        getContentPane().add(campos, BorderLayout.CENTER);
        getContentPane().add(botones, BorderLayout.SOUTH);
        btnConsultar.addActionListener(e -> Consultar());
        txtDni.addActionListener(e -> Consultar());
        btnAceptar.addActionListener(e -> Aceptar());
        btnSalir.addActionListener(e -> dispose());
    }

    /** Los apellidos y nombres del DNI en el registro local; null si no esta. */
    public static String Buscar(String dni) throws Exception {
        try (InputStream in = ConsultaRenic.class.getResourceAsStream(PADRON)) {
            if (in == null) {
                throw new Exception("No se encuentra el registro de identificacion " + PADRON);
            }
            BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String linea;
            while ((linea = br.readLine()) != null) {
                if (!linea.startsWith("#") && linea.startsWith(dni + "|")) {
                    String[] c = linea.split("\\|", -1);
                    return c[1] + " " + c[2] + " " + c[3];
                }
            }
        }
        return null;
    }

    private void Consultar() {
        String numero = txtDni.getText().trim();
        txtNombres.setText("");
        if (!numero.matches("\\d{8}")) {
            JOptionPane.showMessageDialog(this, "El DNI debe tener 8 digitos", "Aviso", JOptionPane.ERROR_MESSAGE);
            return;
        }
        try {
            String encontrado = Buscar(numero);
            if (encontrado == null) {
                JOptionPane.showMessageDialog(this, "El DNI " + numero + " no existe en RENIEC", "Aviso", JOptionPane.ERROR_MESSAGE);
            } else {
                txtNombres.setText(encontrado);
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Aviso", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void Aceptar() {
        if (txtNombres.getText().isEmpty()) {
            Consultar();
        }
        if (!txtNombres.getText().isEmpty()) {
            dni = txtDni.getText().trim();
            nombres = txtNombres.getText();
            op = 1;
            dispose();
        }
    }
}
