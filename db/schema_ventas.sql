-- Ventas (area): vales de consumo con sus lineas, recibos de consumo contra vales, meses, y sus vistas.

create table public.tbl_mes (
    id_mes integer primary key,
    descripcion varchar(20) not null
);

-- vale de consumo: un cliente (consumidor) recibe productos a cuenta; se factura despues al cliente de facturacion
create table ventas.tbl_valesconsumo (
    id_vale serial primary key,
    id_sucursal integer not null references public.tbl_sucursal,
    id_comprobante integer not null references public.tbl_comprobante,
    serie_vale varchar(10) not null,
    nro_vale varchar(15) not null,
    fec_emision timestamp not null default now(),
    fec_vencimiento timestamp,
    id_cliente integer not null references public.tbl_persona,
    id_direccion bigint,
    id_clientefactura integer references public.tbl_persona,
    id_direccionfactura bigint,
    id_vendedor integer references public.tbl_persona, -- quien autorizo
    concepto varchar(200) not null default '',
    vehiculo varchar(60) not null default '',
    placa varchar(20) not null default '',
    conductor varchar(100) not null default '',
    kilometraje varchar(20) not null default '',
    id_moneda integer not null default 1 references public.tbl_moneda,
    imp_vale numeric(14,2) not null default 0,
    imp_pendiente numeric(14,2) not null default 0,   -- lo que falta consumir (baja con los recibos)
    facturado boolean not null default false,
    id_facturacion integer,
    id_sucursalfac integer,
    id_usuario integer,
    id_estado integer not null default 1 references public.tbl_estado, -- 1 activo, 7 anulado
    fecha_registro timestamp not null default now(),
    unique (id_comprobante, serie_vale, nro_vale)
);

create table ventas.tbl_detvalesconsumo (
    id_detvale serial primary key,
    id_vale integer not null references ventas.tbl_valesconsumo on delete cascade,
    id_sucursal_vale integer not null,
    item integer not null,
    id_producto varchar(20) not null,
    id_unidadventa integer,
    id_listaprecio integer,
    lista_precio integer not null default 1,
    cantidad numeric(14,4) not null default 0,
    precio numeric(14,4) not null default 0,
    imp_dscto numeric(14,2) not null default 0,
    imp_total numeric(14,2) not null default 0,
    id_estado integer not null default 1 references public.tbl_estado
);

-- recibo de consumo (REV) contra un vale: lo despachado de un producto del vale
create table ventas.tbl_recibo_vales_consumo (
    id_consumovale bigserial primary key,
    id_comprobante integer not null references public.tbl_comprobante,
    serie varchar(10) not null,
    numero varchar(15) not null,
    fecha_consumo timestamp not null default now(),
    id_sucursal integer not null,                      -- sucursal del vale
    id_vale integer not null references ventas.tbl_valesconsumo,
    vehiculo varchar(60) not null default '',
    placa varchar(20) not null default '',
    conductor varchar(100) not null default '',
    id_direccion bigint,
    id_cliente integer references public.tbl_persona,
    id_isla integer,
    id_producto varchar(20) not null,
    id_unidadventa integer,
    id_listaprecio integer,
    cantidad numeric(14,4) not null default 0,
    precio numeric(14,4) not null default 0,
    imp_total numeric(14,2) not null default 0,
    glosa varchar(300) not null default '',
    id_caja integer,
    id_turno integer,
    id_usuario integer,
    id_estado integer not null default 1 references public.tbl_estado, -- 1 activo, 7 anulado
    fecha_registro timestamp not null default now()
);

-- LogCommon.lista_Meses: [0] id_mes, [1] mes
create view public.lista_meses as
select id_mes, descripcion as mes from public.tbl_mes;

-- LogCommon.v_moneda: [0] id_moneda, [2] moneda
create view public.v_moneda as
select id_moneda, simbolo, descripcion, predeterminado from public.tbl_moneda;

