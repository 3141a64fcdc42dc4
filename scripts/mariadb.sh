#!/usr/bin/env bash
# Installs (when absent) and starts MariaDB on 127.0.0.1:3306 without systemd, then creates
# the databases and the user that README.md, the tests and WEB-INF/jetty-env.xml name.
# Runs as root; safe to run twice.
set -euo pipefail
DB_USER=evtetec
DB_PASS=evtetec
DATABASES="evtetec evtetec_tenant"

if ! command -v mariadbd >/dev/null 2>&1 && ! command -v mysqld >/dev/null 2>&1; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -q
  apt-get install -y -q mariadb-server
fi

answers() { mariadb-admin --protocol=socket -uroot ping >/dev/null 2>&1; }

if ! answers; then
  mkdir -p /run/mysqld /var/log/mysql
  chown mysql:mysql /run/mysqld /var/log/mysql
  [ -d /var/lib/mysql/mysql ] || mariadb-install-db --user=mysql --datadir=/var/lib/mysql >/dev/null
  # the code names one table in upper and lower case: table names are kept case-insensitive
  nohup "$(command -v mariadbd || command -v mysqld)" --user=mysql --datadir=/var/lib/mysql \
    --bind-address=127.0.0.1 --port=3306 --socket=/run/mysqld/mysqld.sock \
    --lower-case-table-names=1 --character-set-server=utf8mb4 --collation-server=utf8mb4_general_ci \
    >/var/log/mysql/evtetec-mariadb.log 2>&1 &
  for _ in $(seq 1 60); do answers && break; sleep 1; done
  answers || { echo "MariaDB did not start; see /var/log/mysql/evtetec-mariadb.log" >&2; exit 1; }
fi

SQL=""
for db in $DATABASES; do SQL="$SQL CREATE DATABASE IF NOT EXISTS \`$db\` CHARACTER SET utf8mb4;"; done
for host in localhost 127.0.0.1 '%'; do
  SQL="$SQL CREATE USER IF NOT EXISTS '$DB_USER'@'$host' IDENTIFIED BY '$DB_PASS';"
  SQL="$SQL GRANT ALL PRIVILEGES ON \`evtetec%\`.* TO '$DB_USER'@'$host';"
done
mariadb --protocol=socket -uroot -e "$SQL FLUSH PRIVILEGES;"
echo "MariaDB answers on 127.0.0.1:3306 (user $DB_USER, databases: $DATABASES)"
