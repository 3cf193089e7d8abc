package Common;

import Components.ComboBox.ComboBoxModel;
import Enumeraciones.TipoDocumentos;
import Enumeraciones.TipoOperacion;

/** Documentos que emite cada operacion de un grupo: la cotizacion (CTV) o la preventa (PRE) de ventas. */
public class RecordManagerCommon {

    /** Combo clave id_comprobante / texto codigo del documento de la operacion, con el primero elegido. */
    public static ComboBoxModel GetDocumentos(TipoDocumentos documentos, TipoOperacion operacion) {
        String codigo = operacion == TipoOperacion.Cotizacion ? "CTV" : "PRE";
        ComboBoxModel cbo = new ComboBoxModel();
        for (EDocumento d : LComprobantes.Documentos()) {
            if (d.getDescripcionCorta().equalsIgnoreCase(codigo)) {
                cbo.Add(d.getIdComprobante(), d.getDescripcionCorta());
            }
        }
        if (cbo.getSize() > 0) {
            cbo.setSelectedItem(cbo.getElementAt(0));
        }
        return cbo;
    }
}
