-- Listados de ventas: lineas para anular, notas de credito y debito, percepciones, documentos
-- relacionados de una venta y series de productos disponibles. Se carga despues de schema.sql.

-- lineas de un documento para anularlo (LogFacturacion.v_detfacturacion): [0] item, [1] id_almacen, [2] id_producto,
-- [3] id_unidad, [4] cantidad; se filtra por id_sucursal e id_facturacion
create view ventas.v_detfacturacion as
select d.item, coalesce(d.id_almacen, 0) as id_almacen, d.id_producto, coalesce(d.id_unidadventa, 0) as id_unidad, d.cantidad,
       d.id_facturacion, d.id_sucursal, d.id_estado
from ventas.tbl_detfacturacion d
where d.id_estado <> 3
order by d.id_facturacion, d.item;

-- ===================================================================
-- Notas de credito y de debito: documentos de ventas.tbl_facturacion con nota_credito / nota_debito y el
-- documento de venta que modifican (id_facturacionref, id_sucursalref)
-- ===================================================================
-- cabecera de las notas, en el orden de la cabecera de ventas: [0] id_facturacion, [1] fecha, [2] comprobante,
-- [3] moneda, [4] importe, [5] t.cambio, [8] id_estado, [10] cliente, [11] id_comprobante, [12] tipo de venta,
-- [13] serie, [14] numero, [15] estado, [16] id_sucursal, [36] motivo (glosa), [37] id_facturacionref,
-- [38] id_sucursalref, [43] documento de origen; se filtra por nota_credito / nota_debito, id_empresa, cliente,
-- comprobante, id_cliente y fecha_venta
create view ventas.v_notas as
select f.id_facturacion, f.fecha_venta as fecha, f.serie || '-' || f.numero as comprobante, mo.simbolo as moneda, f.imp_total,
       f.tipo_cambio, coalesce(f.id_cliente::text, '') as id_cliente, coalesce(f.id_direccion::text, '') as id_direccion, f.id_estado,
       coalesce(p.doc_persona, f.dni_cliente) as doc_persona, coalesce(p.nombre_razon, f.nomape_cliente) as cliente,
       f.id_comprobante, coalesce(tv.descripcion, '') as tipoventa, f.serie, f.numero, es.descripcion as estado, f.id_sucursal,
       f.id_tranzaccion, f.id_empresa, c.descripcion_corta as documento, f.id_facturacion::text || f.id_sucursal::text as id_documentoventa,
       f.id_tipoventa, f.id_moneda, coalesce(v.doc_persona, '') as doc_vendedor, coalesce(v.nombre_razon, '') as vendedor,
       coalesce(f.id_vendedor::text, '') as id_vendedor, f.imp_bruto, f.imp_dscto, f.valor_venta, f.porcent_igv, f.imp_igv,
       f.imp_neto, coalesce(f.id_igv, 1) as id_igv, f.id_operacion, coalesce(f.id_tipocambio, 1) as id_tipocambio,
       f.tipo_cambio as tipocambio, f.glosa, coalesce(f.id_facturacionref, 0) as id_facturacionref,
       coalesce(f.id_sucursalref, 0) as id_sucursalref, coalesce(r.serie || '-' || r.numero, '') as nro_origen,
       r.fecha_venta as fecha_origen, ''::varchar as preventa, f.fecha_venta,
       coalesce(rc.descripcion_corta || ' ' || r.serie || '-' || r.numero, '') as doc_origen, f.nota_credito, f.nota_debito
from ventas.tbl_facturacion f
join public.tbl_comprobante c on c.id_comprobante = f.id_comprobante
join public.tbl_moneda mo on mo.id_moneda = f.id_moneda
join public.tbl_estado es on es.id_estado = f.id_estado
left join public.tbl_tipoventa tv on tv.id_tipoventa = f.id_tipoventa
left join public.tbl_persona p on p.id_persona = f.id_cliente
left join public.tbl_persona v on v.id_persona = f.id_vendedor
left join ventas.tbl_facturacion r on r.id_facturacion = f.id_facturacionref
left join public.tbl_comprobante rc on rc.id_comprobante = r.id_comprobante
where f.nota_credito or f.nota_debito;

create view ventas.v_listar_cabecera_nota_credito as
select * from ventas.v_notas where nota_credito;

create view ventas.v_listar_cabecera_nota_debito as
select * from ventas.v_notas where nota_debito;

-- impresion de una nota (plantilla de su serie): una fila por linea; se filtra por id_facturacion::text || id_sucursal::text
create view ventas.v_impnotascredito as
select f.id_facturacion, f.id_sucursal, c.descripcion as documento, f.serie || '-' || f.numero as comprobante, f.fecha_venta,
       coalesce(p.nombre_razon, f.nomape_cliente) as cliente, coalesce(p.doc_persona, f.dni_cliente) as doc_cliente,
       f.direccion_cliente as direccion, mo.simbolo as moneda, coalesce(rc.descripcion || ' ' || r.serie || '-' || r.numero, '') as doc_origen,
       f.glosa as motivo, f.valor_venta, f.imp_igv, f.imp_total, d.item, d.id_producto, d.descripcion, d.unidad, d.cantidad,
       d.precio, d.imp_total as total_linea
