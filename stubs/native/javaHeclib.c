/* Stand-in native library javaHeclib, written for this project: hec.model.TSRecord loads it and
   calls none of it, so it is empty but for the load hook. */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    return JNI_VERSION_1_2;
}
