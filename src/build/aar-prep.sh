#!/usr/bin/env bash
# Makes AAR dependencies usable by a plain Maven build (run by exec-maven-plugin in the initialize phase).
#
#   aar-prep.sh <aar-list> <classes-dir> <work-dir>
#
# <aar-list>: the file maven-dependency-plugin:build-classpath wrote (AAR paths joined by ':', in Maven's
# resolution order). For every AAR, its classes.jar and libs/*.jar are unpacked into <classes-dir>
# (target/classes or target/test-classes, which Maven already puts on the class path), and its
# AndroidManifest.xml, R.txt and res/ are kept under <work-dir>/NN-<name>/ for aapt.
set -euo pipefail
list=$1 classes=$2 work=$3
rm -rf "$work" && mkdir -p "$classes" "$work"
[ -s "$list" ] || exit 0
IFS=':' read -r -a aars < "$list" || true   # the file has no trailing newline
n=0
for aar in "${aars[@]}"; do
  n=$((n + 1))
  dir=$work/$(printf '%02d' "$n")-$(basename "$aar" .aar)
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
  done
  rm -rf "$dir"/classes.jar "$dir"/libs
done
