-- Restaurant: salones, mesas (con su posicion en el mapa) y la ocupacion de cada mesa por una comanda.
create table restaurant.tbl_salon (
    id_salon serial primary key,
    nombre varchar(100) not null,
    notas varchar(200) not null default '',
    id_sucursal integer not null references public.tbl_sucursal,
    id_estado integer not null default 1 references public.tbl_estado
);

create table restaurant.tbl_mesa (
    id_mesa serial primary key,
    nro_mesa varchar(20) not null,
    nro_sillas integer not null default 0,
    id_salon integer not null references restaurant.tbl_salon,
    id_estado integer not null default 1 references public.tbl_estado,
    x integer not null default 1, -- columna y fila del boton en el mapa de mesas
    y integer not null default 1,
    posicion integer not null default 0
);

-- una comanda (pedido por mesa) abierta ocupa la mesa hasta que se cobra
create table restaurant.tbl_mesacomanda (
    id_mesacomanda serial primary key,
    id_mesa integer not null references restaurant.tbl_mesa,
    id_cotizapreventa bigint not null,
    id_sucursal integer not null references public.tbl_sucursal,
    id_mesero varchar(20),
    fecha timestamp not null default now(),
    ocupado boolean not null default true
);

create view restaurant.v_salon as
select s.id_salon, s.nombre, s.notas, s.id_estado, s.id_sucursal, su.descripcion as sucursal, e.descripcion as estado
from restaurant.tbl_salon s
join public.tbl_sucursal su on su.id_sucursal = s.id_sucursal
join public.tbl_estado e on e.id_estado = s.id_estado;

create view restaurant.v_mesa as
select m.id_mesa, m.nro_mesa, m.nro_sillas, s.nombre as salon, su.descripcion as sucursal, e.descripcion as estado,
       m.x, m.y, m.id_salon, m.id_estado, m.posicion, s.id_sucursal
from restaurant.tbl_mesa m
join restaurant.tbl_salon s on s.id_salon = m.id_salon
join public.tbl_sucursal su on su.id_sucursal = s.id_sucursal
join public.tbl_estado e on e.id_estado = m.id_estado;

-- mesas activas con la comanda que las ocupa: [10] ocupado, [11] id_cotizapreventa, [12] id_sucursal, [13] id_mesacomanda
create view restaurant.v_mesacomanda as
select m.id_mesa, m.nro_mesa, m.nro_sillas, m.salon, m.sucursal, m.estado, m.x, m.y, m.id_salon, m.id_estado,
       (mc.id_mesacomanda is not null) as ocupado,
       coalesce(mc.id_cotizapreventa, 0) as id_cotizapreventa,
       coalesce(mc.id_sucursal, m.id_sucursal) as id_sucursal,
       coalesce(mc.id_mesacomanda, 0) as id_mesacomanda
from restaurant.v_mesa m
left join restaurant.tbl_mesacomanda mc on mc.id_mesa = m.id_mesa and mc.ocupado
where m.id_estado = 1;

-- productos para los botones de la venta tactil (leidos por nombre): la unidad de venta predeterminada con sus
-- precios; imp_igv es el % de percepcion que la linea cobra aparte (0 si el producto no esta sujeto); image es la
-- foto del producto o un PNG en blanco
create view restaurant.v_productostpvrest as
select p.id_producto, coalesce(nullif(p.nombrecorto, ''), p.nombrecompleto) as producto, lp.precio1, lp.precio2, lp.precio3,
       u.abreviatura as unidad, lp.id_listaprecio, lp.id_unidadventa, lp.val_unidad, lp.val_minimo_venta as val_minimo,
       lp.coste, p.id_empresa, p.sujeto_percepcion as sujet_percepcion, false as id_tipoventa,
       case when p.sujeto_percepcion then p.porcent_percepcion else 0 end as imp_igv, p.servicio,
       coalesce(p.image, decode('89504e470d0a1a0a0000000d49484452000000010000000108060000001f15c4890000000d49444154789c63f8ffff3f030008fc02fea79aa0a00000000049454e44ae426082', 'hex')) as image,
       p.id_familia, p.nombrecompleto
from almacen.tbl_producto p
join almacen.tbl_listaprecio lp on lp.id_producto = p.id_producto and lp.predeterminado and lp.id_estado = 1
join almacen.tbl_unimed u on u.id_unimed = lp.id_unidadventa
where p.id_estado = 1;

-- el documento de venta para imprimir (LogFacturacion.FN_IMPDOCUMENVENTAS): una fila por linea, con las columnas de
-- ventas.v_impdocventas_r que usan las plantillas de las series de venta (DocumentoVenta, TicketVenta)
create function restaurant.fn_impdocumenventas(p_id_facturacion integer, p_id_sucursal integer)
returns setof ventas.v_impdocventas_r
language sql stable as $$
    select * from ventas.v_impdocventas_r where id_facturacion = p_id_facturacion and id_sucursal = p_id_sucursal order by item
$$;

-- stock de un producto en un almacen (LogProducto.listarStock): [0] id_almacen, [1] id_producto, [2] disponible
create view restaurant.listarstock as
select s.id_almacen, s.id_producto, s.stock, s.comprometido, s.transito
from almacen.tbl_stock s;
