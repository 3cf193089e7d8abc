-- Reportes de ventas y libros contables (area reportes): registro de ventas con sus libros electronicos (PLE),
-- ventas diarias por vendedor, libro de ventas y libro diario. Se carga despues de schema.sql.

-- ===================================================================
-- Registro de ventas (LogFacturacion.v_registroventas*, frmRegistroventas)
-- ===================================================================
-- Una fila por comprobante de venta (factura, boleta, notas, ticket) en soles; las notas de credito restan y los
-- anulados van con importes en cero. [0] fecha dd/mm/yyyy, [1] tipo SUNAT, [2] tipo (FAC, BVT...), [3] serie,
-- [4] numero, [5] tipo de documento del cliente, [6] documento, [7] cliente, [8] inafecto/exonerado, [9] afecto,
-- [10] igv, [19] base imponible, [20] igv, [22] tipo de venta, [30] id_estado, [31] id_empresa, [32] percepcion,
-- [33] total, [34] documento de referencia, [35] fecha dd/mm/yyyy (agrupa por dia), [36] fecha_emision;
-- se filtra por id_empresa, fecha_emision y tipo_documento || nro_serie || nro_comprobante || doc_cliente || cliente
create view ventas.v_registroventas as
select to_char(r.fecha_emision, 'DD/MM/YYYY') as fecha, r.tipo_comprobante, r.tipo_documento, r.nro_serie, r.nro_comprobante,
       r.tipo_doccliente, r.doc_cliente, r.cliente,
       round(case when r.id_operacion = 1 then 0 else r.valor_venta end * r.k, 2) as valor_inafecto,
       round(case when r.id_operacion = 1 then r.valor_venta else 0 end * r.k, 2) as valor_afecto,
       round(r.imp_igv * r.k, 2) as igv,
       r.id_facturacion, r.id_sucursal, r.id_comprobante, r.id_moneda, r.moneda, r.tipo_cambio,
       round(r.imp_bruto * r.k, 2) as imp_bruto, round(r.imp_dscto * r.k, 2) as imp_dscto,
       round(case when r.id_operacion = 1 then r.valor_venta else 0 end * r.k, 2) as base_imponible,
       round(r.imp_igv * r.k, 2) as imp_igv,
       r.id_tipoventa, r.tipo_venta, r.id_cliente, r.fecha_emision as fecha_venta, r.vendedor, r.id_vendedor, r.glosa, r.estado,
       r.id_tranzaccion,
       r.id_estado, r.id_empresa,
       round(r.imp_percepcion * r.k, 2) as percepcion,
       round(r.imp_total * r.k, 2) as total,
       case when r.serie_ref = '' then '' else r.tipo_ref || ' ' || r.serie_ref || '-' || r.numero_ref end as referencia,
       to_char(r.fecha_emision, 'DD/MM/YYYY') as fecha_dia, r.fecha_emision,
       -- [37..42] para los libros electronicos
       r.id_operacion, r.fecha_ref, r.tipo_ref, r.serie_ref, r.numero_ref, r.codigo_moneda
