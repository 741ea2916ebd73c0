import json, subprocess, re, os, sys, collections
os.chdir('/work/main')
info=json.load(open('/tmp/w/info2_probe.json'))
cp=open('/tmp/cp.txt').read().strip()
extra_src=sys.argv[1:]  # extra source dirs (already-built tree, stubs)
pieced=set((v['part'],v['fq']) for v in info.values() if v['piece'] is not None)
import glob
done=set()
for d in extra_src:
    for r,_,fs in os.walk(d):
        for x in fs:
            if x.endswith('.java'): done.add(os.path.relpath(os.path.join(r,x),d)[:-5].replace('/','.'))
print('already built',len(done))
bycls=collections.defaultdict(list)
for f,v in info.items():
    if v['bad'] or (v['part'],v['fq']) in pieced or v['fq'] in done: continue
    if int(v['part'][:3])>int(os.environ.get('PARTMAX','999')): continue
    bycls[v['fq']].append(f)
for k in bycls: bycls[k].sort(key=lambda f:-info[f]['size'])
try:
    pref=json.load(open('/tmp/w/prefer.json'))
except Exception:
    pref={}
for k in bycls:
    if k in pref:
        order=[f for f in pref[k] if f in bycls[k]]
        bycls[k]=order+[f for f in bycls[k] if f not in order]
choice={k:0 for k in bycls}
dead=set()
extra=[]
for d in extra_src:
    for r,_,fs in os.walk(d):
        extra+= [os.path.join(r,x) for x in fs if x.endswith('.java')]
rnd=0
while True:
    rnd+=1
    sel=[bycls[k][choice[k]] for k in bycls if k not in dead]
    open('/tmp/w/files_probe.txt','w').write('\n'.join(sel+extra))
    p=subprocess.run(['javac','-J-Xmx12g','-J-Xss16m','-XDshould-stop.ifError=FLOW','-Xmaxerrs','1000000','-nowarn','-proc:none','-implicit:none','-encoding','UTF-8','-d','/tmp/w/out_probe','-cp',cp,'@/tmp/w/files_probe.txt'],capture_output=True,text=True)
    errf=set()
    for m in re.finditer(r'^(\S+\.java):\d+: error:',p.stderr,re.M):
        errf.add(os.path.normpath(m.group(1)))
    open('/tmp/w/probe_err%d.txt'%rnd,'w').write(p.stderr)
    bad_extra=[f for f in errf if not f[:3].isdigit()]
    print('round',rnd,'files',len(sel),'errfiles',len(errf),'extra-err',len(bad_extra),flush=True)
    if not errf or rnd>=int(os.environ.get('ROUNDS','99')): break
    if bad_extra: print('errors in extra:',bad_extra[:10]); 
    for f in errf:
        if f in info:
            k=info[f]['fq']
            if choice[k]+1<len(bycls[k]): choice[k]+=1
            else: dead.add(k)
    if not [f for f in errf if f in info]: break
json.dump(sel,open('/tmp/w/selected_probe.json','w'))
print('final',len(sel))
