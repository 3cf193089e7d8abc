/*
 * Reads and saves production plans, production orders, their material lines and the workers who
 * finish them. Each save runs its steps inside a lambda given to DataSet.Transaccion on one
 * connection: validate, reject a taken document number with numeroLibre, insert or update, raise
 * the series counter with correlativo, then write the material lines. Finishing or cancelling an
 * order changes its state and, through stock, moves the finished product into its warehouse and
 * the materials out of theirs, or the reverse. Grid cells reach the SQL through entero, texto and
 * numero, and respuesta gives every save the same two-element reply.
 */
package Produccion;

import TableModel.ListTableModel;
import database.DataSet;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import sistema.ModelClass;

/**
 * Produccion: planes de produccion, ordenes de produccion, sus materiales y
 * los colaboradores que las terminan. Las grabaciones responden {"Ok", valor}
 * o {titulo, mensaje de error}.
 */
public class LogProduccion {

    /**
     * The three view readers hand the order's condition to DataSet.Vista unchanged.
     */
    public ListTableModel v_ordenproduccion(IdProduccion IdP) {
        return DataSet.Vista("produccion.v_ordenproduccion", IdP.getCondicion());
    }

    public ListTableModel v_colaboradororden(IdProduccion IdP) {
        return DataSet.Vista("produccion.v_colaboradororden", IdP.getCondicion());
    }

    public ListTableModel V_DETPRODUCCION(IdProduccion IdP) {
        return DataSet.Vista("produccion.v_detproduccion", IdP.getCondicion());
    }

    /** Filas del reporte de la orden de produccion (plantillas/produccion/OrdenProduccion). */
    public ResultSet v_ordenproduccion_r(IdProduccion IdP) throws SQLException {
        // Unlike the view readers, this returns a ResultSet, so the caller reads the rows itself.
        return DataSet.Consulta("select * from produccion.v_ordenproduccion_r " + IdP.getCondicion());
    }

    /** Graba (op 1) o modifica (op 2) un plan de produccion; [1] es el id_plan. */
    public Object[] PROGRAMAINVENTARIO(IdProduccion IdP) {
        return respuesta(DataSet.Transaccion(con -> {
            // The array's order must match the column list and the marks one for one; optional ids
            // go through entero, so a blank cell becomes null.
            Object[] valores = {IdP.getId_empresa(), entero(IdP.getId_sucursal()), IdP.getId_tranzaccion(), IdP.getId_comprobante(),
                IdP.getSerie(), IdP.getNumero(), texto(IdP.getFecha()), IdP.getFecha_inicio(), texto(IdP.getFecha_fin()),
                IdP.getFecha_entrega(), IdP.getNom_planproduccion(), entero(IdP.getId_persona()), IdP.getId_direccion(),
                entero(IdP.getId_vendedor()), IdP.getId_moneda(), IdP.getImp_totalcosto(), IdP.getImp_totalventa(),
                IdP.getObservaciones(), entero(IdP.getId_usuario()), IdP.getId_estado()};
            String columnas = "(id_empresa, id_sucursal, id_tranzaccion, id_comprobante, serie, numero, fecha, fecha_inicio, fecha_fin,"
                    + " fecha_entrega, nom_planproduccion, id_persona, id_direccion, id_vendedor, id_moneda, imp_totalcosto,"
                    + " imp_totalventa, observaciones, id_usuario, id_estado)";
            // Marks 7 to 10 are cast to timestamp, so the date values can arrive as text.
            String marcas = "(?, ?, ?, ?, ?, ?, ?::timestamp, ?::timestamp, ?::timestamp, ?::timestamp, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            // Any op other than 1 is treated as a modification.
            if (IdP.getOp() == 1) {
                numeroLibre(con, "produccion.tbl_planproduccion", "El plan de produccion", IdP.getId_empresa(), IdP.getId_comprobante(),
                        IdP.getSerie(), IdP.getNumero(), null);
                Object id = DataSet.Ejecutar(con, "insert into produccion.tbl_planproduccion " + columnas + " values " + marcas
                        + " returning id_plan", valores);
                // valores[1] is the sucursal already converted by entero.
                correlativo(con, valores[1], IdP.getId_tranzaccion(), IdP.getId_comprobante(), IdP.getSerie(), IdP.getNumero());
                return id;
            }
            // The extra condition excludes the plan being edited, so its own unchanged number does
            // not count as taken.
            numeroLibre(con, "produccion.tbl_planproduccion", "El plan de produccion", IdP.getId_empresa(), IdP.getId_comprobante(),
                    IdP.getSerie(), IdP.getNumero(), "id_plan <> " + IdP.getId_plan());
            // The update reuses the insert's column list as a row assignment, set (cols) =
            // (marks), and the plan id is appended as the last parameter for the where clause.
            Object[] conId = java.util.Arrays.copyOf(valores, valores.length + 1);
            conId[valores.length] = IdP.getId_plan();
            DataSet.Ejecutar(con, "update produccion.tbl_planproduccion set " + columnas + " = " + marcas + " where id_plan = ?", conId);
            return IdP.getId_plan();
        }));
    }

