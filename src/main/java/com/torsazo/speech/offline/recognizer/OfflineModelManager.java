/*
 * Keeps one process-wide manager that compiles offline recognition graphs from contact, app and
 * command lists through the native GrammarCompiler, and keeps the loaded recognizer models in a
 * map keyed by model name. A caller sets the model folder with init, asks needToRebuild whether
 * the lists' MD5 differs from the digest kept in md5sum.txt, then calls a compile method, which
 * writes a graph and word symbol file into the folder, and then a load method, which points
 * RecognizerModelParams at those files and stores a SpeechRecognizerModel. The global-version flag
 * from ConfigUtils changes model names and the phoneme count, drops the garbage and confidence
 * files, and turns most contact, keyword and page-specific work into no-ops. Compilation and cache
 * deletion share mCleanLock, the models map uses mLock, and each command collection is locked on
 * itself.
 */
package com.torsazo.speech.offline.recognizer;

import android.os.Debug;
import android.os.Environment;
import android.text.TextUtils;

import com.torsazo.be.speech.recognizer.jni.CommandsMap;
import com.torsazo.be.speech.recognizer.jni.GrammarCompiler;
import com.torsazo.be.speech.recognizer.jni.GrammarUtil;
import com.torsazo.be.speech.recognizer.jni.ModelType;
import com.torsazo.be.speech.recognizer.jni.NonTerminalCode;
import com.torsazo.be.speech.recognizer.jni.StrVector;
import com.torsazo.speech.offline.semantic.PredefinedWords;
import com.torsazo.speech.offline.semantic.partner.BroadLinkCommandGenerator;
import com.torsazo.speech.proto.nano.GraphResourceConfig;
import com.torsazo.speech.proto.nano.PostProcessorConfig;
import com.torsazo.speech.proto.nano.RecognizerModelParams;
import com.torsazo.speech.util.ConfigUtils;
import com.torsazo.speech.util.Dbg;
import com.torsazo.speech.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is responsible for managing offline models.
 */
public class OfflineModelManager {

    /**
     * The single instance, created lazily by getInstance. The constructor is private, so init can
     * only run on an instance that has already been stored here.
     */
    private static OfflineModelManager torsazoVoiceModelLoader;

    /**
     * Filtered voice-action and system-command strings from the last successful general compile.
     * isVoiceCommand checks labels against this set.
     */
    private final Set<String> mVoiceCommandSet = new HashSet<>();
    /**
     * Page-specific command sets, keyed by model name and filled by compilePageSpecificGrammer.
     * Readers and writers synchronize on the map itself.
     */
    private final Map<String, Set<String>> mPSCommandsMap = new HashMap<>();

    /**
     * Guards the models map, both while a load builds and inserts a model and while getModel or
     * containModel look one up.
     */
    private final Object mLock = new Object();
    /**
     * Held for the whole of compileGrammar and for cleanCache, so w2p.cache and md5sum.txt are not
     * deleted while a compile is using them.
     */
    private final Object mCleanLock = new Object();

    /**
     * Last known digest of the input lists. On the first check it is read from md5sum.txt, and it
     * is replaced whenever a change is found.
     */
    private byte[] mPrevMd5Digest = null;
    /**
     * Replaced by a new compiler on every compileGrammar call that finds its resource files.
     */
    private GrammarCompiler mGrammarCompiler = null;

    /**
     * Default folder on external storage, ending with a separator because every resource path is
     * built by appending a file name to it.
     */
    private String mModelFolder = Environment.getExternalStorageDirectory().getAbsolutePath()
            + System.getProperty("file.separator")
            + "torsazo_recognizer"
            + System.getProperty("file.separator");

    // Models for offline recognition
    private Map<String, SpeechRecognizerModel> models = new HashMap<>();

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private OfflineModelManager(){}

    /**
     * Adds a trailing separator when it is missing, for example "/sdcard/rec" becomes
     * "/sdcard/rec/", since paths are built by plain concatenation. Call it before compiling or
     * loading: models already in the map keep the paths they were built with.
     */
    public synchronized void init (String modelFolder) {
        String folder = modelFolder;
        if (!folder.endsWith(File.separator)) {
            folder += File.separatorChar;
        }
        torsazoVoiceModelLoader.mModelFolder = folder;
    }

