/*
 * Opens the related-documents dialog for a freshly seeded invoice and prints three of its
 * documents, checking the text of each report preview. The invoice id, branch and template reach
 * the dialog through a map passed to its constructor.
 */
package vista.gui.ventas.listados;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.ventas.listados.Listas.*;

import java.util.HashMap;
import java.util.Map;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class frmImprimirDocumentosTest {

    private final String s = sufijo();
    private final String nombre = "CLIENTE DOCS " + s;

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** Imprime el documento de la fila que tiene la descripcion y devuelve el texto de su vista previa. */
    private static String imprimir(frmImprimirDocumentos f, String documento) {
        int i = fila(f, "tblGrid", 1, documento);
        edt(() -> ((javax.swing.JTable) campo(f, "tblGrid")).changeSelection(i, 1, false, false));
        pulsar((AbstractButton) campo(f, "btnAceptar"));
        return vistaPrevia();
    }

    @Test
    void muestraLosDocumentosRelacionadosEImprimeVarios() {
        ingresar("admin", "admin");
        // A percepcion of 0 and the two lines give 10 × 2.50 + 6 × 2.50 = 40.00 as both total and
        // net.
        int id = venta(cliente("20" + s + "3", nombre), s, 0, CABLE, GASEOSA);
        Map<String, String> datos = new HashMap<>();
        datos.put("IdFacturacion", String.valueOf(id));
        datos.put("IdSucursal", "1");
        datos.put("Plantilla", "plantillas/ventas/DocumentoVenta.jasper");
        // The dialog is modal, so it is shown from the event thread; setVisible there does not
        // block the test thread, which then waits for the window.
        SwingUtilities.invokeLater(() -> {
            frmImprimirDocumentos f = new frmImprimirDocumentos(null, true, datos);
            f.pack();
            f.setVisible(true);
        });
        frmImprimirDocumentos f = ventana(frmImprimirDocumentos.class);
        assertEquals(7, filas(f, "tblGrid"));
        assertEquals("DOCUMENTO DE VENTA", celda(f, "tblGrid", 0, 1));
        assertEquals("plantillas/ventas/documentos/ActaEntrega.jasper", celda(f, "tblGrid", 1, 2));

        String acta = imprimir(f, "ACTA DE ENTREGA");
        assertTrue(acta.contains("ACTA DE ENTREGA"));
        assertTrue(acta.contains(nombre));
        assertTrue(acta.contains("GASEOSA 500 ML"));

        String carta = imprimir(f, "CARTA DE COMPROMISO");
        assertTrue(carta.contains("CARTA DE COMPROMISO"));
        assertTrue(carta.contains("PRINCIPAL, "));

        String venta = imprimir(f, "DOCUMENTO DE VENTA");
        // venta stores s as the F001 number, so the document shows F001 followed by s.
        assertTrue(venta.contains("F001-" + s));
        assertTrue(venta.contains("CABLE ELECTRICO THW 2.5 MM"));
    }
}
