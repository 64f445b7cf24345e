#!/usr/bin/env bash
# Solr 3.6.2 for the program: bash scripts/servers/solr.sh start|stop
# The war org.apache.solr:solr:3.6.2:war runs in org.eclipse.jetty:jetty-runner (both fetched from
# Maven Central on first start) on localhost:8983 under /solr, with the project's Solr home solr/
# (core Products) and its data under target/servers/solr/.
set -euo pipefail
cd "$(dirname "$0")/../.."
root=$(pwd)
dir="$root/target/servers/solr"
port=8983
war="$dir/solr-3.6.2.war"
runner="$dir/jetty-runner-9.4.57.v20241219.jar"
pidfile="$dir/solr.pid"
url="http://localhost:$port/solr/admin/cores?action=STATUS&core=Products&wt=json"
timeout=${SOLR_START_TIMEOUT:-120}

fetch() {
    echo "solr: fetching $1"
    mvn -N -B -ntp org.apache.maven.plugins:maven-dependency-plugin:3.6.1:copy \
        -Dartifact="$1" -DoutputDirectory="$dir" >"$dir/fetch.log" 2>&1 || { cat "$dir/fetch.log" >&2; exit 1; }
}

running() { [ -f "$pidfile" ] && kill -0 "$(cat "$pidfile")" 2>/dev/null; }

start() {
    mkdir -p "$dir/data" "$dir/tmp"
    if running; then
        echo "solr: already running (pid $(cat "$pidfile"))"
        return 0
    fi
    command -v curl >/dev/null || { apt-get update && apt-get install -y curl; }
    [ -f "$war" ] || fetch org.apache.solr:solr:3.6.2:war
    [ -f "$runner" ] || fetch org.eclipse.jetty:jetty-runner:9.4.57.v20241219
    nohup java -Dsolr.solr.home="$root/solr" -Dsolr.data.dir="$dir/data" -Djava.io.tmpdir="$dir/tmp" \
        -jar "$runner" --port "$port" --path /solr "$war" >"$dir/solr.log" 2>&1 &
    echo $! >"$pidfile"
    for _ in $(seq "$timeout"); do
        if ! running; then
            tail -n 40 "$dir/solr.log" >&2 || true
            echo "solr: the server ended while starting (log: $dir/solr.log)" >&2
            rm -f "$pidfile"
            exit 1
        fi
        if curl -fs "$url" 2>/dev/null | grep -q '"name":"Products"'; then
            echo "solr: core Products answers at http://localhost:$port/solr/ (pid $(cat "$pidfile"))"
            return 0
        fi
        sleep 1
    done
    tail -n 40 "$dir/solr.log" >&2 || true
    echo "solr: core Products did not answer at $url within $timeout s (log: $dir/solr.log)" >&2
    stop
    exit 1
}

stop() {
    if running; then
        pid=$(cat "$pidfile")
        kill "$pid" 2>/dev/null || true
        for _ in $(seq 30); do kill -0 "$pid" 2>/dev/null || break; sleep 1; done
        kill -9 "$pid" 2>/dev/null || true
        echo "solr: stopped"
    fi
    rm -f "$pidfile"
}

case "${1:-}" in
    start) start ;;
    stop) stop || true ;;
    *) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
