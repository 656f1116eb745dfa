#!/usr/bin/env bash
# Build step run by pom.xml (exec-maven-plugin) after the AARs are copied into target/aar:
# unpacks each one, puts its classes on the class path (target/classes), links src/main/res with the AARs'
# res through Debian's aapt into R classes and a resource package, and tells Robolectric where
# they are. Arguments: the build directory, framework-res.apk.
set -euo pipefail
target=$1
cd "$target"
res="" packages=""
for file in aar/*.aar; do
    aar=${file%.aar}
    rm -rf "$aar" && mkdir "$aar" && (cd "$aar" && jar xf "../${file#aar/}")
    if [[ -f $aar/classes.jar ]]; then
        (mkdir -p classes && cd classes && jar xf "../$aar/classes.jar")
    fi
    if [[ -d $aar/res ]]; then
        # Debian's aapt rejects <id name="x"/>; the same item written out in full links.
        find "$aar/res" -name '*.xml' -path '*values*' \
            -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
        res="$res -S $aar/res"
    fi
    if [[ -s $aar/R.txt ]]; then
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml")"
    fi
done
mkdir -p generated-sources/r test-classes/com/android/tools
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -I "$2" -J generated-sources/r -F resources.ap_ \
    --custom-package com.quanebex.quizz.animal --extra-packages "${packages#:}"
cat > test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$(cd .. && pwd)/src/main/AndroidManifest.xml
android_custom_package=com.quanebex.quizz.animal
EOF
