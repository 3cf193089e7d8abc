/*
 * Client picker for the touch point of sale: shows active rows of public.v_cliente whose
 * cliente_proveedor flag is true, matched on document and name joined by a space, with no cap on
 * the number of rows.
 */
package vista.gui.listados;

import TableModel.ListTableModel;
import database.DataSet;

/** Listado de seleccion de clientes del punto de venta tactil: por documento o nombre. */
public class frmSearchClientesTouch extends frmSelector {

    /**
     * Unlike frmListarClientes, these three fields stay null until a row is chosen, so a caller
     * must check for null.
     */
    public String doc_cliente;
    public String cliente;
    public String Id_Cliente;

    public frmSearchClientesTouch(java.awt.Frame parent, boolean modal) {
        super(parent, modal, "Clientes");
        Filtrar();
    }

    @Override
    protected ListTableModel Listar(String filtro) {
        return DataSet.Vista("public.v_cliente", "where id_estado = 1 and cliente_proveedor and doc_persona || ' ' || nombre_razon"
                + " ilike '%" + filtro + "%' order by nombre_razon");
    }

    @Override
    protected void Seleccionar(int fila) {
        Id_Cliente = tblList.getValueAt(fila, 0).toString();
        cliente = tblList.getValueAt(fila, 1).toString();
        doc_cliente = tblList.getValueAt(fila, 3).toString();
    }
}
