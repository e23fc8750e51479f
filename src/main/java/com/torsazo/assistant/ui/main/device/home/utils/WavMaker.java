/*
 * Writes PCM bytes into a WAV file. The first sendData opens the file and writes a 44-byte header
 * placeholder, every call appends bytes and adds to the byte count, and close rewrites the header
 * with that count. With normalization on, which is allowed only for mono 16-bit audio, sendData
 * also tracks the largest absolute sample. close then scales every sample in place when full scale
 * is more than twice that peak. sendData and close are synchronized because they share the stream,
 * the count, the peak and the closed flag.
 */
package com.torsazo.assistant.ui.main.device.home.utils;

import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.android.common.utils.Preconditions;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Wav writer, can handle normalize input or not with mono input only.
 * <p>
 * The data you send will be written to file, we support two operation:
 * 1. Send raw data, we only write it to file.
 * 2. Send framed raw data, in this case,
 * we will calculate max value of these frames, and in the end of write,
 * we will analyse max value of the data, if they are too low, we will use
 * amplifying algorithm to help data reach the threshold.
 */

public class WavMaker {

    //do not support less 2x amplify
    private static final float MIN_AMPLIFY_THRESHOLD = 2;

    private final String mFilePath;
    private final int mChannelCount;
    private final int mBitPerSample;
    private final int mSampleRate;
    private final boolean mEnableNormalization;
    /**
     * Total bytes passed to sendData; the header sizes come from this count, not from the file
     * length.
     */
    private int mContentBytes;

    /**
     * Null until the first sendData, so a maker closed without data creates no file.
     */
    private FileOutputStream mFileOutputStream;
    /**
     * Largest absolute sample seen; it stays 0 when normalization is off or every sample is zero.
     */
    private int mMaxData = 0;
    private boolean mIsClosed;

    /**
     * filePath must be non-null. Enabling normalization with anything other than mono 16-bit
     * throws IllegalArgumentException here, for example channelCount 2.
     */
    public WavMaker(Params param) {
        this.mFilePath = param.filePath;
        Preconditions.checkNotNull(mFilePath);
        this.mChannelCount = param.channelCount;
        this.mBitPerSample = param.bitPerSample;
        this.mSampleRate = param.sampleRate;
        this.mEnableNormalization = param.enableNormalization;
        //normalization only supports mono 16-bit audio
        checkIsSupport();
    }

    private void checkIsSupport() {
        if (mEnableNormalization &&
                (mChannelCount != 1 || mBitPerSample != 16)) {
            throw new IllegalArgumentException(
                    "this channel count or bit per sample is not support");
        }
    }

    /**
     * Send bytes data to maker. When enableNormalization, the sent data is framed chunk in normal,
     * otherwise any size bytes will be used here.
     */
    synchronized public void sendData(byte[] result) {
        if (mIsClosed) {
            LogUtil.d("WavMaker", "has closed return");
            return;
        }

        try {
            // Opens lazily. The placeholder header is written while mContentBytes is still 0, and
            // close fills in the real size.
            if (mFileOutputStream == null) {
                initOutputStream();
            }
            mFileOutputStream.write(result);
        } catch (IOException e) {
            LogUtil.w("WavMaker", "write data to disk failed ", e);
        }

        // The peak is tracked after the write. An odd-length chunk is still written and counted,
        // but its samples do not update the peak.
        if (mEnableNormalization) {
            try {
                trackMaxFrame(result);
            } catch (IOException e) {
                LogUtil.w("WavMaker", "Normalization failed ", e);
            }
        }

        mContentBytes += result.length;
    }


    synchronized public void close() {
        // Set before any I/O, so later sendData calls are dropped even if closing fails.
        mIsClosed = true;

        try {
            if (mFileOutputStream != null) {

                mFileOutputStream.close();
                // The stream must be closed first so all data is on disk before the header at
                // offset 0 is overwritten.
                updateWavFileHeader();
            }
            if (mEnableNormalization) {
                // Runs after the header rewrite, and only if closing did not throw. With no data
                // written the peak is 0, so it returns at once.
                normalizeFileData();
            }
        } catch (IOException e) {
            LogUtil.w("WavMaker", "close file failed", e);
        }
    }