    /**
     * Static and synchronized, so two threads making the first call concurrently still get the
     * same instance.
     */
    public static synchronized OfflineModelManager getInstance(){
        if (null == torsazoVoiceModelLoader) {
            torsazoVoiceModelLoader = new OfflineModelManager();
        }
        return torsazoVoiceModelLoader;
    }

    /**
     * Also used as the transition model in every graph resource config built by the load methods.
     */
    private String getAcousticModel() {
        return mModelFolder + "final.mdl";
    }

    /**
     * The global version returns an empty path, so no garbage model file is passed to the
     * compiler.
     */
    private String getGarbageModel() {
        return ConfigUtils.isWatchGlobalVersion() ? "" : mModelFolder + "garbage.fst";
    }

    /**
     * This name is the key under which loadGeneralModel stores the general model.
     */
    public String getGeneralModel() {
        return ConfigUtils.isWatchGlobalVersion() ? "english_general_recognizer" :
                "torsazo_general_recognizer";
    }

    /**
     * Empty in the global version, where loadContactModel returns before storing anything.
     */
    public String getContactModel() {
        return ConfigUtils.isWatchGlobalVersion() ? "" : "torsazo_contact_recognizer";
    }

    private ModelType getModelType() {
        return ConfigUtils.isWatchGlobalVersion() ? ModelType.kEnglishModel :
                ModelType.kGeneralModel;
    }

    /**
     * Passed to the compiler as its phoneme number: 2 in the global version, 3 otherwise.
     */
    private int getPhonemeNumber() {
        return ConfigUtils.isWatchGlobalVersion() ? 2 : 3;
    }

    private String getConfidenceModel() {
        return ConfigUtils.isWatchGlobalVersion() ? "" : mModelFolder + "confidence.model";
    }

    private String getPostProcessor() {
        return ConfigUtils.isWatchGlobalVersion() ? "EnglishDeviceSemanticProcessor" :
                "ChineseDeviceSemanticProcessor";
    }

    /**
     * Check whether need to rebuild model or not.
     */
    public boolean needToRebuild(String[] contacts, String[] apps, String[] voiceActions,
                                 String[] secondAppNames, boolean forceRebuild) {
        // Returns false at once when all four lists are null or empty. secondAppNames is used only
        // in this test and is not part of the MD5 below.
        if ((null != contacts && 0 != contacts.length)
                || (null != apps && 0 != apps.length)
                || (null != voiceActions && 0 != voiceActions.length)
                || (null != secondAppNames && 0 != secondAppNames.length)) {
        } else {
            return false;
        }
        // checkEntryChange runs first on every call that gets past the early return, so a new
        // digest is written to md5sum.txt even when forceRebuild is set. A later call with the
        // same lists then reports no change unless forced or a graph file is missing.
        String mD5sumFile = mModelFolder + "md5sum.txt";
        String mHCLGFile = mModelFolder + "HCLG.fst";
        String mWordFile = mModelFolder + "words.symb";

        // Rebuild if the entries changed, a rebuild is forced, or the graph files are missing.
        if (checkEntryChange(mD5sumFile, contacts, apps, voiceActions)
                || forceRebuild
                || !new File(mHCLGFile).exists()
                || !new File(mWordFile).exists()) {
            return true;
        }
        return false;
    }

    /**
     * Check whether md5 of contacts, apps and voice commands has changed
     */
    private boolean checkEntryChange(String md5sumPath,
                                     String[] contacts, String[] apps, String[] cmds) {
        // The stored digest is read from disk only while the in-memory copy is null. After that,
        // the copy is what gets compared.
        if (mPrevMd5Digest == null) {
            // Read the md5sum value if the md5sum file exists.
            if (new File(md5sumPath).exists()) {
                mPrevMd5Digest = FileUtils.readBytesFromFile(md5sumPath);
            }
        }
        byte[] currentDigest = computeMd5(contacts, apps, cmds);
        boolean hasChange = true;
        // Any null digest or a length mismatch counts as a change, for example on a first run with
        // no md5sum.txt.
        if (mPrevMd5Digest == null || currentDigest == null ||
                currentDigest.length != mPrevMd5Digest.length) {
            hasChange = true;
        } else {
            hasChange = false;
            // Compares every byte without stopping early. Any difference sets hasChange.
            for (int i = 0; i < currentDigest.length; i ++) {
                if (currentDigest[i] != mPrevMd5Digest[i]) {
                    hasChange = true;
                }
            }
        }

        // Saves the new digest both on disk and in memory, so the next call with the same lists
        // sees no change.
        if (hasChange) {
            FileUtils.writeBytesToFile(currentDigest, md5sumPath);
            mPrevMd5Digest = currentDigest;
            Dbg.d("[SpeechSDK]OfflineModelManager",
                    "new contact or new app or new voice actions is found, rebuild the graph");
        }
        return hasChange;
    }

