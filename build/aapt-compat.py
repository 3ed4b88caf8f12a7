import sys, os, re, glob, shutil
dirs = sys.argv[1:]
for d in dirs:                      # framework-res is API 29: drop -v30+ qualified dirs
    for sub in os.listdir(d):
        m = re.search(r'-v(\d+)(-|$)', sub)
        if m and int(m.group(1)) > 29: shutil.rmtree(os.path.join(d, sub))
files = [f for d in dirs for f in glob.glob(os.path.join(d, '**', '*.xml'), recursive=True)]
MACRO = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>\s*', re.S); macros = {}
for f in files:
    if '/values' in f:
        for m in MACRO.finditer(open(f, encoding='utf-8').read()): macros[m.group(1)] = m.group(2).strip()
def expand(v, depth=0):
    return re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: expand(macros[m.group(1)], depth+1) if depth < 10 else m.group(0), v)
DROP_ATTRS = ['lStar']              # API > 29 attrs unknown to framework-res
for f in files:
    s = open(f, encoding='utf-8').read(); o = s
    if '/values' in f:
        s = MACRO.sub('', s)
        s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        s = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', s)
        s = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', s)
        s = re.sub(r'<dimen name="([^"]+)">([0-9.]+%p?)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', s)
        for a in DROP_ATTRS:
            s = re.sub(r'\s*<item name="android:%s">[^<]*</item>' % a, '', s)
            s = re.sub(r'\s*<attr name="android:%s"\s*/>' % a, '', s)
    else:
        for a in DROP_ATTRS: s = re.sub(r'\s+android:%s="[^"]*"' % a, '', s)
    if '/layout' in f: s = s.replace('"@id/', '"@+id/')
    if macros and '@macro/' in s: s = expand(s)
    if s != o: open(f, 'w', encoding='utf-8').write(s)