from (
    select f.fecha_venta as fecha_emision, coalesce(c.codigo_sunat, '') as tipo_comprobante, c.descripcion_corta as tipo_documento,
           f.serie as nro_serie, f.numero as nro_comprobante,
           coalesce(p.id_tipodocumento, case when f.dni_cliente = '' then '0' when length(f.dni_cliente) = 11 then '6' else '1' end) as tipo_doccliente,
           coalesce(p.doc_persona, f.dni_cliente) as doc_cliente, coalesce(p.nombre_razon, f.nomape_cliente) as cliente,
           f.id_operacion, f.valor_venta, f.imp_igv, f.imp_bruto, f.imp_dscto, f.imp_percepcion, f.imp_total,
           f.id_facturacion, f.id_sucursal, f.id_comprobante, f.id_moneda, mo.simbolo as moneda, f.tipo_cambio,
           case when f.id_moneda = 2 then 'USD' else 'PEN' end as codigo_moneda,
           f.id_tipoventa, coalesce(tv.descripcion, '') as tipo_venta, coalesce(f.id_cliente::text, '') as id_cliente,
           coalesce(v.nombre_razon, '') as vendedor, coalesce(f.id_vendedor::text, '') as id_vendedor, f.glosa,
           es.descripcion as estado, f.id_tranzaccion, f.id_estado, f.id_empresa,
           coalesce(to_char(fr.fecha_venta, 'DD/MM/YYYY'), '') as fecha_ref, coalesce(cr.codigo_sunat, '') as tipo_ref,
           coalesce(fr.serie, '') as serie_ref, coalesce(fr.numero, '') as numero_ref,
           -- signo y moneda: las notas de credito restan, los anulados no suman, los dolares pasan a soles
           case when f.id_estado = 7 then 0 when f.nota_credito or c.codigo_sunat = '07' then -1 else 1 end
             * case when f.id_moneda = 2 then f.tipo_cambio else 1 end as k
    from ventas.tbl_facturacion f
    join public.tbl_comprobante c on c.id_comprobante = f.id_comprobante
    join public.tbl_moneda mo on mo.id_moneda = f.id_moneda
    join public.tbl_estado es on es.id_estado = f.id_estado
    left join public.tbl_tipoventa tv on tv.id_tipoventa = f.id_tipoventa
    left join public.tbl_persona p on p.id_persona = f.id_cliente
    left join public.tbl_persona v on v.id_persona = f.id_vendedor
    left join ventas.tbl_facturacion fr on fr.id_facturacion = f.id_facturacionref
    left join public.tbl_comprobante cr on cr.id_comprobante = fr.id_comprobante
    where c.codigo_sunat in ('01', '03', '07', '08', '12') and f.id_estado <> 3
) r
order by r.fecha_emision::date, r.tipo_documento, r.nro_serie, r.nro_comprobante;

-- la grilla del registro (agrupa por [35]) y la plantilla PlantillaRegistroventas: las mismas columnas y orden
create view ventas.v_registroventas_grid as
select * from ventas.v_registroventas order by fecha_emision::date, tipo_documento, nro_serie, nro_comprobante;

create view ventas.v_registroventas_r as
select * from ventas.v_registroventas order by fecha_emision::date, tipo_documento, nro_serie, nro_comprobante;

-- Libro electronico PLE 14.1 (registro de ventas e ingresos): [0] la linea con sus campos separados por "|";
-- se filtra por id_empresa y fecha_emision
create view ventas.v__registroventas__ple as
select to_char(r.fecha_emision, 'YYYYMM') || '00|' || r.id_facturacion || '|M' || lpad(r.id_facturacion::text, 9, '0') || '|'
       || r.fecha || '||' || r.tipo_comprobante || '|' || r.nro_serie || '|' || r.nro_comprobante || '||'
       || r.tipo_doccliente || '|' || r.doc_cliente || '|' || r.cliente || '|0.00|'
       || to_char(r.base_imponible, 'FM9999999990.00') || '|0.00|' || to_char(r.igv, 'FM9999999990.00') || '|0.00|'
       || to_char(case when r.id_operacion = 2 then r.valor_inafecto else 0 end, 'FM9999999990.00') || '|'
       || to_char(case when r.id_operacion = 2 then 0 else r.valor_inafecto end, 'FM9999999990.00') || '|0.00|0.00|0.00|0.00|'
       || to_char(r.percepcion, 'FM9999999990.00') || '|' || to_char(r.total, 'FM9999999990.00') || '|' || r.codigo_moneda || '|'
       || to_char(r.tipo_cambio, 'FM990.000') || '|' || r.fecha_ref || '|' || r.tipo_ref || '|' || r.serie_ref || '|'
       || r.numero_ref || '||||' || case when r.id_estado = 7 then '2' else '1' end || '|' as linea,
       r.id_empresa, r.fecha_emision
