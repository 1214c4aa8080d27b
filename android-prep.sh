#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin), after maven-dependency-plugin has
# copied the AARs to target/aars/{main,test}. It
#  1. unpacks each AAR; its classes.jar (+ libs/*.jar) go to target/classes (main AARs) or
#     target/test-classes (test AARs), which Maven already has on the compile/test class paths;
#  2. copies each AAR's res/ and rewrites the few aapt2-only constructs that Debian's aapt (v1) rejects;
#  3. runs aapt against Debian's framework-res.apk: R.java for the app package and every library
#     package that has an R.txt, plus target/resources.ap_ (binary resources + manifest);
#  4. writes com/android/tools/test_config.properties for Robolectric onto the test class path.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target; A=$T/aars; RES=$T/aar-res; GEN=$T/generated-sources/r
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FRAMEWORK ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }
rm -rf "$RES" "$GEN"; mkdir -p "$RES" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"
S=(); PKGS=()
for kind in main test; do
  out=$T/classes; [ $kind = test ] && out=$T/test-classes
  for aar in "$A/$kind"/*.aar; do
    name=$(basename "${aar%.aar}"); d=$A/$kind/$name
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$out"; done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      cp -r "$d/res" "$RES/$name"; S+=(-S "$RES/$name")
    fi
    [ -s "$d/R.txt" ] && PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  done
done
# aapt2-only syntax -> aapt syntax; android:lStar (API 31) -> local attr of the same field name
find "$RES" -path '*/values*/*.xml' -exec perl -pi -e '
  s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
  s{(<attr\b[^>]*?)\s+format="[^"]*"([^>]*\bname="android:)}{$1$2}g;
  s{(<attr\b[^>]*\bname="android:[^"]*")\s+format="[^"]*"}{$1}g;
  s{<attr name="android:lStar"\s*/>}{<attr name="android_lStar" format="float"/>}g;' {} +
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" -A src/main/assets \
  -I $FRAMEWORK --extra-packages "$EXTRA" -J "$GEN" -F "$T/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$T/resources.ap_" "$PWD/src/main/assets" com.bramelia.pianoplay \
  > "$T/test-classes/com/android/tools/test_config.properties"