-- lineas de un vale (frmIngVales): [0] item, [1] codigo, [2] producto, [3] unidad, [4] cantidad, [5] lista de precio,
-- [6] precio, [7] dscto, [8] total, [9] id_unidad, [10] id_lista, [11] id_estado
create view ventas.v_detvalesconsumo as
select d.item, d.id_producto, coalesce(p.nombrecompleto, '') as producto, coalesce(u.abreviatura, '') as unidad, d.cantidad,
       d.lista_precio, d.precio, d.imp_dscto, d.imp_total, coalesce(d.id_unidadventa, 0) as id_unidadventa,
       coalesce(d.id_listaprecio, 0) as id_listaprecio, d.id_estado, d.id_vale, d.id_sucursal_vale as id_sucrusal_vale
from ventas.tbl_detvalesconsumo d
left join almacen.tbl_producto p on p.id_producto = d.id_producto
left join almacen.tbl_unimed u on u.id_unimed = d.id_unidadventa
where d.id_estado <> 3;

-- lineas de un vale en el orden de frmIngValesVarios: [1] cantidad, [2] lista, [3] precio, [4] dscto, [5] total,
-- [6] codigo, [7] producto, [8] id_unidad, [9] unidad, [10] id_lista, [11] item, [13] id_estado
create view ventas.v_detvalesconsumovarios as
select d.id_vale, d.cantidad, d.lista_precio, d.precio, d.imp_dscto, d.imp_total, d.id_producto,
       coalesce(p.nombrecompleto, '') as producto, coalesce(d.id_unidadventa, 0) as id_unidadventa,
       coalesce(u.abreviatura, '') as unidad, coalesce(d.id_listaprecio, 0) as id_listaprecio, d.item,
       d.id_sucursal_vale as id_sucrusal_vale, d.id_estado
from ventas.tbl_detvalesconsumo d
left join almacen.tbl_producto p on p.id_producto = d.id_producto
left join almacen.tbl_unimed u on u.id_unimed = d.id_unidadventa
where d.id_estado <> 3;

-- lista de vales (frmListValesConsumo; la fila entera va a frmIngVales): [0] id_vale, [1] fec_emision, [2] concepto,
-- [3] moneda, [4] imp_vale, [5] id_direccion, [6] id_moneda, [7] nro_vale, [8] imp_pendiente, [9] id_cliente,
-- [10] doc_persona, [11] cliente, [12] id autorizado, [13] vehiculo, [14] placa, [15] conductor, [16] id_sucursal,
-- [17] serie, [18] id_comprobante, [19] id_estado, [20] estado, [21] kilometraje, [22] fecha (texto), [23] autorizado,
-- [24] vale (serie-numero), [25] facturado, [26] documento de venta, [27] id cliente facturacion,
-- [28] id direccion facturacion, [29] doc cliente facturacion, [30] cliente facturacion, [31] id_cliente
create view ventas.v_valesconsumo as
select v.id_vale, v.fec_emision, v.concepto, m.simbolo as moneda, v.imp_vale, coalesce(v.id_direccion, 0) as id_direccion,
       v.id_moneda, v.nro_vale, v.imp_pendiente, v.id_cliente::text as id_persona, c.doc_persona, c.nombre_razon as cliente,
       coalesce(v.id_vendedor::text, '') as id_vendedor, v.vehiculo, v.placa, v.conductor, v.id_sucursal, v.serie_vale,
       v.id_comprobante, v.id_estado, e.descripcion as estado, v.kilometraje,
       to_char(v.fec_emision, 'YYYY-MM-DD HH24:MI:SS') as fecha, coalesce(a.nombre_razon, '') as autorizado,
       v.serie_vale || '-' || v.nro_vale as vale, v.facturado,
       coalesce(f.serie || '-' || f.numero, '') as documento_venta, coalesce(v.id_clientefactura::text, '') as id_clientefactura,
       coalesce(v.id_direccionfactura, 0) as id_direccionfactura, coalesce(cf.doc_persona, '') as doc_clientefactura,
       coalesce(cf.nombre_razon, '') as clientefactura, v.id_cliente
