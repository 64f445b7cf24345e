#!/usr/bin/env bash
# MongoDB for the tests and the server: the stand-in stubs/mongo/MongoStandIn.java (mongo-java-server,
# in-memory backend) on the host:port that Mongo.hosts in conf/epagesj.conf names.
# Usage: mongo.sh start|stop   (pid, classpath and log under target/servers/mongo/)
set -uo pipefail
cd "$(dirname "$0")/../.."
dir=$PWD/target/servers/mongo
hostport=$(awk -F' *= *' '/^\[/{s=$0} s=="[Mongo]" && $1=="hosts"{print $2}' conf/epagesj.conf)
hostport=${hostport:-127.0.0.1:27017}
host=${hostport%%:*} port=${hostport##*:}
running() { [ -f "$dir/pid" ] && kill -0 "$(cat "$dir/pid")" 2>/dev/null; }
answers() { (exec 3<>"/dev/tcp/$host/$port") 2>/dev/null; }

case "${1:-}" in
start)
  mkdir -p "$dir"
  running && exit 0
  if answers; then echo "mongo: $host:$port already answers, using it"; exit 0; fi
  mvn -B -q -ntp -f stubs/mongo/pom.xml dependency:build-classpath -Dmdep.includeScope=runtime \
      -Dmdep.outputFile="$dir/classpath" || exit 1
  nohup java -cp "$(cat "$dir/classpath")" stubs/mongo/MongoStandIn.java "$host" "$port" \
      >"$dir/mongo.log" 2>&1 &
  echo $! >"$dir/pid"
  for _ in $(seq 120); do answers && { echo "mongo stand-in on $host:$port"; exit 0; }; sleep 0.5; done
  echo "mongo: stand-in did not answer, see $dir/mongo.log" >&2; exit 1 ;;
stop)
  if running; then
    kill "$(cat "$dir/pid")"
    for _ in $(seq 20); do running || break; sleep 0.5; done
  fi
  rm -f "$dir/pid"; exit 0 ;;
*)
  echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
