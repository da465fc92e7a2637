/* Stand-in native library rmaUtil, written for this project: the operating-system login calls of
   hec.security.PasswordFile. This machine's logins are not used: every check refuses. */
#include <jni.h>

JNIEXPORT jboolean JNICALL Java_hec_security_PasswordFile_initJNI(JNIEnv *env, jobject obj, jstring owner)
{
    return JNI_TRUE;
}

/* No operating-system logins are offered: the Vector is left as it is. */
JNIEXPORT void JNICALL Java_hec_security_PasswordFile_getAvailOSLogins(JNIEnv *env, jobject obj, jobject logins)
{
}

JNIEXPORT jboolean JNICALL Java_hec_security_PasswordFile_haveOsUser(JNIEnv *env, jobject obj, jstring user)
{
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_hec_security_PasswordFile_osValidateUser(JNIEnv *env, jobject obj,
    jstring user, jstring passwd)
{
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_hec_security_PasswordFile_closeJNI(JNIEnv *env, jobject obj)
{
}
