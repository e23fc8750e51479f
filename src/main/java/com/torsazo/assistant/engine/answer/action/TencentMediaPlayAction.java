/*
 * Media play action that reads the same eight optional search keys as MusicPlayAction, each left
 * null when absent; only its action string differs.
 */
package com.torsazo.assistant.engine.answer.action;

import com.google.gson.JsonObject;
import com.torsazo.assistant.engine.answer.OnlineAnswer;

public class TencentMediaPlayAction extends OnlineAnswer.ClientAction {

    private String mArtist;
    private String mAlbum;
    private String mSong;
    private String mFeature;
    private String mBoard;
    private String mSpecial;
    private String mLyric;
    private String mSearchKeyword;

    public TencentMediaPlayAction() {
        super("com.torsazo.semantic.action.TENCENT.MEDIA.PLAY");
    }

    @Override
    public void parseExtrasJson(JsonObject objExtras) {
        // Each key is guarded by has(), so a missing key leaves its field unchanged (null on a
        // fresh instance), and none of the keys is required.
        if (objExtras.has("artist")) {
            mArtist = parseNormalizedValue(objExtras, "artist");
        }
        if (objExtras.has("album")) {
            mAlbum = parseNormalizedValue(objExtras, "album");
        }
        if (objExtras.has("song")) {
            mSong = parseNormalizedValue(objExtras, "song");
        }
        if (objExtras.has("feature")) {
            mFeature = parseNormalizedValue(objExtras, "feature");
        }
        if (objExtras.has("board")) {
            mBoard = parseNormalizedValue(objExtras, "board");
        }
        if (objExtras.has("special")) {
            mSpecial = parseNormalizedValue(objExtras, "special");
        }
        if (objExtras.has("lyric")) {
            mLyric = parseNormalizedValue(objExtras, "lyric");
        }
        // The key spelling search_key_word matches MusicPlayAction, so both classes accept the
        // same extras.
        if (objExtras.has("search_key_word")) {
            mSearchKeyword = parseNormalizedValue(objExtras, "search_key_word");
        }
    }
}
