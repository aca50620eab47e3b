/*
 * STAND-IN: app-secret JNI library, written for this project.
 * This is NOT the maker's original libapp-secret.so and holds no key,
 * algorithm or padding value of its own. Each function returns the value of
 * an environment variable; if the variable is unset (or empty) it throws
 * java.lang.Error naming that variable and returns NULL.
 *
 *   getAESSecretKey()     <- APP_SECRET_AES_KEY
 *   getEncryptAlgorithm() <- APP_SECRET_ENCRYPT_ALGORITHM
 *   getPaddingFormat()    <- APP_SECRET_PADDING_FORMAT
 *
 * Kotlin side: private top-level `external fun`s in
 * src/main/java/whiz/u/library/utility/AppUtility.kt (package
 * whiz.u.library.utility), so the JVM class is
 * whiz.u.library.utility.AppUtilityKt and the methods are static (jclass).
 * See stubs/native/README.md for the values encryptWithAES256 needs.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static jstring value_from_env(JNIEnv *env, const char *name)
{
    const char *value = getenv(name);
    if (value == NULL || value[0] == '\0') {
        jclass error_class = (*env)->FindClass(env, "java/lang/Error");
        if (error_class != NULL) {
            char message[160];
            /* name is one of the fixed literals below, so this cannot overflow */
            snprintf(message, sizeof message,
                     "app-secret stand-in: environment variable %s is not set or is empty", name);
            (*env)->ThrowNew(env, error_class, message);
        }
        return NULL;
    }
    return (*env)->NewStringUTF(env, value);
}

JNIEXPORT jstring JNICALL
Java_whiz_u_library_utility_AppUtilityKt_getAESSecretKey(JNIEnv *env, jclass cls)
{
    (void)cls;
    return value_from_env(env, "APP_SECRET_AES_KEY");
}

JNIEXPORT jstring JNICALL
Java_whiz_u_library_utility_AppUtilityKt_getEncryptAlgorithm(JNIEnv *env, jclass cls)
{
    (void)cls;
    return value_from_env(env, "APP_SECRET_ENCRYPT_ALGORITHM");
}

JNIEXPORT jstring JNICALL
Java_whiz_u_library_utility_AppUtilityKt_getPaddingFormat(JNIEnv *env, jclass cls)
{
    (void)cls;
    return value_from_env(env, "APP_SECRET_PADDING_FORMAT");
}
