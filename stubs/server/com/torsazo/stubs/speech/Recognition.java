/*
 * Part of the speech servers' stand-in (SpeechStandIn): one recognition session on the
 * WebSocket. It takes the JSON start header, the Speex frames of the header's Content-Type and
 * the end signal; decodes the audio (speex_jni stand-in over libspeex) and transcribes it with
 * Debian's pocketsphinx (US English model); then sends "speech_end" with the transcription, an
 * "onebox_header" (gzip), the dialogue answer for the transcription as a gzip'd binary message
 * and "result_end". A "cancel" signal drops the session.
 */
package com.torsazo.stubs.speech;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torsazo.be.speech.speex.jni.SpeexBand;
import com.torsazo.be.speech.speex.jni.SpeexWrapper;
import com.torsazo.be.speech.speex.jni.SpeexWrapperMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class Recognition {
    private final Dialogue mDialogue;
    private final SpeechStandIn.WebSocket mSocket;
    private JSONObject mHeader;
    private final ByteArrayOutputStream mAudio = new ByteArrayOutputStream();

    Recognition(Dialogue dialogue, SpeechStandIn.WebSocket socket) {
        mDialogue = dialogue;
        mSocket = socket;
    }

    void run() throws Exception {
        byte[] message;
        while ((message = mSocket.read()) != null) {
            if (mSocket.opcode == SpeechStandIn.WebSocket.BINARY) {
                if (mHeader != null) mAudio.write(message);
                continue;
            }
            JSONObject json = JSON.parseObject(new String(message, StandardCharsets.UTF_8));
            String signal = json.getString("signal");
            if ("start".equals(signal)) {
                mHeader = json;
                mAudio.reset();
                mSocket.sendText("{\"type\":\"server_ready\"}");
            } else if ("end".equals(signal) && mHeader != null) {
                finish();
                mHeader = null;
            } else if ("cancel".equals(signal)) {
                mHeader = null;
            }
        }
    }

    private void finish() throws Exception {
        String contentType = mHeader.getString("Content-Type");
        String text = transcribe(decode(mAudio.toByteArray(), contentType));
        JSONObject end = new JSONObject();
        end.put("type", "speech_end");
        end.put("content", text);
        mSocket.sendText(end.toJSONString());
        if (text.isEmpty()) {
            return;
        }
        String answer = mDialogue.answer(text, mHeader.getString("msg_id"),
                mHeader.getString("user_id"), mHeader.getString("device_address"));
        mSocket.sendText("{\"type\":\"onebox_header\",\"content\":{\"Content-Encoding\":\"gzip\"}}");
        mSocket.send(SpeechStandIn.WebSocket.BINARY, SpeechStandIn.gzip(answer.getBytes(StandardCharsets.UTF_8)));
        mSocket.sendText("{\"type\":\"result_end\"}");
    }

    /** PCM16 of the frames, e.g. for "audio/x-speex-by-frame-wb;rate=16000;quality=8". */
    static byte[] decode(byte[] frames, String contentType) {
        boolean wide = contentType == null || contentType.contains("-wb");
        int quality = 8;
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                if (part.trim().startsWith("quality=")) quality = Integer.parseInt(part.trim().substring(8));
            }
        }
        SpeexWrapper decoder = new SpeexWrapper(wide ? SpeexBand.WIDEBAND : SpeexBand.NARROWBAND, quality,
                SpeexWrapperMode.DECODE);
        try {
            int in = decoder.GetInputFrameSize();
            short[] pcm = new short[decoder.GetOutputFrameSize()];
            byte[] frame = new byte[in];
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int off = 0; off + in <= frames.length; off += in) {
                System.arraycopy(frames, off, frame, 0, in);
                decoder.Decode(frame, in, pcm);
                for (short s : pcm) {
                    out.write(s & 0xff);
                    out.write((s >> 8) & 0xff);
                }
            }
            return out.toByteArray();
        } finally {
            decoder.delete();
        }
    }

    /** What pocketsphinx hears in 16 kHz PCM16; "" for no speech. */
    static String transcribe(byte[] pcm) throws IOException, InterruptedException {
        File wav = File.createTempFile("speech-standin", ".wav");
        try {
            writeWav(wav, pcm);
            Process p = new ProcessBuilder("pocketsphinx_continuous", "-infile", wav.getPath(),
                    "-logfn", "/dev/null").redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            p.waitFor();
            return out.replaceAll("\\s+", " ").trim();
        } finally {
            Files.deleteIfExists(wav.toPath());
        }
    }

    private static void writeWav(File file, byte[] pcm) throws IOException {
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            java.nio.ByteBuffer h = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            h.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + pcm.length)
                    .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1)
                    .putShort((short) 1).putInt(Synthesis.RATE).putInt(Synthesis.RATE * 2)
                    .putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(pcm.length);
            f.write(h.array());
            f.write(pcm);
        }
    }
}
