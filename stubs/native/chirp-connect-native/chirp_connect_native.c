/*
 * STAND-IN: chirp-connect-native JNI library, written for this project.
 * This is NOT the maker's (Chirp's) libchirp-connect-native.so: it contains no
 * sound modem and no licence check. newSdk() refuses every key and secret with
 * CHIRP_CONNECT_INVALID_CREDENTIALS (42), so the SDK is never created; the
 * other calls keep a plain in-memory state so the Kotlin wrappers can run.
 *
 * Kotlin side (src/main/java/io/chirp/connect):
 *   ChirpConnectNative.kt       -> class io.chirp.connect.ChirpConnectNative,
 *                                  instance methods (jobject)
 *   ChirpConnectNativeStatic.kt -> `object` io.chirp.connect.ChirpConnectNativeStatic,
 *                                  no @JvmStatic, so also instance methods (jobject)
 * Codes follow models/ChirpErrorCode.kt, states follow
 * models/ChirpConnectState.kt. State lives in static variables: one SDK
 * instance per process.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <time.h>
#include <unistd.h>

/* ChirpErrorCode values used here */
#define CHIRP_OK                        0
#define CHIRP_NOT_INITIALISED           2
#define CHIRP_NOT_RUNNING               3
#define CHIRP_ALREADY_RUNNING           4
#define CHIRP_ALREADY_STOPPED           5
#define CHIRP_INVALID_SAMPLE_RATE       20
#define CHIRP_CHANNEL_NOT_SUPPORTED     23
#define CHIRP_INVALID_CREDENTIALS       42
#define CHIRP_PAYLOAD_EMPTY_MESSAGE     80
#define CHIRP_PAYLOAD_INVALID_MESSAGE   81
#define CHIRP_PAYLOAD_TOO_LONG          84
#define CHIRP_INVALID_VOLUME            99

/* ChirpConnectState values */
#define STATE_NOT_CREATED 0
#define STATE_STOPPED     1
#define STATE_PAUSED      2
#define STATE_RUNNING     3

#define CHANNEL_COUNT      1
#define MAX_PAYLOAD_LENGTH 32

#define STANDIN_VERSION "0.0.0-standin"
#define STANDIN_BUILD   "standin (not the Chirp SDK)"

/* Plain state; created stays 0 because newSdk always refuses. */
static int      g_created = 0;
static int      g_state = STATE_NOT_CREATED;
static int      g_transmission_channel = 0;
static float    g_volume = 1.0f;
static int      g_input_sample_rate = 44100;
static int      g_output_sample_rate = 44100;
static int      g_auto_mute = 1;
static uint32_t g_rng = 0;

static uint32_t next_random(void)
{
    if (g_rng == 0) {
        g_rng = (uint32_t)time(NULL) ^ ((uint32_t)getpid() << 16) ^ 0x9E3779B9u;
        if (g_rng == 0)
            g_rng = 1;
    }
    /* xorshift32 */
    g_rng ^= g_rng << 13;
    g_rng ^= g_rng >> 17;
    g_rng ^= g_rng << 5;
    return g_rng;
}

static void throw_illegal_argument(JNIEnv *env, const char *message)
{
    jclass cls = (*env)->FindClass(env, "java/lang/IllegalArgumentException");
    if (cls != NULL)
        (*env)->ThrowNew(env, cls, message);
}

/* ---------- io.chirp.connect.ChirpConnectNative (instance methods) ---------- */

JNIEXPORT jint JNICALL
Java_io_chirp_connect_ChirpConnectNative_newSdk(JNIEnv *env, jobject self,
                                                jstring key, jstring secret)
{
    (void)env; (void)self; (void)key; (void)secret;
    /* Stand-in: every key and secret is refused; nothing is created. */
    return CHIRP_INVALID_CREDENTIALS;
}

