-- Filas con las que arranca Security: catalogos, empresa, sucursal, almacen, caja, turnos,
-- menu y un administrador (usuario admin, clave admin) con todas las opciones.
insert into public.tbl_estado (id_estado, descripcion) values
    (1, 'Activo'), (2, 'Inactivo'), (3, 'Eliminado'), (7, 'Anulado'), (28, 'Aprobado');
-- produccion: estados de la orden de produccion
insert into public.tbl_estado (id_estado, descripcion) values
    (5, 'En proceso'), (20, 'Terminado'), (27, 'Facturado');

insert into public.tbl_moneda (id_moneda, descripcion, simbolo, predeterminado) values
    (1, 'Soles', 'S/', true), (2, 'Dolares', '$', false);

insert into public.tbl_tipocambio (fecha, compra, venta, predeterminado) values (current_date, 3.7500, 3.7800, true);

insert into public.tbl_igv (porcentaje, predeterminado) values (18.00, true);

insert into public.tbl_tipoventa (id_tipoventa, descripcion) values (1, 'CONTADO'), (2, 'CREDITO');

insert into public.tbl_tipooperacion (id_operacion, descripcion) values
    (1, 'GRAVADA'), (2, 'EXONERADA'), (3, 'INAFECTA'), (4, 'EXPORTACION'), (5, 'GRATUITA');

insert into public.tbl_comprobante (id_comprobante, descripcion, descripcion_corta, codigo_sunat) values
    (1, 'Factura', 'FAC', '01'),
    (2, 'Boleta de venta', 'BVT', '03'),
    (3, 'Nota de credito', 'NC', '07'),
    (4, 'Nota de debito', 'ND', '08'),
    (5, 'Guia de remision', 'GR', '09'),
    (6, 'Ticket', 'TCK', '12');

-- compras
insert into public.tbl_comprobante (id_comprobante, descripcion, descripcion_corta, codigo_sunat) values
    (10, 'Orden de compra', 'OC', null);
-- produccion
insert into public.tbl_comprobante (id_comprobante, descripcion, descripcion_corta, codigo_sunat) values
    (11, 'Requerimiento de compra', 'RQC', null),
    (12, 'Plan de produccion', 'PPR', null);

-- almacen (29: la nota de salida es la referencia de un traslado)
insert into public.tbl_comprobante (id_comprobante, descripcion, descripcion_corta, codigo_sunat) values
    (9, 'Guia de remision remitente', 'GRM', '09'),
    (28, 'Nota de ingreso', 'NI', null),
    (29, 'Nota de salida', 'NS', null),
    (30, 'ORDEN DE PRODUCCION', 'OPR', null),
    (31, 'Inventario inicial', 'IAI', null),
    (32, 'Guia de proveedor', 'IGP', null);
-- preventas (pedidos) y comandas del restaurante
insert into public.tbl_comprobante (id_comprobante, descripcion, descripcion_corta, codigo_sunat) values
    (7, 'Preventa', 'PRE', null);

insert into public.tbl_transaccion (id_tranzaccion, descripcion) values
    ('01', 'Ventas'),
    ('20', 'Documentos de venta'),
    ('31', 'Vales de consumo');

-- motivos de las notas de almacen (modulo NI / NS); 17 recibe un traslado, 27 lo envia, 34 ingresa produccion
insert into public.tbl_transaccion (id_tranzaccion, descripcion, modulo, descripcion_larga) values
    ('02', 'Compras', 'NI', 'INGRESO POR COMPRAS'),
    ('16', 'Ajuste de ingreso', 'NI', 'INGRESO POR AJUSTE DE INVENTARIO'),
    ('17', 'Traslado recibido', 'NI', 'INGRESO POR TRASLADO ENTRE ALMACENES'),
    ('18', 'Devolucion de cliente', 'NI', 'INGRESO POR DEVOLUCION DE CLIENTE'),
    ('34', 'Produccion', 'NI', 'INGRESO DE PRODUCCION'),
    ('21', 'Salida por venta', 'NS', 'SALIDA POR VENTA'),
    ('22', 'Salida a produccion', 'NS', 'SALIDA A PRODUCCION'),
    ('23', 'Ajuste de salida', 'NS', 'SALIDA POR AJUSTE DE INVENTARIO'),
    ('27', 'Traslado enviado', 'NS', 'SALIDA POR TRASLADO ENTRE ALMACENES')
