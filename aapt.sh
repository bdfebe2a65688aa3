#!/bin/bash
# Runs in generate-sources, after maven-dependency-plugin copied every AAR (all scopes) to $T/aar/.
# 1) puts each AAR's classes.jar (and libs/*.jar) into target/classes (=> compile + test class path)
# 2) aapt: R.java for the app + every library package that has resources; binary resources apk for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
T=${1:-target}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p "$T/classes" "$T/generated-sources/r"
S=() P=()
for a in "$T"/aar/*.aar; do
  d=${a%.aar}/
  unzip -qo "$a" -d "$d"
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"
  done
  [ -d "$d"res ] && S+=(-S "${d}res")
  if [ -s "$d"R.txt ]; then
    P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -n1)")
  fi
done
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" "${A[@]}" \
  -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$(printf '%s\n' "${P[@]}" | sort -u | paste -sd:)"
