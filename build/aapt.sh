# Unpacks the AAR dependencies (classes into target/classes), links src/main/res with their
# resources through Debian's aapt, writes R.java for every package and the resource APK Robolectric loads.
set -e
mkdir -p target/classes target/generated-sources/r target/classes/com/android/tools
res=""; pk="com.common.pay:com.common.login.ui:com.common.feedback:com.moloco.sdk"
for a in target/aar/*.aar; do
  d=target/aar/$(basename "$a" .aar); mkdir -p "$d"; (cd "$d" && jar xf "../$(basename "$a")")
  [ -f "$d/classes.jar" ] && (cd target/classes && jar xf "../../$d/classes.jar")
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then res="$res -S $d/res"; pk="$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"; fi
done
aapt package -f -m -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $res \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) --auto-add-overlay --extra-packages "$pk" \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
printf 'android_resource_apk=%s\n' "$PWD/target/resources.ap_" > target/classes/com/android/tools/test_config.properties
