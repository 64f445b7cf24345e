#!/usr/bin/env bash
# Builds the program, starts the servers it needs (scripts/servers/*.sh) and runs
# com.epages.epagesj.EPagesJStart in the foreground. Ctrl-C or SIGTERM stops the program through
# its own shutdown, then the servers.
set -euo pipefail
cd "$(dirname "$0")/.."
export EPAGESJ_CONFIG="${EPAGESJ_CONFIG:-$PWD/conf}"
mvn -B -ntp -q -DskipTests package dependency:build-classpath \
    -Dmdep.outputFile=target/classpath.txt -pl 010_epagesj -am
servers=$(ls scripts/servers/*.sh 2>/dev/null || true)
pid=
stop_all() {
    if [ -n "$pid" ]; then kill -TERM "$pid" 2>/dev/null || true; wait "$pid" 2>/dev/null || true; fi
    for s in $servers; do bash "$s" stop || true; done
}
trap stop_all EXIT
trap 'exit 0' INT TERM
for s in $servers; do bash "$s" start; done
java --add-opens java.base/java.lang=ALL-UNNAMED \
    -Dlogback.configurationFile="$EPAGESJ_CONFIG/logback.xml" \
    -cp "010_epagesj/target/classes:$(cat 010_epagesj/target/classpath.txt)" \
    com.epages.epagesj.EPagesJStart &
pid=$!
wait "$pid" || true
pid=
