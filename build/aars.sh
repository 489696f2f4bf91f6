#!/usr/bin/env bash
# Run by Maven (pom.xml) after copy-dependencies: unpacks the AARs, puts their classes on the class
# path, makes R and the resource table with Debian's aapt, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
U=$T/aar
rm -rf $U $T/r
mkdir -p $U $T/r $T/classes $T/test-classes/com/android/tools
pkgs=()
res=()
for a in $T/aars/*.aar $T/test-aars/*.aar; do
    n=$(basename "$a" .aar)
    case $a in
        $T/test-aars/*) [ -f $T/aars/$n.aar ] && continue; out=$T/test-classes ;;
        *) out=$T/classes ;;
    esac
    d=$U/$n
    unzip -qo "$a" -d $d
    for j in $d/classes.jar $d/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d $out
    done
    [ $out = $T/test-classes ] && continue
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)")
    case $n in com.android.support.*) rm -rf $d/res ;; esac
    [ -d $d/res ] || continue
    # aapt v1 reads neither <id name=""/>, nor a format on a re-declared android: attr, nor a
    # forward @id/ reference
    find $d/res -name '*.xml' -path '*values*' -exec sed -i \
        -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' \
        -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    find $d/res -name '*.xml' -path '*layout*' -exec sed -i 's/="@id\//="@+id\//g' {} +
    res+=(-S $d/res)
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -J $T/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=animate.me
EOF
