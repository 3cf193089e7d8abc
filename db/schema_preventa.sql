-- Preventas (pedidos) y cotizaciones (area): datos propios de las cotizaciones, reparto de los pedidos, ingresos
-- diversos y anticipos de caja, y las vistas y funciones de sus formularios. Se carga despues de schema.sql
-- (ventas.tbl_cotizapreventa, ventas.tbl_detcotizapreventa y sus vistas v_cabpreventa / v_detcotizaprevente).

-- validez y tiempo de entrega de las cotizaciones (Common.LTiempoValides, LTiempoEntrega)
create table ventas.tbl_tiempovalides (
    id_valides integer primary key,
    descripcion varchar(60) not null,
    dias integer not null default 0,
    id_estado integer not null default 1 references public.tbl_estado
);

create table ventas.tbl_tiempoentrega (
    id_tiempo integer primary key,
    descripcion varchar(60) not null,
    dias integer not null default 0,
    id_estado integer not null default 1 references public.tbl_estado
);

-- lo que la cotizacion tiene ademas de una preventa
create table ventas.tbl_datoscotizacion (
    id_cotizapreventa bigint primary key references ventas.tbl_cotizapreventa on delete cascade,
    id_valides integer references ventas.tbl_tiempovalides,
    id_tiempo integer references ventas.tbl_tiempoentrega
);

-- materiales ("Areas") de cada linea de una cotizacion
create table ventas.tbl_composicioncotizacion (
    id_composicion bigserial primary key,
    id_cotizapreventa bigint not null references ventas.tbl_cotizapreventa on delete cascade,
    item integer,                                     -- linea de la cotizacion
    id_productolinea varchar(20) not null default '',
    id_producto varchar(20) not null,
    descripcion varchar(300) not null default '',
    cantidad numeric(14,4) not null default 0,
    costo numeric(14,4) not null default 0,
    id_unidadventa integer,
    id_listaprecio integer
);

-- medidas (ancho x largo) de las lineas de una cotizacion
create table ventas.tbl_medidacotizacion (
    id_medida bigserial primary key,
    id_cotizapreventa bigint not null references ventas.tbl_cotizapreventa on delete cascade,
    item integer,
    id_producto varchar(20) not null default '',
    medida varchar(60) not null default '',
    cantidad numeric(14,4) not null default 0,
    ancho numeric(14,4) not null default 0,
    largo numeric(14,4) not null default 0,
    importe numeric(14,2) not null default 0
);

-- repartidor y fecha de reparto de un pedido facturado (frmNewfacturarPedidosPendientes)
create table ventas.tbl_repartopedido (
    id_cotizapreventa bigint primary key references ventas.tbl_cotizapreventa on delete cascade,
    id_transportista integer not null references almacen.tbl_transportista,
    fecha_reparto date not null,
    id_facturacion integer references ventas.tbl_facturacion,
    id_usuario integer,
    fecha_registro timestamp not null default now()
);

-- ingresos diversos de caja (vista.gui.caja.frmNewIngresosDiversos)
create table caja.tbl_ingresodiverso (
    id_ingreso serial primary key,
    fecha timestamp not null default now(),
    id_caja integer not null references caja.tbl_cajabanco,
    id_sucursal integer not null references public.tbl_sucursal,
    id_concepto integer not null references public.tbl_concepto,
    id_persona integer references public.tbl_persona,
    id_moneda integer not null default 1 references public.tbl_moneda,
    importe numeric(14,2) not null,
    glosa varchar(300) not null default '',
    id_turno integer,
    id_usuario integer,
    id_estado integer not null default 1 references public.tbl_estado
);

-- anticipos de clientes (vista.gui.creditos.frmNewAnticipo): el saldo se descuenta al aplicarlo
create table ventas.tbl_anticipo (
    id_anticipo serial primary key,
    fecha timestamp not null default now(),
    id_cliente integer not null references public.tbl_persona,
    id_caja integer references caja.tbl_cajabanco,
    id_sucursal integer not null references public.tbl_sucursal,
    id_moneda integer not null default 1 references public.tbl_moneda,
    importe numeric(14,2) not null,
    saldo numeric(14,2) not null,
    glosa varchar(300) not null default '',
    id_turno integer,
    id_usuario integer,
    id_estado integer not null default 1 references public.tbl_estado
);

-- lineas pendientes de facturar de una preventa (LogCotizacion.v_detcotizaprevente_imp): las columnas de
-- v_detcotizaprevente; frmImprimirPedidos filtra id_estado = 1 y cantidad_pendiente > 0
create view ventas.v_detcotizaprevente_imp as
select * from ventas.v_detcotizaprevente;

-- la preventa para imprimir (LogCotizacion.V_PREVENTAPNL, plantilla de la serie): una fila por linea activa;
-- se filtra por id_cotizapreventa y preventa
create view ventas.v_preventapnl as
select c.id_cotizapreventa, c.id_sucursal, c.preventa, c.serie || '-' || c.numero as nro_preventa, c.fecha,
       coalesce(nullif(c.nomape_cliente, ''), p.nombre_razon, '') as cliente,
       coalesce(nullif(c.dni_cliente, ''), p.doc_persona, '') as doc_cliente, c.direccion_cliente as direccion,
       coalesce(v.nombre_razon, '') as vendedor, m.simbolo as moneda, coalesce(tv.descripcion, '') as tipoventa, c.glosa,
       d.item, d.id_producto, d.descripcion, d.unidad, d.cantidad, d.precio, d.imp_total as total_linea,
       c.imp_bruto, c.imp_dscto, c.valor_venta, c.imp_igv, c.imp_total
