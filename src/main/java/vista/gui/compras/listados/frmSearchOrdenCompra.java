package vista.gui.compras.listados;

import TableModel.ListTableModel;
import database.DataSet;
import util.Gutil;
import vista.gui.listados.frmSelector;

/**
 * Listado de seleccion de ordenes de compra de la sucursal con lineas por ingresar al almacen: op = 1, index_row la
 * fila elegida de tblOrdenComp (almacen.v_searchordencompra).
 */
public class frmSearchOrdenCompra extends frmSelector {

    public int op = 0;
    public int index_row = -1;
    public ListTableModel tblOrdenComp = new ListTableModel();

    public frmSearchOrdenCompra(java.awt.Frame parent, boolean modal) {
        super(parent, modal, "Ordenes de compra");
        Filtrar();
    }

    @Override
    protected ListTableModel Listar(String filtro) {
        tblOrdenComp = DataSet.Vista("almacen.v_searchordencompra", "where id_estado = 1 and pendiente > 0 and id_sucursal = "
                + Integer.valueOf(Gutil.ID_TIENDA == null ? "1" : Gutil.ID_TIENDA.trim()) + " and documento || ' ' || doc_persona || ' '"
                + " || proveedor ilike '%" + filtro + "%' order by id_cotizaorden desc limit 200");
        return tblOrdenComp;
    }

    @Override
    protected void Seleccionar(int fila) {
        index_row = fila;
        op = 1;
    }
}
