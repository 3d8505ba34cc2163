#!/usr/bin/env bash
# Android resource step of the Maven build (generate-sources):
#  - unpacks the AARs that Maven copied to target/aar-files and puts each one's classes.jar and libs/*.jar on the class path (target/classes),
#  - points the support-library names in SmartRefreshLayout's classes at AndroidX (scripts/jetify.py),
#  - compiles src/main/res with every AAR's res/ through Debian's aapt into R.java and target/resources.ap_,
#  - writes the test_config.properties that Robolectric reads,
#  - writes target/hosts: stubs/hosts on a loopback address of this build's own, so that the backend stand-in of a
#    build in another clone on this machine keeps its port.
set -euo pipefail
framework=$1
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
mkdir -p "$t/aars" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
for a in "$t"/aar-files/*.aar; do
  d=$t/aars/$(basename "$a" .aar)
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
done

res=(-S "$base/src/main/res")
pkgs=com.qw.commonutilslib:com.hyphenate.easeui
for d in "$t"/aars/*/; do
  [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*' >/dev/null 2>&1 || true; }
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$t/classes" -x 'META-INF/*' >/dev/null 2>&1 || true; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  fi
done
python3 "$base/scripts/jetify.py" "$t/classes/com/scwang"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  "${res[@]}" "${assets[@]}" --extra-packages "$pkgs" -J "$t/generated-sources/r" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.qw.yjlive
PROPS

loopback=127.$((RANDOM % 254 + 1)).$((RANDOM % 254 + 1)).$((RANDOM % 254 + 1))
sed "s/^127\.0\.0\.1 /$loopback /" "$base/stubs/hosts" > "$t/hosts"