    /**
     * Reads little-endian 16-bit samples and raises mMaxData to the largest absolute value. The
     * length must be even or an IOException is thrown.
     */
    private void trackMaxFrame(byte[] bytes) throws IOException {
        if (bytes.length % 2 != 0) {
            throw new IOException("The bytes length is not right");
        }

        //short is signed
        for (int i = 0; i < bytes.length; i += 2) {
            // The low byte is masked to unsigned and the high byte shifted into bits 8-15. Bytes
            // 0x00,0x80 give -32768, and taking abs as an int gives 32768 without short overflow.
            short value = (short) ((bytes[i] & 0xff) | ((bytes[i + 1] << 8) & 0xff00));
            int frameValue = Math.abs((int) value);
            if (mMaxData < frameValue) {
                mMaxData = frameValue;
            }
        }

    }

    private void normalizeFileData() throws IOException {
        if (mMaxData <= 0) {
            LogUtil.i("WavMaker", "No found max, %d", mMaxData);
            return;
        }
        //short range from -32768(-2^15)~32767(2^15-1)
        //if the data is nearly 0, do not do anything.
        float ratio = Short.MAX_VALUE / (float) mMaxData;
        if (ratio > MIN_AMPLIFY_THRESHOLD) {
            amplify(ratio);
        }
    }

    private void amplify(float ratio) throws IOException {
        LogUtil.d("WavMaker", "amplify " + ratio);
        // Rewrites the samples in place in 256-byte blocks, skipping the 44-byte header.
        RandomAccessFile randomFile = new RandomAccessFile(mFilePath, "rw");
        final byte[] bytes = new byte[256];
        try {
            randomFile.skipBytes(44);
            int readSize;
            while ((readSize = randomFile.read(bytes)) > 0) {
                for (int i = 0; i < readSize; i += 2) {
                    short data = (short) ((bytes[i] & 0xff) | ((bytes[i + 1] << 8) & 0xff00));
                    //neg round will round 0.5 up, +0.5 for positive round
                    int newData = Math.round(data * ratio);
                    // Clamps to ±32767, so -32768 is never produced. Because the ratio comes from
                    // the peak, only rounding can push a value past this limit.
                    if (newData > Short.MAX_VALUE) {
                        newData = Short.MAX_VALUE;
                        LogUtil.d(("WavMaker"), "Oops, why higher than max");
                    } else if (newData < -Short.MAX_VALUE) {
                        newData = -Short.MAX_VALUE;
                        LogUtil.d(("WavMaker"), "Oops, why lower than min");
                    }
                    bytes[i + 1] = (byte) (newData >> 8);
                    bytes[i] = (byte) newData;
                }
                // Steps back over the block just read and overwrites it. This leaves the pointer
                // after the block, ready for the next read.
                randomFile.seek(randomFile.getFilePointer() - readSize);
                randomFile.write(bytes, 0, readSize);
            }
        } finally {
            randomFile.close();
        }
        LogUtil.d("WavMaker", "amplify finished");
    }

    /**
     * FileOutputStream truncates any existing file at this path.
     */
    private void initOutputStream() throws IOException {
        this.mFileOutputStream = new FileOutputStream(mFilePath);
        //reserve header space
        this.mFileOutputStream.write(writeWavHeader(mChannelCount, mSampleRate, mContentBytes));
    }

    /**
     * Overwrites only the first 44 bytes, leaving the samples untouched; "rws" makes each write
     * reach the device synchronously.
     */
    private void updateWavFileHeader() throws IOException {
        byte[] headBytes = writeWavHeader(mChannelCount, mSampleRate, mContentBytes);
        RandomAccessFile rf = new RandomAccessFile(mFilePath, "rws");
        try {
            rf.write(headBytes);
        } finally {
            rf.close();
        }
    }

