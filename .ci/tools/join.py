import re,subprocess,os,sys
os.chdir('/work/main')
pairs=[l.split() for l in open(sys.argv[1]) if l.strip()]
files=subprocess.run(['git','ls-files','*.java'],capture_output=True,text=True).stdout.split()
# only files that mention an old name
tot=0
for f in files:
    s=open(f,encoding='utf-8',errors='surrogateescape').read()
    n=s
    for old,new in pairs:
        if old in n:
            n=re.sub(re.escape(old)+('' if old.endswith('.') else r'(?![\w])'),new,n)
    if n!=s:
        open(f,'w',encoding='utf-8',errors='surrogateescape').write(n); tot+=1
print('files changed',tot)
