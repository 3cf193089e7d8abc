-- Almacen: notas de ingreso y salida (movimientos), traslados, guias de remision, conversiones de unidades,
-- inventarios fisicos y retazos. Se carga despues de schema.sql.

-- ===================================================================
-- Stock: toda entrada suma y toda salida resta en la unidad base, dentro de la transaccion del documento
-- ===================================================================
-- suma p_cantidad (negativa en una salida) al stock del producto en el almacen; los codigos que no son productos
-- (lineas de texto) y los productos que no controlan stock no se tocan
create function almacen.fn_mover_stock(p_almacen integer, p_producto varchar, p_cantidad numeric) returns void as $$
begin
    if p_almacen is null or p_cantidad is null or p_cantidad = 0 then
        return;
    end if;
    if not exists (select 1 from almacen.tbl_producto where id_producto = p_producto and controla_stock) then
        return;
    end if;
    insert into almacen.tbl_stock (id_almacen, id_producto, stock) values (p_almacen, p_producto, p_cantidad)
    on conflict (id_almacen, id_producto) do update set stock = almacen.tbl_stock.stock + excluded.stock;
end;
$$ language plpgsql;

-- ===================================================================
-- Inventarios fisicos (conteos por almacen); el abierto mas reciente se asigna a los movimientos
-- ===================================================================
create table almacen.tbl_inventario (
    id_inventario serial primary key,
    descripcion varchar(100) not null,
    id_almacen integer not null references almacen.tbl_almacen,
    id_comprobante integer not null references public.tbl_comprobante,
    serie varchar(10) not null,
    numero varchar(15) not null,
    fecha date not null default current_date,
    id_estado integer not null default 1 references public.tbl_estado
);

-- documentos de inventario en el orden de la fila que recibe frmNewIngItemsinventario(parent, modal, data, row):
-- [0] almacen, [6] id_almacen, [7] id_inventario, [8] serie, [9] numero, [10] id_comprobante
create view almacen.v_inventario as
select a.descripcion as almacen, i.descripcion, i.fecha, i.serie || '-' || i.numero as documento, es.descripcion as estado,
       i.id_estado, i.id_almacen, i.id_inventario, i.serie, i.numero, i.id_comprobante, a.id_sucursal
from almacen.tbl_inventario i
join almacen.tbl_almacen a on a.id_almacen = i.id_almacen
join public.tbl_estado es on es.id_estado = i.id_estado;

-- lineas contadas: la cantidad contada (en la unidad elegida) pasa a ser el stock del producto en el almacen;
-- cantidad_sistema es el stock que habia antes del conteo (se repone si la linea se quita)
create table almacen.tbl_detinventario (
    id_detinventario serial primary key,
    id_inventario integer not null references almacen.tbl_inventario,
    item integer not null,
    id_producto varchar(20) not null references almacen.tbl_producto,
    id_unimed integer not null references almacen.tbl_unimed,
    val_unidad numeric(14,4) not null default 1,
    cantidad numeric(14,4) not null default 0,
    costo_promedio numeric(14,4) not null default 0,
    importe numeric(14,2) not null default 0,
    cantidad_sistema numeric(14,4) not null default 0,
    inv_inicial boolean not null default false,
    id_usuario integer,
    fecha timestamp not null default now(),
    id_estado integer not null default 1 references public.tbl_estado -- 2: quitada
);

-- [0] codigo, [1] descripcion, [2] stock en almacen, [3] unidad de inventario, [4] conteo, [5] conteo en la unidad
-- base, [6] id_unimed, [7] item, [16] estado, [17] id_estado
create view almacen.v_detinventario as
select d.id_producto as codigo, p.nombrecompleto as producto, coalesce(s.stock, 0) as stock, ub.abreviatura as unidad,
       d.cantidad, d.cantidad * d.val_unidad as conteo_base, d.id_unimed, d.item, d.id_inventario, i.serie, i.numero,
       i.id_almacen, i.id_comprobante, d.costo_promedio, d.importe, d.cantidad_sistema, es.descripcion as estado,
       d.id_estado, f.descripcion as familia, u.abreviatura as unidad_conteo, d.inv_inicial
from almacen.tbl_detinventario d
join almacen.tbl_inventario i on i.id_inventario = d.id_inventario
join almacen.tbl_producto p on p.id_producto = d.id_producto
join almacen.tbl_familia f on f.id_familia = p.id_familia
join almacen.tbl_unimed ub on ub.id_unimed = p.id_unimed
join almacen.tbl_unimed u on u.id_unimed = d.id_unimed
join public.tbl_estado es on es.id_estado = d.id_estado
left join almacen.tbl_stock s on s.id_almacen = i.id_almacen and s.id_producto = d.id_producto
where d.id_estado = 1
order by d.item;

-- inventario inicial valorizado (las lineas contadas como inventario inicial): [0] codigo, [2] descripcion,
-- [3] unidad, [4] stock_inicial, [5] costo, [6] importe
create view almacen.v_inventariovalorciadoinicial_ as
select d.id_producto as codigo, p.codigo as codigo_barras, p.nombrecompleto as descripcion, ub.abreviatura as unidad,
       sum(d.cantidad * d.val_unidad) as stock_inicial,
       case when sum(d.cantidad * d.val_unidad) = 0 then 0
            else round(sum(d.importe) / sum(d.cantidad * d.val_unidad), 4) end as costo,
       sum(d.importe) as importe, i.id_almacen, a.descripcion as almacen, a.id_empresa
from almacen.tbl_detinventario d
join almacen.tbl_inventario i on i.id_inventario = d.id_inventario
join almacen.tbl_almacen a on a.id_almacen = i.id_almacen
join almacen.tbl_producto p on p.id_producto = d.id_producto
join almacen.tbl_unimed ub on ub.id_unimed = p.id_unimed
where d.id_estado = 1 and d.inv_inicial
group by d.id_producto, p.codigo, p.nombrecompleto, ub.abreviatura, i.id_almacen, a.descripcion, a.id_empresa
order by p.nombrecompleto;

-- el mismo inventario para la plantilla inventario/rptInventarioInicial
create view almacen.v_inventariovalorciadoinicial as
select * from almacen.v_inventariovalorciadoinicial_;

