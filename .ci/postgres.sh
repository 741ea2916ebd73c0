#!/usr/bin/env bash
# Installs and starts PostgreSQL on this machine and makes the program's database (settings: conf/database.properties).
set -euo pipefail
if ! ls /usr/lib/postgresql/*/bin/postgres >/dev/null 2>&1; then
	apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql >/dev/null
fi
version=$(ls /usr/lib/postgresql | sort -V | tail -1)
[ -d /etc/postgresql/$version/main ] || pg_createcluster $version main >/dev/null
pg_ctlcluster $version main status >/dev/null 2>&1 || pg_ctlcluster $version main start
su postgres -c "psql -qc \"ALTER USER postgres PASSWORD 'postgres'\""
su postgres -c "psql -tAc \"SELECT 1 FROM pg_database WHERE datname = 'appdb'\"" | grep -q 1 || su postgres -c "createdb appdb"
# CI starts from an empty database, so the tables are made from the current schema.
if [ "${CI:-}" = true ]; then
	su postgres -c "dropdb --if-exists appdb" && su postgres -c "createdb appdb"
fi
