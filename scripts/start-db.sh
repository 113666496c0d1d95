#!/usr/bin/env bash
# Installs MariaDB if missing, starts it without systemd, and makes the app's
# database: db "util", user db_user / YOUR_DB_PASSWORD, schema from src/main/sql.
# Run as root; running it again is harmless.
set -euo pipefail
cd "$(dirname "$0")/.."

if ! command -v mariadbd >/dev/null; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi

if ! mariadb-admin ping >/dev/null 2>&1; then
	install -d -o mysql -g mysql /run/mysqld
	(mariadbd --user=mysql >/tmp/mariadbd.log 2>&1 &)
	for _ in $(seq 60); do
		mariadb-admin ping >/dev/null 2>&1 && break
		sleep 1
	done
	mariadb-admin ping
fi

mariadb <<'SQL'
CREATE DATABASE IF NOT EXISTS util;
CREATE USER IF NOT EXISTS 'db_user'@'localhost' IDENTIFIED BY 'YOUR_DB_PASSWORD';
CREATE USER IF NOT EXISTS 'db_user'@'127.0.0.1' IDENTIFIED BY 'YOUR_DB_PASSWORD';
GRANT ALL ON util.* TO 'db_user'@'localhost';
GRANT ALL ON util.* TO 'db_user'@'127.0.0.1';
SQL
mariadb util <src/main/sql/schema.sql
