#!/bin/sh
# Makes stubs/stub.p12, the stub servers' self-signed certificate (PKCS12, password stubpass,
# alias "stub"), with every host of stubs/hosts (plus 127.0.0.1) in its SubjectAltName. The same
# file is the server key (StubServer) and the test JVM's trust store (-Djavax.net.ssl.trustStore).
set -e
cd "$(dirname "$0")"
SAN=$(grep -v '^#' hosts | awk '{for (i = 2; i <= NF; i++) printf "dns:%s,", $i}')ip:127.0.0.1
rm -f stub.p12
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 36500 -dname "CN=stub servers, O=stubs" \
  -ext "SAN=$SAN" -ext "BC=ca:true" -storetype PKCS12 -keystore stub.p12 -storepass stubpass -keypass stubpass
keytool -exportcert -alias stub -keystore stub.p12 -storepass stubpass -file stub.cer
keytool -importcert -noprompt -alias stub-trusted -file stub.cer -keystore stub.p12 -storetype PKCS12 -storepass stubpass
rm -f stub.cer
keytool -list -keystore stub.p12 -storepass stubpass
