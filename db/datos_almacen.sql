-- Almacen: procesos y series de las notas, la guia y el inventario, los documentos habilitados al administrador,
-- el inventario vigente y un transportista. Se carga despues de datos.sql.
insert into seguridad.tbl_proceso (id_proceso, descripcion) values
    (10, 'NOTA DE INGRESO'), (11, 'NOTA DE SALIDA')
on conflict (id_proceso) do nothing;

-- series de la sucursal principal (plantillas de impresion de la nota de salida y de la guia)
insert into public.tbl_configseries (id_empresa, id_sucursal, id_tranzaccion, id_comprobante, serie, correlativo, plantilla) values
    (1, 1, '20', 28, 'NI01', 0, ''),
    (1, 1, '20', 29, 'NS01', 0, 'plantillas/almacen/NotaSalida.jasper'),
    (1, 1, '20', 9, 'T001', 0, 'plantillas/almacen/GuiaRemision.jasper'),
    (1, 1, '20', 31, 'IA01', 1, '');

insert into seguridad.tbl_documento_usuario (id_usuario, id_proceso, id_comprobante, serie, predeterminado, id_sucursal) values
    (1, 10, 28, 'NI01', true, 1),
    (1, 11, 29, 'NS01', true, 1);

-- inventario fisico vigente del almacen principal
insert into almacen.tbl_inventario (id_inventario, descripcion, id_almacen, id_comprobante, serie, numero) values
    (1, 'INVENTARIO GENERAL', 1, 31, 'IA01', '0000001');

-- el transportista es tambien el chofer de los servicios a unidades vehiculares: su persona es el vendedor de la venta
with p as (insert into public.tbl_persona (id_tipodocumento, doc_persona, nombre_razon, razon_comercial, tipo_persona,
    cliente_proveedor) values ('6', '20481234567', 'TRANSPORTES DEL NORTE S.A.C.', 'TRANSPORTES DEL NORTE', false, false)
    returning id_persona)
insert into almacen.tbl_transportista (id_transportista, nro_documento, nombre, licencia, constancia, placa, id_persona)
select 1, '20481234567', 'TRANSPORTES DEL NORTE S.A.C.', 'Q40112233', 'C-15-0001', 'P1A-123', id_persona from p;

do $$ begin
    perform setval('almacen.tbl_inventario_id_inventario_seq', 100);
    perform setval('almacen.tbl_transportista_id_transportista_seq', 100);
end $$;