    /**
     * Joins contacts, then apps, then commands with no separator before hashing. So ["ab","c"]
     * hashes the same as ["a","bc"], and moving an entry from one list to another in the same
     * position keeps the digest.
     */
    private byte[] computeMd5(String[] contacts, String[] apps, String[] cmds) {
        StringBuilder sb = new StringBuilder();
        if (contacts != null) {
            for (String s : contacts) {
                sb.append(s);
            }
        }

        if (apps != null) {
            for (String s : apps) {
                sb.append(s);
            }
        }

        if (cmds != null) {
            for (String s : cmds) {
                sb.append(s);
            }
        }

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform's default charset.
            return md.digest(sb.toString().getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // A null result is treated as a change by checkEntryChange.
            return null;
        }
    }

    /**
     * Builds four filtered string vectors and compiles them into HCLG.fst and words.symb, the
     * files loadGeneralModel reads. An empty apps array falls back to the list last saved in
     * apps.synced. On success, the compiled voice actions and system options replace
     * mVoiceCommandSet.
     */
    public boolean compileGeneralGrammar(String[] contacts, String[] apps, String[] voiceActions) {
        Dbg.d("[SpeechSDK]OfflineModelManager", "compileGeneralGrammar");

        String garbageConfig = getGarbageModel();
        String grammarConfig = mModelFolder + "grammar.fst";
        String HCLGConfig = mModelFolder + "HCLG.fst";
        String wordFileConfig = mModelFolder + "words.symb";

        // Predefined system commands
        Set<String> predefinedSystemCommands = new HashSet<>();
        // Predefined system commands are merged into the voice actions. BroadLink commands are
        // added only in the default watch version.
        predefinedSystemCommands.addAll(PredefinedWords.predefinedSystemFullCommands.keySet());
        if (ConfigUtils.isWatchDefaultVersion()) {
            predefinedSystemCommands.addAll(BroadLinkCommandGenerator.getCommands());
        }

        // Contacts are merged with the predefined contacts except in the global version. The word
        // limit passed to FilterOption.filter is 1 in the global version and 5 otherwise.
        StrVector contactsStrs = convertStringListToVectorStr(
                contacts,
                ConfigUtils.isWatchGlobalVersion() ? null : PredefinedWords.predefinedContacts,
                ConfigUtils.isWatchGlobalVersion() ? 1 : 5);
        // updateCache returns the saved list when apps is null or empty. Otherwise it saves the
        // new list and returns it.
        StrVector appStrs = convertStringListToVectorStr(updateCache(mModelFolder + "apps.synced",
                apps), null, 0);
        StrVector voiceActionStrs = convertStringListToVectorStr(voiceActions,
                predefinedSystemCommands, 0);
        // Holds only predefined system options; no caller strings are passed.
        StrVector systemCmds = convertStringListToVectorStr(null,
                PredefinedWords.predefinedSystemOptions.keySet(),
                ConfigUtils.isWatchGlobalVersion() ? 1 : 5);

        Dbg.d("[SpeechSDK]OfflineModelManager", "compileGeneralGrammar " + contactsStrs.size()
                + " " + appStrs.size() + " " + voiceActionStrs.size() + " " + systemCmds.size());
        if (compileGrammar(contactsStrs, appStrs, voiceActionStrs, systemCmds,
                HCLGConfig, wordFileConfig, grammarConfig, garbageConfig,
                getModelType(), getPhonemeNumber(), mModelFolder)) {
            // Remember the compiled voice commands
            mVoiceCommandSet.clear();
            // Stores the filtered strings, so isVoiceCommand matches only their filtered form. A
            // failed compile leaves the previous set in place.
            for (String command : voiceActionStrs) {
                mVoiceCommandSet.add(command);
            }
            for (String command : systemCmds) {
                mVoiceCommandSet.add(command);
            }
            Dbg.i("[SpeechSDK]OfflineModelManager", "true");
            return true;
        } else {
            Dbg.i("[SpeechSDK]OfflineModelManager", "false");
            return false;
        }
    }

