/*
 * Holds one post row, read column by column from a cursor the repository has positioned. Content
 * and the three reader flags have setters, so a screen can change its copy; the database changes
 * only through CategoryRepository's update methods. Those methods write 1 minus the flag read from
 * this object.
 */
package com.cyritra.nokkat.models;

import android.database.Cursor;

/**
 * A post. Its category is categoryId; parentCategoryId is the top-level category it sits under,
 * the same as categoryId for posts of a top-level category. Flags are 0 or 1.
 */
public class Post {
    private int id;
    private String title;
    private String content;
    private int contentType;
    private String image;
    private String audio;
    private String youtubeId;
    private String note;
    private int isNew;
    private int type;
    private int read;
    private int favorite;
    private int isBookmarked;
    private int categoryId;
    private int parentCategoryId;

    /** Reads a row of the post table. */
    public Post(Cursor cursor) {
        // Every listed column must be present, since getColumnIndexOrThrow throws
        // IllegalArgumentException for a missing one. The repository's SELECT * on post supplies
        // them all.
        id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
        contentType = cursor.getInt(cursor.getColumnIndexOrThrow("content_type"));
        image = cursor.getString(cursor.getColumnIndexOrThrow("image"));
        audio = cursor.getString(cursor.getColumnIndexOrThrow("audio"));
        youtubeId = cursor.getString(cursor.getColumnIndexOrThrow("youtube_id"));
        note = cursor.getString(cursor.getColumnIndexOrThrow("note"));
        isNew = cursor.getInt(cursor.getColumnIndexOrThrow("is_new"));
        type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        read = cursor.getInt(cursor.getColumnIndexOrThrow("read"));
        favorite = cursor.getInt(cursor.getColumnIndexOrThrow("favorite"));
        // The bookmark and parent_id columns fill fields named differently: isBookmarked and
        // parentCategoryId.
        isBookmarked = cursor.getInt(cursor.getColumnIndexOrThrow("bookmark"));
        categoryId = cursor.getInt(cursor.getColumnIndexOrThrow("category_id"));
        parentCategoryId = cursor.getInt(cursor.getColumnIndexOrThrow("parent_id"));
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        // Replaces only this object's text; the stored row keeps its content.
        this.content = content;
    }

    /** 1 means the content is HTML. */
    public int getContentType() {
        return contentType;
    }

    public String getImage() {
        return image;
    }

    public String getAudio() {
        return audio;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    public String getNote() {
        return note;
    }

    public int getIsNew() {
        return isNew;
    }

    /** 1 marks a topic, listed on the post screen's bar of other posts. */
    public int getType() {
        return type;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        // Changes only this copy. Because updateRead stores 1 minus this value, store first and
        // then set: with read 0, updateRead writes 1, and setRead(1) then matches the row.
        this.read = read;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getIsBookmarked() {
        return isBookmarked;
    }

    public void setIsBookmarked(int isBookmarked) {
        this.isBookmarked = isBookmarked;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getParentCategoryId() {
        return parentCategoryId;
    }
}
