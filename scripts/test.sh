#!/usr/bin/env bash
# Builds and runs all tests: MariaDB and the fonts first (the tests start the client as Workshop.main does), under
# Xvfb when there is no display (pom.xml runs the tests that need a screen apart, the others headless).
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/db.sh
bash scripts/fonts.sh
. scripts/xvfb.sh
mvn -B test
