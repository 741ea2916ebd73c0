# Fixpoint over the group with the built tree, where swapped built classes compete: each swapped class has the
# fuller copy first and the built copy (kept in /tmp/w/orig) second. Errors in built files push swapped classes
# they name back to the built copy. Writes /tmp/w/sel2.json (chosen candidate files, part paths or orig paths).
import json, subprocess, re, os, sys, collections, shutil
os.chdir('/work/main')
info=json.load(open('/tmp/w/info2_probe.json'))
cp=open('/tmp/cp.txt').read().strip()
ovmap=json.load(open('/tmp/w/ovmap_cur.json'))   # /tmp/w/ov/<rel> -> better copy
swapped={}  # fq -> (better, builtpath)
for p,better in ovmap.items():
    rel=p[len('/tmp/w/ov/'):]; fq=rel[:-5].replace('/','.')
    swapped[fq]=(better.replace('/work/main/',''), 'src/main/java/'+rel)
pieced=set((v['part'],v['fq']) for v in info.values() if v['piece'] is not None)
built=set()
for d in ('src/main/java','stubs/src/main/java'):
    for r,_,fs in os.walk(d):
        for x in fs:
            if x.endswith('.java'): built.add(os.path.relpath(os.path.join(r,x),d)[:-5].replace('/','.'))
srcedit={}
for r,_,fs in os.walk('/tmp/w/srcedits'):
    for x in fs: srcedit[os.path.relpath(os.path.join(r,x),'/tmp/w/srcedits')]=1
bycls=collections.defaultdict(list)
pref=json.load(open('/tmp/w/prefer.json'))
for f,v in info.items():
    if v['bad'] or (v['part'],v['fq']) in pieced or v['fq'] in built: continue
    bycls[v['fq']].append(f)
for k in bycls:
    bycls[k].sort(key=lambda f:-info[f]['size'])
    if k in pref:
        order=[f for f in pref[k] if f in bycls[k]]
        bycls[k]=order+[f for f in bycls[k] if f not in order]
if os.environ.get('CORE_ONLY'):
    # only the group's core (core.json) competes: what lies downstream of it waits for a later landing
    core=set(json.load(open('/tmp/w/core.json')))
    bycls={k:v for k,v in bycls.items() if v[0] in core}
for fq,(better,bp) in swapped.items():
    bycls[fq]=[better,bp]
extra=[]
for d in ('src/main/java','stubs/src/main/java'):
    for r,_,fs in os.walk(d):
        for x in fs:
            p=os.path.join(r,x)
            if not x.endswith('.java'): continue
            fq=os.path.relpath(p,d)[:-5].replace('/','.')
            if d=='src/main/java' and fq in swapped: continue
            extra.append(p)
choice={k:0 for k in bycls}; dead=set(); rnd=0
_dc={}
ident=re.compile(r'\b[A-Z]\w*')
allfq=set(bycls)
def fdeps(f,k):
    if f in _dc: return _dc[f]
    d=set()
    try: src=open(f,encoding='utf-8',errors='replace').read()
    except Exception: _dc[f]=d; return d
    names=set(ident.findall(src)); pkg=k.rsplit('.',1)[0]
    for m in re.finditer(r'^import\s+(static\s+)?([\w.]+)(\.\*)?\s*;',src,re.M):
        n=m.group(2)
        if m.group(1): n=n.rsplit('.',1)[0]
        if m.group(3):
            for c in names:
                if n+'.'+c in allfq: d.add(n+'.'+c)
        elif n in allfq: d.add(n)
    for c in names:
        if pkg+'.'+c in allfq and pkg+'.'+c!=k: d.add(pkg+'.'+c)
    _dc[f]=d; return d
maxr=int(os.environ.get('ROUNDS','99'))
while True:
    rnd+=1
    sel=[bycls[k][choice[k]] for k in bycls if k not in dead]
    open('/tmp/w/files2.txt','w').write('\n'.join(sel+extra))
    shutil.rmtree('/tmp/w/out2',ignore_errors=True); os.makedirs('/tmp/w/out2')
    p=subprocess.run(['javac','-J-Xmx8g','-J-Xss16m','-XDshould-stop.ifError=FLOW','-Xmaxerrs','1000000','-nowarn','-proc:none','-implicit:none','-encoding','UTF-8','-d','/tmp/w/out2','-cp',cp,'@/tmp/w/files2.txt'],capture_output=True,text=True)
    open('/tmp/w/fp2_err%d.txt'%rnd,'w').write(p.stderr)
    blocks=re.split(r'\n(?=\S+\.java:\d+: error:)',p.stderr)
    errf=set(); exblocks=[]
    for b in blocks:
        m=re.match(r'(\S+\.java):\d+: error:',b)
        if not m: continue
        f=os.path.normpath(m.group(1)); errf.add(f)
        if f.startswith('src/main/java') or f.startswith('stubs/'): exblocks.append(b)
    print('round',rnd,'files',len(sel),'errfiles',len(errf),'extra-err',len(set(re.match(r'(\S+\.java)',b).group(1) for b in exblocks)),flush=True)
    if not errf or rnd>=maxr: break
    pushed=0
    if exblocks:
        text='\n'.join(exblocks)
        for fq,(better,bp) in swapped.items():
            if choice.get(fq)==0 and re.search(r'\b'+re.escape(fq.rsplit('.',1)[1])+r'\b',text):
                choice[fq]=1; pushed+=1
        for bf in set(re.match(r'(\S+\.java)',b).group(1) for b in exblocks):
            bk=os.path.relpath(bf,'src/main/java' if bf.startswith('src/') else 'stubs/src/main/java')[:-5].replace('/','.')
            for fq in fdeps(os.path.normpath(bf),bk):
                if fq in swapped and choice.get(fq)==0: choice[fq]=1; pushed+=1
        print('  pushed back',pushed,flush=True)
    path2cls={}
    for k in bycls:
        if k in dead: continue
        path2cls[bycls[k][choice[k]]]=k
    candf=0
    for f in errf:
        k=path2cls.get(f)
        if k is None: continue
        if k in swapped and choice[k]==1: continue   # the built copy stays
        candf+=1
        if choice[k]+1<len(bycls[k]): choice[k]+=1
        else: dead.add(k)
    if not pushed and not candf: 
        print('stuck: errors only in built files'); break
    if os.environ.get('CLOSURE'):
        # a class that names a dead class cannot compile either: drop at once the ones with no other copy
        fq2sel={k:bycls[k][choice[k]] for k in bycls if k not in dead}
        pkgcls=collections.defaultdict(set)
        for k in fq2sel: pkgcls[k.rsplit('.',1)[0]].add(k.rsplit('.',1)[1])
        deadset=set(dead); added=1; n0=len(dead)
        while added:
            added=0
            for k,f in list(fq2sel.items()):
                if k in deadset: continue
                if k in swapped:
                    if choice[k]==0 and any(d in deadset for d in fdeps(f,k)): choice[k]=1; del fq2sel[k]
                    continue
                if len(bycls[k])-choice[k]>1: continue
                if any(d in deadset for d in fdeps(f,k)):
                    deadset.add(k); dead.add(k); added+=1; del fq2sel[k]
        print('  closure dropped',len(dead)-n0,flush=True)
json.dump(sel,open('/tmp/w/sel2.json','w'))
print('final',len(sel))
