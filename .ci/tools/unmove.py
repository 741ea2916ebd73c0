# Moves files of the last batch that no longer compile back to their part (or 000_new), until the build is clean.
import json,subprocess,os,re
os.chdir('/work/main')
sel=json.load(open('/tmp/w/selected.json'))
back={'src/main/java/'+f.split('/src/main/java/',1)[1]:f for f in sel}
for it in range(10):
    out=subprocess.run(['mvn','-B','-q','compile'],capture_output=True,text=True).stdout
    errfiles=set(re.findall(r'ERROR\] /work/main/(src/main/java/\S+?\.java)',out))
    if not errfiles: print('clean'); break
    moved=0
    for e in errfiles:
        if e in back and os.path.exists(e) and not os.path.exists(back[e]):
            os.makedirs(os.path.dirname(back[e]),exist_ok=True)
            if back[e].startswith('000_new'):
                subprocess.run(['git','rm','-q','--cached',e],check=True); os.rename(e,back[e])
            else:
                subprocess.run(['git','mv',e,back[e]],check=True)
            moved+=1
    print('round',it,'errors',len(errfiles),'moved back',moved)
    if not moved: print('stuck:',sorted(errfiles)[:10]); break
