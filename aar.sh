#!/bin/sh
# Called by Maven in generate-sources, after the dependency plugin copied the AARs to target/aar
# (runtime) and target/test-aar (test): unpacks their classes into target/classes (resp.
# target/test-classes), then runs aapt over the app's and the AARs' resources, which writes one
# R.java a package into target/generated-sources/r and the resource table target/resources.ap_.
set -eu
cd "$(dirname "$0")"

unpack() { # $1 = the .aar, $2 = class directory
  d=${1%.aar}
  unzip -qo "$1" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
  done
}

res= pkgs=
for aar in target/aar/*.aar; do
  unpack "$aar" target/classes
  d=${aar%.aar}
  if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
for aar in target/test-aar/*.aar; do
  unpack "$aar" target/test-classes
done

mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${pkgs#:}" \
  -J target/generated-sources/r -F target/resources.ap_
