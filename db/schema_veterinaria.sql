-- Veterinaria: catalogos (alergias, diagnosticos, procedimientos, vacunas, razas), pacientes (mascotas)
-- con sus duenos, y la historia clinica (alergias, datos de control y procedimientos de cada paciente).

-- ===================================================================
-- Catalogos
-- ===================================================================
create table veterinaria.tbl_alergia (
    id_alergia serial primary key,
    nombre varchar(100) not null,
    apuntes varchar(100) not null default '',
    id_estado integer not null default 1 references public.tbl_estado
);

create table veterinaria.tbl_tipodiagnostico (
    id_tipodiagnostico serial primary key,
    nombre varchar(100) not null,
    codigo_estandarint varchar(20) not null default '', -- codigo estandar internacional
    apuntes varchar(300) not null default '',
    id_estado integer not null default 1 references public.tbl_estado
);

create table veterinaria.tbl_tipoprocedimiento (
    id_tipoprocedimiento serial primary key,
    nombre varchar(100) not null,
    dias_notificacion integer not null default 0,
    apuntes varchar(300) not null default '',
    id_estado integer not null default 1 references public.tbl_estado
);

create table veterinaria.tbl_tipovacuna (
    id_tipovacuna serial primary key,
    nombre varchar(100) not null,
    dias_expiracion integer not null default 0,
    apuntes varchar(300) not null default '',
    id_estado integer not null default 1 references public.tbl_estado
);

create table veterinaria.tbl_raza (
    id_raza serial primary key,
    descripcion varchar(100) not null,
    id_estado integer not null default 1 references public.tbl_estado
);

create table veterinaria.tbl_sexo (
    id_sexo integer primary key,
    descripcion varchar(20) not null
);

create view veterinaria.v_alergias as
select a.id_alergia, a.nombre, a.apuntes, e.descripcion as estado, a.id_estado
from veterinaria.tbl_alergia a
join public.tbl_estado e on e.id_estado = a.id_estado
order by a.id_alergia;

create view veterinaria.v_tipodiagnostico as
select t.id_tipodiagnostico, t.nombre, t.codigo_estandarint, t.apuntes, e.descripcion as estado, t.id_estado
from veterinaria.tbl_tipodiagnostico t
join public.tbl_estado e on e.id_estado = t.id_estado
order by t.id_tipodiagnostico;

create view veterinaria.v_tipoprocedimiento as
select t.id_tipoprocedimiento, t.nombre, t.dias_notificacion, t.apuntes, e.descripcion as estado, t.id_estado
from veterinaria.tbl_tipoprocedimiento t
join public.tbl_estado e on e.id_estado = t.id_estado
order by t.id_tipoprocedimiento;

create view veterinaria.v_tipovacuna as
select t.id_tipovacuna, t.nombre, t.dias_expiracion, t.apuntes, e.descripcion as estado, t.id_estado
from veterinaria.tbl_tipovacuna t
join public.tbl_estado e on e.id_estado = t.id_estado
order by t.id_tipovacuna;

create view veterinaria.v_raza as
select r.id_raza, r.descripcion, r.id_estado
from veterinaria.tbl_raza r;

-- ===================================================================
-- Pacientes y sus duenos (clientes: public.tbl_persona)
-- ===================================================================
create table veterinaria.tbl_paciente (
    id_paciente bigserial primary key,
    nombres varchar(200) not null,
    apellidos varchar(200) not null default '',
    identificacion varchar(20) not null default '',
    id_raza integer not null references veterinaria.tbl_raza,
    id_sexo integer not null references veterinaria.tbl_sexo,
    observaciones varchar(100) not null default '',
    fec_nacimiento timestamp not null,
    id_estado integer not null default 1 references public.tbl_estado,
    fecha_reg timestamp not null default now()
);

create table veterinaria.tbl_duenio (
    id_duenio bigserial primary key,
    id_paciente bigint not null references veterinaria.tbl_paciente,
    id_persona integer not null references public.tbl_persona,
    id_estado integer not null default 1 references public.tbl_estado,
    unique (id_paciente, id_persona)
);

