#!/bin/bash
# Build step that pom.xml runs at generate-sources, after copy-dependencies has put the AARs and the
# pull-to-refresh apklib in target/aars. It
#  - unpacks each AAR's classes.jar and libs/*.jar into target/classes (test-only AARs into
#    target/test-classes), where javac, kotlinc and surefire see them;
#  - copies the apklib's Java sources to target/generated-sources/pulltorefresh;
#  - makes R for the app and every library with resources, and the resource package
#    target/resources.ap_, with Debian's aapt (framework-res.apk of android-framework-res);
#  - writes com/android/tools/test_config.properties for Robolectric's binary resource mode.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources

rm -rf $T/aar-x $GEN/r $GEN/pulltorefresh
mkdir -p $T/aar-x $T/classes $T/test-classes/com/android/tools $GEN/r $GEN/pulltorefresh

unpack_classes() { # $1 unpacked AAR, $2 destination
    local j
    for j in "$1"/classes.jar "$1"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
    rm -f "$2"/META-INF/*.SF "$2"/META-INF/*.RSA "$2"/META-INF/*.DSA
}

RES=()
PKGS=()
for a in $T/aars/main/*.aar $T/aars/main/*.apklib; do
    n=$(basename "$a")
    d=$T/aar-x/${n%.*}
    unzip -qo "$a" -d "$d"
    unpack_classes "$d" $T/classes
    [ -d "$d/src" ] && cp -r "$d/src/." $GEN/pulltorefresh/
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        # Newer idioms that aapt v1 rejects
        find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
            -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
        find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
        RES+=(-S "$d/res")
        if [ ! -f "$d/R.txt" ] || [ -s "$d/R.txt" ]; then
            PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
        fi
    fi
done
for a in $T/aars/test/*.aar; do
    [ -f "$a" ] || continue
    n=$(basename "$a")
    d=$T/aar-x/${n%.*}
    unzip -qo "$a" -d "$d"
    unpack_classes "$d" $T/test-classes
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -I $FRAMEWORK \
    -S src/main/res "${RES[@]}" -A src/main/assets \
    -J $GEN/r --custom-package jp.co.obdeto --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
    -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=jp.co.obdeto
EOF