-- ===================================================================
-- Movimientos: notas de ingreso (NI) y de salida (NS) con sus lineas
-- ===================================================================
create table almacen.tbl_movimiento (
    id_movimiento bigserial primary key,
    tipo varchar(2) not null,                         -- NI / NS
    id_empresa integer not null references public.tbl_empresa,
    id_sucursal integer not null references public.tbl_sucursal,
    id_comprobante integer not null references public.tbl_comprobante,
    serie varchar(10) not null,
    numero varchar(15) not null,
    id_tranzaccion varchar(4) not null references public.tbl_transaccion,
    id_almacen integer not null references almacen.tbl_almacen,
    fecha timestamp not null default now(),
    fec_ingalmacen timestamp not null default now(),
    doc_referencia varchar(40) not null default '',
    id_comprobanteref integer,
    id_proveedor integer references public.tbl_persona, -- proveedor (NI) o cliente (NS)
    id_dirproveedor bigint,
    id_moneda integer not null default 1 references public.tbl_moneda,
    id_tipocambio integer,
    tipo_cambio numeric(12,4) not null default 1,
    id_igv integer,
    porcent_igv numeric(6,2) not null default 0,
    id_operacion integer not null default 1,
    imp_bruto numeric(14,2) not null default 0,
    imp_dscto numeric(14,2) not null default 0,
    porcent_dscto numeric(6,2) not null default 0,
    valor_venta numeric(14,2) not null default 0,
    valor_exonerado numeric(14,2) not null default 0,
    imp_igv numeric(14,2) not null default 0,
    imp_neto numeric(14,2) not null default 0,
    glosa varchar(300) not null default '',
    id_vendedor integer,
    id_responsable integer,
    id_usuario integer,
    id_tipoventa integer not null default 1,
    -- documento de origen
    schema_ref varchar(30) not null default '',
    tabla_ref varchar(40) not null default '',
    codigorefk varchar(40) not null default '',
    id_cotizaorden bigint not null default 0,         -- orden de compra importada
    nro_ordencompra varchar(40) not null default '',
    id_ordenproduccion bigint not null default 0,
    nro_ordenproduccion varchar(40) not null default '',
    id_inventario integer,
    serie_guia varchar(10) not null default '',
    id_comprobanteguia integer,
    serie_comprobante varchar(10) not null default '',
    numero_comprobante varchar(20) not null default '',
    -- traslados: la NS (27) envia a id_almdestino; la NI (17) que la recibe guarda la NS en id_movimientoref
    id_movimientoref bigint,
    id_sucursalref integer,
    id_almdestino integer references almacen.tbl_almacen,
    recibido boolean not null default false,
    -- salida directa: documento de venta y credito
    id_creditos integer,
    motivo_anulacion varchar(200) not null default '',
    fecha_registro timestamp not null default now(),
    id_estado integer not null default 1 references public.tbl_estado, -- 1 activo, 7 anulado
    unique (id_empresa, tipo, id_comprobante, serie, numero)
);

create table almacen.tbl_detmovimiento (
    id_detmovimiento bigserial primary key,
    id_movimiento bigint not null references almacen.tbl_movimiento on delete cascade,
    item integer not null,
    tipo varchar(10) not null default '',
    id_producto varchar(30) not null,
    descripcion varchar(300) not null default '',
    unidad varchar(30) not null default '',
    cantidad numeric(14,4) not null default 0,
    precio numeric(14,4) not null default 0,
    porcent_dscto numeric(6,2) not null default 0,
    imp_igv numeric(14,2) not null default 0,
    valor_venta numeric(14,2) not null default 0,
    imp_total numeric(14,2) not null default 0,
    imp_dscto numeric(14,2) not null default 0,
    imp_bruto numeric(14,2) not null default 0,
    id_unidad integer,
    id_lista integer,
    porcent_igv numeric(6,2) not null default 0,
    cantidad_edita numeric(14,4) not null default 0,
    controla_stock boolean not null default true,
    costo numeric(14,4) not null default 0,
    val_unidad numeric(14,4) not null default 1,      -- unidades base por unidad de la linea
    val_minimo numeric(14,4) not null default 0,
    id_unidadventa integer,
    val_unidadventa numeric(14,4) not null default 1,
    id_inventario integer,
    gestiona_lotes boolean not null default false,
    gestiona_series boolean not null default false,
    cantidad_base numeric(14,4) not null default 0,   -- lo que movio en el stock (unidad base)
    id_estado integer not null default 1 references public.tbl_estado
);

-- series / chasis de los productos que las gestionan
create table almacen.tbl_seriemovimiento (
    id_seriemovimiento bigserial primary key,
    id_movimiento bigint not null references almacen.tbl_movimiento on delete cascade,
    indice integer not null default 0,
    nro_serie varchar(60) not null default '',
    nro_chasis varchar(60) not null default '',
    anio_modelo varchar(10) not null default '',
    anio_fabricacion varchar(10) not null default '',
    id_serie varchar(20) not null default '',
    id_producto varchar(30) not null default '',
    id_unidad integer,
    id_estado integer not null default 1,
    id_almacen integer,
    op varchar(2) not null default '2'
);

