# Moves built copies back to their part when another copy fits their callers better, and ranks the better copy first.
import json,subprocess,os
os.chdir('/work/main')
swaps=json.load(open('/tmp/w/swaps.json'))
pref=json.load(open('/tmp/w/prefer.json')) if os.path.exists('/tmp/w/prefer.json') else {}
done=[]
for score,fq,built,better in swaps:
    if score<5: continue
    log=subprocess.run(['git','log','--format=','--name-status','--follow','--',built],capture_output=True,text=True).stdout.split('\n')
    ren=[l.split('\t') for l in log if l.startswith('R')]
    if not ren: continue
    origin=ren[-1][1]
    if os.path.exists(origin) or not os.path.exists(built): continue
    subprocess.run(['git','mv',built,origin],check=True)
    pref[fq]=[better,origin]
    done.append((fq,built,origin,better))
json.dump(pref,open('/tmp/w/prefer.json','w'))
json.dump(done,open('/tmp/w/unbuilt.json','w'))
print('unbuilt',len(done))
