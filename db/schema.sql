-- Base de datos de Security: esquemas, tablas, vistas y funciones.
create schema seguridad;
create schema almacen;
create schema ventas;
create schema compras;
create schema caja;
create schema planillas;
create schema produccion;
create schema contabilidad;
create schema restaurant;
create schema veterinaria;

-- ===================================================================
-- Catalogos comunes (public)
-- ===================================================================
create table public.tbl_estado (
    id_estado integer primary key,
    descripcion varchar(60) not null
);

create table public.tbl_moneda (
    id_moneda integer primary key,
    descripcion varchar(60) not null,
    simbolo varchar(5) not null,
    predeterminado boolean not null default false
);

create table public.tbl_tipocambio (
    id_tipocambio serial primary key,
    fecha date not null default current_date,
    compra numeric(12,4) not null,
    venta numeric(12,4) not null,
    predeterminado boolean not null default true,
    id_estado integer not null default 1 references public.tbl_estado
);

create table public.tbl_igv (
    id_igv serial primary key,
    porcentaje numeric(6,2) not null,
    predeterminado boolean not null default true,
    id_estado integer not null default 1 references public.tbl_estado
);

-- tipos de venta / forma de pago (1 contado, 2 credito)
create table public.tbl_tipoventa (
    id_tipoventa integer primary key,
    descripcion varchar(60) not null,
    id_estado integer not null default 1 references public.tbl_estado
);

-- tipos de operacion (1 gravada con IGV)
create table public.tbl_tipooperacion (
    id_operacion integer primary key,
    descripcion varchar(60) not null,
    id_estado integer not null default 1 references public.tbl_estado
);

create table public.tbl_comprobante (
    id_comprobante integer primary key,
    descripcion varchar(80) not null,
    descripcion_corta varchar(10) not null,
    codigo_sunat varchar(4),
    id_estado integer not null default 1 references public.tbl_estado
);

create table public.tbl_transaccion (
    id_tranzaccion varchar(4) primary key,
    descripcion varchar(80) not null,
    modulo varchar(4) not null default '',             -- NI / NS: motivos de las notas de almacen
    descripcion_larga varchar(120) not null default ''
);

-- parametros del sistema (Common.LParametros): 20 tipo de operacion IGV por defecto, 22 distribuidora,
-- 24 estacion de servicios...; operacion = activo, valor = su numero
create table public.tbl_parametros (
    idflagconfig integer primary key,
    descripcion varchar(100) not null,
    operacion boolean not null default false,
    valor numeric(14,4) not null default 0
);

create table public.tbl_empresa (
    id_empresa serial primary key,
    razon_social varchar(150) not null,
    nombre_comercial varchar(150),
    ruc varchar(11) not null,
    direccion varchar(200),
    id_estado integer not null default 1 references public.tbl_estado
);

create table public.tbl_sucursal (
    id_sucursal serial primary key,
    id_empresa integer not null references public.tbl_empresa,
    descripcion varchar(100) not null,
    direccion varchar(200),
    id_estado integer not null default 1 references public.tbl_estado,
    id_persona integer,     -- persona y direccion de referencia de la sucursal (conversiones de unidades)
    id_direccion bigint
);

-- series y correlativos de cada comprobante por sucursal y transaccion
create table public.tbl_configseries (
    id_configseries serial primary key,
    id_empresa integer not null references public.tbl_empresa,
    id_sucursal integer not null references public.tbl_sucursal,
    id_tranzaccion varchar(4) not null references public.tbl_transaccion,
    id_comprobante integer not null references public.tbl_comprobante,
    serie varchar(10) not null,
    correlativo integer not null default 0,
    impresora varchar(100) not null default '',
    plantilla varchar(200) not null default '',
    id_estado integer not null default 1 references public.tbl_estado,
    numero_ini integer not null default 1,            -- rango autorizado de numeros
    numero_fin integer not null default 9999999,
    serie_impresora varchar(60) not null default '',  -- serie de la ticketera autorizada
    unique (id_sucursal, id_tranzaccion, id_comprobante, serie)
);

-- personas: colaboradores, clientes y proveedores
create table public.tbl_persona (
    id_persona serial primary key,
    id_tipodocumento varchar(2) not null default '1',
    doc_persona varchar(15) not null default '',
    nombre_razon varchar(200) not null default '',
    razon_comercial varchar(200) not null default '',
    sexo varchar(1) not null default 'N',
    email varchar(100) not null default '',
    web varchar(100) not null default '',
    fecha_nac date,
    tipo_persona boolean not null default true, -- true: persona natural (DNI)
    cliente_proveedor boolean not null default true, -- true: cliente, false: proveedor
    deuda_confidencial boolean not null default false,
    no_apto boolean not null default false,
    concientizado boolean not null default false,
    copropietario boolean not null default false,
    observaciones varchar(300) not null default '',
    id_estadocivil integer,
    id_estado integer not null default 1 references public.tbl_estado
);

create view public.v_persona as
select p.id_persona, p.doc_persona, p.nombre_razon, p.razon_comercial, p.sexo, p.email, p.web, p.fecha_nac,
       p.tipo_persona, p.cliente_proveedor, p.deuda_confidencial, p.no_apto, p.concientizado, p.copropietario,
       p.observaciones, p.id_estadocivil, p.id_tipodocumento, p.id_estado, e.descripcion as estado
from public.tbl_persona p
join public.tbl_estado e on e.id_estado = p.id_estado;

-- ===================================================================
-- Caja, almacen y turnos
-- ===================================================================
create table caja.tbl_cajabanco (
    id_cajabanco serial primary key,
    descripcion varchar(100) not null,
    caja_banco boolean not null default false, -- false: caja, true: banco
    id_empresa integer not null references public.tbl_empresa,
    id_sucursal integer not null references public.tbl_sucursal,
    id_moneda integer not null default 1 references public.tbl_moneda,
    id_estado integer not null default 1 references public.tbl_estado,
    nro_cuenta varchar(30) not null default '',       -- bancos: numero de cuenta
    venta_contado boolean not null default false,     -- cajas: operaciones que admite
    cobranzas boolean not null default false,
    pagos boolean not null default false,
    venta_credito boolean not null default false
);

create table almacen.tbl_almacen (
    id_almacen serial primary key,
    descripcion varchar(100) not null,
    direccion varchar(200) not null default '',
    id_empresa integer not null references public.tbl_empresa,
    id_sucursal integer not null references public.tbl_sucursal,
    id_estado integer not null default 1 references public.tbl_estado,
    id_ubigeo varchar(6) not null default '',
    ubicacion varchar(200) not null default '',       -- "departamento - provincia - distrito" del ubigeo
    principal boolean not null default false,
    id_encargado integer references public.tbl_persona
);

create table planillas.tbl_turno (
    id_turno integer primary key,
    descripcion varchar(60) not null,
    hora_inicio time not null,
    hora_fin time not null
);

create table planillas.tbl_turnocolaborador (
    id_turno integer not null references planillas.tbl_turno,
    item integer not null default 1,
    id_colaborador integer not null references public.tbl_persona,
    fecha date not null,
    id_cajabanco integer references caja.tbl_cajabanco,
    id_sucursal integer references public.tbl_sucursal,
    id_usuario integer,
    observacion varchar(200) not null default '',
    id_estado integer not null default 1 references public.tbl_estado, -- 1 abierto, 2 liquidado
    asistio boolean not null default false,
    turno_cerrado boolean not null default false,
    id_isla integer not null default 0,
    fecha_registro timestamp not null default now(),
    id_liquidacion varchar(10), -- numero de la planilla de liquidacion
    fecha_liquidacion date,
    primary key (id_turno, item, id_colaborador, fecha)
);

-- formas de pago: 01 efectivo, 02 tarjeta, 03 deposito, 04 cheque, 05 canje, 06 transferencia
create table public.tbl_formapago (
    id_formapago varchar(2) primary key,
    descripcion varchar(60) not null,
    id_estado integer not null default 1 references public.tbl_estado
);

create table public.tbl_tarjeta (
    id_tarjeta serial primary key,
    descripcion varchar(60) not null,
    id_estado integer not null default 1 references public.tbl_estado
);

-- cuentas de los bancos (caja.tbl_cajabanco con caja_banco true)
create table caja.tbl_cuentabanco (
    id_cuenta serial primary key,
    id_cajabanco integer not null references caja.tbl_cajabanco,
    nro_cuenta varchar(40) not null,
    id_moneda integer not null default 1 references public.tbl_moneda,
    id_sucursal integer not null references public.tbl_sucursal,
    id_estado integer not null default 1 references public.tbl_estado
);

-- cuenta en la que se abonan los pagos con cada tarjeta
create table caja.tbl_tarjetacuenta (
    id_tarjeta integer not null references public.tbl_tarjeta,
    id_cuenta integer not null references caja.tbl_cuentabanco,
    primary key (id_tarjeta, id_cuenta)
);

-- conceptos de los movimientos (caja, almacen)
create table public.tbl_concepto (
    id_concepto serial primary key,
    descripcion varchar(150) not null,
    descripcion_corta varchar(60) not null default '',
    tipo_transac varchar(1) not null default 'S', -- I ingreso, S salida
    id_empresa integer references public.tbl_empresa,
    id_estado integer not null default 1 references public.tbl_estado,
    comentario varchar(300) not null default '',
    id_origen varchar(2),                           -- public.tbl_origen
    presupuesto numeric(14,2) not null default 0,
    presu_dias numeric(6,0) not null default 0,
    ajustar boolean not null default false
);

