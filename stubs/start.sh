#!/usr/bin/env bash
# Builds the plug-in jar, puts it into a plugins folder and starts the stand-in proxy (StandInProxy.java) with it.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q package dependency:build-classpath -Dmdep.outputFile=target/api.classpath -Dmdep.includeScope=provided
rm -rf target/plugins && mkdir -p target/plugins && cp target/eba-*.jar target/plugins/
# The API alone is on the classpath, not target/classes: the plug-in loads from its jar, as in the proxy.
java -cp "$(cat target/api.classpath)" stubs/StandInProxy.java target/plugins
