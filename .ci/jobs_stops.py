#!/usr/bin/env python3
"""Calls every mapped job once from one start of the program and writes README.md's section "Jobs and what stops
them" between <!-- jobs-stops --> and <!-- /jobs-stops -->. Jobs: each Struts 1 action (/<Name>.do, a dispatch
action once per method it declares, ?method=<m>), each Struts 2 action (/<Name>.action when it declares execute or no method, and
/<Name>!<m>.action for each other public no-argument String or void method it declares, not a getter or setter), each
REST handler of conf/appcreator/resources.yml (/api/v1/orgs/1/..., the first of fetchAll, fetch, create, update,
delete it declares). A call is classed by the program's log lines written meanwhile and by its answer.
Run from the project's root after `mvn -B -o -q compile` (it starts and stops the program itself, on an empty scratch
database appdb_jobs_<port> that it makes, so what the jobs store stays out of conf/database.properties' database):
    python3 .ci/jobs_stops.py [port]        (default 8107; the calls and their log: /tmp/jobs_stops/)
    python3 .ci/jobs_stops.py --again       (classes the calls of the last run again)
Behind the licence (the licence stand-in refuses; tries begin behind it, ../shared/behind-licence.md), add
--behind-licence[=<try>]: the one start is `bash <try> <port> appdb_jobs_<port>` (default ../shared/tries/behind-licence.sh;
a try stays outside the project and must give what the tests' BehindLicence.give gives, else no application is made and
the run stops), then the admin signs up and makes an application with a form and two records through the program's
own jobs, and the calls go with that session (their log: /tmp/jobs_stops_bl/; --again --behind-licence classes them again)."""
import collections, html, http.cookiejar, json, textwrap, os, re, signal, subprocess, sys, time, urllib.error, urllib.parse, urllib.request

PORT = next((int(a) for a in sys.argv[1:] if a.isdigit()), 8107)
BEHIND = next((a.partition('=')[2] or '../shared/tries/behind-licence.sh' for a in sys.argv if a.startswith('--behind-licence')), None)
OUT = '/tmp/jobs_stops' + ('_bl' if BEHIND else '')
JAR = http.cookiejar.CookieJar()
# (class, reason): the first whose pattern is found in the call's log lines or answer
RULES = [
    ('a', 'the installation\'s account row (`ZC_Account`, its super admin, owner)', r'ZC_Account|getSuperAdmin|superAdminEntity|getZCAccountEntity|getOwnerZuid|owner of the space'),
    ('a', 'the signed-in user\'s space (`getZohoSpaceId`, its scope; `sharedBy` and the request\'s context, set once a space is reserved)',
     r'Scope Id is null|getZohoSpaceId|[Ss]cope[ _]?[Ii]d (is )?null|SpaceUtil|get\w*ScopeId|Variables\.getScope\(\)|getSharedBy\(\)|getLoginUserZuid\(\)|HomePageInfo'),
    ('a', 'the licence\'s plan, its limits and features', r'getCurrentPlanNo|planid|PlanDetails|LicenseImpl|ZCPlanMeta|AccountProfile|ZCTransactionImpl'),
    ('a', 'an application, form or environment of the space (none named, none made)',
     r'[Aa]pplication (does not exist|not found|is null|link name cannot be null|Id cannot be null)|ZCApplication|getApplication|ZCForm\b|getForm\(|EnvironmentsMetaImpl|EnvironmentUtil'),
    ('d', 'a parameter or body the simplest call leaves out', r'Cannot parse null string|getParameter\(String\)" is null|because "\w+" is null|For input string: ""|'
     r'does not contain handler parameter|A JSONObject text must begin|JSONObject\["\w+"\] not found|LinkName is null'),
    ('d', 'the connector classes (not built yet)', r'ZCConnector\.getInstance|ZCConnection\.getInstance|ZCIntegServices'),
    ('b', 'the accounts service (its resource URIs)', r'not available|IAMException'),
    ('b', 'the script grammar (whole scripts)', r'UnsupportedOperationException.*(grammar|script)|whole script'),
    ('b', 'another server (connection refused, unknown host, Redis)', r'ConnectException|UnknownHostException|Connection refused|JedisConnectionException'),
    ('d', 'its page: a JSP that no part holds (`result.jsp` shows the request\'s attributes)', r'<tr><th>disasterOccured</th>'),
]
if BEHIND:  # behind the licence the account, space, plan and application stand: where a call's log still names them, the
    # simplest call named none (no space or application in its path, no parameters); only the licence's own check refuses
    RULES = [('a', 'the licence file and the plan read from it (`LicenseImpl`)', r'LicenseImpl')] + [r for r in RULES if r[0] != 'a'] + [
        ('d', RULES[4][1], pat) for kind, reason, pat in RULES if kind == 'a' and 'plan' not in reason] + [
        ('d', RULES[4][1], r'UserNotFoundException: \{"zuid":""\}')]  # the live stack's space, named by none on a root path
