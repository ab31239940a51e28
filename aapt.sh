#!/bin/sh
# Build step that mvn runs in generate-sources: unpacks the AARs that Maven copied to target/aar,
# puts their classes in target/classes (where javac and surefire see them), and runs Debian's aapt
# over the app's resources and the AARs' to make the R classes of the app and of every library,
# and the resource apk that Robolectric reads (as src/test/resources/com/android/tools/test_config.properties says).
set -e
out=target/aar-unpacked
rm -rf $out target/generated-sources/r
mkdir -p $out target/classes target/generated-sources/r
res="" assets="" packages=""
for aar in target/aar/*.aar; do
  dir=$out/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -d target/classes
  [ -d "$dir/res" ] && res="$res -S $dir/res"
  [ -n "$(ls -A "$dir/assets" 2>/dev/null)" ] && assets="$assets -A $dir/assets"
  packages="$packages:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res $assets \
  --extra-packages "${packages#:}" -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_