    /**
     * Compiles a contacts-only graph into contacts.fst and contacts.words.symb, the files
     * loadContactModel requires. The contacts go in the voice-action slot with kContactsOnlyModel.
     * The global version returns true without compiling, so the ternaries below always take their
     * non-global branch.
     */
    public boolean compileContactsGrammar(String[] contacts) {
        Dbg.d("[SpeechSDK]OfflineModelManager", "compileContactsGrammar");
        if (ConfigUtils.isWatchGlobalVersion()) return true;
        String grammarConfig = mModelFolder + "grammar.fst";
        String garbageConfig = getGarbageModel();
        String HCLGConfig = mModelFolder + "contacts.fst";
        String wordFileConfig = mModelFolder + "contacts.words.symb";

        StrVector contactsStrs = convertStringListToVectorStr(
                contacts,
                ConfigUtils.isWatchGlobalVersion() ? null : PredefinedWords.predefinedContacts,
                ConfigUtils.isWatchGlobalVersion() ? 1 : 5
        );
        Dbg.d("[SpeechSDK]OfflineModelManager", "compileContactsGrammar " + contactsStrs.size());
        return compileGrammar(null, null, contactsStrs, null,
                HCLGConfig, wordFileConfig, grammarConfig, garbageConfig,
                ModelType.kContactsOnlyModel, getPhonemeNumber(), mModelFolder);
    }

    /**
     * Uses the separate garbage.fst.multikeywords file and per-name graph and symbol files, the
     * same names loadMultiKeywordsModel builds from the model name. No predefined strings are
     * merged in.
     */
    public boolean compileMultiKeywordsGrammar(String modelName, String[] keywords) {
        Dbg.d("[SpeechSDK]OfflineModelManager", "compileMultiKeywordsGrammar");
        if (ConfigUtils.isWatchGlobalVersion()) return true;
        String grammarConfig = mModelFolder + "grammar.fst";
        String garbageConfig = mModelFolder + "garbage.fst.multikeywords";
        String HCLGConfig = mModelFolder + getHCLGName(modelName);
        String wordFileConfig = mModelFolder + getWordsSymbolName(modelName);

        StrVector keywordStrs = convertStringListToVectorStr(
                keywords,
                null,
                ConfigUtils.isWatchGlobalVersion() ? 1 : 5
        );
        Dbg.d("[SpeechSDK]OfflineModelManager", "compileMultiKeywordsGrammar " + keywordStrs.size());
        return compileGrammar(null, null, keywordStrs, null,
                HCLGConfig, wordFileConfig, grammarConfig, garbageConfig,
                ModelType.kMultiKeywordModel, getPhonemeNumber(), mModelFolder);
    }