    /**
     * Graba (op 1) o modifica (op 2) una orden de produccion con sus materiales; [1] es el id_ordeproduccion.
     * Columnas del modelo: 0 codigo, 3 cantidad, 5 id_almacen, 6 id_unidad, 7 id_lista.
     */
    public Object[] GrabarOrdenProduccion(IdProduccion IdP) {
        return respuesta(DataSet.Transaccion(con -> {
            // Null, zero and negative quantities are all rejected before anything is written.
            if (IdP.getCantidad() == null || IdP.getCantidad().signum() <= 0) {
                throw new Exception("La cantidad a producir debe ser mayor que cero");
            }
            Object[] valores = {IdP.getId_plan(), IdP.getId_empresa(), entero(IdP.getId_sucursal()), IdP.getId_almacen(),
                IdP.getId_tranzaccion(), IdP.getId_comprobante(), IdP.getSerie(), IdP.getNumero(), texto(IdP.getFecha()),
                IdP.getId_producto(), IdP.getId_unidad(), IdP.getCantidad(), IdP.getMedida(), IdP.getFecha_inicio(),
                texto(IdP.getFecha_fin()), IdP.getFecha_entrega(), entero(IdP.getId_responsable()), entero(IdP.getId_persona()),
                IdP.getId_moneda(), IdP.getImp_totalcosto(), IdP.getImp_totalventa(), IdP.getObservaciones(),
                entero(IdP.getId_usuario())};
            String columnas = "(id_plan, id_empresa, id_sucursal, id_almacen, id_tranzaccion, id_comprobante, serie, numero, fecha,"
                    + " id_producto, id_unidad, cantidad, medida, fecha_inicio, fecha_fin, fecha_entrega, id_responsable, id_persona,"
                    + " id_moneda, imp_totalcosto, imp_totalventa, observaciones, id_usuario)";
            // Unlike the plan, fecha is a timestamp while the three other dates are cast to date.
            String marcas = "(?, ?, ?, ?, ?, ?, ?, ?, ?::timestamp, ?, ?, ?, ?, ?::date, ?::date, ?::date, ?, ?, ?, ?, ?, ?, ?)";
            if (IdP.getOp() == 1) {
                numeroLibre(con, "produccion.tbl_ordenproduccion", "La orden de produccion", IdP.getId_empresa(), IdP.getId_comprobante(),
                        IdP.getSerie(), IdP.getNumero(), null);
                Object id = DataSet.Ejecutar(con, "insert into produccion.tbl_ordenproduccion " + columnas + " values " + marcas
                        + " returning id_ordeproduccion", valores);
                // In this array the sucursal is at index 2, because id_plan comes first.
                correlativo(con, valores[2], IdP.getId_tranzaccion(), IdP.getId_comprobante(), IdP.getSerie(), IdP.getNumero());
                materiales(con, (Long) id, IdP.getModelo());
                return id;
            }
            // The current state is read before the update: 7, 20 and 27 are the states that block
            // editing, as the message below says.
            Object estado = DataSet.Ejecutar(con, "select id_estado from produccion.tbl_ordenproduccion where id_ordeproduccion = ?",
                    IdP.getId_ordeproduccion());
            if (Integer.valueOf(7).equals(estado) || Integer.valueOf(20).equals(estado) || Integer.valueOf(27).equals(estado)) {
                throw new Exception("La orden de produccion ya no se puede modificar (esta anulada, terminada o facturada)");
            }
            numeroLibre(con, "produccion.tbl_ordenproduccion", "La orden de produccion", IdP.getId_empresa(), IdP.getId_comprobante(),
                    IdP.getSerie(), IdP.getNumero(), "id_ordeproduccion <> " + IdP.getId_ordeproduccion());
            Object[] conId = java.util.Arrays.copyOf(valores, valores.length + 1);
            conId[valores.length] = IdP.getId_ordeproduccion();
            DataSet.Ejecutar(con, "update produccion.tbl_ordenproduccion set " + columnas + " = " + marcas
                    + " where id_ordeproduccion = ?", conId);
            // Materials are replaced, not merged: every old line is deleted and the model is
            // written again with items numbered from 1.
            DataSet.Ejecutar(con, "delete from produccion.tbl_detproduccion where id_ordeproduccion = ?", IdP.getId_ordeproduccion());
            materiales(con, IdP.getId_ordeproduccion(), IdP.getModelo());
            return IdP.getId_ordeproduccion();
        }));
    }