REC = re.compile(r'^[A-Z][a-z]{2} \d+, \d{4} \d+:\d\d:\d\d [AP]M (\S+) (\S+)\n(\w+): (.*)', re.M)
EXC = re.compile(r'^(?:Caused by: )?((?:[a-z]\w*\.)+[A-Z]\w*(?:Exception|Error))\b(?::\s*(.*))?$', re.M)
FRAME = re.compile(r'^\s+at ((?:com\.zoho\.creator|com\.adventnet\.appcreator)[\w.$]*)\.([\w$<>]+)\(', re.M)
# What every request logs on the way (the request's domain, the program's note of a non-standard URI): not the job's
NOISE = r'DomainFilter doFilter\nSEVERE: No ZC_Account row|Creator_Non_Standard_Uri|URLInstrumentationFilter doFilter\nSEVERE: Error\n.*ActionRule\.getPath'
if BEHIND:
    NOISE += '|SpaceUtil :: zfsToConnect|ADLM WARNING :: EnvironmentUtil'  # the space's file store, the edit lock of an application without environments: logged on the way
ERROR_ANSWER = r'(?is)^\s*(error|failure|failed|invalid|false|null)?\s*$|"(code|status)"\s*:\s*"?(GENERAL_ERROR|error|failure|[A-Z_]*(INVALID|ERROR|NOT_FOUND)[A-Z_]*)|HTTP Status [45]|"error"\s*:\s*"[^"]|error="yes"'


def condense(log):
    """The job's log records: each record's header and message, its exceptions and the first program frames."""
    starts = [m.start() for m in REC.finditer(log)] + [len(log)]
    out = []
    for a, b in zip(starts, starts[1:]):
        rec = log[a:b]
        if re.search(NOISE, rec):
            continue
        lines = rec.split('\n')
        out += lines[1:2] + [l for l in lines[2:] if EXC.match(l)] + ['%s.%s' % f for f in FRAME.findall(rec[max(0, rec.rfind('Caused by:')):])[:4]]
    return '\n'.join(out)


def src(fq):
    p = 'src/main/java/' + fq.replace('.', '/') + '.java'
    return open(p, encoding='utf-8', errors='replace').read() if os.path.exists(p) else ''


