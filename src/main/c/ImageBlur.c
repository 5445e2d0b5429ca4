/*
 * JNI_ImageBlur: the native side of com.dalbenix.smartkeyphone.jni.ImageBlur. A box blur of the
 * given radius, run horizontally then vertically on each ARGB channel, in place.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

/* Blurs count pixels, stride apart, starting at line[0]; tmp holds count pixels. */
static void blur_line(jint *line, int count, int stride, int radius, jint *tmp) {
    for (int i = 0; i < count; i++) {
        long sum[4] = {0, 0, 0, 0};
        int n = 0;
        for (int k = i - radius; k <= i + radius; k++) {
            if (k < 0 || k >= count) continue;
            unsigned int p = (unsigned int) line[k * stride];
            for (int c = 0; c < 4; c++) sum[c] += (p >> (c * 8)) & 0xff;
            n++;
        }
        unsigned int out = 0;
        for (int c = 0; c < 4; c++) out |= (unsigned int) (sum[c] / n) << (c * 8);
        tmp[i] = (jint) out;
    }
    for (int i = 0; i < count; i++) line[i * stride] = tmp[i];
}

static void blur(jint *pixels, int w, int h, int radius) {
    if (radius < 1 || w < 1 || h < 1) return;
    jint *tmp = malloc(sizeof(jint) * (w > h ? w : h));
    if (tmp == NULL) return;
    for (int y = 0; y < h; y++) blur_line(pixels + y * w, w, 1, radius, tmp);
    for (int x = 0; x < w; x++) blur_line(pixels + x, h, w, radius, tmp);
    free(tmp);
}

JNIEXPORT void JNICALL Java_com_dalbenix_smartkeyphone_jni_ImageBlur_blurIntArray(
        JNIEnv *env, jclass clazz, jintArray array, jint w, jint h, jint radius) {
    jint *pixels = (*env)->GetIntArrayElements(env, array, NULL);
    if (pixels == NULL) return;
    blur(pixels, w, h, radius);
    (*env)->ReleaseIntArrayElements(env, array, pixels, 0);
}

/* Reads and writes the bitmap through its own getPixels and setPixels. */
JNIEXPORT void JNICALL Java_com_dalbenix_smartkeyphone_jni_ImageBlur_blurBitMap(
        JNIEnv *env, jclass clazz, jobject bitmap, jint radius) {
    jclass bitmapClass = (*env)->GetObjectClass(env, bitmap);
    jint w = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getWidth", "()I"));
    jint h = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getHeight", "()I"));
    jintArray array = (*env)->NewIntArray(env, w * h);
    if (array == NULL) return;
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getPixels", "([IIIIIII)V"),
                           array, 0, w, 0, 0, w, h);
    if ((*env)->ExceptionCheck(env)) return;
    Java_com_dalbenix_smartkeyphone_jni_ImageBlur_blurIntArray(env, clazz, array, w, h, radius);
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "setPixels", "([IIIIIII)V"),
                           array, 0, w, 0, 0, w, h);
}
