-- Canje de documentos, notas de salida por facturar, servicios a unidades vehiculares, visitas de vendedores y lineas
-- de credito. Se carga despues de schema.sql y schema_almacen.sql.

-- ===================================================================
-- Notas de salida a clientes que aun no se facturan (LogNotaSalida.V_NOTA_SALIDA_FACTURACION, frmCanjeNotasSalida)
-- ===================================================================
-- [0] documento, [1] fecha, [2] cliente, [3] moneda, [4] tipo de cambio, [5] total, [6] estado, [7] id_estado,
-- [8] doc cliente, [9] id_movimiento, [25] id_sucursal, [26] id_cliente, [46] responsable, [47] vendedor; se filtra por
-- salida, id_sucursal, id_vendedor, documento / comprobante, doc_cliente / doc_persona, cliente y fecha / fecha_venta.
-- Deja la lista al facturarse (ventas.tbl_docorigen 'NS'); las notas de una venta o de un traslado no se facturan.
create view almacen.v_nota_salida_facturacion as
select m.serie || '-' || m.numero as documento, m.fecha, coalesce(p.nombre_razon, '') as cliente, mo.simbolo as moneda,
       m.tipo_cambio, m.imp_neto, es.descripcion as estado, m.id_estado, coalesce(p.doc_persona, '') as doc_cliente,
       m.id_movimiento, m.serie, m.numero, m.id_comprobante, m.id_almacen, a.descripcion as almacen, m.id_tranzaccion,
       coalesce(t.descripcion_larga, '') as tranzaccion, m.doc_referencia, m.imp_bruto, m.imp_dscto, m.valor_venta, m.imp_igv,
       m.glosa, m.id_moneda, m.id_empresa, m.id_sucursal, coalesce(m.id_proveedor::text, '') as id_cliente,
       m.id_dirproveedor, coalesce(m.id_tipocambio, 1) as id_tipocambio, coalesce(m.id_igv, 1) as id_igv, m.porcent_igv,
       m.id_operacion, c.descripcion_corta as tipo_documento, coalesce(u.usuario, '') as usuario, m.id_tipoventa,
       m.fec_ingalmacen, m.porcent_dscto, m.valor_exonerado, m.codigorefk, m.tabla_ref, m.schema_ref,
       coalesce(m.id_responsable::text, '') as id_responsable, coalesce(r.doc_persona, '') as doc_responsable,
       coalesce(v.doc_persona, '') as doc_vendedor, m.fecha_registro, m.nro_ordenproduccion,
       coalesce(r.nombre_razon, '') as responsable,
       coalesce(v.nombre_razon, '') as vendedor, true as salida, coalesce(m.id_vendedor::text, '') as id_vendedor,
       m.serie || '-' || m.numero as comprobante, coalesce(p.doc_persona, '') as doc_persona, m.fecha as fecha_venta
from almacen.tbl_movimiento m
join almacen.tbl_almacen a on a.id_almacen = m.id_almacen
join public.tbl_moneda mo on mo.id_moneda = m.id_moneda
join public.tbl_estado es on es.id_estado = m.id_estado
join public.tbl_comprobante c on c.id_comprobante = m.id_comprobante
join public.tbl_persona p on p.id_persona = m.id_proveedor
left join public.tbl_transaccion t on t.id_tranzaccion = m.id_tranzaccion
left join public.tbl_persona r on r.id_persona = m.id_responsable
left join public.tbl_persona v on v.id_persona = m.id_vendedor
left join seguridad.tbl_usuario u on u.id_usuario = m.id_usuario
where m.tipo = 'NS' and m.id_estado = 1 and m.id_tranzaccion <> '27' and m.codigorefk !~ '^[0-9]+-[0-9]+$'
  and not exists (select 1 from ventas.tbl_docorigen o where o.tipo = 'NS' and o.id_origen = m.id_movimiento)
order by m.id_movimiento;

