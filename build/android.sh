#!/usr/bin/env bash
# Joins the AARs that Maven copied to target/aar to the build, as the Android Gradle plugin would:
# their classes go to target/classes, and Debian's aapt makes R for the app and every library from
# all their resources, with the resource APK that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
out=$PWD/target
res=(-S src/main/res)
packages=()
mkdir -p "$out/classes" "$out/generated-sources/r"
for aar in "$out"/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$out/classes"
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" \
  -M src/main/AndroidManifest.xml "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
# the app's own sources hold the Manifest class with its permission
rm -f "$out/generated-sources/r/com/veldavia/communitystaff/Manifest.java"
