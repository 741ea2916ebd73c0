# Writes the README's per-part table of what still stands in the numbered parts and why.
import json,collections,os,re,subprocess
os.chdir('/work/main')
info=json.load(open('/tmp/w/info2.json'))
cause=json.load(open('/tmp/w/cause.json'))
built=set()
for d in ('src/main/java',):
    for r,_,fs in os.walk(d):
        for x in fs:
            if x.endswith('.java'): built.add(os.path.relpath(os.path.join(r,x),d)[:-5].replace('/','.'))
rows=collections.OrderedDict()
for f in sorted(info):
    if f.startswith('000_new'): continue
    v=info[f]; part=v['part']
    r=rows.setdefault(part,{'left':0,'copy':0,'piece':0,'needs':collections.Counter(),'other':0})
    r['left']+=1
    if v['piece'] is not None: r['piece']+=1
    elif v['fq'] in built: r['copy']+=1
    elif cause.get(f):
        fams=set('.'.join(x.split('.')[:3]) for x in cause[f])
        for fam in fams: r['needs'][fam]+=1
    else: r['other']+=1
out=['| part | files left | copies built from another part | pieces not merged | need missing classes (most common packages) | compile errors in code that is there |','|---|---|---|---|---|---|']
for part,r in rows.items():
    needs=', '.join('%s (%d)'%(k,n) for k,n in r['needs'].most_common(3))
    out.append('| %s | %d | %d | %d | %s | %d |'%(part,r['left'],r['copy'],r['piece'],needs,r['other']))
table='\n'.join(out)
p='README.md'; s=open(p).read()
start='<!-- out-of-build table -->'; end='<!-- end of table -->'
block=start+'\n'+table+'\n'+end
if start in s:
    s=re.sub(re.escape(start)+'.*?'+re.escape(end),lambda m:block,s,flags=re.S)
else:
    s=s.rstrip('\n')+'\n\nPer part (a file counts under every package it waits for, directly or through the classes it uses):\n\n'+block+'\n'
open(p,'w').write(s)
print(len(rows),'parts')
