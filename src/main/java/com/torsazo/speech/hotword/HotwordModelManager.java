/*
 * Singleton that chooses which hotword model file the native detector loads, and publishes that
 * choice through ConfigUtils.setHotwordModelPath. init extracts the bundled models from a raw zip
 * resource, records their content types, then selects the type configured for the app key. A path
 * lookup prefers a hot-updated file under the app's files directory, whose name is its content MD5
 * plus a type suffix. Otherwise it falls back to the bundled file named by type and platform. One
 * read-write lock coordinates everything: lookups, type selection and native model loads share the
 * read lock, while updateModelFile and deleteModelFile take the write lock to replace or remove
 * files.
 */
package com.torsazo.speech.hotword;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArraySet;

import com.torsazo.android.common.utils.DigestEncodingUtils;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.be.speech.hotword.jni.HotwordController;
import com.torsazo.speech.R;
import com.torsazo.speech.util.ConfigUtils;
import com.torsazo.speech.util.Dbg;
import com.torsazo.speech.util.FileUtils;
import com.torsazo.speech.util.ZipUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class HotwordModelManager {


    public static HotwordModelManager getInstance() {
        return sInstance;
    }

    private static final HotwordModelManager sInstance = new HotwordModelManager();

    /**
     * Content type last selected; updating or deleting a model of this type repoints the published
     * model path.
     */
    private volatile String mCurrentModelType;
    /**
     * Absolute path of the extracted bundled models; while it is null or empty, the default-path
     * lookups throw IllegalStateException.
     */
    private volatile String mDefaultModelPath;
    /**
     * Content types found among the bundled models; it stays null if extraction or scanning
     * failed, and then getDefaultHotwordContentTypes throws.
     */
    private Set<String> mDefaultModelTypes;

    /** Lock guarding model file access: readers share it, updates and deletions take it exclusively. */
    private final ReentrantReadWriteLock mModelLock = new ReentrantReadWriteLock();

    private HotwordModelManager() {
    }

    /**
     * Used by HotwordDetectorJniWrapper.loadModel; each call must be matched by releaseModelLock
     * on the same thread, because a read lock released by a thread that does not hold it throws
     * IllegalMonitorStateException.
     */
    public void acquireModelLock() {
        mModelLock.readLock().lock();
    }

    public void releaseModelLock() {
        mModelLock.readLock().unlock();
    }

    /**
     * Order matters: the bundled path must be recorded before a type is selected, because the
     * fallback lookup depends on it. A selection failure is only logged, so mCurrentModelType may
     * be set while the published path is unchanged.
     */
    public void init(Context context, String hotwordFileDir) {
        initDefaultHotwordModels(context, hotwordFileDir);
        String defaultHotwordModelType = getInstance().getDefaultHotwordModelType(context);
        try {
            setCurrentModelType(context, defaultHotwordModelType);
        } catch (Throwable e) {
            Dbg.e("HotwordModelMgr", "setHotwordModelType failed ", e);
        }
    }

    private void initDefaultHotwordModels(Context context, String hotwordFileDir) {
        try {
            File defaultModelFile = new File(hotwordFileDir, "hotword");
            mDefaultModelPath = defaultModelFile.getAbsolutePath();
            // mDefaultModelPath is assigned before extraction, so it stays non-empty even if
            // extraction throws and the exception is only logged.
            ZipUtils.extract(context, R.raw.hotword, mDefaultModelPath);
            genDefaultHotwordTypes();
        } catch (Exception e) {
            Dbg.e("HotwordModelMgr", "set default hotword model fail", e);
        }
    }

    /**
     * Derives each content type from the native version string: it keeps the text before the first
     * underscore, so version x_y gives type x. Files without a version are skipped, and duplicate
     * types collapse in the set.
     */
    private void genDefaultHotwordTypes() {
        final String defaultModelPath = mDefaultModelPath;
        if (TextUtils.isEmpty(defaultModelPath)) {
            LogUtil.e("HotwordModelMgr", "Can not find default model path, "
                    + "pls initDefaultHotwordModels first");
            throw new IllegalStateException("Can not find default model path, pls init first");
        }

        final Lock readLock = mModelLock.readLock();
        readLock.lock();
        try {
            // Created without a listener because it only reads model versions.
            final HotwordController statisticController = new HotwordController(null);
            final File[] files = new File(defaultModelPath).listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.isFile() && !pathname.isHidden();
                }
            });

            final Set<String> modelTypes = new ArraySet<>();
            // listFiles returns null for a missing or unreadable directory, which leaves the type
            // set empty.
            if (files != null) {
                for (File modelFile : files) {
                    String modelVersion = statisticController.GetModelVersion(modelFile
                            .getAbsolutePath());
                    if (TextUtils.isEmpty(modelVersion)) {
                        LogUtil.w("HotwordModelMgr", "No version in model = " + modelFile
                                .getName());
                        continue;
                    }

                    modelTypes.add(fetchHotwordContentStrFromVersionStr(modelVersion));
                }
            }

            mDefaultModelTypes = modelTypes;
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Reads the hotword content configured for the current app key through ConfigUtils; the
     * context argument is not used.
     */
    public String getDefaultHotwordModelType(final Context context) {
        final String appKey = ConfigUtils.getAppKey();
        final String type = ConfigUtils.getHotwordContentByAppKey(appKey);
        return type;
    }

    /**
     * Tries the hot-updated file first and the bundled default second; the default lookup throws
     * IllegalStateException instead of returning null when no file matches.
     */
    public String getHotwordPath(Context context, String type) {
        String updatedHotwordPath = getUpdatedHotwordPath(context, type);
        if (updatedHotwordPath == null) {
            updatedHotwordPath = getDefaultHotwordpath(type);
        }

        return updatedHotwordPath;
    }

    private String getUpdatedHotwordPath(Context context, final String type) {
        final Lock readLock = mModelLock.readLock();
        // The read lock is reentrant, so setCurrentModelType can call this while already holding
        // it.
        readLock.lock();
        try {
            final File hotwordFileDir = getHotwordModelMainDir(context);
            if (hotwordFileDir == null) {
                LogUtil.w("HotwordModelMgr", "Can not get hotword model dir");
                return null;
            }

            return getUpdatedHotwordPath(hotwordFileDir, type);
        } finally {
            readLock.unlock();
        }
    }

    private String getUpdatedHotwordPath(File hotwordFileDir, final String type) {
        LogUtil.d("HotwordModelMgr", "getUpdatedHotwordPath, dir = %s, type = %s",
                hotwordFileDir, type);

        if (!hotwordFileDir.exists()) {
            LogUtil.d("HotwordModelMgr", "The dir not exists");
            return null;
        }

        // A plain suffix match, so any name ending in the type matches, not only names of the form
        // hash.type.
        final File[] files = hotwordFileDir.listFiles(
                new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        return pathname.getName().endsWith(type);
                    }
                }
        );

        // Exactly one match is required; zero or several matches count as no usable update, and
        // the caller falls back to the bundled model.
        if (files == null || files.length != 1) {
            LogUtil.d("HotwordModelMgr", "Can not find file in list : " + Arrays.toString(files));
            LogUtil.d("HotwordModelMgr", "This dir has : " + Arrays.toString(hotwordFileDir.list()));
            return null;
        }

        final File file = files[0];
        // The name before the extension must equal the file's MD5, so a truncated or altered copy
        // is ignored.
        if (!isModelFileAvailable(file)) {
            LogUtil.w("HotwordModelMgr", "Verify file failed: " + file);
            return null;
        }

        return file.getAbsolutePath();
    }

    private String getDefaultHotwordpath(String type) {
        final String defaultModelPath = mDefaultModelPath;
        if (TextUtils.isEmpty(defaultModelPath)) {
            LogUtil.e("HotwordModelMgr", "Can not find default model path, "
                    + "pls initDefaultHotwordModels first");
            throw new IllegalStateException("Can not find default model path, pls init first");
        }

        // Bundled files are named type_platform, with the platform taken from the app key; type x
        // on platform p resolves to x_p inside the bundled directory.
        final File specificDefaultModelFile = new File(defaultModelPath,
                type + "_" + ConfigUtils.getHotwordPlatformByAppKey(ConfigUtils.getAppKey()));
        if (!specificDefaultModelFile.exists()) {
            LogUtil.e("HotwordModelMgr", "Can not find default hotword model for: " + type);
            throw new IllegalStateException("Can not find default hotword model for: " + type);
        }

        return specificDefaultModelFile.getAbsolutePath();
    }

    /**
     * Holds the read lock across the lookup and the publish, so no update or delete can run in
     * between.
     */
    public void setCurrentModelType(Context context, String hotwordContent) throws FileNotFoundException {
        final Lock readLock = mModelLock.readLock();
        readLock.lock();
        try {
            // The type is recorded before its path is resolved, so it is remembered even if the
            // lookup throws, and a later update of that type still switches the model.
            mCurrentModelType = hotwordContent;
            setHotwordModelInternal(getHotwordPath(context, hotwordContent));
        } finally {
            readLock.unlock();
        }
    }

    public Set<String> getDefaultHotwordContentTypes() {
        if (mDefaultModelTypes == null) {
            LogUtil.e("HotwordModelMgr", "Can not find default models, pls initDefaultHotwordModels first");
            throw new IllegalStateException("Can not find default models, pls init first");
        }

        // Returns a copy, so callers cannot change the stored set.
        return new ArraySet<>(mDefaultModelTypes);
    }

    private String fetchHotwordContentStrFromVersionStr(String version) {
        if (TextUtils.isEmpty(version)) {
            LogUtil.e("HotwordModelMgr", "version str is empty ");
            throw new IllegalArgumentException("version str is empty ");
        }

        // A version made only of underscores, such as "___", splits into an empty array and is
        // rejected here.
        String[] strs = version.split("_");
        if (null == strs || 0 == strs.length) {
            LogUtil.e("HotwordModelMgr", "version str is empty ");
            throw new IllegalArgumentException("version str is empty ");
        }

        return strs[0];
    }

    /**
     * Asks the native library whether the file's format is supported; it takes no lock and touches
     * no stored files.
     */
    public boolean isModelSupportted(File modelFile) {
        final HotwordController hotwordController = new HotwordController(null);
        return hotwordController.IsModelSupported(modelFile.getAbsolutePath());
    }

    /**
     * The exclusive lock waits for all lookups and native loads holding the read lock, and blocks
     * new ones until the copy and cleanup finish.
     */
    public void updateModelFile(Context context, String type, File fromFile) throws IOException {
        final Lock writeLock = mModelLock.writeLock();
        writeLock.lock();
        try {
            final File hotwordModelMainDir = getHotwordModelMainDir(context);
            if (hotwordModelMainDir == null) {
                throw new FileNotFoundException("Can not get hotword model dir");
            }

            updateModelFile(fromFile, type, hotwordModelMainDir);
        } finally {
            writeLock.unlock();
        }
    }

    private void updateModelFile(File fromFile, String type, File toDir)
            throws IOException {
        LogUtil.d("HotwordModelMgr", "updateModelFile, from %s, to %s",
                fromFile, toDir);

        if (!fromFile.exists() || !fromFile.isFile()) {
            throw new FileNotFoundException("fromFilePath is illegal");
        }

        // The name is the source's MD5, a dot and the type: MD5 m with type t gives m.t, which
        // isModelFileAvailable later checks against the copy's content.
        final String newFileName = genHotwordModelName(fromFile, type);
        if (newFileName == null) {
            throw new IllegalArgumentException("Can not get File name");
        }

        if (!toDir.exists()) {
            toDir.mkdirs();
        }

        final File toFile = new File(toDir, newFileName);
        // Copying comes before deletion: if copyFile throws, the deletion below never runs and
        // earlier updates stay in place.
        FileUtils.copyFile(fromFile, toFile);

        // Older copies of this type are removed so exactly one updated file remains.
        final File[] oldFiles = toDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // The dot prefix limits matches to hash.type names, unlike the plain suffix match
                // used by the lookup and deleteModelFile.
                return pathname.getName().endsWith("." + type)
                        && !pathname.getName().equals(newFileName);
            }
        });
        if (oldFiles != null) {
            for (File oldFile : oldFiles) {
                FileUtils.deleteFiles(oldFile);
            }
        }

        // Only the active type is republished; other types take effect when they are selected.
        if (type.equals(mCurrentModelType)) {
            setHotwordModelInternal(toFile.getAbsolutePath());
        }
    }

    public void deleteModelFile(Context context, final String type) throws IOException {
        final Lock writeLock = mModelLock.writeLock();
        writeLock.lock();
        try {
            final File hotwordModelMainDir = getHotwordModelMainDir(context);
            if (hotwordModelMainDir == null) {
                throw new FileNotFoundException("Can not get hotword model dir.");
            }

            // Same plain suffix match as the lookup, so every file whose name ends in the type is
            // removed.
            final File[] files = hotwordModelMainDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.getName().endsWith(type);
                }
            });

            // When no file matches, the method does nothing and the published model path is left
            // unchanged.
            if (files == null || files.length == 0) {
                LogUtil.d("HotwordModelMgr", "Can not find file in list : " + Arrays.toString(files));
                return;
            }

            for (File file : files) {
                LogUtil.d("HotwordModelMgr", "File deleted: " + file);
                FileUtils.deleteFiles(file);
            }

            // The active type reverts to its bundled default model, if it has one.
            if (type.equals(mCurrentModelType)) {
                try {
                    setHotwordModelInternal(getDefaultHotwordpath(type));
                } catch (IllegalStateException e) {
                    // When there is no bundled model for the type, the failure is only logged and
                    // the published path stays as it was.
                    LogUtil.w("HotwordModelMgr", "No default model for " + type);
                }
            }
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Only an existing file is published; HotwordDetectorJniWrapper.loadModel later reads this
     * path.
     */
    private void setHotwordModelInternal(String modelPath) throws FileNotFoundException {
        final File modelFile = new File(modelPath);
        if (!modelFile.exists()) {
            throw new FileNotFoundException("no such model " + modelPath + " found!");
        }
        ConfigUtils.setHotwordModelPath(modelPath);
        Dbg.i("HotwordModelMgr", "hotword model " + ConfigUtils.getHotwordModelPath());
    }

    /**
     * Hot-updated models live in hotword_hotupdate_models under the files directory;
     * updateModelFile creates that directory when it is missing.
     */
    private File getHotwordModelMainDir(Context context) {
        final File modelMainDir = context.getFilesDir();
        if (modelMainDir == null) {
            LogUtil.w("HotwordModelMgr", "Can not get file dir");
            return null;
        }

        return new File(modelMainDir, "hotword_hotupdate_models");
    }

    private boolean isModelFileAvailable(File modelFile) {
        final String fileName = modelFile.getName();
        final int index = fileName.lastIndexOf(".");
        // Rejects a name with no dot or a leading dot, since there is then no hash before the
        // extension.
        if (index == -1 || index <= 0) {
            return false;
        }

        final String md5Name = fileName.substring(0, index);
        try {
            final String md5 = DigestEncodingUtils.md5(modelFile);
            // A hashing failure falls through to false, so the file counts as unavailable.
            return md5Name.equals(md5);
        } catch (IOException | NoSuchAlgorithmException e) {
            LogUtil.e("HotwordModelMgr", "Get md5 failed ", e);
        }
        return  false;
    }

    /**
     * Returns null when hashing fails, which updateModelFile turns into IllegalArgumentException.
     */
    private String genHotwordModelName(File hotwordModelName, String type) {
        try {
            return DigestEncodingUtils.md5(hotwordModelName) + "." + type;
        } catch (NoSuchAlgorithmException | IOException e) {
            LogUtil.e("HotwordModelMgr", "genHotwordModelName failed ", e);
            return null;
        }
    }

}
