package Components.Ireport;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import javax.swing.JFrame;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;

/**
 * Ventana de vista previa de un reporte ya llenado. Su panel de contenido
 * solo tiene el visor de JasperReports (un JPanel).
 */
public class JasperView extends JFrame {

    private final JasperPrint print;

    /**
     * @param print       el reporte llenado
     * @param exitOnClose si al cerrar la ventana termina el programa
     */
    public JasperView(JasperPrint print, boolean exitOnClose) {
        super("Vista previa");
        this.print = print;
        setDefaultCloseOperation(exitOnClose ? JFrame.EXIT_ON_CLOSE : JFrame.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JRViewer(print), BorderLayout.CENTER);
        Dimension pantalla = Toolkit.getDefaultToolkit().getScreenSize();
        setSize(Math.min(900, pantalla.width), Math.min(700, pantalla.height));
    }

    /** El reporte que muestra la ventana. */
    public JasperPrint getPrint() {
        return print;
    }
}
