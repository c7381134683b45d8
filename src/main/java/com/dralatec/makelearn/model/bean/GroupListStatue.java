/*
 * Holds three String values for a default status, a default note id and a last note id, plus the
 * dictation note list kept as an untyped Gson JsonElement. Accessors store and return values
 * without checks.
 */
package com.dralatec.makelearn.model.bean;

import com.google.gson.JsonElement;

public class GroupListStatue {

    private String defaultStatus;
    private String defaultNoteId;
    private String lastNoteId;
    /**
     * Being a JsonElement, this may be an array, object, primitive or JsonNull. A reader must
     * check which it is before converting it.
     */
    private JsonElement dictationNoteList;

    public String getDefaultStatus() {
        return defaultStatus;
    }

    public void setDefaultStatus(String defaultStatus) {
        this.defaultStatus = defaultStatus;
    }

    public String getDefaultNoteId() {
        return defaultNoteId;
    }

    public void setDefaultNoteId(String defaultNoteId) {
        this.defaultNoteId = defaultNoteId;
    }

    public String getLastNoteId() {
        return lastNoteId;
    }

    public void setLastNoteId(String lastNoteId) {
        this.lastNoteId = lastNoteId;
    }

    public JsonElement getDictationNoteList() {
        return dictationNoteList;
    }

    public void setDictationNoteList(JsonElement dictationNoteList) {
        this.dictationNoteList = dictationNoteList;
    }
}
