#!/usr/bin/env bash
# Puts the AARs' classes on the class paths (target/aars -> target/classes, target/test-aars ->
# target/test-classes) and makes R and the binary resources file with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=(-S src/main/res)
pkgs=com.taldeno.avanza_lib
for f in $t/aars/*.aar $t/test-aars/*.aar; do
  d=$t/aar/$(basename "$f" .aar)
  out=$t/classes; [[ $f == $t/test-aars/* ]] && out=$t/test-classes
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out -x 'META-INF/*' 2>/dev/null; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    # com.google.android.gms.maps.R is kept in src/main/java as it is
    [ "$p" != com.google.android.gms.maps ] && pkgs+=:$p
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r --extra-packages "$pkgs" -F $t/resources.ap_
echo "android_resource_apk=$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
