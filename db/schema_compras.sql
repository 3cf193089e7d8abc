-- Compras: vistas de las ordenes de compra / pedidos a proveedores y de los requerimientos que importan.
-- (las tablas compras.tbl_ordencotizacompra, tbl_detordencotizacompra, tbl_requerimiento y tbl_detrequerimiento
-- estan en schema.sql porque almacen y produccion tambien las usan)

-- una fila por orden, en el orden en que la lee frmNewOrdencompra / frmNewPedidoProveedores al editarla:
-- [0] id, [1] documento, [2] fecha, [3] doc. proveedor, [4] proveedor, [5] fecha de entrega, [7] total,
-- [10] id_proveedor, [11] id_dirproveedor, [12] doc. cliente, [13] cliente, [14] id_direccionfactura, [15] id_cliente,
-- [16] responsable, [17] id_responsable, [18] solicitante, [19] id_solicitante, [20] bruto, [21] dscto, [22] valor venta,
-- [23] igv, [24] percepcion, [25] serie, [26] numero, [27] lugar de entrega, [29] id_sucursal, [30] tipo de cambio
create view compras.v_ordencompra as
select o.id_cotizaorden, o.serie || '-' || o.numero as documento, o.fecha, pr.doc_persona as doc_proveedor,
       pr.nombre_razon as proveedor, coalesce(o.fecha_entrega, o.fecha) as fecha_entrega, m.descripcion as moneda,
       o.imp_total, e.descripcion as estado, coalesce(tv.descripcion, '') as forma_pago, o.id_proveedor,
       coalesce(o.id_dirproveedor, 0) as id_dirproveedor, coalesce(cl.doc_persona, '') as doc_cliente,
       coalesce(cl.nombre_razon, '') as cliente, coalesce(o.id_direccionfactura, 0) as id_direccionfactura,
       coalesce(o.id_clientefactura::text, '') as id_cliente, coalesce(re.nombre_razon, '') as responsable,
       coalesce(o.id_responsablecompra::text, '') as id_responsable, coalesce(so.nombre_razon, '') as solicitante,
       coalesce(o.id_solicitoordencompra::text, '') as id_solicitante, o.imp_bruto, o.imp_dscto, o.valor_venta,
       o.imp_igv, o.imp_persepcion, o.serie, o.numero, o.lugar_entrega, o.id_estado, o.id_sucursal, o.tipo_cambio,
       o.id_empresa, o.id_comprobante, o.id_moneda, o.id_tipoventa, o.id_operacion, o.total_dolares,
       s.descripcion as sucursal, c.descripcion_corta as comprobante
from compras.tbl_ordencotizacompra o
join public.tbl_persona pr on pr.id_persona = o.id_proveedor
left join public.tbl_persona cl on cl.id_persona = o.id_clientefactura
left join public.tbl_persona re on re.id_persona = o.id_responsablecompra
left join public.tbl_persona so on so.id_persona = o.id_solicitoordencompra
join public.tbl_moneda m on m.id_moneda = o.id_moneda
join public.tbl_estado e on e.id_estado = o.id_estado
left join public.tbl_tipoventa tv on tv.id_tipoventa = o.id_tipoventa
join public.tbl_sucursal s on s.id_sucursal = o.id_sucursal
join public.tbl_comprobante c on c.id_comprobante = o.id_comprobante;

