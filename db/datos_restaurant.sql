-- Restaurant: dos salones con sus mesas.
insert into restaurant.tbl_salon (id_salon, nombre, notas, id_sucursal) values
    (1, 'SALON PRINCIPAL', 'Primer piso', 1),
    (2, 'TERRAZA', 'Segundo piso', 1);

insert into restaurant.tbl_mesa (id_mesa, nro_mesa, nro_sillas, id_salon, x, y, posicion) values
    (1, '01', 4, 1, 0, 0, 1),
    (2, '02', 4, 1, 1, 0, 2),
    (3, '03', 2, 1, 2, 0, 3),
    (4, '04', 6, 2, 0, 1, 4);

do $$ begin
    perform setval('restaurant.tbl_salon_id_salon_seq', 100);
    perform setval('restaurant.tbl_mesa_id_mesa_seq', 100);
end $$;

-- comandas (preventas de una mesa): serie P001 de la transaccion 20, habilitada al administrador en el proceso 4
-- que usa la pantalla de pedidos por mesa
insert into public.tbl_configseries (id_empresa, id_sucursal, id_tranzaccion, id_comprobante, serie, correlativo) values
    (1, 1, '20', 7, 'P001', 0);
insert into seguridad.tbl_documento_usuario (id_usuario, id_proceso, id_comprobante, serie, predeterminado, id_sucursal) values
    (1, 4, 7, 'P001', true, 1);

-- la boleta B001 es la serie predeterminada del administrador para boletas; las boletas y facturas de venta (20)
-- sin plantilla imprimen el ticket del punto de venta
update seguridad.tbl_documento_usuario set predeterminado = true
where id_usuario = 1 and id_proceso = 1 and id_comprobante = 2 and serie = 'B001';
update public.tbl_configseries set plantilla = 'plantillas/restaurant/TicketVenta.jasper'
where id_tranzaccion = '20' and id_comprobante in (1, 2) and plantilla = '';