-- ===================================================================
-- Seguridad: usuarios, perfiles, menu y permisos
-- ===================================================================
create table seguridad.tbl_perfil (
    id_perfil integer primary key,
    descripcion varchar(60) not null
);

create table seguridad.tbl_usuario (
    id_usuario serial primary key,
    usuario varchar(30) not null unique,
    clave varchar(60) not null,
    id_colaborador integer not null references public.tbl_persona,
    id_estado integer not null default 1 references public.tbl_estado,
    id_perfil integer not null references seguridad.tbl_perfil,
    lista_precio varchar(2) not null default '1',
    online boolean not null default false,
    clave_credito varchar(30) not null default '',
    autoriza_credito boolean not null default false,
    controla_stock boolean not null default false,
    anular_docsventa boolean not null default false,
    anular_docscompra boolean not null default false,
    anular_guiasventa boolean not null default false,
    anular_cuotaporcobrar boolean not null default false,
    anular_movcoutas boolean not null default false,
    generar_descargocuotas boolean not null default false,
    generar_anticipos boolean not null default false,
    serie_pedido varchar(10) not null default '',
    editar_cuotas boolean not null default false,
    rpta varchar(100) not null default '',
    modifica_precio boolean not null default false,
    aprobar_lineacredito boolean not null default false,
    otorga_descuentos boolean not null default false,
    editar_pedidos boolean not null default false,
    editar_ventas boolean not null default false,
    solicitar_clave boolean not null default false,
    todas_ventas boolean not null default false
);

-- arbol del menu: rol (menu principal) > menu (grupo) > item (opcion que abre un formulario)
create table seguridad.tbl_rol (
    id_rol integer primary key,
    descripcion varchar(60) not null,
    orden integer not null
);

create table seguridad.tbl_menu (
    id_menu integer primary key,
    fk_codrol integer not null references seguridad.tbl_rol,
    descripcion varchar(60) not null,
    orden integer not null
);

create table seguridad.tbl_item (
    id_item integer primary key,
    fk_codmenu integer not null references seguridad.tbl_menu,
    descripcion varchar(80) not null,
    clase varchar(150) not null,
    item_orden integer not null
);

create table seguridad.tbl_permiso (
    id_usuario integer not null references seguridad.tbl_usuario,
    id_rol integer not null references seguridad.tbl_rol,
    id_menu integer not null references seguridad.tbl_menu,
    id_item integer not null references seguridad.tbl_item,
    primary key (id_usuario, id_item)
);

create table seguridad.tbl_usuariocaja (
    id_usscaja serial primary key,
    id_usuario integer not null references seguridad.tbl_usuario,
    id_cajabanco integer not null references caja.tbl_cajabanco,
    predeterminado boolean not null default false,
    unique (id_usuario, id_cajabanco)
);

create table seguridad.tbl_usuarioalmacen (
    id_ussalmacen serial primary key,
    id_usuario integer not null references seguridad.tbl_usuario,
    id_almacen integer not null references almacen.tbl_almacen,
    predeterminado boolean not null default false,
    unique (id_usuario, id_almacen)
);

create table seguridad.tbl_usuariosucursal (
    id_usssucursal serial primary key,
    id_usuario integer not null references seguridad.tbl_usuario,
    id_sucursal integer not null references public.tbl_sucursal,
    id_estado integer not null default 1 references public.tbl_estado,
    unique (id_usuario, id_sucursal)
);

-- procesos (ventas, pedidos, compras, ...) para los que se habilitan documentos y series
create table seguridad.tbl_proceso (
    id_proceso integer primary key,
    descripcion varchar(60) not null
);

create table seguridad.tbl_documento_usuario (
    id_configuracion serial primary key,
    id_usuario integer not null references seguridad.tbl_usuario,
    id_proceso integer not null references seguridad.tbl_proceso,
    id_comprobante integer not null references public.tbl_comprobante,
    serie varchar(10) not null,
    predeterminado boolean not null default false,
    id_sucursal integer not null references public.tbl_sucursal,
    id_estado integer not null default 1 references public.tbl_estado
);

-- ===================================================================
-- Vistas de la sesion y de seguridad
-- ===================================================================
create view seguridad.v_usuario as
select u.id_usuario, u.usuario, u.clave, u.id_colaborador,
       p.nombre_razon as colaborador,
       u.id_estado, e.descripcion as estado, u.id_perfil, pf.descripcion as perfil,
       u.lista_precio, u.online, u.clave_credito, u.autoriza_credito, u.controla_stock,
       u.anular_docsventa, u.anular_docscompra, u.anular_guiasventa, u.anular_cuotaporcobrar,
       u.anular_movcoutas, u.generar_descargocuotas, u.generar_anticipos, u.serie_pedido,
       u.editar_cuotas, u.rpta,
       (select a.id_almacen from seguridad.tbl_usuarioalmacen a where a.id_usuario = u.id_usuario
         order by a.predeterminado desc, a.id_ussalmacen limit 1) as id_almacen,
       u.modifica_precio, u.aprobar_lineacredito, u.otorga_descuentos, u.editar_pedidos,
       u.editar_ventas, u.solicitar_clave, u.todas_ventas
from seguridad.tbl_usuario u
join public.tbl_persona p on p.id_persona = u.id_colaborador
join public.tbl_estado e on e.id_estado = u.id_estado
join seguridad.tbl_perfil pf on pf.id_perfil = u.id_perfil;

create view seguridad.v_listar_menu as
select i.id_item, i.descripcion as item, i.clase, i.fk_codmenu, m.descripcion as menu,
       i.item_orden, r.id_rol, m.orden as menu_orden, r.descripcion as rol, r.orden as rol_orden
from seguridad.tbl_item i
join seguridad.tbl_menu m on m.id_menu = i.fk_codmenu
join seguridad.tbl_rol r on r.id_rol = m.fk_codrol;

-- opciones del menu otorgadas a cada usuario, en el orden del menu
create view seguridad.v_menu_usuario as
select p.id_usuario, l.rol, l.menu, l.item, l.clase, l.rol_orden, l.menu_orden, l.item_orden
from seguridad.tbl_permiso p
join seguridad.v_listar_menu l on l.id_item = p.id_item;

create view seguridad.v_usuariocaja as
select c.id_cajabanco, c.descripcion as caja, uc.predeterminado, uc.id_usscaja, uc.id_usuario,
       c.id_empresa, c.id_sucursal
from seguridad.tbl_usuariocaja uc
join caja.tbl_cajabanco c on c.id_cajabanco = uc.id_cajabanco;

create view seguridad.v_usuarioalmacen as
select a.id_almacen, a.descripcion as almacen, ua.predeterminado, ua.id_ussalmacen, ua.id_usuario,
       a.id_empresa, a.id_sucursal
from seguridad.tbl_usuarioalmacen ua
join almacen.tbl_almacen a on a.id_almacen = ua.id_almacen;

create view seguridad.v_usuariosucursal as
select s.id_sucursal, s.descripcion as sucursal, e.razon_social as empresa, 2 as op,
       us.id_estado, us.id_usssucursal, us.id_usuario, s.id_empresa
from seguridad.tbl_usuariosucursal us
join public.tbl_sucursal s on s.id_sucursal = us.id_sucursal
join public.tbl_empresa e on e.id_empresa = s.id_empresa;

create view seguridad.v__documento__usuario as
select pr.descripcion as proceso, c.descripcion_corta as documento, d.serie, d.predeterminado,
       d.id_proceso, d.id_comprobante, d.id_configuracion, 2 as op, d.id_estado, null::text as libre,
       es.descripcion as estado, d.id_sucursal, d.id_usuario
from seguridad.tbl_documento_usuario d
join seguridad.tbl_proceso pr on pr.id_proceso = d.id_proceso
join public.tbl_comprobante c on c.id_comprobante = d.id_comprobante
join public.tbl_estado es on es.id_estado = d.id_estado;

create view seguridad.v_perfiluser as
select id_perfil, descripcion from seguridad.tbl_perfil order by id_perfil;

-- ===================================================================
-- Vistas de los catalogos comunes
-- ===================================================================
create view public.v_listar_estado as
select id_estado, descripcion from public.tbl_estado;

create view public.v_sucursal as
select s.id_sucursal, s.descripcion, s.direccion, s.id_empresa, s.id_estado, es.descripcion as estado,
       e.razon_social as empresa
from public.tbl_sucursal s
join public.tbl_empresa e on e.id_empresa = s.id_empresa
join public.tbl_estado es on es.id_estado = s.id_estado;

create view caja.v_cajabanco as
select c.id_cajabanco, c.descripcion, c.caja_banco, c.id_empresa, c.id_sucursal, c.id_moneda, c.id_estado
from caja.tbl_cajabanco c;

create view almacen.v_almacen as
select a.id_almacen, a.descripcion as descalmacen, a.direccion, a.id_sucursal, s.descripcion as sucursal,
       a.id_ubigeo, a.ubicacion, a.principal, a.id_encargado,
       coalesce(p.nombre_razon, '')::varchar as encargado, a.id_empresa, a.id_estado, e.razon_social as empresa
