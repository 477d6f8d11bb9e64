# Stand-in for the listings web server (http://www.listings.example/annuaire/), which can't be had
# here: answers the app's POSTs with JSON arrays computed from a JSON data file, and serves the
# pictures under uploads/. Usage: python3 stubs/server.py [port, default 80] [data, default stubs/data.json]
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 80
with open(sys.argv[2] if len(sys.argv) > 2 else os.path.join(HERE, "data.json")) as f:
    DATA = json.load(f)
FIELDS = ("city", "category", "name", "phoneno", "description", "image", "d_crea")


def opportunities(p):
    key = p.get("dkey", "").lower()

    def keep(o):
        return all(not p.get(k) or p[k] == o[field] for k, field in
                   (("acat", "category"), ("btop", "top"), ("cvil", "city"), ("eidv", "vendor"))) \
            and (not key or key in o["name"].lower() or key in o["description"].lower())
    return [{k: o[k] for k in FIELDS} for o in DATA["opportunities"] if keep(o)]


ANSWERS = {
    "opp_consult_categorie.php": lambda p: [{"name": n} for n in DATA["categories"]],
    "opp_consult_ville.php": lambda p: [{"name": n} for n in DATA["towns"]],
    "opp_consult_opportunity.php": opportunities,
    "opp_forget_password.php": lambda p: [{"password": a["password"]} for a in DATA["accounts"]
                                          if a["email"] == p.get("aemail")],
}


class Handler(BaseHTTPRequestHandler):
    def send(self, code, body, kind):
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        path = urlsplit(self.path).path
        name = path[len("/annuaire/uploads/"):]
        file = os.path.join(HERE, "uploads", name)
        if path.startswith("/annuaire/uploads/") and "/" not in name and os.path.isfile(file):
            with open(file, "rb") as f:
                return self.send(200, f.read(), "image/jpeg")
        self.send(404, b"", "text/plain")

    def do_POST(self):
        url = urlsplit(self.path)
        length = int(self.headers.get("Content-Length") or 0)
        params = parse_qs(url.query + "&" + self.rfile.read(length).decode())
        answer = ANSWERS.get(url.path[len("/annuaire/"):]) if url.path.startswith("/annuaire/") else None
        if answer is None:
            return self.send(404, b"", "text/plain")
        body = json.dumps(answer({k: v[0] for k, v in params.items()})).encode()
        self.send(200, body, "application/json")


ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
