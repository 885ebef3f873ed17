#!/usr/bin/env bash
# Unpacks the AARs in TARGET/aars: their classes into TARGET/classes (the test AARs into
# TARGET/test-aar-classes), their res into TARGET/aar-res/<name>/res with the changes Debian's aapt
# needs, and the packages whose R aapt must write into TARGET/aar-res/packages.txt.
set -euo pipefail
target=$1
cd "$target"
[ -f aar-res/packages.txt ] && [ aar-res/packages.txt -nt aars ] && exit 0
rm -rf aar-res test-aar-classes
mkdir -p classes aar-res test-aar-classes
packages=()
for aar in aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=aar-res/$name
    mkdir -p "$dir"
    unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' R.txt AndroidManifest.xml -d "$dir" 2>/dev/null || true
    out=classes
    case $name in monitor-*|espresso-idling-resource-*) out=test-aar-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' -d "$out"
    done
    rm -rf "$dir"/classes.jar "$dir"/libs
    if [ -s "$dir/R.txt" ] && [ "$out" = classes ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
    if [ -d "$dir/res" ]; then
        # aapt v0.2 wants <item type="id">, no format on android: attrs, and ids defined at first use.
        find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
        find "$dir/res" -name '*.xml' -path '*/layout*' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
    else
        rmdir "$dir" 2>/dev/null || true
    fi
done
(IFS=:; echo "${packages[*]}") > aar-res/packages.txt
