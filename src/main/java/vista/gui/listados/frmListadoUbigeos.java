/*
 * Ubigeo picker built on frmSelector: every filter change queries LogCommon.v_ubigeo, and Enter or
 * a double click copies the chosen row into the two public fields, which the caller reads after
 * the modal dialog closes.
 */
package vista.gui.listados;

import TableModel.ListTableModel;
import sistema.IdSistema;
import sysgrif.logic.common.LogCommon;

/** Listado de seleccion de ubigeos (departamento - provincia - distrito): deja idUbigeo y Ubigeo ("" si no se elige). */
public class frmListadoUbigeos extends frmSelector {

    public String idUbigeo = "";
    public String Ubigeo = "";

    public frmListadoUbigeos(java.awt.Frame parent, boolean modal) {
        super(parent, modal, "Ubigeos");
        Filtrar();
    }

    @Override
    protected ListTableModel Listar(String filtro) {
        IdSistema IdS = new IdSistema();
        IdS.setCondicion("where id_ubigeo || ' ' || ubigeo ilike '%" + filtro + "%' order by id_ubigeo");
        return new LogCommon().v_ubigeo(IdS);
    }

    @Override
    protected void Seleccionar(int fila) {
        // Column 0 holds the code and column 4 the readable name; both fields stay "" when the
        // dialog closes without a choice.
        idUbigeo = tblList.getValueAt(fila, 0).toString();
        Ubigeo = tblList.getValueAt(fila, 4).toString();
    }
}
