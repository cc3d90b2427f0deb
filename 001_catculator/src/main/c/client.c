#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <curl/curl.h>

struct buffer {
    char *data;
    size_t size;
};

static void throw_io(JNIEnv *env, const char *message) {
    jclass cls = (*env)->FindClass(env, "java/io/IOException");
    if (cls != NULL) {
        (*env)->ThrowNew(env, cls, message);
    }
}

static CURL *handle_of(JNIEnv *env, jobject obj) {
    jfieldID field = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), "ptr", "J");
    return (CURL *) (intptr_t) (*env)->GetLongField(env, obj, field);
}

static size_t append(char *data, size_t size, size_t count, void *userdata) {
    struct buffer *buf = userdata;
    size_t n = size * count;
    char *grown = realloc(buf->data, buf->size + n);
    if (grown == NULL) {
        return 0;
    }
    memcpy(grown + buf->size, data, n);
    buf->data = grown;
    buf->size += n;
    return n;
}

JNIEXPORT jlong JNICALL Java_net_ixvitia_catculator_impl_http_ClientImpl_create(JNIEnv *env, jclass cls, jstring userAgent) {
    CURL *curl = curl_easy_init();
    if (curl == NULL) {
        throw_io(env, "Could not create a libcurl handle.");
        return 0;
    }
    const char *agent = (*env)->GetStringUTFChars(env, userAgent, NULL);
    CURLcode code = curl_easy_setopt(curl, CURLOPT_USERAGENT, agent);
    (*env)->ReleaseStringUTFChars(env, userAgent, agent);
    if (code != CURLE_OK) {
        curl_easy_cleanup(curl);
        throw_io(env, curl_easy_strerror(code));
        return 0;
    }
    return (jlong) (intptr_t) curl;
}

JNIEXPORT jobject JNICALL Java_net_ixvitia_catculator_impl_http_ClientImpl_request(JNIEnv *env, jobject self, jstring route, jstring url) {
    CURL *curl = curl_easy_duphandle(handle_of(env, self));
    if (curl == NULL) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/OutOfMemoryError"), "libcurl handle");
        return NULL;
    }
    const char *chars = (*env)->GetStringUTFChars(env, url, NULL);
    curl_easy_setopt(curl, CURLOPT_URL, chars);
    (*env)->ReleaseStringUTFChars(env, url, chars);
    chars = (*env)->GetStringUTFChars(env, route, NULL);
    if (strcmp(chars, "POST") == 0) {
        // An empty body until body() sets one; without it libcurl would read the body from stdin.
        curl_easy_setopt(curl, CURLOPT_COPYPOSTFIELDS, "");
    }
    (*env)->ReleaseStringUTFChars(env, route, chars);

    jclass cls = (*env)->FindClass(env, "net/ixvitia/catculator/impl/http/RequestBuilderImpl");
    jobject builder = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(J)V"), (jlong) (intptr_t) curl);
    if (builder == NULL) {
        curl_easy_cleanup(curl);
    }
    return builder;
}

JNIEXPORT void JNICALL Java_net_ixvitia_catculator_impl_http_ClientImpl_drop(JNIEnv *env, jobject self) {
    curl_easy_cleanup(handle_of(env, self));
}

JNIEXPORT void JNICALL Java_net_ixvitia_catculator_impl_http_RequestBuilderImpl_setBody(JNIEnv *env, jobject self, jbyteArray body) {
    CURL *curl = handle_of(env, self);
    jsize length = (*env)->GetArrayLength(env, body);
    jbyte *bytes = (*env)->GetByteArrayElements(env, body, NULL);
    curl_easy_setopt(curl, CURLOPT_POSTFIELDSIZE, (long) length);
    curl_easy_setopt(curl, CURLOPT_COPYPOSTFIELDS, bytes);
    (*env)->ReleaseByteArrayElements(env, body, bytes, JNI_ABORT);
}

JNIEXPORT jbyteArray JNICALL Java_net_ixvitia_catculator_impl_http_RequestBuilderImpl_perform(JNIEnv *env, jobject self) {
    CURL *curl = handle_of(env, self);
    struct buffer buf = {NULL, 0};
    char error[CURL_ERROR_SIZE] = "";
    curl_easy_setopt(curl, CURLOPT_WRITEFUNCTION, append);
    curl_easy_setopt(curl, CURLOPT_WRITEDATA, &buf);
    curl_easy_setopt(curl, CURLOPT_ERRORBUFFER, error);
    CURLcode code = curl_easy_perform(curl);
    curl_easy_cleanup(curl);

    jbyteArray result = NULL;
    if (code != CURLE_OK) {
        throw_io(env, error[0] != '\0' ? error : curl_easy_strerror(code));
    } else if ((result = (*env)->NewByteArray(env, (jsize) buf.size)) != NULL) {
        (*env)->SetByteArrayRegion(env, result, 0, (jsize) buf.size, (jbyte *) buf.data);
    }
    free(buf.data);
    return result;
}
