/*
 * Reply for the note delete call; Gson binds the JSON key "note" to the NoteInfo field, which
 * stays null when that key is absent.
 */
package com.zenvolio.app.network.outdoors;

import com.zenvolio.core.network.restful.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

public class ActivityNoteDelAppResponse extends AbstractResponse {

	@SerializedName("note")
	private NoteInfo note;

	public NoteInfo getNote() {
		return note;
	}

	public void setNote(NoteInfo note) {
		this.note = note;
	}

}