-- notas de ingreso (LogNotaIngreso.V_NOTAINGRESO, frmNotaIngreso.Editar): [0] documento, [1] fecha, [2] proveedor,
-- [3] moneda, [4] t.cambio, [5] total, [6] estado, [7] id_estado, [8] doc proveedor, [9] id_movimiento, [10] serie,
-- [11] numero, [12] id_comprobante, [13] id_comprobanteref, [14] id_almacen, [15] id_tranzaccion, [16] guia,
-- [18] fecha de ingreso al almacen, [19..23] importes, [24] glosa, [25] id_sucursal, [27] id_proveedor, [28] id_igv,
-- [29] id_tipocambio, [30] id_moneda, [32] %igv, [33] id_operacion, [34] exonerado, [35] orden de compra,
-- [36] almacen de origen, [38] orden de produccion, [39] id_ordenproduccion, [40] id_cotizaorden, [42] serie guia,
-- [43] serie comprobante, [44] numero comprobante, [45] id_comprobanteguia, [46] comprobante
create view almacen.v_notaingreso as
select m.serie || '-' || m.numero as documento, m.fecha, coalesce(p.nombre_razon, '') as proveedor, mo.simbolo as moneda,
       m.tipo_cambio, m.imp_neto, es.descripcion as estado, m.id_estado, coalesce(p.doc_persona, '') as doc_proveedor,
       m.id_movimiento, m.serie, m.numero, m.id_comprobante, m.id_comprobanteref, m.id_almacen, m.id_tranzaccion,
       m.doc_referencia, a.descripcion as almacen, m.fec_ingalmacen, m.imp_bruto, m.imp_dscto, m.porcent_dscto,
       m.valor_venta, m.imp_igv, m.glosa, m.id_sucursal, coalesce(t.descripcion_larga, '') as tranzaccion,
       coalesce(m.id_proveedor::text, '') as id_proveedor, coalesce(m.id_igv, 1) as id_igv,
       coalesce(m.id_tipocambio, 1) as id_tipocambio, m.id_moneda, coalesce(cr.descripcion_corta, '') as comprobanteref,
       m.porcent_igv, m.id_operacion, m.valor_exonerado, m.nro_ordencompra, coalesce(ao.descripcion, '') as almacen_origen,
       c.descripcion_corta as comprobante, m.nro_ordenproduccion, m.id_ordenproduccion, m.id_cotizaorden,
       coalesce(u.usuario, '') as usuario, m.serie_guia, m.serie_comprobante, m.numero_comprobante, m.id_comprobanteguia,
       case when m.numero_comprobante <> '' then m.serie_comprobante || '-' || m.numero_comprobante else '' end as nro_comprobante,
       m.id_empresa, m.id_movimientoref, m.id_sucursalref
from almacen.tbl_movimiento m
join almacen.tbl_almacen a on a.id_almacen = m.id_almacen
join public.tbl_moneda mo on mo.id_moneda = m.id_moneda
join public.tbl_estado es on es.id_estado = m.id_estado
join public.tbl_comprobante c on c.id_comprobante = m.id_comprobante
left join public.tbl_persona p on p.id_persona = m.id_proveedor
left join public.tbl_transaccion t on t.id_tranzaccion = m.id_tranzaccion
left join public.tbl_comprobante cr on cr.id_comprobante = m.id_comprobanteref
left join almacen.tbl_movimiento r on r.id_movimiento = m.id_movimientoref
left join almacen.tbl_almacen ao on ao.id_almacen = r.id_almacen
left join seguridad.tbl_usuario u on u.id_usuario = m.id_usuario
where m.tipo = 'NI'
order by m.id_movimiento desc;

-- traslados enviados (NS 27) que esperan su nota de ingreso en la sucursal del almacen de destino, con las
-- columnas de v_notaingreso que lee frmNotaIngreso.Editar: [9] id de la NS, [10]/[11] serie y numero de la NS,
-- [14] almacen de destino, [24] glosa, [25] sucursal de la NS, [36] almacen de origen; se filtra por id_sucursal
-- (la del destino) y fecha
create view almacen.v_trasladospendientes as
select m.serie || '-' || m.numero as documento, m.fecha as fecha_emision, coalesce(p.nombre_razon, '') as proveedor,
       mo.simbolo as moneda, m.tipo_cambio, m.imp_neto, es.descripcion as estado, m.id_estado,
       coalesce(p.doc_persona, '') as doc_proveedor, m.id_movimiento, m.serie, m.numero,
       (select id_comprobante from public.tbl_comprobante where descripcion_corta = 'NI' order by id_comprobante limit 1) as id_comprobante,
       m.id_comprobante as id_comprobanteref, m.id_almdestino as id_almacen, '17'::varchar as id_tranzaccion,
       m.doc_referencia, ad.descripcion as almacen, m.fecha as fec_ingalmacen, m.imp_bruto, m.imp_dscto, m.porcent_dscto,
       m.valor_venta, m.imp_igv, m.glosa, m.id_sucursal as id_sucursalorigen, coalesce(t.descripcion_larga, '') as tranzaccion,
       coalesce(m.id_proveedor::text, '') as id_proveedor, coalesce(m.id_igv, 1) as id_igv,
       coalesce(m.id_tipocambio, 1) as id_tipocambio, m.id_moneda, 'NS'::varchar as comprobanteref, m.porcent_igv,
       m.id_operacion, m.valor_exonerado, ''::varchar as nro_ordencompra, a.descripcion as almacen_origen,
       'NS'::varchar as comprobante, ''::varchar as nro_ordenproduccion, 0::bigint as id_ordenproduccion,
       0::bigint as id_cotizaorden, ''::varchar as usuario, ''::varchar as serie_guia, m.serie as serie_comprobante,
       m.numero as numero_comprobante, null::integer as id_comprobanteguia, m.serie || '-' || m.numero as nro_comprobante,
       ad.id_sucursal, m.fecha::date as fecha, m.id_empresa
from almacen.tbl_movimiento m
join almacen.tbl_almacen a on a.id_almacen = m.id_almacen
join almacen.tbl_almacen ad on ad.id_almacen = m.id_almdestino
join public.tbl_moneda mo on mo.id_moneda = m.id_moneda
join public.tbl_estado es on es.id_estado = m.id_estado
left join public.tbl_persona p on p.id_persona = m.id_proveedor
left join public.tbl_transaccion t on t.id_tranzaccion = m.id_tranzaccion
where m.tipo = 'NS' and m.id_tranzaccion = '27' and not m.recibido and m.id_estado = 1;

