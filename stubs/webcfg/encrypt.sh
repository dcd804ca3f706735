#!/bin/sh
# Generator (not app code): encrypts the brand config stubs/webcfg/<key>.json into the app's bundled
# asset src/main/assets/<key>, the way TaskConfigManager reads it (CipherUtil: AES/ECB/PKCS5Padding
# with the app's key, AppConfig.aesKey). Run from the project root: sh stubs/webcfg/encrypt.sh 001
key=${2:-lanviria-hotel16}
openssl enc -aes-128-ecb -nosalt -K "$(printf %s "$key" | od -An -tx1 | tr -d ' \n')" \
    -in "stubs/webcfg/$1.json" -out "src/main/assets/$1"
