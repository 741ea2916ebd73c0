# Root gaps from a fixpoint round-1 error file: missing classes whose simple name is nowhere in the project,
# and missing members ("symbol: method/variable X" with "location: class Y") by class.
import re,sys,json,collections,os
err=open(sys.argv[1]).read()
info=json.load(open('/tmp/w/info2.json'))
known=set(v['fq'].rsplit('.',1)[-1] for v in info.values())
for d in ('/work/main/src/main/java','/work/main/stubs/src/main/java'):
    for r,_,fs in os.walk(d):
        known.update(x[:-5] for x in fs if x.endswith('.java'))
cls=collections.Counter(); mem=collections.Counter(); loc_files=collections.defaultdict(set)
for m in re.finditer(r'^(\S+\.java):\d+: error: (.*)\n(?:.*\n)*?(?=^\S+\.java:\d+: error:|\Z)',err,re.M):
    f,msg=m.group(1),m.group(2); block=m.group(0)
    s=re.search(r'symbol:\s+(class|method|variable|constructor)\s+(\S+?)(\(.*\))?\s*$',block,re.M)
    l=re.search(r'location:\s+(?:class|interface|variable \S+ of type|enum)\s+(\S+)',block,re.M)
    if s and s.group(1)=='class' and s.group(2) not in known:
        cls[s.group(2)]+=1; loc_files[s.group(2)].add(f)
    elif s and l and s.group(1) in ('method','variable','constructor'):
        mem[(l.group(1),s.group(2))]+=1
print('== classes missing everywhere (files)')
for k,n in sorted(cls.items(),key=lambda x:-len(loc_files[x[0]]))[:int(sys.argv[2]) if len(sys.argv)>2 else 40]: print(len(loc_files[k]),k)
print('== members missing (uses)')
for (c,m),n in mem.most_common(int(sys.argv[2]) if len(sys.argv)>2 else 40): print(n,c,m)
