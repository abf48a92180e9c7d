"""Makes an unpacked library's res readable by aapt1 (called by prepare.sh with the res folder):
inlines <macro>s, turns forward @id/ references in layouts into @+id/, and defines the local
android_lStar attr that prepare.sh renamed android:lStar to."""
import os
import re
import sys

res = sys.argv[1]
macros = {}
values = []
for root, _, files in os.walk(res):
    for f in files:
        if f.endswith('.xml'):
            values.append(os.path.join(root, f))

macro_re = re.compile(r'\s*<macro name="([^"]+)">([^<]*)</macro>')
for path in values:
    text = open(path, encoding='utf-8').read()
    found = macro_re.findall(text)
    if found:
        macros.update({k: v.strip() for k, v in found})
        open(path, 'w', encoding='utf-8').write(macro_re.sub('', text))


def expand(value, depth=0):
    m = re.fullmatch(r'@macro/(.+)', value)
    return expand(macros.get(m.group(1), value), depth + 1) if m and depth < 10 else value


lstar = False
for path in values:
    text = open(path, encoding='utf-8').read()
    new = text
    if macros:
        new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: expand(m.group(0)), new)
    if os.sep + 'layout' in path:
        new = re.sub(r'"@id/', '"@+id/', new)
    lstar = lstar or '<attr name="android_lStar"/>' in new
    if new != text:
        open(path, 'w', encoding='utf-8').write(new)

if lstar:
    os.makedirs(os.path.join(res, 'values'), exist_ok=True)
    with open(os.path.join(res, 'values', 'aapt1_lstar.xml'), 'w') as f:
        f.write('<resources><attr name="android_lStar" format="float"/></resources>\n')