JNIEXPORT jstring JNICALL
Java_io_chirp_connect_ChirpConnectNative_asString(JNIEnv *env, jobject self,
                                                  jbyteArray payload, jint length)
{
    (void)self;
    jsize n = payload != NULL ? (*env)->GetArrayLength(env, payload) : 0;
    if (length < 0)
        length = 0;
    if (length < n)
        n = length;

    char *hex = malloc((size_t)n * 2 + 1);
    if (hex == NULL)
        return NULL;
    static const char digits[] = "0123456789abcdef";
    jbyte *bytes = n > 0 ? (*env)->GetByteArrayElements(env, payload, NULL) : NULL;
    for (jsize i = 0; i < n; i++) {
        unsigned char b = (unsigned char)bytes[i];
        hex[2 * i] = digits[b >> 4];
        hex[2 * i + 1] = digits[b & 0x0F];
    }
    hex[(size_t)n * 2] = '\0';
    if (bytes != NULL)
        (*env)->ReleaseByteArrayElements(env, payload, bytes, JNI_ABORT);
    jstring result = (*env)->NewStringUTF(env, hex);
    free(hex);
    return result;
}

JNIEXPORT jint JNICALL
Java_io_chirp_connect_ChirpConnectNative_delete(JNIEnv *env, jobject self)
{
    (void)env; (void)self;
    g_created = 0;
    g_state = STATE_NOT_CREATED;
    return CHIRP_OK;
}

JNIEXPORT jint JNICALL
Java_io_chirp_connect_ChirpConnectNative_getChannelCount(JNIEnv *env, jobject self)
{
    (void)env; (void)self;
    return CHANNEL_COUNT;
}

JNIEXPORT jint JNICALL
Java_io_chirp_connect_ChirpConnectNative_getChannelState(JNIEnv *env, jobject self, jint channel)
{
    (void)env; (void)self; (void)channel;
    /* Single channel: it always shares the SDK state (always a valid state code). */
    return g_state;
}

JNIEXPORT jfloat JNICALL
Java_io_chirp_connect_ChirpConnectNative_getDurationForPayloadLength(JNIEnv *env, jobject self,
                                                                     jint length)
{
    (void)env; (void)self;
    if (length < 0)
        length = 0;
    /* Simple formula: 0.5 s preamble + 0.1 s per byte. */
    return 0.5f + 0.1f * (jfloat)length;
}

JNIEXPORT jint JNICALL
Java_io_chirp_connect_ChirpConnectNative_getMaxPayloadLength(JNIEnv *env, jobject self)
{
    (void)env; (void)self;
    return MAX_PAYLOAD_LENGTH;
}

JNIEXPORT jstring JNICALL
Java_io_chirp_connect_ChirpConnectNative_getProtocolName(JNIEnv *env, jobject self)
{
    (void)self;
    return (*env)->NewStringUTF(env, "standin");
}

JNIEXPORT jint JNICALL
Java_io_chirp_connect_ChirpConnectNative_getProtocolVersion(JNIEnv *env, jobject self)
{
    (void)env; (void)self;
    return 1;
}

JNIEXPORT jint JNICALL
Java_io_chirp_connect_ChirpConnectNative_getState(JNIEnv *env, jobject self)
{
    (void)env; (void)self;
    return g_state;
}

JNIEXPORT jint JNICALL
Java_io_chirp_connect_ChirpConnectNative_getTransmissionChannel(JNIEnv *env, jobject self)
{
    (void)env; (void)self;
    return g_transmission_channel;
}

JNIEXPORT jboolean JNICALL
Java_io_chirp_connect_ChirpConnectNative_isOfflineMode(JNIEnv *env, jobject self)
{
    (void)env; (void)self;
    return JNI_FALSE;
}

static jint check_payload(JNIEnv *env, jbyteArray payload, jint length)
{
    jsize n = payload != NULL ? (*env)->GetArrayLength(env, payload) : 0;
    if (length <= 0)
        return CHIRP_PAYLOAD_EMPTY_MESSAGE;
    if (length > n)
        return CHIRP_PAYLOAD_INVALID_MESSAGE;
    if (length > MAX_PAYLOAD_LENGTH)
        return CHIRP_PAYLOAD_TOO_LONG;
    return CHIRP_OK;
}

JNIEXPORT jint JNICALL
Java_io_chirp_connect_ChirpConnectNative_isValidPayload(JNIEnv *env, jobject self,
                                                        jbyteArray payload, jint length)
{
    (void)self;
    return check_payload(env, payload, length);
}