on conflict (id_tranzaccion) do update set modulo = excluded.modulo, descripcion_larga = excluded.descripcion_larga;

insert into public.tbl_parametros (idflagconfig, descripcion, operacion, valor) values
    (20, 'TIPO DE OPERACION IGV POR DEFECTO', true, 1),
    (22, 'DISTRIBUIDORA (VENDEDOR DEL CLIENTE)', false, 0),
    (24, 'ESTACION DE SERVICIOS', false, 0)
on conflict (idflagconfig) do nothing;
-- compras y requerimientos de produccion
insert into public.tbl_transaccion (id_tranzaccion, descripcion) values
    ('10', 'Compras')
on conflict (id_tranzaccion) do nothing;
-- caja: recibos y cheques de pago (33), planillas de cobranza de las ventas al contado (32)
insert into public.tbl_comprobante (id_comprobante, descripcion, descripcion_corta, codigo_sunat) values
    (40, 'Recibo de egreso', 'RBO', null),
    (41, 'Cheque', 'CHQ', null),
    (42, 'Planilla de cobranza', 'PLC', null);
insert into public.tbl_transaccion (id_tranzaccion, descripcion) values
    ('32', 'Movimientos de caja - ventas al contado'),
    ('33', 'Movimientos de caja - pagos')
on conflict (id_tranzaccion) do nothing;

insert into public.tbl_empresa (id_empresa, razon_social, nombre_comercial, ruc, direccion) values
    (1, 'COMERCIAL SECURITY S.A.C.', 'SECURITY', '20123456786', 'Av. Grau 123, Piura');

insert into public.tbl_sucursal (id_sucursal, id_empresa, descripcion, direccion) values
    (1, 1, 'PRINCIPAL', 'Av. Grau 123, Piura');

insert into public.tbl_configseries (id_empresa, id_sucursal, id_tranzaccion, id_comprobante, serie, correlativo) values
    (1, 1, '01', 1, 'F001', 0),
    (1, 1, '01', 2, 'B001', 0),
    (1, 1, '20', 1, 'F001', 0),
    (1, 1, '20', 2, 'B001', 0),
    (1, 1, '20', 6, 'T001', 0);
-- caja
insert into public.tbl_configseries (id_empresa, id_sucursal, id_tranzaccion, id_comprobante, serie, correlativo) values
    (1, 1, '33', 40, '0001', 0),
    (1, 1, '33', 41, '0001', 0),
    (1, 1, '32', 42, '0001', 0);

insert into public.tbl_persona (id_persona, id_tipodocumento, doc_persona, nombre_razon, cliente_proveedor) values
    (1, '1', '40000001', 'ADMINISTRADOR DEL SISTEMA', false);

insert into caja.tbl_cajabanco (id_cajabanco, descripcion, caja_banco, id_empresa, id_sucursal) values
    (1, 'CAJA PRINCIPAL', false, 1, 1),
    (2, 'BANCO DE CREDITO DEL PERU', true, 1, 1);

-- formas de pago, tarjetas, cuentas bancarias y conceptos de caja
insert into public.tbl_formapago (id_formapago, descripcion) values
    ('01', 'EFECTIVO'), ('02', 'TARJETA'), ('03', 'DEPOSITO'), ('04', 'CHEQUE'), ('05', 'CANJE'), ('06', 'TRANSFERENCIA');
insert into public.tbl_tarjeta (id_tarjeta, descripcion) values (1, 'VISA'), (2, 'MASTERCARD');
insert into caja.tbl_cuentabanco (id_cuenta, id_cajabanco, nro_cuenta, id_moneda, id_sucursal) values
    (1, 2, '191-1234567-0-01', 1, 1), (2, 2, '191-7654321-1-02', 2, 1);
insert into caja.tbl_tarjetacuenta (id_tarjeta, id_cuenta) values (1, 1), (2, 1);
insert into public.tbl_concepto (id_concepto, descripcion, descripcion_corta, tipo_transac, id_empresa) values
    (1, 'PAGO A PROVEEDORES', 'PAGO PROV.', 'S', 1),
    (2, 'GASTOS ADMINISTRATIVOS', 'GASTOS ADM.', 'S', 1),
    (3, 'COBRANZA DE VENTAS', 'COBRANZA', 'I', 1);
do $$ begin perform setval('public.tbl_tarjeta_id_tarjeta_seq', 100); perform setval('caja.tbl_cuentabanco_id_cuenta_seq', 100);
    perform setval('public.tbl_concepto_id_concepto_seq', 100); end $$;

