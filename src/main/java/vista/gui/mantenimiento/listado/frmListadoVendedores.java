/*
 * Lists active people from public.v_persona as a selector filtered by the typed text. Picking a
 * row copies its id, name and document into the public fields and sets op to 1.
 */
package vista.gui.mantenimiento.listado;

import TableModel.ListTableModel;
import database.DataSet;
import vista.gui.listados.frmSelector;

/** Listado de seleccion de colaboradores (vendedores, responsables). */
public class frmListadoVendedores extends frmSelector {

    public String idcopersonal;
    public String nom_personal;
    public String doc_personal;
    /** 1 si se eligio un colaborador. */
    public int op;

    public frmListadoVendedores(java.awt.Frame parent, boolean modal) {
        super(parent, modal, "Colaboradores");
        Filtrar();
    }

    @Override
    protected ListTableModel Listar(String filtro) {
        // The filter is matched case-insensitively against document and name joined together, so
        // text spanning the join also matches. Results are ordered by name.
        return DataSet.Vista("public.v_persona", "where id_estado = 1 and doc_persona || nombre_razon ilike '%"
                + filtro + "%' order by nombre_razon");
    }

    @Override
    protected void Seleccionar(int fila) {
        // Row columns: 0 is the id, 1 the document, 2 the name.
        idcopersonal = tblList.getValueAt(fila, 0).toString();
        nom_personal = tblList.getValueAt(fila, 2).toString();
        doc_personal = tblList.getValueAt(fila, 1).toString();
        op = 1;
    }
}