-- edad: anios [12] y meses [13] cumplidos a hoy; [14] la fecha de nacimiento como texto
create view veterinaria.v_mascota as
select p.id_paciente, p.nombres, p.apellidos, p.identificacion, r.descripcion as raza, s.descripcion as sexo,
       extract(year from age(current_date, p.fec_nacimiento::date))::int || ' Años '
           || extract(month from age(current_date, p.fec_nacimiento::date))::int || ' Meses' as edad,
       p.fec_nacimiento, p.observaciones, p.id_raza, p.id_sexo, p.id_estado,
       extract(year from age(current_date, p.fec_nacimiento::date))::int as anios,
       extract(month from age(current_date, p.fec_nacimiento::date))::int as meses,
       to_char(p.fec_nacimiento, 'DD/MM/YYYY') as nacimiento, e.descripcion as estado
from veterinaria.tbl_paciente p
join veterinaria.tbl_raza r on r.id_raza = p.id_raza
join veterinaria.tbl_sexo s on s.id_sexo = p.id_sexo
join public.tbl_estado e on e.id_estado = p.id_estado
order by p.id_paciente;

-- [4] el telefono predeterminado; [7] op = 2: el dueno ya esta grabado
create view veterinaria.v_duenios_mascota as
select d.id_persona, pe.doc_persona, pe.nombre_razon, pe.email, coalesce(t.numero, '') as telefono, e.descripcion as estado,
       d.id_estado, 2 as op, d.id_paciente, d.id_duenio
from veterinaria.tbl_duenio d
join public.tbl_persona pe on pe.id_persona = d.id_persona
join public.tbl_estado e on e.id_estado = d.id_estado
left join lateral (select x.numero from public.tbl_telefono x where x.id_persona = d.id_persona and x.id_estado <> 3
                   order by x.predeterminado desc, x.id_telefono limit 1) t on true
order by d.id_duenio;

-- ===================================================================
-- Historia clinica
-- ===================================================================
create table veterinaria.tbl_alergiapaciente (
    id_alergiapaciente bigserial primary key,
    id_paciente bigint not null references veterinaria.tbl_paciente,
    id_alergia integer not null references veterinaria.tbl_alergia,
    id_doctor integer references public.tbl_persona,
    fecha_reg timestamp not null default now(),
    apuntes varchar(100) not null default '',
    id_estado integer not null default 1 references public.tbl_estado,
    id_usuario integer references seguridad.tbl_usuario
);

create view veterinaria.v_alergiapaciente as
select ap.id_alergiapaciente, a.nombre as alergia, coalesce(d.nombre_razon, '') as doctor, e.descripcion as estado,
       ap.id_estado, ap.id_paciente, coalesce(d.doc_persona, '') as doc_doctor, ap.id_alergia, ap.apuntes,
       coalesce(ap.id_doctor::text, '') as id_doctor, ap.fecha_reg, ap.id_usuario
from veterinaria.tbl_alergiapaciente ap
join veterinaria.tbl_alergia a on a.id_alergia = ap.id_alergia
join public.tbl_estado e on e.id_estado = ap.id_estado
left join public.tbl_persona d on d.id_persona = ap.id_doctor
order by ap.fecha_reg, ap.id_alergiapaciente;

create table veterinaria.tbl_datoscontrol (
    id_datoscontrol bigserial primary key,
    id_paciente bigint not null references veterinaria.tbl_paciente,
    id_doctor integer not null references public.tbl_persona,
    fecha timestamp not null,
    peso numeric(10,2) not null default 0,                -- kg
    temperatura numeric(10,2) not null default 0,         -- grados C
    altura numeric(10,2) not null default 0,              -- cm
    presion_diastolica numeric(10,2) not null default 0,  -- mmHg
    presion_sistolica numeric(10,2) not null default 0,   -- mmHg
    frec_respiratoria numeric(10,2) not null default 0,   -- rpm
    frec_cardiaca numeric(10,2) not null default 0,       -- ppm
    schirmer numeric(10,2) not null default 0,            -- mm
    presion_intraocular numeric(10,2) not null default 0, -- mmHg
    id_estado integer not null default 1 references public.tbl_estado,
    id_usuario integer references seguridad.tbl_usuario,
    fecha_reg timestamp not null default now()
);

