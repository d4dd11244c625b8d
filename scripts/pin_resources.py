#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins every resource that src/main/res defines to the
number that the first commit's R.java gives it (aapt would otherwise number them freely), and
writes src/main/res/values/ids.xml with every id that R.java names. Run it after adding resources."""
import os, re, xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = os.path.join(ROOT, 'src/main/res')
R_JAVA = os.path.join(ROOT, 'src/main/java/com/jallara/mhospital/R.java')

ids, cls = {}, None
for line in open(R_JAVA, encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        cls = m.group(1)
        continue
    m = re.match(r'\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+);', line)
    if m and cls != 'styleable':
        ids[(cls, m.group(1))] = m.group(2).lower()

with open(os.path.join(RES, 'values/ids.xml'), 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (t, n) in sorted(k for k in ids if k[0] == 'id'):
        f.write('    <item type="id" name="%s"/>\n' % n)
    f.write('</resources>\n')

defined = {k: k[1] for k in ids if k[0] == 'id'}
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style',
              'string-array': 'array', 'integer-array': 'array', 'array': 'array',
              'integer': 'integer', 'bool': 'bool', 'attr': 'attr', 'drawable': 'drawable'}
for d in sorted(os.listdir(RES)):
    path = os.path.join(RES, d)
    kind = d.split('-')[0]
    for fn in sorted(os.listdir(path)):
        if kind == 'values':
            if fn == 'public.xml':
                continue
            for el in ET.parse(os.path.join(path, fn)).getroot().iter():
                name = el.get('name')
                if name is None:
                    continue
                t = el.get('type') if el.tag == 'item' else VALUE_TAGS.get(el.tag)
                if t:
                    defined[(t, name.replace('.', '_'))] = name
        else:
            defined[(kind, fn.split('.')[0])] = fn.split('.')[0]

with open(os.path.join(RES, 'values/public.xml'), 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- written by scripts/pin_resources.py -->\n<resources>\n')
    for key in sorted(defined, key=lambda k: ids.get(k, '')):
        if key in ids:
            f.write('    <public type="%s" name="%s" id="%s"/>\n' % (key[0], defined[key], ids[key]))
    f.write('</resources>\n')