from ventas.tbl_facturacion f
join ventas.tbl_detfacturacion d on d.id_facturacion = f.id_facturacion and d.id_estado <> 3
join public.tbl_comprobante c on c.id_comprobante = f.id_comprobante
join public.tbl_moneda mo on mo.id_moneda = f.id_moneda
left join public.tbl_persona p on p.id_persona = f.id_cliente
left join ventas.tbl_facturacion r on r.id_facturacion = f.id_facturacionref
left join public.tbl_comprobante rc on rc.id_comprobante = r.id_comprobante
where f.nota_credito or f.nota_debito
order by f.id_facturacion, d.item;

-- ===================================================================
-- Percepciones: comprobante de percepcion (serie propia) de las ventas que la llevan
-- ===================================================================
create table ventas.tbl_percepcion (
    id_percepcion bigserial primary key,
    id_sucursal integer not null references public.tbl_sucursal,
    id_empresa integer not null references public.tbl_empresa,
    id_comprobante integer not null references public.tbl_comprobante,
    serie varchar(10) not null,
    numero varchar(15) not null,
    fecha timestamp not null default now(),
    id_cliente integer references public.tbl_persona,
    doc_cliente varchar(15) not null default '',
    cliente varchar(200) not null default '',
    id_moneda integer not null default 1 references public.tbl_moneda,
    tasa numeric(6,2) not null default 0,
    imp_venta numeric(14,2) not null default 0,
    imp_percepcion numeric(14,2) not null default 0,
    imp_total numeric(14,2) not null default 0,       -- lo cobrado: venta mas percepcion
    glosa varchar(300) not null default '',
    id_usuario integer,
    id_usuarioanula integer,
    fecha_anula timestamp,
    id_estado integer not null default 1 references public.tbl_estado, -- 1 emitido, 7 anulado
    fecha_registro timestamp not null default now(),
    unique (id_empresa, id_comprobante, serie, numero)
);

-- ventas que cubre el comprobante de percepcion
create table ventas.tbl_detpercepcion (
    id_detpercepcion bigserial primary key,
    id_percepcion bigint not null references ventas.tbl_percepcion on delete cascade,
    id_sucursal integer not null,
    item integer not null default 1,
    id_facturacion integer not null references ventas.tbl_facturacion,
    id_sucursalfac integer not null,
    documento varchar(40) not null default '',
    fecha_venta timestamp not null,
    imp_venta numeric(14,2) not null default 0,
    tasa numeric(6,2) not null default 0,
    imp_percepcion numeric(14,2) not null default 0,
    imp_cobrar numeric(14,2) not null default 0
);

-- ventas con percepcion aun sin comprobante (LogFacturacion.V__PERCEPCION__X__VENTA): [0] nrocomprobante, [1] fecha de
-- pago, [2] cliente, [3] tipo de venta, [4] importe, [5] moneda, [6] % percepcion, [7] percepcion, [8] importe a cobrar,
-- [9] id_facturacion, [10] id_sucursal, [19] fecha de venta; se filtra por id_empresa, cliente, nrocomprobante,
-- id_cliente y fecha_venta
create view ventas.v__percepcion__x__venta as
select f.serie || '-' || f.numero as nrocomprobante,
       coalesce((select max(g.fecha_mov) from ventas.tbl_pagofacturacion g where g.id_facturacion = f.id_facturacion
                 and g.id_estado = 1), f.fecha_venta)::date as fecha_pago,
       coalesce(p.nombre_razon, f.nomape_cliente) as cliente, coalesce(tv.descripcion, '') as tipoventa, f.imp_total,
       mo.simbolo as moneda, f.tasa_percepcion, f.imp_percepcion, f.imp_total + f.imp_percepcion as imp_cobrar,
       f.id_facturacion, f.id_sucursal, f.id_empresa, coalesce(f.id_cliente::text, '') as id_cliente,
       coalesce(p.doc_persona, f.dni_cliente) as doc_cliente, f.id_comprobante, f.serie, f.numero, f.id_moneda,
       c.descripcion_corta as documento, f.fecha_venta
from ventas.tbl_facturacion f
join public.tbl_comprobante c on c.id_comprobante = f.id_comprobante
join public.tbl_moneda mo on mo.id_moneda = f.id_moneda
left join public.tbl_tipoventa tv on tv.id_tipoventa = f.id_tipoventa
left join public.tbl_persona p on p.id_persona = f.id_cliente
where f.imp_percepcion > 0 and f.id_estado = 1 and not f.nota_credito and not f.nota_debito
  and not exists (select 1 from ventas.tbl_detpercepcion d join ventas.tbl_percepcion e on e.id_percepcion = d.id_percepcion
                  where d.id_facturacion = f.id_facturacion and e.id_estado = 1);

