#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs, compiles the resources with
# Debian's aapt, generates the protobuf classes, builds the native stand-ins and copies the
# sources that compile into target/app-src.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/aar $T/generated-sources/r $T/generated-sources/proto $T/native

# 1. AARs: classes onto the class path, res/ fixed for the old aapt
pkgs="com.torsazo.assistant:com.torsazo.assistant.account:butterknife"
resdirs=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    case "$name" in
      monitor-*|espresso-idling-resource-*) out=$T/test-classes ;;
      *) out=$T/classes ;;
    esac
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; fi
    done
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
      find "$dir/res" -path '*/values*/*.xml' -exec perl -pi -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="$1"/g; s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g' {} +
      find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    fi
  fi
  case "$name" in monitor-*|espresso-idling-resource-*) continue ;; esac
  if [ -f "$dir/AndroidManifest.xml" ]; then
    p=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && [ -d "$dir/res" ] && pkgs="$pkgs:$p"
  fi
  [ -d "$dir/res" ] && resdirs+=(-S "$dir/res")
done

# 2. resources: R classes and the resource package that Robolectric loads
rm -rf $T/generated-sources/r/*
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r --extra-packages "$pkgs" -F $T/resources.ap_

# 3. protobuf messages
if compgen -G "src/main/proto/*.proto" >/dev/null; then
  chmod +x $T/tools/protoc
  rm -rf $T/generated-sources/proto/*
  $T/tools/protoc -Isrc/main/proto --java_out=lite:$T/generated-sources/proto src/main/proto/*.proto
fi

# 4. native stand-ins (stubs/native/<lib>.c -> lib<lib>.so)
JH=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
for c in stubs/native/*.c; do
  [ -f "$c" ] || continue
  lib=$(basename "$c" .c)
  extra=""; [ "$lib" = speex_jni ] && extra="-lspeex"
  gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o $T/native/lib$lib.so "$c" $extra
done

# 4b. the stand-ins' own TLS certificate (target/stubs/standin.p12) and the trust store the tests'
#     JVM uses (target/stubs/truststore.p12; surefire's argLine names it): one self-signed
#     certificate for every host in stubs/hosts, plus *.<parent> of each, remade when the list changes
mkdir -p $T/stubs
if [ ! -f $T/stubs/truststore.p12 ] || [ stubs/hosts -nt $T/stubs/truststore.p12 ]; then
  rm -f $T/stubs/standin.p12 $T/stubs/truststore.p12 $T/stubs/standin.cer
  san=$(awk '!/^[[:space:]]*#/ && NF>=2 {for (i=2;i<=NF;i++) {print "dns:"$i; if (split($i,a,".")>2) {sub(/^[^.]*\./,"",$i); print "dns:*."$i}}}' stubs/hosts | sort -u | paste -sd, -)
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stand-in" \
    -ext "SAN=$san" -keystore $T/stubs/standin.p12 -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null 2>&1
  keytool -exportcert -alias standin -keystore $T/stubs/standin.p12 -storepass changeit -file $T/stubs/standin.cer >/dev/null 2>&1
  keytool -importcert -noprompt -alias standin -file $T/stubs/standin.cer -keystore $T/stubs/truststore.p12 \
    -storetype PKCS12 -storepass changeit >/dev/null 2>&1
fi

# 5. the sources in the build: all of src/main/java but those listed in build/not-yet-compiling.txt
#    androidx/core/R.java is left out for good: aapt generates androidx.core.R with the ids of
#    the resources it links, and the core library's own classes run with that copy.
rm -rf $T/app-src && cp -r src/main/java $T/app-src
rm -f $T/app-src/androidx/core/R.java
{ grep -v -e '^\s*#' -e '^\s*$' build/not-yet-compiling.txt || true; } | (cd $T/app-src && xargs -r rm -f)
