#!/usr/bin/env bash
# Borra, crea y carga la base de datos security en esta maquina: schema.sql y datos.sql,
# y despues de cada uno los schema_<area>.sql y datos_<area>.sql de cada area.
# Usa PGHOST/PGPORT/PGUSER si estan definidos; por defecto localhost:5432, usuario postgres.
set -euo pipefail
cd "$(dirname "$0")"
export PGHOST="${PGHOST:-localhost}" PGPORT="${PGPORT:-5432}" PGUSER="${PGUSER:-postgres}"
BD="${SECURITY_DB_NAME:-security}"
psql -q -v ON_ERROR_STOP=1 -d postgres -c "drop database if exists $BD with (force)" -c "create database $BD encoding 'UTF8' template template0"
archivos=(-f schema.sql)
for f in schema_*.sql; do [ -e "$f" ] && archivos+=(-f "$f"); done
archivos+=(-f datos.sql)
for f in datos_*.sql; do [ -e "$f" ] && archivos+=(-f "$f"); done
psql -q -v ON_ERROR_STOP=1 -d "$BD" "${archivos[@]}"
echo "base de datos $BD creada"
