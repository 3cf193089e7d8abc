/*
 * Lists the company's warehouses with id_estado 1, except the origin one, so the user can pick a
 * transfer destination. The constructor reads the origin id from the map and then calls Filtrar.
 * Listar builds the query from the typed filter, binding company and origin as parameters.
 * Seleccionar copies the chosen row's id and name into mapAlmacen and sets succes.
 */
package vista.gui.almacen.listado;

import TableModel.ListTableModel;
import database.DataSet;
import java.util.HashMap;
import java.util.Map;
import util.Gutil;
import vista.gui.listados.frmSelector;

/**
 * Listado de seleccion del almacen de destino de un traslado (todos los de la empresa menos el de origen,
 * mapa.get("id_almacen")): succes y mapAlmacen {"id_almacen", "almacen"} del elegido.
 */
public class frmSelectAlmacenDestino extends frmSelector {

    public boolean succes = false;
    public Map<String, String> mapAlmacen = new HashMap<>();
    private final String origen;

    public frmSelectAlmacenDestino(java.awt.Frame parent, boolean modal, Map<String, String> mapa) {
        super(parent, modal, "Almacen de destino");
        // A null map or a missing id_almacen key becomes "0", so Listar never passes null to
        // Integer.valueOf.
        origen = mapa == null || mapa.get("id_almacen") == null ? "0" : mapa.get("id_almacen").trim();
        Filtrar();
    }

    @Override
    protected ListTableModel Listar(String filtro) {
        // The company id falls back to 1 when Gutil.ID_EMPRESA is null. The typed filter goes into
        // the ilike pattern, while company and origin are bound parameters.
        return DataSet.Listar("select id_almacen, descalmacen, sucursal from almacen.v_almacen where id_estado = 1 and id_empresa = ?"
                + " and id_almacen <> ? and descalmacen || ' ' || sucursal ilike '%" + filtro + "%' order by id_almacen",
                Integer.valueOf(Gutil.ID_EMPRESA == null ? "1" : Gutil.ID_EMPRESA.trim()), Integer.valueOf(origen == null ? "0" : origen));
    }

    @Override
    protected void Seleccionar(int fila) {
        // A new map object per selection, so a reference taken from an earlier pick keeps its old
        // values.
        mapAlmacen = new HashMap<>();
        mapAlmacen.put("id_almacen", tblList.getValueAt(fila, 0).toString());
        mapAlmacen.put("almacen", tblList.getValueAt(fila, 1).toString());
        succes = true;
    }
}
