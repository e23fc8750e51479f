/*
 * Provides one shared text-to-speech synthesizer on top of the native layer. initResource sets up
 * native logging, points the model and resource paths at the tts_config subfolder of the given
 * directory, and then copies into that folder the bundled files listed in /config/resource.conf,
 * skipping any whose MD5 already matches. getInstance lazily builds the single instance, which
 * owns one native SynthesisSystem. synthesize hands text to that object and returns the native
 * byte result.
 */
package com.torsazo.be.speech.tts.sdk;

import com.torsazo.be.speech.tts.jni.SynthesisSystem;
import com.torsazo.be.speech.tts.jni.ttsJNI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class OfflineSpeechSynthesizer {
  private SynthesisSystem mSpeechSysthesizer = null;

  private static volatile OfflineSpeechSynthesizer sInstance = null;
  private static boolean mInited = false;

  private OfflineSpeechSynthesizer() {
    mSpeechSysthesizer = new SynthesisSystem();
  }

  /**
   * Uses double-checked locking. Because the field is volatile, threads that skip the lock still
   * see a fully constructed instance.
   */
  public static OfflineSpeechSynthesizer getInstance() {
    if(null == sInstance) {
      synchronized (OfflineSpeechSynthesizer.class) {
        if(null == sInstance) {
          sInstance = new OfflineSpeechSynthesizer();
        }
      }
    }

    return sInstance;
  }

  public static void initResource(String jar_lib_dir) {
    ttsJNI.InitLogging(jar_lib_dir, "offline_tts");
    ttsJNI.SetLogLevel(0);
    setConfigPath(jar_lib_dir);
    copyResource(jar_lib_dir);
    mInited = true;
  }

  public byte[] synthesize(String text) {
    return mSpeechSysthesizer.Synthesize(text, 16000);
  }

  private static void copyResource(String jar_lib_dir) {
    BufferedReader br = null;
    InputStream resource_config = null;
    try {
      File configDir = new File(jar_lib_dir, "/tts_config");
      // mkdir does not create parent directories. If the base directory is missing, the later file
      // writes fail.
      if (!configDir.exists() && !configDir.isDirectory()) {
        configDir.mkdir();
      }

      resource_config =
          OfflineSpeechSynthesizer.class.getResourceAsStream("/config/resource.conf");
      br = new BufferedReader(new InputStreamReader(resource_config));

      String s;
      // Each line of the list names one file, read from /config on the classpath and written under
      // tts_config.
      while ((s = br.readLine()) != null) {
        InputStream src_file = null;
        InputStream in = null;
        OutputStream out = null;
        try {
          File destFile = new File(jar_lib_dir + "/tts_config", s);
          if (destFile.exists()) {
            in = new FileInputStream(destFile);
            // Computing the MD5 consumes this stream, so a fresh stream is opened below for
            // copying.
            src_file = OfflineSpeechSynthesizer.class.getResourceAsStream("/config/"+ s);
            if (getFileMD5(src_file).equals(getFileMD5(in))) {
              continue;
            }
          }

          src_file = OfflineSpeechSynthesizer.class.getResourceAsStream("/config/"+ s);
          System.out.println(destFile.toString());
          out = new FileOutputStream(destFile);
          copyFile(src_file, out);
        } catch (IOException e) {
          // Rethrown unchecked, so it passes the outer IOException handler and stops the remaining
          // files.
          throw new RuntimeException(e.getMessage());
        } finally {
          if (src_file != null && out != null) {
            src_file.close();
            out.close();
          }

          if (in != null) {
            in.close();
          }
        }
      }
    } catch (IOException e) {
      // A failure reading the list itself is only printed, and the method returns normally.
      System.err.print(e.toString());
    } finally {
      if (resource_config != null) {
        try {
          resource_config.close();
        } catch (IOException e) {
        }
      }
    }
  }

  private static void copyFile(InputStream input, OutputStream output) throws IOException {
    byte[] buf = new byte[4096];
    int len;
    while ((len = input.read(buf)) != -1) {
      output.write(buf, 0, len);
    }
  }

  /**
   * Reads the stream to its end in 1024-byte chunks and returns lowercase hex without leading
   * zeros. For example, a digest starting with byte 0x0A yields a string starting with "a", so
   * compare results only with other results of this method.
   */
  public static String getFileMD5(InputStream inputStream) throws IOException {
    byte[] buffer = new byte[1024];
    MessageDigest md5 = null ;

    // 初始化摘要算法类,其中 MD5 为参数，也可以用 SHA1
    try {
      md5 = MessageDigest.getInstance("MD5");
    }
    catch (Exception e) {
      System.err.print(e.toString());
    }

    int numRead = 0;
    while ((numRead = inputStream.read(buffer,0,buffer.length)) != -1) {
      // 每次取得的字节进行摘要算法更新
      md5.update(buffer, 0, numRead);
    }
    BigInteger bi = new BigInteger(1, md5.digest());
    return bi.toString(16);
  }

  /**
   * The two dictionary paths are set empty. The model and resource paths point into tts_config,
   * where copyResource places the files.
   */
  private static void setConfigPath(String jar_lib_dir) {
    ttsJNI.SetMandarinSegmenterHmmDictPath("");
    ttsJNI.SetMandarinSegmenterUserDictPath("");
    ttsJNI.SetMandarinHTSModelPath(new File(jar_lib_dir, "/tts_config/cissy_portable.model").getPath());
    ttsJNI.SetEnglishHTSModelPath(new File(jar_lib_dir, "/tts_config/news_portable_eng.model").getPath());
    ttsJNI.SetResourceProto(new File(jar_lib_dir, "/tts_config/offline_resource.proto").getPath());
    ttsJNI.SetUseCrfModelForPosFlag(false);
    ttsJNI.SetUsePosModuleFlag(false);
    ttsJNI.SetLoadDartsFromFileFlag(true);
    ttsJNI.SetSpeedFlag(1.1);
  }
}
