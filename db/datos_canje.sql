-- Canje y ventas de servicios: los dias de la semana de las rutas de visita. Se carga despues de datos.sql.
insert into public.tbl_diasemana (id_diasemana, descripcion) values
    (1, 'LUNES'), (2, 'MARTES'), (3, 'MIERCOLES'), (4, 'JUEVES'), (5, 'VIERNES'), (6, 'SABADO'), (7, 'DOMINGO');

-- lo que ningun formulario ingresa: la unidad vehicular de los servicios, la ruta de visitas del administrador (vendedor)
-- a los dos clientes (GARCIA LOPEZ de lunes a sabado, SUPERMERCADOS PERUANOS lunes, miercoles y viernes) y la linea de
-- credito de SUPERMERCADOS PERUANOS
insert into almacen.tbl_unidadtransporte (id_producto, descripcion, modelo, marca, placa, color) values
    ('UT001', 'CAMION FURGON', 'NPR 75', 'ISUZU', 'P1A-123', 'BLANCO');
insert into ventas.tbl_rutavisita (id_vendedor, id_cliente, id_direccion, id_diasemana)
select 1, d.id_persona, d.id_direccion, s.id_diasemana
from public.tbl_direccion d
join public.tbl_diasemana s on s.id_diasemana <= 6 and (d.id_persona = 2 or s.id_diasemana in (1, 3, 5))
where d.id_persona in (2, 3)
order by s.id_diasemana, d.id_persona;
insert into ventas.tbl_lineacredito (id_cliente, importe) values (3, 5000.00);
