#!/usr/bin/env bash
# The program's start: runs the portal stand-in as its own process, then launches the app's
# launcher (login.MainActivity) under Robolectric against it, and leaves a screenshot of what the
# app shows in target/screenshots/start.png.
#   bash start.sh                      the login screen
#   bash start.sh EMAIL PASSWORD       logs in as that user and shows the next screen
set -euo pipefail
cd "$(dirname "$0")"
port=${PORTAL_PORT:-8089}
mvn -B -q test-compile
mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test.classpath
cp="target/test-classes:target/classes:$(cat target/test.classpath)"
java -cp "$cp" portal.PortalServer "$port" stubs/portal &
portal=$!
trap 'kill $portal 2>/dev/null' EXIT
for _ in $(seq 50); do
  (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null && break
  sleep 0.2
done
java -Dportal.url="http://127.0.0.1:$port/api/" \
  -Djavax.net.ssl.trustStore=stubs/portal/localhost.p12 -Djavax.net.ssl.trustStorePassword=portal -cp "$cp" org.galvivio.velammaldigital.StartProgram "$@"
