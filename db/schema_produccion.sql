-- Produccion: centros de costo, planes de produccion, ordenes de produccion con sus materiales y
-- los colaboradores que las terminan, y las vistas de los requerimientos de compra de produccion
-- (las tablas de requerimientos son compartidas con compras: schema.sql).

-- areas que piden los requerimientos
create table produccion.tbl_centrocostos (
    id_centrocostos serial primary key,
    descripcion varchar(100) not null,
    id_estado integer not null default 1 references public.tbl_estado
);

-- plan de produccion de un cliente (comprobante PPR, transaccion 34)
create table produccion.tbl_planproduccion (
    id_plan bigserial primary key,
    id_empresa integer not null references public.tbl_empresa,
    id_sucursal integer not null references public.tbl_sucursal,
    id_tranzaccion varchar(4) not null default '34',
    id_comprobante integer not null references public.tbl_comprobante,
    serie varchar(10) not null,
    numero varchar(15) not null,
    fecha timestamp not null default now(),
    fecha_inicio timestamp,
    fecha_fin timestamp,
    fecha_entrega timestamp,
    nom_planproduccion varchar(200) not null default '',
    id_persona integer not null references public.tbl_persona,   -- cliente
    id_direccion bigint,
    id_vendedor integer references public.tbl_persona,
    id_moneda integer not null default 1 references public.tbl_moneda,
    imp_totalcosto numeric(14,2) not null default 0,
    imp_totalventa numeric(14,2) not null default 0,
    observaciones varchar(300) not null default '',
    id_usuario integer,
    id_estado integer not null default 1 references public.tbl_estado,
    fecha_registro timestamp not null default now(),
    unique (id_empresa, id_comprobante, serie, numero)
);

-- orden de produccion (comprobante OPR, transaccion 34): un producto y la cantidad a producir en un almacen
create table produccion.tbl_ordenproduccion (
    id_ordeproduccion bigserial primary key,
    id_plan bigint references produccion.tbl_planproduccion,
    id_empresa integer not null references public.tbl_empresa,
    id_sucursal integer not null references public.tbl_sucursal,
    id_almacen integer not null references almacen.tbl_almacen,  -- donde entra lo producido
    id_tranzaccion varchar(4) not null default '34',
    id_comprobante integer not null references public.tbl_comprobante,
    serie varchar(10) not null,
    numero varchar(15) not null,
    fecha timestamp not null default now(),
    id_producto varchar(20) not null references almacen.tbl_producto,
    id_unidad integer not null references almacen.tbl_unimed,
    cantidad numeric(14,4) not null default 0,
    medida varchar(100) not null default '',
    fecha_inicio date,
    fecha_fin date,
    fecha_entrega date,
    id_responsable integer references public.tbl_persona,
    id_persona integer references public.tbl_persona,           -- cliente
    id_direccion bigint,
    id_moneda integer not null default 1 references public.tbl_moneda,
    imp_totalcosto numeric(14,2) not null default 0,
    imp_totalventa numeric(14,2) not null default 0,
    observaciones varchar(300) not null default '',
    id_usuario integer,
    -- 1 registrada, 5 en proceso, 20 terminada (su producto ya entro al stock), 27 facturada, 7 anulada
    id_estado integer not null default 1 references public.tbl_estado,
    fecha_termino timestamp,
    fecha_registro timestamp not null default now(),
    unique (id_empresa, id_comprobante, serie, numero)
);

-- materiales de la orden
create table produccion.tbl_detproduccion (
    id_detproduccion bigserial primary key,
    id_ordeproduccion bigint not null references produccion.tbl_ordenproduccion on delete cascade,
    item integer not null,
    id_producto varchar(20) not null references almacen.tbl_producto,
    id_almacen integer not null references almacen.tbl_almacen,
    id_unidad integer not null references almacen.tbl_unimed,       -- unidad base
    id_lista integer,                                                 -- almacen.tbl_listaprecio
    id_unidadventa integer references almacen.tbl_unimed,
    cantidad numeric(14,4) not null default 0,
    costo numeric(14,4) not null default 0,
    id_estado integer not null default 1 references public.tbl_estado -- 7 anulado
);

-- colaboradores que trabajaron en la orden y cuanto produjo cada uno
create table produccion.tbl_colaboradororden (
    id_colaboradororden bigserial primary key,
    id_ordeproduccion bigint not null references produccion.tbl_ordenproduccion,
    item integer not null,
    id_persona integer not null references public.tbl_persona,
    cantidad numeric(14,4) not null default 0,
    observaciones varchar(300) not null default '',
    id_estado integer not null default 1 references public.tbl_estado -- 3 quitado
);

-- [0] id_centrocostos, [1] descripcion
create view produccion.v_centrocostos as
select id_centrocostos, descripcion, id_estado from produccion.tbl_centrocostos where id_estado = 1;