-- notas de salida (la fila que recibe frmNotaSalida(parent, modal, row, data)): como v_notaingreso salvo
-- [39] orden de produccion, [40] id_ordenproduccion, [43] "id_sucursal-id_facturacion" del documento de venta,
-- [44] tabla y [45] esquema del documento de origen
create view almacen.v_notasalida as
select m.serie || '-' || m.numero as documento, m.fecha, coalesce(p.nombre_razon, '') as cliente, mo.simbolo as moneda,
       m.tipo_cambio, m.imp_neto, es.descripcion as estado, m.id_estado, coalesce(p.doc_persona, '') as doc_cliente,
       m.id_movimiento, m.serie, m.numero, m.id_comprobante, m.id_comprobanteref, m.id_almacen, m.id_tranzaccion,
       m.doc_referencia, a.descripcion as almacen, m.fec_ingalmacen, m.imp_bruto, m.imp_dscto, m.porcent_dscto,
       m.valor_venta, m.imp_igv, m.glosa, m.id_sucursal, coalesce(t.descripcion_larga, '') as tranzaccion,
       coalesce(m.id_proveedor::text, '') as id_cliente, coalesce(m.id_igv, 1) as id_igv,
       coalesce(m.id_tipocambio, 1) as id_tipocambio, m.id_moneda, coalesce(cr.descripcion_corta, '') as comprobanteref,
       m.porcent_igv, m.id_operacion, m.valor_exonerado, coalesce(ad.descripcion, '') as almacen_destino,
       m.recibido, c.descripcion_corta as comprobante, m.id_almdestino, m.nro_ordenproduccion,
       case when m.id_ordenproduccion > 0 then m.id_ordenproduccion end as id_ordenproduccion,
       coalesce(u.usuario, '') as usuario, m.id_empresa,
       case when m.codigorefk ~ '^[0-9]+-[0-9]+$' then m.codigorefk else '' end as documentoventa,
       m.tabla_ref, m.schema_ref, m.id_tipoventa, m.id_creditos
from almacen.tbl_movimiento m
join almacen.tbl_almacen a on a.id_almacen = m.id_almacen
join public.tbl_moneda mo on mo.id_moneda = m.id_moneda
join public.tbl_estado es on es.id_estado = m.id_estado
join public.tbl_comprobante c on c.id_comprobante = m.id_comprobante
left join public.tbl_persona p on p.id_persona = m.id_proveedor
left join public.tbl_transaccion t on t.id_tranzaccion = m.id_tranzaccion
left join public.tbl_comprobante cr on cr.id_comprobante = m.id_comprobanteref
left join almacen.tbl_almacen ad on ad.id_almacen = m.id_almdestino
left join seguridad.tbl_usuario u on u.id_usuario = m.id_usuario
where m.tipo = 'NS';

-- lineas de una nota (NI o NS) en el orden de la grilla de frmNotaIngreso / frmNotaSalida: [0] item, [1] tipo,
-- [2] codigo, [3] descripcion, [4] unidad, [5] cantidad, [6] precio, [7] %dscto, [8] igv, [9] valor venta,
-- [10] total, [11] "+", [12] imp.dscto, [13] imp.bruto, [14] id_unidad, [15] id_lista, [16] %igv, [17] cantidad_edita,
-- [18] controla stock, [19] costo, [20] estado, [21] val_unidad, [22] val_minimo, [23] op (2: ya grabada),
-- [24] id_old, [25] id_unidadventa, [26] val_unidadventa, [32] id_inventario, [37] gestiona lotes, [38] gestiona series
create view almacen.v_detnotaingreso as
select d.item, d.tipo, d.id_producto, d.descripcion, d.unidad, d.cantidad, d.precio, d.porcent_dscto, d.imp_igv,
       d.valor_venta, d.imp_total, '+'::varchar as agrega, d.imp_dscto, d.imp_bruto, d.id_unidad, d.id_lista, d.porcent_igv,
       d.cantidad_edita, d.controla_stock, d.costo, d.id_estado::text as estado, d.val_unidad, d.val_minimo, '2'::varchar as op,
       d.id_producto || ',' || d.item as id_old, d.id_unidadventa, d.val_unidadventa, d.id_movimiento, m.id_almacen,
       d.cantidad_base, m.tipo as tipo_movimiento, d.id_detmovimiento, d.id_inventario, m.serie, m.numero, m.id_sucursal,
       m.id_estado as id_estadomovimiento, d.gestiona_lotes, d.gestiona_series
from almacen.tbl_detmovimiento d
join almacen.tbl_movimiento m on m.id_movimiento = d.id_movimiento
order by d.item;

-- series de una nota en el orden de frmNotaIngreso.ModelSeries
create view almacen.v_serie_movalmacen as
select s.indice, s.nro_serie, s.nro_chasis, s.anio_modelo, s.anio_fabricacion, s.id_serie, s.id_producto, s.id_unidad,
       s.id_estado, s.id_almacen, s.op, s.id_movimiento
from almacen.tbl_seriemovimiento s
order by s.indice;

-- impresion de una nota de salida (plantilla de la serie): una fila por linea
create view almacen.v_notasalidadet_r as
select m.id_movimiento, c.descripcion as comprobante, m.serie || '-' || m.numero as documento, m.fecha,
       coalesce(p.nombre_razon, '') as cliente, coalesce(p.doc_persona, '') as doc_cliente, a.descripcion as almacen,
       coalesce(t.descripcion_larga, '') as tranzaccion, m.doc_referencia, m.glosa, mo.simbolo as moneda, d.item,
       d.id_producto, d.descripcion, d.unidad, d.cantidad, d.precio, d.imp_total, m.imp_neto as total,
       coalesce(ad.descripcion, '') as almacen_destino
from almacen.tbl_movimiento m
join almacen.tbl_detmovimiento d on d.id_movimiento = m.id_movimiento
join almacen.tbl_almacen a on a.id_almacen = m.id_almacen
join public.tbl_comprobante c on c.id_comprobante = m.id_comprobante
join public.tbl_moneda mo on mo.id_moneda = m.id_moneda
left join public.tbl_persona p on p.id_persona = m.id_proveedor
left join public.tbl_transaccion t on t.id_tranzaccion = m.id_tranzaccion
left join almacen.tbl_almacen ad on ad.id_almacen = m.id_almdestino
where m.tipo = 'NS'
order by m.id_movimiento, d.item;

