# Downloads Debian's source package $1 into wasm/build and unpacks its orig tarball (Debian's patches are not applied).
set -euo pipefail

mkdir -p wasm/build
if ! grep -rqs '^Types:.*deb-src' /etc/apt/sources.list.d/; then
    sed -n '1,/^$/p' /etc/apt/sources.list.d/debian.sources | sed 's/^Types: deb$/Types: deb-src/' \
        > /etc/apt/sources.list.d/debian-src.sources
fi
apt-get update -qq
# flite's debian.tar.xz may 404; the orig tarball is enough
(cd wasm/build && apt-get source --download-only "$1") || true
tar -xzf wasm/build/"$1"_*.orig.tar.gz -C wasm/build
