/*
 * Stand-in for the native game engine TTapp, which is not rebuilt here. Each native method that
 * the Java side calls logs its name and arguments through android.util.Log with the tag "TTapp"
 * and does nothing else. Strings are logged as their text, objects as null or non-null.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *format, ...)
{
	char message[1024];
	va_list args;
	va_start(args, format);
	vsnprintf(message, sizeof message, format, args);
	va_end(args);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "TTapp"), (*env)->NewStringUTF(env, message));
}

/* The text of a Java string, or "null", copied into buffer. */
static const char *text(JNIEnv *env, jstring value, char *buffer, size_t size)
{
	if (value == NULL)
		return "null";
	const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
	snprintf(buffer, size, "%s", chars);
	(*env)->ReleaseStringUTFChars(env, value, chars);
	return buffer;
}

static const char *object(jobject value)
{
	return value == NULL ? "null" : "non-null";
}

#define ACTIVITY(name) JNIEXPORT void JNICALL Java_com_tt_tech_TTActivity_##name

ACTIVITY(nativeCacheJNIVars)(JNIEnv *env, jclass cls) { say(env, "nativeCacheJNIVars"); }
ACTIVITY(nativeOnCreate)(JNIEnv *env, jclass cls) { say(env, "nativeOnCreate"); }
ACTIVITY(nativeOnStart)(JNIEnv *env, jclass cls) { say(env, "nativeOnStart"); }
ACTIVITY(nativeOnResume)(JNIEnv *env, jclass cls) { say(env, "nativeOnResume"); }
ACTIVITY(nativeOnPause)(JNIEnv *env, jclass cls) { say(env, "nativeOnPause"); }
ACTIVITY(nativeOnStop)(JNIEnv *env, jclass cls) { say(env, "nativeOnStop"); }

/* A native method with one string argument. */
#define STRING_ARGUMENT(name) ACTIVITY(name)(JNIEnv *env, jclass cls, jstring value) \
{ \
	char buffer[512]; \
	say(env, #name " %s", text(env, value, buffer, sizeof buffer)); \
}

STRING_ARGUMENT(nativeSetManufacturer)
STRING_ARGUMENT(nativeSetModel)
STRING_ARGUMENT(nativeSetLanguage)
STRING_ARGUMENT(nativeSetAndroidVersion)

ACTIVITY(nativeSetPaths)(JNIEnv *env, jclass cls, jstring internalPath, jstring externalPath)
{
	char internal[512], external[512];
	say(env, "nativeSetPaths %s %s", text(env, internalPath, internal, sizeof internal),
			text(env, externalPath, external, sizeof external));
}

ACTIVITY(nativeSetObbInfo)(JNIEnv *env, jclass cls, jint mainVersion, jint mainSize, jint patchVersion,
		jint patchSize, jstring version, jint forceETC1)
{
	char buffer[512];
	say(env, "nativeSetObbInfo %d %d %d %d %s %d", mainVersion, mainSize, patchVersion, patchSize,
			text(env, version, buffer, sizeof buffer), forceETC1);
}

ACTIVITY(nativeSetCaps)(JNIEnv *env, jclass cls, jint hasFlash) { say(env, "nativeSetCaps %d", hasFlash); }
ACTIVITY(nativeSetAssetManager)(JNIEnv *env, jclass cls, jobject assetManager) { say(env, "nativeSetAssetManager %s", object(assetManager)); }
ACTIVITY(nativeSetSurface)(JNIEnv *env, jclass cls, jobject surface) { say(env, "nativeSetSurface %s", object(surface)); }

ACTIVITY(nativeSetScreenDimesions)(JNIEnv *env, jclass cls, jfloat width, jfloat height)
{
	say(env, "nativeSetScreenDimesions %.1f %.1f", width, height);
}

ACTIVITY(nativeOnSensorUpdate)(JNIEnv *env, jclass cls, jint rotation, jfloat x, jfloat y, jfloat z)
{
	say(env, "nativeOnSensorUpdate %d %.1f %.1f %.1f", rotation, x, y, z);
}

ACTIVITY(nativeOnTouchDown)(JNIEnv *env, jclass cls, jint index, jint id, jfloat x, jfloat y)
{
	say(env, "nativeOnTouchDown %d %d %.1f %.1f", index, id, x, y);
}

ACTIVITY(nativeOnTouchMove)(JNIEnv *env, jclass cls, jint index, jint id, jfloat x, jfloat y)
{
	say(env, "nativeOnTouchMove %d %d %.1f %.1f", index, id, x, y);
}

ACTIVITY(nativeOnTouchUp)(JNIEnv *env, jclass cls, jint index, jint id) { say(env, "nativeOnTouchUp %d %d", index, id); }
ACTIVITY(nativeOnKeyDown)(JNIEnv *env, jclass cls, jint keyCode) { say(env, "nativeOnKeyDown %d", keyCode); }
ACTIVITY(nativeOnKeyUp)(JNIEnv *env, jclass cls, jint keyCode) { say(env, "nativeOnKeyUp %d", keyCode); }

ACTIVITY(nativeUpdateGamepadAxisValues)(JNIEnv *env, jclass cls, jfloat xDpad, jfloat yDpad,
		jfloat xLeftStick, jfloat yLeftStick, jfloat xRightStick, jfloat yRightStick)
{
	say(env, "nativeUpdateGamepadAxisValues %.1f %.1f %.1f %.1f %.1f %.1f", xDpad, yDpad, xLeftStick,
			yLeftStick, xRightStick, yRightStick);
}

JNIEXPORT void JNICALL Java_com_tt_tech_CheckGamepadStatus_nativeSetGamePadConnected(JNIEnv *env, jclass cls,
		jboolean connected)
{
	say(env, "nativeSetGamePadConnected %s", connected ? "true" : "false");
}
