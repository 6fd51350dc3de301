# Builds src/main/resources/flite.wasm (Debian's flite 2.2, built-in cmu_us_kal voice) with Debian's clang for wasm32-wasi.
set -euo pipefail

B=wasm/build
mkdir -p src/main/resources
bash wasm/debian-source.sh flite

F=$B/flite-2.2
SRCS=(
    "$F"/src/{cg,hrg,lexicon,regex,speech,stats,synth,wavesynth}/*.c
    "$F"/src/audio/{auclient,auserver,audio,au_streaming,au_none}.c
    "$F"/src/utils/cst_{alloc,string,wchar,tokenstream,val,features,endian,socket,val_const,val_user,args,url}.c
    "$F"/src/utils/cst_{mmap_none,file_stdio}.c
    "$F"/lang/usenglish/*.c
    "$F"/lang/cmulex/cmu_{lts_rules,lts_model,lex,lex_entries,lex_data,postlex}.c
    "$F"/lang/cmu_us_kal/*.c
    wasm/flite_wrapper.c
)
TARGET=(--target=wasm32-wasi --sysroot=/usr)
CFLAGS=("${TARGET[@]}" -nostdlibinc -isystem /usr/include/wasm32-wasi -O2
        -DDIE_ON_ERROR -DCST_NO_SOCKETS -DCST_AUDIO_NONE
        -I"$F"/include -I"$F"/src/regex -I"$F"/lang/usenglish -I"$F"/lang/cmulex)

O=$B/flite-obj
rm -rf "$O" && mkdir -p "$O"
for src in "${SRCS[@]}"; do
    clang "${CFLAGS[@]}" -c "$src" -o "$O/$(basename "$src" .c).o"
done

clang "${TARGET[@]}" -mexec-model=reactor -o src/main/resources/flite.wasm "$O"/*.o \
    -Wl,--export=flite_text_to_wave -Wl,--export=malloc \
    -Wl,--gc-sections -Wl,--strip-all -Wl,--stack-first -Wl,-z,stack-size=1048576

chmod 644 src/main/resources/flite.wasm
wasm-objdump -x -j Import src/main/resources/flite.wasm
if wasm-objdump -x -j Import src/main/resources/flite.wasm | grep -- ' <- ' |
        grep -vE ' <- wasi_snapshot_preview1\.(fd_close|fd_read|fd_write|fd_seek|proc_exit)$'; then
    echo "error: flite.wasm has an unexpected import" >&2; exit 1
fi
wasm-objdump -x -j Export src/main/resources/flite.wasm
