import json,subprocess,os,re,sys
os.chdir('/work/main')
done=json.load(open('/tmp/w/unbuilt.json'))
out=subprocess.run(['mvn','-B','-q','compile'],capture_output=True,text=True).stdout
errfiles=set(re.findall(r'ERROR\] /work/main/(src/main/java/\S+?\.java)',out))
locs=set(re.findall(r'location: (?:class|interface|variable \S+ of type) ([\w.]+)',out))
locs|=set(re.findall(r'in (?:class|interface) ([\w.]+)(?:<[^>]*>)? cannot be applied',out))
locs|=set(re.findall(r'constructor \w+ in class ([\w.]+) cannot',out))
print('error files',len(errfiles))
reverted=0
for fq,built,origin,better in done:
    path='src/main/java/'+fq.replace('.','/')+'.java'
    hit = any(l==fq or l.startswith(fq+'.') for l in locs) or path in errfiles
    if hit and os.path.exists(path) and os.path.exists(origin) and not os.path.exists(better):
        subprocess.run(['git','mv',path,better],check=True)
        subprocess.run(['git','mv',origin,path],check=True)
        print('reverted',fq); reverted+=1
print('reverted',reverted)
