/*
 * Branch picker over public.v_sucursal that lists active branches whose description matches the
 * filter, ordered by id.
 */
package vista.gui.listados;

import TableModel.ListTableModel;
import database.DataSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Listado de seleccion de sucursales: data queda con {id_sucursal, sucursal, empresa} (null si no se elige). */
public class frmListarSucursal extends frmSelector {

    /**
     * Starts as three nulls rather than an empty list, so callers can read positions 0 to 2 even
     * when the dialog closes without a choice.
     */
    public List<Object> data = new ArrayList<>(Arrays.asList(null, null, null));

    public frmListarSucursal(java.awt.Frame parent, boolean modal) {
        super(parent, modal, "Sucursales");
        Filtrar();
    }

    @Override
    protected ListTableModel Listar(String filtro) {
        return DataSet.Vista("public.v_sucursal", "where id_estado = 1 and descripcion ilike '%" + filtro + "%' order by id_sucursal");
    }

    @Override
    protected void Seleccionar(int fila) {
        // The company comes from column 6 of the view row.
        data = new ArrayList<>(Arrays.asList(tblList.getValueAt(fila, 0), tblList.getValueAt(fila, 1), tblList.getValueAt(fila, 6)));
    }
}
