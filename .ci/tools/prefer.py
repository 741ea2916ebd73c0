# Copy preference: for classes with several copies, rank copies by how many of the members that callers
# were missing (from a fixpoint round-1 error file) each copy declares.
import re,sys,json,collections
err=open(sys.argv[1]).read()
info=json.load(open('/tmp/w/info2.json'))
bysimple=collections.defaultdict(lambda: collections.defaultdict(list))
for f,v in info.items():
    bysimple[v['fq'].rsplit('.',1)[-1]][v['fq']].append(f)
need=collections.defaultdict(collections.Counter)
for m in re.finditer(r'symbol:\s+(method|variable)\s+(\w+)[^\n]*\n\s+location:\s+(?:class|interface|enum|variable \S+ of type)\s+([\w.]+)',err):
    need[m.group(3).split('.')[-1].split('<')[0]][m.group(2)]+=1
pref={}
try: pref=json.load(open('/tmp/w/prefer.json'))
except Exception: pass
for simple,members in need.items():
    for fq,files in bysimple.get(simple,{}).items():
        if len(files)<2: continue
        def score(f):
            src=open('/work/main/'+f,encoding='utf-8',errors='replace').read()
            return sum(n for mname,n in members.items() if re.search(r'\b'+re.escape(mname)+r'\b',src))
        ranked=sorted(files,key=lambda f:(-score(f),-info[f]['size']))
        if score(ranked[0])>score(sorted(files,key=lambda f:-info[f]['size'])[0]):
            pref[fq]=ranked
json.dump(pref,open('/tmp/w/prefer.json','w'),indent=0)
print('preferences',len(pref))
