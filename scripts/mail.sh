#!/bin/bash
# Local mail server for BellaRelEmailSenderEjb: GreenMail standalone (com.icegreen:greenmail-standalone, Maven Central)
# on 127.0.0.1, SMTP 3025 (the bellarelMail session of META-INF/resources.xml), POP3 3110, IMAP 3143.
# Authentication is off: every recipient gets a mailbox on first delivery; read it over IMAP/POP3 with the
# address as login and any password, e.g.
#   python3 -c "import imaplib;m=imaplib.IMAP4('127.0.0.1',3143);m.login('a@b.ua','x');m.select();print(m.search(None,'ALL'))"
# Usage: scripts/mail.sh [start|stop]
#   start (default) fetch the jar into ~/.m2 if missing, start it in the background unless ours already runs
#                   (or SMTP 3025 is taken)
#   stop            stop the one started by this script (only that one)
# Env: GREENMAIL_VERSION (default 1.6.15), MAIL_DIR (default /tmp/bellarel-mail-<hash of the project path>: pid, log).
set -e
ROOT=$(cd "$(dirname "$0")/.." && pwd)
DIR=${MAIL_DIR:-/tmp/bellarel-mail-$(echo "$ROOT" | md5sum | cut -c1-8)}
V=${GREENMAIL_VERSION:-1.6.15}
JAR=${MAVEN_REPO:-$HOME/.m2/repository}/com/icegreen/greenmail-standalone/$V/greenmail-standalone-$V.jar
PIDF=$DIR/greenmail.pid
CMD=${1:-start}

ours() { [ -f "$PIDF" ] && kill -0 "$(cat "$PIDF")" 2>/dev/null; }
listening() { (exec 3<>/dev/tcp/127.0.0.1/3025) 2>/dev/null; }

if [ "$CMD" = stop ]; then
  if ours; then
    pid=$(cat "$PIDF"); kill "$pid"
    for i in $(seq 20); do kill -0 "$pid" 2>/dev/null || break; sleep 0.5; done
    rm -f "$PIDF"; echo "GreenMail stopped"
  else echo "no GreenMail started by this script"; fi
  exit 0
fi

if ours; then echo "GreenMail already runs (pid $(cat "$PIDF"))"; exit 0; fi
if listening; then echo "something already listens on 127.0.0.1:3025; using it"; exit 0; fi
[ -f "$JAR" ] || mvn -q -B dependency:get -Dartifact=com.icegreen:greenmail-standalone:"$V" -Dtransitive=false
mkdir -p "$DIR"
nohup java -Dgreenmail.setup.test.smtp -Dgreenmail.setup.test.pop3 -Dgreenmail.setup.test.imap \
  -Dgreenmail.hostname=127.0.0.1 -Dgreenmail.auth.disabled -jar "$JAR" >>"$DIR/greenmail.log" 2>&1 &
echo $! > "$PIDF"
for i in $(seq 100); do listening && break; sleep 0.2; done
listening || { tail -20 "$DIR/greenmail.log"; exit 1; }
echo "GreenMail started: SMTP 127.0.0.1:3025, POP3 3110, IMAP 3143 (pid $(cat "$PIDF"), log $DIR/greenmail.log)"
