#!/bin/bash
# Stand-in for the AlphaSMS gateway (stubs/alphasms/alphasms_stub.py) on 127.0.0.1:$SMS_STUB_PORT (default 8899),
# the address profiles.xml <sms url=...> points at.
# Usage: scripts/sms-stub.sh [start|stop]
#   start (default) start it in the background unless ours already runs (or the port is taken)
#   stop            stop the one started by this script (only that one)
# Env: SMS_STUB_PORT, SMS_STUB_DIR (default /tmp/bellarel-sms-stub-<hash of the project path>: pid, log, messages.json),
#      SMS_STUB_ARGS (extra options of the stand-in, e.g. "--step 5").
set -e
ROOT=$(cd "$(dirname "$0")/.." && pwd)
DIR=${SMS_STUB_DIR:-/tmp/bellarel-sms-stub-$(echo "$ROOT" | md5sum | cut -c1-8)}
PORT=${SMS_STUB_PORT:-8899}
PIDF=$DIR/stub.pid
CMD=${1:-start}

ours() { [ -f "$PIDF" ] && kill -0 "$(cat "$PIDF")" 2>/dev/null; }
listening() { (exec 3<>/dev/tcp/127.0.0.1/"$PORT") 2>/dev/null; }

if [ "$CMD" = stop ]; then
  if ours; then
    pid=$(cat "$PIDF"); kill "$pid"
    for i in $(seq 20); do kill -0 "$pid" 2>/dev/null || break; sleep 0.5; done
    rm -f "$PIDF"; echo "SMS stand-in stopped"
  else echo "no SMS stand-in started by this script"; fi
  exit 0
fi

if ours; then echo "SMS stand-in already runs (pid $(cat "$PIDF"), port $PORT)"; exit 0; fi
if listening; then echo "something already listens on 127.0.0.1:$PORT; using it"; exit 0; fi
mkdir -p "$DIR"
# shellcheck disable=SC2086
nohup python3 "$ROOT/stubs/alphasms/alphasms_stub.py" "$PORT" --state "$DIR/messages.json" ${SMS_STUB_ARGS:-} \
  >>"$DIR/stub.log" 2>&1 &
echo $! > "$PIDF"
for i in $(seq 50); do listening && break; sleep 0.1; done
listening || { tail -20 "$DIR/stub.log"; exit 1; }
echo "SMS stand-in started on http://127.0.0.1:$PORT/api/http.php (pid $(cat "$PIDF"), log $DIR/stub.log)"