-- [2] el resumen que muestra la historia: la fecha y las medidas tomadas (las que no son cero)
create view veterinaria.v_datoscontrol as
select dc.id_datoscontrol, dc.fecha,
       to_char(dc.fecha, 'DD/MM/YYYY') || ' : ' || concat_ws(', ',
           case when dc.peso <> 0 then 'Peso ' || dc.peso || ' kg' end,
           case when dc.temperatura <> 0 then 'Temperatura ' || dc.temperatura || ' °C' end,
           case when dc.altura <> 0 then 'Altura ' || dc.altura || ' cm' end,
           case when dc.presion_diastolica <> 0 then 'P. diastolica ' || dc.presion_diastolica || ' mmHg' end,
           case when dc.presion_sistolica <> 0 then 'P. sistolica ' || dc.presion_sistolica || ' mmHg' end,
           case when dc.frec_respiratoria <> 0 then 'F. respiratoria ' || dc.frec_respiratoria || ' rpm' end,
           case when dc.frec_cardiaca <> 0 then 'F. cardiaca ' || dc.frec_cardiaca || ' ppm' end,
           case when dc.schirmer <> 0 then 'Schirmer ' || dc.schirmer || ' mm' end,
           case when dc.presion_intraocular <> 0 then 'P. intraocular ' || dc.presion_intraocular || ' mmHg' end) as datos,
       dc.peso, dc.temperatura, dc.altura, dc.presion_diastolica, dc.presion_sistolica, dc.frec_respiratoria,
       dc.frec_cardiaca, dc.schirmer, dc.presion_intraocular, dc.id_paciente, dc.id_doctor::text as id_doctor,
       dc.id_usuario, dc.fecha_reg, e.descripcion as estado, to_char(dc.fecha, 'DD/MM/YYYY') as fecha_texto,
       dc.id_estado, d.doc_persona as doc_doctor, d.nombre_razon as doctor
from veterinaria.tbl_datoscontrol dc
join public.tbl_persona d on d.id_persona = dc.id_doctor
join public.tbl_estado e on e.id_estado = dc.id_estado
order by dc.fecha, dc.id_datoscontrol;

create table veterinaria.tbl_procedimientopaciente (
    id_procedimiento bigserial primary key,
    id_paciente bigint not null references veterinaria.tbl_paciente,
    id_tipoprocedimiento integer not null references veterinaria.tbl_tipoprocedimiento,
    id_doctor integer not null references public.tbl_persona,
    fecha timestamp not null,
    fecha_expiracion timestamp not null,
    apuntes varchar(100) not null default '',
    remp_procedanteriores boolean not null default false, -- reemplaza los anteriores del mismo tipo
    id_estado integer not null default 1 references public.tbl_estado,
    id_usuario integer references seguridad.tbl_usuario,
    fecha_reg timestamp not null default now()
);

create view veterinaria.v_procedimientopaciente as
select pp.id_procedimiento, to_char(pp.fecha, 'DD/MM/YYYY') as fecha_texto, t.nombre as procedimiento,
       pp.id_tipoprocedimiento, pp.fecha_expiracion, pp.apuntes, pp.remp_procedanteriores, pp.id_doctor::text as id_doctor,
       pp.id_estado, e.descripcion as estado, t.dias_notificacion, pp.id_usuario, pp.fecha_reg, pp.id_paciente,
       d.doc_persona as doc_doctor, d.nombre_razon as doctor, pp.fecha
from veterinaria.tbl_procedimientopaciente pp
join veterinaria.tbl_tipoprocedimiento t on t.id_tipoprocedimiento = pp.id_tipoprocedimiento
join public.tbl_persona d on d.id_persona = pp.id_doctor
join public.tbl_estado e on e.id_estado = pp.id_estado
order by pp.fecha, pp.id_procedimiento;
