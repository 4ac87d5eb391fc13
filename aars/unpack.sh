#!/usr/bin/env bash
# Unpacks the copied dependencies: each AAR's classes (and each plain jar) into classes/, this
# module's jar on the app's class path; each AAR's res/ and manifest stay in unpacked/<name>/ for
# aapt. androidx.test:monitor's classes.jar stays apart, for the tests alone.
set -euo pipefail
target=$1
mkdir -p "$target/classes" "$target/unpacked"
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/unpacked/$name"
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  [ "$name" = androidx.test.monitor ] && continue
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then (cd "$target/classes" && unzip -qo "$jar" -x 'META-INF/*'); fi
  done
done
for jar in "$target"/aar/*.jar; do
  if [ -f "$jar" ]; then (cd "$target/classes" && unzip -qo "$jar" -x 'META-INF/*' 'module-info.class'); fi
done
