/*
 * Holds one native RecognizerModel built from serialized protobuf parameters and serves as the
 * factory and owner of the online recognizers made from it. Each recognizer created here must be
 * deleted through the same instance, which SpeechRecognizerJniWrapper does on release.
 */
package com.torsazo.speech.offline.recognizer;

import com.google.protobuf.nano.MessageNano;
import com.torsazo.be.speech.recognizer.jni.OnlineRecognizer;
import com.torsazo.be.speech.recognizer.jni.RecognizerModel;
import com.torsazo.speech.proto.nano.RecognizerModelParams;
import com.torsazo.speech.util.Dbg;

public class SpeechRecognizerModel {

    private RecognizerModel recognizerModel = null;

    /**
     * Rejects parameters that lack the acoustic model, graph, word symbol table or nnet config; a
     * null graphResourceConfig throws NullPointerException before that check can run.
     */
    SpeechRecognizerModel(RecognizerModelParams modelParams) {
        if (modelParams.acousticModel == null
                || modelParams.graphResourceConfig.graph == null
                || modelParams.wordSymbolTable == null
                || modelParams.nnetConfigFile == null) {
            throw new RuntimeException("Init RecognizerModel Fail!");
        }
        // The native constructor receives the encoded bytes together with their length from
        // getSerializedSize.
        byte[] srcTextConf = MessageNano.toByteArray(modelParams);
        int size = modelParams.getSerializedSize();
        recognizerModel = new RecognizerModel(srcTextConf, size);
    }

    public OnlineRecognizer createOnlineRecognizer() {
        return recognizerModel.createRecognizer();
    }

    public void deleteOnlineRecognizer(OnlineRecognizer recognizer) {
        recognizerModel.deleteRecognizer(recognizer);
    }

    /**
     * Only drops the Java reference and logs; it deletes no recognizers that are still open.
     */
    @Override
    protected void finalize() {
        recognizerModel = null;
        Dbg.d("[SpeechSDK]SpeechRecognizerModel", "Finalize everything in speech recognizer model!");
    }
}