insert into almacen.tbl_almacen (id_almacen, descripcion, id_empresa, id_sucursal) values
    (1, 'ALMACEN PRINCIPAL', 1, 1);

insert into planillas.tbl_turno (id_turno, descripcion, hora_inicio, hora_fin) values
    (1, 'MAÑANA', '07:00', '15:00'), (2, 'TARDE', '15:00', '23:00'), (3, 'NOCHE', '23:00', '07:00');

insert into seguridad.tbl_perfil (id_perfil, descripcion) values
    (1, 'ADMINISTRADOR'), (2, 'VENDEDOR'), (3, 'CAJERO'), (4, 'ALMACENERO');

insert into seguridad.tbl_proceso (id_proceso, descripcion) values
    (1, 'VENTAS'), (2, 'PEDIDOS'), (3, 'COMPRAS'), (4, 'ALMACEN');

insert into seguridad.tbl_usuario (id_usuario, usuario, clave, id_colaborador, id_perfil, todas_ventas, modifica_precio,
    otorga_descuentos, editar_pedidos, editar_ventas, autoriza_credito) values
    (1, 'admin', 'admin', 1, 1, true, true, true, true, true, true);

insert into seguridad.tbl_rol (id_rol, descripcion, orden) values
    (1, 'Seguridad', 1),
    (2, 'Mantenimiento', 2),
    (3, 'Ventas', 3),
    (4, 'Almacen', 4),
    (5, 'Compras', 5),
    (6, 'Produccion', 6),
    (7, 'Caja', 7),
    (8, 'Contabilidad', 8),
    (9, 'Restaurant', 9),
    (10, 'Veterinaria', 10);

insert into seguridad.tbl_menu (id_menu, fk_codrol, descripcion, orden) values
    (1, 1, 'Usuarios', 1),
    (2, 2, 'Registros', 1),
    (3, 2, 'Listados', 2),
    (4, 3, 'Operaciones', 1),
    (5, 3, 'Vales', 2),
    (6, 3, 'Listados', 3),
    (7, 3, 'Reportes', 4),
    (8, 4, 'Operaciones', 1),
    (9, 4, 'Reportes', 2),
    (10, 5, 'Operaciones', 1),
    (11, 6, 'Operaciones', 1),
    (12, 7, 'Operaciones', 1),
    (13, 8, 'Libros', 1),
    (14, 9, 'Operaciones', 1),
    (15, 10, 'Listados', 1);

