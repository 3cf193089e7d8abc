package vista.gui.ventas;

import sistema.ModelClass;

/**
 * Facturacion directa (no esta en el primer commit): sus medidas por linea son el modelo estatico que
 * llena frmCalculararea (op 2).
 */
public class frmNewFacturaciondirecta extends javax.swing.JInternalFrame {

    /** Medidas por linea (ancho x largo), 16 columnas como las agrega frmCalculararea. */
    public static ModelClass ModelMedidas = new ModelClass();

    static {
        for (String c : new String[]{"Medida", "Cantidad", "Ancho", "Largo", "Area", "Precio", "Total", "id_unidad",
            "id_producto", "id_lista", "id_unidadventa", "op", "estado", "iddet", "item", "id_retazo"}) {
            ModelMedidas.addColumn(c);
        }
    }
}
