/*
 * Reads person-related views (people, addresses, customer search, visit schedules and cost
 * centres), each filtered by the IdPersona condition, and saves a person in one transaction.
 * Grabar writes the person row first to get its id, then its address, then each phone row of the
 * model, so all three steps share that id. The query methods keep no state. The report variant
 * returns a raw ResultSet built by appending the condition to a select.
 */
package sysgrif.logic.planillas;

import TableModel.ListTableModel;
import database.DataSet;
import sysgrif.ident.planillas.IdPersona;

/** Personas: colaboradores, clientes y proveedores. */
public class LogPersona {

    /**
     * Rows of public.v_persona under the caller's condition.
     */
    public ListTableModel v_persona(IdPersona IdP) {
        return DataSet.Vista("public.v_persona", IdP.getCondicion());
    }

    /** Direcciones de una persona: [0] id_direccion, [1] direccion. */
    public ListTableModel V_DIRECCION(IdPersona IdP) {
        return DataSet.Vista("public.v_direccion", IdP.getCondicion());
    }

    /** Busqueda de clientes al vender: [0] id, [1] documento, [2] nombre, [5] no apto, [6] saldo, [11] id vendedor. */
    public ListTableModel v_persona_serach(IdPersona IdP) {
        return DataSet.Vista("public.v_persona_serach", IdP.getCondicion());
    }

    /**
     * Clientes que un vendedor visita en un dia de la semana: [0] documento, [1] cliente, [2] direccion, [5] id_cliente,
     * [8] zona, [9] saldo, [11] id_direccion.
     */
    public ListTableModel v__programacion__visitas__clientes__x__vendedor(IdPersona IdP) {
        return DataSet.Vista("ventas.v__programacion__visitas__clientes__x__vendedor", IdP.getCondicion());
    }

    /** Los mismos clientes para el reporte de visitas por vendedor. */
    public java.sql.ResultSet v__programacion__visitas__clientes__x__vendedor_r(IdPersona IdP) {
        // The condition is appended right after the view name, so it must be empty or a valid SQL
        // tail such as a where clause.
        return DataSet.Consulta("select * from ventas.v__programacion__visitas__clientes__x__vendedor " + IdP.getCondicion());
    }

    /** Centros de costo (areas): [0] id_centrocostos, [1] descripcion. */
    public ListTableModel v_centrocostos(IdPersona IdP) {
        return DataSet.Vista("produccion.v_centrocostos", IdP.getCondicion());
    }