def jobs():
    for path, cls, disp in re.findall(r'path="/([^"]+)" type="([^"]+)"( parameter="method")?', open('src/main/webapp/WEB-INF/struts-config.xml').read()):
        ms = [m for m in re.findall(r'public\s+ActionForward\s+(\w+)\s*\(\s*ActionMapping', src(cls)) if m != 'execute'] if disp else []
        for m in sorted(set(ms)) or [None]:
            yield 'Struts 1', cls, '/%s.do' % path + ('?method=' + m if m else ''), 'POST', ''
    for name, cls in dict.fromkeys(re.findall(r'<action name="([^"]+)" class="([^"]+)"', open('src/main/resources/struts.xml').read())):
        # an action mapped under the space's and application's names: those the sign-up behind the licence makes
        name = re.sub(r'\{(\w+)(:[^}]*)?\}', lambda v: {'scopeName': 'admin_localhost', 'scope': 'admin_localhost', 'appLinkName': 'jobs', 'formLinkName': 'Items',
                                                       'viewLinkName': 'Items_View', 'zcApiVersion': 'v2'}.get(v.group(1), '1'), name)
        ms = set(re.findall(r'public\s+(?:String|void)\s+(\w+)\s*\(\s*\)', src(cls)))
        ms = sorted(m for m in ms if not re.match(r'(get|set|is|has)[A-Z]|toString$|hashCode$|validate$|prepare$', m))
        for m in ms if ms else ['execute']:
            yield 'Struts 2', cls, '/%s%s.action' % (name, '' if m == 'execute' else '!' + m), 'POST', ''
    for path, cls in re.findall(r'- path: (\S+)\s+handler: (\S+)', open('conf/appcreator/resources.yml').read()):
        base = '/api/v1/' + '/'.join(s + '/1' for s in path.split('/')[:-1]) + ('/' if '/' in path else '') + path.split('/')[-1]
        s = src(cls)
        verb = next((v for v in ('fetchAll', 'fetch', 'create', 'update', 'delete') if re.search(r'public\s+[\w<>]+\s+%s\s*\(' % v, s)), 'fetchAll')
        yield 'REST', cls, base + ('' if verb in ('fetchAll', 'create') else '/1'), {'fetchAll': 'GET', 'fetch': 'GET', 'create': 'POST', 'update': 'PUT', 'delete': 'DELETE'}[verb], '{}' if verb in ('create', 'update') else None


def call(url, method, body):
    data = None if body is None else body.encode()
    token = next((c.value for c in JAR if c.name == 'zccpn_cookie'), None)  # behind the licence: the session's own
    req = urllib.request.Request('http://localhost:%d%s' % (PORT, url), data=data, method=method, headers=dict({
        'X-ZCSRF-TOKEN': token or 't1', 'Content-Type': 'application/json' if url.startswith('/api/') else 'application/x-www-form-urlencoded'}, **({} if token else {'Cookie': 'zccpn_cookie=t1'})))
    try:
        with urllib.request.build_opener(*[urllib.request.HTTPCookieProcessor(JAR)] * bool(BEHIND)).open(req, timeout=30) as r:
            return r.status, r.read(20000).decode('utf-8', 'replace')
    except urllib.error.HTTPError as e:
        return e.code, e.read(20000).decode('utf-8', 'replace')
    except Exception as e:
        return 0, repr(e)


def sign_up():
    """Behind the licence, as a user does: the sign-up and first visit home, then an application with a form, its
    fields and two records through the program's own jobs (as CreateApplicationBehindLicenceTest, RecordsBehindLicenceTest)."""
    log = open(OUT + '/sign-up.log', 'w')
    for url in ('/SwitchToNewBuilder.do?enable=1', '/JoinOrCreate.do?value=create', '/userhome/dashboard',
                '/HomePage!CreateApplication.action?appName=Jobs&createType=addForm&appAccess=private&formOption=scratch&formName=Items',
                '/admin_localhost/jobs/FieldOperations!addField.action?componentLinkName=Items&componentType=1&displayName=Name&labelName=Name&sequenceNumber=1',
                '/admin_localhost/jobs/FieldOperations!addField.action?componentLinkName=Items&componentType=5&displayName=Pieces&labelName=Pieces&sequenceNumber=2&maxLength=10'):
        answer = call(url, 'GET', None)
        print(url, *answer, sep='\n', file=log)
        if 'CreateApplication' in url and '<appname>jobs</appname>' not in answer[1]:
            raise SystemExit('no application made behind the licence (the try gives too little?): ' + answer[1][:300])
    for name, pieces in (('Bolts', 12), ('Nuts', 7)):
        print(*call('/admin_localhost/jobs/Items/RecordOperation!add.action', 'POST', urllib.parse.urlencode(dict(formLinkName='Items', Name=name, Pieces=pieces))),
              sep='\n', file=log)


