#!/usr/bin/env bash
# Compiles the app's res with the AARs' res copies into one resource package and writes R for
# ir.ixtazo and for every library package that has resources.
set -euo pipefail
main=$1 aars=$2 framework=$3 rdir=$4 apk=$5
res_args=()
for d in "$aars"/*/res; do res_args+=(-S "$d"); done
mkdir -p "$rdir"
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" -S "$main/res" "${res_args[@]}" \
    -I "$framework" -J "$rdir" --extra-packages "$(cat "$aars/packages.txt")" -F "$apk"
