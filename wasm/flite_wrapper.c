/* flite_wrapper.c: wasm entry point for flite with the built-in cmu_us_kal voice, plus the libc bits flite needs. */
#include <stdarg.h>
#include <stddef.h>
#include <stdio.h>
#include "flite.h"

cst_voice *register_cmu_us_kal(const char *voxdir);

/* The caller reads these fields of the returned cst_wave at fixed offsets. */
_Static_assert(offsetof(cst_wave, sample_rate) == 4, "sample_rate offset");
_Static_assert(offsetof(cst_wave, num_samples) == 8, "num_samples offset");
_Static_assert(offsetof(cst_wave, samples) == 16, "samples offset");

__attribute__((export_name("flite_wrapper_init")))
cst_voice *flite_wrapper_init(void)
{
    static cst_voice *voice = NULL;
    if (voice == NULL) {
        flite_init();
        voice = register_cmu_us_kal(NULL);
    }
    return voice;
}

/* Replaces src/utils/cst_error.c, which needs setjmp/longjmp (built with -DDIE_ON_ERROR). */
int cst_errmsg(const char *fmt, ...)
{
    va_list args;
    int rv;

    va_start(args, fmt);
    rv = vfprintf(stderr, fmt, args);
    va_end(args);
    return rv;
}

/* No terminal here; defining these keeps the fd_fdstat_get import out. */
int isatty(int fd) { (void)fd; return 0; }
int __isatty(int fd) { (void)fd; return 0; }
