#!/usr/bin/env bash
# Runs Debian's aapt (v1) once over the app's res/ and the res/ of every AAR that aar-prep.sh unpacked.
#
#   aapt-r.sh <manifest> <app-res> <aar-work-dir> <java-out> <apk-out> <framework-res.apk>
#
# Writes R.java for the app package (final constants, so `case R.id.x:` compiles) and, through
# --extra-packages, the same R for the package of every AAR whose R.txt is non-empty (library code reads
# those R fields at run time), plus the resource APK (resources.arsc + binary XML + manifest) that
# Robolectric's binary resources mode loads.
set -euo pipefail
manifest=$1 appres=$2 work=$3 gen=$4 apk=$5 framework=$6
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework not found: apt-get install android-framework-res" >&2; exit 1; }
res=(-S "$appres")             # leftmost -S wins: the app's res/ overrides every library's
pkgs=()
for dir in "$work"/*; do        # NN- prefix = Maven's resolution order
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=(); [ -d "$(dirname "$manifest")/assets" ] && assets=(-A "$(dirname "$manifest")/assets")
rm -rf "$gen" && mkdir -p "$gen" "$(dirname "$apk")"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" "${res[@]}" "${assets[@]}" -I "$framework" \
  --extra-packages "$extra" -J "$gen" -F "$apk"
echo "aapt: R.java for the app + $(tr -cd : <<< "$extra:" | wc -c) library packages; $apk"
