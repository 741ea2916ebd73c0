# Members that callers use on stub classes but the stubs lack (from a fixpoint round-1 error file).
import re,os,collections,sys
err=open(sys.argv[1]).read()
stub=collections.defaultdict(set)
for r,_,fs in os.walk('/work/main/stubs/src/main/java'):
    for x in fs:
        if x.endswith('.java'):
            fq=os.path.relpath(os.path.join(r,x),'/work/main/stubs/src/main/java')[:-5].replace('/','.')
            stub[fq.rsplit('.',1)[1]].add(fq)
cnt=collections.Counter(); files=collections.defaultdict(set)
for m in re.finditer(r'^(\S+\.java):\d+: error: cannot find symbol\n(?:.*\n){1,3}?\s+symbol:\s+(\w+)\s+(\S+?)(\(.*\))?\s*\n\s+location:\s+(?:class|interface|enum|variable \S+ of type)\s+([\w.]+)',err,re.M):
    cls=m.group(5).split('<')[0].split('.')[-1]
    if cls in stub:
        key=(sorted(stub[cls])[0],m.group(3)+(m.group(4) or ''))
        cnt[key]+=1; files[key].add(m.group(1))
print(len(cnt),'distinct stub members missing')
fam=collections.Counter()
for (c,mm),n in cnt.items(): fam['.'.join(c.split('.')[:3])]+=n
print(fam.most_common(20))
for (c,mm),n in cnt.most_common(int(sys.argv[2]) if len(sys.argv)>2 else 50): print(n,len(files[(c,mm)]),c,mm)
