import json,re,os,collections,sys
sys.setrecursionlimit(100000)
os.chdir('/work/main')
info=json.load(open('/tmp/w/info2_probe.json'))
sel=json.load(open('/tmp/w/selected_probe.json'))
sel=[f for f in sel if f in info]
fq2f={info[f]['fq']:f for f in sel}
pkgcls=collections.defaultdict(set)
for fq in fq2f: pkgcls[fq.rsplit('.',1)[0]].add(fq.rsplit('.',1)[1])
ident=re.compile(r'\b[A-Z]\w*')
deps={}
for f in sel:
    v=info[f]; src=open(f,encoding='utf-8',errors='replace').read()
    d=set()
    names=set(ident.findall(src))
    for s,i in v['imps']:
        n=i.rsplit('.',1)[0] if s else i
        if n.endswith('.*'):
            p=n[:-2]
            for c in names & pkgcls.get(p,set()): d.add(fq2f[p+'.'+c])
        elif n in fq2f: d.add(fq2f[n])
    for c in names & pkgcls[v['pkg']]:
        fq=v['pkg']+'.'+c
        if fq!=v['fq']: d.add(fq2f[fq])
    deps[f]=d
# tarjan iterative
index={};low={};st=[];on=set();sccs=[];i=0
for s in sel:
    if s in index: continue
    stack=[(s,iter(deps[s]))]; index[s]=low[s]=i;i+=1;st.append(s);on.add(s)
    while stack:
        v,it=stack[-1]
        for w in it:
            if w not in index:
                index[w]=low[w]=i;i+=1;st.append(w);on.add(w);stack.append((w,iter(deps[w])));break
            elif w in on: low[v]=min(low[v],index[w])
        else:
            stack.pop()
            if stack: low[stack[-1][0]]=min(low[stack[-1][0]],low[v])
            if low[v]==index[v]:
                c=[]
                while True:
                    w=st.pop();on.discard(w);c.append(w)
                    if w==v:break
                sccs.append(c)
sccs.sort(key=len,reverse=True)
print('sccs',len(sccs),'sizes',[len(c) for c in sccs[:10]])
err=open('/tmp/w/probe_err1.txt').read()
ec=collections.Counter(os.path.normpath(m.group(1)) for m in re.finditer(r'^(\S+\.java):\d+: error:',err,re.M))
big=set(sccs[0])
print('big scc err files',sum(1 for f in big if ec[f]),'errors',sum(ec[f] for f in big))
json.dump({'big':sccs[0],'deps':{k:sorted(v) for k,v in deps.items()}},open('/tmp/w/scc.json','w'))
# files outside big scc: depend on big?
rev=collections.defaultdict(set)
for a,ds in deps.items():
    for b in ds: rev[b].add(a)
# upstream of big: files big depends on (not in big)
up=set();todo=list(big)
while todo:
    x=todo.pop()
    for y in deps[x]:
        if y not in up and y not in big: up.add(y);todo.append(y)
print('upstream of big',len(up),'err files',sum(1 for f in up if ec[f]),'errors',sum(ec[f] for f in up))
down=set(sel)-big-up
print('downstream/other',len(down),'err files',sum(1 for f in down if ec[f]))