insert into seguridad.tbl_item (id_item, fk_codmenu, descripcion, clase, item_orden) values
    (1, 1, 'Gestion de seguridad', 'Security.frmGestionseguridad', 1),
    (2, 2, 'Clientes', 'vista.gui.mantenimiento.frmNewCliente', 1),
    (3, 2, 'Conceptos', 'vista.gui.mantenimiento.frmNewConcepto', 2),
    (4, 2, 'Configuracion de series', 'vista.gui.mantenimiento.frmNewConfigSeries', 3),
    (5, 2, 'Familias de productos', 'vista.gui.mantenimiento.frmNewFamiliaProd', 4),
    (6, 3, 'Almacenes', 'vista.gui.mantenimiento.listado.frmListAlmacen', 1),
    (7, 3, 'Bancos', 'vista.gui.mantenimiento.listado.frmListBancos', 2),
    (8, 3, 'Cajas', 'vista.gui.mantenimiento.listado.frmListCajas', 3),
    (9, 3, 'Comprobantes', 'vista.gui.mantenimiento.listado.frmListComprobante', 4),
    (10, 3, 'Productos', 'vista.gui.mantenimiento.listado.frmListProducto', 5),
    (11, 4, 'Ventas', 'vista.gui.mantenimiento.listado.frmListVentas', 1),
    (12, 4, 'Pedidos', 'vista.gui.ventas.frmListPreventa', 2),
    (13, 4, 'Cotizacion', 'vista.gui.ventas.frmNewCotizacion', 3),
    (14, 4, 'Facturar pedidos', 'vista.gui.ventas.frmImpPreventas', 4),
    (15, 4, 'Imprimir pedidos', 'vista.gui.ventas.frmImprimirPedidos', 5),
    (16, 4, 'Pedidos por facturar', 'vista.gui.ventas.frmNewfacturarPedidosPendientes', 6),
    (17, 4, 'Canje de documentos', 'vista.gui.ventas.frmCanjeDocumentosventa', 7),
    (18, 4, 'Canje de notas de salida', 'vista.gui.ventas.frmCanjeNotasSalida', 8),
    (19, 4, 'Facturacion en bloque', 'vista.gui.ventas.frmFacturacionBloque', 9),
    (20, 4, 'Punto de venta', 'vista.gui.ventas.frmPuntoVenta', 10),
    (21, 4, 'Servicios a unidades vehiculares', 'vista.gui.ventas.frmListUndidasvehicularesxCliente', 11),
    (22, 4, 'Programacion de visitas', 'vista.gui.ventas.frmProgramacionVisitasClientes', 12),
    (23, 5, 'Vales de consumo', 'vista.gui.ventas.frmListValesConsumo', 1),
    (24, 5, 'Rango de vales', 'vista.gui.ventas.frmIngValesVarios', 2),
    (25, 5, 'Facturar vales', 'vista.gui.ventas.frmFacturarVales', 3),
    (26, 5, 'Facturacion parcial de vales', 'vista.gui.ventas.frmFacturacionParcialVales', 4),
    (27, 5, 'Consumos contra vales', 'vista.gui.ventas.listados.frmListConsumosVales', 5),
    (28, 6, 'Notas de credito', 'vista.gui.ventas.listados.frmListNotaCredito', 1),
    (29, 6, 'Notas de debito', 'vista.gui.ventas.listados.frmListNotaDebito', 2),
    (30, 6, 'Percepciones', 'vista.gui.ventas.listados.frmListPercepciones', 3),
    (31, 6, 'Imprimir percepciones', 'vista.gui.ventas.listados.frmListImprimirPerceciones', 4),
    (32, 6, 'Buscar percepciones', 'vista.gui.ventas.listados.frmSearchPercepciones', 5),
    (33, 7, 'Registro de ventas', 'Reportes.ventas.frmRegistroventas', 1),
    (34, 7, 'Ventas diarias', 'Reportes.ventas.frmReportaDiario', 2),
    (35, 8, 'Notas de ingreso', 'vista.gui.almacen.listado.frmListNotaIngreso', 1),
    (36, 8, 'Nota de salida', 'vista.gui.almacen.frmNotaSalida', 2),
    (37, 8, 'Salida directa', 'vista.gui.almacen.frmNotaSalidaDirecta', 3),
    (38, 8, 'Traslados pendientes', 'vista.gui.almacen.listado.frmListTrasladosPendientes', 4),
    (39, 8, 'Conversion de unidades', 'vista.gui.almacen.frmNewConverUnits', 5),
    (40, 8, 'Items de inventario', 'vista.gui.almacen.frmNewIngItemsinventario', 6),
    (41, 8, 'Retazos', 'vista.gui.almacen.frmNewIngRetazos', 7),
    (42, 9, 'Inventario inicial', 'Reportes.Almacen.frmReporteInicial', 1),
    (43, 10, 'Orden de compra', 'vista.gui.compras.frmNewOrdencompra', 1),
    (44, 10, 'Pedido a proveedores', 'vista.gui.compras.frmNewPedidoProveedores', 2),
    (45, 10, 'Compra rapida', 'vista.gui.compras.frmNewCompraRapida', 3),
    (46, 11, 'Plan de produccion', 'vista.gui.produccion.frmNewPlanProduccion', 1),
    (47, 11, 'Requerimientos de produccion', 'vista.gui.produccion.listado.frmLisRequerimientoproduccion', 2),
    (48, 11, 'Ordenes de produccion', 'vista.gui.produccion.listado.frmListOrdenproduccion', 3),
    (49, 12, 'Programacion de turnos', 'vista.gui.configuracion.frmNewProgrmacionTurno', 1),
    (50, 12, 'Liquidacion de ventas al contado', 'vista.gui.caja.frmLiquidacionvtacontado', 2),
    (51, 13, 'Libro de ventas', 'vista.gui.Contabilidad.LibrosAuxiliares.frmLibroVentas', 1),
    (52, 13, 'Libro diario', 'vista.gui.Contabilidad.Reportes.frmLibroDiario', 2),
    (53, 14, 'Salones', 'vista.gui.restaurant.listado.frmListSalones', 1),
    (54, 14, 'Mesas', 'vista.gui.restaurant.listado.frmListMesas', 2),
    (55, 14, 'Venta rapida', 'vista.gui.restaurant.Operaciones.frmComandaLite', 3),
    (56, 14, 'Comandas', 'vista.gui.restaurant.Operaciones.frmNewComanda', 4),
    (57, 14, 'Pedidos por mesa', 'vista.gui.ventas.frmTPVRestaurante', 5),
    (58, 15, 'Mascotas', 'vista.gui.veterinaria.Listados.frmListMascota', 1),
    (59, 15, 'Tipos de alergia', 'vista.gui.veterinaria.Listados.frmListAlergias', 2),
    (60, 15, 'Tipos de diagnostico', 'vista.gui.veterinaria.Listados.frmListTipoDiagnostico', 3),
    (61, 15, 'Tipos de procedimiento', 'vista.gui.veterinaria.Listados.frmListTipoProcedimiento', 4),
    (62, 15, 'Tipos de vacuna', 'vista.gui.veterinaria.Operaciones.frmNewTipoVacuna', 5);

