-- Caja, turnos y creditos (area caja): vistas, tablas y funciones propias del area.
-- Se carga despues de schema.sql.

-- ===================================================================
-- Turnos: catalogo y programacion de turnos de los colaboradores
-- ===================================================================
-- [0] id_turno, [1] turno, [2] hora inicio, [3] hora fin
create view planillas.v_turno as
select t.id_turno, t.descripcion, t.hora_inicio, t.hora_fin
from planillas.tbl_turno t
order by t.id_turno;

-- [0] fecha, [1] turno, [2] colaborador, ... [11] id_turno, [12] item, [13] id_colaborador
create view planillas.v_gestionturnos as
select tc.fecha, t.descripcion as turno, p.nombre_razon as colaborador, t.hora_inicio, t.hora_fin,
       coalesce(c.descripcion, '') as caja, coalesce(s.descripcion, '') as sucursal, coalesce(u.usuario, '') as usuario,
       tc.observacion, e.descripcion as estado, tc.id_cajabanco, tc.id_turno, tc.item, tc.id_colaborador,
       tc.id_sucursal, tc.id_estado, tc.id_usuario, tc.asistio, tc.turno_cerrado, tc.id_liquidacion, tc.fecha_liquidacion
from planillas.tbl_turnocolaborador tc
join planillas.tbl_turno t on t.id_turno = tc.id_turno
join public.tbl_persona p on p.id_persona = tc.id_colaborador
join public.tbl_estado e on e.id_estado = tc.id_estado
left join caja.tbl_cajabanco c on c.id_cajabanco = tc.id_cajabanco
left join public.tbl_sucursal s on s.id_sucursal = tc.id_sucursal
left join seguridad.tbl_usuario u on u.id_usuario = tc.id_usuario;

-- ===================================================================
-- Cuentas por pagar: cuotas de los creditos de los proveedores
-- ===================================================================
create table compras.tbl_cuotaspagar (
    id_cuota serial primary key,
    id_proveedor integer not null references public.tbl_persona,
    id_comprobante integer references public.tbl_comprobante, -- documento de compra
    serie varchar(10) not null default '',
    numero varchar(15) not null default '',
    nro_cuota integer not null default 1,
    fecha_emision date not null default current_date,
    fecha_vencimiento date not null default current_date,
    id_moneda integer not null default 1 references public.tbl_moneda,
    imp_cuota numeric(14,2) not null,
    imp_amortizado numeric(14,2) not null default 0,
    cancelada boolean not null default false,
    id_sucursal integer references public.tbl_sucursal,
    id_estado integer not null default 1 references public.tbl_estado
);

-- ===================================================================
-- Movimientos de caja (pagos y cobros) y sus formas de pago
-- ===================================================================
create table caja.tbl_movcaja (
    id_movcaja serial primary key,
    id_tranzaccion varchar(4) not null references public.tbl_transaccion,
    id_comprobante integer not null references public.tbl_comprobante,
    serie varchar(10) not null,
    numero varchar(15) not null,
    fecha_mov timestamp not null,
    id_caja_origen integer,
    id_caja_destino integer references caja.tbl_cajabanco,
    id_sucursal integer not null references public.tbl_sucursal,
    id_vendedor integer references public.tbl_persona,   -- responsable
    id_persona integer references public.tbl_persona,    -- proveedor o cliente
    dni_persona varchar(15) not null default '',
    nomape_persona varchar(200) not null default '',
    id_moneda integer not null references public.tbl_moneda,
    id_tipocambio integer,
    tipo_cambio numeric(12,4) not null default 1,
    imp_movimiento numeric(14,2) not null default 0,      -- en la moneda del documento
    importe_mn numeric(14,2) not null default 0,          -- en soles
    imp_recibido numeric(14,2) not null default 0,
    imp_vuelto numeric(14,2) not null default 0,
    imp_mora numeric(14,2) not null default 0,
    glosa varchar(300) not null default '',
    doc_referencia varchar(40) not null default '',
    id_concepto integer references public.tbl_concepto,
    id_cuentabanco integer,
    cheque boolean not null default false,
    id_tipocheque integer,
    id_centrocostos integer,
    id_turno integer,
    id_usuario integer,
    id_estado integer not null default 1 references public.tbl_estado,
    fecha_registro timestamp not null default now()
);

create table caja.tbl_detmovcaja (
    id_detmovcaja serial primary key,
    id_movcaja integer not null references caja.tbl_movcaja on delete cascade,
    item integer not null,
    id_formapago varchar(2) not null references public.tbl_formapago,
    id_moneda integer not null references public.tbl_moneda,
    importe numeric(14,2) not null default 0,
    imp_recibido numeric(14,2) not null default 0,
    imp_vuelto numeric(14,2) not null default 0,
    nro_operacion varchar(40) not null default '',
    id_banco integer,
    id_tarjeta integer,
    id_cuenta integer
);

