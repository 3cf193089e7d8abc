-- Veterinaria: el estado de los pacientes fallecidos, sexos, razas y los catalogos con que arranca la clinica.
insert into public.tbl_estado (id_estado, descripcion) values (19, 'Fallecido') on conflict (id_estado) do nothing;

insert into veterinaria.tbl_sexo (id_sexo, descripcion) values (1, 'Macho'), (2, 'Hembra');

insert into veterinaria.tbl_raza (descripcion) values
    ('Mestizo'), ('Labrador Retriever'), ('Pastor Aleman'), ('Poodle'), ('Schnauzer'), ('Bulldog'),
    ('Chihuahua'), ('Golden Retriever'), ('Siames'), ('Persa'), ('Criollo (gato)');

insert into veterinaria.tbl_alergia (nombre, apuntes) values
    ('Penicilina', 'Antibiotico'), ('Pulgas (dermatitis alergica)', ''), ('Pollo', 'Alimentaria');

insert into veterinaria.tbl_tipodiagnostico (nombre, codigo_estandarint, apuntes) values
    ('Otitis externa', 'H60', ''), ('Gastroenteritis', 'K52', ''), ('Dermatitis atopica', 'L20', '');

insert into veterinaria.tbl_tipoprocedimiento (nombre, dias_notificacion, apuntes) values
    ('Desparasitacion', 90, 'Interna'), ('Vacunacion', 365, ''), ('Bano medicado', 15, '');

insert into veterinaria.tbl_tipovacuna (nombre, dias_expiracion, apuntes) values
    ('Antirrabica', 365, ''), ('Sextuple canina', 365, ''), ('Triple felina', 365, '');