def classify(status, answer, log, tests, job):
    text = log + '\n' + answer
    for kind, reason, pat in RULES:
        if re.search(pat, text):
            return kind, reason
    exc = EXC.findall(log)
    if 200 <= status < 300 and not exc and not re.search(ERROR_ANSWER, answer):
        url, _, query = job[2].partition('?')
        key = re.sub(r'/1(?=/|$)', r'/[^/"]+', url[len('/api/v1/'):]) if job[0] == 'REST' else re.escape(url)
        # a test behind the licence builds the path under its own names, or a REST path from its last part (get("environments"))
        last = r'["/]%s["/?]' % re.escape(url.rstrip('/').rsplit('/', 1)[-1]) if BEHIND else key
        shown = sorted(t for t, body in tests.items() if (re.search(key, body) or re.search(last, body) and 'behind-licence' in body) and query in body)
        return 'c', 'shown by %s' % ', '.join(shown) if shown else 'no test checks it yet'
    exc = exc or re.findall(r'((?:[a-z]\w*\.)+[A-Z]\w*(?:Exception|Error))\b', log + html.unescape(answer))
    if exc:
        frame = [f for f in re.findall(r'^(?:com\.zoho\.creator|com\.adventnet\.appcreator)[\w.$]*\.(\w+)\.[\w$<>]+$', log, re.M) if not f.endswith(('Filter', 'Exception', 'exception'))]
        where = 'the job\'s own code' if frame and frame[0] == job[1].rsplit('.', 1)[1] else '`%s`' % frame[0] if frame else 'the web framework'
        return 'd', '`%s` in %s' % ((exc[-1][0] if isinstance(exc[-1], tuple) else exc[-1]).rsplit('.', 1)[1], where)
    return 'd', 'an answer %d%s, no exception logged' % (status, ' `%s`' % answer.strip() if answer.strip() and len(answer) < 30 else '')


def main():
    os.makedirs(OUT, exist_ok=True)
    logf = open(OUT + '/program.log', 'w')
    db = 'appdb_jobs_%d' % PORT
    if BEHIND:  # the try makes its database afresh
        proc = subprocess.Popen(['bash', BEHIND, str(PORT), db], stdout=logf, stderr=subprocess.STDOUT, start_new_session=True)
    else:
        subprocess.run('su postgres -c "dropdb --if-exists %s" && su postgres -c "createdb %s"' % (db, db), shell=True, check=True)
        proc = subprocess.Popen(['mvn', '-B', '-o', '-q', 'exec:java', '-Dhttp.port=%d' % PORT, '-Ddb.url=jdbc:postgresql://localhost:5432/%s?stringtype=unspecified' % db], stdout=logf, stderr=subprocess.STDOUT, start_new_session=True)
    try:
        for _ in range(1800):  # a try compiles first
            time.sleep(1)
            if 'Server started on port' in open(OUT + '/program.log', errors='replace').read():
                break
        call('/', 'GET', None)  # the first request's own start (thread-locals, themes), not a job's
        if BEHIND:
            sign_up()
        tests = {f[:-5]: open(os.path.join(d, f), errors='replace').read() for d, _, fs in os.walk('src/test/java') for f in fs if f.endswith('Test.java')}
        results = []
        # behind the licence, a call under the application's names that may rename or delete it goes last, so the calls before
        # find it (with no parameters ApplicationSettings!saveSettings blanks its link name, SandboxAction2!deleteSandbox renames it)
        for job in sorted(jobs(), key=lambda j: 0 if not BEHIND or '/jobs/' not in j[2] else 2 if re.search(r'!(saveSettings|\w*[Ss]andbox)', j[2]) else 1 if re.search(r'!(delete|remove|rename)', j[2]) else 0):
            start = os.path.getsize(OUT + '/program.log')
            status, answer = call(*job[2:])
            time.sleep(0.05)
            with open(OUT + '/program.log', errors='replace') as f:
                f.seek(start)
                log = condense(f.read())
            if status == 500 and not EXC.search(log):  # an exception the container reports (its root cause last)
                pre = html.unescape(answer).split('<pre>')[-1]
                log += '\n' + '\n'.join(pre.split('\n')[:1] + ['%s.%s' % f for f in re.findall(r'^\s+((?:com\.zoho\.creator|com\.adventnet\.appcreator)[\w.$]*)\.([\w$<>]+)\(', pre, re.M)[:4]])
            kind, reason = classify(status, answer, log, tests, job)
            results.append(dict(family=job[0], cls=job[1], url=job[2], status=status, kind=kind, reason=reason, answer=answer[:1000], log=log))
    finally:
        os.killpg(proc.pid, signal.SIGTERM)
    json.dump(results, open(OUT + '/results.json', 'w'), indent=1)
    write(results)


