#!/usr/bin/env python3
"""Stand-in for the AlphaSMS HTTP gateway, for development and tests only (not the real service).

Serves POST (or GET) /api/http.php as bellarel.ejb3.sms.providers.SmsProvider_AlphaSMS writes and parses it:
  version=http, login, password, command=send, from, to, message  ->  id:<n> / sms_count:<parts>
  command=receive, id                                             ->  status:<text> / status_time:<iso> / code:<1|2|3>
  command=balance                                                 ->  balance:<amount>
  any failure                                                     ->  errors:<text>
It keeps the messages it was sent (in memory, and in --state FILE if given). A message goes
sending (1) -> sent (2) -> delivered (3): one step per status query answered before, and one step per --step seconds.
GET /messages lists the kept messages as JSON.  Python 3 standard library only.
Usage: alphasms_stub.py [port (default 8899)] [--step SECONDS] [--state FILE] [--balance AMOUNT] [--price PER_PART]
"""
import argparse, json, os, re, threading, time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

STATUSES = ((1, "sending"), (2, "sent"), (3, "delivered"))
GSM = set("@£$¥èéùìòÇ\nØø\rÅåΔ_ΦΓΛΩΠΨΣΘΞÆæßÉ !\"#¤%&'()*+,-./0123456789:;<=>?¡ABCDEFGHIJKLMNOPQRSTUVWXYZÄÖÑÜ§"
          "¿abcdefghijklmnopqrstuvwxyzäöñüà")
GSM_EXT = set("^{}\\[~]|€")  # two septets each
lock = threading.Lock()
state = {"next_id": 1, "balance": 0.0, "messages": {}}


def parts(text):
    """Number of SMS parts: GSM 7-bit 160/153 chars, else UCS-2 70/67."""
    if set(text) <= GSM | GSM_EXT:
        size, single, multi = len(text) + sum(c in GSM_EXT for c in text), 160, 153
    else:
        size, single, multi = len(text), 70, 67
    return 1 if size <= single else -(-size // multi)


def save():
    if args.state:
        tmp = args.state + ".tmp"
        with open(tmp, "w", encoding="utf-8") as f:
            json.dump(state, f, ensure_ascii=False, indent=1)
        os.replace(tmp, args.state)


def stamp(t):
    return time.strftime("%Y-%m-%dT%H:%M:%S", time.localtime(t))


def command(p):
    cmd = p.get("command", "")
    if p.get("version") != "http":
        return "errors:unsupported version"
    if not p.get("login") or not p.get("password"):
        return "errors:login or password is empty"
    if cmd == "send":
        to, text = p.get("to", ""), p.get("message", "")
        if not re.fullmatch(r"\d{10,15}", to):
            return "errors:wrong recipient number"
        if not text:
            return "errors:empty message"
        n = parts(text)
        if state["balance"] < n * args.price:
            return "errors:not enough money"
        mid = str(state["next_id"])
        state["next_id"] += 1
        state["balance"] = round(state["balance"] - n * args.price, 2)
        now = time.time()
        state["messages"][mid] = {"id": mid, "login": p["login"], "from": p.get("from", ""), "to": to,
                                  "message": text, "sms_count": n, "created": now, "stage": 0,
                                  "stage_time": now, "queries": 0}
        save()
        return "id:%s\nsms_count:%d" % (mid, n)
    if cmd == "receive":
        m = state["messages"].get(p.get("id", ""))
        if m is None or m["login"] != p["login"]:
            return "errors:message not found"
        now = time.time()
        target = min(len(STATUSES) - 1, m["queries"] + int((now - m["created"]) // args.step))
        if target > m["stage"]:
            m["stage"], m["stage_time"] = target, now
        m["queries"] += 1
        save()
        code, text = STATUSES[m["stage"]]
        return "status:%s\nstatus_time:%s\ncode:%d" % (text, stamp(m["stage_time"]), code)
    if cmd == "balance":
        return "balance:%.2f" % state["balance"]
    return "errors:unknown command"


class Handler(BaseHTTPRequestHandler):
    def reply(self, body, status=200, ctype="text/plain; charset=utf-8"):
        data = body.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def handle_api(self, query):
        # the form's charset comes from Content-Type (HttpClient: UTF-8 for send, ISO-8859-1 otherwise)
        cs = re.search(r"charset=([\w-]+)", self.headers.get("Content-Type", ""))
        raw = parse_qs(query, keep_blank_values=True, encoding=cs.group(1) if cs else "iso-8859-1")
        p = {k: v[0] for k, v in raw.items()}
        with lock:
            answer = command(p)
        self.log_message("%s -> %s", {k: v for k, v in p.items() if k != "password"}, answer.replace("\n", " | "))
        self.reply(answer + "\n")

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("ascii", "replace")
        if urlsplit(self.path).path != "/api/http.php":
            return self.reply("not found\n", 404)
        self.handle_api(body)

    def do_GET(self):
        u = urlsplit(self.path)
        if u.path == "/messages":
            with lock:
                return self.reply(json.dumps(list(state["messages"].values()), ensure_ascii=False, indent=1),
                                  ctype="application/json; charset=utf-8")
        if u.path != "/api/http.php":
            return self.reply("not found\n", 404)
        self.handle_api(u.query)


if __name__ == "__main__":
    ap = argparse.ArgumentParser(description="Stand-in for the AlphaSMS HTTP gateway (development/tests).")
    ap.add_argument("port", nargs="?", type=int, default=8899)
    ap.add_argument("--step", type=float, default=60.0, help="seconds per status step (default 60)")
    ap.add_argument("--state", help="JSON file that keeps the messages across restarts")
    ap.add_argument("--balance", type=float, default=1000.0, help="starting balance (default 1000)")
    ap.add_argument("--price", type=float, default=0.5, help="price of one SMS part (default 0.5)")
    args = ap.parse_args()
    state["balance"] = args.balance
    if args.state and os.path.exists(args.state):
        with open(args.state, encoding="utf-8") as f:
            state.update(json.load(f))
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("AlphaSMS stand-in on http://127.0.0.1:%d/api/http.php" % args.port, flush=True)
    server.serve_forever()