from ventas.v_registroventas r
order by r.fecha_emision::date, r.tipo_documento, r.nro_serie, r.nro_comprobante;

-- Libro electronico PLE 14.2 (registro de ventas simplificado): [0] la linea
create view ventas.v__registroventas__simplificado__ple as
select to_char(r.fecha_emision, 'YYYYMM') || '00|' || r.id_facturacion || '|M' || lpad(r.id_facturacion::text, 9, '0') || '|'
       || r.fecha || '||' || r.tipo_comprobante || '|' || r.nro_serie || '|' || r.nro_comprobante || '||'
       || r.tipo_doccliente || '|' || r.doc_cliente || '|' || r.cliente || '|'
       || to_char(r.base_imponible, 'FM9999999990.00') || '|' || to_char(r.igv, 'FM9999999990.00') || '|0.00|'
       || to_char(r.percepcion, 'FM9999999990.00') || '|' || to_char(r.total, 'FM9999999990.00') || '|' || r.codigo_moneda || '|'
       || to_char(r.tipo_cambio, 'FM990.000') || '|' || r.fecha_ref || '|' || r.tipo_ref || '|' || r.serie_ref || '|'
       || r.numero_ref || '|||' || case when r.id_estado = 7 then '2' else '1' end || '|' as linea,
       r.id_empresa, r.fecha_emision
from ventas.v_registroventas r
order by r.fecha_emision::date, r.tipo_documento, r.nro_serie, r.nro_comprobante;

-- ===================================================================
-- Ventas diarias por vendedor (LogFacturacion.FN_VENTAS_DIARIAS_*, frmReportaDiario): documentos emitidos en la fecha
-- ===================================================================
-- [0] cliente, [1] condicion del cliente, [2] cantidad, [3] producto, [4] precio, [5] total del cliente,
-- [6] tipo de venta, [7] vendedor, [8] id_vendedor, [9] N° del cliente dentro del vendedor; por vendedor y cliente
create function ventas.fn_ventas_diarias_vendedor(p_fecha date)
returns table (cliente text, condicion text, cantidad numeric, producto text, precio numeric, total numeric, tipo_venta text,
               vendedor text, id_vendedor text, nro text)
language sql stable as $$
    select x.cliente, x.condicion, x.cantidad, x.producto, x.precio,
           sum(x.imp_total) over (partition by x.vendedor, x.cliente), x.tipo_venta, x.vendedor, x.id_vendedor,
           lpad(dense_rank() over (partition by x.vendedor order by x.cliente)::text, 4, '0')
    from (
        select coalesce(p.nombre_razon, nullif(f.nomape_cliente, ''), 'CLIENTES VARIOS')::text as cliente,
               case when p.id_persona is null then 'VARIOS' when p.tipo_persona then 'PERSONA NATURAL' else 'EMPRESA' end as condicion,
               d.cantidad, d.descripcion::text as producto, d.precio, d.imp_total, coalesce(tv.descripcion, '')::text as tipo_venta,
               coalesce(v.nombre_razon, 'SIN VENDEDOR')::text as vendedor, coalesce(f.id_vendedor::text, '') as id_vendedor, d.item,
               f.id_facturacion
        from ventas.tbl_facturacion f
        join ventas.tbl_detfacturacion d on d.id_facturacion = f.id_facturacion and d.id_estado <> 3
        left join public.tbl_persona p on p.id_persona = f.id_cliente
        left join public.tbl_persona v on v.id_persona = f.id_vendedor
        left join public.tbl_tipoventa tv on tv.id_tipoventa = f.id_tipoventa
        where f.fecha_venta::date = p_fecha and f.id_estado = 1 and not f.nota_credito
    ) x
    order by x.vendedor, x.cliente, x.id_facturacion, x.item
$$;

