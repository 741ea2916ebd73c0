#!/usr/bin/env bash
# Makes the inputs the tools read: /tmp/cp.txt (the build's classpath), /tmp/jdk.txt and /tmp/libs.txt (the classes
# of the JDK and of the libraries), /tmp/w/partroots.txt (the parts' source roots). The tools keep their work in
# /tmp/w and expect the checkout at /work/main.
set -euo pipefail
cd "$(dirname "$0")/../.."
mkdir -p /tmp/w
mvn -B -q dependency:build-classpath -Dmdep.outputFile=/tmp/cp.txt >/dev/null
jimage list "$(dirname "$(dirname "$(readlink -f "$(which javac)")")")/lib/modules" | grep '\.class$' | sed 's/\.class$//; s/^ *//' | tr '/' '.' > /tmp/jdk.txt
for j in $(tr ':' ' ' < /tmp/cp.txt); do unzip -Z1 "$j" 2>/dev/null | grep '\.class$' | sed 's/\.class$//' | tr '/$' '..' || true; done | sort -u > /tmp/libs.txt
ls | grep -E '^[0-9]{3}_' | sed "s|^|$PWD/|; s|$|/src/main/java|" | tr '\n' ':' > /tmp/w/partroots.txt
cp .ci/tools/*.py .ci/tools/ctxcompile.sh /tmp/w/
# the copy choices made so far (which copy of a class its callers fit; built classes to swap for a fuller copy)
cp .ci/tools/state/*.json /tmp/w/
