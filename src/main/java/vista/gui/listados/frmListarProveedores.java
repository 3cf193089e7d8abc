/*
 * Supplier picker over public.v_persona: lists active people whose cliente_proveedor flag is
 * false, filtered on document and names, capped at 200 rows ordered by name.
 */
package vista.gui.listados;

import TableModel.ListTableModel;
import database.DataSet;

/** Listado de seleccion de proveedores: deja Id_Proveedor, Proveedor y doc_proveedor de la fila elegida ("" si no se elige). */
public class frmListarProveedores extends frmSelector {

    public String Id_Proveedor = "";
    public String Proveedor = "";
    public String doc_proveedor = "";

    public frmListarProveedores(java.awt.Frame parent, boolean modal) {
        super(parent, modal, "Proveedores");
        Filtrar();
    }

    @Override
    protected ListTableModel Listar(String filtro) {
        return DataSet.Vista("public.v_persona", "where id_estado = 1 and cliente_proveedor is false and doc_persona || nombre_razon"
                + " || razon_comercial ilike '%" + filtro + "%' order by nombre_razon limit 200");
    }

    @Override
    protected void Seleccionar(int fila) {
        // Here the document is read from column 1 and the name from column 2, the reverse of the
        // order in which the fields are declared.
        Id_Proveedor = tblList.getValueAt(fila, 0).toString();
        doc_proveedor = tblList.getValueAt(fila, 1).toString();
        Proveedor = tblList.getValueAt(fila, 2).toString();
    }
}