-- [0] vendedor, [1] cantidad, [2] familia: lo vendido en la fecha por vendedor y familia de producto
create function ventas.fn_ventas_diarias_familia(p_fecha date)
returns table (vendedor text, cantidad numeric, familia text)
language sql stable as $$
    select coalesce(v.nombre_razon, 'SIN VENDEDOR')::text, sum(d.cantidad), coalesce(fa.descripcion, 'SIN FAMILIA')::text
    from ventas.tbl_facturacion f
    join ventas.tbl_detfacturacion d on d.id_facturacion = f.id_facturacion and d.id_estado <> 3
    left join almacen.tbl_producto pr on pr.id_producto = d.id_producto
    left join almacen.tbl_familia fa on fa.id_familia = pr.id_familia
    left join public.tbl_persona v on v.id_persona = f.id_vendedor
    where f.fecha_venta::date = p_fecha and f.id_estado = 1 and not f.nota_credito
    group by 1, 3
    order by 1, 3
$$;

-- [0] cantidad, [1] familia, [2] producto: lo vendido en la fecha por familia y producto
create function ventas.fn_ventas_diarias_familia_producto(p_fecha date)
returns table (cantidad numeric, familia text, producto text)
language sql stable as $$
    select sum(d.cantidad), coalesce(fa.descripcion, 'SIN FAMILIA')::text, d.descripcion::text
    from ventas.tbl_facturacion f
    join ventas.tbl_detfacturacion d on d.id_facturacion = f.id_facturacion and d.id_estado <> 3
    left join almacen.tbl_producto pr on pr.id_producto = d.id_producto
    left join almacen.tbl_familia fa on fa.id_familia = pr.id_familia
    where f.fecha_venta::date = p_fecha and f.id_estado = 1 and not f.nota_credito
    group by 2, 3
    order by 2, 3
$$;

-- [0] cantidad, [1] familia, [2] tipo de venta: lo vendido en la fecha por familia y tipo de venta
create function ventas.fn_ventas_diarias_familia_tv(p_fecha date)
returns table (cantidad numeric, familia text, tipo_venta text)
language sql stable as $$
    select sum(d.cantidad), coalesce(fa.descripcion, 'SIN FAMILIA')::text, coalesce(tv.descripcion, '')::text
    from ventas.tbl_facturacion f
    join ventas.tbl_detfacturacion d on d.id_facturacion = f.id_facturacion and d.id_estado <> 3
    left join almacen.tbl_producto pr on pr.id_producto = d.id_producto
    left join almacen.tbl_familia fa on fa.id_familia = pr.id_familia
    left join public.tbl_tipoventa tv on tv.id_tipoventa = f.id_tipoventa
    where f.fecha_venta::date = p_fecha and f.id_estado = 1 and not f.nota_credito
    group by 2, 3
    order by 2, 3
$$;

-- ===================================================================
-- Contabilidad: procesos (ejercicios), auxiliares (libros), plan de cuentas y asientos
-- ===================================================================
create table contabilidad.tbl_proceso_contable (
    id_proceso serial primary key,
    id_empresa integer not null references public.tbl_empresa,
    anio integer not null,
    descripcion varchar(100) not null default '',
    id_estado integer not null default 1 references public.tbl_estado,
    unique (id_empresa, anio)
);

-- libros de origen de los asientos, con su codigo SUNAT (05 diario, 14 ventas, 08 compras, 01 caja y bancos)
create table contabilidad.tbl_auxiliar (
    id_auxiliar serial primary key,
    codigo varchar(4) not null,
    descripcion varchar(100) not null,
    id_estado integer not null default 1 references public.tbl_estado
);

create table contabilidad.tbl_plancuenta (
    cuenta varchar(12) primary key,
    descripcion varchar(200) not null,
    id_estado integer not null default 1 references public.tbl_estado
);