-- ===================================================================
-- Conversion de unidades: una NS de la unidad base y una NI de la unidad destino del mismo producto
-- ===================================================================
create table almacen.tbl_conversion (
    id_conversion bigserial primary key,
    id_sucursal integer not null references public.tbl_sucursal,
    fecha timestamp not null default now(),
    id_producto varchar(20) not null references almacen.tbl_producto,
    id_almacen integer not null references almacen.tbl_almacen,
    id_unidad_base integer not null references almacen.tbl_unimed,
    id_unidad_destino integer not null references almacen.tbl_unimed,
    cantidad_a_convertir numeric(14,4) not null,
    cantidad_convertida numeric(14,4) not null,
    val_unidad_base numeric(14,4) not null default 1,
    val_unidad_destino numeric(14,4) not null default 1,
    costo_base numeric(14,4) not null default 0,
    costo_destino numeric(14,4) not null default 0,
    id_movimiento_ns bigint references almacen.tbl_movimiento,
    id_movimiento_ni bigint references almacen.tbl_movimiento,
    id_usuario integer,
    id_estado integer not null default 1 references public.tbl_estado
);

-- la fila que recibe frmNewConverUnits(parent, modal, data, row): [3] producto, [5] cantidad a convertir,
-- [7] cantidad convertida, [9] id_almacen, [11]/[12] serie y numero de la NS, [14]/[15] serie y numero de la NI,
-- [16] id_producto, [17]/[18] val. unidad base / destino, [19] id unidad destino, [20] id unidad base
create view almacen.v_conversionunidades as
select c.id_conversion, c.fecha, c.id_sucursal, p.nombrecompleto as producto, ub.abreviatura as unidad_base,
       c.cantidad_a_convertir, ud.abreviatura as unidad_destino, c.cantidad_convertida, a.descripcion as almacen,
       c.id_almacen, ns.id_comprobante as id_comprobante_ns, ns.serie as serie_ns, ns.numero as numero_ns,
       ni.id_comprobante as id_comprobante_ni, ni.serie as serie_ni, ni.numero as numero_ni, c.id_producto,
       c.val_unidad_base, c.val_unidad_destino, c.id_unidad_destino, c.id_unidad_base, c.costo_base, c.costo_destino,
       c.id_estado
from almacen.tbl_conversion c
join almacen.tbl_producto p on p.id_producto = c.id_producto
join almacen.tbl_unimed ub on ub.id_unimed = c.id_unidad_base
join almacen.tbl_unimed ud on ud.id_unimed = c.id_unidad_destino
join almacen.tbl_almacen a on a.id_almacen = c.id_almacen
left join almacen.tbl_movimiento ns on ns.id_movimiento = c.id_movimiento_ns
left join almacen.tbl_movimiento ni on ni.id_movimiento = c.id_movimiento_ni;

-- ===================================================================
-- Retazos: piezas sobrantes con sus medidas, listas para venderse por area
-- ===================================================================
create table almacen.tbl_retazo (
    id_retazo bigserial primary key,
    id_almacen integer not null references almacen.tbl_almacen,
    id_producto varchar(20) not null references almacen.tbl_producto,
    descripcion varchar(300) not null default '',
    medida varchar(60) not null default '',
    cantidad numeric(14,4) not null default 0,
    ancho numeric(14,4) not null default 0,
    largo numeric(14,4) not null default 0,
    area numeric(14,4) not null default 0,
    precio numeric(14,4) not null default 0,
    total numeric(14,2) not null default 0,
    id_unidad integer references almacen.tbl_unimed,
    id_lista integer,
    item integer not null default 0,
    id_usuario integer,
    fecha timestamp not null default now(),
    id_estado integer not null default 1 references public.tbl_estado
);

create view almacen.v_retazos as
select r.id_retazo, r.id_producto, r.descripcion, r.medida, r.cantidad, r.ancho, r.largo, r.area, r.precio, r.total,
       r.id_unidad, r.id_lista, r.id_almacen, a.descripcion as almacen, r.fecha, r.id_estado
from almacen.tbl_retazo r
join almacen.tbl_almacen a on a.id_almacen = r.id_almacen;

-- ===================================================================
-- Productos por almacen (salida directa y guias)
-- ===================================================================
-- producto en cada almacen con el inventario vigente (LogProducto.v_producto_inventario): [1] nombre, [3] marca,
-- [9] id_inventario; se filtra por id_producto e id_almacen
create view almacen.v_producto_inventario as
select p.id_producto, p.nombrecompleto, a.descripcion as almacen, m.descripcion as marca, coalesce(s.stock, 0) as stock,
       u.abreviatura as unidad, a.id_almacen::text as id_almacen, p.controla_stock, p.coste,
       coalesce((select i.id_inventario from almacen.tbl_inventario i where i.id_estado = 1 order by i.id_inventario desc limit 1), 0) as id_inventario,
       p.id_empresa
from almacen.tbl_producto p
join almacen.tbl_marca m on m.id_marca = p.id_marca
join almacen.tbl_unimed u on u.id_unimed = p.id_unimed
join almacen.tbl_almacen a on a.id_empresa = p.id_empresa and a.id_estado = 1
left join almacen.tbl_stock s on s.id_almacen = a.id_almacen and s.id_producto = p.id_producto
where p.id_estado = 1;

-- busqueda de productos con su coste y stock total (LogProducto.v_detproducto): [1] codigo, [3] descripcion,
-- [4] familia, [5] marca, [6] coste, [12] stock; se filtra por producto y familia
create view almacen.v_detproducto as
select p.id_producto as id, p.id_producto, p.codigo, p.nombrecompleto as producto, f.descripcion as familia,
       m.descripcion as marca, p.coste, u.abreviatura as unidad, p.id_unimed, p.id_familia, p.id_marca, p.id_empresa,
       coalesce((select sum(s.stock) from almacen.tbl_stock s where s.id_producto = p.id_producto), 0) as stock,
       p.id_estado
from almacen.tbl_producto p
join almacen.tbl_familia f on f.id_familia = p.id_familia
join almacen.tbl_marca m on m.id_marca = p.id_marca
join almacen.tbl_unimed u on u.id_unimed = p.id_unimed
where p.id_estado = 1;

