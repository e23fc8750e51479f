/*
 * Stand-in for the native library "speex_jni" (JNI entry points of
 * com.torsazo.be.speech.speex.jni.speexJNI). It does real Speex encoding and decoding through
 * Debian's libspeex (narrowband or wideband, CBR, one 20 ms frame per call). The resampler entry
 * points are not here: the app never calls them.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <speex/speex.h>

typedef struct {
    void *state;
    SpeexBits bits;
    int decode;       /* SpeexWrapperMode: ENCODE 0, DECODE 1 */
    int frame_samples; /* PCM samples per frame */
    int frame_bytes;   /* encoded bytes per frame at the chosen quality */
} Wrapper;

static const SpeexMode *mode_of(int band) {
    return band == 0 ? &speex_nb_mode : &speex_wb_mode;
}

/* Encoded size of one CBR frame at this quality, measured by encoding one silent frame. */
static int encoded_frame_bytes(const SpeexMode *mode, int quality) {
    void *enc = speex_encoder_init(mode);
    int n = 0;
    speex_encoder_ctl(enc, SPEEX_SET_QUALITY, &quality);
    speex_encoder_ctl(enc, SPEEX_GET_FRAME_SIZE, &n);
    spx_int16_t *pcm = calloc(n, sizeof(spx_int16_t));
    SpeexBits bits;
    speex_bits_init(&bits);
    speex_encode_int(enc, pcm, &bits);
    int bytes = speex_bits_nbytes(&bits);
    speex_bits_destroy(&bits);
    speex_encoder_destroy(enc);
    free(pcm);
    return bytes;
}

JNIEXPORT jlong JNICALL Java_com_torsazo_be_speech_speex_jni_speexJNI_new_1SpeexWrapper(
        JNIEnv *env, jclass cls, jint band, jint quality, jint mode) {
    Wrapper *w = calloc(1, sizeof(Wrapper));
    const SpeexMode *m = mode_of(band);
    int q = quality;
    w->decode = mode == 1;
    w->frame_bytes = encoded_frame_bytes(m, q);
    speex_bits_init(&w->bits);
    if (w->decode) {
        w->state = speex_decoder_init(m);
        speex_decoder_ctl(w->state, SPEEX_GET_FRAME_SIZE, &w->frame_samples);
    } else {
        w->state = speex_encoder_init(m);
        speex_encoder_ctl(w->state, SPEEX_SET_QUALITY, &q);
        speex_encoder_ctl(w->state, SPEEX_GET_FRAME_SIZE, &w->frame_samples);
    }
    return (jlong) (intptr_t) w;
}

JNIEXPORT void JNICALL Java_com_torsazo_be_speech_speex_jni_speexJNI_delete_1SpeexWrapper(
        JNIEnv *env, jclass cls, jlong ptr) {
    Wrapper *w = (Wrapper *) (intptr_t) ptr;
    if (!w) return;
    if (w->decode) speex_decoder_destroy(w->state); else speex_encoder_destroy(w->state);
    speex_bits_destroy(&w->bits);
    free(w);
}

/* Encodes one frame of PCM and writes it into out (at most out_len bytes); returns the bytes written. */
static jint encode_frame(JNIEnv *env, Wrapper *w, const spx_int16_t *pcm, jbyteArray out, jint out_len) {
    speex_bits_reset(&w->bits);
    speex_encode_int(w->state, (spx_int16_t *) pcm, &w->bits);
    jsize cap = (*env)->GetArrayLength(env, out);
    if (out_len > cap) out_len = cap;
    char *buf = malloc(w->frame_bytes > out_len ? w->frame_bytes : out_len);
    int n = speex_bits_write(&w->bits, buf, w->frame_bytes > out_len ? w->frame_bytes : out_len);
    if (n > out_len) n = out_len;
    (*env)->SetByteArrayRegion(env, out, 0, n, (jbyte *) buf);
    free(buf);
    return n;
}

