#!/usr/bin/env bash
# Builds the connector, starts the stand-in VTOL server on 127.0.0.1:9100 (the port of example/vtol.properties)
# and runs the example against it; key=value arguments go over the properties, e.g. vtol.testApp=true.
set -eu
cd "$(dirname "$0")/.."
mvn -q -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP="target/classes:$(cat target/classpath.txt)"
java -cp "$CP" ar.com.synthesis.vtol.server.VtolServerStandIn 9100 &
trap 'kill $!' EXIT
for i in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/9100) 2>/dev/null && break; sleep 0.2; done
java -Dlog4j.configuration=file:example/log4j.properties -cp "$CP" VtolExample example/vtol.properties "$@"
