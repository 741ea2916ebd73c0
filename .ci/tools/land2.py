# Land /tmp/w/sel2.json: swapped classes whose better copy was chosen (built copy goes back to the part it came from,
# the better copy comes in), then the new files (git mv into src/main/java).
import json,subprocess,os,sys,difflib,collections,shutil
os.chdir('/work/main')
sel=json.load(open('/tmp/w/sel2.json'))
ovmap=json.load(open('/tmp/w/ovmap_cur.json'))
sw={v.replace('/work/main/',''):'src/main/java/'+k[len('/tmp/w/ov/'):] for k,v in ovmap.items()}
if os.environ.get('CORE_ONLY'):
    core=set(json.load(open('/tmp/w/core.json')))
    sel=[f for f in sel if f.startswith('src/main/java') or f in sw or f in core]
first=subprocess.run(['git','rev-list','--max-parents=0','HEAD'],capture_output=True,text=True).stdout.split()[0]
allfirst=subprocess.run(['git','ls-tree','-r','--name-only',first],capture_output=True,text=True).stdout.split('\n')
byrel=collections.defaultdict(list)
for p in allfirst:
    if '/src/main/java/' in p and p[:3].isdigit(): byrel[p.split('/src/main/java/',1)[1]].append(p)
def origin(bp):
    rel=bp[len('src/main/java/'):]
    cur=open(bp,errors='replace').read().splitlines()
    best=None
    for p in byrel.get(rel,[]):
        if os.path.exists(p): continue
        old=subprocess.run(['git','show',first+':'+p],capture_output=True,text=True,errors='replace').stdout.splitlines()
        r=difflib.SequenceMatcher(None,old,cur,autojunk=False).ratio()
        if best is None or r>best[0]: best=(r,p)
    return best[1] if best else None
moved=0; swapped=0; lmap={}
for f in sel:
    if not os.path.exists(f): continue   # moved by an earlier, interrupted run
    if f.startswith('000_new/'): subprocess.run(['git','add',f],check=True)
    if f in sw and f.startswith('000_new/'):
        bp=sw[f]; shutil.copy(f,bp); subprocess.run(['git','rm','-q','-f',f],check=True); swapped+=1; lmap[f]=bp
    elif f in sw:
        bp=sw[f]; o=origin(bp)
        if not o: print('no free origin for',bp); sys.exit(1)
        os.makedirs(os.path.dirname(o),exist_ok=True)
        subprocess.run(['git','mv',bp,o],check=True)
        subprocess.run(['git','mv',f,bp],check=True); swapped+=1; lmap[bp]=o; lmap[f]=bp
    elif not f.startswith('src/main/java'):
        d='src/main/java/'+f.split('/src/main/java/',1)[1]
        assert not os.path.exists(d),d
        os.makedirs(os.path.dirname(d),exist_ok=True)
        subprocess.run(['git','mv',f,d],check=True); moved+=1; lmap[f]=d
json.dump(lmap,open('/tmp/w/landed_map_new.json','w'),indent=0)
print('swapped',swapped,'moved',moved)
