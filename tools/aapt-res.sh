#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# has copied every AAR to target/aar/main/ (compile+runtime) and target/aar/test/ (test only).
#  1. unpacks each AAR next to it and puts its classes.jar (and libs/*.jar) on the class path:
#       compile/runtime AARs -> target/classes, test-only AARs -> target/aar-test-classes
#  2. compiles src/main/res + every AAR's res/ with Debian's aapt (API-29 framework-res.apk)
#     into target/res/resources.ap_ (read by Robolectric) and generates R.java for the app
#     package and for every AAR package (--extra-packages) into target/generated-sources/r.
set -euo pipefail
cd "${1:-.}"
T=target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install -y android-framework-res" >&2; exit 1; }

# 1. unpack each AAR, put its classes on the class path
mkdir -p "$T/classes" "$T/aar-test-classes"
for scope in main test; do
  dest="$T/classes"; [ "$scope" = test ] && dest="$T/aar-test-classes"
  for aar in "$T"/aar/$scope/*.aar; do
    [ -f "$aar" ] || continue
    dir="${aar%.aar}"
    rm -rf "$dir" && mkdir -p "$dir"
    # exit code 11 = some of these names are not in this AAR (no libs/, no res/ ...): fine
    unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$dir" 2>/dev/null || [ $? -eq 11 ]
    # AARs are built with aapt2; make their values*.xml readable by aapt 1:
    #  <id name="x"/>  ->  <item type="id" name="x"/>
    #  <attr name="android:foo" format="..."/> (a reference, aapt2 ignores the format) -> no format
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -0777 -pi -e '
        s{<id(\s+name="[^"]+")\s*/>}{<item type="id"$1/>}g;
        s{(<attr\b[^>]*>)}{ my $t = $1; $t =~ s/\s+format="[^"]*"// if $t =~ /name="android:/; $t }ge;'
    fi
    # aapt 1 rejects a forward reference "@id/x" to an id that a later "@+id/x" in the same layout
    # defines (aapt2 accepts it; pictureselector layouts do this): make every such reference "@+id/x"
    if [ -d "$dir/res" ]; then
      find "$dir/res" \( -path '*/layout*/*.xml' -o -path '*/xml*/*.xml' -o -path '*/menu*/*.xml' \) -print0 \
        | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
    done
  done
done

# Some SDK jars (com.tencent.mm.opensdk, com.umeng.*) hold obfuscated Java 7 classes (version 51)
# WITHOUT StackMapTable frames. Android's dexer does not care, the JVM does:
# "VerifyError: Expecting a stackmap frame at branch target". Class files of version 50 (Java 6) may
# go without frames (the JVM then verifies by type inference), so such classes are marked version 50.
# (Also hits plain version-51 classes without branches, e.g. most R-free androidx classes: harmless.)
find "$T/classes" "$T/aar-test-classes" -name '*.class' -print0 | perl -0 -ne '
  chomp; open my $h, "+<:raw", $_ or die "$_: $!"; my $b = do { local $/; <$h> };
  if (unpack("n", substr($b, 6, 2)) == 51 && index($b, "StackMapTable") < 0) { seek $h, 6, 0; print $h pack("n", 50); $n++ }
  close $h;
  END { print "class files 51 -> 50 (no stack map frames): ", $n // 0, "\n" }'

# 2. resources: app first (it wins), then each AAR's res/ as an overlay
args=(-S src/main/res)
pkgs=()
for d in "$T"/aar/main/*/; do
  d=${d%/}
  [ -d "$d/res" ] && args+=(-S "$d/res")
  # an R class is needed only for AARs that declare or use resources (non-empty R.txt)
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(grep -oE '\bpackage="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
extra=()
[ -d src/main/assets ] && extra+=(-A src/main/assets)
[ ${#pkgs[@]} -gt 0 ] && extra+=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")

rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r" "$T/res"
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK" \
  "${args[@]}" \
  -J "$T/generated-sources/r" \
  "${extra[@]}" \
  -F "$T/res/resources.ap_"
