-- Reportes y contabilidad (area reportes): procesos contables, auxiliares y un plan de cuentas basico.
-- Se carga despues de datos.sql.

-- un proceso (ejercicio) por anio: los dos anteriores y el actual
insert into contabilidad.tbl_proceso_contable (id_empresa, anio, descripcion)
select 1, y, 'EJERCICIO ' || y
from generate_series(extract(year from current_date)::int - 2, extract(year from current_date)::int) y;

insert into contabilidad.tbl_auxiliar (id_auxiliar, codigo, descripcion) values
    (1, '05', 'LIBRO DIARIO'),
    (2, '14', 'REGISTRO DE VENTAS'),
    (3, '08', 'REGISTRO DE COMPRAS'),
    (4, '01', 'CAJA Y BANCOS');
do $$ begin perform setval('contabilidad.tbl_auxiliar_id_auxiliar_seq', 100); end $$;

insert into contabilidad.tbl_plancuenta (cuenta, descripcion) values
    ('10', 'EFECTIVO Y EQUIVALENTES DE EFECTIVO'),
    ('101', 'CAJA'),
    ('1011', 'CAJA MONEDA NACIONAL'),
    ('12', 'CUENTAS POR COBRAR COMERCIALES - TERCEROS'),
    ('121', 'FACTURAS, BOLETAS Y OTROS COMPROBANTES POR COBRAR'),
    ('1212', 'EMITIDAS EN CARTERA'),
    ('40', 'TRIBUTOS, CONTRAPRESTACIONES Y APORTES AL SISTEMA DE PENSIONES Y DE SALUD POR PAGAR'),
    ('401', 'GOBIERNO CENTRAL'),
    ('4011', 'IMPUESTO GENERAL A LAS VENTAS'),
    ('40111', 'IGV - CUENTA PROPIA'),
    ('42', 'CUENTAS POR PAGAR COMERCIALES - TERCEROS'),
    ('421', 'FACTURAS, BOLETAS Y OTROS COMPROBANTES POR PAGAR'),
    ('4212', 'EMITIDAS'),
    ('60', 'COMPRAS'),
    ('601', 'MERCADERIAS'),
    ('6011', 'MERCADERIAS MANUFACTURADAS'),
    ('70', 'VENTAS'),
    ('701', 'MERCADERIAS'),
    ('7011', 'MERCADERIAS MANUFACTURADAS'),
    ('70111', 'MERCADERIAS MANUFACTURADAS - TERCEROS');
