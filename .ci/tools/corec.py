# The group's core for a landing: the big cycle (scc.json) and the fuller copies swapped in (ovmap_cur.json), with
# every candidate they reach, following imports (nested classes too), same-package names and names written in full.
import json,re,collections,os
os.chdir('/work/main')
info=json.load(open('/tmp/w/info2_probe.json'))
sel=[f for f in json.load(open('/tmp/w/selected_probe.json')) if f in info]
big=set(json.load(open('/tmp/w/scc.json'))['big'])
fq2f={info[f]['fq']:f for f in sel}
pkgcls=collections.defaultdict(set)
for fq in fq2f: pkgcls[fq.rsplit('.',1)[0]].add(fq.rsplit('.',1)[1])
ident=re.compile(r'\b[A-Z]\w*'); full=re.compile(r'\b((?:com|org|net)\.[\w.]+)')
def cls(n):
    while n and n not in fq2f and '.' in n: n=n.rsplit('.',1)[0]
    return fq2f.get(n)
_c={}
def fdeps(f):
    if f in _c: return _c[f]
    src=open(f,encoding='utf-8',errors='replace').read(); names=set(ident.findall(src)); dd=set()
    m=re.search(r'^package\s+([\w.]+)',src,re.M); pkg=m.group(1) if m else ''
    for m in re.finditer(r'^import\s+(static\s+)?([\w.]+)(\.\*)?\s*;',src,re.M):
        n=m.group(2)
        if m.group(3):
            for c in names & pkgcls.get(n,set()): dd.add(fq2f[n+'.'+c])
            x=cls(n)
            if x: dd.add(x)
        else:
            x=cls(n)
            if x: dd.add(x)
    code=re.sub(r'"(?:\\.|[^"\\\n])*"|//[^\n]*|/\*.*?\*/','',src,flags=re.S)
    for m in full.finditer(code):
        x=cls(m.group(1))
        if x: dd.add(x)
    for c in names & pkgcls[pkg]: dd.add(fq2f[pkg+'.'+c])
    _c[f]=dd; return dd
ov=json.load(open('/tmp/w/ovmap_cur.json'))
seen=set(big); todo=list(big)+list(ov.values())
while todo:
    x=todo.pop()
    for y in fdeps(x):
        if y not in seen: seen.add(y); todo.append(y)
core=sorted(f for f in seen if not f.startswith('src/main/java'))
print(len(core), round(sum(os.path.getsize(f) for f in core)/1e6,1),'MB')
json.dump(core,open('/tmp/w/core.json','w'))
if os.environ.get('WHY'):
    t=open('/tmp/w/probe_err1.txt').read()
    ef=set(os.path.normpath(m.group(1)) for m in re.finditer(r'^(\S+\.java):\d+: error:',t,re.M))
    par={}
    for s in list(big)+list(ov.values()): par[s]=None
    todo=list(par)
    while todo:
        x=todo.pop(0)
        for y in fdeps(x):
            if y not in par: par[y]=x; todo.append(y)
    for f in sorted(ef & set(core)):
        p=[]; x=f
        while x is not None: p.append(x.split('/src/main/java/')[1] if '/src/main/java/' in x else x); x=par.get(x)
        print(' <- '.join(p[:6]))
