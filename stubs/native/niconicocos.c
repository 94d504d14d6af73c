/*
 * Stand-in for the game engine's native side of jp.solveren.android.sdk.NicoNicoCocos.
 * The engine (a native game library) is not part of this repository; this library implements
 * every native callback of NicoNicoCocos by printing the call and its arguments, one line per call,
 * so a run shows what the engine hears. Lines go through the JVM's System.out, which the test
 * runner captures. Built by the build (pom.xml, gcc) into
 * target/native/libniconicocos.so; the SDK loads it in NativeUtil.initialize().
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define NATIVE(name) JNIEXPORT void JNICALL Java_jp_solveren_android_sdk_NicoNicoCocos_##name

/* Prints one line through System.out.println. */
static void print(JNIEnv *env, const char *format, ...)
{
    char line[1024];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof line, format, args);
    va_end(args);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system,
            (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

static void say(JNIEnv *env, const char *name)
{
    print(env, "[native] %s()", name);
}

static void say_comment(JNIEnv *env, const char *name, jint color, jint number, jint position, jint size,
        jstring text, jint vpos, jboolean isMine)
{
    const char *chars = text ? (*env)->GetStringUTFChars(env, text, NULL) : NULL;
    print(env, "[native] %s(color=%d, number=%d, position=%d, size=%d, text=\"%s\", vpos=%d, isMine=%s)", name,
            (int) color, (int) number, (int) position, (int) size, chars ? chars : "(null)", (int) vpos,
            isMine ? "true" : "false");
    if (chars) {
        (*env)->ReleaseStringUTFChars(env, text, chars);
    }
}

static void say_error(JNIEnv *env, const char *name, jint errorCode, jstring domain, jstring details)
{
    const char *d = domain ? (*env)->GetStringUTFChars(env, domain, NULL) : NULL;
    const char *t = details ? (*env)->GetStringUTFChars(env, details, NULL) : NULL;
    print(env, "[native] %s(errorCode=%d, domain=\"%s\", errorDetails=\"%s\")", name, (int) errorCode,
            d ? d : "(null)", t ? t : "(null)");
    if (d) {
        (*env)->ReleaseStringUTFChars(env, domain, d);
    }
    if (t) {
        (*env)->ReleaseStringUTFChars(env, details, t);
    }
}

#define NO_ARGS(name) NATIVE(name)(JNIEnv *env, jclass cls) { say(env, #name); }

NO_ARGS(nativeNiconicoWillShowView)
NO_ARGS(nativeNiconicoDidShowView)
NO_ARGS(nativeNiconicoWillHideView)
NO_ARGS(nativeNiconicoDidHideView)
NO_ARGS(nativeNiconicoWillShowChildView)
NO_ARGS(nativeNiconicoDidShowChildView)
NO_ARGS(nativeNiconicoWillHideChildView)
NO_ARGS(nativeNiconicoDidHideChildView)
NO_ARGS(nativeNiconicoReadyForPublishing)
NO_ARGS(nativeNiconicoDidStartPublishing)
NO_ARGS(nativeNiconicoDidFinishPublishing)
NO_ARGS(nativeNiconicoDidPausePublishing)
NO_ARGS(nativeNiconicoDidResumePublishing)
NO_ARGS(nativeNiconicoDidBeginWaitingForPublishing)
NO_ARGS(nativeNiconicoDidUpdateProgramStatistics)
NO_ARGS(nativeNiconicoDidPostBroadcasterComment)
NO_ARGS(nativeNiconicoDidFinishAuthenticate)

NATIVE(nativeNiconicoDidReceiveComment)(JNIEnv *env, jclass cls, jint color, jint number, jint position,
        jint size, jstring text, jint vpos, jboolean isMine)
{
    say_comment(env, "nativeNiconicoDidReceiveComment", color, number, position, size, text, vpos, isMine);
}

NATIVE(nativeNiconicoDidReceiveCommentWhileDisconnected)(JNIEnv *env, jclass cls, jint color, jint number,
        jint position, jint size, jstring text, jint vpos, jboolean isMine)
{
    say_comment(env, "nativeNiconicoDidReceiveCommentWhileDisconnected", color, number, position, size, text, vpos,
            isMine);
}

NATIVE(nativeNiconicoDidFailWithError)(JNIEnv *env, jclass cls, jint errorCode, jstring domain, jstring details)
{
    say_error(env, "nativeNiconicoDidFailWithError", errorCode, domain, details);
}

NATIVE(nativeNiconicoDidFailPostingBroadcasterComment)(JNIEnv *env, jclass cls, jint errorCode, jstring domain,
        jstring details)
{
    say_error(env, "nativeNiconicoDidFailPostingBroadcasterComment", errorCode, domain, details);
}

NATIVE(nativeNiconicoDidUpdateElapsedTime)(JNIEnv *env, jclass cls, jlong elapsedTime, jlong remainingTime)
{
    print(env, "[native] nativeNiconicoDidUpdateElapsedTime(elapsedTime=%lld, remainingTime=%lld)",
            (long long) elapsedTime, (long long) remainingTime);
}

NATIVE(nativeGetNicoSolveRenCompositionLayoutCallback)(JNIEnv *env, jclass cls, jint bufferWidth,
        jint bufferHeight, jint captureImageLeft, jint captureImageTop, jint captureImageWidth,
        jint captureImageHeight, jint cameraPreviewLeft, jint cameraPreviewTop, jint cameraPreviewWidth,
        jint cameraPreviewHeight, jint backgroundImageTexture, jboolean isPortrait,
        jboolean enableBackgroundImageAnimation, jboolean flipY)
{
    print(env, "[native] nativeGetNicoSolveRenCompositionLayoutCallback(buffer=%dx%d, captureImage=(%d,%d %dx%d), "
            "cameraPreview=(%d,%d %dx%d), backgroundImageTexture=%d, isPortrait=%s, "
            "enableBackgroundImageAnimation=%s, flipY=%s)", (int) bufferWidth, (int) bufferHeight,
            (int) captureImageLeft, (int) captureImageTop, (int) captureImageWidth, (int) captureImageHeight,
            (int) cameraPreviewLeft, (int) cameraPreviewTop, (int) cameraPreviewWidth, (int) cameraPreviewHeight,
            (int) backgroundImageTexture, isPortrait ? "true" : "false",
            enableBackgroundImageAnimation ? "true" : "false", flipY ? "true" : "false");
}

/* The engine hears that its library was loaded. */
JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    JNIEnv *env;
    (*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6);
    print(env, "[native] loaded");
    return JNI_VERSION_1_6;
}
