#!/bin/bash
# MariaDB for Bellarel on 127.0.0.1:3306: databases bellarel (shop) + bellarel_common, user bellarel/bellarel.
# Usage: scripts/db.sh [start|reload|stop]
#   start  (default) install mariadb-server if missing, start our server if 3306 is free, create DBs/user, load schema once
#   reload drop both databases and load the schema afresh
#   stop   stop the server started by this script (only that one)
# Env: BELLAREL_DB_DIR (default /tmp/bellarel-db-<hash of the project path>: outside target/, so mvn clean
#      leaves a running server alone), DB_NAME, DB_USER, DB_PASSWORD.
set -e
ROOT=$(cd "$(dirname "$0")/.." && pwd)
DIR=${BELLAREL_DB_DIR:-/tmp/bellarel-db-$(echo "$ROOT" | md5sum | cut -c1-8)}
DB_NAME=${DB_NAME:-bellarel}
DB_USER=${DB_USER:-bellarel}
DB_PASSWORD=${DB_PASSWORD:-bellarel}
SQL=$ROOT/src/main/resources/sql
PIDF=$DIR/mariadbd.pid
SOCK=$DIR/mysqld.sock
[ ${#SOCK} -gt 100 ] && SOCK=/tmp/bellarel-mysqld-$$.sock
CMD=${1:-start}

ours() { [ -f "$PIDF" ] && kill -0 "$(cat "$PIDF")" 2>/dev/null; }

if [ "$CMD" = stop ]; then
  if ours; then
    pid=$(cat "$PIDF"); kill "$pid"
    for i in $(seq 60); do kill -0 "$pid" 2>/dev/null || break; sleep 1; done
    echo "MariaDB stopped"
  else echo "no MariaDB started by this script"; fi
  exit 0
fi

if ! command -v mariadbd >/dev/null; then
  apt-get update && DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi

if ours; then
  SOCK=$(sed -n 's/^socket=//p' "$DIR/my.cnf")
  CLIENT="mariadb --socket=$SOCK -uroot"
elif mariadb-admin -h127.0.0.1 -P3306 -uroot ping >/dev/null 2>&1 || (exec 3<>/dev/tcp/127.0.0.1/3306) 2>/dev/null; then
  echo "a server already listens on 127.0.0.1:3306; using it (root through the default socket)"
  CLIENT="mariadb -uroot"
  $CLIENT -e "SET GLOBAL sql_mode='NO_ENGINE_SUBSTITUTION'"
else
  mkdir -p "$DIR"
  cat > "$DIR/my.cnf" <<EOF
[mariadbd]
user=root
datadir=$DIR/data
socket=$SOCK
pid-file=$PIDF
log-error=$DIR/mariadb.log
port=3306
bind-address=127.0.0.1
sql_mode=NO_ENGINE_SUBSTITUTION
character-set-server=utf8mb4
collation-server=utf8mb4_general_ci
lower_case_table_names=0
innodb_buffer_pool_size=128M
skip-log-bin
EOF
  if [ ! -d "$DIR/data/mysql" ]; then
    mariadb-install-db --defaults-file="$DIR/my.cnf" --auth-root-authentication-method=socket >"$DIR/install.log" 2>&1 \
      || { cat "$DIR/install.log"; exit 1; }
  fi
  nohup mariadbd --defaults-file="$DIR/my.cnf" >>"$DIR/mariadb.log" 2>&1 &
  for i in $(seq 60); do mariadb-admin --socket="$SOCK" -uroot ping >/dev/null 2>&1 && break; sleep 1; done
  mariadb-admin --socket="$SOCK" -uroot ping >/dev/null || { tail -20 "$DIR/mariadb.log"; exit 1; }
  echo "MariaDB started (datadir $DIR/data, pid $(cat "$PIDF"))"
  CLIENT="mariadb --socket=$SOCK -uroot"
fi

if [ "$CMD" = reload ]; then
  $CLIENT -e "DROP DATABASE IF EXISTS \`$DB_NAME\`; DROP DATABASE IF EXISTS bellarel_common;"
fi
$CLIENT <<EOF
CREATE DATABASE IF NOT EXISTS bellarel_common CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
CREATE DATABASE IF NOT EXISTS \`$DB_NAME\` CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
CREATE USER IF NOT EXISTS '$DB_USER'@'localhost' IDENTIFIED BY '$DB_PASSWORD';
CREATE USER IF NOT EXISTS '$DB_USER'@'127.0.0.1' IDENTIFIED BY '$DB_PASSWORD';
GRANT ALL ON bellarel_common.* TO '$DB_USER'@'localhost';
GRANT ALL ON \`$DB_NAME\`.* TO '$DB_USER'@'localhost';
GRANT ALL ON bellarel_common.* TO '$DB_USER'@'127.0.0.1';
GRANT ALL ON \`$DB_NAME\`.* TO '$DB_USER'@'127.0.0.1';
EOF
loaded=$($CLIENT -N -e "SELECT COUNT(*) FROM information_schema.tables WHERE table_schema='$DB_NAME' AND table_name='worders'")
if [ "$loaded" = 0 ]; then
  # a second shop database (e.g. DB_NAME=bellarel_test) shares the common one already loaded
  [ "$($CLIENT -N -e "SELECT COUNT(*) FROM information_schema.tables WHERE table_schema='bellarel_common'")" != 0 ] \
    || $CLIENT bellarel_common < "$SQL/common.sql"
  $CLIENT "$DB_NAME" < "$SQL/shop.sql"
  # the shop copies of jobs, customercontacts, customeremails (see shop.sql) follow their common tables, hidden aside
  for t in jobs customercontacts customeremails; do
    c=$($CLIENT -N -e "SELECT GROUP_CONCAT(column_name ORDER BY ordinal_position) FROM information_schema.columns
      WHERE table_schema='bellarel_common' AND table_name='$t'")
    u=$(echo "$c" | tr , '\n' | grep -vx 'id\|hidden' | sed 's/.*/&=NEW.&/' | paste -sd,)
    up="INSERT INTO \`$DB_NAME\`.$t ($c) VALUES (NEW.${c//,/,NEW.}) ON DUPLICATE KEY UPDATE $u"
    $CLIENT bellarel_common -e "CREATE OR REPLACE TRIGGER \`${t}_ai_$DB_NAME\` AFTER INSERT ON $t FOR EACH ROW $up;
      CREATE OR REPLACE TRIGGER \`${t}_au_$DB_NAME\` AFTER UPDATE ON $t FOR EACH ROW $up;
      CREATE OR REPLACE TRIGGER \`${t}_ad_$DB_NAME\` AFTER DELETE ON $t FOR EACH ROW DELETE FROM \`$DB_NAME\`.$t WHERE id = OLD.id"
  done
  echo "schema loaded into bellarel_common and $DB_NAME"
  cat "$SQL/common.sql" "$SQL/shop.sql" | md5sum > "$DIR/schema.md5" 2>/dev/null || true
else
  echo "schema already loaded"
  cat "$SQL/common.sql" "$SQL/shop.sql" | md5sum | cmp -s - "$DIR/schema.md5" \
    || echo "WARNING: the schema files differ from the loaded schema; scripts/db.sh reload loads them afresh (data is lost)"
fi
