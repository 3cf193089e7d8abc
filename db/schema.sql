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

create table public.tbl_comprobante (
    id_comprobante integer primary key,
    descripcion varchar(80) not null,
    descripcion_corta varchar(10) not null,
    codigo_sunat varchar(4),
    id_estado integer not null default 1 references public.tbl_estado
);

create table public.tbl_transaccion (
    id_tranzaccion varchar(4) primary key,
    descripcion varchar(80) not null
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
    id_estado integer not null default 1 references public.tbl_estado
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
    id_estado integer not null default 1 references public.tbl_estado
);

create table almacen.tbl_almacen (
    id_almacen serial primary key,
    descripcion varchar(100) not null,
    direccion varchar(200) not null default '',
    id_empresa integer not null references public.tbl_empresa,
    id_sucursal integer not null references public.tbl_sucursal,
    id_estado integer not null default 1 references public.tbl_estado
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
    id_estado integer not null default 1 references public.tbl_estado,
    primary key (id_turno, item, id_colaborador, fecha)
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
       ''::varchar as id_ubigeo, ''::varchar as ubicacion, false as principal, null::integer as id_encargado,
       ''::varchar as encargado, a.id_empresa, a.id_estado, e.razon_social as empresa
from almacen.tbl_almacen a
join public.tbl_sucursal s on s.id_sucursal = a.id_sucursal
join public.tbl_empresa e on e.id_empresa = a.id_empresa;

create view public.v_configseries as
select c.id_configseries, c.serie, c.correlativo, c.impresora, c.plantilla, c.id_empresa, c.id_sucursal,
       c.id_tranzaccion, c.id_comprobante, c.id_estado, co.descripcion_corta as documento
from public.tbl_configseries c
join public.tbl_comprobante co on co.id_comprobante = c.id_comprobante;

create view public.v_comprobante as
select id_comprobante, descripcion, descripcion_corta, codigo_sunat, id_estado
from public.tbl_comprobante;
