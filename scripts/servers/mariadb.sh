#!/usr/bin/env bash
# The shop database for the tests: a private MariaDB (Debian's mariadb-server, installed when
# missing) on 127.0.0.1:3307 with its data, socket and pid under target/servers/mariadb/. start
# (re)creates the database `store` and the user epages/epages from stubs/mariadb/shop.sql.
# Usage: mariadb.sh start|stop
set -euo pipefail
cd "$(dirname "$0")/../.."
repo=$(pwd)
dir="$repo/target/servers/mariadb"
sock="$dir/mariadb.sock"
pidfile="$dir/mariadb.pid"
PATH="$PATH:/usr/sbin:/sbin"

running() { [ -S "$sock" ] && mariadb-admin --no-defaults --socket="$sock" -uroot ping >/dev/null 2>&1; }

start() {
  if ! command -v mariadbd >/dev/null || ! command -v mariadb-install-db >/dev/null || ! command -v mariadb >/dev/null \
     || ! command -v mariadb-admin >/dev/null; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
  fi
  mkdir -p "$dir"
  if ! running; then
    if [ ! -d "$dir/data/mysql" ]; then
      rm -rf "$dir/data"
      mariadb-install-db --no-defaults --user="$(id -un)" --datadir="$dir/data" \
        --auth-root-authentication-method=normal --skip-test-db >"$dir/install.log" 2>&1
    fi
    nohup mariadbd --no-defaults --user="$(id -un)" --datadir="$dir/data" --port=3307 \
      --bind-address=127.0.0.1 --socket="$sock" --pid-file="$pidfile" --skip-name-resolve \
      --log-error="$dir/error.log" --character-set-server=utf8mb4 \
      --collation-server=utf8mb4_unicode_ci </dev/null >/dev/null 2>&1 &
    for _ in $(seq 1 60); do running && break; sleep 1; done
    running || { echo "MariaDB did not start, see $dir/error.log" >&2; exit 1; }
  fi
  mariadb --no-defaults --socket="$sock" -uroot <<'SQL'
DROP DATABASE IF EXISTS store;
CREATE DATABASE store CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'epages'@'%' IDENTIFIED BY 'epages';
GRANT ALL ON store.* TO 'epages'@'%';
SQL
  mariadb --no-defaults --socket="$sock" -uroot --default-character-set=utf8mb4 store <"$repo/stubs/mariadb/shop.sql"
  echo "MariaDB answers on 127.0.0.1:3307 (database store)"
}

stop() {
  if running; then
    mariadb-admin --no-defaults --socket="$sock" -uroot shutdown >/dev/null 2>&1 || true
  fi
  if [ -f "$pidfile" ]; then
    pid=$(cat "$pidfile" 2>/dev/null || true)
    for _ in $(seq 1 30); do
      [ -n "$pid" ] && kill -0 "$pid" 2>/dev/null || break
      sleep 1
    done
    if [ -n "$pid" ] && kill -0 "$pid" 2>/dev/null; then kill -9 "$pid" 2>/dev/null || true; fi
    rm -f "$pidfile"
  fi
  return 0
}

case "${1:-}" in
  start) start ;;
  stop) stop || true ;;
  *) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