-- lineas de una orden en el orden de la grilla (LogOrdenCompra.V_DETORDENCOMPRA): [1] item, [2] tipo, [3] codigo,
-- [4] descripcion, [5] unidad, [6] cantidad, [7] precio, [8] %dscto, [9] igv, [10] valor venta, [11] total, [12] "+",
-- [13] imp. dscto, [14] bruto, [15] id_unidad, [16] id_lista, [17] %igv, [18] cantidad_edita, [19] controla_stock,
-- [20] costo, [21] estado, [22] val_unidad, [23] val_minimo, [24] op (2: ya grabada), [25] id_old,
-- [26] total en la otra moneda
create view compras.v_detordencompra as
select d.id_detcotizaorden, d.item, d.tipo, d.id_producto, d.descripcion, d.unidad, d.cantidad, d.precio,
       d.porcent_dscto, d.imp_igv, d.valor_venta, d.imp_total, '+'::varchar as agrega, d.imp_dscto, d.imp_bruto,
       coalesce(d.id_unidad::text, '') as id_unidad, coalesce(d.id_lista::text, '') as id_lista, d.porcent_igv,
       d.cantidad_edita, d.controla_stock, d.costo_alm, d.id_estado::text as estado, d.val_unidad, d.val_minimo,
       '2'::varchar as op, d.id_detcotizaorden::text as id_old, d.imp_total_moneda, d.id_cotizaorden,
       d.cantidad_atendida
from compras.tbl_detordencotizacompra d
order by d.id_cotizaorden, d.item;

-- reporte de la orden de compra: una fila por linea con los datos de la cabecera
create view compras.v_ordencomprarpt as
select o.id_cotizaorden, c.descripcion as comprobante, o.serie, o.numero, o.serie || '-' || o.numero as documento,
       o.fecha, coalesce(o.fecha_entrega, o.fecha) as fecha_entrega, pr.doc_persona as doc_proveedor,
       pr.nombre_razon as proveedor, coalesce(dp.direccion, '') as direccion_proveedor,
       coalesce(cl.doc_persona, '') as doc_cliente, coalesce(cl.nombre_razon, '') as cliente,
       coalesce(dc.direccion, '') as direccion_cliente, o.lugar_entrega, coalesce(tv.descripcion, '') as forma_pago,
       m.descripcion as moneda, m.simbolo, coalesce(so.nombre_razon, '') as solicitante,
       coalesce(re.nombre_razon, '') as responsable, s.descripcion as sucursal, e.descripcion as estado,
       d.item, d.id_producto as codigo, d.descripcion, d.unidad, d.cantidad, d.precio, d.porcent_dscto,
       d.imp_total as total_linea, o.imp_bruto, o.imp_dscto, o.valor_venta, o.imp_igv, o.imp_persepcion, o.imp_total,
       o.tipo_cambio, o.id_sucursal
from compras.tbl_ordencotizacompra o
join compras.tbl_detordencotizacompra d on d.id_cotizaorden = o.id_cotizaorden
join public.tbl_persona pr on pr.id_persona = o.id_proveedor
left join public.tbl_direccion dp on dp.id_direccion = o.id_dirproveedor
left join public.tbl_persona cl on cl.id_persona = o.id_clientefactura
left join public.tbl_direccion dc on dc.id_direccion = o.id_direccionfactura
left join public.tbl_persona re on re.id_persona = o.id_responsablecompra
left join public.tbl_persona so on so.id_persona = o.id_solicitoordencompra
left join public.tbl_tipoventa tv on tv.id_tipoventa = o.id_tipoventa
join public.tbl_moneda m on m.id_moneda = o.id_moneda
join public.tbl_estado e on e.id_estado = o.id_estado
join public.tbl_sucursal s on s.id_sucursal = o.id_sucursal
join public.tbl_comprobante c on c.id_comprobante = o.id_comprobante
order by o.id_cotizaorden, d.item;

-- requerimientos de compra para importar en la orden (frmSearchRequerimientocompra): [0] id_requecompra,
-- [1] documento, [2] fecha, [3] solicitante, [4] observaciones, [5] estado
create view compras.v_searchrequerimientocompra as
select r.id_requecompra, case when r.serie = '' then r.id_requecompra::text else r.serie || '-' || r.numero end as documento,
       r.fecha, coalesce(p.nombre_razon, '') as solicitante, r.observaciones, e.descripcion as estado, r.id_estado,
       r.id_sucursal, r.id_empresa
from compras.tbl_requerimiento r
left join public.tbl_persona p on p.id_persona = r.id_solicitante
join public.tbl_estado e on e.id_estado = r.id_estado;
