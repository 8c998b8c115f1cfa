#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes R and the binary resources with Debian's aapt.
# Called by Maven in generate-sources (after copy-dependencies put the AARs into target/aar/<scope>/).
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK_RES=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target
rm -rf $T/aar-x $T/generated-sources/r
mkdir -p $T/aar-x $T/classes $T/test-classes $T/generated-sources/r
ressets=() packages=()
for aar in $T/aar/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  out=$T/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$out"
  dest=$T/classes; [ "$scope" = test ] && dest=$T/test-classes
  for jar in "$out"/classes.jar "$out"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest" -x "META-INF/*" 2>/dev/null || true
  done
  if [ "$scope" != test ] && { [ -d "$out/res" ] || [ -f "$out/R.txt" ]; }; then
    [ -d "$out/res" ] && ressets+=(-S "$out/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" \
  -S src/main/res "${ressets[@]}" -A src/main/assets -J $T/generated-sources/r -F $T/resources.apk \
  --extra-packages "$extra"
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=gartabex.com.washapp
PROPS
