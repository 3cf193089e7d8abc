/*
 * Client picker: the filter is matched against document, legal name and trade name,
 * LogCliente.V_CLIENTE returns at most 200 active rows sorted by name, and the chosen row fills
 * the three public fields.
 */
package vista.gui.listados;

import TableModel.ListTableModel;
import sistema.IdSistema;
import sysgrif.logic.mantenimiento.LogCliente;

/** Listado de seleccion de clientes: deja Id_Cliente, cliente y doc_cliente de la fila elegida ("" si no se elige). */
public class frmListarClientes extends frmSelector {

    public String Id_Cliente = "";
    public String cliente = "";
    public String doc_cliente = "";

    public frmListarClientes(java.awt.Frame parent, boolean modal) {
        super(parent, modal, "Clientes");
        Filtrar();
    }

    @Override
    protected ListTableModel Listar(String filtro) {
        IdSistema IdS = new IdSistema();
        // The three columns are joined with no separator, so a filter can also match text that
        // spans the boundary between two of them.
        IdS.setCondicion("where id_estado = 1 and doc_persona || nombre_razon || razon_comercial ilike '%" + filtro
                + "%' order by nombre_razon limit 200");
        return new LogCliente().V_CLIENTE(IdS);
    }

    @Override
    protected void Seleccionar(int fila) {
        Id_Cliente = tblList.getValueAt(fila, 0).toString();
        cliente = tblList.getValueAt(fila, 1).toString();
        doc_cliente = tblList.getValueAt(fila, 3).toString();
    }
}