-- ===================================================================
-- Guias de remision de venta: cabecera, lineas (el item es el de la linea del documento de venta)
-- ===================================================================
create table almacen.tbl_guiaremision (
    id_guia serial primary key,
    id_sucursal integer not null references public.tbl_sucursal,
    id_empresa integer not null references public.tbl_empresa,
    id_comprobante integer not null references public.tbl_comprobante,
    serie varchar(10) not null,
    numero varchar(15) not null,
    id_tranzaccion varchar(4) not null default '20',
    id_almorigen integer,
    fecha timestamp not null default now(),
    fec_initraslado timestamp not null default now(),
    doc_referencia varchar(40) not null default '',
    id_motivo varchar(10) not null default '',
    direc_partida varchar(250) not null default '',
    direc_llegada varchar(250) not null default '',
    id_dirclientprov bigint,
    id_clientprov integer references public.tbl_persona,
    dni_cliente varchar(15) not null default '',
    nomape_cliente varchar(200) not null default '',
    direccion_cliente varchar(250) not null default '',
    id_transportista integer,
    placatransporte varchar(20) not null default '',
    nrocostinscrip varchar(40) not null default '',
    id_vendedor integer,
    id_moneda integer not null default 1 references public.tbl_moneda,
    id_tipocambio integer,
    id_tipoventa integer not null default 1,
    id_operacion integer not null default 1,
    id_igv integer,
    imp_bruto numeric(14,2) not null default 0,
    imp_dscto numeric(14,2) not null default 0,
    valor_venta numeric(14,2) not null default 0,
    imp_igv numeric(14,2) not null default 0,
    imp_neto numeric(14,2) not null default 0,
    glosa varchar(300) not null default '',
    id_facturacion integer,                           -- documento de venta que despacha
    id_sucursalfac integer,
    id_usuario integer,
    fecha_registro timestamp not null default now(),
    id_estado integer not null default 1 references public.tbl_estado,
    unique (id_empresa, id_comprobante, serie, numero)
);

create table almacen.tbl_detguiaremision (
    id_detguia serial primary key,
    id_guia integer not null references almacen.tbl_guiaremision on delete cascade,
    item integer not null,
    tipo varchar(10) not null default '',
    id_producto varchar(30) not null,
    id_almacen integer,
    descripcion varchar(300) not null default '',
    unidad varchar(30) not null default '',
    cantidad numeric(14,4) not null default 0,
    lista varchar(4) not null default '1',
    precio numeric(14,4) not null default 0,
    imp_dscto numeric(14,2) not null default 0,
    imp_total numeric(14,2) not null default 0,
    id_unidad integer,
    id_lista integer,
    id_inventario integer,
    id_unidadventa integer,
    val_unidadventa numeric(14,4) not null default 1,
    ancho numeric(14,4) not null default 0,
    largo numeric(14,4) not null default 0,
    id_estado integer not null default 1 references public.tbl_estado
);

-- documentos de venta con cantidades aun sin guia (LogFacturacion.v_listar_ventassinguia): [0] id_facturacion,
-- [2] documento, [4] total, [6] id_cliente, [9] doc cliente, [10] cliente, [16] id_sucursal, [20] id_documentoventa
-- (id_facturacion || id_sucursal), [21] tipo venta, [22] moneda, [23]/[24]/[25] doc, nombre e id del vendedor,
-- [26] bruto, [27] dscto, [28] valor venta, [30] igv
create view almacen.v_listar_ventassinguia as
select f.id_facturacion, f.fecha_venta as fecha, f.serie || '-' || f.numero as documento, mo.simbolo as moneda, f.imp_total,
       c.descripcion_corta as comprobante, coalesce(f.id_cliente::text, '') as id_cliente,
       coalesce(f.id_direccion::text, '') as id_direccion, f.id_estado, coalesce(p.doc_persona, f.dni_cliente) as doc_cliente,
       coalesce(p.nombre_razon, f.nomape_cliente) as cliente, f.id_comprobante, f.serie, f.numero, es.descripcion as estado,
       f.glosa, f.id_sucursal, f.id_tranzaccion, f.id_empresa, f.fecha_venta::date as fecha_venta,
       f.id_facturacion::text || f.id_sucursal::text as id_documentoventa, f.id_tipoventa, f.id_moneda,
       coalesce(v.doc_persona, '') as doc_vendedor, coalesce(v.nombre_razon, '') as vendedor,
       coalesce(f.id_vendedor::text, '') as id_vendedor, f.imp_bruto, f.imp_dscto, f.valor_venta, f.porcent_igv, f.imp_igv,
       (select coalesce(sum(d.cantidad), 0) - coalesce((select sum(g.cantidad) from almacen.tbl_detguiaremision g
            join almacen.tbl_guiaremision h on h.id_guia = g.id_guia
            where h.id_facturacion = f.id_facturacion and h.id_estado = 1 and g.id_estado <> 3), 0)
        from ventas.tbl_detfacturacion d where d.id_facturacion = f.id_facturacion) as cantidad_pendiente
from ventas.tbl_facturacion f
join public.tbl_comprobante c on c.id_comprobante = f.id_comprobante
join public.tbl_moneda mo on mo.id_moneda = f.id_moneda
join public.tbl_estado es on es.id_estado = f.id_estado
left join public.tbl_persona p on p.id_persona = f.id_cliente
left join public.tbl_persona v on v.id_persona = f.id_vendedor;

-- lineas de un documento de venta con la cantidad aun sin guia, en el orden de la grilla de la guia
-- (LogFacturacion.v_detalledocventas): [0] item, [1] tipo, [2] codigo, [3] almacen, [4] descripcion, [5] unidad,
-- [6] cantidad pendiente, [7] LP, [8] precio, [9] imp.dscto, [10] total, [11] "+", [12] id_unidad, [13] id_lista,
-- [14] estado, [15] op, [19] id_unidadventa, [20] val_unidad, [21] ancho, [22] largo
create view almacen.v_detalledocventas as
select x.item, '01'::varchar as tipo, x.id_producto, x.id_almacen, x.descripcion, x.unidad, x.cantidad, '1'::varchar as lp,
       x.precio, round(x.imp_dscto * x.cantidad / nullif(x.cantidad_venta, 0), 2) as imp_dscto,
       round(x.precio * x.cantidad - x.imp_dscto * x.cantidad / nullif(x.cantidad_venta, 0), 2) as imp_total, '+'::varchar as agrega,
       x.id_unidadventa as id_unidad, x.id_listaprecio as id_lista, '1'::varchar as id_estado, '1'::varchar as op,
       x.id_facturacion, x.id_sucursal, x.cantidad_venta, x.id_unidadventa, x.val_unidad, 0::numeric as ancho,
       0::numeric as largo, x.id_documentoventa
