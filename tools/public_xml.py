#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins every resource under src/main/res to its id in the
committed R.java, so that aapt gives each the value the code was compiled with. A resource that R.java
does not list is reported: give it a free id of its type in R.java first."""
import os, re, sys
root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
rjava = open(os.path.join(root, 'src/main/java/com/sytador/util/qdrive/quick/R.java'), encoding='utf-8').read()
ids = {}
for cls, body in re.findall(r'public static final class (\w+) \{(.*?)\n\t\}', rjava, re.S):
    if cls != 'styleable':
        for name, value in re.findall(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+)', body):
            ids[(cls, name)] = value
res = os.path.join(root, 'src/main/res')
found = set()
for folder in sorted(os.listdir(res)):
    kind = folder.split('-')[0]
    for f in sorted(os.listdir(os.path.join(res, folder))):
        path = os.path.join(res, folder, f)
        text = open(path, encoding='utf-8', errors='replace').read() if f.endswith('.xml') else ''
        if kind == 'values':
            if f == 'public.xml':
                continue
            for tag, name in re.findall(r'<(string|color|dimen|integer|array|string-array|integer-array|style|attr)\s+name="([^"]+)"', text):
                t = {'string-array': 'array', 'integer-array': 'array', 'item type="id"': 'id'}.get(tag, tag)
                found.add((t, name))
        else:
            found.add((kind, f.split('.')[0]))
            for name in re.findall(r'@\+id/(\w+)', text):
                found.add(('id', name))
key = lambda r: (r[0], r[1].replace('.', '_'))
missing = sorted(r for r in found if key(r) not in ids)
for t, n in missing:
    print('not in R.java: %s %s' % (t, n), file=sys.stderr)
with open(os.path.join(res, 'values/public.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Made by tools/public_xml.py from R.java. -->\n<resources>\n')
    # aapt reads the values before the layouts, so their ids are declared here too.
    for t, n in sorted(r for r in found if r[0] == 'id' and key(r) in ids):
        out.write('    <item type="id" name="%s" />\n' % n)
    for t, n in sorted(r for r in found if key(r) in ids):
        out.write('    <public type="%s" name="%s" id="%s" />\n' % (t, n, ids[key((t, n))]))
    out.write('</resources>\n')
sys.exit(1 if missing else 0)
