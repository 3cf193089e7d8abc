package vista.gui.compras.listados;

import TableModel.ListTableModel;
import database.DataSet;
import javax.swing.ListSelectionModel;
import vista.gui.listados.frmSelector;

/**
 * Listado de seleccion de requerimientos de compra aprobados; se pueden elegir varios (Ctrl/Shift + clic) y se
 * aceptan con Enter o doble clic. Al aceptar: op = 1 y condicion = los id_requecompra separados por comas.
 */
public class frmSearchRequerimientocompra extends frmSelector {

    public int op;
    public String condicion = "";

    public frmSearchRequerimientocompra(java.awt.Frame parent, boolean modal) {
        super(parent, modal, "Requerimientos de compra");
        tblGrid.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        Filtrar();
    }

    @Override
    protected ListTableModel Listar(String filtro) {
        return DataSet.Vista("compras.v_searchrequerimientocompra", "where id_estado = 28 and documento || solicitante"
                + " || observaciones ilike '%" + filtro + "%' order by fecha desc, id_requecompra desc limit 200");
    }

    @Override
    protected void Seleccionar(int fila) {
        StringBuilder ids = new StringBuilder();
        for (int f : tblGrid.getSelectedRows()) {
            ids.append(ids.length() == 0 ? "" : ",").append(tblList.getValueAt(f, 0));
        }
        condicion = ids.toString();
        op = 1;
    }
}
