#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied and links the Android resources with Debian's aapt.

Maven puts no AAR on a class path, so each AAR's classes.jar (and libs/*.jar) is unzipped into
target/classes (test-scope AARs into target/test-classes). aapt then makes the R classes of the
app, the library and every AAR package, and the resources apk that Robolectric reads.

usage: prepare.py <target dir> <project dir>
"""
import hashlib
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# The project keeps its own R classes for these packages under src/main/java; their ids are pinned
# in res/values/public.xml, so aapt makes no second R for them.
HAND_KEPT_R = {"androidx.cardview", "androidx.lifecycle.ktx", "androidx.lifecycle.viewmodel.ktx",
               "androidx.savedstate.ktx"}
APP_R = ["au.edu", "whiz.u.library"]


def unpack(aar, into, classes):
    name = os.path.splitext(os.path.basename(aar))[0]
    out = os.path.join(into, name)
    if os.path.isdir(out):
        shutil.rmtree(out)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    jars = [os.path.join(out, "classes.jar")]
    libs = os.path.join(out, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    for jar in jars:
        if os.path.isfile(jar):
            with zipfile.ZipFile(jar) as z:
                for entry in z.namelist():
                    if entry.endswith((".class", ".kotlin_module")) or not (
                            entry.startswith("META-INF/") or entry.endswith("/")):
                        z.extract(entry, classes)
    return out


def package_of(manifest):
    with open(manifest, encoding="utf-8") as f:
        return re.search(r'package="([^"]+)"', f.read()).group(1)


def fix_res(res):
    """aapt v1 refuses format= on an android: attr inside declare-styleable (constraintlayout 2.0.4)."""
    for root, _, files in os.walk(res):
        for f in files:
            if f.endswith(".xml") and os.path.basename(root).startswith("values"):
                p = os.path.join(root, f)
                with open(p, encoding="utf-8") as h:
                    text = h.read()
                fixed = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", text)
                fixed = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", fixed)
                if fixed != text:
                    with open(p, "w", encoding="utf-8") as h:
                        h.write(fixed)


def stamp(target, project):
    """A digest of the inputs, so an unchanged build skips the unpacking and linking."""
    h = hashlib.sha256()
    paths = [os.path.join(project, "src/main/AndroidManifest.xml"), os.path.abspath(__file__)]
    for scope in ("aars", "test-aars"):
        d = os.path.join(target, scope)
        if os.path.isdir(d):
            paths += [os.path.join(d, f) for f in sorted(os.listdir(d))]
    for d, _, fs in sorted(os.walk(os.path.join(project, "src/main/res"))):
        paths += [os.path.join(d, f) for f in sorted(fs)]
    for p in paths:
        h.update(p.encode())
        with open(p, "rb") as f:
            h.update(f.read())
    return h.hexdigest()


def main():
    target, project = sys.argv[1], sys.argv[2]
    digest = stamp(target, project)
    done = os.path.join(target, "prepare.stamp")
    if os.path.isfile(done) and open(done).read() == digest and os.path.isfile(
            os.path.join(target, "classes", "androidx", "appcompat", "R.class")):
        return
    unpacked = os.path.join(target, "aar-unpacked")
    res_dirs, packages = [], []
    for scope, classes in (("aars", "classes"), ("test-aars", "test-classes")):
        src = os.path.join(target, scope)
        if not os.path.isdir(src):
            continue
        dest = os.path.join(target, classes)
        os.makedirs(dest, exist_ok=True)
        for aar in sorted(os.listdir(src)):
            if not aar.endswith(".aar"):
                continue
            out = unpack(os.path.join(src, aar), os.path.join(unpacked, scope), dest)
            if scope != "aars":
                continue
            res = os.path.join(out, "res")
            if os.path.isdir(res) and os.listdir(res):
                fix_res(res)
                res_dirs.append(res)
            pkg = package_of(os.path.join(out, "AndroidManifest.xml"))
            if pkg not in HAND_KEPT_R and pkg not in packages:
                packages.append(pkg)
    gen = os.path.join(target, "generated-sources", "r")
    if os.path.isdir(gen):
        shutil.rmtree(gen)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(project, "src/main/AndroidManifest.xml"),
           "-S", os.path.join(project, "src/main/res")]
    for r in res_dirs:
        cmd += ["-S", r]
    cmd += ["-I", FRAMEWORK, "-J", gen, "--extra-packages", ":".join(APP_R + packages),
            "-F", os.path.join(target, "resources.ap_")]
    subprocess.run(cmd, check=True)
    # The AARs' own R classes are compiled here, so that the Kotlin compiler parses only the app's.
    lib_r = [os.path.join(d, f) for d, _, fs in os.walk(gen) for f in fs
             if os.path.relpath(d, gen).replace(os.sep, ".") not in ["au.edu.quametra"] + APP_R]
    subprocess.run(["javac", "-nowarn", "-d", os.path.join(target, "classes")] + lib_r, check=True)
    for f in lib_r:
        os.remove(f)
    with open(done, "w") as f:
        f.write(digest)


if __name__ == "__main__":
    main()