-- el administrador tiene todas las opciones, su sucursal, su caja y su almacen
insert into seguridad.tbl_permiso (id_usuario, id_rol, id_menu, id_item)
select 1, m.fk_codrol, i.fk_codmenu, i.id_item
from seguridad.tbl_item i join seguridad.tbl_menu m on m.id_menu = i.fk_codmenu;

insert into seguridad.tbl_usuariosucursal (id_usuario, id_sucursal) values (1, 1);
insert into seguridad.tbl_usuariocaja (id_usuario, id_cajabanco, predeterminado) values (1, 1, true);
insert into seguridad.tbl_usuarioalmacen (id_usuario, id_almacen, predeterminado) values (1, 1, true);
insert into seguridad.tbl_documento_usuario (id_usuario, id_proceso, id_comprobante, serie, predeterminado, id_sucursal) values
    (1, 1, 1, 'F001', true, 1),
    (1, 1, 2, 'B001', false, 1);

-- las secuencias siguen despues de los ids fijados arriba
do $$
declare t text;
begin
    foreach t in array array['public.tbl_empresa_id_empresa_seq', 'public.tbl_sucursal_id_sucursal_seq',
        'public.tbl_persona_id_persona_seq', 'caja.tbl_cajabanco_id_cajabanco_seq',
        'almacen.tbl_almacen_id_almacen_seq', 'seguridad.tbl_usuario_id_usuario_seq'] loop
        perform setval(t, 100);
    end loop;
end $$;

-- ===================================================================
-- Nucleo de personas y productos
-- ===================================================================
insert into public.tbl_estadocivil (id_estadocivil, descripcion) values
    (1, 'SOLTERO'), (2, 'CASADO'), (3, 'VIUDO'), (4, 'DIVORCIADO'), (5, 'CONVIVIENTE');

insert into public.tbl_tipotelefono (id_tipotelefono, abreviatura, descripcion) values
    (1, 'FIJ', 'FIJO'), (2, 'CEL', 'CELULAR'), (3, 'RPM', 'RPM'), (4, 'NXT', 'NEXTEL');

insert into public.tbl_ubigeo (id_ubigeo, departamento, provincia, distrito) values
    ('200101', 'PIURA', 'PIURA', 'PIURA'),
    ('200104', 'PIURA', 'PIURA', 'CASTILLA'),
    ('200105', 'PIURA', 'PIURA', 'CATACAOS'),
    ('200601', 'PIURA', 'SULLANA', 'SULLANA'),
    ('150101', 'LIMA', 'LIMA', 'LIMA'),
    ('150122', 'LIMA', 'LIMA', 'MIRAFLORES');

insert into public.tbl_zona (id_zona, descripcion, id_ubigeo) values
    (1, 'CENTRO', '200101'), (2, 'NORTE', '200101'), (3, 'CASTILLA', '200104'), (4, 'CERCADO', '150101');
insert into public.tbl_sector (id_sector, id_zona, descripcion) values
    (1, 1, 'SECTOR 01'), (2, 1, 'SECTOR 02'), (3, 2, 'SECTOR 01'), (4, 3, 'SECTOR 01'), (5, 4, 'SECTOR 01');

-- clientes de prueba: una persona natural (DNI) y una empresa (RUC)
insert into public.tbl_persona (id_persona, id_tipodocumento, doc_persona, nombre_razon, razon_comercial, sexo,
    tipo_persona, cliente_proveedor, id_estadocivil) values
    (2, '1', '40000002', 'GARCIA LOPEZ JUAN CARLOS', 'GARCIA LOPEZ JUAN CARLOS', 'M', true, true, 1),
    (3, '6', '20100070970', 'SUPERMERCADOS PERUANOS SOCIEDAD ANONIMA', 'PLAZA VEA', 'N', false, true, null);