from ventas.tbl_cotizapreventa c
join ventas.tbl_detcotizapreventa d on d.id_cotizapreventa = c.id_cotizapreventa and d.id_estado = 1
join public.tbl_moneda m on m.id_moneda = c.id_moneda
left join public.tbl_tipoventa tv on tv.id_tipoventa = c.id_tipoventa
left join public.tbl_persona p on p.id_persona = c.id_cliente
left join public.tbl_persona v on v.id_persona = c.id_vendedor
order by c.id_cotizapreventa, d.item;

-- pedidos para facturar y repartir (LogCotizacion.V_PEDIDOSPENDIENTESFACTURACION): [0]..[38] como v_cabpreventa,
-- [39] zona, [40] distrito, [41] id_transportista, [42] repartidor; solo preventas (no cotizaciones ni comandas)
create view ventas.v_pedidospendientesfacturacion as
select v.nro_preventa, v.fecha, v.doc_persona, v.cliente, v.moneda, v.tipoventa, v.imp_bruto, v.imp_dscto, v.valor_venta,
       v.imp_igv, v.imp_total, v.usuario, v.estado, v.serie, v.numero, v.vendedor, v.id_vendedor, v.fecvalido_hasta, v.glosa,
       v.id_cliente, v.id_direccion, v.atencion_para, v.id_moneda, v.id_tipoventa, v.id_estado, v.id_operacion,
       v.id_cotizapreventa, v.id_sucursal, v.id_cotizacion, v.id_sucursalcotizacion, v.id_empresa, v.cantidad_pendiente,
       v.serie_prev, v.numero_prev, v.id_usuario, v.documento, v.id_comprobante, v.bloquear_encaja, v.direccion,
       coalesce(z.descripcion, '') as zona, coalesce(u.distrito, '') as distrito, coalesce(r.id_transportista::text, '') as id_transportista,
       coalesce(t.nombre, '') as repartidor, r.fecha_reparto
from ventas.v_cabpreventa v
left join public.tbl_direccion di on di.id_direccion = v.id_direccion
left join public.tbl_sector se on se.id_sector = di.id_sector
left join public.tbl_zona z on z.id_zona = se.id_zona
left join public.tbl_ubigeo u on u.id_ubigeo = di.id_ubigeo
left join ventas.tbl_repartopedido r on r.id_cotizapreventa = v.id_cotizapreventa
left join almacen.tbl_transportista t on t.id_transportista = r.id_transportista
where v.preventa and not v.cotizacion and v.id_mesa is null;

-- hoja previa de reparto (plantillas/almacen/Reportes/PreOrderCarja): lo pendiente de entregar de cada pedido
-- no bloqueado, con su zona y el repartidor si ya lo tiene
create view ventas.v_pre_orden_carga as
select p.nro_preventa, p.fecha, p.cliente, p.zona, p.distrito, p.repartidor, d.item, d.id_producto, d.descripcion, d.unidad,
       d.cantidad - d.cantidad_facturada as cantidad, p.id_sucursal, p.id_empresa
from ventas.v_pedidospendientesfacturacion p
join ventas.tbl_detcotizapreventa d on d.id_cotizapreventa = p.id_cotizapreventa and d.id_estado = 1
     and d.cantidad > d.cantidad_facturada
where not p.bloquear_encaja
order by p.zona, p.nro_preventa, d.item;

-- orden de despacho definitiva (plantillas/almacen/Reportes/orden_carga_definitiva): lo facturado a los pedidos
-- repartidos entre las fechas, por repartidor y producto
create function ventas.fn_despacho_almacen_definitivo(p_fecha_ini date, p_fecha_fin date, p_id_sucursal integer)
returns table (id_transportista integer, repartidor varchar, fecha_reparto date, id_producto varchar, descripcion varchar,
               unidad varchar, cantidad numeric, pedidos bigint, documentos text)
language sql stable as $$
    select r.id_transportista, t.nombre, r.fecha_reparto, d.id_producto, d.descripcion, d.unidad, sum(d.cantidad),
           count(distinct r.id_cotizapreventa), string_agg(distinct f.serie || '-' || f.numero, ', ')
    from ventas.tbl_repartopedido r
    join almacen.tbl_transportista t on t.id_transportista = r.id_transportista
    join ventas.tbl_facturacion f on f.id_facturacion = r.id_facturacion and f.id_estado = 1
    join ventas.tbl_detfacturacion d on d.id_facturacion = f.id_facturacion and d.id_estado = 1
    where r.fecha_reparto between p_fecha_ini and p_fecha_fin and f.id_sucursal = p_id_sucursal
    group by r.id_transportista, t.nombre, r.fecha_reparto, d.id_producto, d.descripcion, d.unidad
    order by t.nombre, r.fecha_reparto, d.descripcion
$$;
