/*
 * Stand-in for the engine's other native libraries (FMOD, FFmpeg): they load, and hold nothing
 * that the Java side calls.
 */
int stub_library_loaded = 1;
