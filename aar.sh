#!/bin/sh
# Unpacks each AAR that maven-dependency-plugin copied to target/aar: its classes go to
# target/classes, its res joins ours in one aapt run that writes the R classes to target/r and
# the resource apk that Robolectric reads to target/resources.ap_.
set -e
cd target
mkdir -p classes r
res=""
packages=""
for aar in aar/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d classes -x 'META-INF/*'
    done
    [ -d "$dir/res" ] && res="$res -S $dir/res"
    if [ -s "$dir/R.txt" ]; then
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        packages="${packages:+$packages:}$package"
    fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
    -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J r -F resources.ap_
