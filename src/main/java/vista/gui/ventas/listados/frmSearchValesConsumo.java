/*
 * Lists vouchers with a pending amount, filtered by the typed text, and on a pick copies the
 * chosen row into HasData. Its IdVale and IdSucursal keys match those frmListDetalleValeConsumo
 * reads from its Params.
 */
package vista.gui.ventas.listados;

import TableModel.ListTableModel;
import database.DataSet;
import java.util.HashMap;
import java.util.Map;
import vista.gui.listados.frmSelector;

/** Listado de seleccion de vales con saldo por consumir: HasData queda con los datos del vale (vacio si no se elige). */
public class frmSearchValesConsumo extends frmSelector {

    public Map<String, Object> HasData = new HashMap<>();

    public frmSearchValesConsumo(java.awt.Frame parent, boolean modal) {
        super(parent, modal, "Vales de consumo");
        Filtrar();
    }

    @Override
    protected ListTableModel Listar(String filtro) {
        // Only rows with imp_pendiente above zero are listed. The text is matched against vale,
        // doc_persona, cliente and concepto joined together, with the newest id first and at most
        // 200 rows.
        return DataSet.Vista("ventas.v_searchvalesconsumo", "where imp_pendiente > 0 and vale || doc_persona || cliente || concepto"
                + " ilike '%" + filtro + "%' order by id_vale desc limit 200");
    }

    @Override
    protected void Seleccionar(int fila) {
        HasData.put("IdVale", tblList.getValueAt(fila, 0));
        HasData.put("SerieVale", tblList.getValueAt(fila, 1));
        HasData.put("NroVale", tblList.getValueAt(fila, 2));
        HasData.put("DocPersona", tblList.getValueAt(fila, 3));
        HasData.put("Cliente", tblList.getValueAt(fila, 4));
        HasData.put("Concepto", tblList.getValueAt(fila, 5));
        // Columns 6 and 7 are not copied; the branch, address and client ids come from columns 8
        // to 10.
        HasData.put("IdSucursal", tblList.getValueAt(fila, 8));
        HasData.put("IdDireccion", tblList.getValueAt(fila, 9));
        HasData.put("IdCliente", tblList.getValueAt(fila, 10));
    }
}