from (select d.item, d.id_producto, coalesce(d.id_almacen, 1) as id_almacen, d.descripcion, d.unidad, d.precio, d.imp_dscto,
             d.cantidad as cantidad_venta,
             d.cantidad - coalesce((select sum(g.cantidad) from almacen.tbl_detguiaremision g
                 join almacen.tbl_guiaremision h on h.id_guia = g.id_guia
                 where h.id_facturacion = d.id_facturacion and h.id_estado = 1 and g.id_estado <> 3 and g.item = d.item
                   and g.id_producto = d.id_producto), 0) as cantidad,
             d.id_unidadventa, d.id_listaprecio, d.id_facturacion, d.id_sucursal,
             coalesce(lp.val_unidad, 1) as val_unidad, d.id_facturacion::text || f.id_sucursal::text as id_documentoventa
      from ventas.tbl_detfacturacion d
      join ventas.tbl_facturacion f on f.id_facturacion = d.id_facturacion
      left join almacen.tbl_listaprecio lp on lp.id_producto = d.id_producto and lp.id_unidadventa = d.id_unidadventa) x
order by x.item;

-- guias (LogGuiaventas.v_guiaremisionventa, frmNewGuiaremisionventas.Editar): [1] fecha, [2] cliente, [3] partida,
-- [5] inicio de traslado, [6] motivo, [7] doc cliente, [8]/[9] transportista y su documento, [10] id_guia,
-- [11] id_sucursal, [12] id_comprobante, [14] doc. referencia, [15] id motivo, [16] bruto, [17] dscto, [18] igv,
-- [19] valor venta, [20] total, [22] id_direccion, [23] id cliente, [24] id transportista, [26] tipo venta,
-- [28] moneda, [29] serie, [30] numero, [31]/[32]/[33] vendedor, su documento y su id, [34] placa, [35] constancia,
-- [36] id_facturacion, [37] id_sucursalfac, [43] licencia; frmListViewGuias lee [39] id_estado, [40] id_documentoguia y
-- [44] estado, y filtra por id_facturacionref (id_facturacion - id_sucursalfac de la venta)
create view almacen.v_guiaremisionventa as
select g.serie || '-' || g.numero as documento, g.fecha, coalesce(p.nombre_razon, g.nomape_cliente) as cliente,
       g.direc_partida, g.direc_llegada, g.fec_initraslado, coalesce(co.descripcion, '') as motivo,
       coalesce(p.doc_persona, g.dni_cliente) as doc_cliente, coalesce(t.nombre, '') as transportista,
       coalesce(t.nro_documento, '') as doc_transportista, g.id_guia, g.id_sucursal, g.id_comprobante, g.id_tranzaccion,
       g.doc_referencia, g.id_motivo, g.imp_bruto, g.imp_dscto, g.imp_igv, g.valor_venta, g.imp_neto, mo.simbolo as moneda,
       coalesce(g.id_dirclientprov, 0) as id_direccion, coalesce(g.id_clientprov::text, '') as id_cliente,
       coalesce(g.id_transportista::text, '') as id_transportista, es.descripcion as estado, g.id_tipoventa, g.id_estado,
       g.id_moneda, g.serie, g.numero, coalesce(v.nombre_razon, '') as vendedor, coalesce(v.doc_persona, '') as doc_vendedor,
       coalesce(g.id_vendedor::text, '') as id_vendedor, g.placatransporte, g.nrocostinscrip,
       coalesce(g.id_facturacion, 0) as id_facturacion, coalesce(g.id_sucursalfac, 0) as id_sucursalfac, g.id_operacion,
       g.id_estado as id_estadoguia, g.id_guia::text || g.id_sucursal::text as id_documentoguia, g.glosa, g.fecha::date as fecha_guia,
       coalesce(t.licencia, '') as licencia, es.descripcion as estado_guia, coalesce(g.id_tipocambio, 1) as id_tipocambio, g.id_empresa,
       coalesce(g.id_facturacion::text || '-' || g.id_sucursalfac::text, '') as id_facturacionref
from almacen.tbl_guiaremision g
join public.tbl_moneda mo on mo.id_moneda = g.id_moneda
join public.tbl_estado es on es.id_estado = g.id_estado
left join public.tbl_persona p on p.id_persona = g.id_clientprov
left join public.tbl_persona v on v.id_persona = g.id_vendedor
left join almacen.tbl_transportista t on t.id_transportista = g.id_transportista
left join public.tbl_concepto co on co.id_concepto::text = g.id_motivo;

-- lineas de una guia en el orden de su grilla (LogGuiaventas.V_DETGUIAVENTA): [0] item, [1] tipo, [2] codigo,
-- [3] almacen, [4] descripcion, [5] unidad, [6] cantidad, [7] LP, [8] precio, [9] imp.dscto, [10] total,
-- [11] id_unidad, [12] id_lista, [13] estado, [14] op, [17] id_old ("item,codigo,id_unidad,cantidad,almacen"),
-- [18] inventario, [20] ancho, [21] largo, [22] id_unidadventa, [23] val_unidadventa
create view almacen.v_detguiaventa as
select d.item, d.tipo, d.id_producto, d.id_almacen, d.descripcion, d.unidad, d.cantidad, d.lista, d.precio, d.imp_dscto,
       d.imp_total, d.id_unidad, d.id_lista, d.id_estado::text as id_estado, '2'::varchar as op, d.id_guia, g.id_sucursal,
       d.item || ',' || d.id_producto || ',' || coalesce(d.id_unidad::text, '') || ',' || d.cantidad || ',' ||
       coalesce(d.id_almacen::text, '') as id_old,
       coalesce(d.id_inventario, 0) as id_inventario, d.id_detguia, d.ancho, d.largo, d.id_unidadventa, d.val_unidadventa
