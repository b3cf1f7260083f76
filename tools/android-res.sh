#!/usr/bin/env bash
# Android build steps that Maven has no plugin for; exec-maven-plugin runs this in generate-sources.
#  1. Unpacks each AAR that maven-dependency-plugin copied to AAR_DIR/main (runtime) and
#     AAR_DIR/test (test-only) into AAR_DIR/x/<name>/, and the AAR's classes.jar (+ libs/*.jar)
#     into CLASSES (test-only AARs: into TEST_CLASSES), which puts them on Maven's class paths.
#  2. Links the app's res/ with every runtime AAR's res/ using aapt v1 against framework-res.apk:
#     OUT/r/**/R.java  R of the app (package $R_PACKAGE) and of each library with resources
#     OUT/resources.ap_  binary manifest + resources.arsc + res/ + assets/, for Robolectric
# usage: android-res.sh AAR_DIR CLASSES TEST_CLASSES MANIFEST APP_RES APP_ASSETS OUT
# env:   AAPT (default aapt), ANDROID_FRAMEWORK_RES (default Debian's framework-res.apk),
#        R_PACKAGE (optional: R package when it differs from the manifest package),
#        R_EXTRA (optional: colon-separated extra packages that get the same R)
set -euo pipefail
aar_dir=$1 classes=$2 test_classes=$3 manifest=$4 app_res=$5 app_assets=$6 out=$7
aapt=${AAPT:-aapt}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v "$aapt" >/dev/null || { echo "android-res: no $aapt; apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "android-res: no $framework; apt-get install android-framework-res" >&2; exit 1; }

extract() { # ZIP DEST
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"
  else (cd "$2" && jar xf "$(realpath "$1")"); fi
}

res_args=() packages=()
for kind in main test; do
  [ "$kind" = main ] && dest=$classes || dest=$test_classes
  for aar in "$aar_dir/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    x="$aar_dir/x/$(basename "$aar" .aar)"
    if [ ! -f "$x.done" ] || [ "$aar" -nt "$x.done" ]; then
      rm -rf "$x"; extract "$aar" "$x"
      [ -f "$x/classes.jar" ] && extract "$x/classes.jar" "$dest"
      for j in "$x"/libs/*.jar; do [ -e "$j" ] && extract "$j" "$dest"; done
      if [ -d "$x/res" ]; then
        # aapt v1 predates three aapt2 habits of AAR resources:
        #  <id name="x"/>  ->  <item type="id" name="x"/>
        #  <attr format=".." name="android:x"/> in a declare-styleable is a redefinition to aapt v1
        #  @id/x before the @+id/x that declares it (document order) -> use @+id/x
        find "$x/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
          -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
        find "$x/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
      fi
      touch "$x.done"
    fi
    [ "$kind" = main ] || continue
    [ -d "$x/res" ] && res_args+=(-S "$x/res")
    # a library whose code reads its own R has a non-empty R.txt
    if [ -s "$x/R.txt" ]; then
      pkg=$(tr '\n' ' ' < "$x/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
      [ -n "$pkg" ] && packages+=("$pkg")
    fi
  done
done
# R_EXTRA: more packages of the app's own code that read R under their own name
extra=$(printf '%s\n' "${packages[@]}" ${R_EXTRA//:/ } | sort -u | paste -sd: -)

# nothing changed since the last link: keep R.java (and its timestamps, so javac has no work)
inputs="${R_PACKAGE:-} $extra ${res_args[*]}"
if [ -f "$out/resources.ap_" ] && [ "$inputs" = "$(cat "$out/inputs.txt" 2>/dev/null)" ] \
   && [ -z "$(find "$manifest" "$app_res" "$app_assets" "$aar_dir"/x/*.done "$0" \
              -newer "$out/resources.ap_" 2>/dev/null | head -1)" ]; then
  echo "android-res: up to date"; exit 0
fi

rm -rf "$out.tmp" && mkdir -p "$out.tmp/r"
[ -d "$app_assets" ] && assets=(-A "$app_assets") || assets=()
# -S order matters: the first directory wins a duplicate, so the app's res comes first
"$aapt" package -f -m --auto-add-overlay --no-crunch \
  -M "$manifest" -I "$framework" \
  -S "$app_res" "${res_args[@]}" "${assets[@]}" \
  ${R_PACKAGE:+--custom-package "$R_PACKAGE"} --extra-packages "$extra" \
  -J "$out.tmp/r" --output-text-symbols "$out.tmp" \
  -F "$out.tmp/resources.ap_"
cp "$manifest" "$out.tmp/AndroidManifest.xml"
printf '%s' "$inputs" > "$out.tmp/inputs.txt"
# replace R.java files only if they changed
if [ -d "$out/r" ] && diff -rq "$out/r" "$out.tmp/r" >/dev/null; then rm -rf "$out.tmp/r"; mv "$out/r" "$out.tmp/r"; fi
rm -rf "$out" && mv "$out.tmp" "$out"
echo "android-res: linked $(( ${#res_args[@]} / 2 + 1 )) res dirs; R.java for ${R_PACKAGE:-the manifest package} and $extra"