-- lo que cada movimiento amortiza de cada cuota
create table caja.tbl_amortizacion (
    id_amortizacion serial primary key,
    id_movcaja integer not null references caja.tbl_movcaja on delete cascade,
    id_cuota integer not null references compras.tbl_cuotaspagar,
    importe numeric(14,2) not null
);

-- ===================================================================
-- Liquidacion de las ventas al contado de una caja y turno
-- ===================================================================
create table caja.tbl_liquidacion (
    id_planilla serial primary key,
    id_liquidacion varchar(10) not null, -- numero de la planilla de cobranza
    id_sucursal integer not null references public.tbl_sucursal,
    id_caja integer not null references caja.tbl_cajabanco,
    id_turno integer not null references planillas.tbl_turno,
    id_colaborador integer not null references public.tbl_persona,
    fecha_mov date not null,
    fecha_liquidacion date not null,
    id_usuario integer,
    fecha_registro timestamp not null default now()
);

-- los pagos de las ventas que entran en cada liquidacion
create table caja.tbl_detliquidacion (
    id_planilla integer not null references caja.tbl_liquidacion on delete cascade,
    id_pagofacturacion integer not null references ventas.tbl_pagofacturacion,
    id_sucursal integer
);

-- ventas al contado por forma de pago: [0] documento, [1] numero, [2] cliente, [3] moneda, [4] vendedor, [5] importe,
-- [6] forma de pago, [7] documento de pago, [8] importe en soles, [9] importe en dolares, [10] id_formapago,
-- [14] id del pago (IdMov), [15] id_sucursal; se filtra por fecha_mov, id_caja, id_turno
create view caja.v_liquidacion_ventas_contado as
select co.descripcion_corta as cd, f.serie || '-' || f.numero as nro_documento, f.nomape_cliente as cliente,
       mo.simbolo as moneda, coalesce(f.id_vendedor::text, '') as vendedor, f.imp_total as importe,
       coalesce(fp.descripcion, p.id_formapago) as forma_pago, p.nro_docpago as doc_pago,
       case when p.id_moneda = 2 then 0 else p.importe end as imp_soles,
       case when p.id_moneda = 2 then p.importe else 0 end as imp_dolares,
       p.id_formapago, f.id_facturacion, f.id_tipoventa, f.liquidado, p.id_pagofacturacion as id_mov, p.id_sucursal,
       coalesce(p.fecha_mov, f.fecha_venta) as fecha_mov, coalesce(p.id_caja, f.id_caja) as id_caja,
       coalesce(p.id_turno, f.id_turno) as id_turno, co.descripcion_corta as comprobante, f.serie, f.numero,
       p.id_formapago as formapago, pm.simbolo as moneda_pago
from ventas.tbl_pagofacturacion p
join ventas.tbl_facturacion f on f.id_facturacion = p.id_facturacion
join public.tbl_comprobante co on co.id_comprobante = f.id_comprobante
join public.tbl_moneda mo on mo.id_moneda = f.id_moneda
join public.tbl_moneda pm on pm.id_moneda = p.id_moneda
left join public.tbl_formapago fp on fp.id_formapago = p.id_formapago
where f.id_tipoventa = 1 and f.id_estado <> 7 and p.id_estado = 1;

-- lo mismo para la plantilla pnlLiquidacioncaja
create view caja.v_liquidacion_ventas_contado_r as
select v.cd as documento, v.nro_documento, v.cliente, v.moneda, v.vendedor, v.importe, v.forma_pago, v.doc_pago,
       v.imp_soles, v.imp_dolares, v.fecha_mov, v.id_caja, v.id_turno, v.comprobante, v.serie, v.numero
from caja.v_liquidacion_ventas_contado v;

-- arqueo de caja de un dia: una fila por pago, con el importe en la columna de su forma de pago
create function caja.list_arqueocaja(p_id_caja integer, p_fecha date)
returns table (documento text, cliente text, concepto text, tv text, moneda text, efectivo numeric, deposito numeric,
               canje numeric, tarjeta numeric, cheque numeric)
language sql stable as $$
    select v.cd || ' ' || v.nro_documento, v.cliente::text, 'VENTA AL CONTADO'::text, 'CONTADO'::text, v.moneda_pago::text,
           case when v.id_formapago = '01' then v.imp_soles + v.imp_dolares else 0 end,
           case when v.id_formapago = '03' then v.imp_soles + v.imp_dolares else 0 end,
           case when v.id_formapago = '05' then v.imp_soles + v.imp_dolares else 0 end,
           case when v.id_formapago = '02' then v.imp_soles + v.imp_dolares else 0 end,
           case when v.id_formapago = '04' then v.imp_soles + v.imp_dolares else 0 end
    from caja.v_liquidacion_ventas_contado v
    where v.id_caja = p_id_caja and v.fecha_mov::date = p_fecha
    order by v.comprobante, v.serie, v.numero, v.formapago
$$;
