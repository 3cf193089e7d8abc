/*
 * Gives the forms catalog lists, each one a database view read with the filter that getCondicion
 * returns, and saves three catalogs: concepts, series configurations and document types. Each save
 * runs inside DataSet.Transaccion, and the value its lambda returns becomes the saved record's id.
 * In every save method op 1 inserts a new row and any other op updates the existing row. None of
 * the methods shares any state with the others.
 */
package sysgrif.logic.common;

import sysgrif.ident.common.IdCommon;
import TableModel.ListTableModel;
import database.DataSet;
import sistema.IdSistema;

/** Catalogos comunes: estados, cajas y bancos, sucursales. */
public class LogCommon {

    /**
     * Like every list here, the filter text comes from the caller's IdSistema unchanged.
     */
    public ListTableModel v_listar_estado(IdSistema IdS) {
        return DataSet.Vista("public.v_listar_estado", IdS.getCondicion());
    }

    public ListTableModel V_CAJABANCO(IdSistema IdS) {
        return DataSet.Vista("caja.v_cajabanco", IdS.getCondicion());
    }

    public ListTableModel v_sucursal(IdSistema IdS) {
        return DataSet.Vista("public.v_sucursal", IdS.getCondicion());
    }

    /** Comprobantes: [0] id_comprobante, [1] descripcion, [2] descripcion corta. */
    public ListTableModel v_comprobante(IdSistema IdS) {
        return DataSet.Vista("public.v_comprobante", IdS.getCondicion());
    }

    /** Series y correlativos: [1] serie, [2] ultimo correlativo, [3] impresora, [4] plantilla. */
    public ListTableModel V_CONFIGSERIES(IdSistema IdS) {
        return DataSet.Vista("public.v_configseries", IdS.getCondicion());
    }

    public ListTableModel v_turno(IdSistema IdS) {
        return DataSet.Vista("planillas.v_turno", IdS.getCondicion());
    }

    /** Series para emitir: [1] documento, [2] serie, [3] siguiente numero, [4] id_sucursal, [5] sucursal. */
    public ListTableModel V_SERIESLIST(IdSistema IdS) {
        return DataSet.Vista("public.v_serieslist", IdS.getCondicion());
    }

    /** Monedas: [0] id_moneda, [2] moneda. */
    public ListTableModel v_moneda(IdSistema IdS) {
        return DataSet.Vista("public.v_moneda", IdS.getCondicion());
    }

    /** Meses: [0] id_mes, [1] mes. */
    public ListTableModel lista_Meses(IdSistema IdS) {
        return DataSet.Vista("public.lista_meses", IdS.getCondicion());
    }

    /** Tipo de cambio: [0] id_tipocambio, [1] tipo de cambio. */
    public ListTableModel V_TIPOCAMBIO(IdSistema IdS) {
        return DataSet.Vista("public.v_tipocambio", IdS.getCondicion());
    }

    /** Conceptos: [0] id_concepto, [1] descripcion. */
    public ListTableModel V_CONCEPTO(IdSistema IdS) {
        return DataSet.Vista("public.v_concepto", IdS.getCondicion());
    }

    // catalogos de clientes, conceptos, series y comprobantes (mantenimiento)

    /** [0] id_telefono, [1] numero, [2] id_tipotelefono, [3] tipo, [6] predeterminado, [7] id_estado. */
    public ListTableModel v_telefono(IdSistema IdS) {
        return DataSet.Vista("public.v_telefono", IdS.getCondicion());
    }

    /** [0] id_tipotelefono, [2] nombre. */
    public ListTableModel v_tipo_telefono(IdSistema IdS) {
        return DataSet.Vista("public.v_tipo_telefono", IdS.getCondicion());
    }

    /** [0] id_ubigeo, [4] "departamento - provincia - distrito". */
    public ListTableModel v_ubigeo(IdSistema IdS) {
        return DataSet.Vista("public.v_ubigeo", IdS.getCondicion());
    }

    /** Origen de los conceptos: [0] id_origen, [1] descripcion. */
    public ListTableModel v_origen(IdSistema IdS) {
        return DataSet.Vista("public.v_origen", IdS.getCondicion());
    }

    /** [0] id_empresa, [1] razon social. */
    public ListTableModel v_empresa(IdSistema IdS) {
        return DataSet.Vista("public.v_empresa", IdS.getCondicion());
    }

    /** [0] id_tranzaccion, [1] descripcion. */
    public ListTableModel v_transaccion(IdSistema IdS) {
        return DataSet.Vista("public.v_transaccion", IdS.getCondicion());
    }

    /** [0] id_comprobante, [1] descripcion larga, [2] corta, [3] codigo sunat, [4] estado, [5] id_estado. */
    public ListTableModel v_listacomprobante(IdSistema IdS) {
        return DataSet.Vista("public.v_listacomprobante", IdS.getCondicion());
    }

