-- Preventas (pedidos) y cotizaciones (area): la cotizacion (CTV) y las series de preventas y cotizaciones, la
-- serie de pedidos y la clave de credito del administrador, los limites de lineas por documento y los plazos de las
-- cotizaciones.
insert into public.tbl_comprobante (id_comprobante, descripcion, descripcion_corta, codigo_sunat) values
    (65, 'Cotizacion', 'CTV', null)
on conflict (id_comprobante) do nothing;

-- preventas: serie PE01 (la del usuario en tbl_usuario.serie_pedido) con la plantilla de su impresion;
-- cotizaciones: serie 0001 (frmNewCotizacion la usa siempre)
insert into public.tbl_configseries (id_empresa, id_sucursal, id_tranzaccion, id_comprobante, serie, correlativo, plantilla) values
    (1, 1, '20', 7, 'PE01', 0, 'plantillas/ventas/Preventa.jasper'),
    (1, 1, '20', 65, '0001', 0, '');

update seguridad.tbl_usuario set serie_pedido = 'PE01', clave_credito = 'credito'
where id_usuario = 1 and serie_pedido = '';

-- lineas como maximo por documento al facturar una preventa en caja: 18 boleta, 19 factura, 21 ticket
insert into public.tbl_parametros (idflagconfig, descripcion, operacion, valor) values
    (18, 'LINEAS POR BOLETA', true, 20),
    (19, 'LINEAS POR FACTURA', true, 20),
    (21, 'LINEAS POR TICKET', true, 20)
on conflict (idflagconfig) do nothing;

insert into ventas.tbl_tiempovalides (id_valides, descripcion, dias) values
    (1, '7 DIAS', 7), (2, '15 DIAS', 15), (3, '30 DIAS', 30);
insert into ventas.tbl_tiempoentrega (id_tiempo, descripcion, dias) values
    (1, 'INMEDIATA', 0), (2, '3 DIAS', 3), (3, '7 DIAS', 7);
