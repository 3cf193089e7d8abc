package vista.gui.listados;

import TableModel.ListTableModel;
import sistema.IdSistema;
import sysgrif.logic.mantenimiento.LogSector;

/** Listado de seleccion de zonas y sectores (rutas) de un ubigeo: deja IdSector y ZonaSector ("" si no se elige). */
public class frmListadoZonaSector extends frmSelector {

    public String IdSector = "";
    public String ZonaSector = "";
    private final String idUbigeo;

    public frmListadoZonaSector(java.awt.Frame parent, boolean modal, String idUbigeo) {
        super(parent, modal, "Zonas y sectores");
        this.idUbigeo = idUbigeo == null ? "" : idUbigeo.trim().replace("'", "''");
        Filtrar();
    }

    @Override
    protected ListTableModel Listar(String filtro) {
        IdSistema IdS = new IdSistema();
        // sin ubigeo se listan los sectores de todos los distritos
        IdS.setCondicion("where id_estado = 1 " + (idUbigeo == null || idUbigeo.isEmpty() ? "" : "and id_ubigeo = '" + idUbigeo + "' ")
                + "and zona_sector ilike '%" + filtro + "%' order by id_sector");
        return new LogSector().v_zona_sector(IdS);
    }

    @Override
    protected void Seleccionar(int fila) {
        IdSector = tblList.getValueAt(fila, 0).toString();
        ZonaSector = tblList.getValueAt(fila, 4).toString();
    }
}
