/*
 * Stand-in for the recorder's native SDK: libBCP2P_API.so, libIOTCAPIs.so and libRDTAPIs.so are
 * built from this empty file. com.elvoro.bc.api.Live loads them before liblive.so (live.c), which
 * holds every JNI function; these three only have to exist.
 */
