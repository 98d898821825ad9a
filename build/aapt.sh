# Unpacks the AAR dependencies (classes into the build's classes folder), links src/main/res with
# their resources through Debian's aapt, and writes R.java for every package and the resource APK
# that Robolectric loads. Argument: the build folder (default target).
set -e
out=${1:-target}
mkdir -p "$out/classes/com/android/tools" "$out/generated-sources/r"
res=""; pk="com.common.pay:com.common.login.ui:com.common.feedback:com.moloco.sdk"
for a in "$out"/aar/*.aar; do
  d=${a%.aar}; mkdir -p "$d"; (cd "$d" && jar xf "$a")
  [ -f "$d/classes.jar" ] && (cd "$out/classes" && jar xf "$d/classes.jar")
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then res="$res -S $d/res"; pk="$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"; fi
done
aapt package -f -m -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res $res \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) --auto-add-overlay --extra-packages "$pk" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_"
printf 'android_resource_apk=%s\n' "$(cd "$out" && pwd)/resources.ap_" > "$out/classes/com/android/tools/test_config.properties"
