-- Ventas (area): meses, comprobantes de vales (VLC) y recibos de consumo (REV) con sus series.
insert into public.tbl_mes (id_mes, descripcion) values
    (1, 'ENERO'), (2, 'FEBRERO'), (3, 'MARZO'), (4, 'ABRIL'), (5, 'MAYO'), (6, 'JUNIO'), (7, 'JULIO'),
    (8, 'AGOSTO'), (9, 'SETIEMBRE'), (10, 'OCTUBRE'), (11, 'NOVIEMBRE'), (12, 'DICIEMBRE');

insert into public.tbl_comprobante (id_comprobante, descripcion, descripcion_corta, codigo_sunat) values
    (50, 'Vale de consumo', 'VLC', null),
    (51, 'Recibo de consumo de vales', 'REV', null);

-- vales: transaccion 31, serie numerica (frmIngVales); recibos: transaccion 20 (frmNewConsumoContraVales)
insert into public.tbl_configseries (id_empresa, id_sucursal, id_tranzaccion, id_comprobante, serie, correlativo) values
    (1, 1, '31', 50, '001', 0),
    (1, 1, '20', 51, '001', 0);

-- el administrador emite recibos de consumo (proceso de vales 16)
insert into seguridad.tbl_proceso (id_proceso, descripcion) values (16, 'VALES DE CONSUMO');
insert into seguridad.tbl_documento_usuario (id_usuario, id_proceso, id_comprobante, serie, predeterminado, id_sucursal) values
    (1, 16, 51, '001', true, 1);
