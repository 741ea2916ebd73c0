# Which unresolvable imports block the most files, counting files that depend on them through project classes
# (imports and same-package names). A class is blocked when all its copies are blocked.
import json,re,os,collections,sys
info=json.load(open('/tmp/w/info2.json'))
os.chdir('/work/main')
bycls=collections.defaultdict(list)
for f,v in info.items(): bycls[v['fq']].append(f)
pkgclasses=collections.defaultdict(set)
for fq in bycls: pkgclasses[fq.rsplit('.',1)[0]].add(fq.rsplit('.',1)[1])
deps={}
ident=re.compile(r'\b[A-Z]\w*')
for f,v in info.items():
    src=open(f,encoding='utf-8',errors='replace').read()
    d=set()
    for s,i in v['imps']:
        n=i.rsplit('.',1)[0] if s else i
        if n in bycls: d.add(n)
    names=set(ident.findall(src))
    for n in names & pkgclasses[v['pkg']]:
        fq=v['pkg']+'.'+n
        if fq!=v['fq']: d.add(fq)
    deps[f]=d
# roots: each file's own bad imports; propagate sets of root causes (limit size)
cause={f:set(v['bad']) for f,v in info.items()}
changed=True; it=0
clscause={}
built=set()   # a class built (or stood in for) is never blocked, whatever its other copies need
for d in ('src/main/java','stubs/src/main/java'):
    for r,_,fs in os.walk(d):
        for x in fs:
            if x.endswith('.java'): built.add(os.path.relpath(os.path.join(r,x),d)[:-5].replace('/','.'))
while changed and it<30:
    it+=1; changed=False
    for fq,files in bycls.items():
        # class blocked by the causes of its least-blocked copy
        best=min(files,key=lambda f:len(cause[f]))
        clscause[fq]=set() if fq in built else cause[best]
    for f in info:
        new=set(cause[f])
        for d in deps[f]:
            new|=clscause.get(d,set())
        if len(new)>len(cause[f]):
            cause[f]=new; changed=True
cnt=collections.Counter()
only=collections.Counter()
for f,c in cause.items():
    for x in c: cnt[x]+=1
    if len(c)==1: only[next(iter(c))]+=1
blocked=sum(1 for c in cause.values() if c)
print('files blocked',blocked,'of',len(info),' iterations',it)
print('== blocking imports: files blocked by it (files blocked by it alone)')
for x,n in cnt.most_common(int(sys.argv[1]) if len(sys.argv)>1 else 60): print(n,only[x],x)
json.dump({f:sorted(c) for f,c in cause.items()},open('/tmp/w/cause.json','w'))
