-- Canje y ventas de servicios (issue 12): los dias de la semana de las rutas de visita. Se carga despues de datos.sql.
insert into public.tbl_diasemana (id_diasemana, descripcion) values
    (1, 'LUNES'), (2, 'MARTES'), (3, 'MIERCOLES'), (4, 'JUEVES'), (5, 'VIERNES'), (6, 'SABADO'), (7, 'DOMINGO');