    /** Graba un concepto de ingreso / egreso; responde {"Ok", id_concepto}. */
    public Object[] GrabarConcepto(IdCommon IdC) {
        return DataSet.Transaccion(con -> {
            // The values are in the order of the update's placeholders; the trailing id is used
            // only by the update, and a null comment is saved as "".
            Object[] datos = {IdC.getNombreLargo(), IdC.getNombreCorto(), IdC.getTipoTransac(),
                IdC.getComentario() == null ? "" : IdC.getComentario(), IdC.getIdorigen(), IdC.getPresupuesto(), IdC.getPresu_dias(),
                IdC.isAjustar(), IdC.getId_empresa(), IdC.getIdEstado(), IdC.getId()};
            if (IdC.getOp() == 1) {
                // The insert takes the first ten values, leaving out the id, and returns the
                // generated id_concepto.
                return DataSet.Ejecutar(con, "insert into public.tbl_concepto (descripcion, descripcion_corta, tipo_transac, comentario, "
                        + "id_origen, presupuesto, presu_dias, ajustar, id_empresa, id_estado) values (?,?,?,?,?,?,?,?,?,?) "
                        + "returning id_concepto", java.util.Arrays.copyOf(datos, 10));
            }
            // All eleven values are bound, with the last one filling the where clause.
            DataSet.Ejecutar(con, "update public.tbl_concepto set descripcion=?, descripcion_corta=?, tipo_transac=?, comentario=?, "
                    + "id_origen=?, presupuesto=?, presu_dias=?, ajustar=?, id_empresa=?, id_estado=? where id_concepto=?", datos);
            // Returns the caller's id without checking that a row matched.
            return IdC.getId();
        });
    }

    /** Graba la configuracion de una serie (la empresa es la de la sucursal); responde {"Ok", id_configseries}. */
    public Object[] GrabarConfigSeries(IdCommon IdC) {
        return DataSet.Transaccion(con -> {
            // The branch id appears twice: once for the id_sucursal column and once for the
            // subquery that fetches the branch's company. getNumero is stored as the correlativo.
            Object[] datos = {IdC.getIdSucursal(), IdC.getIdTransaccion(), IdC.getId_comprobante(), IdC.getSerie(), IdC.getNumero(),
                IdC.getImpresora(), IdC.getPlantilla(), IdC.getIdEstado(), IdC.getNumeroIni(), IdC.getNumeroFin(), IdC.getSerieImpres(),
                IdC.getIdSucursal()};
            if (IdC.getOp() == 1) {
                // The insert binds all twelve values, ending with the branch id for the company
                // subquery.
                return DataSet.Ejecutar(con, "insert into public.tbl_configseries (id_sucursal, id_tranzaccion, id_comprobante, serie, "
                        + "correlativo, impresora, plantilla, id_estado, numero_ini, numero_fin, serie_impresora, id_empresa) "
                        + "values (?,?,?,?,?,?,?,?,?,?,?,(select s.id_empresa from public.tbl_sucursal s where s.id_sucursal=?)) "
                        + "returning id_configseries", datos);
            }
            // One extra slot is added for the id in the where clause.
            Object[] upd = java.util.Arrays.copyOf(datos, datos.length + 1);
            // Here getCodigo holds the id_configseries as text; trailing spaces are trimmed, and
            // text that is not a number throws, so nothing is updated.
            upd[datos.length] = Integer.valueOf(IdC.getCodigo().trim());
            DataSet.Ejecutar(con, "update public.tbl_configseries set id_sucursal=?, id_tranzaccion=?, id_comprobante=?, serie=?, "
                    + "correlativo=?, impresora=?, plantilla=?, id_estado=?, numero_ini=?, numero_fin=?, serie_impresora=?, "
                    + "id_empresa=(select s.id_empresa from public.tbl_sucursal s where s.id_sucursal=?) where id_configseries=?", upd);
            // Returns the parsed id, whether or not a row matched.
            return upd[datos.length];
        });
    }

    /** Graba un tipo de comprobante (Codigo = codigo SUNAT); al crear se numera; responde {"Ok", id_comprobante}. */
    public Object[] GrabarComprobante(IdCommon IdC) {
        return DataSet.Transaccion(con -> {
            if (IdC.getOp() == 1) {
                // The new id is the highest existing id plus 1, taken in the same statement: with
                // a maximum of 14 the new id is 15, and an empty table gives 1. Here getCodigo is
                // the SUNAT code, not an id.
                return DataSet.Ejecutar(con, "insert into public.tbl_comprobante (id_comprobante, descripcion, descripcion_corta, "
                        + "codigo_sunat, id_estado) select coalesce(max(id_comprobante), 0) + 1, ?, ?, ?, ? from public.tbl_comprobante "
                        + "returning id_comprobante", IdC.getNombreLargo(), IdC.getNombreCorto(), IdC.getCodigo(), IdC.getIdEstado());
            }
            // Updates the row named by getId_comprobante; op 2 is not required, any op other than
            // 1 lands here.
            DataSet.Ejecutar(con, "update public.tbl_comprobante set descripcion=?, descripcion_corta=?, codigo_sunat=?, id_estado=? "
                    + "where id_comprobante=?", IdC.getNombreLargo(), IdC.getNombreCorto(), IdC.getCodigo(), IdC.getIdEstado(),
                    IdC.getId_comprobante());
            // Returns the caller's id without checking that a row matched.
            return IdC.getId_comprobante();
        });
    }
}
