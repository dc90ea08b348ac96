#!/usr/bin/env python3
"""Build step run by Maven at generate-sources (see pom.xml).

Maven cannot put an AAR on a class path, and Debian's aapt v1 cannot read the resources of newer AARs
as shipped. This script:
  1. unpacks every AAR that maven-dependency-plugin copied to target/aars/{main,test};
  2. puts each AAR's classes.jar and libs/*.jar into target/classes (main) or target/test-classes (test only);
  3. rewrites the AARs' resources into a form aapt v1 accepts;
  4. runs aapt once: R.java for the app and every library package, and the binary resources apk;
  5. writes Robolectric's test_config.properties so that tests use that apk and the manifest;
  6. copies src/main/java to target/sources, less the files that build/excluded.txt lists (first-commit files
     that cannot compile yet; README says why), for kotlinc and javac.
"""
import os, re, shutil, subprocess, sys, zipfile

target = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else 'target')
base = os.path.dirname(target)
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
unpacked = os.path.join(target, 'aar')
gen = os.path.join(target, 'generated-sources', 'r')
classes = os.path.join(target, 'classes')
test_classes = os.path.join(target, 'test-classes')


def unpack(aar, dest):
    if os.path.isdir(dest) and os.path.getmtime(dest) >= os.path.getmtime(aar):
        return False
    shutil.rmtree(dest, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    return True


def extract_jar(jar, out):
    with zipfile.ZipFile(jar) as z:
        for n in z.namelist():
            # Kotlin finds a library's top-level functions through its META-INF/*.kotlin_module.
            if n.endswith('/') or n.startswith('META-INF/') and not (n.startswith('META-INF/services/')
                                                                      or n.endswith('.kotlin_module')):
                continue
            z.extract(n, out)


VERSION_DIR = re.compile(r'-v(\d+)$')


def rewrite_res(res):
    """Text rewrites that let aapt v1 read resources written for aapt2."""
    for d in os.listdir(res):
        m = VERSION_DIR.search(d)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, d))
    macros = {}
    for d in os.listdir(res):
        for f in os.listdir(os.path.join(res, d)):
            if not f.endswith('.xml'):
                continue
            p = os.path.join(res, d, f)
            with open(p, encoding='utf-8') as fh:
                t = fh.read()
            o = t
            if d.startswith('values'):
                for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', t):
                    macros[name] = value
                t = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', t)
                t = re.sub(r'<id name=', '<item type="id" name=', t)
                t = re.sub(r'<attr name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', t)
                t = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', t)
                t = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', t)
                t = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                           r'<item type="dimen" format="fraction" name="\1">\2</item>', t)
            else:
                t = t.replace('"@id/', '"@+id/')
                t = re.sub(r'\s+android:lStar="[^"]*"', '', t)
            if t != o:
                with open(p, 'w', encoding='utf-8') as fh:
                    fh.write(t)
    if macros:
        for d in os.listdir(res):
            for f in os.listdir(os.path.join(res, d)):
                p = os.path.join(res, d, f)
                if not f.endswith('.xml'):
                    continue
                with open(p, encoding='utf-8') as fh:
                    t = fh.read()
                o = t
                for name, value in macros.items():
                    t = t.replace('"@macro/%s"' % name, '"%s"' % value).replace('>@macro/%s<' % name, '>%s<' % value)
                if t != o:
                    with open(p, 'w', encoding='utf-8') as fh:
                        fh.write(t)


