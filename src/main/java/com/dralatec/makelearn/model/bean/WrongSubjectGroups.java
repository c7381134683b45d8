/*
 * Describes a group by id, name, word count and two note ids. The constructor fills all of them
 * except lastNoteId, which stays null until setLastNoteId is called. Both note ids have setters,
 * so a caller can change them, while id, name and wordCount keep their constructor values.
 */
package com.dralatec.makelearn.model.bean;

/**
 * 错词分组
 */
public class WrongSubjectGroups {
    private String defaultNoteId;
    private int id;
    private String lastNoteId;
    private String name;
    private String wordCount;

    public WrongSubjectGroups(int id, String name, String wordCount, String defaultNoteId) {
        this.id = id;
        this.name = name;
        this.wordCount = wordCount;
        this.defaultNoteId = defaultNoteId;
    }

    public String getDefaultNoteId() {
        return defaultNoteId;
    }

    public void setDefaultNoteId(String defaultNoteId) {
        this.defaultNoteId = defaultNoteId;
    }

    public int getId() {
        return id;
    }

    public String getLastNoteId() {
        return lastNoteId;
    }

    public void setLastNoteId(String lastNoteId) {
        this.lastNoteId = lastNoteId;
    }

    public String getName() {
        return name;
    }

    public String getWordCount() {
        return wordCount;
    }
}
