/*
 * Lets the user pick a person from public.v_persona with id_estado 1, filtered on document and
 * name, and stores the chosen row's id and name in the public fields.
 */
package vista.gui.listados;

import TableModel.ListTableModel;
import database.DataSet;

/** Listado de seleccion de colaboradores (vendedores): deja Id_Colaborador y ApeNombres de la fila elegida. */
public class frmListColaboradores extends frmSelector {

    public String Id_Colaborador;
    public String ApeNombres;

    public frmListColaboradores(java.awt.Frame parent, boolean modal) {
        super(parent, modal, "Colaboradores");
        Filtrar();
    }

    @Override
    protected ListTableModel Listar(String filtro) {
        return DataSet.Vista("public.v_persona", "where id_estado = 1 and doc_persona || nombre_razon ilike '%"
                + filtro + "%' order by nombre_razon limit 200");
    }

    @Override
    protected void Seleccionar(int fila) {
        // Column 0 is taken as the id and column 2 as the name. Both fields stay null until a row
        // is chosen.
        Id_Colaborador = tblList.getValueAt(fila, 0).toString();
        ApeNombres = tblList.getValueAt(fila, 2).toString();
    }
}