def main():
    os.makedirs(classes, exist_ok=True)
    os.makedirs(test_classes, exist_ok=True)
    main_aars = sorted(os.listdir(os.path.join(target, 'aars', 'main')))
    test_aars = [a for a in sorted(os.listdir(os.path.join(target, 'aars', 'test'))) if a not in main_aars]
    res_dirs, packages, assets = [], [], []
    for scope, names, out in (('main', main_aars, classes), ('test', test_aars, test_classes)):
        for a in names:
            dest = os.path.join(unpacked, a[:-4])
            fresh = unpack(os.path.join(target, 'aars', scope, a), dest)
            jars = [os.path.join(dest, 'classes.jar')]
            libs = os.path.join(dest, 'libs')
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
            stamp = os.path.join(out, '.aar-' + a)
            if fresh or not os.path.exists(stamp):
                for j in jars:
                    if os.path.exists(j):
                        extract_jar(j, out)
                open(stamp, 'w').close()
            res = os.path.join(dest, 'res')
            if scope == 'main' and os.path.isdir(res) and os.listdir(res):
                if fresh:
                    rewrite_res(res)
                res_dirs.append(res)
            if scope == 'main' and os.path.isdir(os.path.join(dest, 'assets')):
                assets.append(os.path.join(dest, 'assets'))
            manifest = os.path.join(dest, 'AndroidManifest.xml')
            if scope == 'main' and os.path.isdir(res) and os.path.exists(manifest):
                with open(manifest, encoding='utf-8') as fh:
                    pkg = re.search(r'package="([^"]+)"', fh.read()).group(1)
                if pkg not in packages:
                    packages.append(pkg)

    merged_assets = os.path.join(target, 'assets')
    shutil.rmtree(merged_assets, ignore_errors=True)
    for a in [os.path.join(base, 'src', 'main', 'assets')] + assets:
        if os.path.isdir(a):
            shutil.copytree(a, merged_assets, dirs_exist_ok=True)

    # As Gradle does: the application id (BuildConfig.APPLICATION_ID) fills ${applicationId} and becomes the
    # package, while R stays in the namespace that the source manifest names; class names are made absolute.
    # BuildConfig's version code and name become the manifest's.
    with open(os.path.join(base, 'src', 'main', 'java', 'com', 'brivitro', 'android', 'BuildConfig.java'),
              encoding='utf-8') as fh:
        build_config = fh.read()
    application_id = re.search(r'APPLICATION_ID = "([^"]+)"', build_config).group(1)
    version = (re.search(r'VERSION_CODE = (\d+)', build_config).group(1),
               re.search(r'VERSION_NAME = "([^"]+)"', build_config).group(1))
    with open(os.path.join(base, 'src', 'main', 'AndroidManifest.xml'), encoding='utf-8') as fh:
        text = fh.read()
    namespace = re.search(r'package="([^"]+)"', text).group(1)
    text = text.replace('${applicationId}', application_id).replace('package="%s"' % namespace,
                                                                    'package="%s"' % application_id)
    text = text.replace('android:name=".', 'android:name="%s.' % namespace)
    text = text.replace('<manifest ', '<manifest android:versionCode="%s" android:versionName="%s" ' % version, 1)
    manifest = os.path.join(target, 'AndroidManifest.xml')
    with open(manifest, 'w', encoding='utf-8') as fh:
        fh.write(text)
    apk = os.path.join(target, 'resources.ap_')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-I', FRAMEWORK,
           '-S', os.path.join(base, 'src', 'main', 'res')]
    for r in res_dirs:
        cmd += ['-S', r]
    if os.path.isdir(merged_assets):
        cmd += ['-A', merged_assets]
    # The app's own components read R from their packages too. A package whose R class the first
    # commit already holds (androidx.lifecycle.runtime) gets none here.
    packages += ['com.fentavio.storyly', 'com.talsano.surveys']
    packages = [p for p in packages if not os.path.isdir(os.path.join(base, 'src', 'main', 'java', *p.split('.')))
                or p.startswith('com.')]
    cmd += ['--custom-package', namespace, '--extra-packages', ':'.join(packages), '-J', gen, '-F', apk]
    if subprocess.run(cmd).returncode != 0:
        sys.exit('aapt failed')

    config_dir = os.path.join(test_classes, 'com', 'android', 'tools')
    os.makedirs(config_dir, exist_ok=True)
    with open(os.path.join(config_dir, 'test_config.properties'), 'w') as fh:
        fh.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.brivitro.android\n'
                 % (manifest, apk))

    sources = os.path.join(target, 'sources')
    src = os.path.join(base, 'src', 'main', 'java')
    with open(os.path.join(base, 'build', 'excluded.txt'), encoding='utf-8') as fh:
        excluded = {l.strip() for l in fh if l.strip() and not l.startswith('#')}
    shutil.rmtree(sources, ignore_errors=True)
    # Classes of files that are now excluded must not linger from an earlier compile.
    for own in ('com/brivitro', 'com/fentavio', 'com/mirinix', 'com/talsano'):
        shutil.rmtree(os.path.join(classes, own), ignore_errors=True)
    shutil.copytree(src, sources, copy_function=shutil.copy2,
                    ignore=lambda d, names: [n for n in names
                                             if os.path.relpath(os.path.join(d, n), src) in excluded])


main()