from almacen.tbl_almacen a
join public.tbl_sucursal s on s.id_sucursal = a.id_sucursal
join public.tbl_empresa e on e.id_empresa = a.id_empresa
left join public.tbl_persona p on p.id_persona = a.id_encargado;

-- [14] impresion directa y [15] plantilla generica (frmFacturacionBloque)
create view public.v_configseries as
select c.id_configseries, c.serie, c.correlativo, c.impresora, c.plantilla, c.id_empresa, c.id_sucursal,
       c.id_tranzaccion, c.id_comprobante, c.id_estado, co.descripcion_corta as documento, c.numero_ini, c.numero_fin,
       c.serie_impresora, false as impresion_directa, false as plantilla_generica
from public.tbl_configseries c
join public.tbl_comprobante co on co.id_comprobante = c.id_comprobante;

create view public.v_comprobante as
select id_comprobante, descripcion, descripcion_corta, codigo_sunat, id_estado
from public.tbl_comprobante;

-- [0] id_tipocambio, [1] tipo de cambio (compra), [2] venta
create view public.v_tipocambio as
select id_tipocambio, compra, venta, fecha, predeterminado, id_estado
from public.tbl_tipocambio;

-- [0] id_concepto, [1] descripcion
create view public.v_concepto as
select c.id_concepto, c.descripcion, c.descripcion_corta, c.tipo_transac, c.id_empresa, c.id_estado, es.descripcion as estado,
       c.comentario, c.id_origen, c.presupuesto, c.presu_dias, c.ajustar
from public.tbl_concepto c
join public.tbl_estado es on es.id_estado = c.id_estado;

-- empresas y transacciones (combos de la configuracion de series): [0] id, [1] nombre
create view public.v_empresa as
select id_empresa, razon_social, nombre_comercial, ruc, direccion, id_estado from public.tbl_empresa;

create view public.v_transaccion as
select id_tranzaccion, descripcion from public.tbl_transaccion order by id_tranzaccion;

-- ===================================================================
-- Personas (nucleo compartido): estado civil, ubigeo, zona/sector, direcciones,
-- telefonos y la vista de clientes
-- ===================================================================
create table public.tbl_estadocivil (
    id_estadocivil integer primary key,
    descripcion varchar(40) not null
);

-- departamento / provincia / distrito (codigo INEI de 6 digitos)
create table public.tbl_ubigeo (
    id_ubigeo varchar(6) primary key,
    departamento varchar(60) not null,
    provincia varchar(60) not null,
    distrito varchar(60) not null
);

-- zonas de reparto / cobranza de un distrito y sus sectores (rutas)
create table public.tbl_zona (
    id_zona serial primary key,
    descripcion varchar(100) not null,
    id_ubigeo varchar(6) not null references public.tbl_ubigeo,
    id_estado integer not null default 1 references public.tbl_estado
);

create table public.tbl_sector (
    id_sector serial primary key,
    id_zona integer not null references public.tbl_zona,
    descripcion varchar(100) not null,
    id_estado integer not null default 1 references public.tbl_estado
);

create table public.tbl_direccion (
    id_direccion bigserial primary key,
    id_persona integer not null references public.tbl_persona,
    direccion varchar(250) not null default '',
    referencia varchar(250) not null default '',
    id_ubigeo varchar(6) references public.tbl_ubigeo,
    id_sector integer references public.tbl_sector,
    predeterminado boolean not null default true,
    id_estado integer not null default 1 references public.tbl_estado
);

create table public.tbl_tipotelefono (
    id_tipotelefono integer primary key,
    abreviatura varchar(10) not null,
    descripcion varchar(40) not null
);

create table public.tbl_telefono (
    id_telefono serial primary key,
    id_persona integer not null references public.tbl_persona,
    id_tipotelefono integer not null references public.tbl_tipotelefono,
    numero varchar(20) not null,
    predeterminado boolean not null default false,
    id_estado integer not null default 1 references public.tbl_estado -- 3: quitado
);

create view public.v_estadocivil as
select id_estadocivil, descripcion from public.tbl_estadocivil;

-- [4] texto "departamento - provincia - distrito"
create view public.v_ubigeo as
select u.id_ubigeo, u.departamento, u.provincia, u.distrito,
       u.departamento || ' - ' || u.provincia || ' - ' || u.distrito as ubigeo
from public.tbl_ubigeo u;

-- [3] id_ubigeo, [4] texto "zona - sector"
create view public.v_zona_sector as
select s.id_sector, z.id_zona, z.descripcion as zona, z.id_ubigeo, z.descripcion || ' - ' || s.descripcion as zona_sector,
       s.descripcion as sector, s.id_estado
from public.tbl_sector s
join public.tbl_zona z on z.id_zona = s.id_zona;

-- [0] id_direccion, [1] direccion (combos 1,0), [2] id_sector, [3] id_ubigeo, [4] referencia; la predeterminada primero
create view public.v_direccion as
select d.id_direccion, d.direccion, d.id_sector, d.id_ubigeo, d.referencia, d.id_persona, d.predeterminado, d.id_estado
from public.tbl_direccion d
where d.id_estado <> 3
order by d.predeterminado desc, d.id_direccion;

-- [0] id_telefono, [1] numero, [2] id_tipotelefono, [3] tipo, [6] predeterminado, [7] id_estado
create view public.v_telefono as
select t.id_telefono, t.numero, t.id_tipotelefono, tt.descripcion as tipo, t.id_persona, tt.abreviatura,
       t.predeterminado, t.id_estado
from public.tbl_telefono t
join public.tbl_tipotelefono tt on tt.id_tipotelefono = t.id_tipotelefono
order by t.id_telefono;

