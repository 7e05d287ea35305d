/*
 * Stand-in for the native game engine, which is not to be had. It implements the native methods
 * that the Java side declares and logs, through android.util.Log, what each was handed.
 */
#include <jni.h>

static void logInfo(JNIEnv *env, const char *message)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "game-core-lib"), (*env)->NewStringUTF(env, message));
}

JNIEXPORT void JNICALL Java_com_js_helpers_JSGameActivity_onRequestAudioFocus(JNIEnv *env, jclass cls)
{
    logInfo(env, "onRequestAudioFocus");
}

JNIEXPORT void JNICALL Java_com_js_helpers_JSGameActivity_onAbandonAudioFocus(JNIEnv *env, jclass cls)
{
    logInfo(env, "onAbandonAudioFocus");
}

JNIEXPORT void JNICALL Java_com_js_helpers_HTTPHelper_requestCB(JNIEnv *env, jclass cls, jbyteArray data,
        jlong buffer, jlong bufferLength, jlong complete, jlong networkCB, jlong networkCBData)
{
    jsize length = (*env)->GetArrayLength(env, data);
    char body[length + 1];
    (*env)->GetByteArrayRegion(env, data, 0, length, (jbyte *) body);
    body[length] = '\0';
    logInfo(env, body);
}
