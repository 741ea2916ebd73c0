# Classes built from one copy whose callers miss members that another (unbuilt) copy declares.
import re,json,collections,os
err=open('/tmp/w/err1.txt').read()
info=json.load(open('/tmp/w/info2.json'))
os.chdir('/work/main')
built={}
for r,_,fs in os.walk('src/main/java'):
    for x in fs:
        if x.endswith('.java'):
            p=os.path.join(r,x); built[os.path.relpath(p,'src/main/java')[:-5].replace('/','.')]=p
copies=collections.defaultdict(list)
for f,v in info.items(): copies[v['fq']].append(f)
need=collections.defaultdict(collections.Counter)
for m in re.finditer(r'symbol:\s+(?:method|variable|class)\s+(\w+)[^\n]*\n\s+location:\s+(?:class|interface|enum|variable \S+ of type)\s+([\w.]+)',err):
    need[m.group(2).split('<')[0].split('.')[-1]][m.group(1)]+=1
out=[]
for fq,path in built.items():
    simple=fq.rsplit('.',1)[-1]
    if simple not in need or fq not in copies: continue
    bsrc=open(path,errors='replace').read()
    missing={m:n for m,n in need[simple].items() if not re.search(r'\b'+re.escape(m)+r'\b',bsrc)}
    if not missing: continue
    best=None
    for f in copies[fq]:
        src=open(f,errors='replace').read()
        have=sum(n for m,n in missing.items() if re.search(r'\b'+re.escape(m)+r'\b',src))
        if have and (best is None or have>best[1]): best=(f,have)
    if best: out.append((best[1],fq,path,best[0]))
out.sort(reverse=True)
for n,fq,p,f in out[:40]: print(n,fq,'->',f)
print(len(out),'swap candidates')
json.dump(out,open('/tmp/w/swaps.json','w'))
