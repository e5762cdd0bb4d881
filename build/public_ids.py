#!/usr/bin/env python3
"""Writes values/public.xml (and values/ids.xml) into the folder given, pinning each resource that
src/main/res defines to the number that the first commit's R classes give it, so that those R
classes and the R that aapt makes agree. Resources that no R class names get aapt's own numbers."""
import glob, os, re, sys
from xml.sax.saxutils import quoteattr

out = sys.argv[1]
names = {}  # (type, name) -> id
taken = {}
for f in sorted(glob.glob('src/main/java/**/R.java', recursive=True)):
    kind = None
    for line in open(f, encoding='utf-8'):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r'\s*public static (?:final )?int (\w+)\s*=\s*(-?\d+|0x[0-9a-fA-F]+);', line)
        if m and kind != 'styleable':
            names.setdefault((kind, m.group(1)), int(m.group(2), 0))

defined = set()
real = {}
for path in glob.glob('src/main/res/*/*'):
    folder = os.path.basename(os.path.dirname(path)).split('-')[0]
    base = os.path.basename(path)
    text = open(path, encoding='utf-8', errors='replace').read() if path.endswith('.xml') else ''
    if folder == 'values':
        for tag, kind, name in re.findall(r'<(\w[\w-]*)\s+(?:[^>]*?type="(\w+)"\s+)?name="([^"]+)"', text):
            kind = kind or {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': None,
                            'public': None, 'eat-comment': None}.get(tag, tag)
            if kind == 'item':
                continue
            if kind:
                defined.add((kind, name.replace('.', '_')))
                real[(kind, name.replace('.', '_'))] = name
    else:
        defined.add((folder, base.split('.')[0]))
    defined.update(('id', n) for n in re.findall(r'@\+id/(\w+)', text))

os.makedirs(os.path.join(out, 'values'), exist_ok=True)
pub, ids = [], []
for (kind, name), num in sorted(names.items(), key=lambda e: e[1]):
    # aapt (1) wants attr as the first type (0x7f01); the R classes number anim 0x7f01 and attr 0x7f03,
    # so these two keep aapt's own numbers.
    if (kind, name) not in defined or num in taken or kind in ('anim', 'attr'):
        continue
    taken[num] = name
    pub.append('    <public type="%s" name=%s id="0x%08x"/>' % (kind, quoteattr(real.get((kind, name), name)), num))
    if kind == 'id':
        ids.append('    <item type="id" name=%s/>' % quoteattr(name))
with open(os.path.join(out, 'values', 'public.xml'), 'w') as w:
    w.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(pub))
with open(os.path.join(out, 'values', 'ids.xml'), 'w') as w:
    w.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(ids))
