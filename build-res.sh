#!/usr/bin/env bash
# Unpacks the AARs in target/aar and aar-test (tests only) onto the class path, runs aapt for R
# and the resources apk, and points Robolectric at it.
set -euo pipefail
cd target
rm -rf x generated-sources/r && mkdir -p x classes test-classes/com/android/tools tmp generated-sources/r
res=(-S ../src/main/res) packages=() seen=" "
for a in aar/*.aar aar-test/*.aar; do
    n=x/$(basename "$a" .aar)
    if [[ $a == aar-test/* ]]; then [ -e "aar/${a#aar-test/}" ] && continue; out=test-classes; else out=classes; fi
    mkdir -p "$n" && unzip -qo "$a" -d "$n"
    for j in "$n"/classes.jar "$n"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
    [[ $out == classes && -d $n/res && -n $(ls -A "$n/res") ]] || continue
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$n/AndroidManifest.xml" | head -1)")
    # Some AARs ship byte-identical res trees (androidx.core and support-compat); aapt takes one copy.
    h=$(cd "$n/res" && find . -type f | sort | xargs cat | md5sum | cut -c1-32)
    [[ $seen == *" $h "* ]] && continue
    seen+="$h " res+=(-S "$n/res")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    -J generated-sources/r -F resources.apk --extra-packages "$(IFS=:; echo "${packages[*]}")"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' "$PWD/../src/main/AndroidManifest.xml" \
    "$PWD/resources.apk" com.pelberel.mp4downloader.videodownloader > test-classes/com/android/tools/test_config.properties
