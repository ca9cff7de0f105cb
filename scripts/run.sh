#!/usr/bin/env bash
# Starts one of the programs: scripts/run.sh [main class] [args...]   (default: bellarel.forms.Workshop)
# Builds, starts MariaDB (scripts/db.sh), puts the fonts in place, and uses Xvfb when there is no display.
set -euo pipefail
cd "$(dirname "$0")/.."
main=${1:-bellarel.forms.Workshop}; shift || true
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=cp.txt
bash scripts/db.sh
bash scripts/fonts.sh
if [ -z "${DISPLAY:-}" ]; then
  command -v Xvfb >/dev/null || { apt-get update && apt-get install -y xvfb; }
  Xvfb :99 -screen 0 1280x1024x24 >/dev/null 2>&1 & xvfb=$!
  trap 'kill $xvfb' EXIT
  export DISPLAY=:99
fi
java -cp "target/classes:$(cat cp.txt)" "$main" "$@"
