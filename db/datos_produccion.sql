-- Produccion: areas (centros de costo) y las series de planes (PPR), ordenes (OPR) y requerimientos de compra (RQC)
insert into produccion.tbl_centrocostos (id_centrocostos, descripcion) values
    (1, 'PRODUCCION'), (2, 'MANTENIMIENTO'), (3, 'LOGISTICA');
do $$ begin perform setval('produccion.tbl_centrocostos_id_centrocostos_seq', 100); end $$;

insert into public.tbl_configseries (id_empresa, id_sucursal, id_tranzaccion, id_comprobante, serie, correlativo, plantilla)
select 1, 1, x.tranzaccion, c.id_comprobante, '0001', 0, x.plantilla
from (values ('34', 'PPR', ''), ('34', 'OPR', ''), ('10', 'RQC', 'plantillas/produccion/RequerimientoProduccion.jasper'))
     as x(tranzaccion, documento, plantilla)
join public.tbl_comprobante c on c.descripcion_corta = x.documento
on conflict (id_sucursal, id_tranzaccion, id_comprobante, serie) do nothing;
