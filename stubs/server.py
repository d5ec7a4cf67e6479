#!/usr/bin/env python3
"""Stands in for the coach company's server (lines, stops, routes, notices, arrival times).

Serves on loopback from data.json beside this file; arrival times are computed from each route's
timetable and the current local time.  Usage: python3 stubs/server.py [port]   (default 8093)
"""
import json, os, sys, time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from xml.sax.saxutils import escape

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
PARADAS = {p["id"]: p for p in DATA["paradas"]}
SIN = "Sin estimación"
HORIZONTE = 120


def minutos(hhmm):
    h, m = hhmm.split(":")
    return int(h) * 60 + int(m)


def lineas_de(id_parada):
    ids = []
    for t in DATA["trayectos"]:
        if t["id_linea"] not in ids and any(s[0] == id_parada for s in t["stops"]):
            ids.append(t["id_linea"])
    return [{"id": i} for i in ids]


def parada(id_parada, order):
    p = PARADAS[id_parada]
    return dict(p, lineas=lineas_de(id_parada), order=order)


def trayecto(t):
    return {"id": t["id"], "id_linea": t["id_linea"], "name": t["name"],
            "stops": [parada(s[0], n + 1) for n, s in enumerate(t["stops"])]}


def tiempos(id_parada):
    """Next two arrivals of each route serving the stop within HORIZONTE minutes: departures every
    `frequency` minutes from `first` to `last` (yesterday's, today's and tomorrow's, so services
    run past midnight), plus the stop's minutes from the route's start; none due: SIN."""
    now = time.localtime()
    ahora = now.tm_hour * 60 + now.tm_min + now.tm_sec / 60
    xml = ['<?xml version="1.0" encoding="UTF-8"?>', "<estimaciones>"]
    for t in DATA["trayectos"]:
        for s in t["stops"]:
            if s[0] != id_parada:
                continue
            llegadas = sorted(dia + salida + s[1] for dia in (-1440, 0, 1440)
                              for salida in range(minutos(t["first"]), minutos(t["last"]) + 1, t["frequency"])
                              if ahora <= dia + salida + s[1] <= ahora + HORIZONTE)[:2]
            llegadas = ["%d minutos." % (m - ahora) for m in llegadas] + [SIN] * (2 - len(llegadas))
            flags = "RAMPA" if t.get("rampa") else ""
            destino = PARADAS[t["stops"][-1][0]]["name"]
            xml.append("<estimacion><linea>%s</linea><destino>%s</destino>"
                       "<primero>%s</primero><primeroflags>%s</primeroflags>"
                       "<segundo>%s</segundo><segundoflags>%s</segundoflags></estimacion>"
                       % (escape(t["id_linea"]), escape(destino), llegadas[0], flags, llegadas[1], flags))
    return "\n".join(xml + ["</estimaciones>"])


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        r = self.path.split("?")[0].strip("/").split("/")
        body, tipo = None, "application/json; charset=utf-8"
        if r == ["lineas"]:
            body = [{k: l[k] for k in ("id", "name", "color")} for l in DATA["lineas"]]
        elif r == ["paradas"]:
            body = [parada(i, None) for i in PARADAS]
        elif r == ["avisos"]:
            body = DATA["avisos"]
        elif len(r) == 3 and r[0] == "lineas" and r[2] == "trayectos" and any(l["id"] == r[1] for l in DATA["lineas"]):
            body = [trayecto(t) for t in DATA["trayectos"] if t["id_linea"] == r[1]]
        elif len(r) == 3 and r[0] == "paradas" and r[2] == "tiempos" and r[1].isdigit() and int(r[1]) in PARADAS:
            body, tipo = tiempos(int(r[1])), "text/xml; charset=utf-8"
        if body is None:
            return self.send_error(404)
        data = (body if isinstance(body, str) else json.dumps(body, ensure_ascii=False)).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", tipo)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8093
    print("stub server on http://127.0.0.1:%d/" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
