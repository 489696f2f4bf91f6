# Stand-in for the app's API server: answers the app's POST requests from
# data.json, on 127.0.0.1 at the port given.
# Usage: python3 api_server.py PORT
import datetime, json, os, sys, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
VIDEOS = DATA["videos"]
BY_ID = {v["id"]: v for v in VIDEOS}
USERS = {u["id"]: u for u in DATA["users"]}
VIEWS = {v["id"]: int(v["views"]) for v in VIDEOS}
# newest first; newly stored comments are put in front
COMMENTS = sorted(DATA["comments"], key=lambda c: c["date"], reverse=True)
LOCK = threading.Lock()
PAGE = 10
PRIVACY = (b"<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Privacy Policy</title></head>"
           b"<body><h1>Privacy Policy</h1><p>This app collects no personal data beyond what you enter "
           b"to sign in and comment.</p><p>That data is used only to run the app and is never sold "
           b"or shared.</p></body></html>")


def video_out(v):
    d = dict(v)
    d["views"] = str(VIEWS[v["id"]])
    return d


def page_of(items, page):
    try:
        k = max(int(page), 1)
    except ValueError:
        k = 1
    return items[(k - 1) * PAGE:k * PAGE]


def latest():
    return sorted(VIDEOS, key=lambda v: v["date"], reverse=True)


def most_viewed():
    return sorted(VIDEOS, key=lambda v: VIEWS[v["id"]], reverse=True)


def handle(p):
    m = p["method_name"]
    ok = {"success": "1", "message": ""}
    vids = lambda lst: [video_out(v) for v in lst]
    if m == "about":
        return dict(ok, **{k: DATA["about"][k] for k in ("company", "email", "website", "contact")})
    if m == "settings":
        return {"success": "-1", "message": "This app is not registered with the licence server."}
    if m == "home":
        slider = [{"id": i, "title": BY_ID[i]["title"], "youtube_id": BY_ID[i]["youtube_id"]}
                  for i in DATA["slider"] if i in BY_ID]
        return dict(ok, slider=slider, latest=vids(latest()[:6]), all=vids(VIDEOS[:10]),
                    most_viewed=vids(most_viewed()[:10]), categories=DATA["categories"])
    lists = {"latest": latest, "All_Video": lambda: VIDEOS, "most_viewed": most_viewed,
             "video_by_cat": lambda: [v for v in VIDEOS if v["cat_id"] == p["cat_id"]]}
    if m in lists:
        return dict(ok, videos=vids(page_of(lists[m](), p["page"])))
    if m == "cat_list":
        return dict(ok, categories=page_of(DATA["categories"], p["page"]))
    if m == "comment_video":
        cs = [c for c in COMMENTS if c["video_id"] == p["video_id"]]
        return dict(ok, comments=[{k: c[k] for k in ("id", "user_name", "comment_text", "date")}
                                  for c in page_of(cs, p["page"])])
    if m == "video":
        if p["video_id"] not in VIEWS:
            return {"success": "0", "message": "Unknown video"}
        VIEWS[p["video_id"]] += 1
        return dict(ok, views=str(VIEWS[p["video_id"]]))
    if m == "comment":
        user = USERS.get(p["user_id"])
        if not p["comment_text"].strip():
            return {"success": "0", "message": "Comment text is empty"}
        if user is None:
            return {"success": "0", "message": "Unknown user"}
        if p["video_id"] not in BY_ID:
            return {"success": "0", "message": "Unknown video"}
        new_id = str(max([int(c["id"]) for c in COMMENTS] + [0]) + 1)
        COMMENTS.insert(0, {"id": new_id, "video_id": p["video_id"], "user_id": user["id"],
                            "user_name": user["name"], "comment_text": p["comment_text"],
                            "date": datetime.date.today().isoformat()})
        return {"success": "1", "message": "Comment posted"}
    if m == "user_login":
        for u in DATA["users"]:
            if u["login"] == p["login"] and u["password"] == p["password"]:
                return dict(ok, user_id=u["id"], name=u["name"], email=u["email"])
        return {"success": "0", "message": "Wrong login or password"}
    return {"success": "0", "message": "Unknown method"}


class Handler(BaseHTTPRequestHandler):
    def send(self, body, ctype, status=200):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        n = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(n).decode("utf-8", "replace") if n > 0 else ""
        q = parse_qs(raw, keep_blank_values=True)
        fields = ("method_name", "page", "video_id", "cat_id", "comment_text", "login", "password", "user_id")
        p = {k: q.get(k, [""])[0] for k in fields}
        with LOCK:
            ans = handle(p)
        self.send(json.dumps(ans, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")

    def do_GET(self):
        if urlsplit(self.path).path.endswith("privacy.html"):
            self.send(PRIVACY, "text/html; charset=utf-8")
        else:
            self.send(b"Not found", "text/plain; charset=utf-8", 404)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8585
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("api server listening on 127.0.0.1:%d" % port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
