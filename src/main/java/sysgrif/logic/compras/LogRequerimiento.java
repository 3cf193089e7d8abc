/*
 * Reads requisition views and report rows, and writes compras.tbl_requerimiento with its lines in
 * compras.tbl_detrequerimiento. GrabarRequerimiento and AnularRequerimiento each run their
 * statements in one DataSet.Transaccion call, and rewrap any result whose first element is not
 * "Ok" as {"Error", message}. Saving with op 1 checks that the series and number are unused,
 * inserts the header and raises the series counter. Any other op updates the editable header
 * fields. Both paths then rewrite the lines from the grid model.
 */
package sysgrif.logic.compras;

import TableModel.ListTableModel;
import database.DataSet;
import sysgrif.ident.compras.IdRequerimiento;

/** Requerimientos de compra (los registra produccion, los importa la orden de compra). */
public class LogRequerimiento {

    /** Lineas de un requerimiento: [1] codigo, [2] producto, [3] unidad, [4] cantidad, [7] id_unidad, [8] id_lista. */
    public ListTableModel V_DETREQUEPRODUCCION(IdRequerimiento IdR) {
        return DataSet.Vista("compras.v_detrequeproduccion", IdR.getCondicion());
    }

    /** Requerimientos de produccion: [0] numero, [1] solicitante, [2] area, [3] fecha, [4] estado, [5] orden de produccion,
     * [6] id_estado, [13] id_ordenproduccion, [14] id_requecompra, [16] id_comprobante, [17] id_sucursal. */
    public ListTableModel V_REQUERIMIENTOPRODUCCION(IdRequerimiento IdR) {
        return DataSet.Vista("produccion.v_requerimientoproduccion", IdR.getCondicion());
    }

    /** Filas del reporte del requerimiento de produccion (cabecera y lineas). */
    public java.sql.ResultSet V_REQUERIMIENTOPRODUCCIONIMP(IdRequerimiento IdR) {
        return DataSet.Consulta("select * from produccion.v_requerimientoproduccionimp " + IdR.getCondicion());
    }