JNIEXPORT jint JNICALL
Java_io_chirp_connect_ChirpConnectNative_pause(JNIEnv *env, jobject self, jboolean pause)
{
    (void)env; (void)self;
    if (!g_created)
        return CHIRP_NOT_INITIALISED;
    if (pause) {
        if (g_state != STATE_RUNNING)
            return CHIRP_NOT_RUNNING;
        g_state = STATE_PAUSED;
    } else {
        if (g_state != STATE_PAUSED)
            return CHIRP_NOT_RUNNING;
        g_state = STATE_RUNNING;
    }
    return CHIRP_OK;
}

JNIEXPORT jint JNICALL
Java_io_chirp_connect_ChirpConnectNative_processInput(JNIEnv *env, jobject self,
                                                      jbyteArray payload, jint size)
{
    (void)env; (void)self; (void)payload; (void)size;
    return CHIRP_OK; /* no demodulator: input is ignored */
}

JNIEXPORT jbyteArray JNICALL
Java_io_chirp_connect_ChirpConnectNative_processOutput(JNIEnv *env, jobject self,
                                                       jbyteArray payload, jint size)
{
    (void)self; (void)payload;
    if (size < 0)
        size = 0;
    return (*env)->NewByteArray(env, size); /* zero-filled: silence */
}

JNIEXPORT jbyteArray JNICALL
Java_io_chirp_connect_ChirpConnectNative_randomPayload(JNIEnv *env, jobject self, jint payloadSize)
{
    (void)self;
    if (payloadSize < 0 || payloadSize > MAX_PAYLOAD_LENGTH) {
        throw_illegal_argument(env, "randomPayload: size must be 0 (random length) or 1..32");
        return NULL;
    }
    jint size = payloadSize == 0 ? (jint)(1 + next_random() % MAX_PAYLOAD_LENGTH) : payloadSize;
    jbyte bytes[MAX_PAYLOAD_LENGTH];
    for (jint i = 0; i < size; i++)
        bytes[i] = (jbyte)(next_random() & 0xFF);
    jbyteArray result = (*env)->NewByteArray(env, size);
    if (result != NULL)
        (*env)->SetByteArrayRegion(env, result, 0, size, bytes);
    return result;
}

JNIEXPORT jint JNICALL
Java_io_chirp_connect_ChirpConnectNative_sendPayload(JNIEnv *env, jobject self,
                                                     jbyteArray payload, jint size)
{
    (void)self;
    if (!g_created)
        return CHIRP_NOT_INITIALISED;
    if (g_state != STATE_RUNNING)
        return CHIRP_NOT_RUNNING;
    /* No modem: a valid payload is accepted and nothing is played. */
    return check_payload(env, payload, size);
}

JNIEXPORT jint JNICALL
Java_io_chirp_connect_ChirpConnectNative_setAutoMute(JNIEnv *env, jobject self, jboolean autoMute)
{
    (void)env; (void)self;
    g_auto_mute = autoMute ? 1 : 0;
    return CHIRP_OK;
}

JNIEXPORT jint JNICALL
Java_io_chirp_connect_ChirpConnectNative_setConfig(JNIEnv *env, jobject self, jstring config)
{
    (void)env; (void)self; (void)config;
    if (!g_created)
        return CHIRP_NOT_INITIALISED;
    return CHIRP_OK;
}

JNIEXPORT jint JNICALL
Java_io_chirp_connect_ChirpConnectNative_setInputSampleRate(JNIEnv *env, jobject self,
                                                            jint sampleRate)
{
    (void)env; (void)self;
    if (sampleRate <= 0)
        return CHIRP_INVALID_SAMPLE_RATE;
    g_input_sample_rate = sampleRate;
    return CHIRP_OK;
}

JNIEXPORT jint JNICALL
Java_io_chirp_connect_ChirpConnectNative_setOutputSampleRate(JNIEnv *env, jobject self,
                                                             jint sampleRate)
{
    (void)env; (void)self;
    if (sampleRate <= 0)
        return CHIRP_INVALID_SAMPLE_RATE;
    g_output_sample_rate = sampleRate;
    return CHIRP_OK;
}

JNIEXPORT jint JNICALL
Java_io_chirp_connect_ChirpConnectNative_setRandomSeed(JNIEnv *env, jobject self, jint seed)
{
    (void)env; (void)self;
    g_rng = (uint32_t)seed;
    if (g_rng == 0)
        g_rng = 1; /* xorshift must not start at 0 */
    return CHIRP_OK;
}