from ventas.tbl_valesconsumo v
join public.tbl_persona c on c.id_persona = v.id_cliente
join public.tbl_moneda m on m.id_moneda = v.id_moneda
join public.tbl_estado e on e.id_estado = v.id_estado
left join public.tbl_persona a on a.id_persona = v.id_vendedor
left join public.tbl_persona cf on cf.id_persona = v.id_clientefactura
left join ventas.tbl_facturacion f on f.id_facturacion = v.id_facturacion;

-- vales activos por facturar, uno por vale y familia de sus productos (frmFacturarVales, frmFacturacionParcialVales):
-- [0] id_vale, [1] id_sucursal, [2] fec_emision, [5] imp_vale, [9] imp_pendiente, [10] lista de precio, [12] cliente,
-- [19] id_estado, [20] estado, [24] vale, [28] concepto, [29] id_familia, [30] familia, [31] id_cliente
create view ventas.v_valesconsumofact as
select v.id_vale, v.id_sucursal, v.fec_emision, m.simbolo as moneda, v.nro_vale, v.imp_vale, v.id_moneda, v.serie_vale,
       v.id_comprobante, v.imp_pendiente, 1 as lista_precio, c.doc_persona, c.nombre_razon as cliente, v.vehiculo, v.placa,
       v.conductor, v.id_vendedor, v.id_direccion, v.id_clientefactura, v.id_estado, e.descripcion as estado, v.kilometraje,
       v.facturado, v.id_usuario, v.serie_vale || '-' || v.nro_vale as vale, v.fec_vencimiento, v.id_direccionfactura,
       v.fecha_registro, v.concepto, fa.id_familia, fa.familia, v.id_cliente::text as id_cliente
from ventas.tbl_valesconsumo v
join public.tbl_persona c on c.id_persona = v.id_cliente
join public.tbl_moneda m on m.id_moneda = v.id_moneda
join public.tbl_estado e on e.id_estado = v.id_estado
join lateral (select distinct p.id_familia, f.descripcion as familia
              from ventas.tbl_detvalesconsumo d
              join almacen.tbl_producto p on p.id_producto = d.id_producto
              join almacen.tbl_familia f on f.id_familia = p.id_familia
              where d.id_vale = v.id_vale and d.id_estado <> 3) fa on true
where v.id_estado = 1 and not v.facturado;

-- una fila por linea de vale, para los reportes de cuentas de vales (plantillas CreditosVales y
-- creditos/CreditosAgrupadosVales)
create view ventas.v_valesconsumo_r as
select v.id_vale, v.id_sucursal, v.serie_vale || '-' || v.nro_vale as vale, v.serie_vale, v.nro_vale, v.fec_emision,
       v.id_cliente, c.nombre_razon as cliente, c.doc_persona, v.concepto, v.placa, v.vehiculo, v.conductor,
       d.item, d.id_producto, coalesce(p.nombrecompleto, '') as producto, p.id_familia, coalesce(fa.descripcion, '') as familia,
       d.cantidad, d.precio, d.imp_total, v.imp_vale, v.imp_pendiente, m.simbolo as moneda, v.id_estado,
       e.descripcion as estado, v.facturado, v.id_facturacion as id_venta,
       coalesce(f.serie || '-' || f.numero, '') as documento_venta, f.fecha_venta
from ventas.tbl_valesconsumo v
join ventas.tbl_detvalesconsumo d on d.id_vale = v.id_vale and d.id_estado <> 3
join public.tbl_persona c on c.id_persona = v.id_cliente
join public.tbl_moneda m on m.id_moneda = v.id_moneda
join public.tbl_estado e on e.id_estado = v.id_estado
left join almacen.tbl_producto p on p.id_producto = d.id_producto
left join almacen.tbl_familia fa on fa.id_familia = p.id_familia
left join ventas.tbl_facturacion f on f.id_facturacion = v.id_facturacion;