    /**
     * Graba (op 1) o modifica (op 2) un requerimiento de compra de produccion con sus lineas (columnas del modelo:
     * 1 codigo, 4 cantidad, 5 obs, 7 id_unidad, 8 id_lista; las de codigo en blanco no se graban).
     * Responde {"Ok", id_requecompra} o {titulo, mensaje}.
     */
    public Object[] GrabarRequerimiento(IdRequerimiento IdR) {
        Object[] r = DataSet.Transaccion(con -> {
            // The branch id may be null when blank; it is bound both to the header and to the
            // counter update, whose id_sucursal = ? filter then matches no series row.
            Object sucursal = entero(IdR.getId_sucursal());
            Object id;
            if (IdR.getOp() == 1) {
                // Uniqueness is checked per company, voucher, series and number, and a hit throws
                // with the series and number in the message before anything is inserted.
                Object hay = DataSet.Ejecutar(con, "select count(*) from compras.tbl_requerimiento where id_empresa = ? and id_comprobante = ?"
                        + " and serie = ? and numero = ?", IdR.getId_empresa(), IdR.getId_comprobante(), IdR.getSerie(), IdR.getNumero());
                if (((Number) hay).intValue() > 0) {
                    throw new Exception("El requerimiento " + IdR.getSerie() + "-" + IdR.getNumero() + " ya esta registrado");
                }
                id = DataSet.Ejecutar(con, "insert into compras.tbl_requerimiento (id_empresa, id_sucursal, id_comprobante, serie, numero,"
                        + " fecha, id_solicitante, id_centrocostos, id_ordenproduccion, observaciones, id_usuario, id_estado)"
                        + " values (?, ?, ?, ?, ?, ?::timestamp, ?, ?, ?, ?, ?, ?) returning id_requecompra",
                        IdR.getId_empresa(), sucursal, IdR.getId_comprobante(), IdR.getSerie(), IdR.getNumero(), String.valueOf(IdR.getFecha()),
                        entero(IdR.getId_solicitante()), IdR.getId_centrocostos(), IdR.getId_ordenproduccion(), IdR.getObservaciones(),
                        entero(IdR.getId_usuario()), IdR.getId_estado());
                // getNumero must hold only digits, optionally with spaces around them, or
                // Integer.valueOf throws and the save ends; greatest leaves the counter unchanged
                // when the saved number is lower than it.
                DataSet.Ejecutar(con, "update public.tbl_configseries set correlativo = greatest(correlativo, ?) where id_sucursal = ?"
                        + " and id_tranzaccion = '10' and id_comprobante = ? and serie = ?",
                        Integer.valueOf(IdR.getNumero().trim()), sucursal, IdR.getId_comprobante(), IdR.getSerie());
            } else {
                // Company, branch, voucher, series and number stay as stored; only date,
                // requester, cost centre, production order, notes and state change, and the old
                // lines are deleted so the loop below inserts the grid again from item 1.
                id = IdR.getId_requecompra();
                DataSet.Ejecutar(con, "update compras.tbl_requerimiento set fecha = ?::timestamp, id_solicitante = ?, id_centrocostos = ?,"
                        + " id_ordenproduccion = ?, observaciones = ?, id_estado = ? where id_requecompra = ?",
                        String.valueOf(IdR.getFecha()), entero(IdR.getId_solicitante()), IdR.getId_centrocostos(), IdR.getId_ordenproduccion(),
                        IdR.getObservaciones(), IdR.getId_estado(), id);
                DataSet.Ejecutar(con, "delete from compras.tbl_detrequerimiento where id_requecompra = ?", id);
            }
            sistema.ModelClass m = IdR.getModelo();
            int item = 0;
            // A null model leaves the requisition without lines, and item advances only for
            // inserted rows, so blank-code rows leave no gaps in the numbering.
            for (int i = 0; m != null && i < m.getRowCount(); i++) {
                Object codigo = m.getValueAt(i, 1);
                if (codigo == null || codigo.toString().trim().isEmpty()) {
                    continue;
                }
                Object cantidad = m.getValueAt(i, 4);
                // The quantity in column 4 has commas removed and blank or null read as 0, so
                // "1,500.25" is stored as 1500.25; the note in column 5 defaults to an empty
                // string.
                DataSet.Ejecutar(con, "insert into compras.tbl_detrequerimiento (id_requecompra, item, id_producto, id_unidad, id_lista,"
                        + " cantidad, observacion) values (?, ?, ?, ?, ?, ?, ?)", id, ++item, codigo.toString().trim(),
                        entero(m.getValueAt(i, 7)), entero(m.getValueAt(i, 8)),
                        new java.math.BigDecimal(cantidad == null || cantidad.toString().trim().isEmpty() ? "0" : cantidad.toString().replace(",", "").trim()),
                        m.getValueAt(i, 5) == null ? "" : m.getValueAt(i, 5).toString());
            }
            return id;
        });
        return "Ok".equals(r[0]) ? r : new Object[]{"Error", r[0]};
    }

    /** Cambia el estado del requerimiento (7 anulado, 28 aprobado) con su glosa; responde {"Ok", mensaje} o {titulo, mensaje}. */
    public Object[] AnularRequerimiento(IdRequerimiento IdR) {
        Object[] r = DataSet.Transaccion(con -> {
            // With returning, the result is null when no row has that id, and that case is turned
            // into a failure instead of a success message.
            Object id = DataSet.Ejecutar(con, "update compras.tbl_requerimiento set id_estado = ?, glosa = ? where id_requecompra = ?"
                    + " returning id_requecompra", IdR.getId_estado(), IdR.getGlosa() == null ? "" : IdR.getGlosa(), IdR.getId_requecompra());
            if (id == null) {
                throw new Exception("No existe el requerimiento");
            }
            // Only state 7 gives the annulled message; every other state, not only 28, gets the
            // approved one.
            return IdR.getId_estado() == 7 ? "El requerimiento ha sido anulado" : "El requerimiento ha sido aprobado";
        });
        return "Ok".equals(r[0]) ? r : new Object[]{"Error", r[0]};
    }

    /**
     * Commas and decimals are not accepted here: "1,2" or "3.0" make Integer.valueOf throw
     * NumberFormatException; null or blank give null.
     */
    private static Integer entero(Object valor) {
        return valor == null || valor.toString().trim().isEmpty() ? null : Integer.valueOf(valor.toString().trim());
    }
}