    /**
     * Graba los colaboradores de la orden y su nuevo estado (5 en proceso, 20
     * terminada). Al pasar a terminada el producto entra al stock de su
     * almacen; si vuelve a en proceso, sale.
     * Columnas del modelo: 1 DNI, 3 cantidad, 4 obs, 6 id_persona, 7 op (1
     * nuevo, 2 grabado), 8 estado (3 quitado), 9 id_old "id,id_persona,dni".
     */
    public Object[] FINALIZARPRODUCCION(IdProduccion IdP) {
        return respuesta(DataSet.Transaccion(con -> {
            Long id = IdP.getId_ordeproduccion();
            // for update locks the order row, so two finishes of the same order cannot run at
            // once; fila is used because both state and quantity are needed.
            ListTableModel orden = fila(con, "select id_estado, cantidad from produccion.tbl_ordenproduccion where id_ordeproduccion = ? for update", id);
            if (orden.getRowCount() == 0) {
                throw new Exception("No existe la orden de produccion");
            }
            // A finished order (20) is not blocked here, so it can be saved again as finished or
            // sent back to in process.
            int estado = (Integer) orden.getValueAt(0, 0);
            if (estado == 7 || estado == 27) {
                throw new Exception("La orden de produccion esta " + (estado == 7 ? "anulada" : "facturada"));
            }
            ModelClass m = IdP.getModelo();
            BigDecimal total = BigDecimal.ZERO;
            // A null model means no worker lines, so the total stays zero.
            for (int i = 0; m != null && i < m.getRowCount(); i++) {
                String idPersona = texto(m.getValueAt(i, 6));
                if (idPersona == null || idPersona.trim().isEmpty()) {
                    continue; // linea en blanco
                }
                BigDecimal cantidad = numero(m.getValueAt(i, 3));
                // A removed line (state 3) is never inserted and never counts toward the total.
                boolean quitado = "3".equals(texto(m.getValueAt(i, 8)));
                // op 2 marks a line already saved, so it is updated in place, even when it was
                // removed, which sets its state to 3.
                if ("2".equals(texto(m.getValueAt(i, 7)))) {
                    // Only the first comma-separated part of id_old is used; for "15,302,..." the
                    // saved line is 15.
                    Long idOld = Long.valueOf(texto(m.getValueAt(i, 9)).split(",")[0].trim());
                    DataSet.Ejecutar(con, "update produccion.tbl_colaboradororden set cantidad = ?, observaciones = ?, id_estado = ?"
                            + " where id_colaboradororden = ? and id_ordeproduccion = ?",
                            cantidad, texto(m.getValueAt(i, 4)), quitado ? 3 : 1, idOld, id);
                } else if (!quitado) {
                    // item is computed as the order's highest item plus one, so new workers are
                    // numbered after the saved ones.
                    DataSet.Ejecutar(con, "insert into produccion.tbl_colaboradororden (id_ordeproduccion, item, id_persona, cantidad, observaciones)"
                            + " values (?, (select coalesce(max(item), 0) + 1 from produccion.tbl_colaboradororden where id_ordeproduccion = ?), ?, ?, ?)",
                            id, id, Integer.valueOf(idPersona.trim()), cantidad, texto(m.getValueAt(i, 4)) == null ? "" : texto(m.getValueAt(i, 4)));
                }
                if (!quitado) {
                    total = total.add(cantidad);
                }
            }
            // Example: lines of 4 and 6 with the order's quantity at 8 give 10 > 8 and the whole
            // save fails.
            if (total.compareTo((BigDecimal) orden.getValueAt(0, 1)) > 0) {
                throw new Exception("La cantidad asignada a los colaboradores es mayor que la cantidad producida");
            }
            int nuevo = IdP.getId_estado();
            // nuevo is passed twice because both the state and the case expression use it;
            // fecha_termino is cleared whenever the order is not finished.
            DataSet.Ejecutar(con, "update produccion.tbl_ordenproduccion set id_estado = ?, observaciones = ?,"
                    + " fecha_termino = case when ? = 20 then now() else null end where id_ordeproduccion = ?",
                    nuevo, IdP.getObservaciones() == null ? "" : IdP.getObservaciones(), nuevo, id);
            // Stock only moves when the state crosses 20: into finished adds, out of finished
            // subtracts, and saving finished twice moves nothing.
            if (nuevo == 20 && estado != 20) {
                stock(con, id, 1);
            } else if (nuevo != 20 && estado == 20) {
                stock(con, id, -1);
            }
            return "La orden de produccion quedo " + (nuevo == 20 ? "terminada" : "en proceso");
        }));
    }

