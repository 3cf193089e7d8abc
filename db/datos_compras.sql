-- Compras: estados de los pedidos a proveedores y la serie de la orden de compra con su plantilla.
insert into public.tbl_estado (id_estado, descripcion) values
    (29, 'Pendiente'), (30, 'Atendido parcial'), (31, 'Atendido')
on conflict (id_estado) do nothing;

insert into public.tbl_transaccion (id_tranzaccion, descripcion) values ('10', 'Compras')
on conflict (id_tranzaccion) do nothing;

-- la orden de compra (OC) toma serie y numero de la transaccion 10, serie 0001
insert into public.tbl_configseries (id_empresa, id_sucursal, id_tranzaccion, id_comprobante, serie, correlativo, plantilla)
select 1, 1, '10', c.id_comprobante, '0001', 0, 'plantillas/compras/OrdenCompra.jasper'
from public.tbl_comprobante c where c.descripcion_corta = 'OC';