-- asiento: numerado dentro del proceso; documento sustentatorio y numero de operacion (CUO)
create table contabilidad.tbl_asiento (
    id_asiento bigserial primary key,
    id_empresa integer not null references public.tbl_empresa,
    id_proceso integer not null references contabilidad.tbl_proceso_contable,
    id_auxiliar integer not null references contabilidad.tbl_auxiliar,
    id_mes integer not null check (id_mes between 1 and 12),
    nro_asiento integer not null,
    fecha date not null default current_date,
    glosa varchar(300) not null default '',
    documento varchar(40) not null default '',
    nro_operacion varchar(20) not null default '',
    id_estado integer not null default 1 references public.tbl_estado
);

create table contabilidad.tbl_detasiento (
    id_detasiento bigserial primary key,
    id_asiento bigint not null references contabilidad.tbl_asiento on delete cascade,
    item integer not null,
    cuenta varchar(12) not null references contabilidad.tbl_plancuenta,
    debe numeric(14,2) not null default 0,
    haber numeric(14,2) not null default 0,
    id_estado integer not null default 1 references public.tbl_estado
);

-- Libro de ventas (LAsiento__Contable.list_ConsultarLibroVenta): los comprobantes del registro de ventas de la empresa,
-- op 1 entre dos fechas (yyyy-mm-dd), op 2 el mes del anio; el formulario agrega su condicion sobre _id_empresa y _fecha.
-- [0] _fecha, [1] _tipo_doc (NCR las notas de credito), [2] _serie, [3] _numero, [4] _codigo (DNI/RUC), [5] _cliente,
-- [6] _valor_venta, [7] _igv, [8] _imp_neto, [9] _codigo_cov, [10] _id_estado, [11] _id_movtabla (id_facturacion ||
-- id_sucursal, el detalle), [12] _id_empresa, [13] _id_sucursal, [14] _tipo_doccliente, [15] _tipo_docsunat,
-- [16] _va_afecto, [17] _va_exonerado, [18] _imp_percepcion, [19] _fecha_ref, [20] _serie_ref, [21] _numero_ref
create function contabilidad.list_consultarlibroventa(p_op int, p_ini text, p_fin text, p_anio int, p_mes int, p_empresa int)
returns table (_fecha date, _tipo_doc text, _serie text, _numero text, _codigo text, _cliente text, _valor_venta numeric,
               _igv numeric, _imp_neto numeric, _codigo_cov text, _id_estado int, _id_movtabla text, _id_empresa int,
               _id_sucursal int, _tipo_doccliente text, _tipo_docsunat text, _va_afecto numeric, _va_exonerado numeric,
               _imp_percepcion numeric, _fecha_ref text, _serie_ref text, _numero_ref text)
language sql stable as $$
    select r.fecha_emision::date, case when r.tipo_comprobante = '07' then 'NCR' else r.tipo_documento end::text,
           r.nro_serie::text, r.nro_comprobante::text, r.doc_cliente::text, r.cliente::text, r.valor_afecto + r.valor_inafecto,
           r.igv, r.total, 'M' || lpad(r.id_facturacion::text, 9, '0'), r.id_estado, r.id_facturacion::text || r.id_sucursal::text,
           r.id_empresa, r.id_sucursal, r.tipo_doccliente::text, r.tipo_comprobante::text, r.valor_afecto, r.valor_inafecto,
           r.percepcion, r.fecha_ref, r.serie_ref::text, r.numero_ref::text
    from ventas.v_registroventas r
    where (p_empresa is null or r.id_empresa = p_empresa)
      and ((p_op = 1 and r.fecha_emision::date between nullif(p_ini, '')::date and nullif(p_fin, '')::date)
        or (p_op = 2 and date_part('year', r.fecha_emision) = p_anio and date_part('month', r.fecha_emision) = p_mes))
    order by r.fecha_emision::date, r.tipo_documento, r.nro_serie, r.nro_comprobante
$$;

