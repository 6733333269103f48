#!/usr/bin/env bash
# Starts the app in its Robolectric host against the replacement server (stubs/kfitserver) and prints what
# the screen shows; then reads commands from standard input (see the README: tap, type, back, show, launch, quit ...).
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/start-classpath.txt </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/start-classpath.txt)" \
  org.junit.runner.JUnitCore com.pritalor.kfitapp.StartApp