    /**
     * Anula la orden de produccion (IdEstado 7) y los materiales del modelo
     * (columna 5: id_old = id_detproduccion). Si estaba terminada, su producto
     * sale del stock.
     */
    public Object[] AnularOP(IdProduccion IdP) {
        return respuesta(DataSet.Transaccion(con -> {
            Long id = IdP.getId_ordeproduccion();
            // The row is locked as in FINALIZARPRODUCCION.
            Object estado = DataSet.Ejecutar(con, "select id_estado from produccion.tbl_ordenproduccion where id_ordeproduccion = ? for update", id);
            if (estado == null) {
                throw new Exception("No existe la orden de produccion");
            }
            if ((Integer) estado == 7) {
                throw new Exception("La orden de produccion ya esta anulada");
            }
            if ((Integer) estado == 27) {
                throw new Exception("La orden de produccion ya esta facturada");
            }
            // A finished order's product has already entered stock, so it is taken out before the
            // state changes.
            if ((Integer) estado == 20) {
                stock(con, id, -1);
            }
            // The new state is taken from its text form, so any value whose text is an integer is
            // accepted.
            int nuevo = Integer.parseInt(String.valueOf(IdP.getIdEstado()));
            DataSet.Ejecutar(con, "update produccion.tbl_ordenproduccion set id_estado = ? where id_ordeproduccion = ?", nuevo, id);
            ModelClass m = IdP.getModelo();
            // Only rows with an id_old are updated; the order id in the where clause keeps ids
            // that belong to another order untouched.
            for (int i = 0; m != null && i < m.getRowCount(); i++) {
                String idOld = texto(m.getValueAt(i, 5));
                if (idOld != null && !idOld.trim().isEmpty()) {
                    DataSet.Ejecutar(con, "update produccion.tbl_detproduccion set id_estado = ? where id_detproduccion = ? and id_ordeproduccion = ?",
                            nuevo, Long.valueOf(idOld.trim()), id);
                }
            }
            return "La orden de produccion ha sido anulada";
        }));
    }

    /**
     * Column 6 fills both id_unidad and id_unidadventa, and item follows the model row, starting
     * at 1.
     */
    private static void materiales(Connection con, Long id, ModelClass m) throws SQLException {
        for (int i = 0; m != null && i < m.getRowCount(); i++) {
            DataSet.Ejecutar(con, "insert into produccion.tbl_detproduccion (id_ordeproduccion, item, id_producto, id_almacen, id_unidad,"
                    + " id_lista, id_unidadventa, cantidad) values (?, ?, ?, ?, ?, ?, ?, ?)", id, i + 1, texto(m.getValueAt(i, 0)),
                    entero(m.getValueAt(i, 5)), entero(m.getValueAt(i, 6)), entero(m.getValueAt(i, 7)), entero(m.getValueAt(i, 6)),
                    numero(m.getValueAt(i, 3)));
        }
    }

