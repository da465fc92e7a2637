/* Stand-in native library rmaUtil, written for this project: the coordinate transform of
   hec.map.transform.CoordinateTransform, handed on to the GCTP library (Debian's libgctp). */
#include <jni.h>
#include <string.h>
#include <gctp/proj.h>

/* Copies a Java string into buf as a C string; empty for null. */
static char *cstring(JNIEnv *env, jstring s, char *buf, size_t size)
{
    buf[0] = '\0';
    if (s != NULL) {
        const char *c = (*env)->GetStringUTFChars(env, s, NULL);
        if (c != NULL) {
            strncpy(buf, c, size - 1);
            buf[size - 1] = '\0';
            (*env)->ReleaseStringUTFChars(env, s, c);
        }
    }
    return buf;
}

/* The 15 projection parameters GCTP reads; slots the array lacks are 0. */
static void params(JNIEnv *env, jdoubleArray a, double *parm)
{
    jsize n = a == NULL ? 0 : (*env)->GetArrayLength(env, a);
    memset(parm, 0, COEFCT * sizeof(double));
    if (n > 0)
        (*env)->GetDoubleArrayRegion(env, a, 0, n < COEFCT ? n : COEFCT, parm);
}

/*
 * Transforms each point (incoor_x[k], incoor_y[k]) into (outcoor_x[k], outcoor_y[k]).
 * Returns 0, or the first error flag GCTP gives (the points from there on are left as they were).
 */
JNIEXPORT jlong JNICALL Java_hec_map_transform_CoordinateTransform_gctp(JNIEnv *env, jclass cls,
    jdoubleArray incoor_x, jdoubleArray incoor_y, jlong insys, jlong inzone, jdoubleArray inparm,
    jlong inunit, jlong insph, jlong iprint, jstring efile, jlong ipr, jstring pcfile,
    jdoubleArray outcoor_x, jdoubleArray outcoor_y, jlong outsys, jlong outzone, jdoubleArray outparm,
    jlong outunit, jlong outsph, jstring nad27file, jstring nad83file)
{
    char efileBuf[1024], pfileBuf[1024], fn27[1024], fn83[1024];
    double inParm[COEFCT], outParm[COEFCT], incoor[2], outcoor[2];
    long inSys = (long) insys, inZone = (long) inzone, inUnit = (long) inunit, inSph = (long) insph;
    long outSys = (long) outsys, outZone = (long) outzone, outUnit = (long) outunit, outSph = (long) outsph;
    long errPrint = (long) iprint, parmPrint = (long) ipr, iflg = 0;
    jsize n, k;
    jdouble *inX, *inY, *outX, *outY;

    if (incoor_x == NULL || incoor_y == NULL || outcoor_x == NULL || outcoor_y == NULL)
        return -1;
    n = (*env)->GetArrayLength(env, incoor_x);
    if ((*env)->GetArrayLength(env, incoor_y) != n || (*env)->GetArrayLength(env, outcoor_x) != n
        || (*env)->GetArrayLength(env, outcoor_y) != n)
        return -1;
    params(env, inparm, inParm);
    params(env, outparm, outParm);
    cstring(env, efile, efileBuf, sizeof efileBuf);
    cstring(env, pcfile, pfileBuf, sizeof pfileBuf);
    cstring(env, nad27file, fn27, sizeof fn27);
    cstring(env, nad83file, fn83, sizeof fn83);

    inX = (*env)->GetDoubleArrayElements(env, incoor_x, NULL);
    inY = (*env)->GetDoubleArrayElements(env, incoor_y, NULL);
    outX = (*env)->GetDoubleArrayElements(env, outcoor_x, NULL);
    outY = (*env)->GetDoubleArrayElements(env, outcoor_y, NULL);
    for (k = 0; k < n && iflg == 0; k++) {
        incoor[0] = inX[k];
        incoor[1] = inY[k];
        gctp(incoor, &inSys, &inZone, inParm, &inUnit, &inSph, &errPrint, efileBuf, &parmPrint,
             pfileBuf, outcoor, &outSys, &outZone, outParm, &outUnit, &outSph, fn27, fn83, &iflg);
        if (iflg == 0) {
            outX[k] = outcoor[0];
            outY[k] = outcoor[1];
        }
    }
    (*env)->ReleaseDoubleArrayElements(env, incoor_x, inX, JNI_ABORT);
    (*env)->ReleaseDoubleArrayElements(env, incoor_y, inY, JNI_ABORT);
    (*env)->ReleaseDoubleArrayElements(env, outcoor_x, outX, 0);
    (*env)->ReleaseDoubleArrayElements(env, outcoor_y, outY, 0);
    return (jlong) iflg;
}