JNIEXPORT jint JNICALL
Java_io_chirp_connect_ChirpConnectNative_setTransmissionChannel(JNIEnv *env, jobject self,
                                                                jint channel)
{
    (void)env; (void)self;
    if (channel < 0 || channel >= CHANNEL_COUNT)
        return CHIRP_CHANNEL_NOT_SUPPORTED;
    g_transmission_channel = channel;
    return CHIRP_OK;
}

JNIEXPORT jint JNICALL
Java_io_chirp_connect_ChirpConnectNative_setVolume(JNIEnv *env, jobject self, jfloat volume)
{
    (void)env; (void)self;
    if (!(volume >= 0.0f && volume <= 1.0f)) /* also rejects NaN */
        return CHIRP_INVALID_VOLUME;
    g_volume = volume;
    return CHIRP_OK;
}

JNIEXPORT jint JNICALL
Java_io_chirp_connect_ChirpConnectNative_start(JNIEnv *env, jobject self)
{
    (void)env; (void)self;
    if (!g_created)
        return CHIRP_NOT_INITIALISED;
    if (g_state == STATE_RUNNING || g_state == STATE_PAUSED)
        return CHIRP_ALREADY_RUNNING;
    g_state = STATE_RUNNING;
    return CHIRP_OK;
}

JNIEXPORT jint JNICALL
Java_io_chirp_connect_ChirpConnectNative_stop(JNIEnv *env, jobject self)
{
    (void)env; (void)self;
    if (!g_created)
        return CHIRP_NOT_INITIALISED;
    if (g_state == STATE_STOPPED)
        return CHIRP_ALREADY_STOPPED;
    g_state = STATE_STOPPED;
    return CHIRP_OK;
}

/* ---------- io.chirp.connect.ChirpConnectNativeStatic (Kotlin object) ---------- */

static const char *error_text(jint code)
{
    switch (code) {
    case 0:   return "OK";
    case 1:   return "Out of memory";
    case 2:   return "SDK not initialised";
    case 3:   return "SDK not running";
    case 4:   return "SDK already running";
    case 5:   return "SDK already stopped";
    case 20:  return "Invalid sample rate";
    case 21:  return "Null buffer";
    case 22:  return "Null pointer";
    case 23:  return "Channel not supported";
    case 24:  return "Invalid frequency correction";
    case 40:  return "Invalid key";
    case 41:  return "Invalid secret";
    case 42:  return "Invalid credentials";
    case 43:  return "Missing signature";
    case 44:  return "Invalid signature";
    case 45:  return "Missing config";
    case 46:  return "Invalid config";
    case 47:  return "Expired config";
    case 48:  return "Invalid version";
    case 49:  return "Invalid project";
    case 50:  return "Invalid config character";
    case 80:  return "Payload is empty";
    case 81:  return "Invalid payload";
    case 82:  return "Payload has unknown symbols";
    case 83:  return "Payload decode failed";
    case 84:  return "Payload too long";
    case 85:  return "Payload too short";
    case 99:  return "Invalid volume";
    case 100: return "Unknown error";
    case 200: return "Network error";
    case 201: return "No network";
    case 202: return "Network permissions not granted";
    case 203: return "Account disabled";
    case 204: return "Audio I/O error";
    case 205: return "Sending not enabled";
    case 206: return "Receiving not enabled";
    case 207: return "Device is muted";
    default:  return "Unknown error code";
    }
}

JNIEXPORT jstring JNICALL
Java_io_chirp_connect_ChirpConnectNativeStatic_errorCodeToString(JNIEnv *env, jobject self,
                                                                 jint errorCode)
{
    (void)self;
    return (*env)->NewStringUTF(env, error_text(errorCode));
}

JNIEXPORT jstring JNICALL
Java_io_chirp_connect_ChirpConnectNativeStatic_getBuild(JNIEnv *env, jobject self)
{
    (void)self;
    return (*env)->NewStringUTF(env, STANDIN_BUILD);
}

JNIEXPORT jstring JNICALL
Java_io_chirp_connect_ChirpConnectNativeStatic_getVersion(JNIEnv *env, jobject self)
{
    (void)self;
    return (*env)->NewStringUTF(env, STANDIN_VERSION);
}
