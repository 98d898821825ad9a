/*
 * Stand-in for the product's native library appJni, behind com.common.UserAppEnv's native
 * methods: only jniCall, the one the code calls. It hands the value through unencoded and
 * decodes nothing, whatever the method ("1" loads, "3" encodes a request body).
 */
#include <jni.h>

JNIEXPORT jobject JNICALL Java_com_common_UserAppEnv_jniCall(JNIEnv *env, jobject self, jstring method, jobject value) {
    return value;
}