-- ===================================================================
-- Unidades vehiculares (el codigo es el id_producto con que se vende el servicio)
-- ===================================================================
create table almacen.tbl_unidadtransporte (
    id_producto varchar(20) primary key,
    descripcion varchar(150) not null,
    modelo varchar(60) not null default '',
    marca varchar(60) not null default '',
    placa varchar(20) not null default '',
    color varchar(40) not null default '',
    id_estado integer not null default 1 references public.tbl_estado
);

-- LogUnidadTransporte.v__unidad__transporte: [0] id_producto, [1] modelo, [2] marca, [3] placa, [4] unidad, [5] color
create view almacen.v__unidad__transporte as
select u.id_producto, u.modelo, u.marca, u.placa, u.descripcion as unidad, u.color, u.id_estado
from almacen.tbl_unidadtransporte u;

-- documentos de servicios a unidades vehiculares (LogFacturacion.v_listar_cabecera_unidadvehicular): [0]..[17] como
-- v_listar_cabecera_facturacion, [21] id_tipoventa, [22] id_moneda, [23] doc del chofer, [24] chofer, [25] id_vendedor,
-- [33] id_operacion, [34] id_tipocambio, [35] t.cambio, [36] glosa, [37] sucursal, [41] placa, [42] modelo, [43] marca,
-- [44] color, [45] unidad, [46] id de la unidad, [47] importe por dia, [48] dias; se filtra por id_empresa, cliente,
-- comprobante, id_cliente y fecha_venta
create view ventas.v_listar_cabecera_unidadvehicular as
select f.id_facturacion, f.fecha_venta as fecha, f.serie || '-' || f.numero as comprobante, mo.simbolo as moneda, f.imp_total,
       f.tipo_cambio, coalesce(f.id_cliente::text, '') as id_cliente, coalesce(f.id_direccion::text, '') as id_direccion,
       f.id_estado, coalesce(p.doc_persona, f.dni_cliente) as doc_persona, coalesce(p.nombre_razon, f.nomape_cliente) as cliente,
       f.id_comprobante, coalesce(tv.descripcion, '') as tipoventa, f.serie, f.numero, es.descripcion as estado, f.id_sucursal,
       f.id_tranzaccion, f.id_empresa, c.descripcion_corta as documento,
       f.id_facturacion::text || f.id_sucursal::text as id_documentoventa, f.id_tipoventa, f.id_moneda,
       coalesce(v.doc_persona, '') as doc_vendedor, coalesce(v.nombre_razon, '') as vendedor,
       coalesce(f.id_vendedor::text, '') as id_vendedor, f.imp_bruto, f.imp_dscto, f.valor_venta, f.porcent_igv, f.imp_igv,
       f.imp_neto, coalesce(f.id_igv, 1) as id_igv, f.id_operacion, coalesce(f.id_tipocambio, 1) as id_tipocambio,
       f.tipo_cambio as tipocambio, f.glosa, s.descripcion as sucursal, coalesce(f.documento_canjeado, '') as documento_canjeado,
       f.pendiente, coalesce(u.usuario, '') as usuario, f.placa, f.modelo, f.marca, f.color,
       coalesce(ut.descripcion, '') as unidad, f.id_unidadvehicular,
       f.imp_xdia, coalesce((select d.cantidad from ventas.tbl_detfacturacion d where d.id_facturacion = f.id_facturacion
                             and d.id_estado <> 3 order by d.item limit 1), 0) as dias, f.fecha_venta
