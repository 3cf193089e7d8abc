/*
 * Modal editor for the free text of a detail line. The text area starts with the given text;
 * Aceptar stores the trimmed text in texto, sets ok to 1 and closes, while Salir only closes. The
 * caller reads ok, texto, codigo, id_unidad and unidad once the dialog returns.
 */
package vista.gui.ventas;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Linea de texto libre de un detalle: recibe el texto (y el codigo) de la linea; Aceptar deja ok = 1 con texto,
 * codigo (C01-TXT si no tenia), id_unidad y unidad de la linea de texto.
 */
public class frmNewTexto extends JDialog {

    public int ok = 0;
    public String texto = "";
    public String codigo = "C01-TXT";
    public String id_unidad = "1";
    public String unidad = "UND";
    private final JTextArea txtTexto = new JTextArea(6, 40);

    public frmNewTexto(java.awt.Frame parent, boolean modal, ArrayList datos) {
        this(parent, modal, datos == null || datos.isEmpty() ? "" : String.valueOf(datos.get(0)));
        // Runs after the delegated constructor. A missing, null or blank second element keeps the
        // default code; otherwise the code is stored trimmed.
        if (datos != null && datos.size() > 1 && datos.get(1) != null && !datos.get(1).toString().trim().isEmpty()) {
            codigo = datos.get(1).toString().trim();
        }
    }

    public frmNewTexto(java.awt.Frame parent, boolean modal, String textoLinea) {
        super(parent, modal);
        setTitle("Texto de la linea");
        txtTexto.setText(textoLinea == null ? "" : textoLinea);
        txtTexto.setLineWrap(true);
        JButton btnAceptar = new JButton("Aceptar");
        JButton btnSalir = new JButton("Salir");
        JPanel botones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botones.add(btnAceptar);
        botones.add(btnSalir);
        getContentPane().add(new JScrollPane(txtTexto), BorderLayout.CENTER);
        getContentPane().add(botones, BorderLayout.SOUTH);
        btnAceptar.addActionListener(e -> {
            texto = txtTexto.getText().trim();
            // Set before dispose, so a caller blocked on the modal dialog sees the acceptance when
            // it resumes.
            ok = 1;
            dispose();
        });
        btnSalir.addActionListener(e -> dispose());
    }
}
