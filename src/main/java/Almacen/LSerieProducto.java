package Almacen;

import Common.IdSeries;
import TableModel.ListTableModel;
import database.DataSet;

/** Series (motor / chasis) de los productos que las gestionan. */
public class LSerieProducto {

    /** Las series disponibles de un producto en un almacen y unidad (almacen.v_serie_producto). */
    public ListTableModel v_serie_producto(IdSeries IdSer) {
        return DataSet.Vista("almacen.v_serie_producto", IdSer.getCondicion());
    }
}
