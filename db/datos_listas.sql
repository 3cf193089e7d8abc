-- Listados de ventas: series de las notas y de la percepcion con sus plantillas, la plantilla de los
-- documentos de venta y el catalogo de documentos relacionados. Se carga despues de datos.sql.
insert into public.tbl_comprobante (id_comprobante, descripcion, descripcion_corta, codigo_sunat) values
    (60, 'Comprobante de percepcion', 'PER', '40')
on conflict (id_comprobante) do nothing;

insert into public.tbl_configseries (id_empresa, id_sucursal, id_tranzaccion, id_comprobante, serie, correlativo, plantilla) values
    (1, 1, '20', 3, 'FC01', 0, 'plantillas/ventas/NotaCredito.jasper'),
    (1, 1, '20', 4, 'FD01', 0, 'plantillas/ventas/NotaDebito.jasper'),
    (1, 1, '20', 60, 'P001', 0, 'plantillas/ventas/Percepcion.jasper');

-- vista previa de los documentos de venta (frmListVentas): la plantilla de su serie
update public.tbl_configseries set plantilla = 'plantillas/ventas/DocumentoVenta.jasper'
where id_tranzaccion = '20' and id_comprobante in (1, 2, 6) and plantilla = '';

-- documentos que se imprimen de una venta (frmImprimirDocumentos); el 1 usa la plantilla de la serie de la venta
insert into public.tbl_reportes (id_reporte, descripcion, path, item) values
    (1, 'DOCUMENTO DE VENTA', '', 1),
    (2, 'ACTA DE ENTREGA', 'plantillas/ventas/documentos/ActaEntrega.jasper', 2),
    (3, 'CLAUSULA ADICIONAL', 'plantillas/ventas/documentos/ClausulaAdicional.jasper', 3),
    (5, 'CARTA PODER', 'plantillas/ventas/documentos/CartaPoder.jasper', 5),
    (6, 'DOCUMENTO PRIVADO DE ENTREGA', 'plantillas/ventas/documentos/DocumentoPrivadoEntrega.jasper', 6),
    (7, 'INSCRIPCION SUNARP', 'plantillas/ventas/documentos/InscripcionSunarp.jasper', 7),
    (8, 'CARTA DE COMPROMISO', 'plantillas/ventas/documentos/CartaCompromiso.jasper', 8);
