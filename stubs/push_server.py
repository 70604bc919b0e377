#!/usr/bin/env python3
"""Stand-in for the push server (push.example), written for this build: not the real server.

The app reaches it by UDP on this machine (stubs/hosts maps push.example to 127.0.0.1), with packets
that are plain UTF-8 XML (the recorder stand-in's nativeEncodeUDPPacket/nativeDecodeUDPPacket pass
the text as it is). It answers the two requests that com.elvoro.bc.devicemanager.Device sends:

  127.0.0.1:9504  push cancel (Device.UDPRemovePushFromServer): <pms> with action "cancel", session,
                  uid, uidkey and phone/register_handle. Answers <rspcode>0</rspcode> (1 when the
                  uid or handle is missing) and prints "cancel uid=... uidkey=... handle=..." for
                  each cancel, so a run sees what was cancelled.
  127.0.0.1:9100  e-mail -> UID query (Device.sendQueryToServer): <eum> with action "query",
                  session and conditions/e-mail. Answers the same session with one <item> (e-mail,
                  uid, device_name, model_name, in that order) per recorder of the settings file
                  whose "owner_email" key matches, and prints "query e-mail=... -> N".

The recorders come from the file named by LIVE_STUB_CONFIG, else stubs/recorders.conf (the recorder
stand-in's settings file). It prints "listening" once both ports are bound, then runs until it is
stopped (Ctrl-C or a signal). Python 3 standard library only.
"""
import os
import select
import socket
import sys
import xml.etree.ElementTree as ET
from xml.sax.saxutils import escape

HOST = "127.0.0.1"
CANCEL_PORT = 9504
QUERY_PORT = 9100


def out(line):
    print(line, flush=True)


def load_recorders():
    path = os.environ.get("LIVE_STUB_CONFIG") or os.path.join(os.path.dirname(os.path.abspath(__file__)), "recorders.conf")
    recorders = []
    try:
        with open(path, encoding="utf-8") as f:
            for line in f:
                line = line.strip()
                if not line or line[0] in "#;":
                    continue
                if line == "[recorder]":
                    recorders.append({})
                elif "=" in line and recorders:
                    key, value = line.split("=", 1)
                    recorders[-1][key.strip()] = value.strip()
    except OSError as e:
        out("no recorders: %s" % e)
    return recorders


def text(root, path):
    node = root.find(path)
    return (node.text or "").strip() if node is not None else ""


def cancel_reply(data):
    root = ET.fromstring(data)
    session, uid, key, handle = text(root, "session"), text(root, "uid"), text(root, "uidkey"), text(root, "phone/register_handle")
    code = 0 if text(root, "action") == "cancel" and uid and handle else 1
    if code == 0:
        out("cancel uid=%s uidkey=%s handle=%s" % (uid, key, handle))
    return ('<?xml version="1.0" encoding="UTF-8"?>\n<pms version="1.0">\n<action>cancel</action>\n'
            "<session>%s</session>\n<rspcode>%d</rspcode>\n</pms>" % (escape(session), code))


def query_reply(data):
    root = ET.fromstring(data)
    session, email = text(root, "session"), text(root, "conditions/e-mail")
    found = [r for r in load_recorders() if email and r.get("owner_email", "").lower() == email.lower()]
    out("query e-mail=%s -> %d" % (email, len(found)))
    items = "".join("<item>\n<e-mail>%s</e-mail>\n<uid>%s</uid>\n<device_name>%s</device_name>\n<model_name>%s</model_name>\n</item>\n"
            % (escape(r["owner_email"]), escape(r.get("uid", "")), escape(r.get("name", "")), escape(r.get("model", ""))) for r in found)
    return ('<?xml version="1.0" encoding="UTF-8"?>\n<eum version="1.0">\n<action>query</action>\n'
            "<session>%s</session>\n<items>\n%s</items>\n</eum>" % (escape(session), items))


def main():
    handlers = {}
    for port, handler in ((CANCEL_PORT, cancel_reply), (QUERY_PORT, query_reply)):
        s = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
        s.bind((HOST, port))
        handlers[s] = handler
    out("listening on %s:%d (push cancel) and %s:%d (e-mail query)" % (HOST, CANCEL_PORT, HOST, QUERY_PORT))
    while True:
        for s in select.select(list(handlers), [], [])[0]:
            data, peer = s.recvfrom(65536)
            try:
                reply = handlers[s](data)
            except ET.ParseError as e:
                out("bad request from %s:%d: %s" % (peer[0], peer[1], e))
                continue
            s.sendto(reply.encode("utf-8"), peer)


if __name__ == "__main__":
    try:
        main()
    except KeyboardInterrupt:
        sys.exit(0)
