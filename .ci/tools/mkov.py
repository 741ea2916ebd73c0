# rebuild /tmp/w/ov: built tree + swaps (ovmap) + PREFER lines for built classes + staged src edits; prefer.json gets PREFER lines for unbuilt classes
import os,shutil,json
shutil.rmtree('/tmp/w/ov',ignore_errors=True)
shutil.copytree('/work/main/src/main/java','/tmp/w/ov')
ovmap=json.load(open('/tmp/w/ovmap.json'))
extra=json.load(open('/tmp/w/prefer_extra.json')) if os.path.exists('/tmp/w/prefer_extra.json') else {}
for fq,f in extra.items():
    p='/tmp/w/ov/'+fq.replace('.','/')+'.java'
    if f.startswith('src/main/java/'): ovmap.pop(p,None)
    elif os.path.exists(p): ovmap[p]='/work/main/'+f
for p,f in ovmap.items(): shutil.copy(f,p)
n=0
for r,_,fs in os.walk('/tmp/w/srcedits'):
    for x in fs:
        src=os.path.join(r,x); rel=os.path.relpath(src,'/tmp/w/srcedits')
        if '/tmp/w/ov/'+rel in ovmap: print('edit of swapped built class ignored',rel); continue
        os.makedirs(os.path.dirname('/tmp/w/ov/'+rel),exist_ok=True); shutil.copy(src,'/tmp/w/ov/'+rel); n+=1
pref=json.load(open('/tmp/w/prefer.json'))
info=json.load(open('/tmp/w/info2.json'))
for fq,f in extra.items():
    if not os.path.exists('/tmp/w/ov/'+fq.replace('.','/')+'.java'):
        pref[fq]=[f]+[x for x in pref.get(fq,[]) if x!=f]
json.dump(pref,open('/tmp/w/prefer.json','w'))
json.dump(ovmap,open('/tmp/w/ovmap_cur.json','w'))
print('ov ready; src edits',n,'swaps',len(ovmap))