-- PLE 14.1 del libro de ventas (LAsiento__Contable.v__registrocontableventas__ple), con los filtros del libro: [0] linea
create function contabilidad.v__registrocontableventas__ple(p_op int, p_ini text, p_fin text, p_anio int, p_mes int, p_empresa int)
returns table (linea text)
language sql stable as $$
    select r.linea
    from ventas.v__registroventas__ple r
    where (p_empresa is null or r.id_empresa = p_empresa)
      and ((p_op = 1 and r.fecha_emision::date between nullif(p_ini, '')::date and nullif(p_fin, '')::date)
        or (p_op = 2 and date_part('year', r.fecha_emision) = p_anio and date_part('month', r.fecha_emision) = p_mes))
$$;

-- Libro diario (LAsiento__Contable.list_diario): movimientos de los asientos del proceso entre dos meses, de un auxiliar
-- (op 1) o de todos (op 2); nivel 1 cada movimiento, nivel 2 o 3 sumados por los primeros digitos de la cuenta.
-- [0] mes, [1] id_asiento, [2] id_proceso, [3] nro_asiento, [4] id_auxiliar, [5] auxiliar, [6] cuenta, [7] nombre de la
-- cuenta, [8] glosa, [9] debe, [10] haber, [11] documento sustentatorio, [12] fecha, [13] codigo del libro,
-- [14] numero de operacion; ordenado por asiento
create function contabilidad.list_diario(p_op int, p_nivel int, p_empresa int, p_proceso int, p_auxiliar int, p_mesini int,
                                         p_mesfin int)
returns table (mes text, id_asiento bigint, id_proceso int, nro_asiento int, id_auxiliar int, auxiliar text, cuenta text,
               nombre_cuenta text, glosa text, debe numeric, haber numeric, documento text, fecha text, cod_libro text,
               nro_operacion text, id_mes int)
language sql stable as $$
    select lpad(a.id_mes::text, 2, '0'), a.id_asiento, a.id_proceso, a.nro_asiento, a.id_auxiliar, x.descripcion::text,
           d.cta::text, coalesce(pc.descripcion, '')::text, a.glosa::text, sum(d.debe), sum(d.haber), a.documento::text,
           to_char(a.fecha, 'DD/MM/YYYY'), x.codigo::text, a.nro_operacion::text, a.id_mes
    from contabilidad.tbl_asiento a
    join contabilidad.tbl_auxiliar x on x.id_auxiliar = a.id_auxiliar
    join lateral (
        select case when p_nivel in (2, 3) then left(m.cuenta, p_nivel) else m.cuenta end as cta,
               case when p_nivel in (2, 3) then 0 else m.item end as grupo, m.item, m.debe, m.haber
        from contabilidad.tbl_detasiento m
        where m.id_asiento = a.id_asiento and m.id_estado = 1
    ) d on true
    left join contabilidad.tbl_plancuenta pc on pc.cuenta = d.cta
    where a.id_estado = 1 and a.id_empresa = p_empresa and a.id_proceso = p_proceso
      and a.id_mes between p_mesini and p_mesfin and (p_op = 2 or a.id_auxiliar = p_auxiliar)
    group by a.id_asiento, x.id_auxiliar, d.cta, d.grupo, pc.descripcion
    order by a.id_mes, x.codigo, a.nro_asiento, a.id_asiento, min(d.item)
$$;

-- movimientos de un asiento (LAsiento__Contable.list_detalle_op): [0] item, [1] cuenta, [2] nombre, [3] debe, [4] haber
create function contabilidad.list_detalle_op(p_op int, p_id_asiento bigint)
returns table (item int, cuenta text, nombre_cuenta text, debe numeric, haber numeric)
language sql stable as $$
    select m.item, m.cuenta::text, coalesce(pc.descripcion, '')::text, m.debe, m.haber
    from contabilidad.tbl_detasiento m
    left join contabilidad.tbl_plancuenta pc on pc.cuenta = m.cuenta
    where m.id_asiento = p_id_asiento and m.id_estado = 1
    order by m.item
$$;
