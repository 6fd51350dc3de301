# Builds src/main/resources/opus.wasm (Debian's opus 1.3.1, float decoder API) with Debian's clang for wasm32-wasi.
set -euo pipefail

B=wasm/build
mkdir -p src/main/resources
# Debian's only opus patch fixes typos in header comments, so the orig tarball is used as is.
bash wasm/debian-source.sh opus

P=$B/opus-1.3.1
# The .c files listed under variable $2 in the automake fragment $1.
mkvar() { sed -n "/^$2 = /,/^\$/p" "$P/$1" | grep -o '[A-Za-z0-9_/]*\.c'; }
SRCS=($(mkvar celt_sources.mk CELT_SOURCES; mkvar silk_sources.mk SILK_SOURCES; mkvar silk_sources.mk SILK_SOURCES_FLOAT;
        mkvar opus_sources.mk OPUS_SOURCES; mkvar opus_sources.mk OPUS_SOURCES_FLOAT))
TARGET=(--target=wasm32-wasi --sysroot=/usr)
CFLAGS=("${TARGET[@]}" -nostdlibinc -isystem /usr/include/wasm32-wasi -O2
        -DOPUS_BUILD -DVAR_ARRAYS -DHAVE_LRINTF -DHAVE_LRINT
        -I"$P"/include -I"$P"/celt -I"$P"/silk -I"$P"/silk/float)

O=$B/opus-obj
rm -rf "$O" && mkdir -p "$O"
for src in "${SRCS[@]}"; do
    clang "${CFLAGS[@]}" -c "$P/$src" -o "$O/$(echo "${src%.c}" | tr / _).o"
done

clang "${TARGET[@]}" -mexec-model=reactor -o src/main/resources/opus.wasm "$O"/*.o \
    -Wl,--export=malloc -Wl,--export=opus_decoder_create -Wl,--export=opus_decode_float -Wl,--export=opus_strerror \
    -Wl,--gc-sections -Wl,--strip-all -Wl,--stack-first -Wl,-z,stack-size=262144

chmod 644 src/main/resources/opus.wasm
if wasm-objdump -x -j Import src/main/resources/opus.wasm; then echo "error: opus.wasm has imports" >&2; exit 1; fi
wasm-objdump -x -j Export src/main/resources/opus.wasm