-- planes de produccion (fila que recibe frmNewPlanProduccion al editar): [1] fecha, [2] nombre, [3] cliente,
-- [6] vendedor, [9] id_plan, [10] serie, [11] numero, [12] id_comprobante, [13] id_moneda, [14] id_direccion,
-- [15] id_cliente, [16] id_vendedor, [18] total costo, [19] total venta, [21] id_sucursal, [22] sucursal,
-- [23] id_empresa, [24] documento del cliente
create view produccion.v_planproduccion as
select pl.serie || '-' || pl.numero as documento, pl.fecha, pl.nom_planproduccion, c.nombre_razon as cliente,
       m.descripcion as moneda, e.descripcion as estado, coalesce(v.nombre_razon, '') as vendedor,
       pl.fecha_inicio, pl.fecha_fin, pl.id_plan, pl.serie, pl.numero, pl.id_comprobante, pl.id_moneda,
       coalesce(pl.id_direccion, 0) as id_direccion, pl.id_persona as id_cliente,
       coalesce(pl.id_vendedor::text, '') as id_vendedor, pl.id_estado, pl.imp_totalcosto, pl.imp_totalventa,
       pl.observaciones, pl.id_sucursal, s.descripcion as sucursal, pl.id_empresa, c.doc_persona as doc_cliente
from produccion.tbl_planproduccion pl
join public.tbl_persona c on c.id_persona = pl.id_persona
left join public.tbl_persona v on v.id_persona = pl.id_vendedor
join public.tbl_moneda m on m.id_moneda = pl.id_moneda
join public.tbl_estado e on e.id_estado = pl.id_estado
join public.tbl_sucursal s on s.id_sucursal = pl.id_sucursal
order by pl.id_plan desc;

-- ordenes de produccion (LogProduccion.v_ordenproduccion): [0] documento, [1] fecha, [2] producto, [3] cantidad,
-- [4] unidad, [5] fecha inicio, [6] fecha fin, [7] responsable, [8] estado, [14] id_ordeproduccion,
-- [16] id_estado, [26] total costo, [27] total venta, [29] documento del cliente, [31] cliente, [34] medida
create view produccion.v_ordenproduccion as
select o.serie || '-' || o.numero as documento, o.fecha::date as fecha, p.nombrecompleto as producto, o.cantidad,
       u.abreviatura as unidad, o.fecha_inicio, o.fecha_fin, coalesce(r.nombre_razon, '') as responsable,
       e.descripcion as estado, o.serie, o.numero, o.id_producto, o.id_unidad,
       coalesce(o.id_responsable::text, '') as id_responsable, o.id_ordeproduccion,
       coalesce(o.id_plan, 0) as id_plan, o.id_estado, coalesce(o.id_persona::text, '') as id_persona,
       coalesce(o.id_direccion, 0) as id_direccion, o.id_sucursal, o.id_almacen, o.id_comprobante,
       a.descripcion as almacen, o.observaciones, o.fecha_entrega, o.id_moneda, o.imp_totalcosto, o.imp_totalventa,
       coalesce(o.id_usuario::text, '') as id_usuario, coalesce(c.doc_persona, '') as doc_cliente, o.id_empresa,
       coalesce(c.nombre_razon, '') as cliente, coalesce(pl.nom_planproduccion, '') as nom_planproduccion,
       s.descripcion as sucursal, o.medida, coalesce(pl.serie || '-' || pl.numero, '') as plan_documento, o.fecha_termino
from produccion.tbl_ordenproduccion o
join almacen.tbl_producto p on p.id_producto = o.id_producto
join almacen.tbl_unimed u on u.id_unimed = o.id_unidad
left join public.tbl_persona r on r.id_persona = o.id_responsable
left join public.tbl_persona c on c.id_persona = o.id_persona
join public.tbl_estado e on e.id_estado = o.id_estado
join almacen.tbl_almacen a on a.id_almacen = o.id_almacen
join public.tbl_sucursal s on s.id_sucursal = o.id_sucursal
left join produccion.tbl_planproduccion pl on pl.id_plan = o.id_plan
order by o.id_ordeproduccion desc;

-- materiales de una orden (LogProduccion.V_DETPRODUCCION): [2] codigo, [3] id_almacen, [7] cantidad,
-- [13] id_unidad, [14] id_lista, [27] id_old, [28] id_unidadventa
create view produccion.v_detproduccion as
select d.id_detproduccion, d.item, d.id_producto, d.id_almacen, p.nombrecompleto as producto, u.abreviatura as unidad,
       a.descripcion as almacen, d.cantidad, d.costo, d.cantidad * d.costo as total, d.id_ordeproduccion,
       o.serie || '-' || o.numero as documento, d.id_estado, d.id_unidad, coalesce(d.id_lista, 0) as id_lista,
       e.descripcion as estado, o.fecha, o.id_empresa, o.id_sucursal, o.id_producto as id_productoorden,
       o.cantidad as cantidad_orden, coalesce(lp.val_unidad, 1) as val_unidad, coalesce(uv.abreviatura, '') as unidadventa,
       coalesce(c.nombre_razon, '') as cliente, coalesce(o.id_plan, 0) as id_plan, o.observaciones, '2'::varchar as op,
       d.id_detproduccion::text as id_old, coalesce(d.id_unidadventa, d.id_unidad) as id_unidadventa
