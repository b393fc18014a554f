# Unpacks the AARs into target/classes and makes R (app, core library and every AAR package) and
# resources.ap_ with aapt, then tells Robolectric where they are.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools $T/classes
RES=""; PKGS="com.project.core"
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; mkdir -p $d; (cd $d && jar xf ../$(basename $a))
  [ -f $d/classes.jar ] && (cd $T/classes && jar xf ../../$d/classes.jar)
  case $d in *support-*) continue;; esac
  [ -d "$d/res" ] && RES="$RES -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ -n "$p" ] && PKGS="$PKGS:$p"
done
rm -rf $T/classes/META-INF
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res $RES \
  $([ -d src/main/assets ] && echo -A src/main/assets) -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$PKGS" -F $T/resources.ap_
printf 'android_resource_apk=%s\nandroid_custom_package=com.dalnonia.zhongke\n' "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