-- comprobantes de percepcion (LogPercepcion.V__PERCEPCIONES): [0] documento, [1] fecha, [2] cliente, [3] moneda,
-- [4] percepcion, [5] total cobrado, [6] id_percepcion, [7] id_sucursal, [11] id_comprobante, [12] serie,
-- [13] numero, [14] estado, [15] id_estado, [16] glosa, [17] % percepcion, [18] documentos de venta;
-- se filtra por id_empresa, cliente, documento, id_cliente y fecha
create view ventas.v__percepciones as
select e.serie || '-' || e.numero as documento, e.fecha, e.cliente, mo.simbolo as moneda, e.imp_percepcion, e.imp_total,
       e.id_percepcion, e.id_sucursal, e.id_empresa, coalesce(e.id_cliente::text, '') as id_cliente, e.doc_cliente,
       e.id_comprobante, e.serie, e.numero, es.descripcion as estado, e.id_estado, e.glosa, e.tasa,
       coalesce((select string_agg(d.documento, ', ' order by d.item) from ventas.tbl_detpercepcion d
                 where d.id_percepcion = e.id_percepcion), '') as documentos_venta,
       e.id_moneda, e.imp_venta
from ventas.tbl_percepcion e
join public.tbl_moneda mo on mo.id_moneda = e.id_moneda
join public.tbl_estado es on es.id_estado = e.id_estado;

-- ventas de un comprobante de percepcion (LogPercepcion.V__DETPERCEPCION): [0] item, [1] documento, [2] fecha de venta,
-- [3] importe, [4] %, [5] percepcion, [6] a cobrar; se filtra por id_percepcion e id_sucursal
create view ventas.v__detpercepcion as
select d.item, d.documento, d.fecha_venta, d.imp_venta, d.tasa, d.imp_percepcion, d.imp_cobrar, d.id_percepcion, d.id_sucursal,
       d.id_facturacion, d.id_sucursalfac
from ventas.tbl_detpercepcion d
order by d.id_percepcion, d.item;

-- impresion del comprobante de percepcion (plantilla de su serie): una fila por venta; se filtra por
-- id_percepcion::text || id_sucursal::text
create view ventas.v__imp___percepcion as
select e.id_percepcion, e.id_sucursal, c.descripcion as comprobante, e.serie || '-' || e.numero as documento, e.fecha,
       e.cliente, e.doc_cliente, mo.simbolo as moneda, e.tasa, e.imp_venta as total_venta, e.imp_percepcion as total_percepcion,
       e.imp_total as total_cobrado, e.glosa, d.item, d.documento as documento_venta, d.fecha_venta, d.imp_venta,
       d.imp_percepcion, d.imp_cobrar
from ventas.tbl_percepcion e
join ventas.tbl_detpercepcion d on d.id_percepcion = e.id_percepcion
join public.tbl_comprobante c on c.id_comprobante = e.id_comprobante
join public.tbl_moneda mo on mo.id_moneda = e.id_moneda
order by e.id_percepcion, d.item;

-- ===================================================================
-- Documentos relacionados de una venta (frmImprimirDocumentos): el catalogo (Common.LReportes) y sus datos, una
-- fila por linea de la venta; se filtran por id_facturacion e id_sucursal
-- ===================================================================
create table public.tbl_reportes (
    id_reporte integer primary key,
    descripcion varchar(100) not null,
    path varchar(200) not null default '',   -- plantilla .jasper (el documento de venta usa la de su serie)
    item integer not null default 0,
    id_estado integer not null default 1 references public.tbl_estado
);

create view public.v_reportes as
select id_reporte, descripcion, path, item, id_estado from public.tbl_reportes order by item, id_reporte;

create view ventas.v_actaentrega as select * from ventas.v_impdocventas_r;
create view ventas.v_clausulaadicional as select * from ventas.v_impdocventas_r;
create view ventas.v_documentoprivadoentrega as select * from ventas.v_impdocventas_r;
create view ventas.v_cartapoder as select * from ventas.v_impdocventas_r;
create view ventas.v_cartacompromiso as select * from ventas.v_impdocventas_r;

-- ===================================================================
-- Series de productos disponibles para vender (Almacen.LSerieProducto.v_serie_producto): las que entraron con una
-- nota de ingreso activa y no salieron con una nota de salida activa: [0] nro_serie (motor), [1] nro_chasis,
-- [2] anio_modelo, [3] anio_fabricacion, [4] id_serie; se filtra por id_producto, id_almacen, id_unidadventa,
-- nro_serie y nro_chasis
-- ===================================================================
create view almacen.v_serie_producto as
select s.nro_serie, s.nro_chasis, s.anio_modelo, s.anio_fabricacion,
       coalesce(nullif(s.id_serie, ''), s.id_seriemovimiento::text) as id_serie, s.id_producto, s.id_almacen,
       coalesce(s.id_unidad, 0) as id_unidadventa, s.id_seriemovimiento
from almacen.tbl_seriemovimiento s
join almacen.tbl_movimiento m on m.id_movimiento = s.id_movimiento
where m.tipo = 'NI' and m.id_estado = 1 and s.id_estado = 1
  and not exists (select 1 from almacen.tbl_seriemovimiento x join almacen.tbl_movimiento n on n.id_movimiento = x.id_movimiento
                  where n.tipo = 'NS' and n.id_estado = 1 and x.id_producto = s.id_producto and x.nro_serie = s.nro_serie)
order by s.nro_serie;
