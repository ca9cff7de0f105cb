#!/usr/bin/env bash
# Starts one of the programs: scripts/run.sh [main class] [args...]   (default: bellarel.forms.Workshop)
# Builds, starts MariaDB (scripts/db.sh), the SMS gateway stand-in (scripts/sms-stub.sh) and the mail server
# (scripts/mail.sh), puts the fonts in place, and uses Xvfb when there is no display.
# Env: PRINTING=1 also starts CUPS with the cups-pdf printer (scripts/cups.sh);
#      BELLAREL_DB=bellarel_test runs on that shop database (a test distribution: the storage-test menus).
set -euo pipefail
cd "$(dirname "$0")/.."
main=${1:-bellarel.forms.Workshop}; shift || true
db=${BELLAREL_DB:-bellarel}
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=cp.txt
DB_NAME=$db bash scripts/db.sh
bash scripts/sms-stub.sh
bash scripts/mail.sh
bash scripts/fonts.sh
[ "${PRINTING:-}" = 1 ] && bash scripts/cups.sh
export PATH="$PWD/scripts:$PATH"   # test.StorageTest runs the command loadStorageTestData
cp=target/classes
if [ "$db" != bellarel ]; then
  mkdir -p target/distribution
  sed "s/^db.name=.*/db.name=$db/" src/main/resources/application.properties > target/distribution/application.properties
  cp=target/distribution:$cp
fi
. scripts/xvfb.sh
java "-DbellarelDS.JdbcUrl=jdbc:mariadb://127.0.0.1:3306/$db" -cp "$cp:$(cat cp.txt)" "$main" "$@"
