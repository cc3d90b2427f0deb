#include <jni.h>
#include <errno.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <arpa/inet.h>
#include <sys/socket.h>

#define PORT 8765

static const char RESPONSE[] =
    "HTTP/1.1 200 OK\r\n"
    "Content-Type: text/plain\r\n"
    "Content-Length: 18\r\n"
    "Connection: close\r\n"
    "\r\n"
    "Request received.\n";

struct server {
    int fd;
    // errno of the failed setup step, reported by runServer since the constructor cannot throw.
    int error;
};

static struct server *server_of(JNIEnv *env, jobject obj) {
    jfieldID field = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), "pointer", "J");
    return (struct server *) (intptr_t) (*env)->GetLongField(env, obj, field);
}

static void throw_io(JNIEnv *env, const char *what, int error) {
    char message[256];
    snprintf(message, sizeof message, "%s: %s", what, error != 0 ? strerror(error) : "connection closed early");
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/io/IOException"), message);
}

JNIEXPORT jlong JNICALL Java_net_ixvitia_catculator_impl_http_ServerImpl_create(JNIEnv *env, jclass cls) {
    struct server *server = calloc(1, sizeof *server);
    if (server == NULL) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/OutOfMemoryError"), "native server");
        return 0;
    }
    struct sockaddr_in address = {0};
    address.sin_family = AF_INET;
    address.sin_port = htons(PORT);
    address.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
    int yes = 1;
    server->fd = socket(AF_INET, SOCK_STREAM, 0);
    if (server->fd < 0
        || setsockopt(server->fd, SOL_SOCKET, SO_REUSEADDR, &yes, sizeof yes) < 0
        || bind(server->fd, (struct sockaddr *) &address, sizeof address) < 0
        || listen(server->fd, 8) < 0) {
        server->error = errno;
        if (server->fd >= 0) {
            close(server->fd);
        }
        server->fd = -1;
    }
    return (jlong) (intptr_t) server;
}

JNIEXPORT jstring JNICALL Java_net_ixvitia_catculator_impl_http_ServerImpl_runServer0(JNIEnv *env, jobject self) {
    struct server *server = server_of(env, self);
    if (server->fd < 0) {
        throw_io(env, "Could not listen on 127.0.0.1:8765", server->error);
        return NULL;
    }
    int client = accept(server->fd, NULL, NULL);
    if (client < 0) {
        throw_io(env, "Could not accept a connection", errno);
        return NULL;
    }

    char head[8192];
    size_t length = 0;
    head[0] = '\0';
    while (strstr(head, "\r\n\r\n") == NULL && length < sizeof head - 1) {
        ssize_t n = recv(client, head + length, sizeof head - 1 - length, 0);
        if (n <= 0) {
            throw_io(env, "Could not read the request", n < 0 ? errno : 0);
            close(client);
            return NULL;
        }
        length += n;
        head[length] = '\0';
    }
    send(client, RESPONSE, sizeof RESPONSE - 1, MSG_NOSIGNAL);
    close(client);

    // The request line is "METHOD TARGET VERSION"; the target runs between its first two spaces.
    head[strcspn(head, "\r\n")] = '\0';
    char *target = strchr(head, ' ');
    char *end = target != NULL ? strchr(target + 1, ' ') : NULL;
    if (end == NULL) {
        throw_io(env, "Malformed request line", EINVAL);
        return NULL;
    }
    *end = '\0';
    return (*env)->NewStringUTF(env, target + 1);
}

JNIEXPORT void JNICALL Java_net_ixvitia_catculator_impl_http_ServerImpl_drop(JNIEnv *env, jobject self) {
    struct server *server = server_of(env, self);
    if (server->fd >= 0) {
        close(server->fd);
    }
    free(server);
}