-- vales con saldo por consumir (picker frmSearchValesConsumo)
create view ventas.v_searchvalesconsumo as
select v.id_vale, v.serie_vale, v.nro_vale, c.doc_persona, c.nombre_razon as cliente, v.concepto, v.imp_vale,
       v.imp_pendiente, v.id_sucursal, coalesce(v.id_direccion, 0) as id_direccion, v.id_cliente, v.fec_emision,
       v.serie_vale || '-' || v.nro_vale as vale
from ventas.tbl_valesconsumo v
join public.tbl_persona c on c.id_persona = v.id_cliente
where v.id_estado = 1;

-- productos de un vale con lo que queda por consumir (picker frmListDetalleValeConsumo)
create view ventas.v_detvaleconsumo_saldo as
select d.id_vale, d.id_sucursal_vale, d.item, d.id_producto, coalesce(p.nombrecompleto, '') as producto,
       coalesce(u.abreviatura, '') as unidad, d.cantidad,
       d.cantidad - coalesce((select sum(r.cantidad) from ventas.tbl_recibo_vales_consumo r where r.id_vale = d.id_vale
                              and r.id_producto = d.id_producto and r.id_estado = 1), 0) as saldo,
       d.precio, d.imp_total, coalesce(d.id_listaprecio, 0) as id_listaprecio, coalesce(d.id_unidadventa, 0) as id_unidadventa
from ventas.tbl_detvalesconsumo d
left join almacen.tbl_producto p on p.id_producto = d.id_producto
left join almacen.tbl_unimed u on u.id_unimed = d.id_unidadventa
where d.id_estado <> 3;

-- recibos de consumo (frmListConsumosVales; la fila va a frmNewConsumoContraVales): [0] id, [1] fecha (texto),
-- [2] T./Doc, [3] serie, [4] numero, [5] consumidor, [6] cliente, [7] imp consumo, [8] nro vale, [9] imp vale,
-- [10] imp pendiente, [11] id_producto, [12] id_unidad, [13] id_lista, [14] id_vale, [15] id_sucursal, [16] id_isla,
-- [17] cantidad, [18] precio, [19] id_direccion, [20] id_cliente, [21] doc cliente, [22] producto, [23] serie vale,
-- [24] numero vale, [25] glosa, [26] id_estado, [27] id_turno
create view ventas.v_recibo_vales_consumo as
select r.id_consumovale, to_char(r.fecha_consumo, 'YYYY-MM-DD HH24:MI:SS') as fecha, co.descripcion_corta as documento,
       r.serie, r.numero, c.nombre_razon as consumidor, coalesce(cf.nombre_razon, c.nombre_razon) as cliente, r.imp_total,
       v.serie_vale || '-' || v.nro_vale as nrovale, v.imp_vale, v.imp_pendiente, r.id_producto,
       coalesce(r.id_unidadventa, 0) as id_unidadventa, coalesce(r.id_listaprecio, 0) as id_listaprecio, r.id_vale,
       r.id_sucursal, coalesce(r.id_isla, 1) as id_isla, r.cantidad, r.precio, coalesce(r.id_direccion, 0) as id_direccion,
       r.id_cliente::text as id_cliente, c.doc_persona, coalesce(p.nombrecompleto, '') as producto, v.serie_vale,
       v.nro_vale, r.glosa, r.id_estado, coalesce(r.id_turno, 1) as id_turno, e.descripcion as estado
from ventas.tbl_recibo_vales_consumo r
join ventas.tbl_valesconsumo v on v.id_vale = r.id_vale
join public.tbl_comprobante co on co.id_comprobante = r.id_comprobante
join public.tbl_persona c on c.id_persona = r.id_cliente
left join public.tbl_persona cf on cf.id_persona = v.id_clientefactura
left join almacen.tbl_producto p on p.id_producto = r.id_producto
join public.tbl_estado e on e.id_estado = r.id_estado
order by r.id_consumovale;
