#!/usr/bin/env bash
# Unpacks the AARs Maven copied to target/aars (classes into target/classes, resources beside),
# then runs Debian's aapt over the app's and the libraries' resources: R.java for the app and
# every R package the code imports, R2 for the ButterKnife modules, and the resource package
# target/resources.ap_ that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/aar $t/classes $t/generated-sources/r
res=(-S src/main/res)
pkgs=(com.fenriza.commoncore com.welnelia.artwork com.welnelia.localfile com.welnelia.mediaeditor com.tencent.qcloud.ugckit)
for aar in $t/aars/*.aar; do
    d=$t/aar/$(basename "$aar" .aar)
    if [ ! -e "$d/.done" ]; then
        rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qq -o "$jar" -x 'META-INF/*' -d $t/classes 2>/dev/null || true
        done
        touch "$d/.done"
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && pkgs+=("$p")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.ap_
for p in com.welnelia.artwork com.welnelia.mediaeditor; do
    dir=$t/generated-sources/r/${p//.//}
    sed 's/public final class R {/public final class R2 {/' "$dir/R.java" > "$dir/R2.java"
done
