package vista.gui.ventas;

import sistema.ModelClass;

/**
 * Facturacion directa (no esta en el primer commit): sus medidas por linea son el modelo estatico que
 * llena frmCalculararea (op 2).
 */
public class frmNewFacturaciondirecta extends javax.swing.JInternalFrame {

    /** Medidas por linea (ancho x largo), 16 columnas como las agrega frmCalculararea. */
    public static ModelClass ModelMedidas = new ModelClass();

    /**
     * Series elegidas para las lineas (las agrega frmSeriesProductosVentas): [0] id_serie, [1] nro_motor, [2] nro_chasis,
     * [3] id_estado ("18" nueva, 1 grabada, "7" quitada), [4] id_producto, [5] id_unidad, [6] id_almacen, [7] op (1 nueva), [8] item.
     */
    public static ModelClass ModelSeries = new ModelClass();

    static {
        for (String c : new String[]{"id_serie", "nro_motor", "nro_chasis", "id_estado", "id_producto", "id_unidad", "id_almacen",
            "op", "item"}) {
            ModelSeries.addColumn(c);
        }
        for (String c : new String[]{"Medida", "Cantidad", "Ancho", "Largo", "Area", "Precio", "Total", "id_unidad",
            "id_producto", "id_lista", "id_unidadventa", "op", "estado", "iddet", "item", "id_retazo"}) {
            ModelMedidas.addColumn(c);
        }
    }
}
