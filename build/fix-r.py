import sys, os, re, glob
gen, aars = sys.argv[1], sys.argv[2:]
want = {}   # styleable -> {attr field suffix: framework id}
for d in aars:
    rt = os.path.join(d, 'R.txt')
    if not os.path.isfile(rt): continue
    arrays, idx = {}, {}
    for line in open(rt):
        m = re.match(r'int\[\] styleable (\w+) \{([^}]*)\}', line)
        if m: arrays[m.group(1)] = [int(x.strip(), 16) for x in m.group(2).split(',') if x.strip()]; continue
        m = re.match(r'int styleable (\w+) (\d+)', line)
        if m: idx[m.group(1)] = int(m.group(2))
    for field, i in idx.items():
        for s, ids in arrays.items():
            if field.startswith(s + '_android_') and i < len(ids) and ids[i] and (ids[i] >> 24) == 0x01:
                want.setdefault(s, {})[field[len(s) + 1:]] = ids[i]
patched = 0; fixed = set()
for rj in glob.glob(os.path.join(gen, '**', 'R.java'), recursive=True):
    src = open(rj).read(); orig = src
    for s, attrs in want.items():
        am = re.search(r'(public static final int\[\] %s = \{)([^}]*)(\};)' % re.escape(s), src)
        if not am: continue
        fields = dict((m.group(1), int(m.group(2))) for m in re.finditer(r'public static final int (%s_\w+) = (\d+);' % re.escape(s), src))
        missing = {a: i for a, i in attrs.items() if s + '_' + a not in fields}
        if not missing: continue
        fixed.update(s + '_' + a for a in missing)
        ids = [int(x.strip(), 16) for x in am.group(2).split(',') if x.strip()]
        byidx = {v: k for k, v in fields.items()}
        entries = sorted([(ids[i], byidx.get(i)) for i in range(len(ids))] + [(i, s + '_' + a) for a, i in missing.items()], key=lambda e: e[0])
        src = src[:am.start()] + am.group(1) + '\n            ' + ', '.join('0x%08x' % e[0] for e in entries) + '\n        ' + am.group(3) + src[am.end():]
        for n, (i, name) in enumerate(entries):
            if name is None: continue
            if name in fields: src = re.sub(r'public static final int %s = \d+;' % re.escape(name), 'public static final int %s = %d;' % (name, n), src)
            else: src = src.replace(am.group(1), 'public static final int %s = %d;\n        %s' % (name, n, am.group(1)), 1)
    if src != orig: open(rj, 'w').write(src); patched += 1
print('fix-r: re-added %s to %d R.java files' % (sorted(fixed), patched))
