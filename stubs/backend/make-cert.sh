#!/bin/sh
# Part of the backend stand-in: makes its self-signed certificate at build time (no key is
# committed). The key store is what the stand-in serves https with; the trust store is the JDK's
# own CA list plus that certificate, so the test and start JVMs trust both.
# Usage: make-cert.sh <hosts file> <output folder>
set -e
hosts="$1"; out="$2"; pass=changeit
[ -f "$out/truststore.p12" ] && [ "$out/truststore.p12" -nt "$hosts" ] && exit 0
mkdir -p "$out"; rm -f "$out"/*.p12 "$out"/backend.crt
san=$(awk '!/^#/ {for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i}' "$hosts")
keytool -genkeypair -keystore "$out/keystore.p12" -storetype PKCS12 -storepass $pass \
    -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=backend stand-in" -ext "SAN=$san" 2>/dev/null
keytool -exportcert -keystore "$out/keystore.p12" -storepass $pass -alias backend -file "$out/backend.crt" 2>/dev/null
java_home="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v java)")")")}"
cacerts="$java_home/lib/security/cacerts"
keytool -importkeystore -srckeystore "$cacerts" -srcstorepass changeit \
    -destkeystore "$out/truststore.p12" -deststoretype PKCS12 -deststorepass $pass -noprompt >/dev/null 2>&1
keytool -importcert -keystore "$out/truststore.p12" -storepass $pass -alias backend -file "$out/backend.crt" -noprompt >/dev/null 2>&1