    /**
     * Compiles the given commands into per-name graph files as a kGeneralModel. Only a successful
     * compile records the commands in mPSCommandsMap.
     */
    public boolean compilePageSpecificGrammer(String modelName, String[] commands) {
        Dbg.d("[SpeechSDK]OfflineModelManager", "compilePageSpecificGrammer");
        if (ConfigUtils.isWatchGlobalVersion()) return true;
        String grammarConfig = mModelFolder + "grammar.fst";
        String garbageConfig = getGarbageModel();
        String HCLGConfig = mModelFolder + getHCLGName(modelName);
        String wordFileConfig = mModelFolder + getWordsSymbolName(modelName);

        StrVector commandStrs = convertStringListToVectorStr(
                commands,
                null,
                ConfigUtils.isWatchGlobalVersion() ? 1 : 5
        );
        if (compileGrammar(null, null, commandStrs, null,
                HCLGConfig, wordFileConfig, grammarConfig, garbageConfig,
                ModelType.kGeneralModel, getPhonemeNumber(), mModelFolder)) {
            // Remember the page specific voice commands
            synchronized (mPSCommandsMap) {
                // put replaces any earlier command set stored under the same model name.
                mPSCommandsMap.put(modelName, new HashSet<String>());
                for (String command : commandStrs) {
                    mPSCommandsMap.get(modelName).add(command);
                }
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * For example, "music" gives "music.HCLG.fst". Compile and load both call this, which keeps
     * their file names in step.
     */
    public String getHCLGName(String modelName) {
        return modelName + ".HCLG.fst";
    }

    public String getWordsSymbolName(String modelName) {
        return modelName + ".words.symb";
    }

    /**
     * Returns false without compiling when any of the six required resource files is missing.
     * Otherwise it builds a new GrammarCompiler, fills a CommandsMap with only the non-null
     * vectors, and returns the result of Compile. mCleanLock is held throughout, so cleanCache
     * waits for it to finish.
     */
    private boolean compileGrammar(StrVector contacts,
                                   StrVector apps,
                                   StrVector cmds,
                                   StrVector systemCmds,
                                   String HCLGConfig,
                                   String wordFileConfig,
                                   String grammarConfig,
                                   String garbageConfig,
                                   ModelType modelType,
                                   int phonemeNumber,
                                   String modelFolder) {
        synchronized (mCleanLock) {
            Dbg.d("[SpeechSDK]OfflineModelManager", "compileGrammar");
            Dbg.d("[SpeechSDK]OfflineModelManager", modelFolder);
            String acousticModelConfig = getAcousticModel();
            String baseWordsConfig = modelFolder + "base_words";
            Dbg.d("[SpeechSDK]OfflineModelManager", baseWordsConfig);
            String phonesConfig = modelFolder + "phones";
            String g2pConfig = modelFolder + "g2p.fst";
            String dictConfig = modelFolder + "dict";
            String topoConfig = modelFolder + "tree";

            String precompiledPath = modelFolder + "precompiled";

            // Stops at the first missing file, so only that file is logged.
            boolean configValid = checkFile(acousticModelConfig)
                    && checkFile(baseWordsConfig)
                    && checkFile(phonesConfig)
                    && checkFile(g2pConfig)
                    && checkFile(dictConfig)
                    && checkFile(topoConfig);

            if (configValid) {
                // Word pronunciation cache
                String cachePath = modelFolder + "w2p.cache";
                Dbg.d("[SpeechSDK]OfflineModelManager", "Load word pron cache from file "
                        + cachePath);
                final float ratio_times = 0.1f;
                String compileParams = GrammarUtil.SerializeCompilerParams(
                        dictConfig, g2pConfig, phonesConfig, acousticModelConfig,
                        topoConfig, cachePath, ratio_times, phonemeNumber);
                mGrammarCompiler = new GrammarCompiler(compileParams);
                // Native verbose logging is switched on only when Dbg.D is set.
                if (Dbg.D) {
                    mGrammarCompiler.SetVlogLevel(1);
                }
                long start = System.currentTimeMillis();
                CommandsMap cmdsMap = new CommandsMap();

                // A null vector leaves its non-terminal unset. For example, a contacts-only
                // compile sets only VOICE_ACTION.
                if (contacts != null) {
                    cmdsMap.set(NonTerminalCode.CONTACT, contacts);
                }

                if (apps != null) {
                    cmdsMap.set(NonTerminalCode.APPS, apps);
                }

                if (cmds != null) {
                    cmdsMap.set(NonTerminalCode.VOICE_ACTION, cmds);
                }

                if (systemCmds != null) {
                    cmdsMap.set(NonTerminalCode.SYSCMD, systemCmds);
                }

                String resourceParams = GrammarUtil.SerializeCompilerResourceParams(grammarConfig,
                        garbageConfig, baseWordsConfig, wordFileConfig, HCLGConfig, cachePath,
                        precompiledPath, modelType);
                // The result is logged and returned. A false result is reported only in the debug
                // log.
                boolean ret = mGrammarCompiler.Compile(cmdsMap, resourceParams);
                Dbg.d("[SpeechSDK]OfflineModelManager", "Compile new grammar take "
                            + (System.currentTimeMillis() - start) + " ms");
                if (!ret) {
                    Dbg.d("[SpeechSDK]OfflineModelManager",
                            "Failed to compile grammar," +
                                    " probably because none of the contacts," +
                                    " apps and voice actions are usable.");
                }
                return ret;
            }
            return false;
        }
    }

    /**
     * Works in two modes. A null or empty newValue reads the saved StringArrayCache from filename
     * and returns its names, or returns newValue itself if reading fails for any reason. A
     * non-empty newValue is written to the file and returned; write errors are logged and ignored.
     */
    private String[] updateCache(String filename, String[] newValue) {
        if (null == newValue || 0 == newValue.length) {
            Dbg.d("[SpeechSDK]OfflineModelManager", "Load " + filename);
            ObjectInputStream input = null;
            try {
                // resolveClass accepts only StringArrayCache, String[] and String. Any other class
                // in the stream throws InvalidClassException, which the catch below turns into a
                // return of newValue.
                input = new ObjectInputStream(new FileInputStream(filename)) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc)
                            throws IOException, ClassNotFoundException {
                        String name = desc.getName();
                        if (!name.equals(StringArrayCache.class.getName())
                                && !name.equals(String[].class.getName())
                                && !name.equals(String.class.getName())) {
                            throw new InvalidClassException(name, "Unexpected class in cache");
                        }
                        return super.resolveClass(desc);
                    }
                };
                StringArrayCache cache = (StringArrayCache) input.readObject();
                return cache.names;
            } catch (Exception ex) {
                Dbg.d("[SpeechSDK]OfflineModelManager", ex.toString());
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
            return newValue;
        }
        Dbg.d("[SpeechSDK]OfflineModelManager", "Update " + filename);
        ObjectOutputStream output = null;
        try {
            StringArrayCache cache = new StringArrayCache();
            cache.names = newValue;
            // Overwrites the file each time a non-empty list arrives.
            output = new ObjectOutputStream(new FileOutputStream(filename));
            output.writeObject(cache);
        } catch (Exception ex) {
            Dbg.d("[SpeechSDK]OfflineModelManager", ex.toString());
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return newValue;
    }

    /**
     * Logs the missing path as an error, which marks the first absent resource in compileGrammar.
     */
    private boolean checkFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            Dbg.e("[SpeechSDK]OfflineModelManager", path + " doesn't exist!");
            return false;
        }
        return true;
    }

    /**
     * Puts the predefined strings and the caller's strings into one HashSet, which removes exact
     * duplicates, then filters each with FilterOption.filter using maxWords and drops empty
     * results. For example, predefined {"call"} and input ["call","open"] give two candidates.
     * Output order follows HashSet iteration and is not fixed.
     */
    private StrVector convertStringListToVectorStr(String[] strings,
                                                   Set<String> predefinedStrings, int maxWords) {
        Set<String> stringSet = new HashSet<>();
        if (predefinedStrings != null) {
            stringSet.addAll(predefinedStrings);
        }

        if (strings != null) {
            List<String> newCmds = Arrays.asList(strings);
            stringSet.addAll(newCmds);
        }
        StrVector result = new StrVector();
        for (String item : stringSet) {
            String filterItem = FilterOption.filter(item, maxWords);
            if (!TextUtils.isEmpty(filterItem)) {
                result.add(filterItem);
            }
        }
        return result;
    }

    /**
     * Waits on mLock, so a lookup during a load returns only after that load has finished.
     */
    public SpeechRecognizerModel getModel(String modelName) {
        synchronized (mLock) {
            return models.get(modelName);
        }
    }

    public boolean containModel(String modelName) {
        synchronized(mLock) {
            return models.containsKey(modelName);
        }
    }

    /**
     * Deletes the pronunciation cache and the MD5 file under mCleanLock. mPrevMd5Digest stays in
     * memory, so needToRebuild keeps comparing against it until a new instance reads the file
     * again.
     */
    public void cleanCache() {
        synchronized (mCleanLock) {
            String modelFolder = mModelFolder;
            // Delete w2p cache
            File w2p = new File(modelFolder + "w2p.cache");
            if (w2p.exists()) {
                w2p.delete();
            }
            // Delete md5 file
            File md5 = new File(modelFolder + "md5sum.txt");
            if (md5.exists()) {
                md5.delete();
            }
        }
    }

    /**
     * Returns true if any page-specific model's command set contains the label exactly.
     */
    public boolean isPageSpecificCommands(String label) {
        synchronized (mPSCommandsMap) {
            if ((null != mPSCommandsMap.values())) {
                for (Set<String> commands : mPSCommandsMap.values()) {
                    if (commands.contains(label)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Check if the label is one of voice commands.
     */
    public boolean isVoiceCommand(String label) {
        // Returns false for every label until a general compile has succeeded.
        synchronized (mVoiceCommandSet) {
            return mVoiceCommandSet.contains(label);
        }
    }

    /**
     * Builds params for the graph and symbol file written by compileGeneralGrammar and stores the
     * model under getGeneralModel(), replacing any model already held under that name.
     */
    public void loadGeneralModel() {
        synchronized (mLock) {
            RecognizerModelParams params = new RecognizerModelParams();
            String modelFolder = mModelFolder;
            params.acousticModel = getAcousticModel();
            GraphResourceConfig config = new GraphResourceConfig();
            config.graph = modelFolder + "HCLG.fst";
            config.modelType = "HclgDecoderResource";
            config.transitionModel = getAcousticModel();
            params.graphResourceConfig = config;
            params.wordSymbolTable = modelFolder + "words.symb";

            params.acousticModelType = getAcousticModelType();
            params.nnetConfigFile = modelFolder + "nnet_config";
            params.modelName = getGeneralModel();
            params.cmvnTrain = modelFolder + "cmvn_train.ark";

            params.silenceDetectionConfigFile = modelFolder + "vad.config";
            params.numRecognizerThread = 2;
            params.useOnlineCmn = false;
            params.binarySymbolTable = true;
            // An empty confidence model path in the global version.
            params.confidenceModel = getConfidenceModel();
            PostProcessorConfig postProcessorConfig = new PostProcessorConfig();
            postProcessorConfig.modelType = new String[1];
            postProcessorConfig.modelType[0] = getPostProcessor();
            params.postProcessorConfig = postProcessorConfig;
            models.put(params.modelName, new SpeechRecognizerModel(params));
            // Uses integer division, so 52,428,800 bytes is logged as 50 MB.
            Dbg.d("[SpeechSDK]OfflineModelManager",
                    "getNativeHeapAllocatedSize "
                            + Debug.getNativeHeapAllocatedSize() / 1024 / 1024 + " MB");
            Dbg.d("[SpeechSDK]OfflineModelManager",
                    "==================" + getGeneralModel() + " Loaded================");
        }
    }

    /**
     * Does nothing in the global version. It throws RuntimeException when contacts.fst is missing,
     * so compileContactsGrammar must have succeeded earlier. It uses no confidence model.
     */
    public void loadContactModel() {
        if (ConfigUtils.isWatchGlobalVersion()) return;
        synchronized (mLock) {
            RecognizerModelParams params = new RecognizerModelParams();
            String modelFolder = mModelFolder;
            params.acousticModel = getAcousticModel();
            GraphResourceConfig config = new GraphResourceConfig();
            config.graph = modelFolder + "contacts.fst";
            if (!new File(config.graph).exists()) {
                throw new RuntimeException(config.graph + "not exist!");
            }
            config.modelType = "HclgDecoderResource";
            config.transitionModel = getAcousticModel();
            params.graphResourceConfig = config;
            params.wordSymbolTable = modelFolder + "contacts.words.symb";

            params.acousticModelType = getAcousticModelType();
            params.nnetConfigFile = modelFolder + "nnet_config";
            params.modelName = getContactModel();
            params.cmvnTrain = modelFolder + "cmvn_train.ark";

            params.silenceDetectionConfigFile = modelFolder + "vad.config";
            params.numRecognizerThread = 2;
            params.useOnlineCmn = false;
            params.binarySymbolTable = true;
            params.confidenceModel = "";
            PostProcessorConfig postProcessorConfig = new PostProcessorConfig();
            postProcessorConfig.modelType = new String[1];
            postProcessorConfig.modelType[0] = getPostProcessor();
            params.postProcessorConfig = postProcessorConfig;
            models.put(params.modelName, new SpeechRecognizerModel(params));

            Dbg.d("[SpeechSDK]OfflineModelManager",
                    "getNativeHeapAllocatedSize "
                            + Debug.getNativeHeapAllocatedSize() / 1024 / 1024 + " MB");
            Dbg.d("[SpeechSDK]OfflineModelManager",
                    "==================" + getContactModel() + " Loaded================");
        }
    }

    /**
     * Load model for multi keywords.
     */
    public void loadMultiKeywordsModel(String name) {
        // Checks only that the word symbol file exists. It uses the multikeyword nnet and VAD
        // configs and a logistic confidence model of type 1 with threshold 0.2, and stores the
        // model under the given name, the same name given to compileMultiKeywordsGrammar.
        if (ConfigUtils.isWatchGlobalVersion()) return;
        synchronized (mLock) {
            RecognizerModelParams params = new RecognizerModelParams();
            String modelFolder = mModelFolder;
            params.acousticModel = getAcousticModel();
            GraphResourceConfig config = new GraphResourceConfig();
            config.graph = modelFolder + getHCLGName(name);
            config.modelType = "HclgDecoderResource";
            config.transitionModel = getAcousticModel();
            params.graphResourceConfig = config;
            params.wordSymbolTable = modelFolder + getWordsSymbolName(name);
            if (!new File(params.wordSymbolTable).exists()) {
                throw new RuntimeException(params.wordSymbolTable + "not exist!");
            }

            params.acousticModelType = getAcousticModelType();
            params.nnetConfigFile = modelFolder + "nnet_config_multikeyword";
            params.modelName = name;
            params.cmvnTrain = modelFolder + "cmvn_train.ark";

            params.silenceDetectionConfigFile = modelFolder + "vad.config.multikeywords";
            params.numRecognizerThread = 2;
            params.useOnlineCmn = false;
            params.binarySymbolTable = true;
            params.confidenceModel = modelFolder + "confidence_model.logistic";
            params.confidenceModelType = 1;
            params.confidenceThreshold = 0.2f;
            models.put(params.modelName, new SpeechRecognizerModel(params));

            Dbg.d("[SpeechSDK]OfflineModelManager",
                    "getNativeHeapAllocatedSize "
                            + Debug.getNativeHeapAllocatedSize() / 1024 / 1024 + " MB");
            Dbg.d("[SpeechSDK]OfflineModelManager",
                    "==================" + params.modelName + " Loaded================");
        }
    }

    /**
     * Both the per-name graph and the symbol file must exist, or RuntimeException is thrown. The
     * model is stored under modelName, which matches the key used in mPSCommandsMap.
     */
    public void loadPageSpecificModel(String modelName) {
        if (ConfigUtils.isWatchGlobalVersion()) return;
        synchronized (mLock) {
            RecognizerModelParams params = new RecognizerModelParams();
            String modelFolder = mModelFolder;
            params.acousticModel = getAcousticModel();
            GraphResourceConfig config = new GraphResourceConfig();
            config.graph = modelFolder + getHCLGName(modelName);
            if (!new File(config.graph).exists()) {
                throw new RuntimeException(config.graph + "not exist!");
            }
            config.modelType = "HclgDecoderResource";
            config.transitionModel = getAcousticModel();
            params.graphResourceConfig = config;
            params.wordSymbolTable = modelFolder + getWordsSymbolName(modelName);
            if (!new File(params.wordSymbolTable).exists()) {
                throw new RuntimeException(params.wordSymbolTable + "not exist!");
            }

            params.acousticModelType = getAcousticModelType();
            params.nnetConfigFile = modelFolder + "nnet_config";
            params.modelName = modelName;
            params.cmvnTrain = modelFolder + "cmvn_train.ark";

            params.silenceDetectionConfigFile = modelFolder + "vad.config";
            params.numRecognizerThread = 2;
            params.useOnlineCmn = false;
            params.binarySymbolTable = true;
            params.confidenceModel = getConfidenceModel();
            models.put(params.modelName, new SpeechRecognizerModel(params));

            Dbg.d("[SpeechSDK]OfflineModelManager",
                    "getNativeHeapAllocatedSize "
                            + Debug.getNativeHeapAllocatedSize() / 1024 / 1024 + " MB");
            Dbg.d("[SpeechSDK]OfflineModelManager",
                    "==================" + modelName + " Loaded================");
        }
    }

    /**
     * Every load method gets the same "kNnet3" acoustic model type from here.
     */
    private String getAcousticModelType() {
        return "kNnet3";
    }
}
