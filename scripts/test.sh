#!/usr/bin/env bash
# Builds and runs all tests: MariaDB and the fonts first (the tests start the client as Workshop.main does).
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/db.sh
bash scripts/fonts.sh
mvn -B test