/* Encode(short[] input, byte[] output, int input_samples): one frame from the start of input. */
JNIEXPORT jint JNICALL Java_com_torsazo_be_speech_speex_jni_speexJNI_SpeexWrapper_1Encode_1_1SWIG_10(
        JNIEnv *env, jclass cls, jlong ptr, jobject self, jshortArray in, jbyteArray out, jint samples) {
    Wrapper *w = (Wrapper *) (intptr_t) ptr;
    spx_int16_t *pcm = calloc(w->frame_samples, sizeof(spx_int16_t));
    jsize len = (*env)->GetArrayLength(env, in);
    int n = samples < len ? samples : len;
    if (n > w->frame_samples) n = w->frame_samples;
    (*env)->GetShortArrayRegion(env, in, 0, n, pcm);
    jint r = encode_frame(env, w, pcm, out, (*env)->GetArrayLength(env, out));
    free(pcm);
    return r;
}

/*
 * Encode(byte[] input, byte[] output, int sample_offset, int output_length): one frame of
 * little-endian PCM16 starting at sample sample_offset of input.
 */
JNIEXPORT jint JNICALL Java_com_torsazo_be_speech_speex_jni_speexJNI_SpeexWrapper_1Encode_1_1SWIG_11(
        JNIEnv *env, jclass cls, jlong ptr, jobject self, jbyteArray in, jbyteArray out, jint offset, jint out_len) {
    Wrapper *w = (Wrapper *) (intptr_t) ptr;
    spx_int16_t *pcm = calloc(w->frame_samples, sizeof(spx_int16_t));
    jsize len = (*env)->GetArrayLength(env, in);
    int avail = (len - 2 * offset) / 2;
    int n = avail < w->frame_samples ? avail : w->frame_samples;
    if (n > 0) {
        unsigned char *b = malloc(2 * n);
        (*env)->GetByteArrayRegion(env, in, 2 * offset, 2 * n, (jbyte *) b);
        for (int i = 0; i < n; i++) pcm[i] = (spx_int16_t) (b[2 * i] | (b[2 * i + 1] << 8));
        free(b);
    }
    jint r = encode_frame(env, w, pcm, out, out_len);
    free(pcm);
    return r;
}

/* Decode(byte[] encoded, int n, short[] pcm): 0 SUCCESS, 1 END_OF_STREAM, 2 ERROR. */
JNIEXPORT jint JNICALL Java_com_torsazo_be_speech_speex_jni_speexJNI_SpeexWrapper_1Decode(
        JNIEnv *env, jclass cls, jlong ptr, jobject self, jbyteArray in, jint n, jshortArray out) {
    Wrapper *w = (Wrapper *) (intptr_t) ptr;
    jsize len = (*env)->GetArrayLength(env, in);
    if (n > len) n = len;
    char *buf = malloc(n > 0 ? n : 1);
    (*env)->GetByteArrayRegion(env, in, 0, n, (jbyte *) buf);
    speex_bits_read_from(&w->bits, buf, n);
    free(buf);
    spx_int16_t *pcm = calloc(w->frame_samples, sizeof(spx_int16_t));
    int r = speex_decode_int(w->state, &w->bits, pcm);
    jsize cap = (*env)->GetArrayLength(env, out);
    (*env)->SetShortArrayRegion(env, out, 0, cap < w->frame_samples ? cap : w->frame_samples, pcm);
    free(pcm);
    return r == 0 ? 0 : (r == -1 ? 1 : 2);
}

/* Encoder: PCM samples per frame. Decoder: encoded bytes per frame. */
JNIEXPORT jint JNICALL Java_com_torsazo_be_speech_speex_jni_speexJNI_SpeexWrapper_1GetInputFrameSize(
        JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    Wrapper *w = (Wrapper *) (intptr_t) ptr;
    return w->decode ? w->frame_bytes : w->frame_samples;
}

/* Encoder: encoded bytes per frame. Decoder: PCM samples per frame. */
JNIEXPORT jint JNICALL Java_com_torsazo_be_speech_speex_jni_speexJNI_SpeexWrapper_1GetOutputFrameSize(
        JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    Wrapper *w = (Wrapper *) (intptr_t) ptr;
    return w->decode ? w->frame_samples : w->frame_bytes;
}