from ventas.tbl_facturacion f
join public.tbl_comprobante c on c.id_comprobante = f.id_comprobante
join public.tbl_moneda mo on mo.id_moneda = f.id_moneda
join public.tbl_estado es on es.id_estado = f.id_estado
join public.tbl_sucursal s on s.id_sucursal = f.id_sucursal
left join public.tbl_tipoventa tv on tv.id_tipoventa = f.id_tipoventa
left join public.tbl_persona p on p.id_persona = f.id_cliente
left join public.tbl_persona v on v.id_persona = f.id_vendedor
left join seguridad.tbl_usuario u on u.id_usuario = f.id_usuario
left join almacen.tbl_unidadtransporte ut on ut.id_producto = f.id_unidadvehicular
where f.id_unidadvehicular is not null
order by f.fecha_venta desc, f.id_facturacion desc;

-- ===================================================================
-- Visitas de los vendedores a sus clientes
-- ===================================================================
create table public.tbl_diasemana (
    id_diasemana integer primary key,  -- 1 lunes ... 7 domingo
    descripcion varchar(20) not null
);

-- la ruta semanal: que clientes (y en que direccion) visita cada vendedor cada dia de la semana
create table ventas.tbl_rutavisita (
    id_rutavisita serial primary key,
    id_vendedor integer not null references public.tbl_persona,
    id_cliente integer not null references public.tbl_persona,
    id_direccion bigint references public.tbl_direccion,
    id_diasemana integer not null references public.tbl_diasemana,
    id_estado integer not null default 1 references public.tbl_estado
);

-- el programa de visitas de un vendedor para una fecha (LProgramacionVisitas.GrabarProgramacion)
create table ventas.tbl_programacionvisita (
    id_programacion serial primary key,
    id_vendedor integer not null references public.tbl_persona,
    fecha_visita date not null,
    id_diasemana integer not null references public.tbl_diasemana,
    id_sucursal integer references public.tbl_sucursal,
    id_usuario integer,
    id_estado integer not null default 1 references public.tbl_estado,
    fecha_registro timestamp not null default now(),
    unique (id_vendedor, fecha_visita)
);

create table ventas.tbl_detprogramacionvisita (
    id_detprogramacion serial primary key,
    id_programacion integer not null references ventas.tbl_programacionvisita on delete cascade,
    item integer not null,
    id_cliente integer not null references public.tbl_persona,
    id_direccion bigint references public.tbl_direccion,
    visitado boolean not null default false
);

-- clientes de la ruta (LogPersona.v__programacion__visitas__clientes__x__vendedor, tambien la plantilla
-- ventas/ClientesPorVendedorFuerzaVentas): [0] documento, [1] cliente, [2] direccion, [3] referencia, [4] dia,
-- [5] id_cliente, [6] id_vendedor, [7] vendedor, [8] zona, [9] saldo al credito, [10] sector, [11] id_direccion;
-- se filtra por id_diasemana e id_vendedor
create view ventas.v__programacion__visitas__clientes__x__vendedor as
select p.doc_persona, p.nombre_razon as cliente, coalesce(d.direccion, '') as direccion, coalesce(d.referencia, '') as referencia,
       ds.descripcion as dia, r.id_cliente, r.id_vendedor::text as id_vendedor, v.nombre_razon as vendedor,
       coalesce(z.descripcion, '') as zona,
       coalesce((select sum(f.imp_total) from ventas.tbl_facturacion f where f.id_cliente = r.id_cliente and f.id_tipoventa = 2
                 and f.pendiente and f.id_estado = 1), 0)::numeric(14,2) as saldo,
       coalesce(se.descripcion, '') as sector, coalesce(r.id_direccion::text, '') as id_direccion, r.id_diasemana
from ventas.tbl_rutavisita r
join public.tbl_persona p on p.id_persona = r.id_cliente
join public.tbl_persona v on v.id_persona = r.id_vendedor
join public.tbl_diasemana ds on ds.id_diasemana = r.id_diasemana
left join public.tbl_direccion d on d.id_direccion = r.id_direccion
left join public.tbl_sector se on se.id_sector = d.id_sector
left join public.tbl_zona z on z.id_zona = se.id_zona
where r.id_estado = 1
order by z.descripcion, p.nombre_razon;

