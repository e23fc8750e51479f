/*
 * Music play action that copies up to eight optional search fields from the extras, each left null
 * when its key is absent.
 */
package com.torsazo.assistant.engine.answer.action;

import com.google.gson.JsonObject;
import com.torsazo.assistant.engine.answer.OnlineAnswer;

public class MusicPlayAction extends OnlineAnswer.ClientAction {

	private String mArtist;
	private String mAlbum;
	private String mSong;
	private String mFeature;
	private String mBoard;
	private String mSpecial;
	private String mLyric;
	private String mSearchKeyword;

	public MusicPlayAction() {
		super("com.torsazo.semantic.action.MUSIC.PLAY");
	}

	@Override
	public void parseExtrasJson(JsonObject objExtras) {
		// Every key is guarded by has(), so extras containing none of them parse without error and
		// leave all fields null.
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
		// The JSON key is spelled search_key_word, with an underscore between each of the three
		// words.
		if (objExtras.has("search_key_word")) {
			mSearchKeyword = parseNormalizedValue(objExtras, "search_key_word");
		}
	}
}