    /**
     * Suma (signo 1) o resta (-1) la cantidad producida al stock del almacen de la orden, en la unidad base, y
     * mueve al reves sus materiales en el stock de sus almacenes.
     */
    private static void stock(Connection con, Long id, int signo) throws SQLException {
        // The quantity is converted to the base unit with the val_unidad of the price list entry
        // for the order's unit, or 1 when there is none. Example: signo 1, quantity 10, val_unidad
        // 12 adds 120. The on conflict clause creates the stock row or adds to the existing one.
        DataSet.Ejecutar(con, "insert into almacen.tbl_stock (id_almacen, id_producto, stock)"
                + " select o.id_almacen, o.id_producto, ? * o.cantidad * coalesce((select lp.val_unidad from almacen.tbl_listaprecio lp"
                + " where lp.id_producto = o.id_producto and lp.id_unidadventa = o.id_unidad), 1)"
                + " from produccion.tbl_ordenproduccion o where o.id_ordeproduccion = ?"
                + " on conflict (id_almacen, id_producto) do update set stock = almacen.tbl_stock.stock + excluded.stock", signo, id);
        // Materials move against the product: signo 1 subtracts, so quantity 3 with no matching
        // list entry removes 3. Lines in state 7 are skipped.
        DataSet.Ejecutar(con, "select almacen.fn_mover_stock(d.id_almacen, d.id_producto, -? * d.cantidad * coalesce(lp.val_unidad, 1))"
                + " from produccion.tbl_detproduccion d left join almacen.tbl_listaprecio lp on lp.id_listaprecio = d.id_lista"
                + " where d.id_ordeproduccion = ? and d.id_estado <> 7", signo, id);
    }

    /** Rechaza un numero de documento que ya esta grabado. */
    private static void numeroLibre(Connection con, String tabla, String documento, Object empresa, Object comprobante,
            String serie, String numero, String excepto) throws Exception {
        // excepto is joined to the query as SQL text.
        Object hay = DataSet.Ejecutar(con, "select count(*) from " + tabla + " where id_empresa = ? and id_comprobante = ? and serie = ?"
                + " and numero = ?" + (excepto == null ? "" : " and " + excepto), empresa, comprobante, serie, numero);
        if (((Number) hay).intValue() > 0) {
            throw new Exception(documento + " " + serie + "-" + numero + " ya esta registrado");
        }
    }

    /** El ultimo numero usado de la serie (el formulario propone el siguiente). */
    static void correlativo(Connection con, Object sucursal, String tranzaccion, Object comprobante, String serie, String numero)
            throws SQLException {
        // greatest only lets the counter grow: with the counter at 40, saving number "38" leaves
        // it at 40. numero must hold an integer, or Integer.valueOf throws.
        DataSet.Ejecutar(con, "update public.tbl_configseries set correlativo = greatest(correlativo, ?) where id_sucursal = ?"
                + " and id_tranzaccion = ? and id_comprobante = ? and serie = ?",
                Integer.valueOf(numero.trim()), sucursal, tranzaccion, comprobante, serie);
    }

    /**
     * Runs a query on the transaction's connection and returns every row; try-with-resources
     * closes the statement and the result set.
     */
    private static ListTableModel fila(Connection con, String sql, Object... p) throws SQLException {
        try (java.sql.PreparedStatement ps = con.prepareStatement(sql)) {
            for (int i = 0; i < p.length; i++) {
                ps.setObject(i + 1, p[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                return new ListTableModel(rs);
            }
        }
    }

    /** El error de la transaccion como {titulo, mensaje}, que es como lo muestran los formularios. */
    static Object[] respuesta(Object[] r) {
        // Example: {"Ok", 5} is returned as is; {"Order not found"} becomes {"Error", "Order not
        // found"}.
        return "Ok".equals(r[0]) ? r : new Object[]{"Error", r[0]};
    }

    /**
     * Example: " 12 " gives 12; null or a blank cell gives null; other text throws
     * NumberFormatException.
     */
    static Integer entero(Object valor) {
        String s = texto(valor);
        return s == null || s.trim().isEmpty() ? null : Integer.valueOf(s.trim());
    }

    static String texto(Object valor) {
        return valor == null ? null : valor.toString();
    }

    static BigDecimal numero(Object valor) {
        String s = texto(valor);
        // Commas are removed as thousands separators, so "1,250.50" gives 1250.50; null or a blank
        // cell gives zero rather than null.
        return s == null || s.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(s.replace(",", "").trim());
    }
}