from almacen.tbl_detguiaremision d
join almacen.tbl_guiaremision g on g.id_guia = d.id_guia
where d.id_estado <> 3
order by d.item;

-- impresion de la guia (plantilla de la serie): una fila por linea
create view almacen.v_guiaremisionventa_r as
select g.id_documentoguia, g.documento, g.fecha, g.cliente, g.doc_cliente, g.direc_partida, g.direc_llegada,
       g.fec_initraslado, g.motivo, g.transportista, g.doc_transportista, g.placatransporte, g.nrocostinscrip, g.licencia,
       g.doc_referencia, g.vendedor, d.item, d.id_producto, d.descripcion, d.unidad, d.cantidad, d.precio, d.imp_total,
       g.imp_neto as total, g.moneda
from almacen.v_guiaremisionventa g
join almacen.tbl_detguiaremision d on d.id_guia = g.id_guia and d.id_estado <> 3
order by d.item;

-- ===================================================================
-- Salida directa al credito: plan de cuotas de la nota de salida
-- ===================================================================
create table almacen.tbl_creditosalida (
    id_credito serial primary key,
    id_movimiento bigint not null references almacen.tbl_movimiento on delete cascade,
    id_sucursal integer,
    id_persona integer references public.tbl_persona,
    fec_emision timestamp not null default now(),
    imp_credito numeric(14,2) not null default 0,
    nro_cuotas integer not null default 0,
    imp_cuotacapital numeric(14,2) not null default 0,
    imp_cuota numeric(14,2) not null default 0,
    imp_amortizacion numeric(14,2) not null default 0,
    intervalo_cuota integer not null default 30,
    nro_cuotas_pago_interes integer not null default 0,
    dias_gracia integer not null default 0,
    id_estado integer not null default 1 references public.tbl_estado
);

create table almacen.tbl_cuotasalida (
    id_cuota serial primary key,
    id_credito integer not null references almacen.tbl_creditosalida on delete cascade,
    cuota integer not null,
    fecha date,
    capital numeric(14,2) not null default 0,
    interes numeric(14,2) not null default 0,
    monto numeric(14,2) not null default 0,
    dias integer,
    id_estado integer not null default 1 references public.tbl_estado
);

-- ===================================================================
-- Ordenes de compra por ingresar al almacen (las tablas son de compras, en schema.sql)
-- ===================================================================
-- ordenes con lineas pendientes (frmSearchOrdenCompra, lo que lee frmNotaIngreso.EditarOC): [0] id_cotizaorden,
-- [1] documento, [2] fecha, [3] doc proveedor, [4] proveedor, [7] total, [10] id_proveedor, [11] id_direccion,
-- [20] bruto, [21] dscto, [22] valor venta, [23] igv
create view almacen.v_searchordencompra as
select o.id_cotizaorden, o.serie || '-' || o.numero as documento, o.fecha, p.doc_persona, p.nombre_razon as proveedor,
       mo.simbolo as moneda, es.descripcion as estado, o.imp_total, o.id_sucursal, o.id_empresa, o.id_proveedor::text as id_proveedor,
       coalesce(o.id_dirproveedor::text, '') as id_direccion, o.id_moneda, o.id_tipocambio, o.tipo_cambio, o.id_operacion, o.id_igv,
       o.observaciones, o.id_estado, o.id_comprobante, o.imp_bruto, o.imp_dscto, o.valor_venta, o.imp_igv,
       (select sum(d.cantidad - d.cantidad_atendida) from compras.tbl_detordencotizacompra d
         where d.id_cotizaorden = o.id_cotizaorden and d.id_estado <> 3) as pendiente
from compras.tbl_ordencotizacompra o
join public.tbl_persona p on p.id_persona = o.id_proveedor
join public.tbl_moneda mo on mo.id_moneda = o.id_moneda
join public.tbl_estado es on es.id_estado = o.id_estado
join public.tbl_comprobante c on c.id_comprobante = o.id_comprobante and c.descripcion_corta = 'OC';

-- lineas pendientes de una orden de compra en el orden de la grilla de la nota de ingreso
-- (LogOrdenCompra.V_SEARCHDETORDENCOMPRA): [1] item, [2] tipo, [3] codigo, [4] descripcion, [5] unidad,
-- [6] pendiente, [7] precio, [8] %dscto, [9] igv, [10] valor venta, [11] total, [12] "+", [13] dscto, [14] bruto,
-- [15] id_unidad, [16] id_lista, [17] %igv, [18] cantidad_edita, [19] controla stock, [20] costo, [21] estado,
-- [22] val_unidad, [23] val_minimo, [25] id de la linea de la orden, [26] gestiona lotes, [27] gestiona series
create view almacen.v_searchdetordencompra as
select x.id_cotizaorden, x.item, x.tipo, x.id_producto, x.descripcion, x.unidad, x.pendiente, x.precio, x.porcent_dscto,
       round(x.imp_igv * x.f, 2) as imp_igv, round(x.valor_venta * x.f, 2) as valor_venta, round(x.imp_total * x.f, 2) as imp_total,
       '+'::varchar as agrega, round(x.imp_dscto * x.f, 2) as imp_dscto, round(x.imp_bruto * x.f, 2) as imp_bruto, x.id_unidad,
       x.id_lista, x.porcent_igv, x.cantidad_edita, x.controla_stock, x.costo_alm, '1'::varchar as estado, x.val_unidad,
       x.val_minimo, x.id_estado, x.id_detcotizaorden, false as gestiona_lotes, x.gestiona_series
from (select d.*, d.cantidad - d.cantidad_atendida as pendiente,
             case when d.cantidad = 0 then 0 else (d.cantidad - d.cantidad_atendida) / d.cantidad end as f,
             coalesce(p.gestiona_series, false) as gestiona_series
      from compras.tbl_detordencotizacompra d
      left join almacen.tbl_producto p on p.id_producto = d.id_producto
      where d.id_estado <> 3 and d.cantidad > d.cantidad_atendida) x
order by x.item;