-- [0] id, [2] nombre (RPM / NEXTEL admiten # y *)
create view public.v_tipo_telefono as
select id_tipotelefono, abreviatura, descripcion from public.tbl_tipotelefono order by id_tipotelefono;

-- clientes (LogCliente.V_CLIENTE): [0] id_persona, [1] nombre o razon social, [2] razon comercial, [3] documento,
-- [4] direccion predeterminada, [5] id_direccion
create view public.v_cliente as
select p.id_persona, p.nombre_razon, p.razon_comercial, p.doc_persona,
       coalesce(d.direccion, '') as direccion, d.id_direccion, p.email, p.cliente_proveedor, p.tipo_persona,
       p.no_apto, p.id_estado, e.descripcion as estado
from public.tbl_persona p
join public.tbl_estado e on e.id_estado = p.id_estado
left join lateral (select x.id_direccion, x.direccion from public.tbl_direccion x
                   where x.id_persona = p.id_persona and x.id_estado <> 3
                   order by x.predeterminado desc, x.id_direccion limit 1) d on true;

-- la busqueda de clientes al vender (public.v_persona_serach) esta en schema_canje.sql: su saldo suma los creditos
-- pendientes de las ventas y de las notas de salida

-- ===================================================================
-- Productos (nucleo compartido): unidades de medida, grupos, familias, marcas, productos,
-- unidades de venta con sus listas de precios (precio1..precio3 = lista 1..3 del usuario) y stock
-- ===================================================================
create table almacen.tbl_unimed (
    id_unimed integer primary key,
    descripcion varchar(60) not null,
    abreviatura varchar(10) not null,
    codigo_sunat varchar(5) not null default 'NIU',
    id_estado integer not null default 1 references public.tbl_estado
);

-- los ids de grupo, familia y marca son texto numerico (los formularios ordenan por id::integer)
create table almacen.tbl_grupo (
    id_grupo varchar(3) primary key,
    descripcion varchar(100) not null,
    descripcion_corta varchar(40) not null default '',
    id_estado integer not null default 1 references public.tbl_estado
);

create table almacen.tbl_familia (
    id_familia varchar(5) primary key,
    descripcion varchar(100) not null,
    descripcion_corta varchar(40) not null default '',
    id_grupo varchar(3) references almacen.tbl_grupo,
    id_estado integer not null default 1 references public.tbl_estado
);

create table almacen.tbl_marca (
    id_marca varchar(5) primary key,
    descripcion varchar(100) not null,
    descripcion_corta varchar(40) not null default '',
    id_estado integer not null default 1 references public.tbl_estado
);

-- marcas de cada familia
create table almacen.tbl_familiamarca (
    id_familia varchar(5) not null references almacen.tbl_familia,
    id_marca varchar(5) not null references almacen.tbl_marca,
    id_estado integer not null default 1 references public.tbl_estado,
    primary key (id_familia, id_marca)
);

create table almacen.tbl_producto (
    id_producto varchar(20) primary key,             -- codigo del sistema (texto numerico: '0001')
    codigo varchar(30) not null default '',           -- codigo de barras / del fabricante
    nombrecompleto varchar(200) not null,
    nombrecorto varchar(100) not null default '',
    id_familia varchar(5) not null references almacen.tbl_familia,
    id_marca varchar(5) not null references almacen.tbl_marca,
    modelo varchar(60) not null default '',
    id_unimed integer not null references almacen.tbl_unimed, -- unidad base (de inventario)
    coste numeric(14,4) not null default 0,           -- coste de la unidad base
    afecto_igv boolean not null default true,
    porcent_igv numeric(6,2) not null default 18,
    controla_stock boolean not null default true,
    servicio boolean not null default false,
    gestiona_series boolean not null default false,
    sujeto_percepcion boolean not null default false,
    porcent_percepcion numeric(6,2) not null default 0,
    stock_minimo numeric(14,4) not null default 0,
    stock_maximo numeric(14,4) not null default 0,
    image bytea,
    id_empresa integer not null default 1 references public.tbl_empresa,
    fecha_registro timestamp not null default now(),
    id_estado integer not null default 1 references public.tbl_estado -- 1 activo, 2 inactivo
);

-- unidades en que se vende un producto: factor a la unidad base y los precios de las listas 1..3
create table almacen.tbl_listaprecio (
    id_listaprecio serial primary key,
    id_producto varchar(20) not null references almacen.tbl_producto,
    id_unidadventa integer not null references almacen.tbl_unimed,
    val_unidad numeric(14,4) not null default 1,      -- unidades base que trae esta unidad de venta
    val_minimo_venta numeric(14,4) not null default 0, -- precio minimo de venta
    precio1 numeric(14,4) not null default 0,
    precio2 numeric(14,4) not null default 0,
    precio3 numeric(14,4) not null default 0,
    coste numeric(14,4) not null default 0,           -- coste de esta unidad de venta
    unidad_inventario boolean not null default false, -- es la unidad base
    predeterminado boolean not null default false,    -- unidad que se propone al vender
    id_estado integer not null default 1 references public.tbl_estado,
    unique (id_producto, id_unidadventa)
);

-- existencias por almacen, en la unidad base
create table almacen.tbl_stock (
    id_almacen integer not null references almacen.tbl_almacen,
    id_producto varchar(20) not null references almacen.tbl_producto,
    stock numeric(14,4) not null default 0,           -- disponible
    comprometido numeric(14,4) not null default 0,
    transito numeric(14,4) not null default 0,
    reparto numeric(14,4) not null default 0,
    costo_promedio numeric(14,4) not null default 0,
    primary key (id_almacen, id_producto)
);

-- grupos, familias y marcas: [0] id, [1] nombre; grupo y marca traen al final la opcion "<Nuevo ...>" (id 999 / 99999)
-- con la que el formulario de familias abre el de crearlos
create view almacen.v_grupo as
select id_grupo, descripcion, descripcion_corta, id_estado from almacen.tbl_grupo
union all select '999', '<Nuevo Grupo>', '', 1;

create view almacen.v_marca as
select id_marca, descripcion, descripcion_corta, id_estado from almacen.tbl_marca
union all select '99999', '<Nueva Marca>', '', 1;

create view almacen.v_familia as
select f.id_familia, f.descripcion, f.descripcion_corta, f.id_estado, f.id_grupo, coalesce(g.descripcion, '') as grupo,
       coalesce(g.descripcion, '') as grupo_familia, f.descripcion as descripcion_larga -- [6] grupo (frmFacturarVales)
from almacen.tbl_familia f
left join almacen.tbl_grupo g on g.id_grupo = f.id_grupo;

-- marcas de una familia: [0] id_marca, [1] marca
create view almacen.v_familiamarca as
select fm.id_marca, m.descripcion as marca, fm.id_familia, f.descripcion as familia, fm.id_estado
from almacen.tbl_familiamarca fm
join almacen.tbl_marca m on m.id_marca = fm.id_marca
join almacen.tbl_familia f on f.id_familia = fm.id_familia;

-- familias de una marca: [0] id_familia, [1] familia
create view almacen.v_marcafamilia as
select fm.id_familia, f.descripcion as familia, fm.id_marca, m.descripcion as marca, fm.id_estado
from almacen.tbl_familiamarca fm
join almacen.tbl_marca m on m.id_marca = fm.id_marca
join almacen.tbl_familia f on f.id_familia = fm.id_familia;

-- listado de productos: [0] id_producto, [1] nombre, [2] nombre corto, [3] familia, [4] marca, [7] id_estado,
-- [19] codigo, [29] estado; los precios son los de la unidad base
create view almacen.v_producto as
select p.id_producto, p.nombrecompleto, p.nombrecorto, f.descripcion as familia, m.descripcion as marca,
       coalesce(g.descripcion, '') as grupo, u.abreviatura as unidad, p.id_estado, p.id_familia, p.id_marca,
       f.id_grupo, p.id_unimed, p.coste, p.afecto_igv, p.porcent_igv, p.controla_stock, p.servicio,
       p.gestiona_series, p.sujeto_percepcion, p.codigo, p.porcent_percepcion, p.stock_minimo, p.stock_maximo,
       coalesce(lp.precio1, 0) as precio1, coalesce(lp.precio2, 0) as precio2, coalesce(lp.precio3, 0) as precio3,
       coalesce((select sum(s.stock) from almacen.tbl_stock s where s.id_producto = p.id_producto), 0) as stock,
       p.id_empresa, p.modelo, e.descripcion as estado
from almacen.tbl_producto p
join almacen.tbl_familia f on f.id_familia = p.id_familia
join almacen.tbl_marca m on m.id_marca = p.id_marca
left join almacen.tbl_grupo g on g.id_grupo = f.id_grupo
join almacen.tbl_unimed u on u.id_unimed = p.id_unimed
join public.tbl_estado e on e.id_estado = p.id_estado
left join almacen.tbl_listaprecio lp on lp.id_producto = p.id_producto and lp.unidad_inventario;

-- reporte del listado de productos y de sus codigos de barras
create view almacen.v_producto_report as
select p.id_producto, p.codigo, p.nombrecompleto, p.nombrecorto, p.familia, p.marca, p.unidad, p.precio1,
       p.stock, p.estado, p.id_estado
from almacen.v_producto p
order by p.nombrecompleto;

-- unidades de medida (LogUnimed.V_UNIDAD): [0] id_unidadventa, [1] abreviatura, [2] descripcion
create view almacen.v_unidad as
select id_unimed as id_unidadventa, abreviatura, descripcion, codigo_sunat, id_estado from almacen.tbl_unimed;
-- NUCLEO DE PRODUCTOS Y CLIENTES LISTO

-- producto con su stock (LogProducto.v_producto_stock): [0] id_producto, [1] nombre, [2] nombre corto, [3] marca
-- (se agrega al nombre), [4] unidad base, [5] stock, [6] coste, [7] controla_stock, [8] %IGV, [13] gestiona_series
create view almacen.v_producto_stock as
select p.id_producto, p.nombrecompleto, p.nombrecorto, m.descripcion as marca, u.abreviatura as unidad,
       coalesce((select sum(s.stock) from almacen.tbl_stock s where s.id_producto = p.id_producto), 0) as stock,
       p.coste, p.controla_stock, case when p.afecto_igv then p.porcent_igv else 0 end as porcent_igv,
       f.descripcion as familia, p.id_familia, p.id_marca, p.id_unimed, p.gestiona_series, p.servicio,
       p.id_empresa, p.id_estado, p.codigo
from almacen.tbl_producto p
join almacen.tbl_familia f on f.id_familia = p.id_familia
join almacen.tbl_marca m on m.id_marca = p.id_marca
join almacen.tbl_unimed u on u.id_unimed = p.id_unimed;

-- unidades de venta y precios (LogProducto.v_precios): [0] id_listaprecio, [1] id_unidadventa, [2] unidad,
-- [3] val_unidad, [6] coste, [7] precio1, [8] precio2, [9] precio3, [12] val_minimo_venta
create view almacen.v_precios as
select lp.id_listaprecio, lp.id_unidadventa, u.abreviatura as unidad, lp.val_unidad, lp.id_producto,
       p.nombrecompleto as producto, lp.coste, lp.precio1, lp.precio2, lp.precio3, lp.unidad_inventario,
       lp.predeterminado, lp.val_minimo_venta, lp.id_estado, u.descripcion as unidad_descripcion
from almacen.tbl_listaprecio lp
join almacen.tbl_producto p on p.id_producto = lp.id_producto
join almacen.tbl_unimed u on u.id_unimed = lp.id_unidadventa
where lp.id_estado = 1;

-- stock de un producto en cada almacen (LogProducto.v_producto_stock_detallado): [0] nro, [1] almacen, [2] id_almacen,
-- [6] unidad base, [7] disponible, [8] comprometido, [9] transito, [10] reparto; se filtra por id_producto,
-- id_empresa o id_almacen
create view almacen.v_producto_stock_detallado as
select row_number() over (partition by s.id_producto order by s.id_almacen) as nro, a.descripcion as almacen, s.id_almacen,
       s.id_producto, p.nombrecompleto as producto, a.id_empresa, u.abreviatura as unidad, s.stock, s.comprometido,
       s.transito, s.reparto, s.costo_promedio, a.id_sucursal
from almacen.tbl_stock s
join almacen.tbl_almacen a on a.id_almacen = s.id_almacen
join almacen.tbl_producto p on p.id_producto = s.id_producto
join almacen.tbl_unimed u on u.id_unimed = p.id_unimed;

-- productos con su stock por almacen para buscarlos al vender (LogAlmacen.V_PRODUCTOSALMACEN): una fila por almacen
-- donde el producto tiene stock registrado (o una con el primer almacen de la empresa y stock 0): [0] id_producto,
-- [1] codigo, [2] producto, [3] marca, [4] almacen, [5] transito, [6] disponible, [7..9] precios 1..3 (unidad de
-- inventario), [10] unidad, [11] "E", [12] controla stock, [13] %igv, [14] id_lista, [15] id_unidadventa,
-- [16] val_unidad, [17] val_minimo, [18] coste, [19] id_almacen, [23] sujeto a percepcion, [24] %percepcion,
-- [25] familia, [26] codigo de barras, [27] gestiona series, [29] modelo
create view almacen.v_productosalmacen as
select p.id_producto, p.id_producto as codigo, p.nombrecompleto as producto, m.descripcion as marca, a.descripcion as almacen,
       coalesce(s.transito, 0) as transito, coalesce(s.stock, 0) as stock, lp.precio1, lp.precio2, lp.precio3,
       u.abreviatura as unidad, 'E'::varchar as e, p.controla_stock,
       case when p.afecto_igv then p.porcent_igv else 0 end as porcent_igv, lp.id_listaprecio, lp.id_unidadventa,
       lp.val_unidad, lp.val_minimo_venta, lp.coste, a.id_almacen, p.id_empresa, p.id_estado, a.id_sucursal,
       p.sujeto_percepcion, p.porcent_percepcion, f.descripcion as familia, p.codigo as codigo_barras, p.gestiona_series,
       p.servicio, p.modelo
from almacen.tbl_producto p
join almacen.tbl_listaprecio lp on lp.id_producto = p.id_producto and lp.unidad_inventario and lp.id_estado = 1
join almacen.tbl_unimed u on u.id_unimed = lp.id_unidadventa
join almacen.tbl_marca m on m.id_marca = p.id_marca
join almacen.tbl_familia f on f.id_familia = p.id_familia
join almacen.tbl_almacen a on a.id_empresa = p.id_empresa
left join almacen.tbl_stock s on s.id_almacen = a.id_almacen and s.id_producto = p.id_producto
where s.id_producto is not null
   or (not exists (select 1 from almacen.tbl_stock x where x.id_producto = p.id_producto)
       and a.id_almacen = (select min(y.id_almacen) from almacen.tbl_almacen y where y.id_empresa = p.id_empresa));

-- transportistas de las guias de remision (LogTransportista.v_transportista): [0] id, [1] documento, [2] nombre,
-- [3] licencia, [4] constancia de inscripcion, [5] placa, [6] id_persona
create table almacen.tbl_transportista (
    id_transportista serial primary key,
    nro_documento varchar(15) not null,
    nombre varchar(200) not null,
    licencia varchar(30) not null default '',
    constancia varchar(40) not null default '',
    placa varchar(20) not null default '',
    id_persona integer references public.tbl_persona,
    id_estado integer not null default 1 references public.tbl_estado
);

create view almacen.v_transportista as
select t.id_transportista, t.nro_documento, t.nombre, t.licencia, t.constancia, t.placa,
       coalesce(t.id_persona::text, '') as id_persona, t.id_estado
from almacen.tbl_transportista t;

-- choferes y repartidores (LogTransportista.v__transportista): [0] id, [1] documento, [2] nombre, [3] licencia,
-- [4] constancia, [5] placa, [11] id_persona (el chofer como vendedor de la venta); se filtra por id_transportista o dni
create view almacen.v__transportista as
select t.id_transportista, t.nro_documento, t.nombre, t.licencia, t.constancia, t.placa, t.id_estado,
       coalesce(p.doc_persona, '') as doc_persona, coalesce(p.nombre_razon, '') as persona, ''::varchar as telefono,
       ''::varchar as direccion, coalesce(t.id_persona::text, '') as id_vendedor, t.nro_documento as dni
from almacen.tbl_transportista t
left join public.tbl_persona p on p.id_persona = t.id_persona;

-- ===================================================================
-- Origen de los conceptos de ingreso / egreso (public.tbl_concepto.id_origen)
-- ===================================================================
create table public.tbl_origen (
    id_origen varchar(2) primary key,
    descripcion varchar(60) not null
);

create view public.v_origen as
select id_origen, descripcion from public.tbl_origen;

-- ===================================================================
-- Documentos de venta (compartido): cabecera, lineas y pagos
-- ===================================================================
-- cabecera: un comprobante (factura, boleta, ticket...) con su serie y numero
create table ventas.tbl_facturacion (
    id_facturacion serial primary key,
    id_sucursal integer not null references public.tbl_sucursal,
    id_empresa integer not null references public.tbl_empresa,
    id_tranzaccion varchar(4) not null default '20',
    id_comprobante integer not null references public.tbl_comprobante,
    serie varchar(10) not null,
    numero varchar(15) not null,
    fecha_venta timestamp not null default now(),
    id_cliente integer references public.tbl_persona,
    id_direccion bigint,
    dni_cliente varchar(15) not null default '',
    nomape_cliente varchar(200) not null default '',
    direccion_cliente varchar(250) not null default '',
    id_vendedor integer references public.tbl_persona,
    id_usuario integer,
    id_turno integer,
    id_caja integer,
    id_moneda integer not null default 1 references public.tbl_moneda,
    id_tipocambio integer,
    tipo_cambio numeric(12,4) not null default 1,
    id_tipoventa integer not null default 1, -- 1 contado, 2 credito
    id_operacion integer not null default 1,
    id_igv integer,
    porcent_igv numeric(6,2) not null default 18,
    imp_bruto numeric(14,2) not null default 0,
    imp_dscto numeric(14,2) not null default 0,
    valor_venta numeric(14,2) not null default 0,
    imp_igv numeric(14,2) not null default 0,
    tasa_percepcion numeric(6,2) not null default 0,
    imp_percepcion numeric(14,2) not null default 0,
    imp_redondeo numeric(14,2) not null default 0,
    imp_total numeric(14,2) not null default 0,
    imp_neto numeric(14,2) not null default 0,
    glosa varchar(300) not null default '',
    pendiente boolean not null default false,        -- credito con saldo por cobrar
    id_estado integer not null default 1 references public.tbl_estado, -- 1 emitido, 7 anulado
    -- origen del documento
    id_cotizapreventa bigint,                         -- preventa facturada
    id_sucursalpreventa integer,
    op_vale integer not null default 0,               -- 1: factura de vales de consumo
    id_vales varchar(500) not null default '',        -- ids de los vales facturados
    documento_canjeado varchar(40),                   -- documento que canjeo a este (null: sin canje)
    id_canjedocumentos varchar(500) not null default '', -- documentos/notas que este documento canjea
    op_canjedocumentos integer not null default 0,
    id_ordenproduccion bigint,
    id_mesacomanda bigint,
    -- notas de credito / debito: documento de referencia
    nota_credito boolean not null default false,
    nota_debito boolean not null default false,
    id_facturacionref integer,
    id_sucursalref integer,
    -- servicio a unidad vehicular
    id_unidadvehicular varchar(20),
    modelo varchar(60) not null default '',
    placa varchar(20) not null default '',
    color varchar(40) not null default '',
    marca varchar(60) not null default '',
    imp_xdia numeric(14,2) not null default 0,
    liquidado boolean not null default false,         -- incluido en una liquidacion de caja
    fecha_registro timestamp not null default now(),
    unique (id_empresa, id_comprobante, serie, numero)
);

-- lineas del documento
create table ventas.tbl_detfacturacion (
    id_detfacturacion serial primary key,
    id_facturacion integer not null references ventas.tbl_facturacion on delete cascade,
    id_sucursal integer not null,
    item integer not null,
    id_almacen integer,
    id_producto varchar(20) not null,
    descripcion varchar(300) not null default '',    -- texto de la linea (producto o concepto)
    id_unidadventa integer,
    unidad varchar(30) not null default '',
    id_listaprecio integer,
    cantidad numeric(14,4) not null default 0,
    precio numeric(14,4) not null default 0,
    porcent_dscto numeric(6,2) not null default 0,
    imp_dscto numeric(14,2) not null default 0,
    imp_bruto numeric(14,2) not null default 0,
    valor_venta numeric(14,2) not null default 0,
    porcent_igv numeric(6,2) not null default 18,
    imp_igv numeric(14,2) not null default 0,
    imp_total numeric(14,2) not null default 0,
    costo numeric(14,4) not null default 0,
    id_vale integer,                                  -- vale de consumo de origen
    id_sucursalvale integer,
    id_estado integer not null default 1 references public.tbl_estado
);

-- pagos del documento (ventas al contado: forma de pago, caja y turno para la liquidacion)
create table ventas.tbl_pagofacturacion (
    id_pagofacturacion serial primary key,
    id_facturacion integer not null references ventas.tbl_facturacion on delete cascade,
    id_sucursal integer not null,
    item integer not null default 1,
    id_formapago varchar(2) not null default '01',   -- 01 efectivo, 02 tarjeta, 03 deposito, 04 cheque
    id_moneda integer not null default 1 references public.tbl_moneda,
    tipo_cambio numeric(12,4) not null default 1,
    importe numeric(14,2) not null default 0,         -- en la moneda del pago
    imp_soles numeric(14,2) not null default 0,
    imp_dolares numeric(14,2) not null default 0,
    imp_recibido numeric(14,2) not null default 0,
    imp_vuelto numeric(14,2) not null default 0,
    nro_docpago varchar(40) not null default '',      -- voucher, cheque, operacion
    id_tarjeta integer,
    id_banco integer,
    id_cuentabanco integer,
    id_caja integer,
    id_turno integer,
    id_usuario integer,
    fecha_mov timestamp not null default now(),
    id_estado integer not null default 1 references public.tbl_estado
);
-- documentos de origen facturados por un documento de venta (preventa 'PRE', nota de salida 'NS', vale 'VLC',
-- documento canjeado 'VTA'): las vistas de cada area saben asi que ya se facturo
create table ventas.tbl_docorigen (
    id_docorigen serial primary key,
    id_facturacion integer not null references ventas.tbl_facturacion on delete cascade,
    id_sucursal integer not null,
    tipo varchar(4) not null,
    id_origen bigint not null,
    id_sucursalorigen integer,
    importe numeric(14,2) not null default 0
);
-- plan de cuotas de un documento de venta al credito (IdCreditos de la venta)
create table ventas.tbl_creditoventa (
    id_credito serial primary key,
    id_facturacion integer not null references ventas.tbl_facturacion on delete cascade,
    id_sucursal integer not null,
    id_cliente integer references public.tbl_persona,
    fec_emision timestamp not null default now(),
    imp_credito numeric(14,2) not null default 0,
    nro_cuotas integer not null default 1,
    imp_cuotacapital numeric(14,2) not null default 0,
    imp_cuota numeric(14,2) not null default 0,
    imp_amortizacion numeric(14,2) not null default 0,
    intervalo_cuota integer not null default 30,
    dias_gracia integer not null default 0,
    id_estado integer not null default 1 references public.tbl_estado
);

create table ventas.tbl_cuotaventa (
    id_cuota serial primary key,
    id_credito integer not null references ventas.tbl_creditoventa on delete cascade,
    cuota integer not null,
    fecha date,
    capital numeric(14,2) not null default 0,
    interes numeric(14,2) not null default 0,
    monto numeric(14,2) not null default 0,
    pagado numeric(14,2) not null default 0,
    dias integer not null default 0
);
-- NUCLEO DE DOCUMENTOS DE VENTA LISTO

-- cabeceras de los documentos de venta (LogFacturacion.v_listar_cabecera_facturacion): [0] id_facturacion, [1] fecha,
-- [2] comprobante (serie-numero), [3] moneda, [4] importe, [5] t.cambio, [6] id_cliente, [7] id_direccion,
-- [8] id_estado, [9] doc_persona, [10] cliente, [11] id_comprobante, [12] tipo de venta, [13] serie, [15] estado,
-- [16] id_sucursal, [17] id_tranzaccion, [20] id_documentoventa (id_facturacion || id_sucursal), [21] id_tipoventa,
-- [22] id_moneda, [23] doc vendedor, [24] vendedor, [25] id_vendedor, [26] bruto, [27] dscto, [28] valor venta,
-- [30] igv, [33] id_operacion, [34] id_tipocambio, [35] t.cambio, [36] glosa, [41] preventa; se filtra ademas por
-- fecha_venta, documento_canjeado, id_empresa, id_cotizapreventa e id_sucursalpreventa
create view ventas.v_listar_cabecera_facturacion as
select f.id_facturacion, f.fecha_venta as fecha, f.serie || '-' || f.numero as comprobante, mo.simbolo as moneda, f.imp_total,
       f.tipo_cambio, coalesce(f.id_cliente::text, '') as id_cliente, coalesce(f.id_direccion::text, '') as id_direccion, f.id_estado,
       coalesce(p.doc_persona, f.dni_cliente) as doc_persona, coalesce(p.nombre_razon, f.nomape_cliente) as cliente,
       f.id_comprobante, coalesce(tv.descripcion, '') as tipoventa, f.serie, f.numero, es.descripcion as estado, f.id_sucursal,
       f.id_tranzaccion, f.id_empresa, c.descripcion_corta as documento, f.id_facturacion::text || f.id_sucursal::text as id_documentoventa,
       f.id_tipoventa, f.id_moneda, coalesce(v.doc_persona, '') as doc_vendedor, coalesce(v.nombre_razon, '') as vendedor,
       coalesce(f.id_vendedor::text, '') as id_vendedor, f.imp_bruto, f.imp_dscto, f.valor_venta, f.porcent_igv, f.imp_igv,
       f.imp_neto, coalesce(f.id_igv, 1) as id_igv, f.id_operacion, coalesce(f.id_tipocambio, 1) as id_tipocambio,
       f.tipo_cambio as tipocambio, f.glosa, f.documento_canjeado, f.id_cotizapreventa, f.id_sucursalpreventa, f.pendiente,
       coalesce(f.id_cotizapreventa::text, '') as preventa, f.fecha_venta
from ventas.tbl_facturacion f
join public.tbl_comprobante c on c.id_comprobante = f.id_comprobante
join public.tbl_moneda mo on mo.id_moneda = f.id_moneda
join public.tbl_estado es on es.id_estado = f.id_estado
left join public.tbl_tipoventa tv on tv.id_tipoventa = f.id_tipoventa
left join public.tbl_persona p on p.id_persona = f.id_cliente
left join public.tbl_persona v on v.id_persona = f.id_vendedor;

-- series de la sucursal para elegir con que comprobante emitir: [1] documento, [2] serie, [3] siguiente numero,
-- [4] id_sucursal, [5] sucursal, [6] id_tranzaccion, [8] id_comprobante y [10] plantilla (la guia que genera frmListVentas)
create view public.v_serieslist as
select c.id_configseries, co.descripcion_corta as documento, c.serie, lpad((c.correlativo + 1)::text, 7, '0') as numero,
       c.id_sucursal, s.descripcion as sucursal, c.id_tranzaccion, c.id_empresa, c.id_comprobante, c.id_estado, c.plantilla
from public.tbl_configseries c
join public.tbl_comprobante co on co.id_comprobante = c.id_comprobante
join public.tbl_sucursal s on s.id_sucursal = c.id_sucursal;

-- lineas de un documento de venta (LogFacturacion.v_detdocventas): [0] id_almacen, [1] id_producto, [2] descripcion,
-- [3] cantidad, [4] precio, [5] imp_dscto, [6] imp_total, [7] unidad, [8] item, [9] id_unidadventa, [10] id_estado;
-- se filtra por id_facturacion e id_sucursal
create view ventas.v_detdocventas as
select coalesce(d.id_almacen, 0) as id_almacen, d.id_producto, d.descripcion, d.cantidad, d.precio, d.imp_dscto, d.imp_total,
       d.unidad, d.item, coalesce(d.id_unidadventa, 0) as id_unidadventa, d.id_estado, d.id_facturacion, d.id_sucursal
from ventas.tbl_detfacturacion d
where d.id_estado <> 3
order by d.id_facturacion, d.item;

-- impresion de un documento de venta (LogFacturacion.v_impdocventas_r, plantilla de la serie): una fila por linea;
-- se filtra por id_facturacion::text || id_sucursal::text
create view ventas.v_impdocventas_r as
select f.id_facturacion, f.id_sucursal, c.descripcion as documento, f.serie, f.numero, f.serie || '-' || f.numero as comprobante,
       f.fecha_venta, coalesce(p.nombre_razon, f.nomape_cliente) as cliente, coalesce(p.doc_persona, f.dni_cliente) as doc_cliente,
       f.direccion_cliente as direccion, mo.simbolo as moneda, coalesce(tv.descripcion, '') as tipoventa,
       coalesce(v.nombre_razon, '') as vendedor, f.glosa, f.imp_bruto, f.imp_dscto, f.valor_venta, f.imp_igv, f.imp_percepcion,
       f.imp_total, d.item, d.id_producto, d.descripcion, d.unidad, d.cantidad, d.precio, d.imp_dscto as dscto_linea,
       d.imp_total as total_linea,
       -- los campos del ticket de venta (plantillas/restaurant/TicketVenta), plantilla por defecto de las series 20
       c.descripcion as nom_comprobante, f.serie as serie_facturacion, f.numero as numdoc_facturacion,
       coalesce(p.doc_persona, f.dni_cliente) as nro_documento, ''::varchar as mesa, d.descripcion as producto,
       d.imp_total as tot_detalle,
       coalesce((select sum(g.imp_recibido) from ventas.tbl_pagofacturacion g where g.id_facturacion = f.id_facturacion), 0) as imp_recibido,
       coalesce((select sum(g.imp_vuelto) from ventas.tbl_pagofacturacion g where g.id_facturacion = f.id_facturacion), 0) as imp_vuelto
from ventas.tbl_facturacion f
join ventas.tbl_detfacturacion d on d.id_facturacion = f.id_facturacion and d.id_estado <> 3
join public.tbl_comprobante c on c.id_comprobante = f.id_comprobante
join public.tbl_moneda mo on mo.id_moneda = f.id_moneda
left join public.tbl_tipoventa tv on tv.id_tipoventa = f.id_tipoventa
left join public.tbl_persona p on p.id_persona = f.id_cliente
left join public.tbl_persona v on v.id_persona = f.id_vendedor
order by f.id_facturacion, d.item;

-- ===================================================================
-- Compras (compartido con almacen y produccion): ordenes de compra y requerimientos de compra
-- ===================================================================
-- orden de compra / pedido a proveedor: cabecera
create table compras.tbl_ordencotizacompra (
    id_cotizaorden bigserial primary key,
    id_empresa integer not null default 1 references public.tbl_empresa,
    id_sucursal integer not null references public.tbl_sucursal,
    id_comprobante integer not null references public.tbl_comprobante,
    serie varchar(10) not null,
    numero varchar(15) not null,
    fecha timestamp not null default now(),
    fecha_entrega timestamp,
    id_proveedor integer not null references public.tbl_persona,
    id_dirproveedor bigint,
    id_clientefactura integer references public.tbl_persona,   -- a quien se factura
    id_direccionfactura bigint,
    lugar_entrega varchar(250) not null default '',
    id_tipoventa integer not null default 1,                   -- forma de pago
    id_solicitoordencompra integer references public.tbl_persona,
    id_responsablecompra integer references public.tbl_persona,
    id_moneda integer not null default 1 references public.tbl_moneda,
    id_tipocambio integer,
    tipo_cambio numeric(12,4) not null default 1,
    id_operacion integer not null default 1,
    id_igv integer,
    imp_bruto numeric(14,2) not null default 0,
    imp_dscto numeric(14,2) not null default 0,
    valor_venta numeric(14,2) not null default 0,
    imp_persepcion numeric(14,2) not null default 0,
    imp_igv numeric(14,2) not null default 0,
    imp_total numeric(14,2) not null default 0,
    total_dolares numeric(14,2) not null default 0,
    observaciones varchar(300) not null default '',
    id_usuario integer,
    id_estado integer not null default 1 references public.tbl_estado, -- 1 emitida, 7 anulada, 29..31 pedido
    fecha_registro timestamp not null default now(),
    unique (id_sucursal, id_comprobante, serie, numero)
);

-- lineas de la orden de compra (producto o texto libre)
create table compras.tbl_detordencotizacompra (
    id_detcotizaorden bigserial primary key,
    id_cotizaorden bigint not null references compras.tbl_ordencotizacompra on delete cascade,
    item integer not null,
    tipo varchar(20) not null default '',                      -- '-Regular' o 'T-Texto'
    id_producto varchar(20) not null,
    descripcion varchar(300) not null default '',
    unidad varchar(30) not null default '',
    id_unidad integer,
    id_lista integer,
    cantidad numeric(14,4) not null default 0,
    precio numeric(14,4) not null default 0,
    porcent_dscto numeric(6,2) not null default 0,
    imp_dscto numeric(14,2) not null default 0,
    imp_bruto numeric(14,2) not null default 0,
    valor_venta numeric(14,2) not null default 0,
    porcent_igv numeric(6,2) not null default 0,
    imp_igv numeric(14,2) not null default 0,
    imp_total numeric(14,2) not null default 0,
    imp_total_moneda numeric(14,2) not null default 0,         -- total en la otra moneda
    cantidad_edita numeric(14,4) not null default 0,
    controla_stock boolean not null default false,
    costo_alm numeric(14,4) not null default 0,
    val_unidad numeric(14,4) not null default 1,
    val_minimo numeric(14,4) not null default 0,
    cantidad_atendida numeric(14,4) not null default 0,       -- lo que ya ingreso al almacen
    id_estado integer not null default 1 references public.tbl_estado
);

-- compras registradas con sus lineas (una nota de ingreso puede importar sus lineas: LogCompra.v_detcompras)
create table compras.tbl_compra (
    id__compra bigserial primary key,
    id_empresa integer not null default 1 references public.tbl_empresa,
    id_sucursal integer not null references public.tbl_sucursal,
    id_comprobante integer not null references public.tbl_comprobante,
    serie varchar(10) not null,
    numero varchar(15) not null,
    fecha timestamp not null default now(),
    id_proveedor integer not null references public.tbl_persona,
    id_moneda integer not null default 1 references public.tbl_moneda,
    tipo_cambio numeric(12,4) not null default 1,
    imp_bruto numeric(14,2) not null default 0,
    imp_dscto numeric(14,2) not null default 0,
    valor_venta numeric(14,2) not null default 0,
    imp_igv numeric(14,2) not null default 0,
    imp_total numeric(14,2) not null default 0,
    id_estado integer not null default 1 references public.tbl_estado
);

create table compras.tbl_detcompra (
    id_detcompra bigserial primary key,
    id__compra bigint not null references compras.tbl_compra on delete cascade,
    item integer not null,
    id_producto varchar(20) not null,
    descripcion varchar(300) not null default '',
    unidad varchar(30) not null default '',
    id_unidad integer,
    cantidad numeric(14,4) not null default 0,
    precio numeric(14,4) not null default 0,
    porcent_dscto numeric(6,2) not null default 0,
    imp_dscto numeric(14,2) not null default 0,
    imp_bruto numeric(14,2) not null default 0,
    valor_venta numeric(14,2) not null default 0,
    porcent_igv numeric(6,2) not null default 0,
    imp_igv numeric(14,2) not null default 0,
    imp_total numeric(14,2) not null default 0,
    id_estado integer not null default 1 references public.tbl_estado -- 3: quitada
);

-- lineas de una compra: [1] cantidad, [2] precio, [3] codigo, [4] id_unidad, [10] dscto, [11] igv, [12] total,
-- [13] valor venta, [15] bruto, [17] %igv, [18] %dscto, [22] descripcion, [23] unidad, [24] id_estado,
-- [30] gestiona lotes, [31] gestiona series; se filtra por id__compra e id_sucursalcompra
create view compras.v_detcompras as
select d.item, d.cantidad, d.precio, d.id_producto, coalesce(d.id_unidad::text, '') as id_unidad, d.id__compra,
       c.id_sucursal as id_sucursalcompra, d.id_detcompra, ''::varchar as c8, ''::varchar as c9, d.imp_dscto, d.imp_igv,
       d.imp_total, d.valor_venta, ''::varchar as c14, d.imp_bruto, ''::varchar as c16, d.porcent_igv, d.porcent_dscto,
       ''::varchar as c19, ''::varchar as c20, ''::varchar as c21, d.descripcion, d.unidad, d.id_estado, ''::varchar as c25,
       ''::varchar as c26, ''::varchar as c27, ''::varchar as c28, ''::varchar as c29, false as gestiona_lotes,
       coalesce(p.gestiona_series, false) as gestiona_series
from compras.tbl_detcompra d
join compras.tbl_compra c on c.id__compra = d.id__compra
left join almacen.tbl_producto p on p.id_producto = d.id_producto;

-- requerimiento de compra (lo registra produccion, lo importa la orden de compra)
create table compras.tbl_requerimiento (
    id_requecompra bigserial primary key,
    id_empresa integer not null default 1 references public.tbl_empresa,
    id_sucursal integer not null references public.tbl_sucursal,
    id_comprobante integer references public.tbl_comprobante,
    serie varchar(10) not null default '',
    numero varchar(15) not null default '',
    fecha timestamp not null default now(),
    id_solicitante integer references public.tbl_persona,
    id_centrocostos integer,
    id_ordenproduccion bigint,
    observaciones varchar(300) not null default '',
    glosa varchar(300) not null default '',                    -- motivo de la anulacion o aprobacion
    id_usuario integer,
    id_estado integer not null default 1 references public.tbl_estado, -- 1 emitido, 7 anulado, 28 aprobado
    fecha_registro timestamp not null default now()
);

create table compras.tbl_detrequerimiento (
    id_detrequecompra bigserial primary key,
    id_requecompra bigint not null references compras.tbl_requerimiento on delete cascade,
    item integer not null,
    id_producto varchar(20) not null references almacen.tbl_producto,
    id_unidad integer,
    id_lista integer,
    cantidad numeric(14,4) not null default 0,
    observacion varchar(300) not null default '',
    id_estado integer not null default 1 references public.tbl_estado
);

-- lineas de un requerimiento (LogRequerimiento.V_DETREQUEPRODUCCION): [0] item, [1] codigo, [2] producto, [3] unidad,
-- [4] cantidad, [5] observacion, [6] "+", [7] id_unidad, [8] id_lista, [9] id_estado, [10] op (2: ya grabada),
-- [11] id_old, [12] controla_stock, [13] val_unidad, [14] val_minimo
create view compras.v_detrequeproduccion as
select d.item, d.id_producto, p.nombrecompleto as producto, coalesce(u.abreviatura, '') as unidad, d.cantidad,
       d.observacion, '+'::varchar as agrega, d.id_unidad, d.id_lista, d.id_estado, '2'::varchar as op,
       d.id_detrequecompra as id_old, p.controla_stock, coalesce(lp.val_unidad, 1) as val_unidad,
       coalesce(lp.val_minimo_venta, 0) as val_minimo, d.id_requecompra, d.id_detrequecompra
from compras.tbl_detrequerimiento d
join almacen.tbl_producto p on p.id_producto = d.id_producto
left join almacen.tbl_unimed u on u.id_unimed = d.id_unidad
left join almacen.tbl_listaprecio lp on lp.id_listaprecio = d.id_lista
where d.id_estado <> 3
order by d.id_requecompra, d.item;

-- ===================================================================
-- Preventas (pedidos) y cotizaciones (compartido): cabecera y lineas; una comanda del restaurante es una preventa
-- ligada a una mesa. Las lineas guardan lo que se facturo (cantidad_facturada) para saber lo pendiente.
-- ===================================================================
create table ventas.tbl_cotizapreventa (
    id_cotizapreventa bigserial primary key,
    id_sucursal integer not null references public.tbl_sucursal,
    id_empresa integer not null references public.tbl_empresa,
    id_tranzaccion varchar(4) not null default '20',
    id_comprobante integer not null references public.tbl_comprobante,
    serie varchar(10) not null,
    numero varchar(15) not null,
    fecha timestamp not null default now(),
    fecvalido_hasta timestamp,
    id_cliente integer references public.tbl_persona, -- null: clientes varios ("000")
    id_direccion bigint,
    dni_cliente varchar(15) not null default '',
    nomape_cliente varchar(200) not null default '',
    direccion_cliente varchar(250) not null default '',
    atencion_para varchar(200),
    id_vendedor integer references public.tbl_persona,
    id_usuario integer,
    id_moneda integer not null default 1 references public.tbl_moneda,
    id_tipocambio integer,
    id_igv integer,
    id_tipoventa integer not null default 1,
    id_operacion integer not null default 1,
    glosa varchar(300) not null default '',
    imp_bruto numeric(14,2) not null default 0,
    imp_dscto numeric(14,2) not null default 0,
    valor_venta numeric(14,2) not null default 0,
    imp_igv numeric(14,2) not null default 0,
    imp_total numeric(14,2) not null default 0,
    redondeo numeric(14,2) not null default 0,
    imp_percepcion numeric(14,2) not null default 0,
    imp_neto numeric(14,2) not null default 0,
    cotizacion boolean not null default false,
    preventa boolean not null default true,
    bloquear_encaja boolean not null default false,
    tipo_documento varchar(4) not null default '',   -- documento que se emitira (B, F, BVT, FAC...)
    tipdocumento varchar(10) not null default '',
    id_cotizacion bigint,                             -- cotizacion de origen
    id_sucursalcotizacion integer,
    id_mesa integer,                                  -- comanda del restaurante: mesa y mesero
    id_mesero integer,
    id_estado integer not null default 1 references public.tbl_estado,
    fecha_registro timestamp not null default now()
);

create table ventas.tbl_detcotizapreventa (
    id_detcotizapreventa bigserial primary key,
    id_cotizapreventa bigint not null references ventas.tbl_cotizapreventa on delete cascade,
    id_sucursal integer not null,
    item integer not null,
    tipo varchar(2) not null default '01',            -- 01 regular, 02 texto
    id_producto varchar(20) not null,
    descripcion varchar(300) not null default '',
    id_almacen integer,
    id_unidadventa integer,
    unidad varchar(30) not null default '',
    id_listaprecio integer,
    lista_precio integer not null default 1,
    cantidad numeric(14,4) not null default 0,
    precio numeric(14,4) not null default 0,
    porcent_dscto numeric(6,2) not null default 0,
    imp_dscto numeric(14,2) not null default 0,
    imp_bruto numeric(14,2) not null default 0,
    subtotal numeric(14,2) not null default 0,       -- valor de venta
    porcent_igv numeric(6,2) not null default 18,
    imp_igv numeric(14,2) not null default 0,
    imp_total numeric(14,2) not null default 0,
    cantidad_edita numeric(14,4) not null default 0,
    controla_stock boolean not null default false,
    costo numeric(14,4) not null default 0,
    val_unidad numeric(14,4) not null default 1,
    val_minimo numeric(14,4) not null default 0,
    valunidad_venta numeric(14,4) not null default 1,
    ancho numeric(14,4) not null default 0,
    largo numeric(14,4) not null default 0,
    tv boolean not null default false,
    sujeto_percepcion boolean not null default false,
    porcent_percepcion numeric(6,2) not null default 0,
    imp_percepcion numeric(14,2) not null default 0,
    precio_sinpercepcion numeric(14,4) not null default 0,
    total_sinpercepcion numeric(14,2) not null default 0,
    cantidad_facturada numeric(14,4) not null default 0,
    id_estado integer not null default 1 references public.tbl_estado -- 1 activa, 3 quitada
);

-- cabecera de preventas (LogCotizacion.V_CABPREVENTA): [0] nro, [1] fecha, [2] doc_persona, [3] cliente, [4] moneda,
-- [5] tipo de venta, [6] imp_bruto, [7] imp_dscto, [8] valor_venta, [9] imp_igv, [10] imp_total, [11] usuario,
-- [12] estado, [13] serie, [14] numero, [15] vendedor, [16] id_vendedor, [18] glosa, [19] id_cliente ('000' varios),
-- [20] id_direccion, [22] id_moneda, [23] id_tipoventa, [24] id_estado, [25] id_operacion, [26] id_cotizapreventa,
-- [27] id_sucursal, [28] id_cotizacion, [29] id_sucursalcotizacion, [31] cantidad pendiente de facturar, [32] serie_prev,
-- [33] numero_prev, [35] documento a emitir, [36] id_comprobante, [37] bloquear_encaja, [38] direccion, [39] imp_percepcion,
-- [40] imp_neto (a pagar)
create view ventas.v_cabpreventa as
select c.serie || '-' || c.numero as nro_preventa, c.fecha, coalesce(nullif(c.dni_cliente, ''), p.doc_persona, '') as doc_persona,
       coalesce(nullif(c.nomape_cliente, ''), p.nombre_razon, '') as cliente, m.simbolo as moneda,
       coalesce(tv.descripcion, '') as tipoventa, c.imp_bruto, c.imp_dscto, c.valor_venta, c.imp_igv, c.imp_total,
       coalesce(u.usuario, '') as usuario, e.descripcion as estado, c.serie, c.numero, v.nombre_razon as vendedor,
       c.id_vendedor, c.fecvalido_hasta, c.glosa, coalesce(c.id_cliente::text, '000') as id_cliente,
       coalesce(c.id_direccion, 0) as id_direccion, c.atencion_para, c.id_moneda, c.id_tipoventa, c.id_estado,
       c.id_operacion, c.id_cotizapreventa, c.id_sucursal, c.id_cotizacion, c.id_sucursalcotizacion, c.id_empresa,
       coalesce((select sum(d.cantidad - d.cantidad_facturada) from ventas.tbl_detcotizapreventa d
                 where d.id_cotizapreventa = c.id_cotizapreventa and d.id_estado = 1), 0) as cantidad_pendiente,
       c.serie as serie_prev, c.numero as numero_prev, c.id_usuario,
       coalesce(nullif(c.tipo_documento, ''), co.descripcion_corta) as documento, c.id_comprobante, c.bloquear_encaja,
       c.direccion_cliente as direccion, c.imp_percepcion, c.imp_neto, c.id_mesa, c.cotizacion, c.preventa
from ventas.tbl_cotizapreventa c
join public.tbl_moneda m on m.id_moneda = c.id_moneda
join public.tbl_estado e on e.id_estado = c.id_estado
join public.tbl_comprobante co on co.id_comprobante = c.id_comprobante
left join public.tbl_tipoventa tv on tv.id_tipoventa = c.id_tipoventa
left join public.tbl_persona p on p.id_persona = c.id_cliente
left join public.tbl_persona v on v.id_persona = c.id_vendedor
left join seguridad.tbl_usuario u on u.id_usuario = c.id_usuario
where c.preventa; -- las cotizaciones (cotizacion = true, preventa = false) no son preventas

-- lineas de preventas (LogCotizacion.v_detcotizaprevente): [0] item, [1] tipo, [2] id_producto, [3] descripcion,
-- [4] unidad, [5] cantidad, [6] lista de precio, [7] precio, [8] %dscto, [9] total, [10] "+", [11] id_unidadventa,
-- [12] id_listaprecio, [13] subtotal, [14] %igv, [15] imp_bruto, [16] cantidad_edita, [17] controla_stock, [18] costo,
-- [19] id_estado, [20] val_unidad, [21] val_minimo, [22] imp_igv, [23] imp_dscto, [24] op (2: ya grabada),
-- [25] id_old (id_cotizapreventa,id_sucursal,item,id_almacen), [26] id_cotizapreventa, [27] id_sucursal,
-- [28] id_detcotizapreventa, [29] id_almacen, [30] id_unidadventa, [31] valunidad_venta, [32] ancho, [33] largo,
-- [34] cantidad_pendiente, [35] tv, [36] sujeto_percepcion, [37] %percepcion, [38] imp_percepcion,
-- [39] precio sin percepcion, [40] total sin percepcion
create view ventas.v_detcotizaprevente as
select d.item, d.tipo, d.id_producto, d.descripcion, d.unidad, d.cantidad, d.lista_precio, d.precio, d.porcent_dscto,
       d.imp_total, '+'::varchar as agrega, d.id_unidadventa as id_unidad, d.id_listaprecio, d.subtotal, d.porcent_igv,
       d.imp_bruto, d.cantidad_edita, d.controla_stock, d.costo, d.id_estado, d.val_unidad, d.val_minimo, d.imp_igv,
       d.imp_dscto, 2 as op,
       d.id_cotizapreventa || ',' || d.id_sucursal || ',' || d.item || ',' || coalesce(d.id_almacen, 0) as id_old,
       d.id_cotizapreventa, d.id_sucursal, d.id_detcotizapreventa, coalesce(d.id_almacen, 0) as id_almacen,
       d.id_unidadventa, d.valunidad_venta, d.ancho, d.largo, d.cantidad - d.cantidad_facturada as cantidad_pendiente,
       d.tv, d.sujeto_percepcion, d.porcent_percepcion, d.imp_percepcion, d.precio_sinpercepcion, d.total_sinpercepcion
from ventas.tbl_detcotizapreventa d
order by d.id_cotizapreventa, d.item;
