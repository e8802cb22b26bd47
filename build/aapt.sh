#!/bin/bash
# Links the app's resources with those of the unpacked AARs: R.java for every package, and the resource
# table that Robolectric loads. $1: the build folder (default target); $2: the stand-in server's port, when it
# differs from the one in res/values/server.xml (so that two builds can run their tests side by side).
set -e
cd "$(dirname "$0")/.."
t=${1:-target}
mkdir -p $t/aar
s=() p=()
for a in $t/aars/*.aar; do n=$(basename "$a" .aar); [ -d $t/aar/$n ] || unzip -qo "$a" -d $t/aar/$n; done
# androidx.core 1.9 names android:lStar (API 31), which the API 29 framework lacks: link it as a plain attribute
sed -i 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#' $t/aar/core-*/res/values/values.xml
for d in $t/aar/*/; do
  [ -d "$d/res" ] || continue
  s+=(-S "$d/res")
  p+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
r=(-S src/main/res)
if [ -n "$2" ] && ! grep -q "127.0.0.1:$2/" src/main/res/values/server.xml; then
  # the first -S folder takes precedence
  mkdir -p $t/res-port/values
  sed "s#127.0.0.1:[0-9]*/#127.0.0.1:$2/#" src/main/res/values/server.xml > $t/res-port/values/server.xml
  r=(-S $t/res-port "${r[@]}")
fi
mkdir -p $t/generated-sources/r $t/generated-test-resources/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${r[@]}" "${s[@]}" \
  --extra-packages "$(IFS=:; echo "${p[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_
for j in $t/aar/*/classes.jar; do unzip -qo "$j" -d $t/classes -x 'META-INF/*' >/dev/null 2>&1 || true; done
cat > $t/generated-test-resources/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd $t && pwd)/resources.ap_
android_custom_package=com.example.jiangyk.lx
P