from produccion.tbl_detproduccion d
join produccion.tbl_ordenproduccion o on o.id_ordeproduccion = d.id_ordeproduccion
join almacen.tbl_producto p on p.id_producto = d.id_producto
join almacen.tbl_unimed u on u.id_unimed = d.id_unidad
left join almacen.tbl_unimed uv on uv.id_unimed = d.id_unidadventa
join almacen.tbl_almacen a on a.id_almacen = d.id_almacen
join public.tbl_estado e on e.id_estado = d.id_estado
left join almacen.tbl_listaprecio lp on lp.id_listaprecio = d.id_lista
left join public.tbl_persona c on c.id_persona = o.id_persona
where d.id_estado <> 7
order by d.id_ordeproduccion, d.item;

-- colaboradores de una orden (LogProduccion.v_colaboradororden): [0] item, [1] DNI, [2] nombre, [3] cantidad,
-- [4] obs, [5] "+", [6] id_persona, [7] op (2: ya grabado), [8] id_estado, [9] id_old "id,id_persona,DNI"
create view produccion.v_colaboradororden as
select co.item, p.doc_persona, p.nombre_razon, co.cantidad, co.observaciones, '+'::varchar as agrega, co.id_persona,
       '2'::varchar as op, co.id_estado, co.id_colaboradororden || ',' || co.id_persona || ',' || p.doc_persona as id_old,
       co.id_ordeproduccion, co.id_colaboradororden
from produccion.tbl_colaboradororden co
join public.tbl_persona p on p.id_persona = co.id_persona
where co.id_estado <> 3
order by co.id_ordeproduccion, co.item;

-- reporte de la orden de produccion (plantillas/produccion/OrdenProduccion): la cabecera y sus materiales
create view produccion.v_ordenproduccion_r as
select o.id_ordeproduccion, o.documento, o.fecha, o.producto, o.cantidad, o.unidad, o.medida, o.fecha_inicio,
       o.fecha_fin, o.responsable, o.cliente, o.doc_cliente, o.estado, o.observaciones, o.almacen,
       d.item, d.id_producto as codigo_material, d.producto as material, d.unidad as unidad_material,
       d.cantidad as cantidad_material
from produccion.v_ordenproduccion o
left join produccion.v_detproduccion d on d.id_ordeproduccion = o.id_ordeproduccion
order by d.item;

-- requerimientos de compra de produccion (LogRequerimiento.V_REQUERIMIENTOPRODUCCION): [0] numero, [1] solicitante,
-- [2] area, [3] fecha, [4] estado, [5] orden de produccion, [6] id_estado, [7] cliente, [8] producto,
-- [9] id_centrocostos, [10] serie, [11] numero, [12] id_solicitante, [13] id_ordenproduccion, [14] id_requecompra,
-- [15] observaciones, [16] id_comprobante, [17] id_sucursal
create view produccion.v_requerimientoproduccion as
select r.serie || '-' || r.numero as nrorequerimeinto, coalesce(s.nombre_razon, '') as solicitante,
       coalesce(cc.descripcion, '') as area, r.fecha, upper(e.descripcion) as estado,
       coalesce(o.serie || '-' || o.numero, '') as ordenproduccion, r.id_estado, coalesce(c.nombre_razon, '') as cliente,
       coalesce(p.nombrecompleto, '') as producto, coalesce(r.id_centrocostos, 0) as id_centrocostos, r.serie, r.numero,
       coalesce(r.id_solicitante::text, '') as id_solicitante, coalesce(r.id_ordenproduccion, 0) as id_ordenproduccion,
       r.id_requecompra, r.observaciones, coalesce(r.id_comprobante, 0) as id_comprobante, r.id_sucursal, r.id_empresa,
       r.glosa
from compras.tbl_requerimiento r
left join public.tbl_persona s on s.id_persona = r.id_solicitante
left join produccion.tbl_centrocostos cc on cc.id_centrocostos = r.id_centrocostos
join public.tbl_estado e on e.id_estado = r.id_estado
left join produccion.tbl_ordenproduccion o on o.id_ordeproduccion = r.id_ordenproduccion
left join public.tbl_persona c on c.id_persona = o.id_persona
left join almacen.tbl_producto p on p.id_producto = o.id_producto
order by r.id_requecompra desc;

-- reporte del requerimiento (plantillas/produccion/RequerimientoProduccion): cabecera y lineas
create view produccion.v_requerimientoproduccionimp as
select r.id_requecompra, r.nrorequerimeinto as nrorequerimiento, r.fecha, r.solicitante, r.area, r.ordenproduccion,
       r.producto as producto_orden, r.cliente, r.observaciones, r.estado, d.item, d.id_producto, d.producto, d.unidad,
       d.cantidad, d.observacion
from produccion.v_requerimientoproduccion r
join compras.v_detrequeproduccion d on d.id_requecompra = r.id_requecompra
order by d.item;
