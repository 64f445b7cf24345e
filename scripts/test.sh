#!/usr/bin/env bash
# Builds every module and runs all tests, with the servers that the tests need (each
# scripts/servers/NAME.sh start|stop) running for the time of the build.
set -euo pipefail
cd "$(dirname "$0")/.."
servers=$(ls scripts/servers/*.sh 2>/dev/null || true)
stop_servers() { for s in $servers; do bash "$s" stop || true; done; }
trap stop_servers EXIT
for s in $servers; do bash "$s" start; done
mvn -B -ntp verify
