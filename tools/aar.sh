#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that Maven resolved, puts their classes on the
# class path (target/classes, or target/test-classes for test-only AARs), and runs aapt once over
# the app's and the AARs' resources, writing final-constant R classes (and R2 copies) for every
# package that names them, and the resource apk that Robolectric reads.
set -euo pipefail
target=$1; framework=$2
cd "$(dirname "$0")/.."
mkdir -p "$target/aar" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

unpack() { # list-file classes-dir -> prints the unpacked folders in resolution order
  local list=$1 out=$2
  [ -s "$list" ] || return 0
  { tr ":" "\n" < "$list"; echo; } | while read -r aar; do
    [ -n "$aar" ] || continue
    local v a g dir
    v=$(basename "$(dirname "$aar")"); a=$(basename "$(dirname "$(dirname "$aar")")")
    g=$(dirname "$(dirname "$(dirname "$aar")")"); g=${g#*/repository/}; g=${g//\//.}
    dir="$target/aar/$g.$a.$v"
    if [ ! -f "$dir/.done" ]; then
      rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -qq -o "$jar" 2>/dev/null -x 'META-INF/*' -d "$out" || [ $? -eq 11 ]; }
      done
      touch "$dir/.done"
    fi
    echo "$dir"
  done
}

mapfile -t main_aars < <(unpack "$target/aar-compile.txt" "$target/classes")
# test-only AARs: those of the test list that the compile list lacks
tr ':' '\n' < "$target/aar-test.txt" | grep -vxF -f <(tr ':' '\n' < "$target/aar-compile.txt") | paste -sd: > "$target/aar-test-only.txt" || true
unpack "$target/aar-test-only.txt" "$target/test-classes" > /dev/null

res_args=(); pkgs=()
for dir in "${main_aars[@]}"; do
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f | head -1)" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done

# The app's own R packages: every package of the tree, but those that already hold an R.java.
manifest_pkg=$(grep -o 'package="[^"]*"' src/main/AndroidManifest.xml | head -1 | cut -d'"' -f2)
while read -r p; do
  [ "$p" = "$manifest_pkg" ] && continue
  [ -f "src/main/java/${p//.//}/R.java" ] && continue
  pkgs+=("$p")
done < <(find src/main/java -name '*.java' -printf '%h\n' | sed 's|^src/main/java/||; s|/|.|g' | sort -u;
         grep -rhoE 'com\.bramerel(\.[a-z_]+)*\.R2?\b' src/main/java | sed -E 's/\.R2?$//' | sort -u || true)

stamp="$target/aar/.aapt-stamp"
if [ ! -f "$stamp" ] || [ -n "$(find src/main/res src/main/AndroidManifest.xml src/main/assets -newer "$stamp" 2>/dev/null | head -1)" ] \
   || [ -n "$(find src/main/java -type d -newer "$stamp" | head -1)" ]; then
  rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
  assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res_args[@]}" "${assets[@]}" -J "$target/generated-sources/r" \
    --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" -F "$target/resources.ap_"
  # R2: the same ids under the name R2, for the packages whose code names R2
  { grep -rlE '\bR2\.' src/main/java || true; } | while read -r f; do
    p=$(grep -m1 -oE '^package [a-z0-9_.]+' "$f" | cut -d' ' -f2)
    grep -q "import com\.bramerel.*\.R2;" "$f" && p=$(grep -m1 -oE 'import com\.bramerel[a-z0-9_.]*\.R2;' "$f" | sed -E 's/import (.*)\.R2;/\1/')
    echo "$p"
  done | sort -u | while read -r p; do
    d="$target/generated-sources/r/${p//.//}"
    [ -f "$d/R.java" ] && sed 's/\bclass R\b/class R2/' "$d/R.java" > "$d/R2.java"
  done
  touch "$stamp"
fi
