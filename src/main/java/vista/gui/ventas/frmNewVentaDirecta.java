package vista.gui.ventas;

import sistema.ModelClass;

/**
 * Venta directa (no esta en el primer commit): sus medidas y retazos son los modelos estaticos que
 * llenan frmCalculararea y frmNewIntemsRetasos; los demas formularios solo la nombran en sus registros.
 */
public class frmNewVentaDirecta extends javax.swing.JInternalFrame {

    /** Medidas por linea (ancho x largo), 16 columnas como las agrega frmCalculararea. */
    public static ModelClass ModelMedidas = modelo("Medida", "Cantidad", "Ancho", "Largo", "Area", "Precio", "Total",
            "id_unidad", "id_producto", "id_lista", "id_unidadventa", "op", "estado", "iddet", "item", "id_retazo");

    /** Cortes de las unidades vendidas (retazos), 26 columnas como las agrega frmNewIntemsRetasos. */
    public static ModelClass ModelRetazos = modelo("convertir", "Unidad base", "Valor base", "Cantidad convertida",
            "Unidad venta", "Valor destino", "Cantidad", "Saldo", "Retaceo", "id_comprobante_ni", "serie_ni", "numero_ni",
            "id_comprobante_ns", "serie_ns", "numero_ns", "id_cliente", "id_direccion", "costo base", "costo destino",
            "Producto", "id_tranzaccion", "id_unidad_base", "id_unidad_destino", "id_producto", "item", "id_almacen");

    private static ModelClass modelo(String... columnas) {
        ModelClass m = new ModelClass();
        for (String c : columnas) {
            m.addColumn(c);
        }
        return m;
    }
}