insert into public.tbl_direccion (id_persona, direccion, referencia, id_ubigeo, id_sector) values
    (2, 'Calle Lima 456', 'Frente al parque', '200101', 1),
    (3, 'Calle Morelli 181 Int. P-2', '', '150101', 5);
insert into public.tbl_telefono (id_persona, id_tipotelefono, numero, predeterminado) values
    (2, 2, '969123456', true), (3, 1, '016188000', true);

insert into almacen.tbl_unimed (id_unimed, descripcion, abreviatura, codigo_sunat) values
    (1, 'UNIDAD', 'UND', 'NIU'), (2, 'KILOGRAMO', 'KG', 'KGM'), (3, 'METRO', 'MT', 'MTR'),
    (4, 'CAJA', 'CJA', 'BX'), (5, 'LITRO', 'LT', 'LTR'), (6, 'GALON', 'GLN', 'GLL'), (7, 'SERVICIO', 'SERV', 'ZZ');

insert into almacen.tbl_grupo (id_grupo, descripcion, descripcion_corta) values ('1', 'MERCADERIAS', 'MERC');
insert into almacen.tbl_familia (id_familia, descripcion, descripcion_corta, id_grupo) values
    ('1', 'SERVICIOS', 'SERV', '1'), ('2', 'ELECTRICIDAD', 'ELECT', '1'), ('3', 'ABARROTES', 'ABARR', '1');
insert into almacen.tbl_marca (id_marca, descripcion, descripcion_corta) values
    ('1', 'GENERICA', 'GEN'), ('2', 'INDECO', 'INDECO');
insert into almacen.tbl_familiamarca (id_familia, id_marca) values ('1', '1'), ('2', '1'), ('2', '2'), ('3', '1');

insert into almacen.tbl_producto (id_producto, codigo, nombrecompleto, nombrecorto, id_familia, id_marca, id_unimed, coste) values
    ('0001', '7750000000011', 'CABLE ELECTRICO THW 2.5 MM', 'CABLE 2.5MM', '2', '2', 3, 1.80),
    ('0002', '7750000000028', 'GASEOSA 500 ML', 'GASEOSA 500', '3', '1', 1, 1.60),
    ('0003', '7750000000035', 'AZUCAR RUBIA', 'AZUCAR', '3', '1', 2, 3.10);

insert into almacen.tbl_listaprecio (id_producto, id_unidadventa, val_unidad, val_minimo_venta, precio1, precio2, precio3, coste,
    unidad_inventario, predeterminado) values
    ('0001', 3, 1, 2.00, 2.50, 2.30, 2.20, 1.80, true, true),
    ('0002', 1, 1, 2.00, 2.50, 2.40, 2.30, 1.60, true, true),
    ('0002', 4, 12, 24.00, 28.00, 27.00, 26.00, 19.20, false, false),
    ('0003', 2, 1, 3.80, 4.20, 4.00, 3.90, 3.10, true, true);

insert into almacen.tbl_stock (id_almacen, id_producto, stock, costo_promedio) values
    (1, '0001', 500, 1.80), (1, '0002', 240, 1.60), (1, '0003', 100, 3.10);

-- C01-TXT: el producto de las lineas de texto libre (tipo "T-Texto") de ordenes, cotizaciones y pedidos
insert into almacen.tbl_producto (id_producto, codigo, nombrecompleto, nombrecorto, id_familia, id_marca, id_unimed, coste,
    controla_stock, servicio) values ('C01-TXT', '', 'TEXTO LIBRE', 'TEXTO', '1', '1', 1, 0, false, true)
on conflict (id_producto) do nothing;
insert into almacen.tbl_listaprecio (id_producto, id_unidadventa, val_unidad, unidad_inventario, predeterminado)
values ('C01-TXT', 1, 1, true, true)
on conflict (id_producto, id_unidadventa) do nothing;

do $$ begin perform setval('public.tbl_zona_id_zona_seq', 100); perform setval('public.tbl_sector_id_sector_seq', 100); end $$;

-- origen de los conceptos de ingreso / egreso
insert into public.tbl_origen (id_origen, descripcion) values
    ('01', 'CAJA'), ('02', 'BANCOS'), ('03', 'ALMACEN'), ('04', 'PLANILLAS');
