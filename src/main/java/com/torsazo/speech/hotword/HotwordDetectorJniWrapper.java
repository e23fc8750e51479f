/*
 * Wraps the native hotword controller and its event listener for one detection session. Call
 * initialize first, then loadModel, startDetecting, sendSpeechFrame and endDetecting. The last
 * three throw a RuntimeException if initialize was never called. loadModel holds the model
 * manager's shared read lock while the native side reads the configured model path, so an update
 * or deletion cannot replace files in the middle of a load. Detection state lives in the listener,
 * which clearHotwordDetectorState and endDetecting reset.
 */
package com.torsazo.speech.hotword;

import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.be.speech.hotword.jni.HotwordController;
import com.torsazo.be.speech.hotword.jni.HotwordEventListener;
import com.torsazo.speech.util.ConfigUtils;

public class HotwordDetectorJniWrapper {

    private HotwordController controller = null;
    /**
     * Created eagerly and passed to the controller's constructor, so detection queries can be
     * answered even before initialize.
     */
    private HotwordEventListener hotwordEventInterface = new HotwordEventListener();

    public void initialize() {
        controller = new HotwordController(hotwordEventInterface);
    }

    public boolean hasHotwordDetected() {
        return hotwordEventInterface.hasHotwordDetected();
    }

    public int getDetectedFrame() {
        return hotwordEventInterface.getDetectedFrame();
    }

    public void loadModel() {
        final HotwordModelManager modelManager = HotwordModelManager.getInstance();
        // A shared lock rather than an exclusive one: several sessions may load at once, while
        // updateModelFile and deleteModelFile wait until every load has finished.
        modelManager.acquireModelLock();
        try {
            if (!controller.LoadModelFile(ConfigUtils.getHotwordModelPath())) {
                LogUtil.e("HotwordDetector", "Load hotword model file error! path = "
                        + ConfigUtils.getHotwordModelPath());
                throw new RuntimeException("FATAL: load hotword model file error!");
            }
        } finally {
            modelManager.releaseModelLock();
        }
    }

    public void clearHotwordDetectorState() {
        hotwordEventInterface.clearHotwordDetectorState();
    }

    public void startDetecting() {
        if (controller == null) {
            throw new RuntimeException("HotwordDetector "
                    + "Pls call HotwordDetector.Initialize first!");
        }

        controller.StartDetecting();
    }

    public boolean sendSpeechFrame(short[] speechSample) {
        if (controller == null) {
            throw new RuntimeException("HotwordDetector "
                    + "Pls call HotwordDetector.Initialize first!");
        }
        // An empty frame is reported as false and never reaches native code.
        if (speechSample.length == 0) {
            return false;
        }
        controller.SendSpeechFrame(speechSample, speechSample.length);
        return true;
    }

    public void endDetecting() {
        if (controller == null) {
            throw new RuntimeException("HotwordDetector"
                    + " Pls call HotwordDetector.Initialize first!");
        }

        controller.EndDetecting();
        // Clears the detection flag so the next session starts with no detection recorded.
        hotwordEventInterface.clearHotwordDetectorState();
    }
}
