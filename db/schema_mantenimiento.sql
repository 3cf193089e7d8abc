-- Mantenimiento: vistas de los listados de comprobantes, bancos y cajas.

-- tipos de comprobante: [0] id, [1] descripcion larga, [2] corta, [3] codigo sunat, [4] estado, [5] id_estado
create view public.v_listacomprobante as
select c.id_comprobante, c.descripcion as descripcion_larga, c.descripcion_corta, coalesce(c.codigo_sunat, '') as codigo_sunat,
       e.descripcion as estado, c.id_estado
from public.tbl_comprobante c
join public.tbl_estado e on e.id_estado = c.id_estado;

-- cuentas de banco: [0] id, [1] descripcion, [2] nro_cuenta, [3] caja_banco, [4] id_moneda, [5] moneda, [6] id_sucursal,
-- [7] sucursal, [8] id_estado, [9] estado, [10] id_empresa, [11] empresa
create view caja.v_bancos as
select c.id_cajabanco, c.descripcion, c.nro_cuenta, c.caja_banco, c.id_moneda, m.descripcion as moneda, c.id_sucursal,
       s.descripcion as sucursal, c.id_estado, e.descripcion as estado, c.id_empresa, em.razon_social as empresa
from caja.tbl_cajabanco c
join public.tbl_moneda m on m.id_moneda = c.id_moneda
join public.tbl_sucursal s on s.id_sucursal = c.id_sucursal
join public.tbl_estado e on e.id_estado = c.id_estado
join public.tbl_empresa em on em.id_empresa = c.id_empresa;

-- cajas: [0] id, [1] descripcion, [2] venta contado, [3] cobranzas, [4] pagos, [5] venta credito, [6] caja_banco,
-- [7] id_moneda, [8] moneda, [9] id_sucursal, [10] sucursal, [11] id_estado, [12] estado, [13] id_empresa
create view caja.v_cajas as
select c.id_cajabanco, c.descripcion, c.venta_contado, c.cobranzas, c.pagos, c.venta_credito, c.caja_banco, c.id_moneda,
       m.descripcion as moneda, c.id_sucursal, s.descripcion as sucursal, c.id_estado, e.descripcion as estado, c.id_empresa
from caja.tbl_cajabanco c
join public.tbl_moneda m on m.id_moneda = c.id_moneda
join public.tbl_sucursal s on s.id_sucursal = c.id_sucursal
join public.tbl_estado e on e.id_estado = c.id_estado;

-- reportes de los listados (las mismas filas): Bancos.jasper y Almacen.jasper
create view caja.v_bancos_r as
select * from caja.v_bancos;

create view almacen.v_almacen_r as
select * from almacen.v_almacen;
