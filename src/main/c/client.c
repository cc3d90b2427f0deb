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
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/io/IOException"), message);
}

static CURL *handle_of(JNIEnv *env, jobject obj) {
    jfieldID field = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), "ptr", "J");
    return (CURL *) (intptr_t) (*env)->GetLongField(env, obj, field);
}

static void set_string(JNIEnv *env, CURL *curl, CURLoption option, jstring value) {
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    curl_easy_setopt(curl, option, chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
}

static size_t append(char *data, size_t size, size_t count, void *userdata) {
    struct buffer *buf = userdata;
    char *grown = realloc(buf->data, buf->size + count);
    if (grown == NULL) {
        return 0;
    }
    memcpy(grown + buf->size, data, count);
    buf->data = grown;
    buf->size += count;
    return count;
}

JNIEXPORT jlong JNICALL Java_net_ixvitia_catculator_impl_http_ClientImpl_create(JNIEnv *env, jclass cls, jstring userAgent) {
    CURL *curl = curl_easy_init();
    if (curl == NULL) {
        throw_io(env, "Could not create a libcurl handle.");
        return 0;
    }
    set_string(env, curl, CURLOPT_USERAGENT, userAgent);
    return (jlong) (intptr_t) curl;
}

JNIEXPORT jobject JNICALL Java_net_ixvitia_catculator_impl_http_ClientImpl_request(JNIEnv *env, jobject self, jstring method, jstring url) {
    // The duplicate keeps the client's options, among them the user agent.
    CURL *curl = curl_easy_duphandle(handle_of(env, self));
    set_string(env, curl, CURLOPT_URL, url);
    const char *chars = (*env)->GetStringUTFChars(env, method, NULL);
    if (strcmp(chars, "POST") == 0) {
        // An empty body until body() sets one; without it libcurl would read the body from stdin.
        curl_easy_setopt(curl, CURLOPT_COPYPOSTFIELDS, "");
    }
    (*env)->ReleaseStringUTFChars(env, method, chars);

    jclass cls = (*env)->FindClass(env, "net/ixvitia/catculator/impl/http/RequestBuilderImpl");
    return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(J)V"), (jlong) (intptr_t) curl);
}

JNIEXPORT void JNICALL Java_net_ixvitia_catculator_impl_http_ClientImpl_drop(JNIEnv *env, jobject self) {
    curl_easy_cleanup(handle_of(env, self));
}

JNIEXPORT void JNICALL Java_net_ixvitia_catculator_impl_http_RequestBuilderImpl_setBody(JNIEnv *env, jobject self, jbyteArray body) {
    CURL *curl = handle_of(env, self);
    jbyte *bytes = (*env)->GetByteArrayElements(env, body, NULL);
    curl_easy_setopt(curl, CURLOPT_POSTFIELDSIZE, (long) (*env)->GetArrayLength(env, body));
    curl_easy_setopt(curl, CURLOPT_COPYPOSTFIELDS, bytes);
    (*env)->ReleaseByteArrayElements(env, body, bytes, JNI_ABORT);
}

JNIEXPORT jbyteArray JNICALL Java_net_ixvitia_catculator_impl_http_RequestBuilderImpl_perform(JNIEnv *env, jobject self) {
    CURL *curl = handle_of(env, self);
    struct buffer buf = {NULL, 0};
    curl_easy_setopt(curl, CURLOPT_WRITEFUNCTION, append);
    curl_easy_setopt(curl, CURLOPT_WRITEDATA, &buf);
    CURLcode code = curl_easy_perform(curl);
    curl_easy_cleanup(curl);

    jbyteArray result = NULL;
    if (code != CURLE_OK) {
        throw_io(env, curl_easy_strerror(code));
    } else if ((result = (*env)->NewByteArray(env, (jsize) buf.size)) != NULL) {
        (*env)->SetByteArrayRegion(env, result, 0, (jsize) buf.size, (jbyte *) buf.data);
    }
    free(buf.data);
    return result;
}
