# Apply staged built-tree edits (/tmp/w/srcedits) to /work/main/src/main/java; what then fails to compile waits in
# 000_new (a new class moves there; an edited built class leaves its fuller version there and is restored).
import os,subprocess,re,shutil
os.chdir('/work/main')
for r,_,fs in os.walk('/tmp/w/srcedits'):
    for x in fs:
        s=os.path.join(r,x); rel=os.path.relpath(s,'/tmp/w/srcedits')
        if os.path.exists('000_new/src/main/java/'+rel) and open(s,errors='replace').read()==open('000_new/src/main/java/'+rel,errors='replace').read():
            continue   # a fuller version already waiting
        d='src/main/java/'+rel; os.makedirs(os.path.dirname(d),exist_ok=True); shutil.copy(s,d)
for it in range(6):
    out=subprocess.run(['mvn','-B','-q','compile'],capture_output=True,text=True).stdout
    bad=sorted(set(re.findall(r'ERROR\] /work/main/(src/main/java/\S+?\.java)',out)))
    print('round',it,'failing',len(bad))
    if not bad: break
    for f in bad:
        rel=f[len('src/main/java/'):]; n='000_new/src/main/java/'+rel
        os.makedirs(os.path.dirname(n),exist_ok=True); shutil.copy(f,n)
        tracked=subprocess.run(['git','ls-files','--error-unmatch',f],capture_output=True).returncode==0
        if tracked: subprocess.run(['git','checkout','HEAD','--',f],check=True)
        else: os.remove(f)
        print('  waits in 000_new:',rel,'(edited)' if tracked else '(new)')