    /**
     * Builds a 44-byte RIFF/WAVE PCM header with every multi-byte field little-endian.
     */
    private byte[] writeWavHeader(int channel, int rate, int totalBytes) {
        LogUtil.d(
                "WavMaker",
                "writeWavHeader() called with: channel = [" + channel + "], rate = ["
                        + rate + "], totalBytes = [" + totalBytes + "]");
        byte[] wavheader = new byte[44];
        byte[] sizebytes = new byte[4];
        byte[] datasizebytes = new byte[4];
        byte[] two = new byte[2];

        // Uses 2 bytes per sample: 16000 Hz mono gives 32000.
        final int byteRate = rate * 2 * channel;

        wavheader[0] = 'R';
        wavheader[1] = 'I';
        wavheader[2] = 'F';
        wavheader[3] = 'F';

        // The RIFF size counts the bytes after this field, which is data plus 36. For 32000 data
        // bytes that is 32036 = 0x7D24, stored as 24 7D 00 00.
        sizebytes[0] = (byte) ((totalBytes + 36) & 0xff);
        sizebytes[1] = (byte) (((totalBytes + 36) >> 8) & 0xff);
        sizebytes[2] = (byte) (((totalBytes + 36) >> 16) & 0xff);
        sizebytes[3] = (byte) (((totalBytes + 36) >> 24) & 0xff);

        System.arraycopy(sizebytes, 0, wavheader, 4, sizebytes.length);
        wavheader[8] = 'W';
        wavheader[9] = 'A';
        wavheader[10] = 'V';
        wavheader[11] = 'E';

        wavheader[12] = 'f';
        wavheader[13] = 'm';
        wavheader[14] = 't';
        wavheader[15] = ' ';
        //16~19
        sizebytes[0] = (byte) 16;
        sizebytes[1] = (byte) 0;
        sizebytes[2] = (byte) 0;
        sizebytes[3] = (byte) 0;
        System.arraycopy(sizebytes, 0, wavheader, 16, sizebytes.length);
        //20~21
        two[0] = (byte) 1;
        two[1] = (byte) 0;
        System.arraycopy(two, 0, wavheader, 20, two.length);
        // 22~23
        two[0] = (byte) channel;
        two[1] = (byte) 0;
        System.arraycopy(two, 0, wavheader, 22, two.length);
        //24~27
        sizebytes[0] = (byte) (rate & 0xff);
        sizebytes[1] = (byte) ((rate >> 8) & 0xff);
        sizebytes[2] = (byte) ((rate >> 16) & 0xff);
        sizebytes[3] = (byte) ((rate >> 24) & 0xff);
        System.arraycopy(sizebytes, 0, wavheader, 24, sizebytes.length);

        //28~31
        sizebytes[0] = (byte) (byteRate & 0xff);
        sizebytes[1] = (byte) ((byteRate >> 8) & 0xff);
        sizebytes[2] = (byte) ((byteRate >> 16) & 0xff);
        sizebytes[3] = (byte) ((byteRate >> 24) & 0xff);
        System.arraycopy(sizebytes, 0, wavheader, 28, sizebytes.length);
        //32~33
        wavheader[32] = (byte) (byteRate / rate);
        wavheader[33] = (byte) 0;

        // 34~35
        two[0] = (byte) mBitPerSample;
        two[1] = (byte) 0;
        System.arraycopy(two, 0, wavheader, 34, two.length);
        //36~39 data
        wavheader[36] = 'd';
        wavheader[37] = 'a';
        wavheader[38] = 't';
        wavheader[39] = 'a';
        //40~43 datasize;
        datasizebytes[0] = (byte) (totalBytes & 0xff);
        datasizebytes[1] = (byte) ((totalBytes >> 8) & 0xff);
        datasizebytes[2] = (byte) ((totalBytes >> 16) & 0xff);
        datasizebytes[3] = (byte) ((totalBytes >> 24) & 0xff);
        System.arraycopy(datasizebytes, 0, wavheader, 40, datasizebytes.length);
        return wavheader;
    }

    /**
     * Construction settings; the defaults are mono, 16 kHz, 16-bit, no normalization. filePath has
     * no default and must be set.
     */
    public static class Params {
        public String filePath;
        public int channelCount = 1;
        public int sampleRate = 16 * 1000;
        public int bitPerSample = 16;
        public boolean enableNormalization = false;
    }
}