    /** Graba la persona (cliente) con su direccion y sus telefonos; responde {"Ok", id_persona}. */
    public Object[] Grabar(IdPersona IdP) {
        return DataSet.Transaccion(con -> {
            // A blank or null ubigeo is stored as SQL null rather than as an empty string, and a
            // sector of 0 or less likewise becomes null.
            String ubigeo = IdP.getId_ubigeo() == null || IdP.getId_ubigeo().trim().isEmpty() ? null : IdP.getId_ubigeo().trim();
            Integer sector = IdP.getId_sector() > 0 ? IdP.getId_sector() : null;
            // The birth date is converted to a Timestamp, or left null when absent; on update a
            // null keeps the stored date.
            java.sql.Timestamp fecha = IdP.getFecha_nac() == null ? null : java.sql.Timestamp.valueOf(IdP.getFecha_nac());
            // The document type is chosen by length: an 11-character document gets "6" and any
            // other length gets "1". The 17 values are in the same order as the placeholders of
            // both the insert and the update.
            Object[] datos = {IdP.getDocumento(), IdP.getDocumento().length() == 11 ? "6" : "1", IdP.getNombreLargo(),
                IdP.getNombreCorto(), IdP.getSexo(), IdP.getEmail(), IdP.getPaginaweb(), fecha, IdP.isTipoPersona(),
                IdP.isClienteProveedor(), IdP.isDeudaconfidencial(), IdP.isNoaptocredito(), IdP.isConcientizado(),
                IdP.isCopropietario(), IdP.getObservaciones(), IdP.getId_estadocivil(), IdP.getIdEstado()};
            int id;
            if (IdP.getOp() == 1) {
                // The insert returns the generated id_persona as a Number, which is narrowed to
                // int.
                id = ((Number) DataSet.Ejecutar(con, "insert into public.tbl_persona (doc_persona, id_tipodocumento, nombre_razon, "
                        + "razon_comercial, sexo, email, web, fecha_nac, tipo_persona, cliente_proveedor, deuda_confidencial, no_apto, "
                        + "concientizado, copropietario, observaciones, id_estadocivil, id_estado) "
                        + "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) returning id_persona", datos)).intValue();
                // A new person always gets exactly one address row from the form fields.
                DataSet.Ejecutar(con, "insert into public.tbl_direccion (id_persona, direccion, referencia, id_ubigeo, id_sector) "
                        + "values (?,?,?,?,?)", id, IdP.getDireccion(), IdP.getReferencia(), ubigeo, sector);
            } else {
                // On update, Codigo must hold the numeric id_persona; non-numeric text throws
                // NumberFormatException inside the transaction.
                id = Integer.parseInt(IdP.getCodigo());
                // The id is appended as the 18th parameter, for the where clause.
                Object[] upd = java.util.Arrays.copyOf(datos, datos.length + 1);
                upd[datos.length] = id;
                // la fecha de nacimiento que no se envia se conserva
                DataSet.Ejecutar(con, "update public.tbl_persona set doc_persona=?, id_tipodocumento=?, nombre_razon=?, "
                        + "razon_comercial=?, sexo=?, email=?, web=?, fecha_nac=coalesce(?, fecha_nac), tipo_persona=?, "
                        + "cliente_proveedor=?, deuda_confidencial=?, no_apto=?, concientizado=?, copropietario=?, observaciones=?, "
                        + "id_estadocivil=?, id_estado=? where id_persona=?", upd);
                // A positive address id updates that address only if it belongs to this person; an
                // id of 0 or less inserts a new address instead.
                if (IdP.getIddireccion() > 0) {
                    DataSet.Ejecutar(con, "update public.tbl_direccion set direccion=?, referencia=?, id_ubigeo=?, id_sector=? "
                            + "where id_direccion=? and id_persona=?", IdP.getDireccion(), IdP.getReferencia(), ubigeo, sector,
                            (long) IdP.getIddireccion(), id);
                } else {
                    DataSet.Ejecutar(con, "insert into public.tbl_direccion (id_persona, direccion, referencia, id_ubigeo, id_sector) "
                            + "values (?,?,?,?,?)", id, IdP.getDireccion(), IdP.getReferencia(), ubigeo, sector);
                }
            }
            // Phone grid columns: 0 id_telefono (0 for a new phone), 1 type, 3 number, 4 default
            // flag, 5 state.
            sistema.ModelClass fonos = IdP.getModelo();
            for (int i = 0; fonos != null && i < fonos.getRowCount(); i++) {
                int idTelefono = Integer.parseInt(fonos.getValueAt(i, 0).toString());
                int tipo = Integer.parseInt(fonos.getValueAt(i, 1).toString());
                String numero = fonos.getValueAt(i, 3).toString();
                boolean pred = Boolean.parseBoolean(fonos.getValueAt(i, 4).toString());
                int estado = Integer.parseInt(fonos.getValueAt(i, 5).toString());
                // New phones in state 3 are skipped, so a row added and removed before saving
                // never reaches the table. Existing phones are updated with whatever state the row
                // carries, including 3. Rows with a negative id do nothing.
                if (idTelefono == 0 && estado != 3) {
                    DataSet.Ejecutar(con, "insert into public.tbl_telefono (id_persona, id_tipotelefono, numero, predeterminado) "
                            + "values (?,?,?,?)", id, tipo, numero, pred);
                } else if (idTelefono > 0) {
                    DataSet.Ejecutar(con, "update public.tbl_telefono set id_tipotelefono=?, numero=?, predeterminado=?, id_estado=? "
                            + "where id_telefono=? and id_persona=?", tipo, numero, pred, estado, idTelefono, id);
                }
            }
            // The int id is boxed and becomes the second element of the reply.
            return id;
        });
    }
}
