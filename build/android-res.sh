#!/bin/bash
# Runs in Maven's generate-sources phase: $1 = target dir, $2 = project basedir.
# Unzips the AARs (their classes go onto the class path), links every res/ with Debian's aapt
# against framework-res.apk and writes the R classes. Needs the apt packages aapt and android-framework-res.
set -euo pipefail
T=$1; B=$2
AARS=$T/aars; W=$T/aapt; GEN=$T/generated-sources/r; CLS=$T/classes
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
rm -rf "$W" "$GEN" "$AARS" "$T/compile-src"; mkdir -p "$W/res" "$GEN" "$CLS" "$AARS"
for a in "$T"/aar-files/*.aar; do n=$(basename "$a" .aar); mkdir -p "$AARS/$n"; (cd "$AARS/$n" && unzip -qo "$a"); done
S=(); P=()
for d in "$AARS"/*/; do
  n=$(basename "$d")
  [ -f "$d/classes.jar" ] && (cd "$CLS" && unzip -qo "$d/classes.jar" -x 'META-INF/MANIFEST.MF' 'META-INF/*.kotlin_module' 2>/dev/null)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then cp -r "$d/res" "$W/res/$n"; S+=(-S "$W/res/$n"); fi
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
python3 "$B/build/aapt-compat.py" "$W"/res/*
# The SDK fragments keep R classes of their own packages.
P+=(io.rong.locationKit io.rong.imkit com.mpaas.android.verify.zeta com.mpaas.control com.alibaba.ariver.commonability.bluetooth.build com.drabelio.zeta
    com.alipay.mobile.android.security.upgrade com.mpaas.mriver.jsapi com.mpaas.mriver com.alipay.mobile.nebulauc
    com.alibaba.ariver.commonability.map com.drabelio.openui)
P+=(com.alipay.mobile.beephoto com.alipay.mobile.beevideo)
EXTRA=$(IFS=:; echo "${P[*]}")
aapt package -f --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${S[@]}" -A "$B/src/main/assets" \
  --extra-packages "$EXTRA" -I "$FW" -F "$W/resources.ap_" -m -J "$GEN"
python3 "$B/build/fix-r.py" "$GEN" "$AARS"/*/
