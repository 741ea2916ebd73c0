# Seeds (file name fragments) and everything they reach among the fixpoint's selection (sel2.json): written to
# core.json so that CORE_ONLY=1 land2.py lands just that part.
import json,re,os,sys,collections
os.chdir('/work/main')
sel=json.load(open('/tmp/w/sel2.json'))
info=json.load(open('/tmp/w/info2_probe.json'))
cand=[f for f in sel if not f.startswith('src/main/java') and f in info]
fq2f={info[f]['fq']:f for f in cand}
pkgcls=collections.defaultdict(set)
for fq in fq2f: pkgcls[fq.rsplit('.',1)[0]].add(fq.rsplit('.',1)[1])
ident=re.compile(r'\b[A-Z]\w*'); full=re.compile(r'\b((?:com|org|net)\.[\w.]+)')
def cls(n):
    while n and n not in fq2f and '.' in n: n=n.rsplit('.',1)[0]
    return fq2f.get(n)
def fdeps(f):
    src=open(f,encoding='utf-8',errors='replace').read(); names=set(ident.findall(src)); dd=set()
    m=re.search(r'^package\s+([\w.]+)',src,re.M); pkg=m.group(1) if m else ''
    for m in re.finditer(r'^import\s+(static\s+)?([\w.]+)(\.\*)?\s*;',src,re.M):
        n=m.group(2)
        if m.group(3):
            for c in names & pkgcls.get(n,set()): dd.add(fq2f[n+'.'+c])
        x=cls(n)
        if x: dd.add(x)
    code=re.sub(r'"(?:\\.|[^"\\\n])*"|//[^\n]*|/\*.*?\*/','',src,flags=re.S)
    for m in full.finditer(code):
        x=cls(m.group(1))
        if x: dd.add(x)
    for c in names & pkgcls[pkg]: dd.add(fq2f[pkg+'.'+c])
    return dd
seeds=[f for f in cand if any(s in f for s in sys.argv[1:])]
ov=json.load(open('/tmp/w/ovmap_cur.json'))
seen=set(seeds); todo=list(seeds)+[v.replace('/work/main/','') for v in ov.values()]
while todo:
    x=todo.pop()
    for y in fdeps(x):
        if y not in seen: seen.add(y); todo.append(y)
print(len(seeds),'seeds',len(seen),'files',round(sum(os.path.getsize(f) for f in seen)/1e6,1),'MB')
json.dump(sorted(seen),open('/tmp/w/core.json','w'))
