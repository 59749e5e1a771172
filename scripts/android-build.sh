#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (their classes onto the class path) and runs
# Debian's aapt on the app's res and theirs: R.java for the app and every library package, and the
# resources apk that Robolectric reads (see src/test/resources/com/android/tools/test_config.properties).
set -e
t=target
rm -rf $t/aar/x $t/generated-sources/r
mkdir -p $t/aar/x $t/classes $t/test-classes $t/generated-sources/r
unpack() { # aar, classes folder
  local d=$t/aar/x/$(basename "$1" .aar)
  unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    # exit 11: the jar has no META-INF to leave out
    [ -f "$j" ] && { unzip -qo "$j" -d "$2" -x 'META-INF/*' || [ $? = 11 ]; }
  done
  return 0
}
for a in $t/aar/main/*.aar; do unpack "$a" $t/classes; done
for a in $t/aar/all/*.aar; do
  [ -f $t/aar/main/$(basename "$a") ] || unpack "$a" $t/test-classes
done
# Only the support library's res: the androidx AARs of firebase clash with it in aapt.
res=() pkgs=()
for d in $t/aar/x/com.android.support.*; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