-- ===================================================================
-- Lineas de credito de los clientes (LLineaCredito.V_LINEACREDITO, frmFacturacionBloque)
-- ===================================================================
create table ventas.tbl_lineacredito (
    id_lineacredito serial primary key,
    id_cliente integer not null references public.tbl_persona,
    importe numeric(14,2) not null default 0,
    fecha timestamp not null default now(),
    id_estado integer not null default 1 references public.tbl_estado
);

-- [0] id_lineacredito, [1] id_cliente, [2] importe de la linea, [13] utilizado (ventas al credito pendientes);
-- se filtra por id_cliente e id_estado
create view ventas.v_lineacredito as
select l.id_lineacredito, l.id_cliente::text as id_cliente, l.importe, l.fecha, p.doc_persona, p.nombre_razon as cliente,
       es.descripcion as estado, ''::varchar as glosa, 0::numeric(14,2) as imp_amortizado, 0::numeric(14,2) as imp_vencido,
       0 as nro_documentos, l.fecha::date as fecha_inicio, null::date as fecha_fin,
       coalesce((select sum(f.imp_total) from ventas.tbl_facturacion f where f.id_cliente = l.id_cliente and f.id_tipoventa = 2
                 and f.pendiente and f.id_estado = 1), 0)::numeric(14,2) as utilizado, l.id_estado
from ventas.tbl_lineacredito l
join public.tbl_persona p on p.id_persona = l.id_cliente
join public.tbl_estado es on es.id_estado = l.id_estado;

-- ===================================================================
-- Creditos pendientes de los clientes: los de sus ventas (con su plan de cuotas o al credito pendientes sin el) y los de sus
-- notas de salida al credito
-- ===================================================================
-- frmLisSaldosCreditos: documento, fecha, importe, cuotas; se filtra por id_cliente
create view ventas.v_saldoscreditos as
select m.serie || '-' || m.numero as documento, c.fec_emision as fecha, c.imp_credito as importe, c.nro_cuotas as cuotas,
       c.id_persona as id_cliente
from almacen.tbl_creditosalida c
join almacen.tbl_movimiento m on m.id_movimiento = c.id_movimiento
where c.id_estado = 1
union all
select f.serie || '-' || f.numero, coalesce(c.fec_emision, f.fecha_venta), coalesce(c.imp_credito, f.imp_total),
       coalesce(c.nro_cuotas, 1), coalesce(c.id_cliente, f.id_cliente)
from ventas.tbl_facturacion f
left join ventas.tbl_creditoventa c on c.id_facturacion = f.id_facturacion and c.id_estado = 1
where f.id_estado = 1 and (c.id_credito is not null or f.id_tipoventa = 2 and f.pendiente);

-- busqueda de clientes al vender (LogPersona.v_persona_serach): [0] id_persona, [1] documento, [2] nombre o razon
-- social, [3] nombre comercial, [4] confidencial, [5] no apto, [6] saldo de credito (sus creditos pendientes), [7] estado,
-- [8] id_estado, [9] email, [10] tipo de persona, [11] id del vendedor que lo atiende ('' si ninguno), [16] agente
-- perceptor, [17] % de percepcion (frmFacturacionBloque)
create view public.v_persona_serach as
select p.id_persona, p.doc_persona, p.nombre_razon, p.razon_comercial, p.deuda_confidencial, p.no_apto,
       coalesce((select sum(s.importe) from ventas.v_saldoscreditos s where s.id_cliente = p.id_persona), 0)::numeric(14,2) as saldo,
       e.descripcion as estado, p.id_estado, p.email, p.tipo_persona, ''::varchar as id_vendedor,
       p.cliente_proveedor, p.id_tipodocumento, p.sexo, p.observaciones, false as agente_perceptor,
       0::numeric(6,2) as porcent_percepcion
from public.tbl_persona p
join public.tbl_estado e on e.id_estado = p.id_estado;