def write(results):
    names = {'a': 'the licence\'s own check, which keeps refusing behind it' if BEHIND else 'the account, space or application the refused licence never lets exist', 'b': 'another system with no stand-in behaviour', 'c': 'an answer without error (a result; the test that checks it)', 'd': 'other'}
    fams = ['Struts 1', 'Struts 2', 'REST']
    count = collections.Counter((r['family'], r['kind']) for r in results)
    lines = ['### Jobs and what stops them', ''] + textwrap.wrap(
        'Each mapped job called once from one start (`python3 .ci/jobs_stops.py%s`, which says how) with the simplest '
        'input, no parameters%s; classed by the log and the answer (%d calls: ' % (((' --behind-licence', ', behind the licence: the licence '
        'refuses here, and the calls, as the tests and tries, begin behind it (the admin signed up, an application `jobs` with a form '
        '`Items` and two records made through the program\'s own jobs first, the calls made with that session; an action mapped '
        'under the space\'s and application\'s names called under those)') if BEHIND else ('', '')) + (len(results),)) + '; '.join(
            '%s %s' % (f, ', '.join('(%s) %d' % (k, count[f, k]) for k in 'abcd')) for f in fams) + '). A job stands '
        'under each reason one of its calls gave.', 118, break_on_hyphens=False)
    for k in 'abcd':
        lines += ['', '(%s) %s:' % (k, names[k])]
        by = collections.defaultdict(lambda: collections.defaultdict(set))
        for r in results:
            if r['kind'] == k:
                pkg, cls = r['cls'].rsplit('.', 1)
                by[r['reason']][pkg].add(cls)
        shown = {reason: by.pop(reason) for reason in list(by) if reason.startswith('shown by')}
        for reason in sorted(by, key=lambda x: -sum(len(v) for v in by[x].values())):
            lines += textwrap.wrap('- %s: %s.' % (reason, '; '.join('`%s`: %s' % (p, ', '.join(sorted(c))) for p, c in sorted(by[reason].items()))), 118, subsequent_indent='  ', break_on_hyphens=False)
        if shown:  # a job a test calls gives its result: named in that test, not here (the section names what stops)
            lines += ['- shown by a test that calls its path: %d more jobs.' % len({(p, c) for v in shown.values() for p, cs in v.items() for c in cs})]
    readme = open('README.md').read()
    section = '<!-- jobs-stops -->\n' + '\n'.join(lines) + '\n<!-- /jobs-stops -->'
    readme = re.sub(r'<!-- jobs-stops -->.*?<!-- /jobs-stops -->', lambda m: section, readme, flags=re.S)
    open('README.md', 'w').write(readme)


if __name__ == '__main__':
    if '--again' in sys.argv:  # class the calls of the last run again (after changing RULES)
        tests = {f[:-5]: open(os.path.join(d, f), errors='replace').read() for d, _, fs in os.walk('src/test/java') for f in fs if f.endswith('Test.java')}
        results = json.load(open(OUT + '/results.json'))
        for r in results:
            r['kind'], r['reason'] = classify(r['status'], r['answer'], r['log'], tests, (r['family'], r['cls'], r['url']))
        write(results)
    else:
        main()
