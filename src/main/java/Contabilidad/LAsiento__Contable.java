package Contabilidad;

import TableModel.ListTableModel;
import database.DataSet;

/** Consultas de los asientos contables y de los libros (funciones del esquema contabilidad). */
public class LAsiento__Contable {

    /** Libro de ventas de la empresa: op 1 entre fecha_ini y fecha_fin, op 2 el mes id_mes del anio; mas la condicion. */
    public ListTableModel list_ConsultarLibroVenta(EConfiguracion_Cuenta e) {
        return DataSet.Listar("select * from contabilidad.list_consultarlibroventa(?::int, ?::text, ?::text, ?::int, ?::int, ?::int) " + condicion(e),
                e.getOp(), e.getFecha_ini(), e.getFecha_fin(), e.getAnio(), e.getId_mes(), e.getId_empresa());
    }

    /** Libro electronico PLE 14.1 del libro de ventas: [0] la linea de texto. */
    public ListTableModel v__registrocontableventas__ple(EConfiguracion_Cuenta e) {
        return DataSet.Listar("select * from contabilidad.v__registrocontableventas__ple(?::int, ?::text, ?::text, ?::int, ?::int, ?::int) " + condicion(e),
                e.getOp(), e.getFecha_ini(), e.getFecha_fin(), e.getAnio(), e.getId_mes(), e.getId_empresa());
    }

    /** Libro diario: movimientos de los asientos del proceso entre dos meses, de un auxiliar (op 1) o de todos (op 2). */
    public ListTableModel list_diario(EConfiguracion_Cuenta e) {
        return DataSet.Listar("select * from contabilidad.list_diario(?::int, ?::int, ?::int, ?::int, ?::int, ?::int, ?::int) " + condicion(e),
                e.getOp(), e.getNivel(), e.getId_empresa(), e.getId_proceso(), e.getId_auxillar(), e.getId_mesinicial(),
                e.getId_mesfinal());
    }

    /** Movimientos de un asiento (id_movasientos). */
    public ListTableModel list_detalle_op(EConfiguracion_Cuenta e) {
        return DataSet.Listar("select * from contabilidad.list_detalle_op(?::int, ?::bigint) " + condicion(e), e.getOp(), e.getId_movasientos());
    }

    private static String condicion(EConfiguracion_Cuenta e) {
        return e.getCondicion() == null ? "" : e.getCondicion();
    }
}
