#!/usr/bin/env python3
"""Readies what Maven can't: the AARs' classes and resources, the R classes and the resource file.

1. Unpacks every AAR that android-libs/pom.xml lists (copied to target/android/aars) and joins
   their classes.jar files into target/android/android-libs.jar (the test-only ones into
   android-test-libs.jar), which pom.xml puts on the class path with scope system.
2. Copies each AAR's res/ with the rewrites Debian's aapt needs, then runs one `aapt package`
   over the app's res/ and theirs: R classes for the app and every library package in
   target/android/gen, the resource file target/android/resources.ap_.
3. Lays target/android/src: links to every file under src/main/java but those that the README's
   list of left-out files names, so that Maven compiles only what is in the build.
4. Writes the test_config.properties that points Robolectric at the manifest and resources.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
OUT = os.path.join(ROOT, 'target', 'android')
TEST_ONLY = ('monitor-', 'espresso-idling-resource-')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
# The project's own modules whose R the code imports besides com.paulomidia's.
MODULES = ('com.yalantis.ucrop', 'com.evrolix.mycolorpicker', 'com.evrolix.mystickers')


def run(*cmd):
    subprocess.run(cmd, check=True, cwd=ROOT)


def unpack_aars():
    aars = os.path.join(OUT, 'aars')
    run('mvn', '-q', '-f', 'android-libs/pom.xml', 'dependency:copy-dependencies',
        '-DoutputDirectory=' + aars)
    jars = {'android-libs.jar': [], 'android-test-libs.jar': []}
    libs = []
    for aar in sorted(glob.glob(os.path.join(aars, '*.aar'))):
        name = os.path.basename(aar)[:-4]
        dest = os.path.join(OUT, 'aar', name)
        shutil.rmtree(dest, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        target = 'android-test-libs.jar' if name.startswith(TEST_ONLY) else 'android-libs.jar'
        jars[target] += [os.path.join(dest, 'classes.jar')] + glob.glob(os.path.join(dest, 'libs', '*.jar'))
        res = os.path.join(dest, 'res')
        if os.path.isdir(res) and os.listdir(res):
            manifest = open(os.path.join(dest, 'AndroidManifest.xml'), encoding='utf-8').read()
            libs.append((re.search(r'package="([^"]+)"', manifest).group(1), fix_res(res)))
    for jar, parts in jars.items():
        join_jars(os.path.join(OUT, jar), parts)
    return libs


def join_jars(path, parts):
    seen = set()
    with zipfile.ZipFile(path + '.tmp', 'w', zipfile.ZIP_DEFLATED) as out:
        for part in parts:
            if not os.path.exists(part):
                continue
            with zipfile.ZipFile(part) as z:
                for entry in z.infolist():
                    if entry.filename not in seen and not entry.is_dir():
                        seen.add(entry.filename)
                        out.writestr(entry, z.read(entry))
    os.replace(path + '.tmp', path)


def fix_res(res):
    """The four rewrites that make Debian's aapt take the libraries' resources."""
    for path in glob.glob(os.path.join(res, '**', '*.xml'), recursive=True):
        text = open(path, encoding='utf-8').read()
        new = text.replace('"@id/', '"@+id/')
        if os.path.basename(os.path.dirname(path)).startswith('values'):
            new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', drop_repeated_attrs, new, flags=re.S)
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)
    return res


def drop_repeated_attrs(match):
    seen = set()

    def once(attr):
        if attr.group(0) in seen:
            return ''
        seen.add(attr.group(0))
        return attr.group(0)
    return re.sub(r'<attr name="[^"]+"\s*/>', once, match.group(0))


def aapt(libs):
    gen = os.path.join(OUT, 'gen')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
           '-I', FRAMEWORK, '-J', gen, '-F', os.path.join(OUT, 'resources.ap_'), '-S', 'src/main/res']
    if os.path.isdir(os.path.join(ROOT, 'src/main/assets')):
        cmd += ['-A', 'src/main/assets']
    for _, res in libs:
        cmd += ['-S', res]
    cmd += ['--extra-packages', ':'.join(sorted({p for p, _ in libs} | set(MODULES)))]
    run(*cmd)


def left_out():
    """The backquoted paths of the README's list of first-commit files left out of the build."""
    text = open(os.path.join(ROOT, 'README.md'), encoding='utf-8').read()
    section = text.split('<!-- left-out:start -->')[1].split('<!-- left-out:end -->')[0]
    return re.findall(r'^- `([^`]+)`', section, re.M)


def link_sources():
    src = os.path.join(ROOT, 'src', 'main', 'java')
    dest = os.path.join(OUT, 'src')
    shutil.rmtree(dest, ignore_errors=True)
    skipped = left_out()
    for folder, _, files in os.walk(src):
        for name in files:
            rel = os.path.relpath(os.path.join(folder, name), src)
            if any(rel == s or (s.endswith('/') and rel.startswith(s)) for s in skipped):
                continue
            os.makedirs(os.path.join(dest, os.path.dirname(rel)), exist_ok=True)
            os.symlink(os.path.join(folder, name), os.path.join(dest, rel))


def test_config():
    folder = os.path.join(OUT, 'test-config', 'com', 'android', 'tools')
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(ROOT, 'src/main/AndroidManifest.xml'))
        f.write('android_resource_apk=%s\n' % os.path.join(OUT, 'resources.ap_'))
        f.write('android_custom_package=com.paulomidia\n')


if __name__ == '__main__':
    os.makedirs(OUT, exist_ok=True)
    aapt(unpack_aars())
    link_sources()
    test_config()
